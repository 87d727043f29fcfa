// Stand-in for the CSJ ad SDK, an ad service that can't be had here. Starting succeeds for a
// non-blank app id; once started, a load for a non-blank slot id gives an ad that, shown over a
// live activity, reports closed (a rewarded one grants the reward first). Like the
// SDK, it calls back later on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static volatile boolean started;

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public interface LoadListener {
        void onLoaded(Ad ad);

        void onError(int code, String message);
    }

    public interface ShowListener {
        default void onRewarded() {
        }

        void onClosed();

        void onShowFail(int code, String message);
    }

    public static final class Ad {
        private final boolean rewarded;

        Ad(boolean rewarded) {
            this.rewarded = rewarded;
        }

        public void show(Activity activity, ShowListener listener) {
            post(() -> {
                if (activity == null || activity.isFinishing()) {
                    listener.onShowFail(5001, "no activity to show over");
                    return;
                }
                if (rewarded) {
                    listener.onRewarded();
                }
                listener.onClosed();
            });
        }
    }

    public static void start(Context context, String appId, InitCallback callback) {
        post(() -> {
            started = appId != null && !appId.isBlank();
            if (started) {
                callback.success();
            } else {
                callback.fail(4000, "missing app id");
            }
        });
    }

    /**
     * timeoutMs is ignored in this stub, so a splash load never times out, unlike the CSJ SDK,
     * which ends an over-long splash load with an error.
     */
    public static void loadSplashAd(String slotId, int timeoutMs, LoadListener listener) {
        load(slotId, false, listener);
    }

    public static void loadRewardVideoAd(String slotId, LoadListener listener) {
        load(slotId, true, listener);
    }

    private static void load(String slotId, boolean rewarded, LoadListener listener) {
        post(() -> {
            if (!started) {
                listener.onError(4001, "sdk not started");
            } else if (slotId == null || slotId.isBlank()) {
                listener.onError(4002, "missing slot id");
            } else {
                listener.onLoaded(new Ad(rewarded));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
