package com.lannora.unityPlugins.amps;

import com.dmo.ampslib.DMOAsset;

import java.util.Hashtable;

/**
 * Unity3D hook for the AMPS asset manager
 *
 */
public class AMPHook {

    /**
     * Initialize the asset manager for the given download path and start downloading the server asset catalog
     *
     *
     * @param assetDownloadListener- Name of the gameObject listener to receive events
     * @param assetDownloadPath- Path to store downloaded assets
     * @param appName- Application name
     * @param language- Language of the assets
     * @param quality- Quality of the assets
     * @param appVersion- Application version
     * @param size- Size of the assets
     */
    public static void InitDMOAssetManagerWithPath(final String assetDownloadListener, final String assetDownloadPath, String appName, String language, String quality,
            String appVersion, String size) {
        System.out.println("[AMPS]: Initializing Asset Manager with download path ");
        System.out.println("[AMPS]: Unity events listener: " + assetDownloadListener);
        System.out.println("[AMPS]: Path " + assetDownloadPath);
        System.out.println("[AMPS]: AppName " + appName);
        System.out.println("[AMPS]: Language " + language);
        System.out.println("[AMPS]: Quality " + quality);
        System.out.println("[AMPS]: Version " + appVersion);
        System.out.println("[AMPS]: Size " + size);
        System.out.println("[AMPS]: **************************************************");

        // Calling again with the same path reuses that path's manager and its first listener, but
        // starts the catalog download again. The result reaches Unity later as AMPManagerDidInit
        // or ErrorInitAMPManager.
        AMPManager.GetInstance().InitDMOAssetManagerWithPath(assetDownloadListener, assetDownloadPath, appName, language, quality, appVersion, size);
    }

    /**
     * Start an asset download
     *
     *
     * @param assetDownloadPath- The path of the asset in order to re-use the asset manager if already created
     * @param assetName- The name of the asset to download
     */
    public static void DownloadAssetWithName(final String assetDownloadPath, final String assetName) {
        System.out.println("[AMPS]: Downloading asset: " + assetName);
        AMPManager.GetInstance().DownloadAssetWithName(assetDownloadPath, assetName);
    }

    /**
     * Gets the server asset version of a file
     *
     *
     * @param assetDownloadPath- The path of the asset in order to re-use the asset manager if already created
     * @param fileName- The file you want to find the server version of
     */
    public static String VersionOfFile(final String assetDownloadPath, final String fileName) {
        // Returns an empty string when the path's catalog is not available yet. The extension is
        // stripped first, so "map.bundle" asks for "map".
        String version = AMPManager.GetInstance().VersionOfAsset(assetDownloadPath, fileName);
        System.out.println("[AMPS]: Version of file: " + fileName + " " + version);
        return version;
    }

    /**
     * Check if catalog is downloaded at client
     *
     *
     * @param assetDownloadPath- The path of the asset in order to check the current local asset catalog
     */
    public static boolean IsCatalogDownloaded(final String assetDownloadPath) {
        // A path that was never initialized gives false.
        boolean isDownloaded = AMPManager.GetInstance().IsCatalogDownloaded(assetDownloadPath);
        System.out.println("[AMPS]: Is catalog downloaded: " + isDownloaded);
        return isDownloaded;
    }

    public static void StopAllDownloads() {
        AMPManager.GetInstance().StopAllDownloads();
    }

    public static long getFileSizeServer(String downloadPath, String fileName) {

        // Precondition: downloadPath was passed to InitDMOAssetManagerWithPath and fileName is in
        // its local catalog, otherwise a null lookup throws NullPointerException. fileName is used
        // as given, without the extension stripping the other calls apply.
        AMPManager.AssetManagerInfo assetInfo = AMPManager.GetInstance().assetManagers.get(downloadPath);
        Hashtable<String, DMOAsset> catalog = assetInfo.assetManager.getCurrentLocalAssetCatalog();
        DMOAsset asset = catalog.get(fileName);
        return asset.getFileSizeUncompressed();
    }
}
