/*
 * Drives each of the four channels end to end under Robolectric. start registers the in-memory
 * AndroidKeyStoreProvider and builds MainActivity so that its channels are bound, and each test
 * sends calls through ChannelCall.send and checks the reply map or error code. stop removes the
 * provider and the proxy properties, which are process-wide and would otherwise carry into later
 * tests. The ad tests rely on TTAdSdk posting its callbacks to the main looper, so a reply appears
 * only after a send idles it.
 */
package com.shadow.app;

import static com.shadow.app.ChannelCall.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.security.KeyFactory;
import java.security.Security;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ENVIRONMENT = "com.shadow.app/environment";
    private static final String INTEGRITY = "com.shadow.app/integrity";
    private static final String CAST = "com.shadow.app/cast";
    private static final String ADS = "com.shadow.app/ads";
    private MainActivity activity;

    @Before
    public void start() {
        Security.addProvider(new AndroidKeyStoreProvider());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // integrityErrors already removes the provider; removing a provider that is not installed
        // does nothing.
        Security.removeProvider("AndroidKeyStore");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static Object riskLevel() {
        return ((Map) send(ENVIRONMENT, "getEnvironmentSummary", null).value).get("riskLevel");
    }

    @Test
    public void environmentSummaryIsLowAsRobolectricStarts() {
        Map summary = (Map) send(ENVIRONMENT, "getEnvironmentSummary", null).value;
        // Checks the key order as well as the names, since List.copyOf keeps the map's iteration
        // order.
        assertEquals(List.of("platform", "debuggerAttached", "proxyEnabled", "vpnEnabled", "emulator", "rooted", "hookFrameworkDetected", "developerMode", "riskLevel"), List.copyOf(summary.keySet()));
        assertEquals("low", summary.get("riskLevel"));
    }

    @Test
    public void proxyRaisesRiskToMediumUnlessItsPortIsZero() {
        // The host carries surrounding spaces, yet port 8888 must still raise the risk, so the
        // padded host counts as set.
        System.setProperty("http.proxyHost", " 127.0.0.1 ");
        System.setProperty("http.proxyPort", "0");
        assertEquals("low", riskLevel());
        System.setProperty("http.proxyPort", "8888");
        assertEquals("medium", riskLevel());
    }

    @Test
    public void testKeysTagMarksRootedAndHighRisk() {
        // Robolectric restores the build tags after each test; a test-keys build plus the proxy
        // must reach high.
        ShadowBuild.setTags("test-keys");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        Map summary = (Map) send(ENVIRONMENT, "getEnvironmentSummary", null).value;
        assertEquals(true, summary.get("rooted"));
        assertEquals("high", summary.get("riskLevel"));
    }

    @Test
    public void openCastUrlStartsVideoIntentWithTitle() {
        // The padded url must reach the intent trimmed, and the call replies true.
        assertEquals(true, send(CAST, "openCastUrl", Map.of("url", " http://127.0.0.1/v.mp4 ", "title", "Film")).value);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/v.mp4", intent.getDataString());
        assertEquals("video/*", intent.getType());
        assertEquals("Film", intent.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void blankCastUrlIsInvalidArgs() {
        assertEquals("invalid_args", send(CAST, "openCastUrl", Map.of("url", "  ", "title", "Film")).error);
        // A blank url is rejected before any activity starts.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownMethodIsNotImplementedOnEveryChannel() {
        for (String channel : List.of(ENVIRONMENT, INTEGRITY, CAST, ADS)) {
            // Each of the four handlers answers an unknown method with notImplemented, which
            // ChannelCall records as this string.
            assertEquals("not implemented", send(channel, "unknown", null).error);
        }
    }

    @Test
    public void signedChallengeVerifiesWithTheSameKeyEachCall() throws Exception {
        // The padded challenge is verified below against plain nonce-1, so the signed text must be
        // trimmed.
        Map first = (Map) send(INTEGRITY, "signIntegrityChallenge", Map.of("challenge", " nonce-1 ")).value;
        Map second = (Map) send(INTEGRITY, "signIntegrityChallenge", Map.of("challenge", "nonce-2")).value;
        assertEquals(first.get("publicKey"), second.get("publicKey"));
        assertNotEquals(first.get("signature"), second.get("signature"));
        Signature signature = Signature.getInstance((String) first.get("algorithm"));
        // Rebuilds the public key from its hex X.509 encoding and checks the first signature
        // against the trimmed challenge.
        signature.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(bytes(first.get("publicKey")))));
        signature.update("nonce-1".getBytes("UTF-8"));
        assertTrue(signature.verify(bytes(first.get("signature"))));
    }

    private static byte[] bytes(Object hex) {
        // Also asserts that the hex is lowercase.
        assertEquals(((String) hex).toLowerCase(), hex);
        return HexFormat.of().parseHex((String) hex);
    }

    @Test
    public void integrityErrors() {
        assertEquals("invalid_args", send(INTEGRITY, "signIntegrityChallenge", Map.of("challenge", " ")).error);
        assertEquals("provider_unavailable", send(INTEGRITY, "requestIntegrityToken", null).error);
        // With the provider gone, KeyStore.getInstance("AndroidKeyStore") throws, and the call
        // must report sign_failed.
        Security.removeProvider("AndroidKeyStore");
        assertEquals("sign_failed", send(INTEGRITY, "signIntegrityChallenge", Map.of("challenge", "nonce")).error);
    }

    @Test
    public void splashAdIsShownOneRequestAtATime() {
        Map ids = Map.of("appId", "app", "slotId", "splash");
        ChannelCall first = new ChannelCall();
        // Sent without idling, so the SDK's posted callbacks have not run and first has no reply
        // yet.
        MethodChannel.send(ADS, new MethodCall("showSplashAd", ids), first);
        assertEquals(null, first.value);
        // The second request is refused at once; its send then idles the looper, which lets the
        // first ad show and answer shown.
        assertEquals(Map.of("shown", false, "reason", "ad_already_running"), send(ADS, "showSplashAd", ids).value);
        assertEquals(Map.of("shown", true), first.value);
        // A later request succeeds, so the running state is cleared after the first answer.
        assertEquals(Map.of("shown", true), send(ADS, "showSplashAd", ids).value);
    }

    @Test
    public void splashAdWithBlankSlotIsMissingAppOrSlotId() {
        assertEquals(Map.of("shown", false, "reason", "missing_app_or_slot_id"), send(ADS, "showSplashAd", Map.of("appId", "app", "slotId", " ")).value);
    }

    @Test
    public void rewardedAdsGrantTheReward() {
        // No slotId is sent, so the default slot must be used; the membership method needs no
        // arguments at all.
        assertEquals(Map.of("rewarded", true), send(ADS, "showRewardedAd", Map.of("appId", "app")).value);
        assertEquals(Map.of("rewarded", true), send(ADS, "showMembershipRewardedAd", null).value);
    }
}
