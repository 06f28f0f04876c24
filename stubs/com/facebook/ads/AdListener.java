// Stand-in for the Facebook Audience Network AdListener (ads are not rebuilt): the callbacks this app's listeners override.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
