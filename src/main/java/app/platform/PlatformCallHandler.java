/*
 * Answers Flutter method-channel calls with data and actions from the Android side, and the kind
 * fixed at construction picks which method names are honoured. Kind 0 builds an environment
 * summary of seven device checks plus a riskLevel derived from them. Kind 1 passes a trimmed
 * challenge to the activity for signing and refuses integrity-token requests. Kind 2 asks the
 * activity to open a cast URL, and every other kind routes ad requests to the activity's
 * AdManager. Each path answers the result once before returning, except a started splash ad, whose
 * result is stored on the AdManager to be answered later.
 */
package app.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;

import com.shadow.app.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One class serves several platform channels: kind picks the branch, and any kind other than
 * 0, 1 or 2 is handled as the ad channel.
 */
public final class PlatformCallHandler implements MethodChannel.MethodCallHandler {
    // Selects which platform channel this handler serves.
    public final int kind;
    /**
     * Source of the system services and content resolver used by the summary, and the receiver of
     * the signing, casting and ad calls.
     */
    public final MainActivity activity;

    /**
     * The kind is stored without a range check, so a value other than 0, 1 or 2 selects the ad
     * branch.
     */
    public PlatformCallHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Every case first rejects a null call and then compares call.method by name, and any name
     * that no case handles is answered with notImplemented.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(call, "call");
                if (Intrinsics.areEqual(call.method, "getEnvironmentSummary")) {
                    MainActivity mainActivity = this.activity;
                    // Eight entries are filled in a fixed order, so the summary keeps a stable key
                    // order. Adding a key means growing this array and the 8 passed to mapCapacity
                    // below.
                    Pair[] entries = new Pair[8];
                    entries[0] = new Pair("platform", "android");
                    // Reports whether a debugger is attached at the moment of the call, so a
                    // debugger attached later is not reflected in an earlier summary.
                    Boolean debuggerAttached = Debug.isDebuggerConnected();
                    entries[1] = new Pair("debuggerAttached", debuggerAttached);
                    // Proxy settings come from JVM system properties, and both host and port are
                    // trimmed, with a missing property becoming an empty string.
                    String hostProperty = System.getProperty("http.proxyHost");
                    String proxyPort = "";
                    String proxyHost = hostProperty != null ? StringsKt.trim(hostProperty).toString() : null;
                    if (proxyHost == null) {
                        proxyHost = "";
                    }
                    String portProperty = System.getProperty("http.proxyPort");
                    String trimmedPort = portProperty != null ? StringsKt.trim(portProperty).toString() : null;
                    if (trimmedPort != null) {
                        proxyPort = trimmedPort;
                    }
                    Boolean proxyEnabled;
                    if (proxyHost.length() > 0 && proxyPort.length() > 0 && !proxyPort.equals("0")) {
                        proxyEnabled = Boolean.TRUE;
                    } else {
                        proxyEnabled = Boolean.FALSE;
                    }
                    entries[2] = new Pair("proxyEnabled", proxyEnabled);
                    // The instanceof test also covers a null service, in which case vpnEnabled
                    // stays false.
                    Object systemService = mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Boolean vpnEnabled = Boolean.FALSE;
                    ConnectivityManager connectivityManager;
                    if (systemService instanceof ConnectivityManager) {
                        connectivityManager = (ConnectivityManager) systemService;
                    } else {
                        connectivityManager = null;
                    }
                    if (connectivityManager != null) {
                        Boolean vpnTransport;
                        // Only the active network is inspected; a missing active network or
                        // missing capabilities leaves vpnTransport null, so vpnEnabled keeps its
                        // false default.
                        Network network = connectivityManager.getActiveNetwork();
                        if (network != null) {
                            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                            if (networkCapabilities != null) {
                                vpnTransport = Boolean.valueOf(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                            } else {
                                vpnTransport = null;
                            }
                        } else {
                            vpnTransport = null;
                        }
                        if (vpnTransport != null) {
                            vpnEnabled = vpnTransport;
                        }
                    }
                    entries[3] = new Pair("vpnEnabled", vpnEnabled);
                    String fingerprint = Build.FINGERPRINT;
                    Intrinsics.checkNotNullExpressionValue(fingerprint, "FINGERPRINT");
                    // Locale.ROOT keeps the lowercase conversion the same on every device locale,
                    // and lowercasing first is what makes the case-sensitive contains checks below
                    // match regardless of case.
                    Locale locale = Locale.ROOT;
                    String fingerprintLower = fingerprint.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(fingerprintLower, "toLowerCase(...)");
                    String model = Build.MODEL;
                    Intrinsics.checkNotNullExpressionValue(model, "MODEL");
                    String modelLower = model.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(modelLower, "toLowerCase(...)");
                    String brand = Build.BRAND;
                    Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
                    String brandLower = brand.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(brandLower, "toLowerCase(...)");
                    String product = Build.PRODUCT;
                    Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                    String productLower = product.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(productLower, "toLowerCase(...)");
                    Boolean emulator;
                    // A single substring match on any of the four values marks an emulator, so a
                    // fingerprint containing "test-keys" counts here as well as in the root check
                    // below.
                    if (!StringsKt.contains(fingerprintLower, "generic", false) && !StringsKt.contains(fingerprintLower, "emulator", false) && !StringsKt.contains(fingerprintLower, "test-keys", false) && !StringsKt.contains(modelLower, "emulator", false) && !StringsKt.contains(modelLower, "android sdk built for", false) && !StringsKt.contains(brandLower, "generic", false) && !StringsKt.contains(productLower, "sdk", false) && !StringsKt.contains(productLower, "emulator", false)) {
                        emulator = Boolean.FALSE;
                    } else {
                        emulator = Boolean.TRUE;
                    }
                    entries[4] = new Pair("emulator", emulator);
                    boolean rootIndicator = false;
                    // Root detection first checks whether any of these files exists, and the loop
                    // stops at the first path found.
                    List rootPaths = CollectionsKt.listOf(new String[]{"/system/xbin/su", "/system/bin/su", "/sbin/su", "/su/bin/su", "/system/app/Superuser.apk", "/system/bin/.ext/.su", "/system/usr/we-need-root/su", "/system/xbin/mu", "/system/bin/magisk", "/sbin/magisk"});
                    if (!rootPaths.isEmpty()) {
                        Iterator iterator = rootPaths.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                if (new File((String) iterator.next()).exists()) {
                                    rootIndicator = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    boolean rooted = rootIndicator;
                    // Build.TAGS is consulted only when no root file was found, and "test-keys" in
                    // the tags marks the device as rooted; if reading the tags throws, the earlier
                    // false result is kept.
                    if (!rooted) {
                        try {
                            String tags = Build.TAGS;
                            if (tags != null && StringsKt.contains(tags, "test-keys", false)) {
                                rootIndicator = true;
                            }
                        } catch (Throwable ignored) {
                            rootIndicator = rooted;
                        }
                        rooted = rootIndicator;
                    }
                    Boolean rootedValue = Boolean.valueOf(rooted);
                    entries[5] = new Pair("rooted", rootedValue);
                    // Hook-framework detection mirrors the root check: fixed file paths first,
                    // stopping at the first one that exists.
                    String[] hookPaths = {"/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server", "/system/framework/XposedBridge.jar", "/system/bin/app_process32_xposed", "/system/bin/app_process64_xposed", "/sbin/.magisk"};
                    List hookPathList = CollectionsKt.listOf(hookPaths);
                    boolean hookFileFound = false;
                    if (!hookPathList.isEmpty()) {
                        Iterator iterator = hookPathList.iterator();
                        while (iterator.hasNext()) {
                            if (new File((String) iterator.next()).exists()) {
                                hookFileFound = true;
                                break;
                            }
                        }
                    }
                    boolean hookFrameworkDetected = hookFileFound;
                    // The class lookup runs only when no hook file was found; loading the class in
                    // this process counts as detection, and any Throwable from the lookup leaves
                    // the flag false.
                    if (!hookFileFound) {
                        try {
                            Class.forName("de.robv.android.xposed.XposedBridge");
                            hookFrameworkDetected = true;
                        } catch (Throwable ignored) {
                        }
                    }
                    Boolean hookValue = Boolean.valueOf(hookFrameworkDetected);
                    entries[6] = new Pair("hookFrameworkDetected", hookValue);
                    Boolean developerMode;
                    try {
                        // The global setting defaults to 0 when absent, only the value 1 counts as
                        // enabled, and any exception while reading it gives false.
                        if (Settings.Global.getInt(mainActivity.getContentResolver(), "development_settings_enabled", 0) == 1) {
                            developerMode = Boolean.TRUE;
                        } else {
                            developerMode = Boolean.FALSE;
                        }
                    } catch (Throwable ignored) {
                        developerMode = Boolean.FALSE;
                    }
                    entries[7] = new Pair("developerMode", developerMode);
                    // The LinkedHashMap keeps the entries in array order, and riskLevel is
                    // appended after them, so the result holds nine keys.
                    LinkedHashMap summary = new LinkedHashMap(MapsKt.mapCapacity(8));
                    MapsKt.putAll(summary, entries);
                    // The level is computed by reading the flags back out of the map and comparing
                    // each with Boolean.TRUE, so a renamed key here would silently read as false.
                    Boolean[] highRiskFlags = {Boolean.valueOf(Intrinsics.areEqual(summary.get("debuggerAttached"), Boolean.TRUE)), Boolean.valueOf(Intrinsics.areEqual(summary.get("rooted"), Boolean.TRUE)), Boolean.valueOf(Intrinsics.areEqual(summary.get("hookFrameworkDetected"), Boolean.TRUE))};
                    List highRiskList = CollectionsKt.listOf(highRiskFlags);
                    boolean highRisk = false;
                    if (!highRiskList.isEmpty()) {
                        Iterator iterator = highRiskList.iterator();
                        while (iterator.hasNext()) {
                            if (((Boolean) iterator.next()).booleanValue()) {
                                highRisk = true;
                                break;
                            }
                        }
                    }
                    // Medium risk covers the network and device signals; for example a proxy alone
                    // gives "medium", while a proxy together with root gives "high" and no flags
                    // at all gives "low".
                    Boolean[] mediumRiskFlags = {Boolean.valueOf(Intrinsics.areEqual(summary.get("proxyEnabled"), Boolean.TRUE)), Boolean.valueOf(Intrinsics.areEqual(summary.get("vpnEnabled"), Boolean.TRUE)), Boolean.valueOf(Intrinsics.areEqual(summary.get("emulator"), Boolean.TRUE)), Boolean.valueOf(Intrinsics.areEqual(summary.get("developerMode"), Boolean.TRUE))};
                    List mediumRiskList = CollectionsKt.listOf(mediumRiskFlags);
                    boolean mediumRisk = false;
                    if (!mediumRiskList.isEmpty()) {
                        Iterator iterator = mediumRiskList.iterator();
                        while (iterator.hasNext()) {
                            if (((Boolean) iterator.next()).booleanValue()) {
                                mediumRisk = true;
                                break;
                            }
                        }
                    }
                    // Any high-risk signal wins over medium-risk signals.
                    String riskLevel = "low";
                    if (highRisk) {
                        riskLevel = "high";
                    } else if (mediumRisk) {
                        riskLevel = "medium";
                    }
                    summary.put("riskLevel", riskLevel);
                    // The whole map, booleans and the riskLevel string, is returned to Dart in one
                    // success reply.
                    result.success(summary);
                    return;
                }
                // Kind 0 handles no other method name.
                result.notImplemented();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;
                if (Intrinsics.areEqual(method, "signIntegrityChallenge")) {
                    // A missing challenge, or one left empty after trimming, is rejected with
                    // invalid_args before any signing is attempted.
                    String challengeArg = call.argument("challenge");
                    String challenge = challengeArg != null ? StringsKt.trim(challengeArg).toString() : null;
                    if (challenge == null) {
                        challenge = "";
                    }
                    if (challenge.length() == 0) {
                        result.error("invalid_args", "\u7f3a\u5c11 challenge", null);
                        return;
                    }
                    try {
                        // Signing is delegated to the activity; any Throwable becomes a
                        // sign_failed error carrying its message, or a fixed message when it has
                        // none.
                        result.success(this.activity.signIntegrityChallenge(challenge));
                        return;
                    } catch (Throwable th) {
                        String message = th.getMessage();
                        if (message == null) {
                            message = "\u8bbe\u5907\u7b7e\u540d\u6821\u9a8c\u5931\u8d25";
                        }
                        result.error("sign_failed", message, null);
                        return;
                    }
                } else if (Intrinsics.areEqual(method, "requestIntegrityToken")) {
                    // This method never reaches the activity: it always answers
                    // provider_unavailable with a fixed message.
                    result.error("provider_unavailable", "\u5f53\u524d\u6784\u5efa\u672a\u542f\u7528 Play Integrity\uff0c\u8bbe\u5907\u6821\u9a8c\u5c06\u4f18\u5148\u4f7f\u7528\u672c\u5730 Keystore \u7b7e\u540d", null);
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
            }
            case 2: {
                Intrinsics.checkNotNullParameter(call, "call");
                if (Intrinsics.areEqual(call.method, "openCastUrl")) {
                    // Both url and title are trimmed and default to empty; only the url is
                    // required, so an empty title is passed on as is.
                    String urlArg = call.argument("url");
                    String url = urlArg != null ? StringsKt.trim(urlArg).toString() : null;
                    if (url == null) {
                        url = "";
                    }
                    String titleArg = call.argument("title");
                    String title = titleArg != null ? StringsKt.trim(titleArg).toString() : null;
                    if (title == null) {
                        title = "";
                    }
                    if (url.length() == 0) {
                        result.error("invalid_args", "\u7f3a\u5c11\u6295\u5c4f\u64ad\u653e\u5730\u5740", null);
                        return;
                    }
                    try {
                        // Success is reported as true only when openCastUrl returns without
                        // throwing, and any Throwable becomes an open_failed error.
                        this.activity.openCastUrl(url, title);
                        result.success(Boolean.TRUE);
                        return;
                    } catch (Throwable th) {
                        String message = th.getMessage();
                        if (message == null) {
                            message = "\u65e0\u6cd5\u6253\u5f00\u6295\u5c4f\u5e94\u7528";
                        }
                        result.error("open_failed", message, null);
                        return;
                    }
                }
                result.notImplemented();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(call, "call");
                // The raw arguments are read once and later used only when they are a Map.
                Object arguments = call.arguments;
                String method = call.method;
                // A null method name is answered as unimplemented before hashCode is called on it.
                if (method == null) {
                    result.notImplemented();
                    return;
                }
                // Dispatch switches on the hash and then confirms with equals, so a different name
                // sharing a hash still reaches result.notImplemented().
                int hashCode = method.hashCode();
                // An empty map is the fallback argument map whenever the call's arguments are not a
                // Map.
                Map adArgs = MapsKt.emptyMap();
                AdManager adManager;
                if (hashCode != -1009162322) {
                    if (hashCode != 1508976391) {
                        if (hashCode != 1890207716) {
                            result.notImplemented();
                            return;
                        } else if (!method.equals("showMembershipRewardedAd")) {
                            result.notImplemented();
                            return;
                        } else {
                            // Non-map arguments are replaced by the empty map, so the AdManager
                            // always receives a map.
                            Map map = arguments instanceof Map ? (Map) arguments : null;
                            if (map == null) {
                                map = adArgs;
                            }
                            // The AdManager is fetched through getValue() on the activity's holder
                            // each time an ad method is handled.
                            adManager = this.activity.adManager.getValue();
                            // The membership reward uses its own fixed slot id, and showRewardedAd
                            // is given the result to answer.
                            adManager.showRewardedAd(map, result, "YOUR_MEMBERSHIP_REWARDED_SLOT_ID");
                            return;
                        }
                    } else if (!method.equals("showSplashAd")) {
                        result.notImplemented();
                        return;
                    } else {
                        String logTag;
                        Map map = arguments instanceof Map ? (Map) arguments : null;
                        if (map != null) {
                            adArgs = map;
                        }
                        adManager = this.activity.adManager.getValue();
                        // A non-null splashResult means an earlier splash request has not yet been
                        // answered, so this call is answered at once with shown=false instead of
                        // replacing the stored result.
                        if (adManager.splashResult != null) {
                            result.success(MapsKt.mapOf(new Pair[]{new Pair("shown", Boolean.FALSE), new Pair("reason", "ad_already_running")}));
                            return;
                        }
                        // appId and slotId are read from the arguments, falling back to the given
                        // defaults.
                        String appId = AdManager.readString(adArgs, "appId", "YOUR_CSJ_APP_ID");
                        String slotId = AdManager.readString(adArgs, "slotId", "YOUR_SPLASH_SLOT_ID");
                        // readInt falls back to 5000, and the value is then coerced in between
                        // 1000 and 8000.
                        int timeoutMs = RangesKt.coerceIn(AdManager.readInt(adArgs, 5000), 1000, 8000);
                        StringBuilder sb = new StringBuilder("showSplashAd requested appId=");
                        sb.append(appId);
                        sb.append(" slotId=");
                        sb.append(slotId);
                        sb.append(" timeoutMs=");
                        logTag = "ShadowCsjAd";
                        Log.i(logTag, sb.append(timeoutMs).toString());
                        // The strings can still be blank when supplied that way in the arguments,
                        // so both are checked before any SDK work starts.
                        if (!StringsKt.isBlank(appId) && !StringsKt.isBlank(slotId)) {
                            // The result is stored and the finished flag reset before initSdk
                            // runs, so the load callback finds a pending result and a fresh flag;
                            // returning without answering leaves the reply to that later flow.
                            adManager.splashResult = result;
                            adManager.splashFinished.set(false);
                            adManager.initSdk(appId, new AdLoadCallback(adManager, slotId, timeoutMs));
                            return;
                        }
                        // Blank ids are answered as a success with shown=false and a reason, not
                        // as a channel error.
                        Log.w(logTag, "missing appId or slotId");
                        result.success(MapsKt.mapOf(new Pair[]{new Pair("shown", Boolean.FALSE), new Pair("reason", "missing_app_or_slot_id")}));
                        return;
                    }
                } else if (!method.equals("showRewardedAd")) {
                    result.notImplemented();
                    return;
                } else {
                    Map map = arguments instanceof Map ? (Map) arguments : null;
                    if (map == null) {
                        map = adArgs;
                    }
                    adManager = this.activity.adManager.getValue();
                    // The standard rewarded ad uses its own fixed slot id, and any non-map
                    // arguments were replaced by the empty map.
                    adManager.showRewardedAd(map, result, "YOUR_REWARDED_SLOT_ID");
                    return;
                }
            }
        }
    }
}
