// Stand-in for the Google Mobile Ads AdRequest (ads are not rebuilt): an empty request, built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
