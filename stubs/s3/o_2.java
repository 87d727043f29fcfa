// Stand-in for the Kotlin runtime's map functions.
package s3;

import r3.b_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class o_2 {
    public static int x(int n) {
        return n < 3 ? n + 1 : (int) (n / 0.75f + 1);
    }

    public static void z(b_2[] pairs, Map map) {
        for (b_2 pair : pairs) {
            map.put(pair.a, pair.b);
        }
    }

    public static LinkedHashMap y(b_2[] pairs) {
        LinkedHashMap map = new LinkedHashMap(x(pairs.length));
        z(pairs, map);
        return map;
    }
}
