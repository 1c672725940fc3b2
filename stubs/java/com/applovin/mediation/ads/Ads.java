/*
 * Stand-in for the AppLovin MAX SDK (package-private helper of its ads, no SDK API): the load
 * check, callback delivery on the main looper, and the full-screen "ad" dialog.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.sdk.AppLovinSdk;

final class Ads {

    static void post(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    static void post(Runnable runnable) {
        post(runnable, 50);
    }

    /** Why a load for adUnitId fails now, or null when it fills. */
    static MaxError loadError(Context context, String adUnitId) {
        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            return new MaxError(MaxErrorCode.UNSPECIFIED, "SDK not initialized");
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new MaxError(MaxErrorCode.NETWORK_ERROR, "No network connection");
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new MaxError(MaxErrorCode.NO_FILL, "No fill for an empty ad unit id");
        }
        return null;
    }

    /**
     * Loads for adUnitId now and reports the result 50 ms later; onResult is told whether it
     * filled before the listener hears of it.
     */
    static void load(Context context, final String adUnitId, final MaxAdListener listener, final java.util.function.Consumer<Boolean> onResult) {
        final MaxError error = loadError(context, adUnitId);
        post(() -> {
            onResult.accept(error == null);
            if (error == null) {
                listener.onAdLoaded(new MaxAd(adUnitId, null));
            } else {
                listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }

    static MaxError notReady() {
        return new MaxError(MaxErrorCode.UNSPECIFIED, "Ad not ready");
    }

    /**
     * Shows the ad as a dialog holding a TextView "Ad" (id android.R.id.text1) and reports it
     * displayed. A click on the text reports a click; dismissing the dialog runs onClose, then
     * reports the ad hidden.
     */
    static void show(Activity activity, final MaxAd ad, final MaxAdListener listener, final Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setId(android.R.id.text1);
        text.setText("Ad");
        text.setOnClickListener(v -> listener.onAdClicked(ad));
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            onClose.run();
            listener.onAdHidden(ad);
        });
        dialog.show();
        listener.onAdDisplayed(ad);
    }
}
