/*
 * Extends the Unity player activity to pass Android events on to named Unity objects. Launch and
 * new intents are checked for a "pushType" extra, which tells Unity the app was opened from a
 * notification, and a new intent can also mark a notification id as used in preferences. While the
 * activity is resumed, AndroidNotificationBroadcaster.isEnabled is false and shown notifications
 * are cleared; pausing or destroying sets it back to true. Start and window focus changes send the
 * system rotation-lock setting, and results of PermissionUtility's permission request are sent to
 * Unity as one string.
 */
package com.lannora.unityPlugins.entryPoint;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydero.ads.utils.DisplayUtils;
import com.lannora.unityPlugins.R;
import com.lannora.unityPlugins.utils.AndroidMessagesController;
import com.lannora.unityPlugins.utils.AndroidNotificationBroadcaster;
import com.lannora.unityPlugins.utils.PermissionUtility;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class ExtendedUnityPlayerNativeActivity extends UnityPlayerActivity {
    public String lastUDID = null;
    /**
     * Set on each new intent and cleared in onStop. It is static, so every instance shares it.
     */
    static public boolean isNewIntent = false;

    @Override
    protected void onStart() {
        super.onStart();

        applyRotationLock();

        // The values read below are not used any further
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        int sustainedPerformanceMode = prefs.getInt("SustainedPerformanceMode", -1);

        LayoutInflater inflater = LayoutInflater.from(this);

        FrameLayout dialogLayout = (FrameLayout) inflater.inflate(R.layout.custom_dialog_info, null);
        TextView textMsg = dialogLayout.findViewById(R.id.message_dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this exact result code re-reads the current intent and resumes the Unity player.
        // Any other result is left to the superclass.
        if(resultCode == 19191919) {
            processLaunchIntent();
            mUnityPlayer.resume();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Covers the case where the activity is created from a notification tap.
        processLaunchIntent();

    }

    private void processLaunchIntent() {
        Intent intentNotification = getIntent();

        if(intentNotification != null) {
            Bundle extrasNotification = intentNotification.getExtras();
            if(extrasNotification != null) {
                processPushType(extrasNotification);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isNewIntent = true;

        if(intent != null) {
            Bundle extrasNotification = intent.getExtras();
            if(extrasNotification != null) {
                // For Messages Processor
                if(isClassAvailable("com.lannora.unityPlugins.utils.AndroidMessagesController")) {
                    // The class check guards the use of AndroidMessagesController constants. A
                    // missing id defaults to an empty string and skips the flag.
                    String notificationId = extrasNotification.getString(AndroidMessagesController.NOTIFICATION_ID, "");
                    if(!notificationId.isEmpty()) {
                        // Flag this notification id in the preferences
                        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Stored in the activity's own preferences, not the package-named file
                        // opened in onStart. commit writes synchronously before the push type is
                        // handled.
                        editor.putInt(AndroidMessagesController.SINGLE_USE_PREFIX + notificationId, 1);
                        editor.commit();
                    }
                }

                processPushType(extrasNotification);
            }
        }
    }

    private void processPushType(Bundle extrasNotification) {
        CharSequence pushType = extrasNotification.getCharSequence("pushType", "");
        // A missing extra returns the "" default, so only a non-empty push type is sent.
        if(pushType == null || pushType.equals("")) {
            return;
        }

        UnityPlayer.UnitySendMessage("AndroidNotificationsListener", "RegisterOpeningFromNotification", pushType.toString());
    }

    private boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        AndroidNotificationBroadcaster.isEnabled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidNotificationBroadcaster.isEnabled = false;

        // Clears every notification shown by the app once it comes to the foreground.
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(nManager != null) {
            nManager.cancelAll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isNewIntent = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidNotificationBroadcaster.isEnabled = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        applyRotationLock();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only PermissionUtility's request code is handled; other codes go only to the superclass.
        if(requestCode == PermissionUtility.REQUEST_CODE_ASK_PERMISSIONS) {

            String data = "";
            // Builds name-granted pairs, each followed by a comma. E.g. CAMERA granted and
            // WRITE_EXTERNAL_STORAGE denied give
            // "android.permission.CAMERA-true,android.permission.WRITE_EXTERNAL_STORAGE-false,".
            for(int i = 0; i < permissions.length; i++) {
                data += permissions[i] + "-" + (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                if(i < permissions.length) {
                    data += ",";
                }
            }

            // Only the first result is checked. The info dialog appears only on Android M or later
            // when the system says a rationale should be shown for external storage writing,
            // whichever permission came first.
            if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                if(grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {

                        PermissionUtility.showInfoDialogForDeniedPermission(this);
                    }
                }

            }

            // The same string goes to both methods of the permissions listener, and only while a
            // Unity activity is current.
            if(UnityPlayer.currentActivity != null) {

                UnityPlayer.UnitySendMessage("AndroidPermissionsManager", "OnRequestPermissionsResult", data);
                UnityPlayer.UnitySendMessage("AndroidPermissionsManager", "OnRequestPermissionsResultOnDemand", data);
            }
        }
    }

    private void applyRotationLock() {

        // The system auto-rotate setting, 0 when absent, is sent as its decimal string. Each call
        // also sets the audio state to "true".
        final int rotationLock = Settings.System.getInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

        if(UnityPlayer.currentActivity != null) {

            UnityPlayer.UnitySendMessage("OrientationListener", "HandleLockRotation", Integer.toString(rotationLock));
            UnityPlayer.UnitySendMessage("AppAudioHandler", "SetAudioState", "true");
        }
    }

    /**
     * Static, so callers need no activity instance; the answer comes entirely from DisplayUtils.
     */
    public static boolean isTabletDevice() {
        return DisplayUtils.isDeviceTablet();
    }
}
