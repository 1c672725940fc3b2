/*
 * Stand-in for the Nimbus ad SDK's OpenRTB Format: a banner size.
 */
package com.valtator.openrtb.request;

public class Format {
    public static final Format BANNER_320_50 = new Format(320, 50);

    public final int w;
    public final int h;

    private Format(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
