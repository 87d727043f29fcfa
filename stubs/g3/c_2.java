// Stand-in for the Flutter engine's method call: a method name and its arguments.
package g3;

import java.util.Map;

public final class c_2 {
    public final String b;
    public final Object c_3;

    public c_2(String method, Object arguments) {
        b = method;
        c_3 = arguments;
    }

    public Object u(String key) {
        return c_3 instanceof Map ? ((Map) c_3).get(key) : null;
    }
}
