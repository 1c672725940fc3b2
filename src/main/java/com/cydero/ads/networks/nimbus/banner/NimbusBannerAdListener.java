package com.cydero.ads.networks.nimbus.banner;

import com.valtator.NimbusAdManager;
import com.valtator.NimbusError;
import com.valtator.render.AdController;
import com.valtator.render.AdEvent;
import com.valtator.request.NimbusResponse;
import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.networks.nimbus.NimbusMediator;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.cydero.ads.utils.AdsTimer;

/**
 * One instance is created per loadBanner call. It owns the request timer, and callbacks that
 * arrive after a timeout or after hideBanner are dropped.
 */
public class NimbusBannerAdListener implements NimbusAdManager.Listener, AdController.Listener, AdsTimer.AdsTimerListener
{
    /** Fields */
    private final AdsTimer requestTimer;
    private final static String timerName = "NIMBUS_BANNER_TIMER";

    /** Constructor */
    public NimbusBannerAdListener(double timeoutDuration)
    {
        // timeoutDuration is in seconds. A timeout is reported through onTimeOut on this object.
        requestTimer = new AdsTimer(NimbusBannerAdListener.timerName, timeoutDuration, this);
    }

    /** AdsTimerListener methods */
    @Override
    public void onTimeOut(AdFailureReason errorType, String message)
    {
        // don't continue if we're hidden
        if (NimbusBannerMediator.isBannerDismissed())
        {
            // Once hideBanner has run, a timeout sends no failure to Unity.
            return;
        }

        // build our Unity json message -> errorType
        String errorMessage = AdFailureReason.createJsonString(errorType, message);
        UnitySupport.invokeSendMessage(UnityHandler.BannerRtbFailed.getMethodName(), errorMessage);
    }

    /** NimbusAdManager.Listener methods */
    @Override
    public void onAdResponse(NimbusResponse adResponse)
    {
        // don't continue if we're hidden or timed out
        if (requestTimer.isTimedOut() || NimbusBannerMediator.isBannerDismissed())
        {
            return;
        }

        // build our Unity json message
        String jsonData = NimbusMediator.createJsonString(adResponse);
        UnitySupport.invokeSendMessage(UnityHandler.BannerRtbReady.getMethodName(), jsonData);
        // BannerWillShow is sent when the response arrives, before the ad has rendered.
        UnitySupport.invokeSendMessage(UnityHandler.BannerWillShow.getMethodName(), "");
    }

    /** AdController.Listener methods */
    @Override
    public void onAdRendered(AdController adController)
    {
        // don't continue if we're hidden or timed out
        if (requestTimer.isTimedOut() || NimbusBannerMediator.isBannerDismissed())
        {
            return;
        }

        // set render state
        requestTimer.invalidateTimer();
        // The controller must be stored before showBanner runs, because showBanner attaches this
        // listener to it.
        NimbusBannerMediator.setNimbusAdController(adController);
        NimbusBannerMediator.showBanner();
    }

    @Override
    public void onAdEvent(AdEvent adEvent)
    {
        // don't continue if we're hidden or timed out
        if (requestTimer.isTimedOut() || NimbusBannerMediator.isBannerDismissed())
        {
            return;
        }

        // forward impressions and clicks to Unity
        switch(adEvent)
        {
            case IMPRESSION:
                UnitySupport.invokeSendMessage(UnityHandler.BannerShown.getMethodName(), "");
                break;
            case CLICKED:
                UnitySupport.invokeSendMessage(UnityHandler.BannerClicked.getMethodName(), "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(NimbusError nimbusError)
    {
        // don't continue if we're hidden or timed out
        if (requestTimer.isTimedOut() || NimbusBannerMediator.isBannerDismissed())
        {
            return;
        }

        // stop our internal timer
        requestTimer.invalidateTimer();

        String jsonData = NimbusMediator.createJsonString(nimbusError.errorType);
        // Clears the mediator's request, listener and controller and hides the container before
        // failure is reported.
        NimbusBannerMediator.destroyBanner();

        // process specific errors
        switch(nimbusError.errorType)
        {
            case NOT_INITIALIZED:
            case NO_BID:
            case NETWORK_ERROR:
            default:
                UnitySupport.invokeSendMessage(UnityHandler.BannerRtbFailed.getMethodName(), jsonData);
                break;
        }
    }
}
