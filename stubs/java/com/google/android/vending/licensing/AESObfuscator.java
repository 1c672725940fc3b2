/*
 * Stand-in for the Licence Verification Library's AESObfuscator: it keeps the salt, package name
 * and device id it is given (in public fields); the stand-in policy stores nothing to obfuscate.
 */
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {
    public final byte[] salt;
    public final String packageName;
    public final String deviceId;

    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
