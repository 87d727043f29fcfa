// Stand-in for the Kotlin runtime's array functions.
package s3;

import java.util.Arrays;
import java.util.List;

public final class e_2 {
    public static List B(Object[] array) {
        return Arrays.asList(array);
    }
}
