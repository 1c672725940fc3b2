/*
 * Owns the single on-screen Nimbus banner for Unity through static state. setBannerLayout creates
 * or repositions the container view, and loadBanner sends a banner request that renders into that
 * container. NimbusBannerAdListener drives the rest: on render it stores the AdController and
 * calls showBanner, and on error it calls destroyBanner. hideBanner, destroyBanner and the fade
 * methods then tear down, hide or restore the ad. setBannerLayout must run before loadBanner so
 * the container exists, and the dismissed flag lets the listener drop callbacks that arrive after
 * the banner was hidden.
 */
package com.cydero.ads.networks.nimbus.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valtator.openrtb.request.Format;
import com.valtator.render.AdController;
import com.valtator.request.NimbusRequest;
import com.cydero.ads.networks.AdFailureReason;
import com.cydero.ads.networks.nimbus.NimbusMediator;
import com.cydero.ads.unity.UnityHandler;
import com.cydero.ads.unity.UnitySupport;
import com.unity3d.player.UnityPlayer;

public class NimbusBannerMediator
{
    /** Fields */
    private static AdController nimbusAdController;
    /**
     * Inflated once from the banner_ad_layout resource. destroyBanner only hides it, so later
     * layouts and loads reuse the same container.
     */
    private static ViewGroup viewGroup;
    /**
     * Read by the listener on each callback; loadBanner clears it and hideBanner sets it.
     */
    private static boolean bannerDismissed;
    private static final String bannerLayoutName = "banner_ad_layout";

    protected static NimbusRequest bannerRequest;
    protected static NimbusBannerAdListener bannerAdListener;
    /**
     * Passed to each new listener as its request timeout.
     */
    private static double loadTimeOutSeconds = 20.0;

    /** Setter */
    public static void setNimbusAdController(AdController nimbusAdController)
    {
        NimbusBannerMediator.nimbusAdController = nimbusAdController;
    }

    public static void setBannerLayout(final int x,final int y,final int width,final int height)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Activity unityActivity = UnityPlayer.currentActivity;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                // With no horizontal gravity the view sits at the left, so x and y are offsets
                // from the top-left corner.
                params.gravity = Gravity.TOP;
                params.leftMargin = x;
                params.topMargin = y;
                params.bottomMargin = 0;
                params.rightMargin = 0;

                if (viewGroup != null)
                {
                    // Later calls only move or resize the existing container.
                    viewGroup.setLayoutParams(params);
                }
                else
                {
                    LayoutInflater inflater = unityActivity.getLayoutInflater();
                    // The layout is looked up by name within the app's own package.
                    int resourceId = unityActivity.getResources().getIdentifier(bannerLayoutName, "layout" ,unityActivity.getPackageName());
                    viewGroup = (ViewGroup) inflater.inflate(resourceId, null);
                    unityActivity.addContentView(viewGroup, params);
                    // Starts invisible; showBanner makes it visible once an ad has rendered.
                    viewGroup.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public static void loadBanner(final String placementId)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Cleared first so the new request's callbacks are not dropped after an
                    // earlier hideBanner.
                    bannerDismissed = false;
                    bannerRequest = NimbusRequest.forBannerAd(placementId, Format.BANNER_320_50, (byte) 0);
                    // Each request gets a new listener with its own timer.
                    bannerAdListener = new NimbusBannerAdListener(loadTimeOutSeconds);
                    // The ad renders into viewGroup, which setBannerLayout must already have
                    // created.
                    NimbusMediator.getNimbusAdManager().showAd(bannerRequest, 20, viewGroup, bannerAdListener);
                }
                catch (Exception ex)
                {
                    UnitySupport.invokeSendMessage(UnityHandler.BannerRtbFailed.getMethodName(), AdFailureReason.createExceptionJsonString(ex));
                }
            }
        });
    }

    public static void showBanner()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (viewGroup != null)
                    {
                        viewGroup.setVisibility(View.VISIBLE);
                        // A finished fade-out leaves the container transparent.
                        viewGroup.setAlpha(1f);
                        viewGroup.invalidate();
                        viewGroup.requestLayout();
                        // Adding the listener to the controller is what forwards later impression
                        // and click events to Unity. It relies on the controller that onAdRendered
                        // stored just before calling this method.
                        nimbusAdController.listeners().add(bannerAdListener);
                    }
                }
                catch (Exception ex)
                {
                    UnitySupport.invokeSendMessage(UnityHandler.BannerRtbFailed.getMethodName(), AdFailureReason.createExceptionJsonString(ex));
                }
            }
        });

    }

    public static void hideBanner()
    {
        // Set at once on the calling thread, before the UI-thread teardown runs, so listener
        // callbacks that arrive in between are already dropped.
        bannerDismissed = true;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                destroyBanner();
            }
        });
    }

    public static void destroyBanner()
    {
        // Every step checks for null, so a second call after a teardown only clears the two fields
        // again.
        if (nimbusAdController != null)
        {
            nimbusAdController.destroy();
            nimbusAdController = null;
        }

        if (viewGroup != null)
        {
            // Set to GONE rather than removed, so setBannerLayout can reuse the container.
            viewGroup.setVisibility(View.GONE);
        }

        bannerAdListener = null;
        bannerRequest = null;
    }

    public static void fadeOutBanner(final float animationDuration)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Does nothing unless an ad has rendered and the container exists.
                if (nimbusAdController != null && viewGroup != null)
                {
                    viewGroup.setAlpha(1f);
                    // The duration is given in seconds and converted to milliseconds, e.g. 0.5
                    // becomes 500. When the fade ends, the container is set to GONE.
                    viewGroup.animate().alpha(0f)
                            .setDuration((long) (animationDuration * 1000L))
                            .setListener(new AnimatorListenerAdapter()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    viewGroup.setVisibility(View.GONE);
                                }
                            });
                    // The controller is stopped as the fade begins, and fadeInBanner starts it
                    // again.
                    nimbusAdController.stop();
                }
            }
        });
    }

    public static void fadeInBanner(final float animationDuration)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (nimbusAdController != null && viewGroup != null)
                {
                    viewGroup.setAlpha(0f);
                    viewGroup.setVisibility(View.VISIBLE);
                    // setListener(null) clears the end listener left by a prior fade-out, which
                    // would otherwise set the container to GONE when this fade-in finishes.
                    viewGroup.animate().alpha(1f)
                            .setDuration((long) (animationDuration * 1000L))
                            .setListener(null);
                    nimbusAdController.start();
                }
            }
        });
    }

    public static boolean isBannerDismissed()
    {
        return bannerDismissed;
    }
}
