/*
 * Static helpers for Android runtime permissions, called from Unity with the game's activity.
 * IsSupported gates everything on API 23 (M); below that, permissions count as granted and nothing
 * is requested. hasAllPermissionsGranted caches the manifest's PackageInfo in a static field,
 * which RequestPermissions then reads, so it must run first. Requests use
 * REQUEST_CODE_ASK_PERMISSIONS, and the answers arrive in the given activity's
 * onRequestPermissionsResult.
 */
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.lannora.unityPlugins.R;

import java.io.File;

public class PermissionUtility {
    /**
     * Matches the code PermissionsActivity checks in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 12345;
    /**
     * Same key PermissionsActivity reads. Activity.getPreferences is scoped to the activity's
     * class, so only that class sees the flag.
     */
    protected static final String INFO_DIALOG_SHOWN = "com.mobilitygames.FrozenPlugins.InfoDialogShown";
    /**
     * Set by hasAllPermissionsGranted on API 23+; RequestPermissions dereferences it.
     */
    private static PackageInfo packageInfo;
    /**
     * Replaced by each showInfoDialogForDeniedPermission call.
     */
    private static AlertDialog infoDialog;

    public static boolean IsSupported() {
        boolean supported = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            supported = true;
        }

        return supported;
    }

    /**
     * Below API 23 nothing happens. Otherwise a permission not yet granted is requested
     * immediately, and nothing is returned to the caller.
     */
    public static void CheckPermissionUnity(Activity activity, String permission) {
        boolean permissionGranted = true;
        if (IsSupported()) {
            permissionGranted = checkPermission(activity, permission);
            if (!permissionGranted) {
                requestPermissionsRationale(activity, permission);
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so the result is true.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    public static boolean MustShowRequestPermissionDialog(Context context, String permission) {
        boolean mustShowDialog = false;

        if (IsSupported() && !checkPermission(context, permission)) {
            // context must be an Activity here, or the cast throws ClassCastException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(((Activity) context).shouldShowRequestPermissionRationale(permission))) {
                // User clicked "never ask again" or the permission is denied and we need to use our dialog
                mustShowDialog = true;
            }
        }
        return mustShowDialog;
    }

    public static void requestPermissionsRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.shouldShowRequestPermissionRationale(permission);
            // Requests the single permission; the grant results go to this activity's
            // onRequestPermissionsResult.
            activity.requestPermissions(new String[] { permission }, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * Collects every manifest permission not yet granted. For example, missing CAMERA and
     * RECORD_AUDIO give "CAMERA;RECORD_AUDIO;", which split turns into two entries because split
     * drops trailing empty strings.
     */
    public static void RequestPermissions(Context context, String[] permissions) {
        String[] permissionsList = packageInfo.requestedPermissions;

        String permissionStr = "";
        for (String permission : permissionsList) {
            if (!checkPermission(context, permission)) {
                permissionStr += permission;
                permissionStr += ";";
            }
        }

        // When nothing is missing, "".split(";") yields a single empty string, not an empty array,
        // and nothing is requested.
        String[] originalPermissions = permissionStr.split(";");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionStr.isEmpty()) {
            ((Activity) context).requestPermissions(originalPermissions, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public static void showInfoDialogForDeniedPermission(Activity activity) {
        // Save the fact we showed it
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        // commit writes synchronously, so the flag is stored before the dialog appears.
        editor.putInt(INFO_DIALOG_SHOWN, 1);
        editor.commit();

        final Context appContext = activity.getApplicationContext();

        infoDialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog_Alert).create();
        infoDialog.setMessage(getStringResource(activity, "permissions_info_text"));
        infoDialog.setButton(AlertDialog.BUTTON_POSITIVE, getStringResource(activity, "permissions_info_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Open the application details with permissions we may have missed
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", appContext.getPackageName(), null));
                // The activity is started from the application context, which Android only allows
                // with FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(i);
            }
        });

        infoDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getStringResource(activity, "permissions_info_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Close the application since we can't do anything
                activity.finish();
            }
        });

        // With cancel disabled, back and outside touches do nothing, so only the two buttons close
        // the dialog.
        infoDialog.setCancelable(false);
        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        infoDialog.show();
    }

    protected void nextActivity() {
    }

    private static String getStringResource(Activity activity, String stringName) {
        // Get the resource in the Unity package if we can find it
        int id = activity.getResources().getIdentifier(stringName, "string", activity.getPackageName());
        // getIdentifier returns 0 when no string of that name exists in the app package, and the
        // button or message then gets "".
        if (id == 0) {
            return "";
        } else {
            return (String) activity.getResources().getText(id);
        }
    }

    // With "obbRequired" meta-data and packageHasObb false, a missing storage
    // permission is accepted only while the OBB file is present
    public static boolean hasAllPermissionsGranted(Context context, boolean packageHasObb) {
        String missedPermission = "";
        boolean permissionsMet = true;

        if (IsSupported()) {
            // Any failure is swallowed, leaving permissionsMet true and packageInfo as it was
            // before this call.
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (packageInfo.requestedPermissions != null) {
                    // The loop stops at the first missing permission other than
                    // READ_EXTERNAL_STORAGE. The OBB override below applies only when
                    // READ_EXTERNAL_STORAGE is the one permission missing.
                    for (String p : packageInfo.requestedPermissions) {
                        if (!checkPermission(context, p)) {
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
                // Without meta-data, metaData is null; the NullPointerException is caught and
                // takeObbIntoAccount stays false.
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
                        // Builds <external
                        // storage>/Android/obb/<package>/main.<versionCode>.<package>.obb, for
                        // example main.7.com.x.obb for versionCode 7.
                        String obbFileName = obbPath + File.separator + "main." + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
                                + "." + packageName + ".obb";

                        File f = new File(obbFileName);

                        isObbExisting = f.exists();
                    }
                } catch (Exception e) {
                    // Log the error without displaying it
                    e.printStackTrace();
                    // Any failure while checking counts as the OBB being present.
                    isObbExisting = true;
                }

                // The OBB result can only change permissionsMet when READ_EXTERNAL_STORAGE was the
                // recorded miss.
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
}
