/*
 * Drives the MAX bridge end to end against the SDK test doubles. Each test launches the player
 * activity, initialises MAX, calls NetworkMediatorBridge as Unity would, advances the main looper
 * with idle, and compares the messages gathered by take(). Callbacks arrive only after posted work
 * runs, so each take() that expects new messages follows an idle. Privacy settings live in static
 * fields, so setUp resets them before each test.
 */
package com.cydero.ads.networks.max;

import static com.cydero.ads.UnityMessages.ads;
import static com.cydero.ads.UnityMessages.failure;
import static com.cydero.ads.UnityMessages.idle;
import static com.cydero.ads.UnityMessages.launch;
import static com.cydero.ads.UnityMessages.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.cydero.ads.networks.max.banner.BannerMaxMediator;
import com.cydero.ads.utils.NetworkMediatorBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MaxMediatorTest {
    private Activity activity;

    @Before
    public void setUp() {
        // These static fields outlive a test; null is the unset state that makes the consent
        // status "UNKNOWN".
        AppLovinPrivacySettings.userConsent = null;
        AppLovinPrivacySettings.doNotSell = null;
        // launch() also clears the activity's start messages, so each test's first take() sees
        // only its own events.
        activity = launch();
    }

    /**
     * init posts to the UI thread, and the SDK's callback arrives within 100 ms of looper time,
     * giving exactly one HandleMaxInitializationFinished with an empty payload.
     */
    private void initMax() {
        NetworkMediatorBridge.initMax("device", true, "user-1");
        idle(100);
        assertEquals(List.of(ads("HandleMaxInitializationFinished", "")), take());
    }

    /**
     * Keeps what follows the first '=' of a take() entry, which is the JSON payload, because
     * "AdsEventsListener.Method" contains no '='.
     */
    private static JSONObject payload(String message) throws Exception {
        return new JSONObject(message.substring(message.indexOf('=') + 1));
    }

    /**
     * With the French locale the SDK double reports "FR" after init, while getCountry gives ""
     * before it.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void initAndPrivacy() {
        assertEquals("", NetworkMediatorBridge.getCountry());
        initMax();
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        assertEquals("user-1", sdk.userIdentifier);
        assertEquals("FR", NetworkMediatorBridge.getCountry());
        NetworkMediatorBridge.setUserInfoMax("user-2");
        assertEquals("user-2", sdk.userIdentifier);

        // setUp left consent unset, so the status steps through UNKNOWN, GRANTED and REVOKED.
        assertEquals("UNKNOWN", NetworkMediatorBridge.getGdprConsentStatusMax());
        NetworkMediatorBridge.grantGdprConsentMax();
        assertEquals("GRANTED", NetworkMediatorBridge.getGdprConsentStatusMax());
        NetworkMediatorBridge.revokeGdprConsentMax();
        assertEquals("REVOKED", NetworkMediatorBridge.getGdprConsentStatusMax());
        NetworkMediatorBridge.setDataSharingConsentStatusMax(true);
        assertEquals(Boolean.TRUE, AppLovinPrivacySettings.doNotSell);
    }

    @Test
    public void banner() throws Exception {
        initMax();
        // The layout is set before the load, because loadBanner posts to the UI thread and its
        // listener takes the layout created by this call.
        NetworkMediatorBridge.setBannerLayoutMax(10, 20, 320, 50);
        NetworkMediatorBridge.setBannerPlacementMax("home");
        NetworkMediatorBridge.loadBannerMax("banner-unit", "1.5", true);
        idle(100);
        List<String> ready = take();
        assertEquals(1, ready.size());
        // Only the prefix is compared because the payload comes from a HashMap and its JSON key
        // order is not fixed.
        assertTrue(ready.get(0).startsWith(ads("HandleBannerReady", "")));
        assertEquals("banner-unit", payload(ready.get(0)).getString("ad_unit_id"));
        assertEquals("home", payload(ready.get(0)).getString("placement"));
        assertTrue(NetworkMediatorBridge.isBannerAvailableMax());

        // The layout is private inside the static banner, so it is reached by reflection; both
        // field names must match BannerMaxMediator.
        FrameLayout layout = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(BannerMaxMediator.class, "banner"), "adViewLayout");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // setBannerLayout(10, 20, 320, 50) maps to leftMargin, topMargin, width and height, in
        // that order.
        assertEquals(List.of(10, 20, 320, 50), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        MaxAdView view = (MaxAdView) layout.getChildAt(0);
        assertEquals(Map.of("price_point", "1.5", "adaptive_banner", "true"), view.localExtraParameters);
        // The first load does not show the banner; it stays invisible until showBanner.
        assertEquals(View.INVISIBLE, layout.getVisibility());

        NetworkMediatorBridge.showBannerMax();
        assertEquals(View.VISIBLE, layout.getVisibility());
        view.performClick();
        // Showing sends shown, and a click on the view then sends tapped.
        assertEquals(List.of(ads("HandleBannerShown", ""), ads("HandleBannerTapped", "")), take());

        // A 0.2 s fade followed by 300 ms of idling lets the animation finish; a fade-out ends
        // GONE and a fade-in ends VISIBLE.
        NetworkMediatorBridge.fadeOutBannerMax(0.2f);
        idle(300);
        assertEquals(View.GONE, layout.getVisibility());
        NetworkMediatorBridge.fadeInBannerMax(0.2f);
        idle(300);
        assertEquals(View.VISIBLE, layout.getVisibility());

        // The auto-refresh load 30 s later shows the banner itself.
        idle(30000);
        List<String> refresh = take();
        // The first of the three messages is the refresh's ready, whose payload is not checked;
        // will-show and shown follow because the listener shows a refreshed banner itself.
        assertEquals(3, refresh.size());
        assertEquals(List.of(ads("HandleBannerWillShow", ""), ads("HandleBannerShown", "")), refresh.subList(1, 3));

        // hideBanner destroys the view, so availability drops and the layout ends GONE.
        NetworkMediatorBridge.hideBannerMax();
        assertFalse(NetworkMediatorBridge.isBannerAvailableMax());
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void bannerReloadsLeaveOneViewAShowAfterAFadeOutIsOpaqueAndAFailedRefreshShowsNothing() {
        initMax();
        NetworkMediatorBridge.setBannerLayoutMax(0, 0, 320, 50);
        NetworkMediatorBridge.loadBannerMax("banner-unit", "", false);
        idle(100);
        FrameLayout layout = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(BannerMaxMediator.class, "banner"), "adViewLayout");
        // A second load while a view exists must replace it rather than stack a second view.
        NetworkMediatorBridge.loadBannerMax("banner-unit", "", false);
        idle(100);
        assertEquals(1, layout.getChildCount());
        NetworkMediatorBridge.hideBannerMax();
        // A load after hideBanner builds a new view, and the layout still holds only one.
        NetworkMediatorBridge.loadBannerMax("banner-unit", "", false);
        idle(100);
        assertEquals(1, layout.getChildCount());

        NetworkMediatorBridge.fadeOutBannerMax(0.2f);
        idle(300);
        NetworkMediatorBridge.showBannerMax();
        // A show after a finished fade-out restores full alpha, so the banner is not left
        // transparent.
        assertEquals(1f, layout.getAlpha(), 0f);

        // The refresh 30 s after the load fails with no network; a show then reports nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the network off, the refresh 30 s after the load fails and the listener removes the
        // view.
        idle(30000);
        // Throws away whatever the failed refresh sent, so the next take() holds only what the
        // show sends.
        take();
        NetworkMediatorBridge.showBannerMax();
        assertEquals(List.of(), take());
        assertFalse(NetworkMediatorBridge.isBannerAvailableMax());
    }

    @Test
    public void interstitial() throws Exception {
        initMax();
        NetworkMediatorBridge.loadInterstitialMax("inter-unit", "2.0");
        idle(100);
        List<String> ready = take();
        assertEquals("inter-unit", payload(ready.get(0)).getString("ad_unit_id"));
        assertTrue(ready.get(0).startsWith(ads("HandleInterstitialReady", "")));
        // The availability check passes the same "2.0" that was the second argument of the load.
        assertTrue(NetworkMediatorBridge.isInterstitialAvailableMax("2.0"));

        NetworkMediatorBridge.showInterstitialMax("inter-unit", "level_end");
        // The SDK double shows the ad as a dialog: clicking its text1 view drives tapped, and
        // dismissing it drives finished.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.text1).performClick();
        dialog.dismiss();
        // idle(0) runs the callbacks already posted without moving the clock forward.
        idle(0);
        assertEquals(List.of(ads("HandleInterstitialDidAppear", ""), ads("HandleInterstitialTapped", ""),
                ads("HandleInterstitialFinished", "")), take());
        // A shown interstitial is spent, so it is no longer available.
        assertFalse(NetworkMediatorBridge.isInterstitialAvailableMax("2.0"));
    }

    @Test
    public void rewarded() throws Exception {
        initMax();
        NetworkMediatorBridge.loadRewardedMax("rewarded-unit", "3.0");
        idle(100);
        List<String> ready = take();
        assertTrue(ready.get(0).startsWith(ads("HandleRewardedReady", "")));
        assertTrue(NetworkMediatorBridge.isRewardedAvailableMax("rewarded-unit"));

        NetworkMediatorBridge.showRewardedMax("rewarded-unit", "", "coins");
        // The third show argument reaches the SDK as the ad's custom data.
        assertEquals("coins", MaxRewardedAd.getInstance("rewarded-unit", activity).customData);
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        List<String> shown = take();
        assertEquals(3, shown.size());
        assertEquals(ads("HandleRewardedShown", ""), shown.get(0));
        assertTrue(shown.get(1).startsWith(ads("HandleRewardedReward", "")));
        // The double's reward amount is 0, which arrives in the payload as the string "0".
        assertEquals("0", payload(shown.get(1)).getString("amount"));
        assertEquals(ads("HandleRewardedFinished", ""), shown.get(2));
        assertFalse(NetworkMediatorBridge.isRewardedAvailableMax("rewarded-unit"));
    }

    @Test
    public void loadFailuresCarryTheirReason() {
        // Before initMax the double fails with code -1, which maps to UNSPECIFIED.
        NetworkMediatorBridge.loadInterstitialMax("inter-unit", "");
        idle(100);
        assertEquals(List.of(ads("HandleInterstitialLoadFailed", failure("UNSPECIFIED", "-1: SDK not initialized"))), take());
        initMax();
        // An empty ad unit id fails with code 204, which maps to NO_FILL; the failure is only read
        // in the combined take() below.
        NetworkMediatorBridge.loadRewardedMax("", "");
        idle(100);
        // Dropping the network makes the next load fail with -1000, which maps to NETWORK_ERROR.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NetworkMediatorBridge.loadInterstitialMax("inter-unit", "");
        idle(100);
        // Both failures arrive in call order, each message formatted as "code: message".
        assertEquals(List.of(
                ads("HandleRewardedLoadFailed", failure("NO_FILL", "204: No fill for an empty ad unit id")),
                ads("HandleInterstitialLoadFailed", failure("NETWORK_ERROR", "-1000: No network connection"))), take());
    }
}
