/*
 * Exercises AMPHook against a temporary server folder whose path is handed over in the
 * amps.server.dir system property. The folder holds catalog.txt with lines of name, version and
 * server file name. InitDMOAssetManagerWithPath must run first with the listener object and
 * download path. Catalog queries and downloads then take the same path. Outcomes reach Unity as
 * messages to the listener, which awaitMessage polls for while draining the main looper. Without a
 * catalog, init reports an error and later requests report that the manager is not initialized.
 */
package com.lannora.unityPlugins.amps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannora.unityPlugins.entryPoint.ExtendedUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AMPHookTest {
    /**
     * Game object given to init; awaitMessage asserts that every message it matches is addressed
     * here.
     */
    private static final String LISTENER = "AssetListener";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File server;
    private String downloads;

    @Before
    public void setUp() throws Exception {
        server = temp.newFolder("server");
        // Only a path is built here; the downloads folder is not created by the test.
        downloads = new File(temp.getRoot(), "downloads").getPath();
        System.setProperty("amps.server.dir", server.getPath());
        // The player activity is set up before init, and the messages it sends at launch are then
        // cleared so only asset messages are seen.
        Robolectric.buildActivity(ExtendedUnityPlayerNativeActivity.class).setup();
        UnityPlayer.messages.clear();
    }

    @After
    public void clearServer() {
        // Clears the property so a later test does not read this test's server folder.
        System.clearProperty("amps.server.dir");
    }

    /**
     * Always writes the catalog; with a null file name only the catalog is written, so a catalog
     * entry can name a file the server lacks.
     */
    private void serve(String catalog, String file, String content) throws Exception {
        Files.write(new File(server, "catalog.txt").toPath(), catalog.getBytes(StandardCharsets.UTF_8));
        if (file != null) {
            Files.write(new File(server, file).toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper until Unity has received the given method, and returns that message. */
    private static String[] awaitMessage(String method) throws InterruptedException {
        // Polls up to 500 rounds with 10 ms sleeps, about five seconds of wall time. Each round
        // runs the main looper and scans every message, and the sleep gives background work time
        // to post its results.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(method)) {
                    assertEquals(LISTENER, message[0]);
                    return message;
                }
            }
            Thread.sleep(10);
        }
        fail(method + " not received: " + UnityPlayer.messages.size() + " messages");
        // Never reached, since fail throws; the return only satisfies the compiler.
        return null;
    }

    private void init() throws InterruptedException {
        AMPHook.InitDMOAssetManagerWithPath(LISTENER, downloads, "game", "en", "hd", "1.0", "large");
        // Init counts as finished only when AMPManagerDidInit arrives.
        awaitMessage("AMPManagerDidInit");
    }

    @Test
    public void initReadsTheCatalogAndAnAssetDownloadsIntoThePath() throws Exception {
        // Catalog entry: asset hero, version 3, served from hero_v3.bin whose content "model" is 5
        // bytes.
        serve("hero 3 hero_v3.bin\n", "hero_v3.bin", "model");
        init();

        assertTrue(AMPHook.IsCatalogDownloaded(downloads));
        // The ".bundle" suffix is accepted, and the catalog version 3 comes back as the string
        // "3".
        assertEquals("3", AMPHook.VersionOfFile(downloads, "hero.bundle"));
        // 5 is the byte length of "model", the content of the served file.
        assertEquals(5, AMPHook.getFileSizeServer(downloads, "hero"));

        // The file is saved under the bare asset name, downloads/hero, not under the server file
        // name; both progress messages carry "hero" without the suffix.
        AMPHook.DownloadAssetWithName(downloads, "hero.bundle");
        assertEquals("hero", awaitMessage("DownloadFileStarted")[2]);
        assertEquals("hero", awaitMessage("DownloadFileDidFinish")[2]);
        assertEquals("model", new String(Files.readAllBytes(new File(downloads, "hero").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void withoutACatalogInitFailsAndRequestsReportErrors() throws Exception {
        AMPHook.InitDMOAssetManagerWithPath(LISTENER, downloads, "game", "en", "hd", "1.0", "large");
        // The whole message is fixed: listener, ErrorInitAMPManager and the text about asset
        // catalogs.
        assertArrayEquals(new String[] { LISTENER, "ErrorInitAMPManager", "Error downloading asset catalogs" }, awaitMessage("ErrorInitAMPManager"));
        assertFalse(AMPHook.IsCatalogDownloaded(downloads));
        // A path never passed to init also reports no catalog.
        assertFalse(AMPHook.IsCatalogDownloaded(downloads + "/never-initialized"));

        UnityPlayer.messages.clear();
        // Without a working init, VersionOfFile answers the empty string.
        assertEquals("", AMPHook.VersionOfFile(downloads, "hero.bundle"));
        AMPHook.DownloadAssetWithName(downloads, "hero.bundle");
        assertEquals(2, UnityPlayer.messages.size());
        // Of the two messages the request sends, the second carries the not-initialized text.
        assertTrue(UnityPlayer.messages.get(1)[2].startsWith("DMOAssetManager not initialized"));
    }

    @Test
    public void downloadsOfAnUnknownNameOrAMissingFileFailAndStopCancels() throws Exception {
        // "lost" is listed in the catalog but its file is never written; "map" is served with
        // content "tiles".
        serve("lost 1 lost.bin\nmap 2 map.bin\n", "map.bin", "tiles");
        init();

        AMPHook.DownloadAssetWithName(downloads, "ghost.bundle");
        // A name absent from the catalog fails with ErrorDownloadingAsset carrying the name
        // without its suffix.
        assertEquals("ghost", awaitMessage("ErrorDownloadingAsset")[2]);

        AMPHook.DownloadAssetWithName(downloads, "lost.bundle");
        // A listed asset whose server file is missing fails with DownloadFileDidFail, whose
        // argument begins with the name and a space.
        assertTrue(awaitMessage("DownloadFileDidFail")[2].startsWith("lost "));

        AMPHook.DownloadAssetWithName(downloads, "map");
        // Stopping right after the request makes the download end in DownloadFileDidCancel, and no
        // file named map is left behind.
        AMPHook.StopAllDownloads();
        assertEquals("map", awaitMessage("DownloadFileDidCancel")[2]);
        assertFalse(new File(downloads, "map").exists());
    }
}
