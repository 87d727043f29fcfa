/*
 * Links the SDK's asynchronous start to an ad load: success hands the stored request to
 * AdManager.loadAndShow, and every path, a failed start included, ends by passing a reason, or
 * null for success, to the stored answer.
 */
package app.platform;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.function.Consumer;

/**
 * An ad request's SDK start callback: loads the ad and shows it over the activity, then answers
 * as AdManager.loadAndShow does; a failed start answers init_failed.
 */
public final class AdLoadCallback implements TTAdSdk.InitCallback {
    private final AdManager adManager;
    private final String slotId;
    private final boolean rewarded;
    private final int timeoutMs;
    private final Consumer<String> answer;

    /** The splash request's: it answers through AdManager.finishSplash. */
    public AdLoadCallback(AdManager adManager, String slotId, int timeoutMs) {
        // A splash is never rewarded, so its ad closing counts as shown; timeoutMs is used only by
        // the splash load.
        this(adManager, slotId, false, timeoutMs, adManager::finishSplash);
    }

    public AdLoadCallback(AdManager adManager, String slotId, boolean rewarded, int timeoutMs, Consumer<String> answer) {
        this.adManager = adManager;
        this.slotId = slotId;
        this.rewarded = rewarded;
        this.timeoutMs = timeoutMs;
        this.answer = answer;
    }

    @Override
    public void success() {
        adManager.loadAndShow(slotId, rewarded, timeoutMs, answer);
    }

    @Override
    public void fail(int code, String message) {
        // The SDK's code and message are dropped, so the caller sees only init_failed.
        answer.accept("init_failed");
    }
}
