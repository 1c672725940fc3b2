/*
 * Stand-in for the AppLovin MAX SDK's MaxRewardedAd: one instance per ad unit id (per
 * application); loads and shows as MaxInterstitialAd does, and closing the shown ad reports the
 * default reward ("", 0; no reward is configured here) before the ad is hidden.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Application;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static Application application;

    /** The custom data given to the last showAd; public so a test can read it. */
    public String customData;

    private final String adUnitId;
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    /** A null activity throws; a new application (each Robolectric test) starts with no instances. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        if (activity.getApplication() != application) {
            application = activity.getApplication();
            instances.clear();
        }
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Ads.load(activity, adUnitId, listener, filled -> ready = filled);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement, String customData) {
        final MaxAd ad = new MaxAd(adUnitId, placement);
        if (!ready) {
            Ads.post(() -> listener.onAdDisplayFailed(ad, Ads.notReady()));
            return;
        }
        ready = false;
        this.customData = customData;
        Ads.show(activity, ad, listener, () -> listener.onUserRewarded(ad, new MaxReward("", 0)));
    }
}
