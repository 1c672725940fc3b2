package com.cydero.ads.networks.facebook;

import static org.junit.Assert.assertArrayEquals;

import com.facebook.FacebookSdk;

import org.junit.Test;

/**
 * Runs without Robolectric, touching only FacebookSdk's static field: withheld CCPA consent sets
 * the single "LDU" option, and granted consent clears it to an empty array.
 */
public class FacebookWrapperTest {

    @Test
    public void ccpaConsentLimitsDataUseOnlyWhenWithheld() {
        FacebookWrapper.setCCPAConsent(false);
        assertArrayEquals(new String[] { "LDU" }, FacebookSdk.dataProcessingOptions);
        FacebookWrapper.setCCPAConsent(true);
        assertArrayEquals(new String[0], FacebookSdk.dataProcessingOptions);
    }
}
