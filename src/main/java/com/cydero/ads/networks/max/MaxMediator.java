package com.cydero.ads.networks.max;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.cydero.ads.utils.JsonUtils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class MaxMediator {

    /**
     * Runs on the UI thread of the Unity activity. Unity gets MaxInitSuccess once the SDK reports
     * it is initialised, or MaxInitNotPerformed when initialisation throws, both with an empty
     * payload. deviceId and isFirstInstall are not used.
     */
    public static void init(final String deviceId, final boolean isFirstInstall, final String userId) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLovinSdk.getInstance(activity).setUserIdentifier(userId);
                    AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                            UnitySupport.invokeSendMessage(UnityHandler.MaxInitSuccess.getMethodName(), "");
                        }
                    });
                } catch (Exception ex) {
                    UnitySupport.invokeSendMessage(UnityHandler.MaxInitNotPerformed.getMethodName(), "");
                }
            }
        });
    }

    public static void setUserInfo(String userInfo) {
        AppLovinSdk.getInstance(UnityPlayer.currentActivity).setUserIdentifier(userInfo);
    }

    public static void grantGdprConsent() {
        AppLovinPrivacySettings.setHasUserConsent(true);
    }

    public static void revokeGdprConsent() {
        AppLovinPrivacySettings.setHasUserConsent(false);
    }

    /**
     * "UNKNOWN" until consent is granted or revoked, then "GRANTED" or "REVOKED".
     */
    public static String getGdprConsentStatus() {
        if (!AppLovinPrivacySettings.isUserConsentSet()) {
            return "UNKNOWN";
        }
        return AppLovinPrivacySettings.hasUserConsent() ? "GRANTED" : "REVOKED";
    }

    public static void setDataSharingConsentStatus(boolean doNotSell) {
        AppLovinPrivacySettings.setDoNotSell(doNotSell);
    }

    /**
     * The SDK's country code, or "" before the SDK is initialised.
     */
    public static String getCountry() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(UnityPlayer.currentActivity);
        return sdk.isInitialized() ? sdk.getConfiguration().getCountryCode() : "";
    }

    /**
     * {"ad_unit_id":"...","placement":"..."}; a missing placement is JSON null.
     */
    public static String generateMaxAdJSonString(MaxAd ad) {
        Map<String, String> jsonData = new HashMap<>();
        jsonData.put("ad_unit_id", ad.getAdUnitId());
        jsonData.put("placement", ad.getPlacement());

        return JsonUtils.toJsonString(jsonData);
    }

    /**
     * adUnitId is not part of the payload. A null error gives UNSPECIFIED with an empty message;
     * otherwise the message is "code: message", for example "204: No fill".
     */
    public static String generateMaxErrorJsonString(String adUnitId, MaxError error) {
        String message = error == null ? "" : error.getCode() + ": " + error.getMessage();

        return AdFailureReason.createJsonString(getFailureReason(error), message);
    }

    private static AdFailureReason getFailureReason(MaxError error) {
        if (error == null) {
            return AdFailureReason.UNSPECIFIED;
        }

        switch (error.getCode()) {
            case MaxErrorCode.NO_FILL:
                return AdFailureReason.NO_FILL;
            case MaxErrorCode.NETWORK_ERROR:
                return AdFailureReason.NETWORK_ERROR;
            default:
                return AdFailureReason.UNSPECIFIED;
        }
    }
}
