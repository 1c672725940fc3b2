package com.lannora.security;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.unity3d.player.UnityPlayer;

public class LicenseCheck {
	private static LicenseChecker checker;
	/**
	 * Stays false until allow runs; a denial or an error resets it, so it reflects the latest
	 * reply only.
	 */
	static boolean licenseStatus = false;
	// Generate your own 20 random bytes, and put them here.
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	
	/**
	 * Each call replaces the shared checker, so only the newest check stays referenced.
	 */
	public static void validateLicensing(final Activity activity,String base64PublicKey) {
		 // Try to use more data here. ANDROID_ID is a single point of attack.
	    String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	    // Construct the LicenseCheckerCallback. The library calls this when done.
	    checker = new LicenseChecker(activity, new ServerManagedPolicy(activity, new AESObfuscator(SALT, activity.getPackageName(), deviceId)),
	    		base64PublicKey);
	    checker.checkAccess(new LicenseCheckerCallback() {
	    	public void allow(int reason) {
	    		// Should allow user access.
	    		licenseStatus = true;
	    		// The object and method names must match the receiving Unity object, or the
	    		// message has no receiver.
	    		UnityPlayer.UnitySendMessage("LicensingGameObject","LicensePositiveResponseEvent", "Reason - " + reason);
	    	}

			public void dontAllow(int reason) {
				// Should not allow access; the negative result is reported to Unity.
				licenseStatus = false;
				UnityPlayer.UnitySendMessage("LicensingGameObject","LicenseNegativeResponseEvent", "Reason - " + reason);
			}

			public void applicationError(int errorCode) {
				// The license checker library was set up or called incorrectly.
				licenseStatus = false;
				// Errors reuse the negative event; only the "Error code" prefix tells them from a
				// denial.
				UnityPlayer.UnitySendMessage("LicensingGameObject","LicenseNegativeResponseEvent", "Error code - " + errorCode);
			}
			
		});
	}
	
	
}
