// Stand-in for the Google Mobile Ads AdListener (ads are not rebuilt): callbacks with empty defaults.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
