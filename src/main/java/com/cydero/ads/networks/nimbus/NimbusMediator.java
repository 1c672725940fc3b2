/*
 * Holds the shared Nimbus setup and conversion helpers that the Nimbus listeners and mediators
 * call. init starts the SDK on the UI thread and tells Unity whether it succeeded, and the consent
 * setters push privacy settings into the SDK. getNimbusAdManager hands out one lazily created ad
 * manager. The createJsonString overloads turn a bid response or an error type into the JSON
 * strings sent to Unity; the banner listener uses the response form on a bid and the error form on
 * failure.
 */
package com.cydero.ads.networks.nimbus;

import com.valtator.Nimbus;
import com.valtator.NimbusAdManager;
import com.valtator.NimbusError;
import com.valtator.openrtb.request.User;
import com.valtator.openrtb.request.builders.AndroidUserBuilder;
import com.valtator.render.CompanionAd;
import com.valtator.request.NimbusResponse;
import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.cydero.ads.utils.JsonUtils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class NimbusMediator
{
    private static NimbusAdManager nimbusAdManager;

    public static void init(final String publisherKey, final String apiKey, final boolean isDebug)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Initialization, a default empty User and test mode are applied in that
                    // order. Any exception along the way yields the failure message, which carries
                    // an empty payload just like success.
                    Nimbus.initialize(UnityPlayer.currentActivity, publisherKey, apiKey);
                    NimbusAdManager.setUser(new User());
                    Nimbus.setTestMode(isDebug);
                    UnitySupport.invokeSendMessage(UnityHandler.NimbusInitSuccess.getMethodName(), "");
                } catch (Exception ex) {
                    UnitySupport.invokeSendMessage(UnityHandler.NimbusInitFailure.getMethodName(), "");
                }
            }
        });
    }

    public static void setGdprConsent(boolean gdprValue)
    {
        // gdpr_consent: true = do consent, false = do not consent
        User nimbusUser = new User();
        // The builder writes consent into nimbusUser, and this new User replaces whatever User was
        // set before, including the one from init.
        new AndroidUserBuilder(nimbusUser).gdprDidConsent(gdprValue);
        NimbusAdManager.setUser(nimbusUser);
    }

    public static void setDataSharingConsentStatus(String consentString)
    {
        Nimbus.setUsPrivacyString(consentString);
    }

    public static NimbusAdManager getNimbusAdManager()
    {
        // Created on the first request and reused afterwards, so every banner load goes through
        // one manager.
        if (nimbusAdManager == null)
        {
            nimbusAdManager = new NimbusAdManager();
        }

        return nimbusAdManager;
    }

    public static String createJsonString(NimbusResponse adResponse)
    {
        Map<String, String> jsonData = new HashMap<>();
        jsonData.put("auction_id", adResponse.bid.auction_id);
        // bid_raw is converted to text, so every value in the map is a string.
        jsonData.put("bid_raw", String.valueOf(adResponse.bid.bid_raw));
        jsonData.put("network", adResponse.network());

        return JsonUtils.toJsonString(jsonData);
    }

    public static String createJsonString(NimbusError.ErrorType errorType)
    {
        // build our Unity json message -> error
        AdFailureReason error = getFailureReason(errorType);
        // Example: NO_BID maps to NO_FILL with message "NO_BID", while a null type gives
        // UNSPECIFIED with an empty message.
        String message = (errorType == null) ? "" : errorType.name();
        return AdFailureReason.createJsonString(error, message);
    }

    private static AdFailureReason getFailureReason(NimbusError.ErrorType errorType)
    {
        // Unspecified is default
        if (errorType == null)
        {
            return AdFailureReason.UNSPECIFIED;
        }

        // Only NO_BID and NETWORK_ERROR get their own reasons; every other type, NOT_INITIALIZED
        // included, falls through to UNSPECIFIED.
        switch(errorType)
        {
            case NO_BID:
                return AdFailureReason.NO_FILL;
            case NETWORK_ERROR:
                return AdFailureReason.NETWORK_ERROR;
            default:
                return AdFailureReason.UNSPECIFIED;
        }
    }

    public static CompanionAd[] createEndCard(int width, int height)
    {
        // Returns a one-element array holding an end-card companion of the given width and height.
        return new CompanionAd[] { CompanionAd.end(width, height) };
    }
}
