/*
 * Stand-in for the Tapjoy SDK's privacy policy object (returned by Tapjoy.getPrivacyPolicy): it
 * keeps the US privacy string it is given.
 */
package com.tapjoy;

public class TJPrivacyPolicy {
    public String usPrivacy;

    public void setUSPrivacy(String usPrivacy) {
        this.usPrivacy = usPrivacy;
    }
}
