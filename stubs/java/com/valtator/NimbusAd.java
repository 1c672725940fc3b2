/*
 * Stand-in for the Nimbus ad SDK's NimbusAd: the values of one ad, as the project's
 * RefreshingNimbusAd implements them.
 */
package com.valtator;

import com.valtator.render.AdEvent;
import com.valtator.render.CompanionAd;

import java.util.Collection;

public interface NimbusAd {
    String type();
    String markup();
    String network();
    String placementId();
    int width();
    int height();
    int bidInCents();
    boolean isInterstitial();
    boolean isMraid();
    Collection<String> trackersForEvent(AdEvent event);
    CompanionAd[] companionAds();
}
