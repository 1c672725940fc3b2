/*
 * Runs the request and render cycle for a Nimbus rewarded video from Unity through static state.
 * loadRewarded builds a video request with a floor, duration limits, optional APS parameters and a
 * fullscreen end card, then sends it with a new listener. That listener stores the response
 * through setNimbusResponse. showRewarded then renders the response with the same listener
 * attached, so completion and close events reach Unity. dismissRewarded clears the per-ad state.
 * The config setters change static values that are read on the next load or show.
 */
package com.cydero.ads.networks.nimbus.rewarded;

import com.valtator.render.AdController;
import com.valtator.render.BlockingAdRenderer;
import com.valtator.render.CompanionAd;
import com.valtator.render.Renderer;
import com.valtator.request.NimbusRequest;
import com.valtator.request.NimbusResponse;
import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.networks.nimbus.NimbusMediator;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.cydero.ads.utils.CreativeUtils;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

public class NimbusRewardedMediator {

    /**
     * Holds the controller of the ad currently shown; cleared on dismiss.
     */
    private static AdController nimbusAdController = null;
    /**
     * Set by the listener on response; a non-null value means a rewarded ad can be shown.
     */
    private static NimbusResponse nimbusResponse = null;
    /**
     * Created at load time and reattached to the response at show time.
     */
    private static CompanionAd[] nimbusEndCard = null;
    /**
     * One instance serves the request and the render, so its timeout state carries over into the
     * ad's events.
     */
    private static NimbusRewardedAdListener rewardedAdListener = null;

    /**
     * Milliseconds; the default of 5000 is a 5 second delay.
     */
    private static double closeButtonDelayMillis = 5000;
    /**
     * Together with the minimum, sent as the video duration range of the next request, in seconds.
     */
    private static int maxVideoDurationSeconds = 30;
    private static int minVideoDurationSeconds = 15;
    /**
     * Seconds, handed to the listener's timer on each load.
     */
    private static double loadTimeOutSeconds = 5;

    public static void setNimbusResponse(NimbusResponse nimbusResponse){
        NimbusRewardedMediator.nimbusResponse = nimbusResponse;
    }

    public static void loadRewarded(final String placementId, final float floorPrice){
        // With null, no APS parameters are added.
        loadRewarded(placementId, floorPrice, null);
    }

    public static void loadRewarded(final String placementId, final float floorPrice, final List<Map<String, List<String>>> amazonParams){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NimbusRequest nimbusRequest = NimbusRequest.forRewardedVideo(placementId);
                    if(amazonParams != null)
                        nimbusRequest.builder().impression().apsParams(amazonParams);

                    nimbusEndCard = NimbusMediator.createEndCard(
                            CreativeUtils.getFullscreenPhoneWidth(),
                            CreativeUtils.getFullscreenPhoneHeight()
                    );

                    // The end card, sized to the fullscreen phone dimensions above, is attached to
                    // the request.
                    nimbusRequest.setCompanionAds(nimbusEndCard);
                    // Only the video impression gets a floor, since this request is for rewarded
                    // video.
                    nimbusRequest.builder().impression().video().bidFloor(floorPrice);
                    // The minimum goes first; the order of the two values is not checked.
                    nimbusRequest.builder().impression().video().duration(minVideoDurationSeconds, maxVideoDurationSeconds);

                    // Replaces any earlier listener; its timer uses the timeout value current at
                    // this call.
                    rewardedAdListener = new NimbusRewardedAdListener(loadTimeOutSeconds);
                    NimbusMediator.getNimbusAdManager().makeRequest(
                            UnityPlayer.currentActivity,
                            nimbusRequest,
                            rewardedAdListener
                    );
                } catch (Exception exp){
                    // Errors while building or sending the request are reported as RTB load
                    // failures.
                    UnitySupport.invokeSendMessage(UnityHandler.RewardedRtbLoadFailed.getMethodName(), AdFailureReason.createExceptionJsonString(exp));
                }
            }
        });
    }

    public static boolean isRewardedAvailable(){
        // Stays true from the response until a timeout, DESTROYED event, render error or
        // dismissRewarded clears it.
        return  nimbusResponse != null;
    }

    public static void showRewarded(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Renderer settings are static, so they are applied before each show; for
                    // example 2.5 s becomes 2500.0 and then 2500 ms.
                    BlockingAdRenderer.setCloseButtonDelay((int)closeButtonDelayMillis);
                    BlockingAdRenderer.setDismissOnComplete(false);

                    // A show with no stored response throws here and is caught below as a show
                    // failure.
                    nimbusResponse.companionAds = nimbusEndCard;
                    nimbusAdController = Renderer.loadBlockingAd(nimbusResponse, UnityPlayer.currentActivity);
                    nimbusAdController.setVolume(100);
                    // Attached before start so the LOADED, COMPLETED and DESTROYED events reach
                    // the listener.
                    nimbusAdController.listeners().add(rewardedAdListener);
                    nimbusAdController.start();
                } catch (Exception exp){
                    UnitySupport.invokeSendMessage(UnityHandler.RewardedShowFailed.getMethodName(), AdFailureReason.createExceptionJsonString(exp));
                }
            }
        });
    }

    public static void setRewardedCloseButtonDelay(double closeButtonDelaySeconds){
        // Stored in milliseconds; for example 4 s becomes 4000.
        closeButtonDelayMillis = closeButtonDelaySeconds * 1000;
    }

    /**
     * Not validated; the new values take effect on the next load.
     */
    public static void setRewardedVideoDuration(int minVideoDuration, int maxVideoDuration){
        minVideoDurationSeconds = minVideoDuration;
        maxVideoDurationSeconds = maxVideoDuration;
    }

    /**
     * Read when the next load creates its listener.
     */
    public static void setRewardedLoadTimeOut(double loadTimeOut){
        loadTimeOutSeconds = loadTimeOut;
    }

    /**
     * The end card and the config values are kept; only per-ad state is cleared.
     */
    public static void dismissRewarded(){
        nimbusAdController = null;
        nimbusResponse = null;
        rewardedAdListener = null;
    }
}
