/*
 * Stand-in for the Nimbus ad SDK's NimbusError: an error with its type.
 */
package com.valtator;

public class NimbusError extends Exception {
    public enum ErrorType { NOT_INITIALIZED, NO_BID, NETWORK_ERROR, RENDERER_ERROR }

    public final ErrorType errorType;

    public NimbusError(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }
}
