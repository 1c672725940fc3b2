/*
 * Runs InMobi unified-ID operations and reports each outcome to Unity. It does this by sending a
 * success or failure method name, with an empty payload, to the AdsEventsListener game object.
 * setUnifiedId resets, then pushes a user-data model built from the given id, then fetches the
 * status. Each step catches SdkNotInitializedException and reports a failure in its place.
 */
package com.cydero.ads.networks.inmobi;

import androidx.annotation.Nullable;

import com.inmobi.ads.exceptions.SdkNotInitializedException;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.inmobi.unifiedId.InMobiUserDataModel;
import com.inmobi.unifiedId.InMobiUserDataTypes;
import com.cydero.ads.unity.UnitySupport;

import org.json.JSONObject;

public class InmobiWrapper {
    private static final String unityManagingGameObjectName = "AdsEventsListener";

    private static final String managingMethodNameInmobiUnifiedIdSucceeded = "HandleInmobiUnifiedIdSucceeded";
    private static final String managingMethodNameInmobiUnifiedIdFailed = "HandleInmobiUnifiedIdFailed";

    public static void resetUnifiedId() {
        try {
            InMobiUnifiedIdService.reset();
        } catch (SdkNotInitializedException e) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInmobiUnifiedIdFailed, "");
        }
    }

    public static void setUnifiedId(String advertisingId) {
        // A failed reset is reported, but it does not stop the push below, so one call can send
        // the failure message more than once.
        resetUnifiedId();
        // The id is set through the data type's sha1 setter, and the model then carries that data
        // type as its emailId entry.
        InMobiUserDataTypes dataTypeEmailId = new InMobiUserDataTypes.Builder().sha1(advertisingId).build();
        InMobiUserDataModel userDataModel = new InMobiUserDataModel.Builder().emailId(dataTypeEmailId).build();
        try {
            InMobiUnifiedIdService.push(userDataModel);
            // The status is fetched only after the push returns without an exception.
            getUnifiedIdStatus();
        } catch (SdkNotInitializedException e) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInmobiUnifiedIdFailed, "");
        }
    }

    public static void getUnifiedIdStatus() {
        try {
            InMobiUnifiedIdService.fetchUnifiedIds(new InMobiUnifiedIdInterface() {
                @Override
                public void onFetchCompleted(@Nullable JSONObject unifiedIds, @Nullable Error error) {
                    // Only the presence of an error decides which message is sent. The returned
                    // ids are not forwarded, and both messages carry an empty string.
                    if (error != null) {
                        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInmobiUnifiedIdFailed, "");
                    } else {
                        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInmobiUnifiedIdSucceeded, "");
                    }
                }
            });
        } catch (SdkNotInitializedException e) {
            UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInmobiUnifiedIdFailed, "");
        }
    }
}
