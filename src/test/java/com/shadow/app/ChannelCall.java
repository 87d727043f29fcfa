/*
 * Also the reply object the tests inspect: send routes a call through the MethodChannel registry,
 * then drains the main looper so callbacks posted there can answer before the reply is read.
 */
package com.shadow.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Security;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays the Dart side: starts MainActivity and sends one call, given by -Dchannel, -Dmethod and
 * -Dargs (key=value pairs split by commas), -Dtimes times (1 if not given), and prints each reply.
 * Also the tests' reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelCall implements MethodChannel.Result {
    public Object value;
    public String error;
    private String message;

    @Override
    public void success(Object result) {
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        error = code;
        this.message = message;
    }

    @Override
    public void notImplemented() {
        error = "not implemented";
    }

    @Override
    public String toString() {
        // No error prints the value; error("invalid_args", "bad", null) prints invalid_args: bad,
        // and notImplemented prints not implemented.
        return error == null ? String.valueOf(value) : message == null ? error : error + ": " + message;
    }

    /** Sends the call, lets the main thread run what it posted, and returns the reply. */
    static ChannelCall send(String channel, String method, Object arguments) {
        ChannelCall reply = new ChannelCall();
        MethodChannel.send(channel, new MethodCall(method, arguments), reply);
        // Without idling, replies posted to the main looper would not have run yet, and value
        // would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void run() {
        Security.addProvider(new AndroidKeyStoreProvider());
        Robolectric.buildActivity(MainActivity.class).setup();
        Map<String, String> arguments = new LinkedHashMap<>();
        // For -Dargs=appId=app,slotId=s this gives {appId=app, slotId=s}; pieces without = are
        // skipped, and only the first = splits, so a=b=c maps a to b=c.
        for (String pair : System.getProperty("args", "").split(",")) {
            if (pair.contains("=")) {
                arguments.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        for (int i = Integer.getInteger("times", 1); i > 0; i--) {
            System.out.println("reply: " + send(System.getProperty("channel"), System.getProperty("method"), arguments));
        }
    }
}
