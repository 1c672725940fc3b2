/*
 * Drives ExtendedUnityPlayerNativeActivity through its lifecycle with Robolectric and checks what
 * it sends to Unity and what it changes. At launch it sends the accelerometer rotation setting and
 * the audio state, and it sends the pushType extra when there is one. Resuming clears posted
 * notifications and turns AndroidNotificationBroadcaster off, and pausing turns it back on. An
 * activity result resends the launch push type, and a new intent with a notification id is flagged
 * in preferences. Permission results for request code 12345 are reported to two methods and may
 * show a rationale dialog. methods() flattens each message to "object.method=argument" for
 * comparison.
 */
package com.lannora.unityPlugins.entryPoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lannora.unityPlugins.R;
import com.lannora.unityPlugins.utils.AndroidNotificationBroadcaster;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtendedUnityPlayerNativeActivityTest {

    @Before
    public void clearMessages() {
        // UnityPlayer.messages is static and shared, so each test starts from an empty list.
        UnityPlayer.messages.clear();
    }

    private static List<String> methods() {
        List<String> methods = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            methods.add(message[0] + "." + message[1] + "=" + message[2]);
        }
        return methods;
    }

    /**
     * Builds an explicit intent for the player, adds pushType only when it is non-null, and runs
     * setup, which creates, starts and resumes the activity.
     */
    private static ActivityController<ExtendedUnityPlayerNativeActivity> launch(String pushType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtendedUnityPlayerNativeActivity.class);
        if (pushType != null) {
            intent.putExtra("pushType", pushType);
        }
        return Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class, intent).setup();
    }

    @Test
    public void launchSendsRotationAudioAndPushType() {
        // With the system setting ACCELEROMETER_ROTATION at 1, launch must send
        // HandleLockRotation=1; the next test does not set it and expects 0.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        launch("daily_reward");

        List<String> methods = methods();
        // The flattened message list is the failure text, so a failure shows what was actually
        // sent.
        assertTrue(methods.toString(), methods.contains("OrientationListener.HandleLockRotation=1"));
        assertTrue(methods.contains("AppAudioHandler.SetAudioState=true"));
        assertTrue(methods.contains("AndroidNotificationsListener.RegisterOpeningFromNotification=daily_reward"));
    }

    @Test
    public void launchWithoutPushTypeSendsNoOpening() {
        launch(null);

        List<String> methods = methods();
        assertTrue(methods.contains("OrientationListener.HandleLockRotation=0"));
        // The whole joined list is searched, so no message of any object may carry
        // RegisterOpeningFromNotification.
        assertFalse(methods.toString().contains("RegisterOpeningFromNotification"));
    }

    @Test
    public void resumeCancelsNotificationsAndDisablesBroadcasterUntilPause() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 3 is posted before launch; after the launch has resumed the activity, none
        // remain.
        manager.notify(3, new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build());

        ActivityController<ExtendedUnityPlayerNativeActivity> controller = launch(null);
        assertFalse(AndroidNotificationBroadcaster.isEnabled);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // The broadcaster flag follows the lifecycle: on after pause, off again after resume, and
        // on after the final pause, stop and destroy.
        controller.pause();
        assertTrue(AndroidNotificationBroadcaster.isEnabled);
        controller.resume();
        assertFalse(AndroidNotificationBroadcaster.isEnabled);
        controller.pause().stop().destroy();
        assertTrue(AndroidNotificationBroadcaster.isEnabled);
    }

    @Test
    public void activityResultResendsTheLaunchPushType() {
        ExtendedUnityPlayerNativeActivity activity = launch("gift").get();
        // Launch messages are cleared so that only what the activity result sends is checked.
        UnityPlayer.messages.clear();

        // With these codes and no data, the first message must be the push type given at launch,
        // "gift".
        activity.onActivityResult(1, 19191919, null);

        assertArrayEquals(new String[] { "AndroidNotificationsListener", "RegisterOpeningFromNotification", "gift" }, UnityPlayer.messages.get(0));
    }

    @Test
    public void newIntentWithNotificationIdFlagsItInThePlayerPreferences() {
        ActivityController<ExtendedUnityPlayerNativeActivity> controller = launch(null);

        // The id "weekly" must appear in the activity's private preferences as the key
        // "com.genera.messagescontroller.weekly" with the value 1.
        controller.newIntent(new Intent().putExtra("com.genera.messagescontroller.notificationId", "weekly"));

        assertEquals(1, controller.get().getPreferences(Context.MODE_PRIVATE).getInt("com.genera.messagescontroller.weekly", 0));
    }

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    @Test
    public void permissionResultReportsEveryPermissionAndAFirstDenialShowsTheRationale() {
        ExtendedUnityPlayerNativeActivity activity = launch(null).get();
        // The rationale flag is raised for write-storage; the dialog asserted below depends on it.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        UnityPlayer.messages.clear();

        // 12345 is the request code whose results are reported; READ is denied and CAMERA granted.
        activity.onRequestPermissionsResult(12345, new String[] { READ, CAMERA }, new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED });

        // Report format: each permission name, then "-false" if denied or "-true" if granted, then
        // a comma, with a trailing comma after the last.
        String report = READ + "-false," + CAMERA + "-true,";
        List<String> methods = methods();
        // Exactly two messages: the same report goes to OnRequestPermissionsResult and to
        // OnRequestPermissionsResultOnDemand.
        assertEquals(2, methods.size());
        assertTrue(methods.contains("AndroidPermissionsManager.OnRequestPermissionsResult=" + report));
        assertTrue(methods.contains("AndroidPermissionsManager.OnRequestPermissionsResultOnDemand=" + report));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // The rationale dialog shows the permissions_info_text string resource.
        assertEquals(activity.getString(R.string.permissions_info_text), shadowOf(rationale).getMessage().toString());
    }

    @Test
    public void otherRequestCodesAndUnexplainedDenialsShowNoDialog() {
        ExtendedUnityPlayerNativeActivity activity = launch(null).get();
        UnityPlayer.messages.clear();
        String[] permissions = { READ };
        int[] denied = { PackageManager.PERMISSION_DENIED };

        // A different request code sends nothing at all.
        activity.onRequestPermissionsResult(1, permissions, denied);
        assertTrue(UnityPlayer.messages.isEmpty());

        activity.onRequestPermissionsResult(12345, permissions, denied);
        assertTrue(methods().contains("AndroidPermissionsManager.OnRequestPermissionsResult=" + READ + "-false,"));
        // A denial without the rationale flag is still reported, but no dialog is shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
