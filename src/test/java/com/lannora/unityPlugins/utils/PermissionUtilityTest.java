/*
 * Robolectric tests that run one set of permission checks against both PermissionUtility and
 * PermissionsActivity through the Checks interface, so each expectation is asserted for each
 * class. Grants and rationale answers are set on the shadow application and package manager before
 * each call. Requests are read back from the shadow activity. Other tests cover the OBB excuse for
 * a missing READ, CheckPermissionUnity, and the rationale dialog of
 * ExtendedUnityPlayerNativeActivity.
 */
package com.lannora.unityPlugins.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** PermissionUtility and the same statics of PermissionsActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilityTest {
    /**
     * The two storage permissions whose grant and rationale state the tests set; the expected
     * requests name only these.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Mirrors the three statics that both classes offer, so a single test body can loop over
     * UTILITY and LAUNCHER and expect the same behaviour from each.
     */
    private interface Checks {
        boolean allGranted(Context context, boolean packageHasObb);

        boolean mustShowDialog(Context context, String permission);

        void request(Context context, String[] permissions);
    }

    private static final Checks UTILITY = new Checks() {
        public boolean allGranted(Context c, boolean obb) { return PermissionUtility.hasAllPermissionsGranted(c, obb); }
        public boolean mustShowDialog(Context c, String p) { return PermissionUtility.MustShowRequestPermissionDialog(c, p); }
        public void request(Context c, String[] p) { PermissionUtility.RequestPermissions(c, p); }
    };

    private static final Checks LAUNCHER = new Checks() {
        public boolean allGranted(Context c, boolean obb) { return PermissionsActivity.hasAllPermissionsGranted(c, obb); }
        public boolean mustShowDialog(Context c, String p) { return PermissionsActivity.MustShowRequestPermissionDialog(c, p); }
        public void request(Context c, String[] p) { PermissionsActivity.RequestPermissions(c, p); }
    };

    /**
     * Robolectric's application; its shadow holds the permission grants that the code under test
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checksAndRequestsTheManifestPermissionsStillMissing() {
        // Grants are set again at the top of each pass because the first pass grants READ at its
        // end and the shadow application keeps that state.
        for (Checks checks : new Checks[] { UTILITY, LAUNCHER }) {
            // A fresh activity per pass keeps getLastRequestedPermission from returning the
            // previous pass's request.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            shadowOf(app).denyPermissions(READ);
            shadowOf(app).grantPermissions(WRITE);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);

            assertFalse(checks.allGranted(activity, true));
            // With READ denied and no rationale to show, a dialog is expected. A granted
            // permission (WRITE) gives false, and so does READ once its rationale flag is turned
            // on.
            assertTrue(checks.mustShowDialog(activity, READ));
            assertFalse(checks.mustShowDialog(activity, WRITE));
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
            assertFalse(checks.mustShowDialog(activity, READ));

            // An empty array is passed, yet the expected request holds READ alone with code 12345,
            // so the request is expected to name the permissions still missing rather than the
            // argument.
            checks.request(activity, new String[0]);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(12345, request.requestCode);
            assertArrayEquals(new String[] { READ }, request.requestedPermissions);

            shadowOf(app).grantPermissions(READ);
            // Once READ is granted both storage permissions are held, and the check passes even
            // with packageHasObb true.
            assertTrue(checks.allGranted(activity, true));
        }
    }

    @Test
    public void obbRequiredAcceptsAMissingReadPermissionOnlyWhileTheMainObbExists() throws Exception {
        // Putting obbRequired in the application's meta-data, through the shadow's mutable package
        // info, is what lets a missing READ be excused.
        Bundle metaData = new Bundle();
        metaData.putBoolean("obbRequired", true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        String packageName = app.getPackageName();
        // Expected main OBB path: for package a.b it is Android/obb/a.b/main.1.a.b.obb under
        // external storage.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName + "/main.1." + packageName + ".obb");
        // One activity serves both passes, since this test reads no requests from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        for (Checks checks : new Checks[] { UTILITY, LAUNCHER }) {
            // Deletes the file made in the previous pass, so each pass starts with no OBB.
            obb.delete();
            shadowOf(app).denyPermissions(READ);
            shadowOf(app).grantPermissions(WRITE);
            assertFalse(checks.allGranted(activity, false));
            assertFalse(PermissionsActivity.isObbReadable(activity));

            // Parent folders must exist before createNewFile, which otherwise throws; the
            // assertTrue also confirms the file was new.
            obb.getParentFile().mkdirs();
            assertTrue(obb.createNewFile());
            assertTrue(checks.allGranted(activity, false));
            assertTrue(PermissionsActivity.isObbReadable(activity));
            // An app that says it has its OBB, or a missing permission other than READ, is not excused.
            assertFalse(checks.allGranted(activity, true));
            shadowOf(app).denyPermissions(WRITE);
            // WRITE is now denied. READ is granted next while WRITE stays denied, so both steps
            // still fail.
            assertFalse(checks.allGranted(activity, false));
            shadowOf(app).grantPermissions(READ);
            assertFalse(checks.allGranted(activity, false));
        }
    }

    @Test
    public void checkPermissionUnityRequestsOnlyAMissingPermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(WRITE);
        // WRITE is already granted, so no request is expected at all.
        PermissionUtility.CheckPermissionUnity(activity, WRITE);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).denyPermissions(READ);
        // A denied READ yields a request for that permission alone, with code 12345.
        PermissionUtility.CheckPermissionUnity(activity, READ);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12345, request.requestCode);
        assertArrayEquals(new String[] { READ }, request.requestedPermissions);
    }

    @Test
    public void rationaleDialogsPositiveButtonOpensTheAppsDetailsSettings() {
        ExtendedUnityPlayerNativeActivity activity = Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class).setup().get();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // A WRITE denial with its rationale flag true is expected to bring up an AlertDialog.
        activity.onRequestPermissionsResult(12345, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The framework AlertDialog passes a button click to its handler as a message, so the main
        // looper is idled to run the listener before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package: URI naming this app, so the settings screen opens on its details.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
