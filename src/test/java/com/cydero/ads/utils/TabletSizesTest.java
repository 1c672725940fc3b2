package com.cydero.ads.utils;

import static com.cydero.ads.UnityMessages.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Tablet sizes. The instrumented package only gives this class a Robolectric sandbox (so a
 * DisplayUtils) of its own, whose cached device type is computed here, on tablet displays only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cydero.ads.utils")
public class TabletSizesTest {

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port-xhdpi")
    public void tabletPortrait() {
        launch();
        assertTrue(DisplayUtils.isDeviceTablet());
        assertEquals(List.of(1600, 2560, 768, 1024, 320, 480, 728, 90), DisplayUtilsTest.sizes());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
    public void tabletLandscape() {
        launch();
        assertTrue(DisplayUtils.isDeviceTablet());
        assertEquals(List.of(2560, 1600, 1024, 768, 480, 320, 728, 90), DisplayUtilsTest.sizes());
    }
}
