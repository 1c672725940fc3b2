/*
 * Checks that LicenseCheck.validateLicensing in this package reports a failed check as
 * LicenseNegativeResponseEvent on LicensingGameObject, with a reason or error code as the
 * argument. Each test starts a plain Activity and clears the Unity message list in setUp. answer()
 * then reads the single reply.
 */
package com.lannora.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    /**
     * Advances the main looper by 100 ms of simulated time so delayed posts run, then requires
     * exactly one Unity message and returns it.
     */
    private static String[] answer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, UnityPlayer.messages.size());
        return UnityPlayer.messages.get(0);
    }

    @Test
    public void refusedLicenceSendsTheNegativeEventWithItsReason() throws Exception {
        // The key is a fresh RSA public key in base64 of its encoded form, so it parses as a key;
        // for this key the test expects refusal reason 1.
        String publicKey = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());

        LicenseCheck.validateLicensing(activity, publicKey);

        assertArrayEquals(new String[] { "LicensingGameObject", "LicenseNegativeResponseEvent", "Reason - 1" }, answer());
    }

    @Test
    public void invalidKeySendsTheNegativeEventWithTheErrorCode() {
        // "not a key" cannot be read as a base64 key, and the test expects this to end in error
        // code 2 rather than a refusal reason.
        LicenseCheck.validateLicensing(activity, "not a key");

        assertArrayEquals(new String[] { "LicensingGameObject", "LicenseNegativeResponseEvent", "Error code - 2" }, answer());
    }
}
