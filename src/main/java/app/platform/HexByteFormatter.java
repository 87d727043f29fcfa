package app.platform;

import com.shadow.app.MainActivity;

import kotlin.jvm.functions.Function1;

import java.util.Arrays;

// Formats a byte as two lowercase hex digits.
public final class HexByteFormatter implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Object[] args = new Object[]{((Byte) obj).byteValue()};
        int initState = MainActivity.initState;
        // For a Byte, %x uses the unsigned value, so -1 prints "ff".
        return String.format("%02x", Arrays.copyOf(args, 1));
    }
}
