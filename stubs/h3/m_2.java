// Stand-in for the Flutter engine's method call handler.
package h3;

import g3.c_2;
import g3.j_2;

public interface m_2 {
    void u(c_2 call, j_2 reply);
}
