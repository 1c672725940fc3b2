/*
 * Checks ringer-mode support in AndroidAppEvents. getOSRingerMode returns the current AudioManager
 * mode as a lowercase word. After registerAudioMgrEventsHandler, each ringer-mode-changed
 * broadcast sends the new mode to the given object and method, until
 * unregisterAudioMgrEventsHandler stops this. Broadcasts are delivered through the main looper, so
 * it is drained before each count.
 */
package com.lannora.unityPlugins.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppEventsTest {

    @Test
    public void ringerModeIsReadAndEachChangeIsSentUntilUnregistered() {
        Activity activity = Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // RINGER_MODE_SILENT must read back as "silent".
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertEquals("silent", AndroidAppEvents.getOSRingerMode());

        AndroidAppEvents.registerAudioMgrEventsHandler("AudioListener", "OnRingerChanged");
        // Cleared after registering, so only messages caused by the change are counted.
        UnityPlayer.messages.clear();
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Changing the mode alone does not send a broadcast here, so the test sends the change
        // action itself and expects exactly one message.
        activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UnityPlayer.messages.size());
        // The message carries the new mode, "vibrate", to the object and method passed at
        // registration.
        assertArrayEquals(new String[] { "AudioListener", "OnRingerChanged", "vibrate" }, UnityPlayer.messages.get(0));

        AndroidAppEvents.unregisterAudioMgrEventsHandler();
        activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one message: the broadcast after unregistering added nothing.
        assertEquals(1, UnityPlayer.messages.size());
    }
}
