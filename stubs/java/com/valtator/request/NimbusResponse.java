/*
 * Stand-in for the Nimbus ad SDK's NimbusResponse: a bid, the companion ads to show with it and
 * the tracker URLs per event, all public fields.
 */
package com.valtator.request;

import com.valtator.render.AdEvent;
import com.valtator.render.CompanionAd;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class NimbusResponse {
    public Bid bid;
    public CompanionAd[] companionAds;
    public final Map<AdEvent, List<String>> trackers = new EnumMap<>(AdEvent.class);

    public static class Bid {
        public String type;
        public String auction_id;
        public String position;
        public String placement_id;
        public String network;
        public String markup;
        public double bid_raw;
        public int bid_in_cents;
        public int width;
        public int height;
        public int is_interstitial;
        public int is_mraid;
    }

    public String network() {
        return bid == null ? null : bid.network;
    }

    /** The trackers for the event, or null when there are none. */
    public Collection<String> trackersForEvent(AdEvent event) {
        return trackers.get(event);
    }
}
