/*
 * Manages a single MAX ad view inside a FrameLayout container that is added over Unity's activity.
 * Every method except setAdViewPlacement posts its work to the UI thread of
 * UnityPlayer.currentActivity. setAdViewLayout must create the container before any other method,
 * because all the others use adViewLayout. loadAdView replaces any previous view and starts a
 * load; the listener then reports the result. showAdView and fadeInAdView reveal the container,
 * fadeOutAdView hides it while keeping the view, and hideAdView destroys the view.
 */
package com.cydero.ads.networks.max.adview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.unity.UnitySupport;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public abstract class AdViewMaxMediator {

    protected Activity unityActivity;

    protected MaxAdView maxAdView;
    protected AdViewMaxAdListener adViewMaxAdListener;

    protected FrameLayout adViewLayout;

    /**
     * Stored so that a placement set before any view exists is applied by loadAdView to the next
     * view.
     */
    private String adViewPlacement;

    /**
     * The first call inflates the layout named adViewLayoutName and adds it, invisible, over the
     * activity content. Later calls only move and resize the existing container and ignore the
     * name. The sizes are pixels or LayoutParams constants such as MATCH_PARENT.
     */
    public void setAdViewLayout(final String adViewLayoutName, final int x, final int y, final int width, final int height)
    {
        unityActivity = UnityPlayer.currentActivity;
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                // With no horizontal gravity, margins are measured from the top-left corner.
                params.gravity = Gravity.TOP;
                params.leftMargin = x;
                params.topMargin = y;
                params.bottomMargin = 0;
                params.rightMargin = 0;

                if (adViewLayout != null) {
                    adViewLayout.setLayoutParams(params);
                } else {
                    LayoutInflater inflater = unityActivity.getLayoutInflater();
                    Resources res = unityActivity.getResources();
                    String packageName = unityActivity.getPackageName();
                    // getIdentifier returns 0 when the package has no layout of that name.
                    int layoutId = res.getIdentifier(adViewLayoutName, "layout", packageName);

                    // Inflated with no parent, so that addContentView can attach it using the
                    // params built above.
                    adViewLayout = (FrameLayout) inflater.inflate(layoutId, null);
                    unityActivity.addContentView(adViewLayout, params);

                    adViewLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. A null or empty placement is stored but not applied, and
     * nothing is applied while no view exists.
     */
    public void setAdViewPlacement(String placement) {
        adViewPlacement = placement;

        if ( adViewPlacement != null && !adViewPlacement.isEmpty() && maxAdView != null) {
            maxAdView.setPlacement(placement);
        }
    }

    public void loadAdView(
            final String adUnitId,
            final AdViewMaxAdListener adListener,
            final String unityMethodNameAdViewFailed,
            final Map<String, Object> localExtraParameters,
            final boolean refreshEnabled)
    {
        unityActivity = UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any previous view is removed from the layout and destroyed first, so only one
                    // view is ever live. Its listener is replaced too.
                    if (maxAdView != null) {
                        adViewLayout.removeView(maxAdView);
                        maxAdView.destroy();
                        maxAdView = null;
                    }

                    maxAdView = new MaxAdView(adUnitId, unityActivity);
                    adViewMaxAdListener = adListener;
                    maxAdView.setListener(adViewMaxAdListener);

                    if (refreshEnabled) {
                        maxAdView.startAutoRefresh();
                    }
                    
                    // If setAdViewLayout has not created the container yet, this throws. The catch
                    // below reports that to Unity as a load failure.
                    adViewLayout.addView(maxAdView);

                    // A null map throws here and is likewise reported as a failure. Parameters are
                    // set before loadAd, so the request carries them.
                    for(Map.Entry<String, Object> entry : localExtraParameters.entrySet()) {
                        maxAdView.setLocalExtraParameter(entry.getKey(), entry.getValue());
                    }
                    // Reapplies the stored placement, because the view was just created anew.
                    setAdViewPlacement(adViewPlacement);

                    // The outcome arrives through the listener's onAdLoaded or onAdLoadFailed.
                    maxAdView.loadAd();
                } catch (Exception exception) {
                    String jsonString = AdFailureReason.createExceptionJsonString(exception);
                    UnitySupport.invokeSendMessage(unityMethodNameAdViewFailed, jsonString);
                }
            }
        });
    }

    public void showAdView(final String adUnitId, final String unityMethodNameAdViewFailed)
    {
        unityActivity = UnityPlayer.currentActivity;
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no view (never loaded, or destroyed by hideAdView), nothing happens and
                    // no message is sent.
                    if (maxAdView != null) {
                        adViewLayout.setVisibility(View.VISIBLE);
                        // A finished fade-out leaves the layout transparent.
                        adViewLayout.setAlpha(1f);
                        adViewLayout.invalidate();
                        adViewLayout.requestLayout();
                        
                        
                        // Lets the listener send its shown message to Unity.
                        adViewMaxAdListener.onAdViewShown();
                    }
                } catch (Exception exception) {
                    String jsonString = AdFailureReason.createExceptionJsonString(exception);
                    UnitySupport.invokeSendMessage(unityMethodNameAdViewFailed, jsonString);
                }
            }
        });
    }

    /**
     * Removes and destroys the view instead of just hiding it, so a new loadAdView is needed
     * before the next show.
     */
    public void hideAdView()
    {
        unityActivity = UnityPlayer.currentActivity;
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (maxAdView != null) {
                    adViewLayout.removeView(maxAdView);
                    maxAdView.destroy();

                    // GONE also takes the container out of layout. The container itself stays
                    // attached and is reused by the next load.
                    adViewLayout.setVisibility(View.GONE);
                    maxAdView = null;
                }
            }
        });
    }

    public void fadeInAdView(final float animationDuration)
    {
    	unityActivity = UnityPlayer.currentActivity;
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (maxAdView != null) {
                    // Starts from fully transparent. Example: a duration of 0.5 s gives 500 ms,
                    // and the long cast truncates, so 0.0015 s gives 1 ms.
                    adViewLayout.setAlpha(0f);
                    adViewLayout.setVisibility(View.VISIBLE);
                    // animate() reuses the same animator, so setListener(null) clears a fade-out
                    // listener that would otherwise set GONE when this fade-in ends.
                    adViewLayout.animate()
                            .alpha(1f)
                            .setDuration((long) (animationDuration * 1000))
                            .setListener(null);
                }
            }
        });
    }

    /**
     * Hides an ad view if it is currently shown using a fade out animation
     *
     * @param animationDuration The time in seconds the animation shall last.
     */
    public void fadeOutAdView(final float animationDuration)
    {
        unityActivity = UnityPlayer.currentActivity;
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (maxAdView != null) {
                    // Starts from full opacity even if an earlier fade left the container partly
                    // transparent.
                    adViewLayout.setAlpha(1f);
                    adViewLayout.animate()
                            .alpha(0f)
                            .setDuration((long) (animationDuration * 1000))
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Only the container is hidden. The view is not destroyed, so
                                    // showAdView or fadeInAdView can bring it back without a new
                                    // load.
                                    adViewLayout.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });
    }

} //end class
