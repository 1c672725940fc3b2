/*
 * Stand-in for the InMobi SDK's SdkNotInitializedException, thrown by the unified id service when
 * it cannot work (see InMobiUnifiedIdService).
 */
package com.inmobi.ads.exceptions;

public class SdkNotInitializedException extends Exception {
    public SdkNotInitializedException(String message) {
        super(message);
    }
}
