/*
 * Bridges MAX interstitial callbacks to Unity. The JSON shapes come from MaxMediator's builders,
 * which the rewarded listener also uses, so a payload format is changed there and not here.
 */
package com.cydero.ads.networks.max.interstitial;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.cydero.ads.networks.max.MaxMediator;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;

/**
 * Forwards each MAX interstitial callback to its Unity interstitial event. Ready and the failures
 * carry JSON payloads; shown, finished and clicked carry an empty one.
 */
public class InterstitialMaxAdListener implements MaxAdListener {

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The payload is MaxMediator's {"ad_unit_id","placement"} object; a placement MAX leaves
        // null reaches Unity as JSON null.
        UnitySupport.invokeSendMessage(UnityHandler.InterstitialReady.getMethodName(), MaxMediator.generateMaxAdJSonString(ad));
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // adUnitId is passed along but is not part of the payload; MAX's NO_FILL and NETWORK_ERROR
        // codes map to their reasons, and every other code maps to UNSPECIFIED.
        UnitySupport.invokeSendMessage(UnityHandler.InterstitialLoadFailed.getMethodName(), MaxMediator.generateMaxErrorJsonString(adUnitId, error));
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        UnitySupport.invokeSendMessage(UnityHandler.InterstitialShown.getMethodName(), "");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        UnitySupport.invokeSendMessage(UnityHandler.InterstitialFinished.getMethodName(), "");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        UnitySupport.invokeSendMessage(UnityHandler.InterstitialClicked.getMethodName(), "");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // The message Unity receives is "code: message" from the error, for example "204: No
        // fill".
        UnitySupport.invokeSendMessage(UnityHandler.InterstitialShowFailed.getMethodName(), MaxMediator.generateMaxErrorJsonString(ad.getAdUnitId(), error));
    }
}
