/*
 * Maps a color int to a drawable resource id by comparing it with app color resources resolved
 * through the given Context. Colors that match none of them give 0.
 */
package com.ralvodor.timer.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.ralvodor.timer.R;

public class Set_my_settings {

    /**
     * Comparison uses resolved ARGB values and runs in the order written, so if two color
     * resources resolve to the same value, the first branch wins. Prepare and work both map to
     * i_yellow.
     */
    public int circle(int cons, Context context) {

        int c;

        if(cons == ContextCompat.getColor(context,R.color.prepare)){
            c = R.drawable.i_yellow;
        }
        else if(cons == ContextCompat.getColor(context,R.color.work)){
            c = R.drawable.i_yellow;
        }
        else if(cons == ContextCompat.getColor(context,R.color.rest)){
            c = R.drawable.i_green;
        }
        else if(cons  == ContextCompat.getColor(context,R.color.rounds)){
            c = R.drawable.i_blue;
        }
        else if(cons  == ContextCompat.getColor(context,R.color.cycles)){
            c = R.drawable.i_red;
        }
        else if(cons == ContextCompat.getColor(context,R.color.rest)){
            c = R.drawable.i_green;
        }
        else if(cons == ContextCompat.getColor(context,R.color.no_color)){
            c = R.drawable.def;
        }else{
            c = 0;
        }

        return c;

    }

}
