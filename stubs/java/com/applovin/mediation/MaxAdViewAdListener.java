/*
 * Stand-in for the AppLovin MAX SDK's MaxAdViewAdListener: MaxAdListener plus the ad view's
 * expand and collapse callbacks (the stand-in's views never expand).
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
