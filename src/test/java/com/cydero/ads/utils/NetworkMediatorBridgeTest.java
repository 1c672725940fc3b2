/*
 * Checks how NetworkMediatorBridge handles mediators that are absent or that throw. Loads of
 * absent mediators report a MEDIATOR_NOT_INITIALIZED load failure, while their other calls stay
 * silent. Queries fall back to a value per return type, and an exception inside a present
 * mediator's load becomes an UNSPECIFIED load failure carrying the exception text.
 * UnityPlayer.messages is cleared before each test, so take sees only that test's messages.
 */
package com.cydero.ads.utils;

import static com.cydero.ads.UnityMessages.ads;
import static com.cydero.ads.UnityMessages.failure;
import static com.cydero.ads.UnityMessages.idle;
import static com.cydero.ads.UnityMessages.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMediatorBridgeTest {
    /**
     * Expected failure payloads; each message names the SDK that is missing.
     */
    private static final String AMAZON_ABSENT = failure("MEDIATOR_NOT_INITIALIZED", "Cydero Amazon SDK not present");
    private static final String NIMBUS_ABSENT = failure("MEDIATOR_NOT_INITIALIZED", "Cydero Nimbus SDK not present");

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
    }

    @Test
    public void loadsOfMediatorsNotShippedReportNotPresent() {
        // The AmazonMax loads report to the plain load-failed handlers with the Amazon text, and
        // the AmazonNimbus loads to the Rtb handlers with the Nimbus text.
        NetworkMediatorBridge.loadBannerAmazonMax("unit", "1.0", true);
        NetworkMediatorBridge.loadInterstitialAmazonMax("unit", "1.0");
        NetworkMediatorBridge.loadRewardedAmazonMax("unit", "5", "1.0");
        NetworkMediatorBridge.loadInterstitialAmazonNimbus("unit", "1.0", 5f);
        NetworkMediatorBridge.loadRewardedAmazonNimbus("unit", "5", 1f);
        assertEquals(List.of(ads("HandleBannerLoadFailed", AMAZON_ABSENT), ads("HandleInterstitialLoadFailed", AMAZON_ABSENT),
                ads("HandleRewardedLoadFailed", AMAZON_ABSENT), ads("HandleInterstitialRtbLoadFailed", NIMBUS_ABSENT),
                ads("HandleRewardedRtbLoadFailed", NIMBUS_ABSENT)), take());
    }

    @Test
    public void otherCallsOfAbsentMediatorsAreSilentAndQueriesFallBack() {
        assertFalse(NetworkMediatorBridge.existsAmazonNimbusMediator());
        NetworkMediatorBridge.initAmazonNimbus("app", true);
        NetworkMediatorBridge.setDataSharingConsentStatusAmazonNimbus("1YNN");
        NetworkMediatorBridge.setBannerLayoutAmazonMax(320, 50, 0, 0, 0, 0);
        NetworkMediatorBridge.hideBannerAmazonMax();
        assertEquals(List.of(), take());

        // A present mediator whose call fails (no Unity activity yet) gives the type's fallback.
        UnityPlayer.currentActivity = null;
        // The fallback is -1 for int queries and the empty string for string queries.
        assertEquals(-1, NetworkMediatorBridge.getDisplayWidth());
        assertEquals(-1, NetworkMediatorBridge.getDisplayHeight());
        assertEquals("", NetworkMediatorBridge.getCountry());
        assertEquals(List.of(), take());
    }

    @Test
    public void aLoadThatThrowsReportsTheExceptionToItsLoadFailedHandler() throws Exception {
        // An activity without a context makes each load throw inside the mediator.
        UnityPlayer.currentActivity = new Activity();
        NetworkMediatorBridge.loadBannerMax("unit", "1.0", false);
        NetworkMediatorBridge.loadInterstitialMax("unit", "1.0");
        NetworkMediatorBridge.loadRewardedMax("unit", "1.0");
        NetworkMediatorBridge.loadInterstitialNimbus("position", 1f);
        NetworkMediatorBridge.loadRewardedNimbus("position", 1f);
        idle(0);
        // The order of the five reports is not asserted, so the handler prefixes are sorted before
        // comparing.
        List<String> handlers = new ArrayList<>();
        for (String message : take()) {
            // The prefix runs up to and including the first '=', matching ads(method, ""), as the
            // comparison below relies on.
            String prefix = message.substring(0, message.indexOf('=') + 1);
            handlers.add(prefix);
            JSONObject json = new JSONObject(message.substring(prefix.length()));
            assertEquals("UNSPECIFIED", json.getString("reason"));
            assertTrue(json.getString("message"), json.getString("message").startsWith("java.lang.NullPointerException"));
        }
        Collections.sort(handlers);
        assertEquals(List.of(ads("HandleBannerLoadFailed", ""), ads("HandleInterstitialLoadFailed", ""),
                ads("HandleInterstitialRtbLoadFailed", ""), ads("HandleRewardedLoadFailed", ""),
                ads("HandleRewardedRtbLoadFailed", "")), handlers);
    }
}
