/*
 * Reports the device ringer mode to Unity as "normal", "vibrate", "silent" or "unknown". It does
 * this either on request through getOSRingerMode or by pushing a message through UnitySendMessage
 * each time a ringer-mode-changed broadcast arrives. The static receiver field is the only
 * registration state. Registering while it is set does nothing, and unregistering clears it, so a
 * later register call creates a fresh receiver.
 */
package com.lannora.unityPlugins.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidAppEvents {
    public static AndroidAppEvents instance = null;
    protected static BroadcastReceiver audioManagerEventsReceiver;
    /**
     * Name of the Unity GameObject that receives ringer-change messages; it is set only when a new
     * receiver is created.
     */
    protected static String strAudioEventsGameObjName;
    /**
     * Name of the method called on that GameObject. The two-argument register overload replaces it
     * before registering.
     */
    protected static String strOnAudioMgrEventRingerChanged = "AndroidRingerModeChangedEvent";

    public static String getOSRingerMode()
    {
        AudioManager audio = (AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
        int mode = audio.getRingerMode();

        return getRingerModeName(mode);
    }

    public static void registerAudioMgrEventsHandler(String strHandler, String strEvent)
    {
        // The method name is stored even when a receiver already exists and the call below returns
        // early, so messages from the existing receiver use the new name.
        strOnAudioMgrEventRingerChanged = strEvent;
        registerAudioMgrEventsHandler(strHandler);
    }

    public static void registerAudioMgrEventsHandler(String strHandler) {
        if (audioManagerEventsReceiver != null)
            return;

        strAudioEventsGameObjName = strHandler;
        audioManagerEventsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The mode is re-read from AudioManager through Unity's current activity rather
                // than taken from the intent or the context argument.
                AudioManager audio = (AudioManager) UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
                int mode = audio.getRingerMode();
                String strMode = getRingerModeName(mode);
                UnityPlayer.UnitySendMessage(strAudioEventsGameObjName, strOnAudioMgrEventRingerChanged, strMode);
            }
        };

        IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
        UnityPlayer.currentActivity.registerReceiver(audioManagerEventsReceiver, filter);
    }

    /**
     * Maps an AudioManager ringer constant to its name and logs the known ones; any other value,
     * such as -1, yields "unknown".
     */
    public static String getRingerModeName(int ringerMode){
        String strMode = "unknown";

        switch(ringerMode)
        {
            case AudioManager.RINGER_MODE_NORMAL:
                Log.i("App", "Normal mode");
                strMode = "normal";
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                Log.i("App", "Vibrate mode");
                strMode = "vibrate";
                break;

            case AudioManager.RINGER_MODE_SILENT:
                Log.i("App", "Silent mode");
                strMode = "silent";
                break;

            default:
                strMode = "unknown";
                break;
        }

        return strMode;
    }

    public static void unregisterAudioMgrEventsHandler()
    {
        if (audioManagerEventsReceiver == null)
            return;

        UnityPlayer.currentActivity.unregisterReceiver(audioManagerEventsReceiver);
        // The field is cleared only after unregisterReceiver returns, so if that call throws, the
        // field stays set and a later register call is still ignored.
        audioManagerEventsReceiver = null;
    }
}
