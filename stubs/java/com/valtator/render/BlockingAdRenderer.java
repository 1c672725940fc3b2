/*
 * Stand-in for the Nimbus ad SDK's BlockingAdRenderer settings: the close-button delay (ms; the
 * full-screen dialog becomes cancelable, i.e. closable with back, after it) and whether the ad
 * closes itself on completion. Read when an ad is shown or completes.
 */
package com.valtator.render;

public class BlockingAdRenderer {
    public static int closeButtonDelay = 5000;
    public static boolean dismissOnComplete = true;

    public static void setCloseButtonDelay(int delayMillis) {
        closeButtonDelay = delayMillis;
    }

    public static void setDismissOnComplete(boolean dismiss) {
        dismissOnComplete = dismiss;
    }
}
