package com.cydero.ads.networks.tapjoy.offerwall;

import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.unity3d.player.UnityPlayer;

/**
 * Only the most recent placement is kept; each load replaces it.
 */
public class OfferwallTapjoyMediator {

    private static TJPlacement offerWallPlacement;

    /**
     * Request offer wall content for the given placement.
     *
     * @param placementName TapJoy Placement ID. It represents a placement where custom content is displayed.
     */
    public static void loadOfferWall(final String placementName) {
        try {
            // The connection started by TapjoyMediator.init must have succeeded. Otherwise no
            // request is made and MEDIATOR_NOT_INITIALIZED is reported.
            boolean isTapjoyClientInitialized = Tapjoy.isConnected();

            if (isTapjoyClientInitialized) {
                final TJPlacementListener listener = new OfferwallAdListener();

                // Tapjoy gets the current Unity activity before the placement is created.
                Tapjoy.setActivity(UnityPlayer.currentActivity);
                // Every load creates a new listener and placement, dropping the previous one.
                offerWallPlacement = Tapjoy.getPlacement(placementName, listener);

                // Request content for the placement
                offerWallPlacement.requestContent();
            } else {
                String message = "Tapjoy is not connected";
                String jsonString = AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, message);
                UnitySupport.invokeSendMessage(UnityHandler.OfferwallLoadFailed.getMethodName(), jsonString);
            }
        } catch (Exception e) {
            // Any exception, including one from requestContent, is reported as a load failure
            // carrying the exception details.
            UnitySupport.invokeSendMessage(UnityHandler.OfferwallLoadFailed.getMethodName(), AdFailureReason.createExceptionJsonString(e));
        }
    }

    /**
     * @return A boolean indicates whether content for the offer wall placement is ready to be shown to user.
     */
    public static boolean isOfferwallAvailable() {
        // Returns false before any load and while the latest placement has no ready content.
        return offerWallPlacement != null && offerWallPlacement.isContentReady();
    }

    /**
     * Display the offer wall
     */
    public static void showOfferWall() {
        try {
            boolean isTapjoyClientInitialized = Tapjoy.isConnected();
            if (isTapjoyClientInitialized) {
                // Called before any load, offerWallPlacement is null. The resulting exception is
                // caught and reported as a show failure.
                offerWallPlacement.showContent();
            } else {
                String message = "Tapjoy is not connected";
                String jsonString = AdFailureReason.createJsonString(AdFailureReason.MEDIATOR_NOT_INITIALIZED, message);
                UnitySupport.invokeSendMessage(UnityHandler.OfferWallShowFailed.getMethodName(), jsonString);
            }
        } catch (Exception e) {
            UnitySupport.invokeSendMessage(UnityHandler.OfferWallShowFailed.getMethodName(), AdFailureReason.createExceptionJsonString(e));
        }
    }
}
