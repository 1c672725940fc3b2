package com.cydero.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the ad tests: the player activity as Unity's, the main looper, Unity's messages. */
public final class UnityMessages {
    private UnityMessages() {
    }

    /** Starts the player activity (it becomes UnityPlayer.currentActivity) and forgets its start messages. */
    public static Activity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtendedUnityPlayerNativeActivity.class);
        Activity activity = Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class, intent).setup().get();
        UnityPlayer.messages.clear();
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The messages sent since the last take, as "object.method=payload"; then forgets them. */
    public static List<String> take() {
        List<String> taken = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                taken.add(message[0] + "." + message[1] + "=" + message[2]);
            }
            UnityPlayer.messages.clear();
        }
        return taken;
    }

    /** One message to the ads listener, as take() lists it. */
    public static String ads(String method, String payload) {
        return "AdsEventsListener." + method + "=" + payload;
    }

    /** The failure JSON Unity receives. */
    public static String failure(String reason, String message) {
        return "{\"reason\":\"" + reason + "\",\"message\":\"" + message + "\"}";
    }
}
