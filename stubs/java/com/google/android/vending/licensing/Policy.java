/*
 * Stand-in for the Licence Verification Library's Policy: the type the checker takes. It holds the
 * reason code the stand-in server answers with.
 */
package com.google.android.vending.licensing;

public interface Policy {
    /** Reason passed to LicenseCheckerCallback.dontAllow: the server says the user is not licensed. */
    int NOT_LICENSED = 1;
}
