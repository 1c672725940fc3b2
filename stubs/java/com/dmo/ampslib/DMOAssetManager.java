/*
 * Stand-in for the AMPS client's DMOAssetManager: a small working asset client with no network.
 * Its "server" is the local folder named by the Java system property "amps.server.dir". That
 * folder holds the asset files and a catalog file "catalog.txt" with one asset a line:
 *     <asset name> <version> <file name>
 * separated by whitespace, the file name relative to the folder; blank lines are skipped.
 *
 * The catalog download reads that file: no property, no catalog or a line without three fields
 * reports assetManagerServerListDidFailWithError; otherwise the catalog becomes the current local
 * one and assetManagerServerListDidFinishLoading is called. An asset download copies the asset's
 * file to <download path>/<local name>: started, progress, then complete; a name not in the
 * catalog, another version or a missing file reports failed. stopAllDownloads, called on any
 * manager, cancels every unfinished download: each reports cancelled and leaves no file. Every
 * callback runs on the main looper.
 */
package com.dmo.ampslib;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;

public class DMOAssetManager {
    private static final String SERVER_DIR_PROPERTY = "amps.server.dir";

    /** Bumped by stopAllDownloads: a download started before it is cancelled. */
    private static int stopCount;

    private final String downloadPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Hashtable<String, DMOAsset> catalog;

    public DMOAssetManager(String downloadPath, String appName, String language, String quality, String appVersion, String platform,
            String size) {
        this.downloadPath = downloadPath;
    }

    public void setNetworkUseWifiOnly(boolean wifiOnly) {
    }

    public Hashtable<String, DMOAsset> getCurrentLocalAssetCatalog() {
        return catalog;
    }

    /** The catalog's version of the asset, or "" when there is no such asset. */
    public String latestVersionForAssetNamed(String name) {
        DMOAsset asset = catalog != null ? catalog.get(name) : null;
        return asset != null ? asset.version : "";
    }

    public void downloadAssetCatalogFromServerBuildAssetCatalog(final boolean buildAssetCatalog, final DMOAssetManagerDelegateProtocol delegate) {
        final String serverDir = System.getProperty(SERVER_DIR_PROPERTY);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Hashtable<String, DMOAsset> read = readCatalog(serverDir);
                    if (buildAssetCatalog) {
                        catalog = read;
                    }
                    delegate.assetManagerServerListDidFinishLoading();
                } catch (IOException e) {
                    delegate.assetManagerServerListDidFailWithError(e);
                }
            }
        });
    }

    public void downloadAssetNamed(final String name, final String version, final String localName, final DMOAssetDownloaderDelegateProtocol delegate) {
        final String serverDir = System.getProperty(SERVER_DIR_PROPERTY);
        final int stopCountAtStart = stopCount;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onAssetDownloadStarted(name);
                if (stopCount != stopCountAtStart) {
                    delegate.onAssetDownloadCancelled(name);
                } else {
                    try {
                        DMOAsset asset = catalog.get(name);
                        if (asset == null || !asset.version.equals(version)) {
                            throw new FileNotFoundException("Asset " + name + " version " + version + " is not in the catalog");
                        }
                        File target = new File(downloadPath, localName);
                        target.getParentFile().mkdirs();
                        Files.copy(new File(serverDir, asset.fileName).toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        delegate.onAssetDownloadProgressUpdate(name, 1f);
                        delegate.onAssetDownloadComplete(name);
                    } catch (Exception e) {
                        delegate.onAssetDownloadFailed(name, e);
                    }
                }
                delegate.onAssetDownloadAllFinished();
            }
        });
    }

    public void stopAllDownloads() {
        stopCount++;
    }

    private static Hashtable<String, DMOAsset> readCatalog(String serverDir) throws IOException {
        if (serverDir == null) {
            throw new IOException("No asset server: system property " + SERVER_DIR_PROPERTY + " is not set");
        }
        Hashtable<String, DMOAsset> result = new Hashtable<String, DMOAsset>();
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(serverDir, "catalog.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] fields = line.trim().split("\\s+");
                if (fields.length != 3) {
                    throw new IOException("Catalog line without name, version and file name: " + line);
                }
                result.put(fields[0], new DMOAsset(fields[0], fields[1], fields[2], new File(serverDir, fields[2]).length()));
            }
        }
        return result;
    }
}
