package com.cydero.ads.utils;

import static com.cydero.ads.UnityMessages.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Phone sizes. isDeviceTablet keeps its first answer for the process (here: the Robolectric
 * sandbox), and every test of this sandbox runs on a phone-sized display; tablets are in
 * TabletSizesTest, which has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    static List<Integer> sizes() {
        return List.of(NetworkMediatorBridge.getDisplayWidth(), NetworkMediatorBridge.getDisplayHeight(),
                CreativeUtils.getFullscreenWidth(), CreativeUtils.getFullscreenHeight(),
                CreativeUtils.getFullscreenPhoneWidth(), CreativeUtils.getFullscreenPhoneHeight(),
                CreativeUtils.getBannerWidth(), CreativeUtils.getBannerHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void phonePortrait() {
        launch();
        assertFalse(DisplayUtils.isDeviceTablet());
        assertEquals(List.of(1080, 1920, 320, 480, 320, 480, 320, 50), sizes());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void phoneLandscape() {
        launch();
        assertFalse(DisplayUtils.isDeviceTablet());
        assertEquals(List.of(1920, 1080, 480, 320, 480, 320, 320, 50), sizes());
    }
}
