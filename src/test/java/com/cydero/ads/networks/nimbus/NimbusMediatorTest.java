/*
 * Exercises the Nimbus paths of NetworkMediatorBridge under Robolectric: each test calls the
 * bridge's static entry points, advances the main looper with idle, and checks the handler
 * messages returned by take, which tests also call just to discard earlier messages. Some tests
 * also check view state and SDK fields, read directly or by reflection. The SDK fields, stored ads
 * and load time-outs are static, so setUp resets them before each test. Most tests call initNimbus
 * first; the failure test relies on the uninitialized state to get NOT_INITIALIZED.
 */
package com.cydero.ads.networks.nimbus;

import static com.cydero.ads.UnityMessages.ads;
import static com.cydero.ads.UnityMessages.failure;
import static com.cydero.ads.UnityMessages.idle;
import static com.cydero.ads.UnityMessages.launch;
import static com.cydero.ads.UnityMessages.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydero.ads.networks.nimbus.banner.NimbusBannerMediator;
import com.cydero.ads.networks.nimbus.interstitial.NimbusInterstitialMediator;
import com.cydero.ads.networks.nimbus.rewarded.NimbusRewardedMediator;
import com.cydero.ads.utils.DisplayUtils;
import com.cydero.ads.utils.NetworkMediatorBridge;
import com.valtator.Nimbus;
import com.valtator.NimbusAdManager;
import com.valtator.render.BlockingAdRenderer;
import com.valtator.render.CompanionAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class NimbusMediatorTest {
    /**
     * Kept from launch so the failure test can finish it and make rendering fail.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Clears SDK state an earlier test in the same sandbox may have set, so values such as
        // testMode being true come only from this test's init.
        Nimbus.publisherKey = null;
        Nimbus.testMode = false;
        Nimbus.usPrivacyString = null;
        NimbusAdManager.user = null;
        activity = launch();
        // Drops ads stored by a previous test, so availability checks start false.
        NetworkMediatorBridge.dismissInterstitialNimbus();
        NetworkMediatorBridge.dismissRewardedNimbus();
        // Restores the 5 s load time-outs, because timeOut lowers them to 0.01 s and the setting
        // stays in static state.
        NetworkMediatorBridge.setNimbusInterstitialLoadTimeOut(5);
        NetworkMediatorBridge.setNimbusRewardedLoadTimeOut(5);
    }

    /**
     * Initializes with a non-empty publisher key and test mode on, and asserts that the finished
     * notice is the only message produced.
     */
    private static void initNimbus() {
        NetworkMediatorBridge.initNimbus("publisher", "api-key", true);
        assertEquals(List.of(ads("HandleNimbusInitializationFinished", "")), take());
    }

    /** The payload of the only message taken, which goes to method. */
    private static JSONObject only(String method) throws Exception {
        List<String> taken = take();
        // Fails if no message or several messages were queued; the message text is the prefix
        // ads(method, "") followed by a JSON payload, so removing the prefix leaves the JSON.
        assertEquals(taken.toString(), 1, taken.size());
        assertTrue(taken.get(0), taken.get(0).startsWith(ads(method, "")));
        return new JSONObject(taken.get(0).substring(ads(method, "").length()));
    }

    /**
     * Returns the first child of the dialog's content frame, which the tests click to produce a
     * tap event.
     */
    private static View content(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initAndConsent() {
        // An empty publisher key is reported as not performed instead of initializing; the valid
        // init that follows then sets the key fields and test mode.
        NetworkMediatorBridge.initNimbus("", "api-key", false);
        assertEquals(List.of(ads("HandleNimbusInitializationNotPerformed", "")), take());
        initNimbus();
        assertEquals("publisher", Nimbus.publisherKey);
        assertEquals("api-key", Nimbus.apiKey);
        assertTrue(Nimbus.testMode);
        // setUp left NimbusAdManager.user null, so this check also shows that a user object exists
        // after init and consent.
        NetworkMediatorBridge.setNimbusGdprConsent(true);
        assertEquals(Boolean.TRUE, NimbusAdManager.user.gdprDidConsent);
        // The data sharing string is passed unchanged to Nimbus.usPrivacyString.
        NetworkMediatorBridge.setDataSharingConsentStatusNimbus("1YNN");
        assertEquals("1YNN", Nimbus.usPrivacyString);
    }

    @Test
    public void banner() throws Exception {
        initNimbus();
        // The arguments map to left margin, top margin, width and height in that order: (0, 30,
        // 320, 50) gives leftMargin 0, topMargin 30, width 320, height 50.
        NetworkMediatorBridge.setBannerLayoutNimbus(0, 30, 320, 50);
        NetworkMediatorBridge.loadBannerNimbus("banner-position");
        // Lets the load and render finish; the ready message comes first, followed by will-show
        // and then shown.
        idle(100);
        List<String> taken = take();
        JSONObject ready = new JSONObject(taken.get(0).substring(ads("HandleBannerRtbReady", "").length()));
        assertEquals("nimbus", ready.getString("network"));
        assertEquals(List.of(ads("HandleBannerWillShow", ""), ads("HandleBannerShown", "")), taken.subList(1, 3));

        // The mediator's static viewGroup is the container that setBannerLayoutNimbus positions
        // and that fades and hides act on.
        ViewGroup container = ReflectionHelpers.getStaticField(NimbusBannerMediator.class, "viewGroup");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(List.of(0, 30, 320, 50), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(View.VISIBLE, container.getVisibility());
        // A click on the last child, the most recently added view, is what yields
        // HandleBannerTapped.
        container.getChildAt(container.getChildCount() - 1).performClick();
        idle(0);
        assertEquals(List.of(ads("HandleBannerTapped", "")), take());

        // A 0.2 s fade lasts 200 ms, so idling 300 ms lets it end; a faded-out banner ends GONE,
        // not merely transparent.
        NetworkMediatorBridge.fadeOutBannerNimbus(0.2f);
        idle(300);
        assertEquals(View.GONE, container.getVisibility());
        NetworkMediatorBridge.fadeInBannerNimbus(0.2f);
        idle(300);
        assertEquals(View.VISIBLE, container.getVisibility());

        // The rendered banner stopped its timer: no time-out follows.
        idle(21000);
        // Hiding sends no message, so the empty take also shows the 21 s wait produced none.
        NetworkMediatorBridge.hideBannerNimbus();
        idle(0);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(List.of(), take());
    }

    @Test
    public void bannerHiddenBeforeItsCallbacksIsNotShownAndANewLoadShows() {
        initNimbus();
        NetworkMediatorBridge.setBannerLayoutNimbus(0, 0, 320, 50);
        NetworkMediatorBridge.loadBannerNimbus("banner-position");
        // The hide comes before any idle, so the load's callbacks arrive after it and must be
        // ignored.
        NetworkMediatorBridge.hideBannerNimbus();
        idle(21000);
        // Neither shown nor failed by its time-out once hidden.
        String afterHide = take().toString();
        assertFalse(afterHide, afterHide.contains("HandleBannerShown") || afterHide.contains("HandleBannerRtbFailed"));

        // A fresh load after such a hide must still display, so the hide does not block later
        // loads; its shown message is the last one taken.
        NetworkMediatorBridge.loadBannerNimbus("banner-position");
        idle(100);
        List<String> taken = take();
        assertEquals(ads("HandleBannerShown", ""), taken.get(taken.size() - 1));
        // Leaves no banner showing in the static container for later tests.
        NetworkMediatorBridge.hideBannerNimbus();
    }

    @Test
    public void aBannerLoadedAfterAFadeOutAndAHideIsOpaque() {
        initNimbus();
        NetworkMediatorBridge.setBannerLayoutNimbus(0, 0, 320, 50);
        NetworkMediatorBridge.loadBannerNimbus("banner-position");
        idle(100);
        NetworkMediatorBridge.fadeOutBannerNimbus(0.2f);
        idle(300);
        NetworkMediatorBridge.hideBannerNimbus();
        NetworkMediatorBridge.loadBannerNimbus("banner-position");
        idle(100);
        ViewGroup container = ReflectionHelpers.getStaticField(NimbusBannerMediator.class, "viewGroup");
        assertEquals(View.VISIBLE, container.getVisibility());
        // A delta of 0 means the alpha must be exactly 1.
        assertEquals(1f, container.getAlpha(), 0f);
        NetworkMediatorBridge.hideBannerNimbus();
    }

    @Test
    public void interstitial() throws Exception {
        initNimbus();
        // The delay is passed in seconds and stored on BlockingAdRenderer in milliseconds: 1.5
        // becomes 1500.
        NetworkMediatorBridge.setNimbusInterstitialCloseButtonDelay(1.5);
        // The second argument is the bid, reported back as the string bid_raw "2.5".
        NetworkMediatorBridge.loadInterstitialNimbus("interstitial-position", 2.5f);
        idle(100);
        assertEquals("2.5", only("HandleInterstitialRtbReady").getString("bid_raw"));
        assertTrue(NetworkMediatorBridge.isInterstitialAvailableNimbus());

        NetworkMediatorBridge.showInterstitialNimbus();
        assertEquals(1500, BlockingAdRenderer.closeButtonDelay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(0);
        content(dialog).performClick();
        // One second after the tap the dialog is still open, so tapping does not close it; the
        // test dismisses it itself.
        idle(1000);
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        idle(0);
        assertEquals(List.of(ads("HandleInterstitialDidAppear", ""), ads("HandleInterstitialTapped", ""),
                ads("HandleInterstitialFinished", "")), take());
        // Finishing consumes the ad, so nothing is available until the next load.
        assertFalse(NetworkMediatorBridge.isInterstitialAvailableNimbus());

        NetworkMediatorBridge.loadInterstitialNimbus("interstitial-position", 2.5f);
        idle(100);
        assertTrue(NetworkMediatorBridge.isInterstitialAvailableNimbus());
        // Drops a loaded ad that was never shown.
        NetworkMediatorBridge.dismissInterstitialNimbus();
        assertFalse(NetworkMediatorBridge.isInterstitialAvailableNimbus());
    }

    @Test
    public void rewardedGrantsTheRewardOnCompletion() throws Exception {
        initNimbus();
        // 0.5 s becomes 500 ms on the renderer.
        NetworkMediatorBridge.setNimbusRewardedCloseButtonDelay(0.5);
        NetworkMediatorBridge.loadRewardedNimbus("rewarded-position", 1.25f);
        idle(100);
        assertEquals("1.25", only("HandleRewardedRtbReady").getString("bid_raw"));
        assertTrue(NetworkMediatorBridge.isRewardedAvailableNimbus());

        NetworkMediatorBridge.showRewardedNimbus();
        assertEquals(500, BlockingAdRenderer.closeButtonDelay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(0);
        content(dialog).performClick();
        idle(1000);
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        idle(0);
        // Unlike the interstitial, a completed rewarded ad adds HandleRewardedReward before
        // Finished.
        assertEquals(List.of(ads("HandleRewardedShown", ""), ads("HandleRewardedTapped", ""),
                ads("HandleRewardedReward", ""), ads("HandleRewardedFinished", "")), take());
        assertFalse(NetworkMediatorBridge.isRewardedAvailableNimbus());
    }

    /**
     * Reads the first element of the mediator's static nimbusEndCard array, which a load fills,
     * and returns its width and height.
     */
    private static List<Integer> endCardSize(Class<?> mediator) {
        CompanionAd endCard = ReflectionHelpers.<CompanionAd[]>getStaticField(mediator, "nimbusEndCard")[0];
        return List.of(endCard.width, endCard.height);
    }

    /**
     * On an 800 by 1280 dp display the interstitial end card still gets the phone size 320 by 480,
     * and the rewarded card must match it.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-port-xhdpi")
    public void onATabletTheRewardedEndCardIsTheInterstitialsPhoneSize() {
        // DisplayUtils keeps its first device type for the sandbox: forget it while on a tablet.
        ReflectionHelpers.setStaticField(DisplayUtils.class, "isDeviceTablet", null);
        try {
            assertTrue(DisplayUtils.isDeviceTablet());
            // No initNimbus here: the load calls fill the end cards even though the SDK is not
            // initialized.
            NetworkMediatorBridge.loadInterstitialNimbus("position", 1f);
            NetworkMediatorBridge.loadRewardedNimbus("position", 1f);
            assertEquals(List.of(320, 480), endCardSize(NimbusInterstitialMediator.class));
            assertEquals(endCardSize(NimbusInterstitialMediator.class), endCardSize(NimbusRewardedMediator.class));
        } finally {
            // Resetting in finally makes the next test compute the device type for its own
            // display, even after a failed assertion.
            ReflectionHelpers.setStaticField(DisplayUtils.class, "isDeviceTablet", null);
        }
    }

    /**
     * Shared check for interstitial and rewarded ads. The first load succeeds and stores an ad.
     * The time-out is then cut to 0.01 s, so later responses come too late, and the failure
     * message names the timer and the seconds, as in "NIMBUS_INTERSTITIAL_TIMER timed out after
     * 0.01 s".
     */
    private static void timeOut(Runnable setTinyTimeOut, Consumer<String> load, BooleanSupplier available,
                                String failed, String timer) {
        load.accept("position");
        idle(100);
        // Discards the ready message of the first load.
        take();
        assertTrue(available.getAsBoolean());
        // 0.01 s is far below the 100 ms idled next, so the timer fires before the response is
        // handled.
        setTinyTimeOut.run();
        String timedOut = ads(failed, failure("TIMEOUT", timer + " timed out after 0.01 s"));
        // The late response is neither reported nor stored; the stored one is cleared.
        load.accept("position");
        idle(100);
        assertEquals(List.of(timedOut), take());
        assertFalse(available.getAsBoolean());
        // A late error is dropped too.
        load.accept("");
        idle(100);
        assertEquals(List.of(timedOut), take());
    }

    @Test
    public void timeOutsDropLateResponsesAndEventsAndClearTheAd() {
        initNimbus();
        // timeOut leaves this time-out at 0.01 s; setUp restores it before the next test.
        timeOut(() -> NetworkMediatorBridge.setNimbusInterstitialLoadTimeOut(0.01),
                position -> NetworkMediatorBridge.loadInterstitialNimbus(position, 1f),
                NetworkMediatorBridge::isInterstitialAvailableNimbus, "HandleInterstitialRtbLoadFailed", "NIMBUS_INTERSTITIAL_TIMER");
        timeOut(() -> NetworkMediatorBridge.setNimbusRewardedLoadTimeOut(0.01),
                position -> NetworkMediatorBridge.loadRewardedNimbus(position, 1f),
                NetworkMediatorBridge::isRewardedAvailableNimbus, "HandleRewardedRtbLoadFailed", "NIMBUS_REWARDED_TIMER");
    }

    @Test
    public void requestErrorsAreLoadFailuresAndOtherErrorsShowFailuresThatClearTheAd() {
        // Before initNimbus, each of the three loads fails as a load failure with NOT_INITIALIZED,
        // reported in call order.
        NetworkMediatorBridge.loadBannerNimbus("position");
        NetworkMediatorBridge.loadInterstitialNimbus("position", 1f);
        NetworkMediatorBridge.loadRewardedNimbus("position", 1f);
        idle(100);
        assertEquals(List.of(ads("HandleBannerRtbFailed", failure("UNSPECIFIED", "NOT_INITIALIZED")),
                ads("HandleInterstitialRtbLoadFailed", failure("UNSPECIFIED", "NOT_INITIALIZED")),
                ads("HandleRewardedRtbLoadFailed", failure("UNSPECIFIED", "NOT_INITIALIZED"))), take());

        initNimbus();
        NetworkMediatorBridge.loadInterstitialNimbus("position", 1f);
        NetworkMediatorBridge.loadRewardedNimbus("position", 1f);
        idle(100);
        take();
        // An empty position gets no bid, a load failure that leaves the previously loaded ad in
        // place, as the availability checks show.
        NetworkMediatorBridge.loadInterstitialNimbus("", 1f);
        NetworkMediatorBridge.loadRewardedNimbus("", 1f);
        idle(100);
        assertEquals(List.of(ads("HandleInterstitialRtbLoadFailed", failure("NO_FILL", "NO_BID")),
                ads("HandleRewardedRtbLoadFailed", failure("NO_FILL", "NO_BID"))), take());
        assertTrue(NetworkMediatorBridge.isInterstitialAvailableNimbus());
        assertTrue(NetworkMediatorBridge.isRewardedAvailableNimbus());

        // Rendering fails in a finishing activity.
        activity.finish();
        // A show that cannot render reports a show failure, and that failure clears the stored ad.
        NetworkMediatorBridge.showInterstitialNimbus();
        NetworkMediatorBridge.showRewardedNimbus();
        idle(0);
        assertEquals(List.of(ads("HandleInterstitialShowFailed", failure("UNSPECIFIED", "RENDERER_ERROR")),
                ads("HandleRewardedShowFailed", failure("UNSPECIFIED", "RENDERER_ERROR"))), take());
        assertFalse(NetworkMediatorBridge.isInterstitialAvailableNimbus());
        assertFalse(NetworkMediatorBridge.isRewardedAvailableNimbus());
    }

    @Test
    public void showBeforeAnyLoadFails() throws Exception {
        initNimbus();
        // With nothing loaded, show throws inside the mediator, and the exception text becomes the
        // message of the show-failed event.
        NetworkMediatorBridge.showInterstitialNimbus();
        assertTrue(only("HandleInterstitialShowFailed").getString("message").startsWith("java.lang.NullPointerException"));
        NetworkMediatorBridge.showRewardedNimbus();
        assertTrue(only("HandleRewardedShowFailed").getString("message").startsWith("java.lang.NullPointerException"));
    }
}
