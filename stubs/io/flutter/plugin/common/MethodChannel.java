// Stand-in for the Flutter engine's method channel: the app binds a handler to a name, and the
// Dart side (here the run command and the tests) sends a call by that name.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MethodChannel {
    private static final Map<String, MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final String name;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        handlers.put(name, handler);
    }

    public static void send(String channel, MethodCall call, Result reply) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            // The handler runs at once on the caller's thread here, unlike Flutter, where calls
            // from Dart arrive on the platform main thread.
            handler.onMethodCall(call, reply);
        }
    }

    /** The reply to a method call. */
    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    /** Answers the calls sent on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result reply);
    }
}
