/*
 * Checks that LicenseCheck.validateLicensing in this package reports a refused licence and an
 * unusable key the same way. It sends exactly one LicenseResponseEvent with "false" to
 * LicensingGameObject.
 */
package com.lannora.unityPlugins.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

    @Test
    public void refusedLicenceAndInvalidKeyBothReportFalse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh RSA public key in base64 of its encoded form, so the key parses; the test
        // expects it to be refused.
        String publicKey = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
        String[] unlicensed = { "LicensingGameObject", "LicenseResponseEvent", "false" };

        // Both cases run through the same loop, and the list is cleared first so each case is
        // counted alone.
        for (String key : new String[] { publicKey, "" }) {
            UnityPlayer.messages.clear();
            LicenseCheck.validateLicensing(activity, key);
            // 100 ms of simulated time lets delayed posts on the main looper run before counting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(1, UnityPlayer.messages.size());
            assertArrayEquals(unlicensed, UnityPlayer.messages.get(0));
        }
    }
}
