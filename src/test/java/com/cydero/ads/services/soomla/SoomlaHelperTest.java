/*
 * Checks Soomla init through the bridge: an empty key is reported as not performed, while a key
 * and user ID set up the IronSourceAdQuality singleton with test mode off and consent false.
 */
package com.cydero.ads.services.soomla;

import static com.cydero.ads.UnityMessages.ads;
import static com.cydero.ads.UnityMessages.idle;
import static com.cydero.ads.UnityMessages.launch;
import static com.cydero.ads.UnityMessages.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cydero.ads.utils.NetworkMediatorBridge;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoomlaHelperTest {

    @Test
    public void initAndUserId() {
        launch();
        NetworkMediatorBridge.initSoomla("", null);
        idle(100);
        assertEquals(List.of(ads("HandleSoomlaInitializationNotPerformed", "")), take());

        NetworkMediatorBridge.initSoomla("quality-key", "user-1");
        idle(100);
        assertEquals(List.of(ads("HandleSoomlaInitializationFinished", "")), take());
        // setSoomlaUserId changes this same instance, so the held reference sees user-2.
        IronSourceAdQuality quality = IronSourceAdQuality.getInstance();
        assertEquals("quality-key", quality.appKey);
        assertEquals("user-1", quality.userId);
        assertFalse(quality.config.testMode);
        assertEquals(Boolean.FALSE, quality.userConsent);
        NetworkMediatorBridge.setSoomlaUserId("user-2");
        assertEquals("user-2", quality.userId);
    }
}
