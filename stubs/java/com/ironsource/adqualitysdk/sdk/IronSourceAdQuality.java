/*
 * Stand-in for the ironSource Ad Quality SDK's IronSourceAdQuality (no ad scanning is rebuilt
 * here). initialize answers the config's listener on the main looper: success for a non-empty app
 * key, EMPTY_APP_KEY failure for an empty one. What it is given is kept in public fields.
 */
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IronSourceAdQuality {
    private static final long LATENCY_MS = 50;
    private static final IronSourceAdQuality instance = new IronSourceAdQuality();

    public Context context;
    public String appKey;
    public ISAdQualityConfig config;
    public boolean initialized;
    public String userId;
    public Boolean userConsent;

    public static IronSourceAdQuality getInstance() {
        return instance;
    }

    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        this.context = context;
        this.appKey = appKey;
        this.config = config;
        if (config != null && config.userId != null) {
            userId = config.userId;
        }
        final boolean success = appKey != null && !appKey.isEmpty();
        final ISAdQualityInitListener listener = config == null ? null : config.initListener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initialized = success;
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.adQualitySdkInitSuccess();
                } else {
                    listener.adQualitySdkInitFailed(ISAdQualityInitError.EMPTY_APP_KEY, "App key is empty");
                }
            }
        }, LATENCY_MS);
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public void changeUserId(String userId) {
        this.userId = userId;
    }
}
