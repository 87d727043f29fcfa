package app.platform;

import C3.l_2;

import com.shadow.app.MainActivity;

import java.util.Arrays;

// Formats a byte as two lowercase hex digits.
public final class HexByteFormatter implements l_2 {
    @Override
    public final Object invoke(Object obj) {
        Object[] args = new Object[]{((Byte) obj).byteValue()};
        int initState = MainActivity.initState;
        // For a Byte, %x uses the unsigned value, so -1 prints "ff".
        return String.format("%02x", Arrays.copyOf(args, 1));
    }
}
