// Stand-in for the Facebook Audience Network Ad (ads are not rebuilt): the ad a listener is told about.
package com.facebook.ads;

public interface Ad {
}
