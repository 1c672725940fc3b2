/*
 * Stand-in for the AppLovin MAX SDK's AppLovinSdkConfiguration: the country code that the SDK
 * took from the initialising context's locale.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
