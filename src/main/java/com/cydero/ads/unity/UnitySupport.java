package com.cydero.ads.unity;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls Unity through reflection so the library builds without Unity classes on the classpath.
 */
public class UnitySupport {
    private static final String TAG = UnitySupport.class.getCanonicalName();

    private static boolean isUnity = false;

    private static Method unitySendMessageMethod;

    static {
        try {
            // Check UnityPlayer class is available to verify we're running in Unity environment
            isUnity = Class.forName("com.unity3d.player.UnityPlayer") != null;
        } catch (Exception ignore) {
        }
    }

    // For supporting call UnityPlayer.UnitySendMessage from SDK without having the full unity game build in the classpath
    public static void invokeSendMessage(String gameObjectName, String methodName, String eventJson) {
        try {
            // Cached after the first successful lookup. Concurrent first calls may each resolve
            // it, and all get the same method.
            if (unitySendMessageMethod == null) {
                unitySendMessageMethod = Class.forName("com.unity3d.player.UnityPlayer").getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
            }
            // The target is null because UnitySendMessage is static.
            unitySendMessageMethod.invoke(null, gameObjectName, methodName, eventJson);
        } catch (ClassNotFoundException cnfe) {
            Log.e(TAG, "Failed to find UnityPlayer class - can't support Unity in this environment");
        } catch (Exception e) {
            Log.e(TAG, "Failed to send message to UnityPlayer", e);
        }
    }

    public static void invokeSendMessage(String methodName, String eventJson) {
        // Every event goes to the game object named "AdsEventsListener", which must exist in the
        // Unity scene.
        invokeSendMessage("AdsEventsListener", methodName, eventJson);
    }
}
