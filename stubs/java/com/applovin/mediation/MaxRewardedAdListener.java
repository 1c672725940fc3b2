/*
 * Stand-in for the AppLovin MAX SDK's MaxRewardedAdListener: MaxAdListener plus the reward.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
