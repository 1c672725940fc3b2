/*
 * Stand-in for the AppLovin MAX SDK's MaxAdView: a TextView that reads "Ad" once loaded. Loads
 * fail as MaxInterstitialAd's do; with auto-refresh, each successful load schedules the next one
 * 30 s later. A click on a loaded view reports a click; after destroy it reports nothing more.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends TextView {
    /** The local extra parameters given; public so a test can read them. */
    public final Map<String, Object> localExtraParameters = new HashMap<>();

    private final String adUnitId;
    private final Activity activity;
    private MaxAdViewAdListener listener;
    private String placement;
    private boolean autoRefresh;
    private boolean destroyed;
    private MaxAd ad;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.activity = activity;
        setOnClickListener(v -> {
            if (ad != null && !destroyed) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void loadAd() {
        final MaxError error = Ads.loadError(activity, adUnitId);
        Ads.post(() -> {
            if (destroyed) {
                return;
            }
            if (error != null) {
                ad = null;
                setText("");
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            ad = new MaxAd(adUnitId, placement);
            setText("Ad");
            if (autoRefresh) {
                Ads.post(this::loadAd, 30000);
            }
            listener.onAdLoaded(ad);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
