/*
 * Starts the ironSource Ad Quality SDK on the current Unity activity and reports the outcome to
 * Unity with an empty payload. The config turns test mode off, adds the user id only when one is
 * given, and attaches the init listener before build so the SDK's callbacks reach Unity. setUserId
 * later changes the id on the same singleton that getInstance returns.
 */
package com.cydero.ads.services.soomla;

import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.unity3d.player.UnityPlayer;

public class SoomlaHelper {

    /**
     * @param appKey Ad Quality app key
     * @param userId Optional user id, ignored when null or empty
     */
    public static void init(String appKey, String userId) {
        try {
            ISAdQualityConfig.Builder builder = new ISAdQualityConfig.Builder()
                    .setTestMode(false);
            // A null or empty id leaves the builder without a user id.
            if (userId != null && !userId.isEmpty())
                builder.setUserId(userId);
            builder.setAdQualityInitListener(new ISAdQualityInitListener() {
                        @Override
                        public void adQualitySdkInitSuccess() {
                            UnitySupport.invokeSendMessage(UnityHandler.SoomlaInitSuccess.getMethodName(), "");
                        }

                        @Override
                        public void adQualitySdkInitFailed(ISAdQualityInitError isAdQualityInitError, String message) {
                            // The error and its message are dropped, so Unity only learns that
                            // init failed.
                            UnitySupport.invokeSendMessage(UnityHandler.SoomlaInitFailure.getMethodName(), "");
                        }
                    }
            );

            ISAdQualityConfig config = builder.build();
            IronSourceAdQuality.getInstance().initialize(UnityPlayer.currentActivity, appKey, config);
            // Consent is set to false each time init runs, straight after initialize is called.
            IronSourceAdQuality.getInstance().setUserConsent(false);
        } catch (Exception ignore) {
            // An exception thrown while building or initializing sends the same failure message as
            // the listener.
            UnitySupport.invokeSendMessage(UnityHandler.SoomlaInitFailure.getMethodName(), "");
        }
    }

    public static void setUserId(String userId) {
        IronSourceAdQuality.getInstance().changeUserId(userId);
    }
}
