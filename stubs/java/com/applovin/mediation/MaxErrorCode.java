/*
 * Stand-in for the AppLovin MAX SDK's MaxErrorCode: the codes the stand-in's errors carry.
 */
package com.applovin.mediation;

public class MaxErrorCode {
    /** No ad for the request (the stand-in: an empty ad unit id). */
    public static final int NO_FILL = 204;
    /** No network connection. */
    public static final int NETWORK_ERROR = -1000;
    /** Anything else (the stand-in: SDK not initialised, ad not ready). */
    public static final int UNSPECIFIED = -1;
}
