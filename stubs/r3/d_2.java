// Stand-in for the Kotlin runtime's lazy value: made on the first a(), the same one after.
package r3;

import java.util.function.Supplier;

public final class d_2 {
    private Supplier initializer;
    private Object value;

    public d_2(Supplier initializer) {
        this.initializer = initializer;
    }

    public synchronized Object a() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
