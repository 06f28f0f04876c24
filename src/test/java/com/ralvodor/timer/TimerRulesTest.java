/*
 * Robolectric checks of three helpers used by the timer screens: Time_Format,
 * OnSingleClickListener and Get_Color. Each test feeds fixed inputs and compares the result with
 * expected strings, click counts, drawable ids, colours or progress bar brands. Static Constant
 * fields set before a call, such as type_format_timer and current_tab, change what comes back.
 * Drawables are resolved by name through drawable(), and only the colour test launches an
 * activity, which supplies the context.
 */
package com.ralvodor.timer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.ralvodor.timer.advanced_class.OnSingleClickListener;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_Color;
import com.ralvodor.timer.model.Time_Format;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {

    private Context context;

    private int drawable(String name) {
        // Resolves a drawable by name in the app package; an unknown name yields 0, so the
        // comparison fails instead of throwing.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private int colour(int id) {
        return ContextCompat.getColor(context, id);
    }

    @Test
    public void timeFormatGivesMinutesSecondsTenthsHundredthsOrSeconds() {
        Time_Format format = new Time_Format();
        // 3723456 ms is 3723.456 s, so 62 whole minutes and 3.456 s: format1 cuts to whole
        // seconds, format2 keeps one digit, format3 two, and format4 gives only the seconds within
        // the minute. Minutes are not carried into hours.
        assertEquals("62:03", format.format1(3723456));
        assertEquals("62:03.4", format.format2(3723456));
        assertEquals("62:03.45", format.format3(3723456));
        assertEquals("3", format.format4(3723456));
        // 59999 ms is cut down to 00:59, not rounded up to a minute.
        assertEquals("00:59", format.format1(59999));
        String[] chosen = {"", "01:05", "01:05.2", "01:05.23", "5"};
        // get_format picks by Constant.type_format_timer: 1 to 4 select format1 to format4 for
        // 65234 ms, and 0 gives an empty string.
        for (int type = 0; type < chosen.length; type++) {
            Constant.type_format_timer = type;
            assertEquals(chosen[type], format.get_format(65234));
        }
    }

    @Test
    public void singleClickDropsClicksWithin600msOfTheLastAcceptedOne() {
        int[] clicks = {0};
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks[0]++;
            }
        };
        // Clicks land at 1000, 1300, 1600, 1601, 2201 and 2202 ms. The first is accepted; 1300 and
        // 1600 fall within 600 ms of it and are dropped; 1601 passes; 2201 is exactly 600 ms after
        // 1601 and is dropped; 2202 passes. Dropped clicks never restart the window.
        long[] gaps = {1000, 300, 300, 1, 600, 1};
        int[] accepted = {1, 1, 1, 2, 2, 3};
        for (int i = 0; i < gaps.length; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(gaps[i]));
            listener.onClick(null);
            assertEquals(accepted[i], clicks[0]);
        }
    }

    @Test
    public void getColorChoosesDrawablesColoursAndBrandsByThePhaseColour() {
        context = Screens.launch().get();
        Get_Color colours = new Get_Color(context);
        // On tab 0, RBC gets the red play drawable; on tab 1 the same phase gets yellow, while
        // Rest stays green.
        Constant.current_tab = 0;
        assertEquals(drawable("ic_btn_play_yellow"), colours.getPlayColor("Work"));
        assertEquals(drawable("ic_btn_play_green"), colours.getPlayColor("Rest"));
        assertEquals(drawable("ic_btn_play_red"), colours.getPlayColor("RBC"));
        assertEquals(drawable("ic_btn_play_yellow"), colours.getPlayColor("Prepare"));
        assertEquals(drawable("ic_btn_play_green_"), colours.getPauseColor("Rest", "portrait"));
        assertEquals(drawable("stop_selector_landscape"), colours.getPauseColor("Rest", "landscape"));
        Constant.current_tab = 1;
        assertEquals(drawable("ic_btn_play_green"), colours.getPlayColor("Rest"));
        assertEquals(drawable("ic_btn_play_yellow"), colours.getPlayColor("RBC"));

        // getTextColor picks black text on the rest colour and white on the cycles colour.
        assertEquals(0xFF000000, colours.getTextColor(colour(R.color.rest)));
        assertEquals(0xFFFFFFFF, colours.getTextColor(colour(R.color.cycles)));
        assertEquals(colour(R.color.bg_green), colours.getStripedBackgroundColor(colour(R.color.rest)));
        assertEquals(colour(R.color.prepare), colours.getStripedBackgroundColor(colour(R.color.prepare)));
        assertEquals(drawable("i_red"), colours.getCircleColor(colour(R.color.cycles)));
        assertEquals(drawable("menu_selector_blue"), colours.getMenuColor(colour(R.color.rounds)));
        assertEquals(drawable("intervals_selector_yellow"), colours.getIntervalColor(colour(R.color.prepare)));
        assertEquals(drawable("progress_circle_prepare_big"), colours.get_my_color(colour(R.color.prepare)));
        assertEquals(drawable("progress_circle_rest_small"), colours.get_color_progress_small(0));
        assertEquals(drawable("progress_circle_rest_big"), colours.get_my_current_progress("Rest"));

        BootstrapProgressBar bar = new BootstrapProgressBar(context);
        // Tabata bars use DANGER for both rest between cycles and prepare; the rounds and
        // stopwatch variants choose the brand by their own phase name.
        colours.setStripedColorTabata("RBC", bar);
        assertEquals(DefaultBootstrapBrand.DANGER, bar.getBootstrapBrand());
        colours.setStripedColorTabata("Prepare", bar);
        assertEquals(DefaultBootstrapBrand.DANGER, bar.getBootstrapBrand());
        colours.setStripedColorRounds("Rest", bar);
        assertEquals(DefaultBootstrapBrand.SUCCESS, bar.getBootstrapBrand());
        colours.setStripedColorStopWatch("Work", bar);
        assertEquals(DefaultBootstrapBrand.WARNING, bar.getBootstrapBrand());
        // get_my_current_progress("RBC") follows the colour held in
        // Constant.tabata_rest_between_cycles_pr: set to the rounds colour, it gives the rounds
        // drawable.
        Constant.tabata_rest_between_cycles_pr = colour(R.color.rounds);
        assertEquals(drawable("progress_circle_rounds_big"), colours.get_my_current_progress("RBC"));
    }
}
