/*
 * Stand-in for the Amazon APS SDK's MRAIDPolicy: which MRAID policy ads follow.
 */
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
