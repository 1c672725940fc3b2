/*
 * Checks the InMobi unified-id bridge. A set id is stored as the email's sha1, and Unity hears
 * success once the main looper runs. After a reset, an empty id reports failure.
 */
package com.cydero.ads.networks.inmobi;

import static com.cydero.ads.UnityMessages.idle;
import static com.cydero.ads.UnityMessages.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydero.ads.utils.NetworkMediatorBridge;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InmobiWrapperTest {

    @Test
    public void unifiedId() {
        // No activity is launched here, so the shared message list is cleared directly instead of
        // through launch().
        UnityPlayer.messages.clear();
        NetworkMediatorBridge.setInmobiUnifiedId("advertising-id");
        assertEquals("advertising-id", InMobiUnifiedIdService.userData.emailId.sha1);
        // The result message only appears after the main looper is idled, so take() must follow
        // idle.
        idle(100);
        assertEquals(List.of("AdsEventsListener.HandleInmobiUnifiedIdSucceeded="), take());

        // The reset clears userData to null, so the empty-id call that follows starts from an
        // unset state.
        NetworkMediatorBridge.resetInmobiUnifiedId();
        assertNull(InMobiUnifiedIdService.userData);
        NetworkMediatorBridge.setInmobiUnifiedId("");
        idle(100);
        assertEquals(List.of("AdsEventsListener.HandleInmobiUnifiedIdFailed="), take());
    }
}
