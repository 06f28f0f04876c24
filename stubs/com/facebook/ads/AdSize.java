// Stand-in for the Facebook Audience Network AdSize (ads are not rebuilt): a banner size.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private AdSize(int height) {
    }
}
