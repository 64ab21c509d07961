/*
 * Stand-in for the Audience Network SDK: why a load failed.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError("Network Error");
    private final String errorMessage;

    /**
     * Carries only a message, unlike the SDK's AdError, which also has an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
