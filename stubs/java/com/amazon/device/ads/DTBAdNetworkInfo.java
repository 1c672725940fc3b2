/*
 * Stand-in for the Amazon APS SDK's DTBAdNetworkInfo: it holds the mediation network it is given.
 */
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }
}
