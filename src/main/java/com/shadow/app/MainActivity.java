/*
 * Hosts the platform side of the Flutter app: onCreate binds one PlatformCallHandler per channel
 * name, and the handlers can call back into this activity to cast a video, sign a challenge or
 * reach the lazily built AdManager. Signing keeps one EC key pair under a fixed alias in the
 * Android Keystore, so every call after the first reuses the same key.
 */
package com.shadow.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import app.platform.AdManager;
import app.platform.HexByteFormatter;
import app.platform.PlatformCallHandler;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Map;

/**
 * The app's start: the Flutter UI is Dart, and this activity answers its four platform channels.
 */
public class MainActivity extends Activity {
    private static final String KEY_ALIAS = "shadow_integrity_key";
    /**
     * The index of each name is the kind given to its PlatformCallHandler, so reordering the array
     * changes the kind each channel's handler gets.
     */
    private static final String[] CHANNELS = {"environment", "integrity", "cast", "ads"};

    /**
     * Built on first access, so one AdManager, and its splash state, serves the whole life of this
     * activity.
     */
    public final Lazy<AdManager> adManager = LazyKt.lazy(() -> new AdManager(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int kind = 0; kind < CHANNELS.length; kind++) {
            new MethodChannel("com.shadow.app/" + CHANNELS[kind]).setMethodCallHandler(new PlatformCallHandler(this, kind));
        }
    }

    /** Opens url as a video in the app that plays it; throws when no app takes it. */
    public void openCastUrl(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Data and type are set together because setData clears the type and setType clears the
        // data.
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        startActivity(intent);
    }

    /** Signs challenge with the app's EC P-256 key in the Android Keystore, made on first use. */
    public Map signIntegrityChallenge(String challenge) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The pair is made only when the alias is absent, so later calls sign with the same key
        // and return the same public key.
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            generator.initialize(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .build());
            generator.generateKeyPair();
        }
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign((PrivateKey) keyStore.getKey(KEY_ALIAS, null));
        signature.update(challenge.getBytes(StandardCharsets.UTF_8));
        // SHA256withECDSA yields a DER-encoded signature, and getEncoded gives the public key's
        // X.509 encoding; both are sent as hex text.
        return MapsKt.mapOf(new Pair[]{new Pair("algorithm", "SHA256withECDSA"), new Pair("signature", hex(signature.sign())), new Pair("publicKey", hex(keyStore.getCertificate(KEY_ALIAS).getPublicKey().getEncoded()))});
    }

    private static String hex(byte[] bytes) {
        // Joins each byte's HexByteFormatter text with no separator, prefix or postfix, and -1
        // means no limit.
        return ArraysKt.joinToString(bytes, "", "", "", -1, "", new HexByteFormatter());
    }
}
