/*
 * Stand-in for the Nimbus ad SDK's Renderer: shows a full-screen android.app.Dialog holding a
 * TextView "Ad". For a missing, finishing or destroyed activity it shows nothing and reports
 * RENDERER_ERROR to the controller's listeners (posted, so listeners added after the call get it).
 */
package com.valtator.render;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.valtator.NimbusError;
import com.valtator.request.NimbusResponse;

public class Renderer {
    public static AdController loadBlockingAd(NimbusResponse response, Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdController failed = new AdController(null, null);
            failed.fail(new NimbusError(NimbusError.ErrorType.RENDERER_ERROR, "activity is finishing or destroyed"));
            return failed;
        }
        TextView view = new TextView(activity);
        view.setText("Ad");
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        final AdController controller = new AdController(view, dialog);
        dialog.setOnDismissListener(d -> controller.destroy());
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> dialog.setCancelable(true), BlockingAdRenderer.closeButtonDelay);
        return controller;
    }
}
