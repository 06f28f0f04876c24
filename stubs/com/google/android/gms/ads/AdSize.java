// Stand-in for the Google Mobile Ads AdSize (ads are not rebuilt): a banner size.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private AdSize(int width, int height) {
    }
}
