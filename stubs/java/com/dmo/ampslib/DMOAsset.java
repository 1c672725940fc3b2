/*
 * Stand-in for the AMPS client's DMOAsset: one entry of an asset catalog (name, version, its file's
 * name on the server, and that file's real size in bytes).
 */
package com.dmo.ampslib;

public class DMOAsset {
    private final String assetName;
    final String version;
    final String fileName;
    private final long fileSizeUncompressed;

    DMOAsset(String assetName, String version, String fileName, long fileSizeUncompressed) {
        this.assetName = assetName;
        this.version = version;
        this.fileName = fileName;
        this.fileSizeUncompressed = fileSizeUncompressed;
    }

    public String getAssetName() {
        return assetName;
    }

    public long getFileSizeUncompressed() {
        return fileSizeUncompressed;
    }
}
