/*
 * Puts one banner ad, AdMob or Facebook chosen by coin flip, into a RelativeLayout with id
 * adViewContainer and forwards host lifecycle events to it. set_my_banner must run first; the
 * pause and resume hooks reach only an AdMob banner, while destroy releases whichever banner was
 * made.
 */
package com.ralvodor.timer.advertising;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvodor.timer.R;

import java.util.Random;

public class Published_banner {

    private RelativeLayout adViewContainer;
    private AdView admob_ads;
    private com.facebook.ads.AdView facebook_ads;

    public Published_banner() {}

    /**
     * Finds the container under view and loads one of the two banners into it, picked at random.
     */
    public void set_my_banner(View view, Context context) {
        // The view must hold a RelativeLayout with this id, else the cast fails or addView is
        // called on null.
        adViewContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
        get_random_my_banner(context);
    }

    private void get_random_my_banner(Context context) {
        if (new Random().nextBoolean()) {
            admob_ads = new AdView(context);
            admob_ads.setAdSize(AdSize.BANNER);
            admob_ads.setAdUnitId(context.getString(R.string.admob_banner_id));
            adViewContainer.addView(admob_ads);
            admob_ads.loadAd(new AdRequest.Builder().build());
        } else {
            facebook_ads = new com.facebook.ads.AdView(context, context.getString(R.string.facebook_banner_id),
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adViewContainer.addView(facebook_ads);
            facebook_ads.loadAd();
        }
    }

    /**
     * Does nothing when the Facebook banner was picked, since only the AdMob field is checked.
     */
    public void onresume_banner() {
        if (admob_ads != null) admob_ads.resume();
    }

    public void onpause_banner() {
        if (admob_ads != null) admob_ads.pause();
    }

    /**
     * Either field may be null, as only the picked network's view is created.
     */
    public void ondestroy_banner() {
        if (admob_ads != null) admob_ads.destroy();
        if (facebook_ads != null) facebook_ads.destroy();
    }
}
