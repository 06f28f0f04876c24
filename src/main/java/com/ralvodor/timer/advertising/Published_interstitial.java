package com.ralvodor.timer.advertising;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Published_interstitial {

    private InterstitialAd interstitialAd_admob;
    private com.facebook.ads.InterstitialAd interstitialAd_facebook;
    private AdRequest adRequest;
    private String my_inter;
    /**
     * A fresh instance starts with both success flags true and number_request at zero.
     */
    private boolean load_facebook_succes = true;
    private boolean load_admob_succes = true;
    private int number_request = 0;

    public Published_interstitial() {}

    public void setInterstitialAd(Context mContext) {}

    private void facebook_valid() {}

    private void admob_valid() {}

    private void get_random_my_Interstial() {}

    public void show_interstial() {}
}
