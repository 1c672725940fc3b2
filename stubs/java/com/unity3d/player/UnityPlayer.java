/*
 * Stand-in for Unity's UnityPlayer (the Unity engine is not rebuilt here). It keeps every
 * UnitySendMessage call in order, where a test or the start example can read it, and logs it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent to Unity, in order, as { gameObject, method, payload }. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Activity activity) {
    }

    public static void UnitySendMessage(String gameObject, String method, String payload) {
        messages.add(new String[] { gameObject, method, payload });
        Log.i("Unity", gameObject + "." + method + "(" + payload + ")");
    }

    public void resume() {
        Log.i("Unity", "resume");
    }
}
