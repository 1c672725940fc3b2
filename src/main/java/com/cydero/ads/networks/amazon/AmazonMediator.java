/*
 * Sets up the Amazon APS SDK once per process on the UI thread of Unity's current activity, and
 * passes a US privacy string to it. The static flag is set before the setup is posted, so every
 * later init call does nothing, even if the posted setup threw. Exceptions during setup are
 * swallowed.
 */
package com.cydero.ads.networks.amazon;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.unity3d.player.UnityPlayer;

public class AmazonMediator {
    private static final String CYDERO_URL = "https://publisher.example/";
    private static final String CONTENT_URL_KEY = "ContentURL";
    private static boolean initialized;

    @SuppressWarnings("unused")
    public static void init(final String appId, final boolean isDebug)
    {
        if (!initialized) {
            initialized = true;
            final Activity unityActivity = UnityPlayer.currentActivity;
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdRegistration.getInstance(appId, unityActivity);
                        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                        // The MRAID versions are listed explicitly alongside the CUSTOM policy set
                        // on the next line.
                        AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
                        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                        // The single isDebug flag turns on logging and test mode together.
                        AdRegistration.enableLogging(isDebug);
                        AdRegistration.enableTesting(isDebug);
                        AdRegistration.addCustomAttribute(CONTENT_URL_KEY, CYDERO_URL);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * Hands the US privacy string to APS.
     */
    public static void setDataSharingConsentStatus(String usPrivacyString) {
        AdRegistration.setUSPrivacyString(usPrivacyString);
    }
}
