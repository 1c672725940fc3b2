/*
 * Tests that RefreshingNimbusAd answers its ad getters from the bid of its current response field.
 * Before any response they give empty strings, zeros, null and false. Companion ads come from the
 * request it was built with, before and after a response.
 */
package com.valtator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtator.render.AdEvent;
import com.valtator.render.CompanionAd;
import com.valtator.request.NimbusRequest;
import com.valtator.request.NimbusResponse;

import org.junit.Test;

import java.util.List;

public class RefreshingNimbusAdTest {

    @Test
    public void valuesOfTheCurrentResponseEmptyBeforeOne() {
        NimbusRequest request = NimbusRequest.forInterstitialAd("position");
        // A single end card is set on the request; the test checks it is returned both before and
        // after a response.
        CompanionAd[] endCard = { CompanionAd.end(320, 480) };
        request.setCompanionAds(endCard);
        RefreshingNimbusAd ad = new RefreshingNimbusAd(request, 20, null);
        assertEquals(List.of("", "", ""), List.of(ad.type(), ad.markup(), ad.network()));
        assertNull(ad.placementId());
        assertEquals(List.of(0, 0, 0), List.of(ad.width(), ad.height(), ad.bidInCents()));
        assertFalse(ad.isInterstitial());
        assertNull(ad.trackersForEvent(AdEvent.IMPRESSION));
        assertArrayEquals(endCard, ad.companionAds());

        NimbusResponse response = new NimbusResponse();
        response.bid = new NimbusResponse.Bid();
        response.bid.type = "video";
        response.bid.markup = "<VAST/>";
        response.bid.network = "nimbus";
        response.bid.placement_id = "placement";
        response.bid.width = 320;
        response.bid.height = 480;
        response.bid.bid_in_cents = 125;
        // is_interstitial is an int flag; 1 reads as true.
        response.bid.is_interstitial = 1;
        response.trackers.put(AdEvent.IMPRESSION, List.of("impression-url"));
        // response is assigned directly rather than fetched, and the getters read it when called.
        ad.response = response;
        assertEquals(List.of("video", "<VAST/>", "nimbus", "placement"), List.of(ad.type(), ad.markup(), ad.network(), ad.placementId()));
        assertEquals(List.of(320, 480, 125), List.of(ad.width(), ad.height(), ad.bidInCents()));
        assertTrue(ad.isInterstitial());
        assertEquals(List.of("impression-url"), ad.trackersForEvent(AdEvent.IMPRESSION));
        assertArrayEquals(endCard, ad.companionAds());
    }

    @Test
    public void mraidAndInterstitialAreReadFromTheirOwnBidFields() {
        RefreshingNimbusAd ad = new RefreshingNimbusAd(NimbusRequest.forInterstitialAd("position"), 20, null);
        ad.response = new NimbusResponse();
        ad.response.bid = new NimbusResponse.Bid();
        ad.response.bid.is_mraid = 1;
        assertTrue(ad.isMraid());
        // is_interstitial stays at its default 0, so isInterstitial is false even with is_mraid
        // set: the two flags come from separate fields.
        assertFalse(ad.isInterstitial());
    }
}
