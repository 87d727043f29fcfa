package app.platform;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The splash request's SDK start callback: loads the splash ad and shows it over the activity.
 */
public final class AdLoadCallback implements TTAdSdk.InitCallback {
    private final AdManager adManager;
    private final String slotId;
    private final int timeoutMs;

    public AdLoadCallback(AdManager adManager, String slotId, int timeoutMs) {
        this.adManager = adManager;
        this.slotId = slotId;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void success() {
        adManager.loadAndShow(slotId, false, timeoutMs, adManager::finishSplash);
    }

    @Override
    public void fail(int code, String message) {
        adManager.finishSplash("init_failed");
    }
}
