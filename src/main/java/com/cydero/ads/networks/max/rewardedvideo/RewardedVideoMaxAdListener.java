/*
 * Bridges MAX rewarded callbacks to Unity with the same MaxMediator payload builders as the
 * interstitial listener, plus a reward payload built here. In the rewarded test Unity receives
 * shown, then reward, then finished, in the order the SDK double calls them.
 */
package com.cydero.ads.networks.max.rewardedvideo;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.cydero.ads.networks.max.MaxMediator;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.cydero.ads.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards each MAX rewarded callback to its Unity rewarded event. Ready, the failures and the
 * reward carry JSON payloads; shown, finished and clicked carry an empty one.
 */
public class RewardedVideoMaxAdListener implements MaxRewardedAdListener {

    @Override
    public void onAdLoaded(MaxAd ad) {
        // This is the ad JSON whose ad_unit_id Unity reads to tell which rewarded unit became
        // ready.
        UnitySupport.invokeSendMessage(UnityHandler.RewardedReady.getMethodName(), MaxMediator.generateMaxAdJSonString(ad));
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // A null error gives UNSPECIFIED with an empty message; otherwise the MAX code decides the
        // reason and the message is "code: message".
        UnitySupport.invokeSendMessage(UnityHandler.RewardedLoadFailed.getMethodName(), MaxMediator.generateMaxErrorJsonString(adUnitId, error));
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        UnitySupport.invokeSendMessage(UnityHandler.RewardedShown.getMethodName(), "");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Sent when MAX hides the ad, so in the rewarded test it arrives after the reward message.
        UnitySupport.invokeSendMessage(UnityHandler.RewardedFinished.getMethodName(), "");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        UnitySupport.invokeSendMessage(UnityHandler.RewardedClicked.getMethodName(), "");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        UnitySupport.invokeSendMessage(UnityHandler.RewardedShowFailed.getMethodName(), MaxMediator.generateMaxErrorJsonString(ad.getAdUnitId(), error));
    }

    /**
     * {"label":"...","amount":"..."}
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Both values are strings: amount goes through String.valueOf, so an amount of 0 arrives
        // as "0", as the rewarded test expects, and a null label becomes JSON null.
        Map<String, String> jsonData = new HashMap<>();
        jsonData.put("label", reward.getLabel());
        jsonData.put("amount", String.valueOf(reward.getAmount()));

        UnitySupport.invokeSendMessage(UnityHandler.RewardedReward.getMethodName(), JsonUtils.toJsonString(jsonData));
    }
}
