/*
 * Carries one ad request from the channel to a single reply. A request checks its ids, starts the
 * SDK with an AdLoadCallback, and on success loadAndShow turns the SDK's listener events into a
 * reason, null meaning success, for an answer consumer. Each answer passes a compare-and-set flag,
 * so later events are dropped: showRewardedAd keeps its own flag, while the splash path shares
 * splashFinished and splashResult with code outside this class. finishSplash therefore needs
 * splashResult set and splashFinished false before the request starts.
 */
package app.platform;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.shadow.app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Shows the CSJ SDK's splash and rewarded ads over the activity; each request answers once.
 */
public final class AdManager {
    public final MainActivity activity;
    // The running splash request's reply; null while none runs.
    public MethodChannel.Result splashResult;
    /**
     * finishSplash flips this from false to true once, so only the first answer of a splash
     * request reaches its reply.
     */
    public final AtomicBoolean splashFinished = new AtomicBoolean();

    public AdManager(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Absent keys, null and non-String values give fallback; a blank String is returned as it is
     * and left for the caller to reject.
     */
    public static String readString(Map args, String key, String fallback) {
        Object value = args.get(key);
        return value instanceof String ? (String) value : fallback;
    }

    /**
     * Always reads the timeoutMs entry whatever the caller wants; any Number is truncated by
     * intValue, so 3500.9 gives 3500.
     */
    public static int readInt(Map args, int fallback) {
        Object value = args.get("timeoutMs");
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public void initSdk(String appId, TTAdSdk.InitCallback callback) {
        TTAdSdk.start(activity, appId, callback);
    }

    /** Answers the running splash request, shown when reason is null, and clears it. */
    void finishSplash(String reason) {
        if (!splashFinished.compareAndSet(false, true)) {
            return;
        }
        // The field is cleared before the reply goes out, so it reads null, meaning no request
        // runs, once the answer is sent.
        MethodChannel.Result reply = splashResult;
        splashResult = null;
        reply.success(outcome("shown", reason));
    }

    /** {key: true} when reason is null, else {key: false, reason: reason}. */
    private static Map outcome(String key, String reason) {
        return reason == null ? MapsKt.mapOf(new Pair[]{new Pair(key, Boolean.TRUE)}) : MapsKt.mapOf(new Pair[]{new Pair(key, Boolean.FALSE), new Pair("reason", reason)});
    }

    public void showRewardedAd(Map args, MethodChannel.Result reply, String defaultSlotId) {
        // A rewarded ad reports onRewarded and then onClosed, so answer runs twice: the first
        // call, with null, replies {rewarded: true}, and the later closed_without_reward is
        // ignored.
        AtomicBoolean answered = new AtomicBoolean();
        Consumer<String> answer = reason -> {
            if (answered.compareAndSet(false, true)) {
                reply.success(outcome("rewarded", reason));
            }
        };
        // The fallback app id is not blank, so only an explicitly blank appId or slotId fails the
        // check below.
        String appId = readString(args, "appId", "YOUR_CSJ_APP_ID");
        String slotId = readString(args, "slotId", defaultSlotId);
        if (appId.isBlank() || slotId.isBlank()) {
            answer.accept("missing_app_or_slot_id");
            return;
        }
        // A timeout of 0 is passed because the rewarded load never reads it.
        initSdk(appId, new AdLoadCallback(this, slotId, true, 0, answer));
    }

    /**
     * Loads the ad for slotId and shows it over the activity, then answers null when it was shown
     * and closed (a rewarded one: when the reward was granted), else the reason it failed.
     */
    void loadAndShow(String slotId, boolean rewarded, int timeoutMs, Consumer<String> answer) {
        TTAdSdk.LoadListener listener = new TTAdSdk.LoadListener() {
            @Override
            public void onLoaded(TTAdSdk.Ad ad) {
                ad.show(activity, new TTAdSdk.ShowListener() {
                    @Override
                    public void onRewarded() {
                        answer.accept(null);
                    }

                    @Override
                    public void onClosed() {
                        // A rewarded ad that closes without onRewarded first fails; a splash that
                        // closes was shown.
                        answer.accept(rewarded ? "closed_without_reward" : null);
                    }

                    @Override
                    public void onShowFail(int code, String message) {
                        answer.accept("show_failed");
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                answer.accept("load_failed");
            }
        };
        if (rewarded) {
            TTAdSdk.loadRewardVideoAd(slotId, listener);
        } else {
            TTAdSdk.loadSplashAd(slotId, timeoutMs, listener);
        }
    }
}
