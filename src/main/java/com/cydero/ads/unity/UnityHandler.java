/*
 * Maps each event the plugin raises to the method name that UnitySupport.invokeSendMessage calls
 * on the Unity object, which is "AdsEventsListener" by default. Constants are grouped by source:
 * MAX init, banner, interstitial, rewarded, Tapjoy init, offer wall, Nimbus and Soomla. Callers
 * pass getMethodName(), not the constant's name, so the two can differ. For example, BannerClicked
 * sends "HandleBannerTapped" and InterstitialShown sends "HandleInterstitialDidAppear".
 */
package com.cydero.ads.unity;

public enum UnityHandler {
    MaxInitSuccess("HandleMaxInitializationFinished"),

    MaxInitNotPerformed("HandleMaxInitializationNotPerformed"),

    BannerReady("HandleBannerReady"),
    BannerLoadFailed("HandleBannerLoadFailed"),
    BannerShowFailed("HandleBannerShowFailed"),
    BannerWillShow("HandleBannerWillShow"),
    BannerShown("HandleBannerShown"),
    BannerClicked("HandleBannerTapped"),
    BannerRtbFailed("HandleBannerRtbFailed"),
    BannerRtbReady("HandleBannerRtbReady"),

    InterstitialReady("HandleInterstitialReady"),
    InterstitialLoadFailed("HandleInterstitialLoadFailed"),
    InterstitialShowFailed("HandleInterstitialShowFailed"),
    InterstitialShown("HandleInterstitialDidAppear"),
    InterstitialFinished("HandleInterstitialFinished"),
    InterstitialClicked("HandleInterstitialTapped"),
    InterstitialRtbReady("HandleInterstitialRtbReady"),
    InterstitialRtbLoadFailed("HandleInterstitialRtbLoadFailed"),

    RewardedReady("HandleRewardedReady"),
    RewardedLoadFailed("HandleRewardedLoadFailed"),
    RewardedShown("HandleRewardedShown"),
    RewardedFinished("HandleRewardedFinished"),
    RewardedClicked("HandleRewardedTapped"),
    RewardedShowFailed("HandleRewardedShowFailed"),
    RewardedReward("HandleRewardedReward"),
    RewardedRtbReady("HandleRewardedRtbReady"),
    RewardedRtbLoadFailed("HandleRewardedRtbLoadFailed"),

    TapjoyInitSuccess("HandleTapjoyInitializationFinished"),
    /**
     * TapjoyMediator sends this both from onConnectFailure and when init throws.
     */
    TapjoyInitFailure("HandleTapjoyInitializationNotPerformed"),

    OfferwallLoadFailed("HandleOfferwallLoadFailed"),
    /**
     * The casing differs: "HandleOfferwallLoadFailed" is spelled Offerwall, while the other offer
     * wall strings use OfferWall. Each string must match its Unity handler exactly as written.
     */
    OfferWallShowFailed("HandleOfferWallShowFailed"),
    OfferwallReady("HandleOfferWallReady"),
    OfferwallShown("HandleOfferWallShown"),
    OfferwallFinished("HandleOfferWallFinished"),
    OfferwallTapped("HandleOfferWallTapped"),

    NimbusInitSuccess("HandleNimbusInitializationFinished"),
    NimbusInitFailure("HandleNimbusInitializationNotPerformed"),

    SoomlaInitSuccess("HandleSoomlaInitializationFinished"),
    SoomlaInitFailure("HandleSoomlaInitializationNotPerformed");

    /**
     * Fixed for each constant when it is constructed. Renaming a constant leaves this string
     * unchanged, but editing the string changes which Unity handler is called.
     */
    private final String methodName;

    UnityHandler(String methodName) {
        this.methodName = methodName;
    }

    /**
     * The returned string is passed as the methodName argument of UnitySupport.invokeSendMessage.
     */
    public String getMethodName() {
        return methodName;
    }
}
