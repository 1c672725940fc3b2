package com.cydero.unity;

import com.unity3d.player.UnityPlayer;

/**
 * Hands events to Unity through UnitySendMessage, in the order they are added.
 */
public class PendingEventManager {
    public static synchronized void addEventsForUnity(String gameObject, String method, String payload) {
        UnityPlayer.UnitySendMessage(gameObject, method, payload);
    }
}
