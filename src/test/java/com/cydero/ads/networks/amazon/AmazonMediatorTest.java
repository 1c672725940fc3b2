/*
 * Checks that the MAX Amazon bridge registers APS with the expected app id, network, MRAID
 * settings, flags, custom attributes and US privacy string. It reads these from AdRegistration's
 * static fields and confirms that none of the calls sends Unity a message.
 */
package com.cydero.ads.networks.amazon;

import static com.cydero.ads.UnityMessages.launch;
import static com.cydero.ads.UnityMessages.take;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.MRAIDPolicy;
import com.cydero.ads.utils.NetworkMediatorBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The only test that calls initAmazonMax: APS is registered once per process. */
@RunWith(RobolectricTestRunner.class)
public class AmazonMediatorTest {

    @Test
    public void amazonForMax() {
        launch();
        // Checked first, so an absent mediator fails here rather than in the field checks below.
        assertTrue(NetworkMediatorBridge.existsAmazonMaxMediator());
        NetworkMediatorBridge.initAmazonMax("amazon-app", true);
        assertEquals("amazon-app", AdRegistration.appId);
        assertEquals(DTBAdNetwork.MAX, AdRegistration.adNetworkInfo.adNetwork);
        assertArrayEquals(new String[] { "1.0", "2.0", "3.0" }, AdRegistration.mraidSupportedVersions);
        assertEquals(MRAIDPolicy.CUSTOM, AdRegistration.mraidPolicy);
        assertTrue(AdRegistration.loggingEnabled && AdRegistration.testingEnabled);
        // The custom attributes must be exactly this one entry.
        assertEquals(Map.of("ContentURL", "https://publisher.example/"), AdRegistration.customAttributes);

        // The US privacy string reaches AdRegistration unchanged.
        NetworkMediatorBridge.setDataSharingConsentStatusAmazonMax("1YNN");
        assertEquals("1YNN", AdRegistration.usPrivacyString);
        // launch() cleared the start messages, so an empty take() means neither init nor the
        // consent call notified Unity.
        assertEquals(List.of(), take());
    }
}
