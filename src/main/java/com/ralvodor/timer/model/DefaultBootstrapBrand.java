package com.ralvodor.timer.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;
import com.ralvodor.timer.R;

/**
 * The phase colours of the striped progress bar. androidbootstrap 2.3.1's own DefaultBootstrapBrand
 * has no Yellow, Green, Red or Blue, so Get_Color takes these from here.
 */
public enum DefaultBootstrapBrand implements BootstrapBrand {

    Yellow(R.color.work, R.color.bg_yellow),
    Green(R.color.rest, R.color.bg_green),
    Red(R.color.cycles, R.color.bg_red),
    Blue(R.color.rounds, R.color.bg_blue);

    private final int fill, edge;

    DefaultBootstrapBrand(int fill, int edge) {
        this.fill = fill;
        this.edge = edge;
    }

    public int defaultFill(Context context) { return ContextCompat.getColor(context, fill); }

    public int defaultEdge(Context context) { return ContextCompat.getColor(context, edge); }

    public int defaultTextColor(Context context) { return ContextCompat.getColor(context, R.color.white); }

    public int activeFill(Context context) { return defaultFill(context); }

    public int activeEdge(Context context) { return defaultEdge(context); }

    public int activeTextColor(Context context) { return defaultTextColor(context); }

    public int disabledFill(Context context) { return defaultFill(context); }

    public int disabledEdge(Context context) { return defaultEdge(context); }

    public int disabledTextColor(Context context) { return defaultTextColor(context); }

    public int getColor() { return fill; }
}
