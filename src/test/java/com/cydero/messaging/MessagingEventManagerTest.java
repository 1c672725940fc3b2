/*
 * Checks that MessagingEventManager.showSystemDialog shows an alert with the requested title and
 * reports to Unity twice with the caller's payload. The first report is OnSystemDialogDisplay,
 * sent as the dialog appears. The second is an event named for the clicked button, sent once the
 * main looper has run. Unity messages are read from UnityPlayer.messages, a shared list of object,
 * method and argument triples, so each round clears it before showing its dialog.
 */
package com.cydero.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagingEventManagerTest {

    @Test
    public void systemDialogReportsItsDisplayAndEachButton() {
        Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class).setup();
        // buttons[i] pairs with events[i]: index 0 clicks the positive button and expects the
        // positive event, index 1 clicks the negative button and expects the negative event.
        int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE };
        String[] events = { "OnSystemDialogPositiveAction", "OnSystemDialogNegativeAction" };

        for (int i = 0; i < buttons.length; i++) {
            UnityPlayer.messages.clear();
            // The payload differs per round ("payload-0", then "payload-1"), so a message left
            // over from the earlier round could not match.
            MessagingEventManager.showSystemDialog("Update", "A new version is out", "Yes", "No", "payload-" + i);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Update", shadowOf(dialog).getTitle().toString());
            // The display report is already the first message before any button is touched.
            assertArrayEquals(new String[] { "CyderoMessagingManager", "OnSystemDialogDisplay", "payload-" + i }, UnityPlayer.messages.get(0));

            dialog.getButton(buttons[i]).performClick();
            // The button's report is only checked after the main looper is drained, so a report
            // posted to the looper is counted.
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly two messages means one display report and one button report, with nothing
            // sent twice.
            assertEquals(2, UnityPlayer.messages.size());
            assertArrayEquals(new String[] { "CyderoMessagingManager", events[i], "payload-" + i }, UnityPlayer.messages.get(1));
        }
    }
}
