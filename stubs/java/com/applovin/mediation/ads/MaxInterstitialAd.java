/*
 * Stand-in for the AppLovin MAX SDK's MaxInterstitialAd: a load fills unless the SDK is not
 * initialised, there is no network or the ad unit id is empty; a loaded ad is shown once, as a
 * dialog (see Ads.show).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd {
    /** The local extra parameters given; public so a test can read them. */
    public final Map<String, Object> localExtraParameters = new HashMap<>();

    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        Ads.load(activity, adUnitId, listener, filled -> ready = filled);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final MaxAd ad = new MaxAd(adUnitId, placement);
        if (!ready) {
            Ads.post(() -> listener.onAdDisplayFailed(ad, Ads.notReady()));
            return;
        }
        ready = false;
        Ads.show(activity, ad, listener, () -> { });
    }
}
