/*
 * Keeps one AppLovin MAX interstitial in static fields and drives it from Unity calls.
 * loadInterstitial records the current Unity activity, builds a fresh ad with a new listener and
 * local extras on the UI thread, and starts loading. isInterstitialAvailable asks that ad whether
 * it is ready, and showInterstitial displays it on the same activity. Errors raised inside the
 * UI-thread work go to Unity as JSON failure messages instead of reaching the caller.
 */
package com.cydero.ads.networks.max.interstitial;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class InterstitialMaxMediator {

    /**
     * Replaced on every load, so only the most recent ad can be checked or shown.
     */
    private static MaxInterstitialAd maxInterstitialAd;
    /**
     * Set by loadInterstitial, so showInterstitial needs a load to have run first.
     */
    private static Activity unityActivity;

    /**
     * Delegates with an empty map, so no local extra parameters are set.
     */
    public static void loadInterstitial(final String adUnitId, String bidResponse){
        loadInterstitial(adUnitId, new HashMap());
    }

    public static void loadInterstitial(final String adUnitId, final Map<String, Object> localParams){
        unityActivity = UnityPlayer.currentActivity;

        // The work runs later on the UI thread, so the caller returns at once and learns the
        // result only through Unity messages.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InterstitialMaxAdListener listener = new InterstitialMaxAdListener();
                    maxInterstitialAd = new MaxInterstitialAd(adUnitId, unityActivity);
                    maxInterstitialAd.setListener(listener);

                    // A null map throws here and is reported as a load failure by the catch below.
                    for (Map.Entry<String, Object> entry : localParams.entrySet()) {
                        maxInterstitialAd.setLocalExtraParameter(entry.getKey(), entry.getValue());
                    }

                    maxInterstitialAd.loadAd();
                } catch (Exception exp){
                    UnitySupport.invokeSendMessage(UnityHandler.InterstitialLoadFailed.getMethodName(), AdFailureReason.createExceptionJsonString(exp));
                }
            }
        });

    }

    /**
     * False before any load, and false until the SDK reports the current ad ready.
     */
    public static boolean isInterstitialAvailable(String placementId){
        return maxInterstitialAd != null && maxInterstitialAd.isReady();
    }

    public static void showInterstitial(final String adUnitId, final String placement){
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-empty placement is passed on to the SDK; null or "" falls back to the
                    // plain showAd call.
                    if(placement != null && !placement.isEmpty())
                        maxInterstitialAd.showAd(placement);
                    else
                        maxInterstitialAd.showAd();
                }catch (Exception exp){
                    // A show before any load makes maxInterstitialAd null; the resulting exception
                    // lands here as a show failure.
                    UnitySupport.invokeSendMessage(UnityHandler.InterstitialShowFailed.getMethodName(), AdFailureReason.createExceptionJsonString(exp));
                }
            }
        });
    }
}
