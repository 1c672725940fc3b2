/*
 * Stand-in for the AMPS client's DMOAssetManagerDelegateProtocol: how a manager reports its catalog
 * download.
 */
package com.dmo.ampslib;

public interface DMOAssetManagerDelegateProtocol {
    void assetManagerServerListDidFinishLoading();

    void assetManagerServerListDidFailWithError(Throwable t);
}
