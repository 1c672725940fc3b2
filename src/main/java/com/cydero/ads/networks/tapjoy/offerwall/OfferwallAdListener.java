/*
 * Turns the Tapjoy placement callbacks for the offer wall into Unity messages, sent through
 * UnitySupport to handler names taken from UnityHandler. Load failures carry a JSON reason from
 * AdFailureReason: NO_FILL when a successful request has no content, or whatever
 * TapjoyMediator.createJsonString builds from the TJError. Ready, show, dismiss and click events
 * send an empty payload, and purchase and reward requests send nothing.
 */
package com.cydero.ads.networks.tapjoy.offerwall;

import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.networks.tapjoy.TapjoyMediator;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class OfferwallAdListener implements TJPlacementListener {

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        // A successful request with content sends nothing here; readiness is reported separately
        // by onContentReady.
        if (!tjPlacement.isContentAvailable()) {
            // Request succeeded but a content is not available for a view. Let Unity know about that no fill.
            String message = "No content available on load success";
            String jsonString = AdFailureReason.createJsonString(AdFailureReason.NO_FILL, message);

            UnitySupport.invokeSendMessage(UnityHandler.OfferwallLoadFailed.getMethodName(), jsonString);
        }
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        // TapjoyMediator maps any error, null included, to UNSPECIFIED and adds "code: message"
        // only when the error is non-null.
        String jsonString = TapjoyMediator.createJsonString(tjError);
        UnitySupport.invokeSendMessage(UnityHandler.OfferwallLoadFailed.getMethodName(), jsonString);
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        UnitySupport.invokeSendMessage(UnityHandler.OfferwallReady.getMethodName(), "");
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        UnitySupport.invokeSendMessage(UnityHandler.OfferwallShown.getMethodName(), "");
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        // Dismissal of the wall is what Unity receives as the finished event.
        UnitySupport.invokeSendMessage(UnityHandler.OfferwallFinished.getMethodName(), "");
    }

    /**
     * Left empty, so purchase requests never reach Unity.
     */
    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
    }

    /**
     * Left empty as well, so reward requests raise no Unity message.
     */
    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
    }

    @Override
    public void onClick(TJPlacement tjPlacement) {
        UnitySupport.invokeSendMessage(UnityHandler.OfferwallTapped.getMethodName(), "");
    }
}
