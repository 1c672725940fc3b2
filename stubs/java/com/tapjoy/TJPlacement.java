/*
 * Stand-in for the Tapjoy SDK's TJPlacement (no ad server or offer wall is rebuilt here).
 * requestContent answers on the main looper: a failure when Tapjoy is not connected; otherwise
 * success, with content (then ready) only for a non-empty placement name. showContent shows a
 * Dialog holding a TextView "Offers": a click on it reports onClick, dismissing the dialog reports
 * onContentDismiss. Shown content is used up.
 */
package com.tapjoy;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class TJPlacement {
    private static final int ERROR_NOT_CONNECTED = 1;

    public final String name;
    public final TJPlacementListener listener;
    public Dialog dialog;
    public TextView offersView;

    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        final boolean isConnected = Tapjoy.isConnected();
        final boolean hasContent = name != null && !name.isEmpty();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isConnected) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(ERROR_NOT_CONNECTED, "Tapjoy is not connected"));
                    return;
                }
                contentAvailable = hasContent;
                listener.onRequestSuccess(TJPlacement.this);
                if (hasContent) {
                    contentReady = true;
                    listener.onContentReady(TJPlacement.this);
                }
            }
        }, Tapjoy.LATENCY_MS);
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /**
     * @throws IllegalStateException when no content is ready, or there is no context to show it in
     */
    public void showContent() {
        if (!contentReady) {
            throw new IllegalStateException("No content ready for placement " + name);
        }
        final Context context = Tapjoy.activity != null ? Tapjoy.activity : Tapjoy.context;
        if (context == null) {
            throw new IllegalStateException("No activity to show content in");
        }
        contentReady = false;
        contentAvailable = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                offersView = new TextView(context);
                offersView.setText("Offers");
                offersView.setOnClickListener(v -> listener.onClick(TJPlacement.this));
                dialog = new Dialog(context);
                dialog.setContentView(offersView);
                dialog.setOnDismissListener(d -> listener.onContentDismiss(TJPlacement.this));
                dialog.show();
                listener.onContentShow(TJPlacement.this);
            }
        });
    }
}
