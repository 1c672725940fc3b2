/*
 * Handles both the request callbacks and the render callbacks for one Nimbus rewarded request, and
 * turns them into Unity messages. The mediator creates a new instance for each load and attaches
 * the same instance to the ad controller at show time. Once the timer built from the load timeout
 * reports a timeout, every later callback returns early. Completion grants the reward. A timeout
 * or a terminal render error clears the mediator's state so the rewarded ad reads as unavailable.
 */
package com.cydero.ads.networks.nimbus.rewarded;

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

public class NimbusRewardedAdListener implements NimbusAdManager.Listener, AdController.Listener, AdsTimer.AdsTimerListener {

    /**
     * Checked at the start of each callback, so nothing reaches Unity after a timeout has already
     * reported failure.
     */
    private final AdsTimer requestTimer;
    private final static String timerName = "NIMBUS_REWARDED_TIMER";
    public NimbusRewardedAdListener(double timeout) {
        // The mediator passes its loadTimeOutSeconds value here.
        requestTimer = new AdsTimer(timerName, timeout, this);
    }

    @Override
    public void onTimeOut(AdFailureReason errorCode, String errorMessage) {
        // Clearing the mediator's state makes isRewardedAvailable return false after a timed-out
        // request.
        NimbusRewardedMediator.dismissRewarded();
        UnitySupport.invokeSendMessage(UnityHandler.RewardedRtbLoadFailed.getMethodName(), AdFailureReason.createJsonString(errorCode, errorMessage));
    }

    @Override
    public void onAdResponse(NimbusResponse nimbusResponse) {
        // A response that arrives after the timeout is dropped, so Unity, which already got a
        // failure, never gets a ready message.
        if (requestTimer.isTimedOut()) return;

        // Stops the timer so it cannot fire onTimeOut after success.
        requestTimer.invalidateTimer();

        // Stored before Unity is told it is ready, so a show triggered by that message finds it.
        NimbusRewardedMediator.setNimbusResponse(nimbusResponse);

        String jsonString = NimbusMediator.createJsonString(nimbusResponse);
        UnitySupport.invokeSendMessage(UnityHandler.RewardedRtbReady.getMethodName(), jsonString);
    }

    @Override
    public void onAdRendered(AdController adController) {

    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        if (requestTimer.isTimedOut()) return;

        switch (adEvent) {
            case LOADED:
                // The renderer's LOADED event is reported to Unity as the ad being shown.
                UnitySupport.invokeSendMessage(UnityHandler.RewardedShown.getMethodName(), "");
                break;
            case CLICKED:
                UnitySupport.invokeSendMessage(UnityHandler.RewardedClicked.getMethodName(), "");
                break;
            case COMPLETED:
                // Completion is the only event that sends the reward; an ad destroyed before
                // completion sends the finish message without a reward.
                UnitySupport.invokeSendMessage(UnityHandler.RewardedReward.getMethodName(), "");
                break;
            case DESTROYED:
                // Clears the stored response so another load is needed before the next show.
                NimbusRewardedMediator.dismissRewarded();
                UnitySupport.invokeSendMessage(UnityHandler.RewardedFinished.getMethodName(), "");
                break;

        }
    }

    @Override
    public void onError(final NimbusError nimbusError) {
        if (requestTimer.isTimedOut()) return;
        requestTimer.invalidateTimer();

        // The JSON is built from the error type alone.
        String jsonString = NimbusMediator.createJsonString(nimbusError.errorType);

        // These three error types are request-stage failures and are sent as load failures without
        // clearing state; any other type counts as a render failure, clears state and is reported
        // as a show failure.
        switch (nimbusError.errorType) {
            case NOT_INITIALIZED:
            case NO_BID:
            case NETWORK_ERROR:
                UnitySupport.invokeSendMessage(UnityHandler.RewardedRtbLoadFailed.getMethodName(), jsonString);
                break;
            default:
                NimbusRewardedMediator.dismissRewarded();
                UnitySupport.invokeSendMessage(UnityHandler.RewardedShowFailed.getMethodName(), jsonString);
        }

    }
}
