// Stand-in for the Kotlin runtime's string functions.
package J3;

public final class f_2 {
    public static CharSequence X(String s) {
        return s.strip();
    }

    public static boolean M(String s, String part) {
        return s.contains(part);
    }

    public static boolean R(String s) {
        return s.isBlank();
    }
}
