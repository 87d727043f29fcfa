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

import D3.h_2;

import J3.f_2;

import g3.c_2;
import g3.j_2;

import h3.m_2;

import r3.b_2;

import s3.e_2;
import s3.o_2;

import w2.G_2;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One class serves several platform channels: kind picks the branch in u, and any kind other than
 * 0, 1 or 2 is handled as the ad channel.
 */
public final class PlatformCallHandler implements m_2 {
    // Selects which platform channel this handler serves.
    public final int kind;
    public final MainActivity activity;

    /**
     * kind is fixed at construction, so one instance always answers the same channel.
     */
    public PlatformCallHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void u(c_2 call, j_2 result) {
        // Every path below replies to result at most once and then returns.
        switch (this.kind) {
            case 0: {
                int initState = MainActivity.initState;
                h_2.e(call, "call");
                if (h_2.a((String) call.b, "getEnvironmentSummary")) {
                    MainActivity mainActivity = this.activity;
                    mainActivity.getClass();
                    // Eight entries are filled in a fixed order, so the summary keeps a stable key
                    // order. Adding a key means growing this array and the 8 passed to o_2.x
                    // below.
                    b_2[] entries = new b_2[8];
                    b_2 platformEntry = new b_2("platform", "android");
                    entries[0] = platformEntry;
                    Boolean debuggerAttached = Debug.isDebuggerConnected();
                    b_2 debuggerEntry = new b_2("debuggerAttached", debuggerAttached);
                    entries[1] = debuggerEntry;
                    String hostProperty = System.getProperty("http.proxyHost");
                    String proxyPort = "";
                    String proxyHost = hostProperty != null ? f_2.X(hostProperty).toString() : null;
                    if (proxyHost == null) {
                        proxyHost = "";
                    }
                    String portProperty = System.getProperty("http.proxyPort");
                    String trimmedPort = portProperty != null ? f_2.X(portProperty).toString() : null;
                    if (trimmedPort != null) {
                        proxyPort = trimmedPort;
                    }
                    Boolean proxyEnabled;
                    if (proxyHost.length() > 0 && proxyPort.length() > 0 && !proxyPort.equals("0")) {
                        proxyEnabled = Boolean.TRUE;
                    } else {
                        proxyEnabled = Boolean.FALSE;
                    }
                    b_2 proxyEntry = new b_2("proxyEnabled", proxyEnabled);
                    entries[2] = proxyEntry;
                    Object systemService = mainActivity.getSystemService("connectivity");
                    // This stays false when the connectivity service, the active network or its
                    // capabilities are unavailable, so missing data never reads as a VPN.
                    Boolean vpnEnabled = Boolean.FALSE;
                    ConnectivityManager connectivityManager;
                    if (systemService instanceof ConnectivityManager) {
                        connectivityManager = (ConnectivityManager) systemService;
                    } else {
                        connectivityManager = null;
                    }
                    if (connectivityManager != null) {
                        Boolean vpnTransport;
                        Network network = connectivityManager.getActiveNetwork();
                        if (network != null) {
                            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                            if (networkCapabilities != null) {
                                // Transport 4 is TRANSPORT_VPN.
                                vpnTransport = Boolean.valueOf(networkCapabilities.hasTransport(4));
                            } else {
                                vpnTransport = null;
                            }
                        } else {
                            vpnTransport = null;
                        }
                        // null means there was no active network or no capabilities, and
                        // vpnEnabled keeps its false default.
                        if (vpnTransport != null) {
                            vpnEnabled = vpnTransport;
                        }
                    }
                    b_2 vpnEntry = new b_2("vpnEnabled", vpnEnabled);
                    entries[3] = vpnEntry;
                    String fingerprint = Build.FINGERPRINT;
                    h_2.d(fingerprint, "FINGERPRINT");
                    // Locale.ROOT keeps lowercasing independent of the device locale; under
                    // Turkish rules, for example, "GENERIC" would not lowercase to "generic".
                    Locale locale = Locale.ROOT;
                    String fingerprintLower = fingerprint.toLowerCase(locale);
                    h_2.d(fingerprintLower, "toLowerCase(...)");
                    String model = Build.MODEL;
                    h_2.d(model, "MODEL");
                    String modelLower = model.toLowerCase(locale);
                    h_2.d(modelLower, "toLowerCase(...)");
                    String brand = Build.BRAND;
                    h_2.d(brand, "BRAND");
                    String brandLower = brand.toLowerCase(locale);
                    h_2.d(brandLower, "toLowerCase(...)");
                    String product = Build.PRODUCT;
                    h_2.d(product, "PRODUCT");
                    String productLower = product.toLowerCase(locale);
                    h_2.d(productLower, "toLowerCase(...)");
                    Boolean emulator;
                    Context context = mainActivity;
                    // Any one of these eight checks succeeding marks the device as an emulator. A
                    // "test-keys" fingerprint also affects the rooted check through Build.TAGS.
                    if (!f_2.M(fingerprintLower, "generic") && !f_2.M(fingerprintLower, "emulator") && !f_2.M(fingerprintLower, "test-keys") && !f_2.M(modelLower, "emulator") && !f_2.M(modelLower, "android sdk built for") && !f_2.M(brandLower, "generic") && !f_2.M(productLower, "sdk") && !f_2.M(productLower, "emulator")) {
                        emulator = Boolean.FALSE;
                    } else {
                        emulator = Boolean.TRUE;
                    }
                    b_2 emulatorEntry = new b_2("emulator", emulator);
                    entries[4] = emulatorEntry;
                    boolean rootIndicator = false;
                    // The scan stops at the first path that exists. A path the app cannot see
                    // makes File.exists return false and counts as absent.
                    List rootPaths = e_2.B(new String[]{"/system/xbin/su", "/system/bin/su", "/sbin/su", "/su/bin/su", "/system/app/Superuser.apk", "/system/bin/.ext/.su", "/system/usr/we-need-root/su", "/system/xbin/mu", "/system/bin/magisk", "/sbin/magisk"});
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
                    // Build.TAGS is consulted only when no root path was found.
                    if (!rooted) {
                        try {
                            String tags = Build.TAGS;
                            if (tags != null && f_2.M(tags, "test-keys")) {
                                rootIndicator = true;
                            }
                        } catch (Throwable ignored) {
                            // rooted is still false at this point, so an exception reports not
                            // rooted.
                            rootIndicator = rooted;
                        }
                        rooted = rootIndicator;
                    }
                    Boolean rootedValue = Boolean.valueOf(rooted);
                    b_2 rootedEntry = new b_2("rooted", rootedValue);
                    entries[5] = rootedEntry;
                    // A hook file that is found skips the class lookup below.
                    String[] hookPaths = {"/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server", "/system/framework/XposedBridge.jar", "/system/bin/app_process32_xposed", "/system/bin/app_process64_xposed", "/sbin/.magisk"};
                    List hookPathList = e_2.B(hookPaths);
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
                    if (!hookFileFound) {
                        try {
                            // This succeeds only if the class is reachable from this app's class
                            // loader. Any Throwable, including ClassNotFoundException, leaves the
                            // flag false.
                            Class.forName("de.robv.android.xposed.XposedBridge");
                            hookFrameworkDetected = true;
                        } catch (Throwable ignored) {
                        }
                    }
                    Boolean hookValue = Boolean.valueOf(hookFrameworkDetected);
                    b_2 hookEntry = new b_2("hookFrameworkDetected", hookValue);
                    entries[6] = hookEntry;
                    Boolean developerMode;
                    try {
                        // A missing setting reads as 0 and an exception reads as false, so only an
                        // explicit 1 counts as developer mode.
                        if (Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) == 1) {
                            developerMode = Boolean.TRUE;
                        } else {
                            developerMode = Boolean.FALSE;
                        }
                    } catch (Throwable ignored) {
                        developerMode = Boolean.FALSE;
                    }
                    b_2 developerEntry = new b_2("developerMode", developerMode);
                    entries[7] = developerEntry;
                    LinkedHashMap summary = new LinkedHashMap(o_2.x(8));
                    o_2.z(entries, summary);
                    // Flags are read back from the summary and compared with Boolean.TRUE, so a
                    // missing or non-Boolean value counts as false.
                    Boolean[] highRiskFlags = {Boolean.valueOf(h_2.a(summary.get("debuggerAttached"), Boolean.TRUE)), Boolean.valueOf(h_2.a(summary.get("rooted"), Boolean.TRUE)), Boolean.valueOf(h_2.a(summary.get("hookFrameworkDetected"), Boolean.TRUE))};
                    List highRiskList = e_2.B(highRiskFlags);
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
                    // Proxy, VPN, emulator and developer mode can raise the level only to medium.
                    Boolean[] mediumRiskFlags = {Boolean.valueOf(h_2.a(summary.get("proxyEnabled"), Boolean.TRUE)), Boolean.valueOf(h_2.a(summary.get("vpnEnabled"), Boolean.TRUE)), Boolean.valueOf(h_2.a(summary.get("emulator"), Boolean.TRUE)), Boolean.valueOf(h_2.a(summary.get("developerMode"), Boolean.TRUE))};
                    List mediumRiskList = e_2.B(mediumRiskFlags);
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
                    // riskLevel is added after the flags are read, giving nine keys in the reply.
                    summary.put("riskLevel", riskLevel);
                    result.d(summary);
                    return;
                }
                result.b();
                return;
            }
            case 1: {
                int initState = MainActivity.initState;
                h_2.e(call, "call");
                String method = (String) call.b;
                if (h_2.a(method, "signIntegrityChallenge")) {
                    // A missing challenge, or one left empty after f_2.X, is rejected with
                    // invalid_args before any signing is attempted.
                    String challengeArg = (String) call.u("challenge");
                    String challenge = challengeArg != null ? f_2.X(challengeArg).toString() : null;
                    if (challenge == null) {
                        challenge = "";
                    }
                    if (challenge.length() == 0) {
                        result.a("invalid_args", "\u7f3a\u5c11 challenge", null);
                        return;
                    }
                    try {
                        result.d(this.activity.signIntegrityChallenge(challenge));
                        return;
                    } catch (Throwable th) {
                        // Any Throwable from signing becomes sign_failed; a null message falls
                        // back to a fixed text.
                        String message = th.getMessage();
                        if (message == null) {
                            message = "\u8bbe\u5907\u7b7e\u540d\u6821\u9a8c\u5931\u8d25";
                        }
                        result.a("sign_failed", message, null);
                        return;
                    }
                } else if (h_2.a(method, "requestIntegrityToken")) {
                    // This method always answers with the provider_unavailable error here,
                    // whatever its arguments.
                    result.a("provider_unavailable", "\u5f53\u524d\u6784\u5efa\u672a\u542f\u7528 Play Integrity\uff0c\u8bbe\u5907\u6821\u9a8c\u5c06\u4f18\u5148\u4f7f\u7528\u672c\u5730 Keystore \u7b7e\u540d", null);
                    return;
                } else {
                    result.b();
                    return;
                }
            }
            case 2: {
                int initState = MainActivity.initState;
                h_2.e(call, "call");
                if (h_2.a((String) call.b, "openCastUrl")) {
                    String urlArg = (String) call.u("url");
                    String url = urlArg != null ? f_2.X(urlArg).toString() : null;
                    if (url == null) {
                        url = "";
                    }
                    String titleArg = (String) call.u("title");
                    String title = titleArg != null ? f_2.X(titleArg).toString() : null;
                    if (title == null) {
                        title = "";
                    }
                    // Only the url is required; an empty title is passed on unchanged.
                    if (url.length() == 0) {
                        result.a("invalid_args", "\u7f3a\u5c11\u6295\u5c4f\u64ad\u653e\u5730\u5740", null);
                        return;
                    }
                    try {
                        // true is sent only after openCastUrl returns without throwing.
                        this.activity.openCastUrl(url, title);
                        result.d(Boolean.TRUE);
                        return;
                    } catch (Throwable th) {
                        String message = th.getMessage();
                        if (message == null) {
                            message = "\u65e0\u6cd5\u6253\u5f00\u6295\u5c4f\u5e94\u7528";
                        }
                        result.a("open_failed", message, null);
                        return;
                    }
                }
                result.b();
                return;
            }
            default: {
                int initState = MainActivity.initState;
                h_2.e(call, "call");
                Object arguments = call.c_3;
                String method = (String) call.b;
                if (method == null) {
                    result.b();
                    return;
                }
                // Dispatch switches on the hash and then confirms with equals, so a different name
                // sharing a hash still reaches result.b().
                int hashCode = method.hashCode();
                // s3.m_2.a is the fallback argument map whenever the call's arguments are not a
                // Map.
                Map adArgs = s3.m_2.a;
                AdManager adManager;
                if (hashCode != -1009162322) {
                    if (hashCode != 1508976391) {
                        if (hashCode != 1890207716) {
                            result.b();
                            return;
                        } else if (!method.equals("showMembershipRewardedAd")) {
                            result.b();
                            return;
                        } else {
                            Map map = arguments instanceof Map ? (Map) arguments : null;
                            if (map == null) {
                                map = adArgs;
                            }
                            adManager = (AdManager) this.activity.adManager.a();
                            // This differs from showRewardedAd only in the slot id passed.
                            adManager.showRewardedAd(map, result, "YOUR_MEMBERSHIP_REWARDED_SLOT_ID");
                            return;
                        }
                    } else if (!method.equals("showSplashAd")) {
                        result.b();
                        return;
                    } else {
                        String logTag;
                        Map map = arguments instanceof Map ? (Map) arguments : null;
                        if (map != null) {
                            adArgs = map;
                        }
                        adManager = (AdManager) this.activity.adManager.a();
                        adManager.getClass();
                        // Only one splash request runs at a time. While splashResult is set, a
                        // second call gets an immediate reply with shown=false and
                        // ad_already_running.
                        if (adManager.splashResult != null) {
                            result.d(o_2.y(new b_2[]{new b_2("shown", Boolean.FALSE), new b_2("reason", "ad_already_running")}));
                            return;
                        }
                        String appId = AdManager.readString(adArgs, "appId", "YOUR_CSJ_APP_ID");
                        String slotId = AdManager.readString(adArgs, "slotId", "YOUR_SPLASH_SLOT_ID");
                        // readInt falls back to 5000, and the value then passes through G_2.d with
                        // 1000 and 8000.
                        int timeoutMs = G_2.d(AdManager.readInt(adArgs, 5000), 1000, 8000);
                        StringBuilder sb = new StringBuilder("showSplashAd requested appId=");
                        sb.append(appId);
                        sb.append(" slotId=");
                        sb.append(slotId);
                        sb.append(" timeoutMs=");
                        logTag = "ShadowCsjAd";
                        Log.i(logTag, sb.append(timeoutMs).toString());
                        if (!f_2.R(appId) && !f_2.R(slotId)) {
                            // result is kept in splashResult instead of being answered here.
                            // splashFinished is reset before initSdk so the new request starts
                            // unfinished.
                            adManager.splashResult = result;
                            adManager.splashFinished.set(false);
                            adManager.initSdk(appId, new AdLoadCallback(adManager, slotId, timeoutMs));
                            return;
                        }
                        // splashResult stays unset on this path, so a later call can still try
                        // again.
                        Log.w(logTag, "missing appId or slotId");
                        result.d(o_2.y(new b_2[]{new b_2("shown", Boolean.FALSE), new b_2("reason", "missing_app_or_slot_id")}));
                        return;
                    }
                } else if (!method.equals("showRewardedAd")) {
                    result.b();
                    return;
                } else {
                    Map map = arguments instanceof Map ? (Map) arguments : null;
                    if (map == null) {
                        map = adArgs;
                    }
                    adManager = (AdManager) this.activity.adManager.a();
                    adManager.getClass();
                    adManager.showRewardedAd(map, result, "YOUR_REWARDED_SLOT_ID");
                    return;
                }
            }
        }
    }
}
