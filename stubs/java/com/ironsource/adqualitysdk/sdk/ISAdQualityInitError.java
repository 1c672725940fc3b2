/*
 * Stand-in for the ironSource Ad Quality SDK's ISAdQualityInitError: why initialisation failed.
 */
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityInitError {
    EMPTY_APP_KEY
}
