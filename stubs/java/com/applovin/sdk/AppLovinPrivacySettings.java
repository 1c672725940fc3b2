/*
 * Stand-in for the AppLovin MAX SDK's AppLovinPrivacySettings: keeps the GDPR consent (unset until
 * given) and the do-not-sell flag, in public static fields that a test can read or reset.
 */
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    /** Null while unset. */
    public static Boolean userConsent;
    /** Null while unset. */
    public static Boolean doNotSell;

    public static void setHasUserConsent(boolean hasUserConsent) {
        userConsent = hasUserConsent;
    }

    public static boolean isUserConsentSet() {
        return userConsent != null;
    }

    public static boolean hasUserConsent() {
        return Boolean.TRUE.equals(userConsent);
    }

    public static void setDoNotSell(boolean doNotSell) {
        AppLovinPrivacySettings.doNotSell = doNotSell;
    }
}
