/*
 * Bridges Unity calls to AppLovin MAX rewarded ads. loadRewarded stores Unity's current activity
 * in a static field, then on the UI thread fetches the rewarded ad for the unit id, attaches a new
 * listener and starts loading. showRewarded and isRewardedAvailable look the same ad up again
 * through MaxRewardedAd.getInstance with that stored activity, so loadRewarded must run before
 * either of them. Exceptions raised on the UI thread are sent back to Unity as load-failure or
 * show-failure messages carrying exception JSON.
 */
package com.cydero.ads.networks.max.rewardedvideo;

import android.app.Activity;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.unity3d.player.UnityPlayer;

public class RewardedVideoMaxMediator
{
    /**
     * Set only by loadRewarded and reused by the lookups in isRewardedAvailable and showRewarded.
     */
    private static Activity unityActivity;

    public static void loadRewarded(String adUnitId, String extras)
    {
        unityActivity = UnityPlayer.currentActivity;
        unityActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // A new listener is created and attached on every load.
                    RewardedVideoMaxAdListener rewardedVideoMaxAdListener = new RewardedVideoMaxAdListener();
                    MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(adUnitId, unityActivity);
                    maxRewardedAd.setListener(rewardedVideoMaxAdListener);
                    maxRewardedAd.loadAd();
                }
                catch (Exception ex)
                {
                    UnitySupport.invokeSendMessage(UnityHandler.RewardedLoadFailed.getMethodName(), AdFailureReason.createExceptionJsonString(ex));
                }
            }
        });
    }

    public static boolean isRewardedAvailable(String adUnitId)
    {
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId, unityActivity);
        // Runs on the calling thread, not the UI thread. It returns false when there is no
        // instance or the ad has not finished loading.
        return (rewardedAd != null && rewardedAd.isReady());
    }

    public static void showRewarded(String adUnitId, String placement, String keyValue)
    {
        unityActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId, unityActivity);
                    // A null or empty placement is passed to showAd as null, so "" and null behave
                    // the same.
                    if (placement == null || placement.isEmpty())
                    {
                        rewardedAd.showAd(null, keyValue);
                    }
                    else
                    {
                        rewardedAd.showAd(placement, keyValue);
                    }
                }
                catch (Exception ex)
                {
                    UnitySupport.invokeSendMessage(UnityHandler.RewardedShowFailed.getMethodName(), AdFailureReason.createExceptionJsonString(ex));
                }
            }
        });
    }
}
