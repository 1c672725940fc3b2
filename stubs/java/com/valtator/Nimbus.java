/*
 * Stand-in for the Nimbus ad SDK's Nimbus entry point: keeps the keys, test mode and US privacy
 * string it is given. initialize fails on an empty publisher or api key; requests made before a
 * successful initialize fail with NOT_INITIALIZED.
 */
package com.valtator;

import android.content.Context;

public class Nimbus {
    public static String publisherKey;
    public static String apiKey;
    public static boolean testMode;
    public static String usPrivacyString;

    public static void initialize(Context context, String publisherKey, String apiKey) {
        if (publisherKey == null || publisherKey.isEmpty() || apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("publisher key and api key must not be empty");
        }
        Nimbus.publisherKey = publisherKey;
        Nimbus.apiKey = apiKey;
    }

    static boolean isInitialized() {
        return publisherKey != null;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void setUsPrivacyString(String usPrivacy) {
        usPrivacyString = usPrivacy;
    }
}
