/*
 * Stand-in for the Nimbus ad SDK's AdController: drives one shown ad (a banner View, or a View in
 * a full-screen Dialog) and reports its events to listeners() on the main looper. The first
 * start() reports LOADED then IMPRESSION; a click on the ad view reports CLICKED; a full-screen ad
 * "completes" 500 ms after start() while still started and reports COMPLETED (then closes itself
 * when BlockingAdRenderer.dismissOnComplete); destroy() removes the banner view or dismisses the
 * dialog and reports DESTROYED (dismissing the dialog destroys the controller).
 */
package com.valtator.render;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valtator.NimbusError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

public class AdController {
    public final View view;
    public final Dialog dialog;
    public int volume;
    private final Collection<Listener> listeners = new LinkedHashSet<>();
    private boolean started;
    private boolean loaded;
    private boolean completed;
    private boolean destroyed;

    public interface Listener {
        void onAdEvent(AdEvent adEvent);
        void onError(NimbusError error);
    }

    public AdController(View view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
        if (view != null) {
            view.setOnClickListener(v -> dispatch(AdEvent.CLICKED));
        }
    }

    public Collection<Listener> listeners() {
        return listeners;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void start() {
        if (destroyed || started) {
            return;
        }
        started = true;
        if (!loaded) {
            loaded = true;
            dispatch(AdEvent.LOADED);
            dispatch(AdEvent.IMPRESSION);
        }
        if (dialog != null && !completed) {
            new Handler(Looper.getMainLooper()).postDelayed(this::complete, 500);
        }
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
        } else if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dispatch(AdEvent.DESTROYED);
    }

    private void complete() {
        if (destroyed || !started || completed) {
            return;
        }
        completed = true;
        dispatch(AdEvent.COMPLETED);
        if (BlockingAdRenderer.dismissOnComplete) {
            destroy();
        }
    }

    void fail(final NimbusError error) {
        destroyed = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onError(error);
            }
        });
    }

    private void dispatch(final AdEvent event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onAdEvent(event);
            }
        });
    }
}
