// Stand-in for the Facebook Audience Network InterstitialAdListener (ads are not rebuilt): the callbacks this app's listeners override.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
