package com.cydero.ads.networks.max.banner;

import com.cydero.ads.networks.max.adview.AdViewMaxAdListener;
import com.cydero.ads.networks.max.adview.AdViewMaxMediator;
import com.cydero.ads.unity.UnityHandler;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The one MAX banner, in the "banner_ad_layout" layout. It is not shown on load: Unity calls
 * showBanner after BannerReady (later auto-refresh loads show it themselves, see
 * AdViewMaxAdListener).
 */
public class BannerMaxMediator {

    private static final Banner banner = new Banner();

    public static void setBannerLayout(int x, int y, int width, int height) {
        banner.setAdViewLayout("banner_ad_layout", x, y, width, height);
    }

    public static void setBannerPlacement(String placement) {
        banner.setAdViewPlacement(placement);
    }

    /**
     * pricePoint and adaptive go to the ad as the local extra parameters "price_point" and
     * "adaptive_banner" ("true"/"false").
     */
    public static void loadBanner(final String adUnitId, final String pricePoint, final boolean adaptive) {
        // Posted so the listener gets the layout that an earlier setBannerLayout call creates on
        // the UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> extras = new HashMap<>();
                extras.put("price_point", pricePoint);
                extras.put("adaptive_banner", String.valueOf(adaptive));
                banner.load(adUnitId, extras);
            }
        });
    }

    public static void showBanner() {
        banner.showAdView(null, UnityHandler.BannerShowFailed.getMethodName());
    }

    public static void hideBanner() {
        banner.hideAdView();
    }

    /**
     * True from loadBanner until the load fails (the listener then removes the view from the
     * layout) or hideBanner destroys the view.
     */
    public static boolean isBannerAvailable() {
        return banner.isAvailable();
    }

    public static void fadeOutBanner(float duration) {
        banner.fadeOutAdView(duration);
    }

    public static void fadeInBanner(float duration) {
        banner.fadeInAdView(duration);
    }

    private static class Banner extends AdViewMaxMediator {

        void load(String adUnitId, Map<String, Object> extras) {
            AdViewMaxAdListener listener = new AdViewMaxAdListener(this, adViewLayout, false,
                    UnityHandler.BannerReady.getMethodName(),
                    UnityHandler.BannerLoadFailed.getMethodName(),
                    UnityHandler.BannerWillShow.getMethodName(),
                    UnityHandler.BannerShown.getMethodName(),
                    UnityHandler.BannerClicked.getMethodName()) { };
            loadAdView(adUnitId, listener, UnityHandler.BannerLoadFailed.getMethodName(), extras, true);
        }

        boolean isAvailable() {
            return maxAdView != null && maxAdView.getParent() != null;
        }
    }
}
