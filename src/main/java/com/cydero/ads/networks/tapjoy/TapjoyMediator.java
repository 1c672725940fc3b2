package com.cydero.ads.networks.tapjoy;

import android.app.Activity;

import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.Tapjoy;
import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;

/**
 * Registered as activity lifecycle callbacks, this forwards only start and stop to Tapjoy. All
 * other callbacks keep the inherited behaviour.
 */
public class TapjoyMediator extends EmptyActivityLifecycleCallbacks {

    private static String userId;
    private static String userTag;
    private static TapjoyMediator lifecycleCallbacks;

    /**
     * @param sdkKey  Tapjoy SDK key
     * @param userId  User id passed to Tapjoy once connected
     * @param userTag User tag passed to Tapjoy once connected
     */
    public static void init(String sdkKey, String userId, String userTag) {
        try {
            // The listener reads these fields, not the parameters. A setUserId or setUserTag call
            // made before the connection completes therefore wins over the values passed here.
            TapjoyMediator.userId = userId;
            TapjoyMediator.userTag = userTag;

            // One instance forwards the activities' start and stop to Tapjoy.
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new TapjoyMediator();
                UnityPlayer.currentActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }

            // Success and failure both reach Unity later through this listener. Only an exception
            // thrown synchronously is reported from the catch below.
            Tapjoy.connect(UnityPlayer.currentActivity, sdkKey, new Hashtable<>(), new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    // Apply the stored user values once the connection is established
                    setUserId(TapjoyMediator.userId);
                    setUserTag(TapjoyMediator.userTag);
                    UnitySupport.invokeSendMessage(UnityHandler.TapjoyInitSuccess.getMethodName(), "");
                }

                @Override
                public void onConnectFailure() {
                    UnitySupport.invokeSendMessage(UnityHandler.TapjoyInitFailure.getMethodName(), "");
                }
            });
        } catch (Exception ignore) {
            UnitySupport.invokeSendMessage(UnityHandler.TapjoyInitFailure.getMethodName(), "");
        }
    }

    /**
     * Marking consent status in Tapjoy SDK, specifically using US Privacy string for Tapjoy
     *
     * @param usDataPrivacyString US Privacy string
     */
    public static void setDataSharingConsentStatus(String usDataPrivacyString) {
        Tapjoy.getPrivacyPolicy().setUSPrivacy(usDataPrivacyString);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Tapjoy.onActivityStop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Tapjoy.onActivityStart(activity);
    }

    /**
     * Generates a Json string from the given error parameters
     *
     * @param error The error
     * @return a Json string contains information describing the error
     */
    public static String createJsonString(TJError error) {
        AdFailureReason failureReason = getFailureReason(error);
        // A null error gives an empty description; otherwise the format is "code: message". For
        // example, code 5 with message "timeout" gives "5: timeout".
        String errorDescription = error == null ? "" : error.code + ": " + error.message;

        return AdFailureReason.createJsonString(failureReason, errorDescription);
    }

    private static AdFailureReason getFailureReason(TJError error) {
        // A null error maps to UNSPECIFIED.
        if (error == null) {
            return AdFailureReason.UNSPECIFIED;
        }

        return AdFailureReason.UNSPECIFIED;
    }

    /**
     * Sets the user id for Tapjoy.
     */
    public static void setUserId(String userId) {
        // Also stored so that init's connect listener applies this value when the connection
        // completes.
        TapjoyMediator.userId = userId;
        Tapjoy.setUserID(userId);
    }

    /**
     * Sets the user tag for Tapjoy, replacing any previously set tags.
     */
    public static void setUserTag(String userTag) {
        TapjoyMediator.userTag = userTag;
        // Clearing first leaves exactly one tag, so repeated calls replace the tag rather than add
        // to it.
        Tapjoy.clearUserTags();
        Tapjoy.addUserTag(userTag);
    }
}
