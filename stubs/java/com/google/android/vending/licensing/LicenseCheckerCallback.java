/*
 * Stand-in for the Licence Verification Library's LicenseCheckerCallback: how the checker reports
 * its answer. It holds the error code the stand-in checker uses.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    /** Error passed to applicationError: the public key is empty or not a base64 X.509 RSA key. */
    int ERROR_INVALID_PUBLIC_KEY = 2;

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
