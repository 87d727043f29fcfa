// Stand-in for the Flutter engine's method channel: the app binds a handler to a name, and the
// Dart side (here the run command and the tests) sends a call by that name.
package g3;

import h3.m_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class p_2 {
    private static final Map<String, m_2> handlers = new ConcurrentHashMap<>();
    private final String name;

    public p_2(String name) {
        this.name = name;
    }

    public void b(m_2 handler) {
        handlers.put(name, handler);
    }

    public static void send(String channel, c_2 call, j_2 reply) {
        m_2 handler = handlers.get(channel);
        if (handler == null) {
            reply.b();
        } else {
            handler.u(call, reply);
        }
    }
}
