/*
 * Stand-in for the Amazon APS SDK's DTBAdNetwork: the mediation network the app runs under.
 */
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
