/*
 * Stand-in for the AMPS client's DMOAssetManager: a small working asset client with no network.
 * Its "server" is the local folder named by the Java system property "amps.server.dir" (read when
 * a catalog download or an asset download starts). That folder holds the asset files and a catalog
 * file "catalog.txt" with one asset a line:
 *     <asset name> <version> <file name>
 * separated by whitespace, the file name relative to the folder; blank lines and lines starting
 * with '#' are skipped. An asset's size is its file's real size (0 when the file is missing).
 *
 * The catalog download reads that file on a background thread: no property, no folder, no catalog
 * or a line without exactly three fields reports assetManagerServerListDidFailWithError; otherwise
 * the catalog becomes the current local one (when asked to build it) and
 * assetManagerServerListDidFinishLoading is called. An asset download copies the asset's file on a
 * background thread to <download path>/<local name>: started, progress (0..1, with the total over
 * this manager's downloads), then complete; no catalog, a name not in it, another version or a
 * missing file reports failed with an exception. stopAllDownloads, called on any manager, cancels
 * the unfinished downloads of every manager: each reports cancelled and leaves no file. A download
 * ends, and its file appears, only when its last event runs. Every callback runs on the main looper.
 */
package com.dmo.ampslib;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DMOAssetManager {
    private static final String SERVER_DIR_PROPERTY = "amps.server.dir";
    private static final String CATALOG_FILE = "catalog.txt";

    /** The unfinished downloads of every manager, so any manager can stop them all. */
    private static final List<Download> ALL_DOWNLOADS = new ArrayList<Download>();

    private final String downloadPath;
    private final List<Download> downloads = new ArrayList<Download>();
    private volatile Hashtable<String, DMOAsset> catalog;
    public boolean networkUseWifiOnly;

    public DMOAssetManager(String downloadPath, String appName, String language, String quality, String appVersion, String platform,
            String size) {
        this.downloadPath = downloadPath;
    }

    public void setNetworkUseWifiOnly(boolean wifiOnly) {
        networkUseWifiOnly = wifiOnly;
    }

    public Hashtable<String, DMOAsset> getCurrentLocalAssetCatalog() {
        return catalog;
    }

    /** The catalog's version of the asset, or "" when there is no catalog or no such asset. */
    public String latestVersionForAssetNamed(String name) {
        Hashtable<String, DMOAsset> current = catalog;
        DMOAsset asset = current != null && name != null ? current.get(name) : null;
        return asset != null ? asset.version : "";
    }

    public void downloadAssetCatalogFromServerBuildAssetCatalog(final boolean buildAssetCatalog, final DMOAssetManagerDelegateProtocol delegate) {
        final String serverDir = System.getProperty(SERVER_DIR_PROPERTY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Hashtable<String, DMOAsset> read = null;
                Exception error = null;
                try {
                    read = readCatalog(serverDir);
                } catch (Exception e) {
                    error = e;
                }
                final Hashtable<String, DMOAsset> result = read;
                final Exception failure = error;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            delegate.assetManagerServerListDidFailWithError(failure);
                            return;
                        }
                        if (buildAssetCatalog) {
                            catalog = result;
                        }
                        delegate.assetManagerServerListDidFinishLoading();
                    }
                });
            }
        }, "amps-catalog").start();
    }

    public void downloadAssetNamed(String name, String version, String localName, DMOAssetDownloaderDelegateProtocol delegate) {
        final Download download = new Download(name, version, localName, delegate, System.getProperty(SERVER_DIR_PROPERTY));
        synchronized (ALL_DOWNLOADS) {
            ALL_DOWNLOADS.add(download);
            downloads.add(download);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                download.delegate.onAssetDownloadStarted(download.name);
            }
        });
        new Thread(download, "amps-download-" + name).start();
    }

    public void stopAllDownloads() {
        synchronized (ALL_DOWNLOADS) {
            for (Download download : ALL_DOWNLOADS) {
                download.cancelled = true;
            }
        }
    }

    private static Hashtable<String, DMOAsset> readCatalog(String serverDir) throws IOException {
        if (serverDir == null || serverDir.length() == 0) {
            throw new IOException("No asset server: system property " + SERVER_DIR_PROPERTY + " is not set");
        }
        File catalogFile = new File(serverDir, CATALOG_FILE);
        Hashtable<String, DMOAsset> result = new Hashtable<String, DMOAsset>();
        BufferedReader reader = new BufferedReader(new FileReader(catalogFile));
        try {
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\\s+");
                if (fields.length != 3) {
                    throw new IOException(catalogFile + " line " + lineNumber + ": expected name, version and file name");
                }
                result.put(fields[0], new DMOAsset(fields[0], fields[1], fields[2], new File(serverDir, fields[2]).length()));
            }
        } finally {
            reader.close();
        }
        return result;
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private class Download implements Runnable {
        final String name;
        final String version;
        final String localName;
        final DMOAssetDownloaderDelegateProtocol delegate;
        final String serverDir;
        volatile boolean cancelled;
        volatile float progress;

        Download(String name, String version, String localName, DMOAssetDownloaderDelegateProtocol delegate, String serverDir) {
            this.name = name;
            this.version = version;
            this.localName = localName;
            this.delegate = delegate;
            this.serverDir = serverDir;
        }

        @Override
        public void run() {
            File target = new File(downloadPath, localName);
            File part = new File(downloadPath, localName + ".part");
            Exception error = null;
            try {
                copy(findSource(), part);
            } catch (Exception e) {
                error = e;
            }
            final Exception failure = error;
            onMain(new Runnable() {
                @Override
                public void run() {
                    finish(part, target, failure);
                }
            });
        }

        private File findSource() throws IOException {
            Hashtable<String, DMOAsset> current = catalog;
            if (current == null) {
                throw new IllegalStateException("No asset catalog: download the catalog first");
            }
            DMOAsset asset = current.get(name);
            if (asset == null) {
                throw new FileNotFoundException("Asset " + name + " is not in the catalog");
            }
            if (version != null && !version.equals(asset.version)) {
                throw new FileNotFoundException("Asset " + name + " has no version " + version);
            }
            if (serverDir == null || !new File(serverDir).isDirectory()) {
                throw new FileNotFoundException("No asset server folder: " + serverDir);
            }
            File source = new File(serverDir, asset.fileName);
            if (!source.isFile()) {
                throw new FileNotFoundException("Missing asset file " + source);
            }
            return source;
        }

        private void copy(File source, File part) throws IOException {
            part.getParentFile().mkdirs();
            long total = source.length();
            long done = 0;
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[16 * 1024];
                int count;
                while (!cancelled && (count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                    done += count;
                    reportProgress(total > 0 ? (float) done / total : 1f);
                }
                if (total == 0) {
                    reportProgress(1f);
                }
            } finally {
                in.close();
                out.close();
            }
        }

        private void reportProgress(final float value) {
            progress = value;
            final float totalProgress = totalProgress();
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        delegate.onAssetDownloadProgressUpdate(name, value);
                        delegate.onAssetDownloadTotalProgressUpdate(totalProgress);
                    }
                }
            });
        }

        private void finish(File part, File target, Exception failure) {
            boolean last;
            synchronized (ALL_DOWNLOADS) {
                ALL_DOWNLOADS.remove(this);
                downloads.remove(this);
                last = downloads.isEmpty();
            }
            if (cancelled) {
                part.delete();
                delegate.onAssetDownloadCancelled(name);
            } else if (failure != null) {
                part.delete();
                delegate.onAssetDownloadFailed(name, failure);
            } else {
                target.delete();
                if (part.renameTo(target)) {
                    delegate.onAssetDownloadComplete(name);
                } else {
                    part.delete();
                    delegate.onAssetDownloadFailed(name, new IOException("Cannot write " + target));
                }
            }
            if (last) {
                delegate.onAssetDownloadAllFinished();
            }
        }
    }

    /** The mean progress of this manager's unfinished downloads. */
    private float totalProgress() {
        synchronized (ALL_DOWNLOADS) {
            if (downloads.isEmpty()) {
                return 1f;
            }
            float sum = 0;
            for (Download download : downloads) {
                sum += download.progress;
            }
            return sum / downloads.size();
        }
    }
}
