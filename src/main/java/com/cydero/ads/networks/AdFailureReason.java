package com.cydero.ads.networks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Why an ad request or show failed. Every failure that Unity receives is a JSON object of one
 * format: {"reason":"NO_FILL","message":"..."}.
 */
public enum AdFailureReason {
    UNSPECIFIED,
    NO_FILL,
    NETWORK_ERROR,
    MEDIATOR_NOT_INITIALIZED,
    TIMEOUT;

    public static String createJsonString(AdFailureReason reason, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("reason", (reason == null ? UNSPECIFIED : reason).name());
            json.put("message", message == null ? "" : message);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static String createExceptionJsonString(Exception exception) {
        return createJsonString(UNSPECIFIED, String.valueOf(exception));
    }
}
