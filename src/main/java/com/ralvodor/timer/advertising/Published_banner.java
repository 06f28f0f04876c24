package com.ralvodor.timer.advertising;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

/**
 * Holds an AdMob banner view, a Facebook banner view and a RelativeLayout container.
 */
public class Published_banner {

    private RelativeLayout adViewContainer;
    private AdView admob_ads;
    private com.facebook.ads.AdView facebook_ads;

    public Published_banner() {}

    public void set_my_banner(View view, Context context) {}

    private void get_random_my_banner() {}

    public void onresume_banner() {}

    public void onpause_banner() {}

    public void ondestroy_banner() {}
}
