/*
 * Stand-in for the Amazon APS SDK's AdRegistration (no ad server is rebuilt here): it keeps every
 * setting it is given in public static fields. getInstance refuses an empty app id.
 */
package com.amazon.device.ads;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdRegistration {
    private static AdRegistration instance;

    public static String appId;
    public static Context context;
    public static DTBAdNetworkInfo adNetworkInfo;
    public static String[] mraidSupportedVersions;
    public static MRAIDPolicy mraidPolicy;
    public static boolean loggingEnabled;
    public static boolean testingEnabled;
    public static final Map<String, String> customAttributes = new LinkedHashMap<>();
    public static String usPrivacyString;

    private AdRegistration() {
    }

    /**
     * @throws IllegalArgumentException when the app id is null or empty
     */
    public static synchronized AdRegistration getInstance(String appId, Context context) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("App id is empty");
        }
        AdRegistration.appId = appId;
        AdRegistration.context = context;
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo adNetworkInfo) {
        AdRegistration.adNetworkInfo = adNetworkInfo;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }

    public static void enableTesting(boolean enable) {
        testingEnabled = enable;
    }

    public static void addCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
    }

    public static void setUSPrivacyString(String usPrivacyString) {
        AdRegistration.usPrivacyString = usPrivacyString;
    }
}
