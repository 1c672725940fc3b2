/*
 * Robolectric tests of PermissionsActivity as the launch screen. On first launch it shows an
 * information dialog and starts ExtendedUnityPlayerNativeActivity only after that dialog's neutral
 * button is pressed; a later launch skips the dialog. Its permission result is sent to Unity as
 * one message, and the player is started only when every result is a grant.
 */
package com.lannora.unityPlugins.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lannora.unityPlugins.R;
import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    @Test
    public void firstLaunchShowsInfoDialogAndItsDismissOpensThePlayer() {
        PermissionsActivity first = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Message and button text come from the library's string resources, so the test compares
        // against getString rather than fixed text.
        assertEquals(first.getString(R.string.permissions_info_text), shadowOf(dialog).getMessage().toString());
        assertEquals(first.getString(R.string.permissions_info_ok), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Nothing is started while the dialog is still up.
        assertNull(shadowOf(first).getNextStartedActivity());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling runs the click that the dialog posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(ExtendedUnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());

        // The shown flag was recorded: a later launch goes straight on without a dialog.
        PermissionsActivity later = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // ShadowDialog keeps every dialog shown during the test, so a count still at one proves
        // the second launch showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(ExtendedUnityPlayerNativeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionResultReportsEveryPermissionAndGoesOnOnlyOnceAllAreGranted() {
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // messages is a static list on UnityPlayer; clearing it makes index 0 this test's first
        // message.
        UnityPlayer.messages.clear();

        activity.onRequestPermissionsResult(12345, new String[] { read, write }, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        // The payload joins permission-result pairs, each ending in a comma. READ granted and
        // WRITE denied give read-true,write-false, sent to OnRequestPermissionsResult on
        // AndroidPermissionsManager. After a denial the activity finishes without starting the
        // player.
        assertArrayEquals(new String[] { "AndroidPermissionsManager", "OnRequestPermissionsResult", read + "-true," + write + "-false," }, UnityPlayer.messages.get(0));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The shadow grants are set too, so the app's actual permission state matches the
        // all-granted result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read, write);
        activity.onRequestPermissionsResult(12345, new String[] { read, write }, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        assertEquals(read + "-true," + write + "-true,", UnityPlayer.messages.get(1)[2]);
        assertEquals(ExtendedUnityPlayerNativeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
