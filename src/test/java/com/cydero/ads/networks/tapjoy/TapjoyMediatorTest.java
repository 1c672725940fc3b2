/*
 * Checks the Tapjoy entry points of NetworkMediatorBridge: init, user ID, tags, privacy string,
 * activity lifecycle tracking and the offerwall. The assertions read static fields of
 * com.tapjoy.Tapjoy, which setUp resets before each test. Init and offerwall results arrive as
 * handler messages, read with take after idle advances the looper.
 */
package com.cydero.ads.networks.tapjoy;

import static com.cydero.ads.UnityMessages.ads;
import static com.cydero.ads.UnityMessages.failure;
import static com.cydero.ads.UnityMessages.idle;
import static com.cydero.ads.UnityMessages.launch;
import static com.cydero.ads.UnityMessages.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydero.ads.utils.NetworkMediatorBridge;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Only initAndSetters calls initTapjoy: its lifecycle callbacks are registered once per process,
 * with the application of the first call. The offerwall tests connect the stand-in directly.
 */
@RunWith(RobolectricTestRunner.class)
public class TapjoyMediatorTest {

    @Before
    public void setUp() {
        // Starts each test disconnected with no user, tags or started activity; the offerwall
        // tests set connected themselves.
        Tapjoy.connected = false;
        Tapjoy.userId = null;
        Tapjoy.userTags.clear();
        Tapjoy.startedActivity = null;
        launch();
    }

    @Test
    public void initAndSettersAndLifecycle() {
        // An empty SDK key is reported as not performed.
        NetworkMediatorBridge.initTapjoy("", "user-0", "tag-0");
        idle(100);
        assertEquals(List.of(ads("HandleTapjoyInitializationNotPerformed", "")), take());

        NetworkMediatorBridge.initTapjoy("sdk-key", "user-1", "tag-1");
        // Set before the connection completes: applied with it.
        NetworkMediatorBridge.setUserTagTapjoy("tag-2");
        // The tag reaches Tapjoy.userTags at once; once connected, the list holds only tag-2, not
        // the tag-1 passed to init.
        assertTrue(Tapjoy.userTags.contains("tag-2"));
        idle(100);
        assertEquals(List.of(ads("HandleTapjoyInitializationFinished", "")), take());
        assertEquals("user-1", Tapjoy.userId);
        assertEquals(List.of("tag-2"), Tapjoy.userTags);
        NetworkMediatorBridge.setUserIdTapjoy("user-2");
        assertEquals("user-2", Tapjoy.userId);
        NetworkMediatorBridge.setDataSharingConsentStatusTapjoy("1YNN");
        // The privacy string is passed unchanged to the privacy policy.
        assertEquals("1YNN", Tapjoy.getPrivacyPolicy().usPrivacy);

        // A newly started activity is recorded through the lifecycle callbacks that initTapjoy
        // registered, and stopping it clears the record.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), Tapjoy.startedActivity);
        controller.pause().stop();
        assertNull(Tapjoy.startedActivity);
    }

    @Test
    public void offerwall() {
        Tapjoy.connected = true;
        NetworkMediatorBridge.loadOfferWall("offerwall");
        idle(100);
        assertEquals(List.of(ads("HandleOfferWallReady", "")), take());
        assertTrue(NetworkMediatorBridge.isOfferwallAvailable());

        NetworkMediatorBridge.showOfferWall();
        idle(0);
        // Clicking the placement's offers view and then dismissing its dialog produce tapped and
        // finished after shown.
        Tapjoy.lastPlacement.offersView.performClick();
        Tapjoy.lastPlacement.dialog.dismiss();
        idle(0);
        assertEquals(List.of(ads("HandleOfferWallShown", ""), ads("HandleOfferWallTapped", ""),
                ads("HandleOfferWallFinished", "")), take());
        assertFalse(NetworkMediatorBridge.isOfferwallAvailable());
    }

    @Test
    public void offerwallWithoutConnectionOrContentFails() {
        // Without a connection, load and show both fail at once, with no idle needed.
        NetworkMediatorBridge.loadOfferWall("offerwall");
        NetworkMediatorBridge.showOfferWall();
        assertEquals(List.of(ads("HandleOfferwallLoadFailed", failure("MEDIATOR_NOT_INITIALIZED", "Tapjoy is not connected")),
                ads("HandleOfferWallShowFailed", failure("MEDIATOR_NOT_INITIALIZED", "Tapjoy is not connected"))), take());

        Tapjoy.connected = true;
        // An empty placement name loads without content, which is reported as NO_FILL and leaves
        // nothing available.
        NetworkMediatorBridge.loadOfferWall("");
        idle(100);
        assertEquals(List.of(ads("HandleOfferwallLoadFailed", failure("NO_FILL", "No content available on load success"))), take());
        assertFalse(NetworkMediatorBridge.isOfferwallAvailable());
        // Showing then fails with IllegalStateException text as the message.
        NetworkMediatorBridge.showOfferWall();
        List<String> taken = take();
        assertEquals(1, taken.size());
        assertTrue(taken.get(0).startsWith(ads("HandleOfferWallShowFailed", "{\"reason\":\"UNSPECIFIED\",\"message\":\"java.lang.IllegalStateException")));
    }
}
