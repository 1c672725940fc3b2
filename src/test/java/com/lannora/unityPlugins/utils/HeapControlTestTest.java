/*
 * Checks that HeapControlTest.getHeapInfo logs under the tag HEAPMEMORY a message with the runtime
 * maximum memory in whole MiB and a Memory Class line.
 */
package com.lannora.unityPlugins.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HeapControlTestTest {

    @Test
    public void heapInfoLogsRuntimeFiguresInMiBAndTheMemoryClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        HeapControlTest.getHeapInfo(activity);

        String log = ShadowLog.getLogsForTag("HEAPMEMORY").get(0).msg;
        // Integer division by 1024 * 1024 drops the remainder; for example, 268435456 bytes gives
        // 256. The newline must follow directly.
        assertTrue(log, log.contains("Runtime Max Memory = " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + "\n"));
        assertTrue(log, log.contains("\nMemory Class = "));
    }
}
