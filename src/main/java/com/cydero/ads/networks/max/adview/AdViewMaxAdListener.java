/*
 * Base listener for a MAX ad view. It turns SDK callbacks into Unity messages, using method names
 * supplied by the subclass, and it drives the mediator. On load it reports ready with the ad's
 * JSON; when showing is automatic, it also announces will-show and asks the mediator to show. On a
 * load or display failure it clears and hides the container, then reports the error as JSON. The
 * display, hide, expand and collapse callbacks do nothing.
 */
package com.cydero.ads.networks.max.adview;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.cydero.ads.networks.max.MaxMediator;
import com.cydero.ads.unity.UnitySupport;

public abstract class AdViewMaxAdListener implements MaxAdViewAdListener {
    protected final AdViewMaxMediator adViewMaxMediator;

    protected final FrameLayout adViewLayout;

    protected final String unityMethodNameAdViewReady;
    protected final String unityMethodNameAdViewFailed;
    protected final String unityMethodNameAdViewWillShow;
    protected final String unityMethodNameAdViewShown;
    protected final String unityMethodNameAdViewClicked;

    /**
     * Only the first load can skip the automatic show. onAdLoaded sets this to true after every
     * load, so each later load shows itself.
     */
    private boolean showAutomatically;

    public AdViewMaxAdListener(
            AdViewMaxMediator adViewMaxMediator,
            FrameLayout adViewLayout,
            boolean showAutomatically,
            String readyMethodName,
            String failedMethodName,
            String willShowMethodName,
            String shownMethodName,
            String clickedMethodName)
    {
        this.adViewMaxMediator = adViewMaxMediator;
        this.adViewLayout = adViewLayout;
        this.showAutomatically = showAutomatically;
        this.unityMethodNameAdViewReady = readyMethodName;
        this.unityMethodNameAdViewFailed = failedMethodName;
        this.unityMethodNameAdViewWillShow = willShowMethodName;
        this.unityMethodNameAdViewShown = shownMethodName;
        this.unityMethodNameAdViewClicked = clickedMethodName;
    }

    /**
     * Called by the mediator's showAdView after the container has been made visible.
     */
    public void onAdViewShown() {
        UnitySupport.invokeSendMessage(unityMethodNameAdViewShown, "");
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        String jsonString = MaxMediator.generateMaxAdJSonString(ad);

        UnitySupport.invokeSendMessage(unityMethodNameAdViewReady, jsonString);

        // Example: constructed with false, the first load sends only ready and then flips the
        // flag. The second load sends ready and will-show, then calls showAdView.
        if (showAutomatically) {
            UnitySupport.invokeSendMessage(unityMethodNameAdViewWillShow, "");
            // The failure method name is passed along so that the mediator can report exceptions
            // thrown while showing.
            adViewMaxMediator.showAdView(ad.getAdUnitId(), unityMethodNameAdViewFailed);
        }
        showAutomatically = true;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
        UnitySupport.invokeSendMessage(unityMethodNameAdViewClicked, "");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        // Clearing the container also removes the MaxAdView from it, and the mediator destroys
        // and forgets that view, so nothing is shown before the next load. The container is
        // hidden before the failure is reported.
        adViewLayout.removeAllViews();
        adViewMaxMediator.hideAdView();
        adViewLayout.setVisibility(View.INVISIBLE);

        // jsonString passes the error dictionary to the callback in Unity.
        String jsonString = MaxMediator.generateMaxErrorJsonString(adUnitId, error);

        // Pass adView unityMethodNameAdViewFailed string and jsonString to the callback in Unity
        UnitySupport.invokeSendMessage(unityMethodNameAdViewFailed, jsonString);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        adViewLayout.removeAllViews();
        adViewMaxMediator.hideAdView();
        adViewLayout.setVisibility(View.INVISIBLE);

        // The cleanup is the same as for a load failure. Here the ad unit id comes from the ad,
        // because this callback gets no separate id.
        String jsonString = MaxMediator.generateMaxErrorJsonString(ad.getAdUnitId(), error);

        UnitySupport.invokeSendMessage(unityMethodNameAdViewFailed, jsonString);
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    
    }
}
