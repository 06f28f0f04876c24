/*
 * Preloads one interstitial from AdMob and one from Facebook, then on each show request flips a
 * coin for which network to try first and falls back to the other. Load failures reported by each
 * network's listener clear a per-network flag, which the show paths check together with the SDK's
 * own loaded state. setInterstitialAd must be called before show_interstial, since both ad fields
 * start null.
 */
package com.ralvodor.timer.advertising;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvodor.timer.R;

import java.util.Random;

public class Published_interstitial {

    private InterstitialAd interstitialAd_admob;
    private com.facebook.ads.InterstitialAd interstitialAd_facebook;
    private AdRequest adRequest;
    private String my_inter;
    /**
     * Both flags start true, so before any callback the SDK's loaded check alone decides.
     */
    private boolean load_facebook_succes = true;
    private boolean load_admob_succes = true;
    private int number_request = 0;

    public Published_interstitial() {}

    /**
     * Loads an AdMob and a Facebook interstitial; a failed load clears that network's success flag.
     */
    public void setInterstitialAd(Context mContext) {
        interstitialAd_admob = new InterstitialAd(mContext);
        interstitialAd_admob.setAdUnitId(mContext.getString(R.string.admob_interstitial_id));
        interstitialAd_admob.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Nothing in this class sets the AdMob flag back to true, so one failed load keeps
                // AdMob out of every later show.
                load_admob_succes = false;
            }
        });
        adRequest = new AdRequest.Builder().build();
        interstitialAd_admob.loadAd(adRequest);

        interstitialAd_facebook = new com.facebook.ads.InterstitialAd(mContext, mContext.getString(R.string.facebook_interstitial_id));
        interstitialAd_facebook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError adError) {
                load_facebook_succes = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                load_facebook_succes = true;
            }

            @Override
            public void onAdClicked(Ad ad) {}
        });
        interstitialAd_facebook.loadAd();
    }

    /**
     * Shows the Facebook ad when it is loaded, else the AdMob one.
     */
    private void facebook_valid() {
        // When neither ad is ready, nothing is shown and the request passes without effect.
        if (load_facebook_succes && interstitialAd_facebook.isAdLoaded()) {
            interstitialAd_facebook.show();
        } else if (load_admob_succes && interstitialAd_admob.isLoaded()) {
            interstitialAd_admob.show();
        }
    }

    /**
     * Shows the AdMob ad when it is loaded, else the Facebook one.
     */
    private void admob_valid() {
        if (load_admob_succes && interstitialAd_admob.isLoaded()) {
            interstitialAd_admob.show();
        } else if (load_facebook_succes && interstitialAd_facebook.isAdLoaded()) {
            interstitialAd_facebook.show();
        }
    }

    private void get_random_my_Interstial() {
        // Each call draws a fresh value, so the first-choice network can differ from one request
        // to the next.
        my_inter = new Random().nextBoolean() ? "admob" : "facebook";
    }

    /**
     * Counts the request, picks one network at random and shows its ad, or the other's when it has none.
     */
    public void show_interstial() {
        number_request++;
        get_random_my_Interstial();
        // With both ads loaded, the coin alone picks which one shows; with only one loaded, that
        // one shows either way.
        if (my_inter.equals("admob")) {
            admob_valid();
        } else {
            facebook_valid();
        }
    }
}
