package app.platform;

import kotlin.jvm.functions.Function1;

// Formats a byte as two lowercase hex digits.
public final class HexByteFormatter implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // For a Byte, %x uses the unsigned value, so -1 prints "ff".
        return String.format("%02x", (Byte) obj);
    }
}
