package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (com.facebook.ads.AdError): why an ad did not load.
 */
public class AdError {

    /** The only outcome here: the network had no ad to serve. */
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
