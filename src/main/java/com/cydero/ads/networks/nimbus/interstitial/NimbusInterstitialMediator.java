/*
 * Runs the request and render cycle for a Nimbus interstitial from Unity through static state.
 * loadInterstitial builds a request with floors, duration limits, optional APS parameters and a
 * fullscreen end card, then sends it with a new listener. The listener stores the response through
 * setNimbusResponse, and showInterstitial renders that response with the same listener attached.
 * dismissInterstitial clears the controller, response and listener. The config setters change only
 * static values that are read on the next load or show.
 */
package com.cydero.ads.networks.nimbus.interstitial;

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

public class NimbusInterstitialMediator {

    /**
     * Holds the controller of the ad currently shown; cleared on dismiss.
     */
    private static AdController nimbusAdController = null;
    /**
     * Written by the listener on a successful response; a non-null value is what makes the ad
     * count as available.
     */
    private static NimbusResponse nimbusResponse = null;
    /**
     * Built at load time and reattached to the response at show time.
     */
    private static CompanionAd[] nimbusEndCard = null;

    /**
     * One instance serves both the request and the render, so its timeout state carries over into
     * the ad's events.
     */
    private static NimbusInterstitialAdListener interstitialAdListener = null;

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
        NimbusInterstitialMediator.nimbusResponse = nimbusResponse;
    }

    public static void loadInterstitial(final String placementId, final float floorPrice){
        // With null, no APS parameters are added to the request.
        loadInterstitial(placementId, floorPrice, null);
    }

    public static void loadInterstitial(final String placementId, final float floorPrice, final List<Map<String, List<String>>> amazonParams){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NimbusRequest nimbusRequest = NimbusRequest.forInterstitialAd(placementId);
                    if(amazonParams != null)
                        nimbusRequest.builder().impression().apsParams(amazonParams);

                    // The end card is sized to the fullscreen phone dimensions and kept in
                    // nimbusEndCard for the later show.
                    nimbusEndCard = NimbusMediator.createEndCard(
                        CreativeUtils.getFullscreenPhoneWidth(),
                        CreativeUtils.getFullscreenPhoneHeight()
                    );
                    nimbusRequest.setCompanionAds(nimbusEndCard);
                    // The same floor is set on the banner and the video impression, so either
                    // format can bid.
                    nimbusRequest.builder().impression().banner().bidFloor(floorPrice);
                    nimbusRequest.builder().impression().video().bidFloor(floorPrice);
                    // The minimum goes first; the setter does not check that it is no greater than
                    // the maximum.
                    nimbusRequest.builder().impression().video().duration(minVideoDurationSeconds, maxVideoDurationSeconds);

                    // Replaces any earlier listener; its timer uses the timeout value current at
                    // this call.
                    interstitialAdListener = new NimbusInterstitialAdListener(loadTimeOutSeconds);
                    NimbusMediator.getNimbusAdManager().makeRequest(
                        UnityPlayer.currentActivity,
                        nimbusRequest,
                        interstitialAdListener
                    );
                } catch (Exception exp){
                    // Errors while building or sending the request are reported as RTB load
                    // failures.
                    UnitySupport.invokeSendMessage(UnityHandler.InterstitialRtbLoadFailed.getMethodName(), AdFailureReason.createExceptionJsonString(exp));
                }
            }
        });
    }

    public static boolean isInterstitialAvailable(){
        // Stays true from the response until a timeout, DESTROYED event, render error or
        // dismissInterstitial clears it.
        return  nimbusResponse != null;
    }

    public static void showInterstitial(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Renderer settings are static, so they are applied before each show to pick
                    // up the latest delay; for example 2.5 s becomes 2500.0 and then 2500 ms, and
                    // any fractional millisecond is truncated.
                    BlockingAdRenderer.setCloseButtonDelay((int)closeButtonDelayMillis);
                    // With dismiss-on-complete set to false, the finish message comes from the
                    // DESTROYED event that the listener handles.
                    BlockingAdRenderer.setDismissOnComplete(false);

                    // Reattaches the end card from the load. A show with no stored response throws
                    // here and is reported as a show failure.
                    nimbusResponse.companionAds = nimbusEndCard;
                    nimbusAdController = Renderer.loadBlockingAd(nimbusResponse, UnityPlayer.currentActivity);
                    nimbusAdController.setVolume(100);
                    // Attaching the load's listener routes the render events to Unity, and it is
                    // done before start so no early event is missed.
                    nimbusAdController.listeners().add(interstitialAdListener);
                    nimbusAdController.start();
                } catch (Exception exp){
                    UnitySupport.invokeSendMessage(UnityHandler.InterstitialShowFailed.getMethodName(), AdFailureReason.createExceptionJsonString(exp));
                }
            }
        });
    }

    public static void setInterstitialCloseButtonDelay(double closeButtonDelaySeconds){
        // Stored in milliseconds; for example 3 s becomes 3000.
        closeButtonDelayMillis = closeButtonDelaySeconds * 1000;
    }

    /**
     * Not validated; the new values take effect on the next load.
     */
    public static void setInterstitialVideoDuration(int minVideoDuration, int maxVideoDuration){
        minVideoDurationSeconds = minVideoDuration;
        maxVideoDurationSeconds = maxVideoDuration;
    }

    public static void setInterstitialLoadTimeOut(double loadTimeOut){
        loadTimeOutSeconds = loadTimeOut;
    }

    /**
     * The end card and the config values are kept; only per-ad state is cleared.
     */
    public static void dismissInterstitial(){
        nimbusAdController = null;
        nimbusResponse = null;
        interstitialAdListener = null;
    }
}
