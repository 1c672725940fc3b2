/*
 * Stand-in for the Tapjoy SDK's Tapjoy entry class (no ad server is rebuilt here). connect answers
 * on the main looper: success for a non-empty SDK key, failure for an empty one. Everything it is
 * given (key, activity, user id, tags, started activity) is kept in public static fields.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Tapjoy {
    static final long LATENCY_MS = 50;

    public static Context context;
    public static String sdkKey;
    public static Hashtable<String, Object> connectFlags;
    public static boolean connected;
    public static Activity activity;
    public static String userId;
    public static final List<String> userTags = new ArrayList<>();
    public static Activity startedActivity;
    /** The placement most recently returned by getPlacement. */
    public static TJPlacement lastPlacement;
    public static final TJPrivacyPolicy privacyPolicy = new TJPrivacyPolicy();

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
        Tapjoy.context = context;
        Tapjoy.sdkKey = sdkKey;
        Tapjoy.connectFlags = flags;
        final boolean success = sdkKey != null && !sdkKey.isEmpty();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                connected = success;
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onConnectSuccess();
                } else {
                    listener.onConnectFailure();
                }
            }
        }, LATENCY_MS);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity activity) {
        Tapjoy.activity = activity;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        lastPlacement = new TJPlacement(placementName, listener);
        return lastPlacement;
    }

    public static void setUserID(String userId) {
        Tapjoy.userId = userId;
    }

    public static void clearUserTags() {
        userTags.clear();
    }

    public static void addUserTag(String tag) {
        userTags.add(tag);
    }

    public static TJPrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public static void onActivityStart(Activity activity) {
        startedActivity = activity;
    }

    public static void onActivityStop(Activity activity) {
        if (startedActivity == activity) {
            startedActivity = null;
        }
    }
}
