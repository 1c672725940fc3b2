/*
 * Logs the app's heap figures in whole megabytes, together with the ActivityManager memory
 * classes. The Runtime is fetched once and cached; the ActivityManager is looked up again on every
 * call.
 */
package com.lannora.unityPlugins.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class HeapControlTest {

    private static Runtime runtime;
    private static ActivityManager activityManager;

    private static long totalMemory, freeMemory, maxMemory;

    public static void getHeapInfo(Activity activity) {
        if (runtime == null) {
            runtime = Runtime.getRuntime();
        }

        activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer division truncates, so 268435456 bytes gives 268435456 / 1024 / 1024 = 256.
        maxMemory = (runtime.maxMemory() / 1024) / 1024;
        totalMemory = (runtime.totalMemory() / 1024) / 1024;
        freeMemory = (runtime.freeMemory() / 1024) / 1024;
        Log.d("HEAPMEMORY","Runtime Max Memory = " + maxMemory +
                "\nRuntime Total Memory = " + totalMemory +
                "\nRuntime Free Memory = " + freeMemory +
                "\nMemory Class = " + activityManager.getMemoryClass() +
                "\nLarge Memory Class = " + activityManager.getLargeMemoryClass()
        );
    }

    public static void raiseHeapMemory () {
    }

    public static void raiseHeapMemoryWarning() {
    }
}
