// Stand-in for the Kotlin runtime's Pair.
package r3;

public final class b_2 {
    public final Object a;
    public final Object b;

    public b_2(Object first, Object second) {
        a = first;
        b = second;
    }
}
