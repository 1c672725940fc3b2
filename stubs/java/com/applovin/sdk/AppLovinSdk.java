/*
 * Stand-in for the AppLovin MAX SDK's AppLovinSdk: one SDK per application, initialised by
 * initializeSdk (no SDK key needed); it keeps the user id and, once initialised, the configuration
 * taken from the initialising context's locale. Ads load only after initialisation.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    /** The user id given to setUserIdentifier; public so a test can read it. */
    public String userIdentifier;

    private final Context application;
    private AppLovinSdkConfiguration configuration;

    private AppLovinSdk(Context application) {
        this.application = application;
    }

    /**
     * A new application (each Robolectric test has one) gets a new, uninitialised SDK. A null
     * context throws.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new AppLovinSdk(application);
        }
        return instance;
    }

    /**
     * The country code is read from the context's locale now; 50 ms later the SDK counts as
     * initialised and the listener gets the configuration on the main looper.
     */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(
                context.getResources().getConfiguration().getLocales().get(0).getCountry());
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            sdk.configuration = configuration;
            listener.onSdkInitialized(configuration);
        }, 50);
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    /** Null until initialised. */
    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }
}
