/*
 * Bridges an asset-management library to Unity scenes. It keeps one asset manager per download
 * path in a shared table, created by the first init for that path, and that init then starts the
 * catalog download. Later calls look the manager up by the same path, strip the file extension
 * from asset names, and query or download from the local catalog. Results reach Unity only as
 * UnitySendMessage calls to the listener name stored for that path, either directly or through the
 * two nested handlers that the library calls back. Downloads and version lookups report an error
 * until a local catalog exists.
 */
package com.lannora.unityPlugins.amps;

import android.util.Log;

import com.dmo.ampslib.DMOAsset;
import com.dmo.ampslib.DMOAssetDownloaderDelegateProtocol;
import com.dmo.ampslib.DMOAssetManager;
import com.dmo.ampslib.DMOAssetManagerDelegateProtocol;
import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;

public class AMPManager {
    /**
     * Groups one path's manager with its Unity listener name and its two callback handlers. Both
     * handlers hold this object, so every callback reaches the listener registered for the same
     * path.
     */
    public class AssetManagerInfo {

        public DMOAssetManager assetManager;
        public String unityListenerName;
        public DownloadServerListHandler serverEventsHandler;
        public DownloadAssetHandler downloadEventsHandler;

        public AssetManagerInfo(String unityListener, DMOAssetManager manager) {
            assetManager = manager;
            unityListenerName = unityListener;
            serverEventsHandler = new DownloadServerListHandler(this);
            downloadEventsHandler = new DownloadAssetHandler(this);
            // Turns off the wifi-only setting on every manager created here.
            assetManager.setNetworkUseWifiOnly(false);
        }
    }

    private static AMPManager instance;
    /**
     * Keyed by download path. Entries are added only by InitDMOAssetManagerWithPath and are never
     * removed here.
     */
    public Hashtable<String, AssetManagerInfo> assetManagers = new Hashtable<String, AssetManagerInfo>();

    /**
     * Created on the first call and shared by all later calls.
     */
    public static AMPManager GetInstance() {
        if(instance == null) {
            instance = new AMPManager();
        }
        return instance;
    }

    public void InitDMOAssetManagerWithPath(final String assetDownloadListener, final String assetDownloadPath, String appName, String language, String quality,
            String appVersion, String size) {

        // An existing entry for the path is reused as it is, so a second init with a different
        // listener, language or version keeps the first values but still restarts the catalog
        // download.
        AMPManager.AssetManagerInfo info = this.GetAssetManagerInfo(assetDownloadPath);
        if(info == null) {
            DMOAssetManager assetManager = new DMOAssetManager(assetDownloadPath, appName, language, quality, appVersion, "android", size);
            info = new AssetManagerInfo(assetDownloadListener, assetManager);
            assetManagers.put(assetDownloadPath, info);
        }

        startServerListDownload(info);
    }

    public void StopAllDownloads() {

        DMOAssetManager assetManager = new DMOAssetManager("assetDownloadPath", "appName", "language", "quality", "version", "android", "size");
        assetManager.stopAllDownloads();
    }

    public AssetManagerInfo GetAssetManagerInfo(String path) {
        return assetManagers.get(path);
    }

    public void DownloadAssetWithName(final String assetDownloadPath, final String rawAssetName) {
        AssetManagerInfo info = this.GetAssetManagerInfo(assetDownloadPath);
        // Catalog keys are looked up without the extension, e.g. "hero.bundle" becomes "hero".
        String assetName = removeExtension(rawAssetName);
        if(info.assetManager == null || info.assetManager.getCurrentLocalAssetCatalog() == null) {
            String errorMsg = "DMOAssetManager not initialized. You should initialize before downloading any files: " + assetName + " with download path: "
                    + assetDownloadPath;
            sendUnityMessage(info.unityListenerName, "ErrorDownloadingAsset", errorMsg);
            return;
        }

        // The requested version is the latest one the manager reports for the asset. Start,
        // finish, cancel and failure events arrive on this path's download handler.
        Hashtable<String, DMOAsset> catalog = info.assetManager.getCurrentLocalAssetCatalog();
        DMOAsset asset = catalog.get(assetName);
        if(asset != null) {
            info.assetManager.downloadAssetNamed(asset.getAssetName(), info.assetManager.latestVersionForAssetNamed(asset.getAssetName()), assetName,
                    info.downloadEventsHandler);
        } else {
            // An unknown name sends only the stripped name as the error text.
            sendUnityMessage(info.unityListenerName, "ErrorDownloadingAsset", assetName);
        }
    }

    public String VersionOfAsset(final String assetDownloadPath, final String assetName) {
        AssetManagerInfo info = this.GetAssetManagerInfo(assetDownloadPath);

        // Stays empty when no catalog is loaded, after an error message has gone to the listener.
        String version = "";
        if(info.assetManager == null || info.assetManager.getCurrentLocalAssetCatalog() == null) {
            sendUnityMessage(info.unityListenerName, "ErrorDownloadingAsset", assetName);
            return version;
        }

        String truncatedAssetName = removeExtension(assetName);
        version = info.assetManager.latestVersionForAssetNamed(truncatedAssetName);

        return version;
    }

    /**
     * True only once an entry exists for the path and its manager has a local catalog. An unknown
     * path gives false instead of failing.
     */
    public boolean IsCatalogDownloaded(final String assetDownloadPath) {
        AssetManagerInfo info = this.GetAssetManagerInfo(assetDownloadPath);
        if(info == null || info.assetManager == null) {
            return false;
        }

        if(info.assetManager.getCurrentLocalAssetCatalog() == null) {
            return false;
        }

        return true;
    }

    /**
     * Cuts at the last dot only: "a.b.png" gives "a.b", "level1" is unchanged, and ".cfg" gives an
     * empty string.
     */
    private String removeExtension(String str) {
        int i = str.lastIndexOf('.');
        if(i < 0) {
            return str;
        } else {
            return str.substring(0, i);
        }
    }

    private void startServerListDownload(AssetManagerInfo assetMgrInfo) {
        try {
            Log.d("FrozenFreeFall", "[AMPS] GetServerList...");
            // Passing true asks the library to build the local catalog from the server list.
            // Completion or failure comes back through the server handler.
            boolean buildAssetCatalog = true;
            assetMgrInfo.assetManager.downloadAssetCatalogFromServerBuildAssetCatalog(buildAssetCatalog, assetMgrInfo.serverEventsHandler);
        } catch (Exception e) {
            Log.e("FrozenFreeFall", "[AMPS] GetServerList exception: " + e.getMessage());

            // A synchronous exception is reported with the same message id as an asynchronous
            // failure but with different text, so Unity sees ErrorInitAMPManager in both cases.
            assetMgrInfo.serverEventsHandler.raiseAssetManagerInitError();
        }
    }

    /**
     * Messages are dropped silently when no Unity activity is current.
     */
    private void sendUnityMessage(String unityListener, String msgId, String msgContent) {
        if(UnityPlayer.currentActivity != null) {
            UnityPlayer.UnitySendMessage(unityListener, msgId, msgContent);
        }
    }

    /**
     * Turns catalog download callbacks into AMPManagerDidInit or ErrorInitAMPManager messages for
     * the path's listener.
     */
    public class DownloadServerListHandler implements DMOAssetManagerDelegateProtocol {
        public AssetManagerInfo assetMgrInfo;

        public DownloadServerListHandler(AssetManagerInfo assetMgrInfo) {
            this.assetMgrInfo = assetMgrInfo;
        }

        @Override
        public void assetManagerServerListDidFinishLoading() {
            sendUnityMessage(assetMgrInfo.unityListenerName, "AMPManagerDidInit", "AMPSManager is initialized ");
        }

        @Override
        public void assetManagerServerListDidFailWithError(Throwable t) {
            sendUnityMessage(assetMgrInfo.unityListenerName, "ErrorInitAMPManager", "Error downloading asset catalogs");
        }

        public void raiseAssetManagerInitError() {
            sendUnityMessage(assetMgrInfo.unityListenerName, "ErrorInitAMPManager", "Network connection error");
        }
    }

    /**
     * Forwards the start, completion, cancellation and failure of single downloads to Unity.
     * Per-file progress is only logged, and overall completion and total progress are not
     * reported.
     */
    public class DownloadAssetHandler implements DMOAssetDownloaderDelegateProtocol {
        public AssetManagerInfo assetMgrInfo;

        public DownloadAssetHandler(AssetManagerInfo assetMgrInfo) {
            this.assetMgrInfo = assetMgrInfo;
        }

        @Override
        public void onAssetDownloadCancelled(String name) {
            Log.d("FrozenFreeFall", "[AMPS]: Download cancelled " + name);
            sendUnityMessage(assetMgrInfo.unityListenerName, "DownloadFileDidCancel", name);
        }

        @Override
        public void onAssetDownloadComplete(String name) {
            Log.d("FrozenFreeFall", "[AMPS]: Download completed " + name);
            sendUnityMessage(assetMgrInfo.unityListenerName, "DownloadFileDidFinish", name);
        }

        @Override
        public void onAssetDownloadAllFinished() {

        }

        @Override
        public void onAssetDownloadFailed(String name, Exception e) {
            Log.d("FrozenFreeFall", "[AMPS]: Download failed " + name + " " + e.getMessage());
            // The failure text is the asset name, a space, and the exception message.
            sendUnityMessage(assetMgrInfo.unityListenerName, "DownloadFileDidFail", name + " " + e.getMessage());
        }

        @Override
        public void onAssetDownloadProgressUpdate(String name, float progress) {
            Log.d("FrozenFreeFall", "[AMPS]: Downloading " + name + " " + progress);
        }

        @Override
        public void onAssetDownloadStarted(String name) {
            Log.d("FrozenFreeFall", "[AMPS]: Download started " + name);
            sendUnityMessage(assetMgrInfo.unityListenerName, "DownloadFileStarted", name);
        }

        @Override
        public void onAssetDownloadTotalProgressUpdate(float progress) {
            // Nothing to do :)
        }

    }
}
