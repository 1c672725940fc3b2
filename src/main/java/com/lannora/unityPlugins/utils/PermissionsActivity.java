package com.lannora.unityPlugins.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.lannora.unityPlugins.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class PermissionsActivity extends Activity {
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 12345;
    /**
     * getPreferences is per activity, so a flag written by PermissionUtility from another activity
     * does not count here.
     */
    protected final String INFO_DIALOG_SHOWN = "com.mobilitygames.FrozenPlugins.InfoDialogShown";
    private static PackageInfo packageInfo;
    private AlertDialog infoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // getDecorView installs the window decor if it is not there yet, before any dialog is
            // shown.
            getWindow().getDecorView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check if permissions are enabled
        if (IsSupported()) {
            final SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
            // The info dialog appears only on the first launch on API 23 and up; later launches go
            // straight on.
            boolean infoDialogShown = (settings.getInt(INFO_DIALOG_SHOWN, 0) != 0);

            if (infoDialogShown) {
                nextActivity();
            } else {
                showInfoDialog();
            }
        } else {
            // Permissions not supported, just go next
            nextActivity();
        }
    }

    public static boolean IsSupported() {
        boolean supported = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            supported = true;
        }

        return supported;
    }

    protected void nextActivity() {
        // This activity is not finished here, so it stays on the back stack under the player
        // activity.
        Intent intent = new Intent(this, com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity.class);
        startActivity(intent);
    }

    private void showInfoDialog() {
        // Save the fact we showed it
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        // Saved before showing, so the dialog is not repeated even if the app is killed while it
        // is open.
        editor.putInt(INFO_DIALOG_SHOWN, 1);
        editor.commit();

        infoDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert).create();
        infoDialog.setMessage(getStringResource("permissions_info_text"));
        infoDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getStringResource("permissions_info_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                infoDialog.dismiss();
            }
        });
        infoDialog.setCancelable(false);
        // Every dismissal, including the neutral button, continues to the player activity; the
        // dialog cannot be cancelled otherwise.
        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nextActivity();
            }
        });
        infoDialog.show();
    }

    private String getStringResource(String stringName) {
        // Get the resource in the Unity package if we can find it
        int id = getResources().getIdentifier(stringName, "string", getPackageName());
        if (id == 0) {
            return "";
        } else {
            return (String) getResources().getText(id);
        }
    }

    // With "obbRequired" meta-data and packageHasObb false, a missing storage
    // permission is accepted only while the OBB file is present
    public static boolean hasAllPermissionsGranted(Context context, boolean packageHasObb) {
        // With "obbRequired" set and packageHasObb false, a missing READ_EXTERNAL_STORAGE can be
        // overridden by the OBB file being present, only when no other permission is missing.
        String missedPermission = "";
        boolean permissionsMet = true;

        if (IsSupported()) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (packageInfo.requestedPermissions != null) {
                    for (String p : packageInfo.requestedPermissions) {
                        // The loop stops at the first missing permission other than
                        // READ_EXTERNAL_STORAGE, so later ones are not examined.
                        if (!CheckPermission(context, p)) {
                            if (p.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                missedPermission = p;
                            }

                            permissionsMet = false;
                            if (!p.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                missedPermission = p;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Not much we can do, just ignore the issue
                e.printStackTrace();
            }

            boolean takeObbIntoAccount = false;

            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                // Missing meta-data throws NullPointerException here, which leaves
                // takeObbIntoAccount false.
                takeObbIntoAccount = bundle.getBoolean("obbRequired");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (takeObbIntoAccount && !packageHasObb) {
                // Check if the obb file exists
                String packageName = context.getPackageName();
                File path = Environment.getExternalStorageDirectory();
                File obbPath = new File(path.toString() + "/Android/obb/" + packageName);
                boolean isObbExisting = false;
                try {
                    if (obbPath.exists()) {
                        // Example: versionCode 12 and package com.example.game give <external
                        // storage>/Android/obb/com.example.game/main.12.com.example.game.obb.
                        String obbFileName = obbPath + File.separator + "main." + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
                                + "." + packageName + ".obb";

                        File f = new File(obbFileName);

                        isObbExisting = f.exists();
                    }
                } catch (Exception e) {
                    // Log the error without displaying it
                    e.printStackTrace();
                    isObbExisting = true;
                }

                if (missedPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // The missing permission was what allowed us to access the OBB file
                    // so lets see if the obb is existing or not
                    if (isObbExisting) {
                        permissionsMet = true;
                    } else {
                        permissionsMet = false;
                    }
                }
            }
        }

        return permissionsMet;
    }

    /**
     * Only the main expansion file for the current versionCode is checked; a lookup failure counts
     * as readable.
     */
    public static boolean isObbReadable(Activity activity) {
        // Check if the obb file exists
        String packageName = activity.getPackageName();
        File path = Environment.getExternalStorageDirectory();
        File obbPath = new File(path.toString() + "/Android/obb/" + packageName);

        boolean isObbExisting = false;

        try {
            if (obbPath.exists()) {
                String obbFileName = obbPath + File.separator + "main." + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode
                        + "." + packageName + ".obb";

                File f = new File(obbFileName);

                isObbExisting = f.exists();
            }
        } catch (Exception e) {
            // Log the error without displaying it
            e.printStackTrace();
            isObbExisting = true;
        }

        return isObbExisting;
    }

    public static boolean CheckPermission(Context context, String permission) {
        boolean hasPermission = true;

        if (IsSupported()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                }
            }
        }

        return hasPermission;
    }

    public static boolean MustShowRequestPermissionDialog(Context context, String permission) {
        boolean mustShowDialog = false;

        if (IsSupported() && !CheckPermission(context, permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(((Activity) context).shouldShowRequestPermissionRationale(permission))) {
                // User clicked "never ask again" or the permission is denied and we need to use our dialog
                mustShowDialog = true;
            }
        }
        return mustShowDialog;
    }

    public static void RequestPermissions(Context context, String[] permissions) {
        // Relies on packageInfo set by an earlier hasAllPermissionsGranted call; the permissions
        // argument is not read.
        String[] permissionsList = packageInfo.requestedPermissions;

        String permissionStr = "";
        for (String permission : permissionsList) {
            if (!CheckPermission(context, permission)) {
                permissionStr += permission;
                permissionStr += ";";
            }
        }

        // With nothing missing this is a one-element array holding an empty string, and nothing is
        // requested.
        String[] originalPermissions = permissionStr.split(";");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionStr.isEmpty()) {
            ((Activity) context).requestPermissions(originalPermissions, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * Report format: permissions CAMERA and RECORD_AUDIO with results 0 and -1 give
     * "android.permission.CAMERA-true,android.permission.RECORD_AUDIO-false,", with a trailing
     * comma.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            String report = "";
            for (int i = 0; i < permissions.length; i++) {
                report = report + permissions[i] + "-";
                report = report + (grantResults[i] == PackageManager.PERMISSION_GRANTED);

                if (i < permissions.length) {
                    report = report + ",";
                }
            }

            // Sent only while a Unity activity exists to receive it.
            if (UnityPlayer.currentActivity != null) {
                UnityPlayer.UnitySendMessage("AndroidPermissionsManager", "OnRequestPermissionsResult", report);
            }

            // Check if after this we have our permissions
            if (hasAllPermissionsGranted(PermissionsActivity.this, true)) {
                // Close our alert dialog if needed
                if (infoDialog != null) {
                    infoDialog.dismiss();
                }

                // Just close this to allow the engine to progress
                nextActivity();
            } else {
                // Close since we actually can't continue
                finish();
            }
        }
    }

    // This will disable the back button
    @Override
    public void onBackPressed() {
        // Make sure they cannot skip this
    }
}
