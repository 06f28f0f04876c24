// Stand-in for the Facebook Audience Network AdError (ads are not rebuilt): the no-fill error.
package com.facebook.ads;

public class AdError {

    private static final int NO_FILL_ERROR_CODE = 1001;
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No fill");

    private AdError(int errorCode, String errorMessage) {
    }
}
