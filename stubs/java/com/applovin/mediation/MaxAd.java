/*
 * Stand-in for the AppLovin MAX SDK's MaxAd: the ad unit id an ad was loaded for and the placement
 * it was loaded or shown with (null when none).
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String placement;

    public MaxAd(String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }
}
