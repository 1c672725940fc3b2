/*
 * Stand-in for the AMPS client's DMOAssetDownloaderDelegateProtocol: how a manager reports an asset
 * download.
 */
package com.dmo.ampslib;

public interface DMOAssetDownloaderDelegateProtocol {
    void onAssetDownloadStarted(String name);

    void onAssetDownloadProgressUpdate(String name, float progress);

    void onAssetDownloadTotalProgressUpdate(float progress);

    void onAssetDownloadComplete(String name);

    void onAssetDownloadFailed(String name, Exception e);

    void onAssetDownloadCancelled(String name);

    void onAssetDownloadAllFinished();
}
