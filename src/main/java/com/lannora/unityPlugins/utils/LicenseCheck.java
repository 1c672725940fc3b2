/*
 * Runs a licensing check on behalf of Unity. validateLicensing builds a LicenseChecker whose
 * ServerManagedPolicy is keyed to the package name and the device's ANDROID_ID, then starts
 * checkAccess. The answer arrives asynchronously in the callback. Each outcome sets the static
 * licensed flag and sends "true" or "false" to LicenseResponseEvent on the Unity object
 * LicensingGameObject.
 */
package com.lannora.unityPlugins.utils;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.unity3d.player.UnityPlayer;

public class LicenseCheck {

    private static LicenseChecker licenseChecker;
    /**
     * Stays false until a callback has run; it is package-private.
     */
    static boolean licensed;
    // Generate 20 random bytes, and put them here.
    private static final byte[] obfuscationSalt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static void validateLicensing(Activity activity, String encodedPublicKey) {
        String deviceID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Each call replaces the previously stored checker.
        licenseChecker = new LicenseChecker(activity, new ServerManagedPolicy(activity, new AESObfuscator(obfuscationSalt, activity.getPackageName(), deviceID)), encodedPublicKey);

        licenseChecker.checkAccess(new LicenseCheckerCallback() {
            @Override
            public void allow(int reason) {
                LicenseCheck.licensed = true;
                UnityPlayer.UnitySendMessage("LicensingGameObject", "LicenseResponseEvent","true");
            }

            @Override
            public void dontAllow(int reason) {
                LicenseCheck.licensed = false;
                UnityPlayer.UnitySendMessage("LicensingGameObject", "LicenseResponseEvent","false");
            }

            @Override
            public void applicationError(int errorCode) {
                // Application errors are reported to Unity exactly like a denial.
                LicenseCheck.licensed = false;
                UnityPlayer.UnitySendMessage("LicensingGameObject", "LicenseResponseEvent","false");
            }
        });
    }
}
