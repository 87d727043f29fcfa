// Stand-in for the Kotlin runtime's empty map.
package s3;

import java.util.Collections;
import java.util.Map;

public final class m_2 {
    public static final Map a = Collections.emptyMap();
}
