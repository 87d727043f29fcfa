// Stand-in for the Kotlin runtime's coerceIn.
package w2;

public final class G_2 {
    public static int d(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
