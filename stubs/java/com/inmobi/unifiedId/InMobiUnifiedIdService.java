/*
 * Stand-in for the InMobi SDK's InMobiUnifiedIdService (no id server is rebuilt here). push keeps
 * the user data (a null model cannot be pushed: SdkNotInitializedException); reset drops it.
 * fetchUnifiedIds answers on the main looper with an id derived from the pushed sha1 value, or
 * with an Error when nothing usable was pushed.
 */
package com.inmobi.unifiedId;

import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.exceptions.SdkNotInitializedException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class InMobiUnifiedIdService {
    private static final long LATENCY_MS = 50;

    /** The user data last pushed; null before any push and after reset. */
    public static volatile InMobiUserDataModel userData;

    public static void reset() throws SdkNotInitializedException {
        userData = null;
    }

    public static void push(InMobiUserDataModel model) throws SdkNotInitializedException {
        if (model == null) {
            throw new SdkNotInitializedException("No user data to push");
        }
        userData = model;
    }

    public static void fetchUnifiedIds(final InMobiUnifiedIdInterface callback) throws SdkNotInitializedException {
        final InMobiUserDataModel model = userData;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String sha1 = model == null || model.emailId == null ? null : model.emailId.sha1;
                if (sha1 == null || sha1.isEmpty()) {
                    callback.onFetchCompleted(null, new Error("No user data pushed"));
                    return;
                }
                try {
                    JSONObject ids = new JSONObject();
                    ids.put("uid", UUID.nameUUIDFromBytes(sha1.getBytes(StandardCharsets.UTF_8)).toString());
                    callback.onFetchCompleted(ids, null);
                } catch (JSONException e) {
                    callback.onFetchCompleted(null, new Error(e));
                }
            }
        }, LATENCY_MS);
    }
}
