/*
 * Stand-in for the Nimbus ad SDK's CompanionAd: an end card of a given size.
 */
package com.valtator.render;

public class CompanionAd {
    public final int width;
    public final int height;

    private CompanionAd(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static CompanionAd end(int width, int height) {
        return new CompanionAd(width, height);
    }
}
