/*
 * Checks that dialogs from AndroidMessagesController.ShowMessage report the pressed button as a
 * code string to the object and method given to Init. With an empty neutral text the dialog is an
 * AlertDialog whose negative button carries the first label and whose positive button carries the
 * second. With neutral text it is a dialog with three buttons found by layout id. Codes are 0 and
 * 1 for the first and second buttons, and 2 for the third button or back. Showing a new dialog
 * closes the previous one, which then reports 0.
 */
package com.lannora.unityPlugins.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.lannora.unityPlugins.R;
import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Native dialogs and GetLocaleCountry. */
@RunWith(RobolectricTestRunner.class)
public class AndroidMessagesControllerTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class).setup();
        // Every test gets a player activity and routes reports to
        // MessagesListener.OnButtonPressed; reported() asserts that every message goes there.
        AndroidMessagesController.Init("MessagesListener", "OnButtonPressed");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a dialog as Unity does and starts the message list after it (a dialog it replaced may report first). */
    private static Dialog show(String neutralText) {
        AndroidMessagesController.ShowMessage("Title", "Message", "Play", "Later", neutralText);
        idle();
        UnityPlayer.messages.clear();
        // The latest dialog is the one ShowMessage just created.
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> reported() {
        // The main looper runs first so that reports posted by a click or key are included; only
        // the code argument of each message is kept.
        idle();
        List<String> codes = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            assertEquals("MessagesListener.OnButtonPressed", message[0] + "." + message[1]);
            codes.add(message[2]);
        }
        return codes;
    }

    private static void pressBack(Dialog dialog) {
        // Only the key-down event is dispatched, and the tests show that this alone makes back
        // report its code and close the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void twoButtonDialogReportsThePressedButtonToTheInitObject() {
        // Empty neutral text gives an AlertDialog, so the cast holds.
        AlertDialog alert = (AlertDialog) show("");
        assertTrue(alert.isShowing());
        // "Play", the first label, sits on the negative button and reports "0".
        Button play = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Play", play.getText().toString());

        play.performClick();

        assertEquals(Arrays.asList("0"), reported());
        assertFalse(alert.isShowing());
    }

    @Test
    public void twoButtonDialogSecondButtonAndBackReportTheirCodes() {
        AlertDialog alert = (AlertDialog) show("");
        // "Later", the second label, sits on the positive button and reports "1".
        assertEquals("Later", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("1"), reported());
        assertFalse(alert.isShowing());

        alert = (AlertDialog) show("");
        pressBack(alert);
        // Back in the two-button dialog reports "2", the same code the third button uses in the
        // three-button dialog.
        assertEquals(Arrays.asList("2"), reported());
        assertFalse(alert.isShowing());
    }

    @Test
    public void threeButtonDialogButtonsAndBackReportTheirCodes() {
        // Index i is both the button and its expected code: negative gives 0, positive 1, neutral
        // 2.
        int[] buttons = { R.id.negativeButton, R.id.positiveButton, R.id.neutralButton };
        String[] labels = { "Play", "Later", "Skip" };
        for (int i = 0; i < buttons.length; i++) {
            Dialog dialog = show("Skip");
            Button button = dialog.findViewById(buttons[i]);
            assertEquals(labels[i], button.getText().toString());
            button.performClick();
            assertEquals(Arrays.asList(String.valueOf(i)), reported());
            assertFalse(dialog.isShowing());
        }

        Dialog dialog = show("Skip");
        pressBack(dialog);
        // Back in the three-button dialog also reports "2".
        assertEquals(Arrays.asList("2"), reported());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewDialogClosesThePreviousOne() {
        Dialog custom = show("Skip");
        AlertDialog alert = (AlertDialog) show("");
        // The custom dialog was closed when the alert replaced it; its report was dropped by
        // show().
        assertFalse(custom.isShowing());
        assertTrue(alert.isShowing());

        // ShowMessage is called directly instead of through show(), so the replaced alert's report
        // stays in the list.
        AndroidMessagesController.ShowMessage("Next", "Message", "Play", "Later", "Skip");
        // The replaced alert reports its first button.
        assertEquals(Arrays.asList("0"), reported());
        assertFalse(alert.isShowing());

        // The new dialog still works.
        Dialog next = ShadowDialog.getLatestDialog();
        // Cleared so that only the new dialog's report is counted.
        UnityPlayer.messages.clear();
        next.findViewById(R.id.neutralButton).performClick();
        assertEquals(Arrays.asList("2"), reported());
        assertFalse(next.isShowing());
    }

    @Test
    public void localeCountryIsTheDefaultLocaleCountry() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.ITALY);
            // With the default locale set to Italy, the country is "IT".
            assertEquals("IT", AndroidMessagesController.GetLocaleCountry());
        } finally {
            // The default locale is process-wide, so it is restored even if the assert fails.
            Locale.setDefault(before);
        }
    }
}
