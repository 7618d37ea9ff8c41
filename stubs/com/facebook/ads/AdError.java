package com.facebook.ads;

/** Stand-in for Audience Network's AdError; the stand-in ads never fail, so nothing makes one. */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
