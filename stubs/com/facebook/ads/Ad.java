// Stand-in for the Facebook Audience Network Ad (ads are not rebuilt): what every ad can do.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
