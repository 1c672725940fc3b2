/*
 * Stand-in for the Nimbus ad SDK's OpenRTB User: keeps the GDPR consent (null until set).
 */
package com.valtator.openrtb.request;

public class User {
    public Boolean gdprDidConsent;
}
