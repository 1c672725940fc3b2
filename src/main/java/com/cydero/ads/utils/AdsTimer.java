package com.cydero.ads.utils;

import android.os.Handler;
import android.os.Looper;

import com.cydero.ads.networks.AdFailureReason;

/**
 * Counts from construction on the main looper. When the seconds pass before invalidateTimer runs,
 * the timer is timed out and tells its listener with the TIMEOUT reason.
 */
public class AdsTimer {
    public interface AdsTimerListener {
        void onTimeOut(AdFailureReason errorType, String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOut;
    private volatile boolean timedOut;

    public AdsTimer(final String name, final double seconds, final AdsTimerListener listener) {
        timeOut = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                listener.onTimeOut(AdFailureReason.TIMEOUT, name + " timed out after " + seconds + " s");
            }
        };
        handler.postDelayed(timeOut, (long) (seconds * 1000));
    }

    public void invalidateTimer() {
        handler.removeCallbacks(timeOut);
    }

    public boolean isTimedOut() {
        return timedOut;
    }
}
