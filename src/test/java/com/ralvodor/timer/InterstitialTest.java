/*
 * Checks with Robolectric that the "interst" stamp, in seconds since the epoch, is written after
 * launch. It then checks that the stamp is left alone while it is within Constant.seconds of that
 * time, and replaced once it is older.
 */
package com.ralvodor.timer;

import com.ralvodor.timer.Save.SharedPreferance;
import com.ralvodor.timer.model.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void timerShowsTheInterstitialAtMostOncePerInterval() {
        Main2Activity activity = Screens.launch().get();
        SharedPreferance preferences = new SharedPreferance();

        // Read before the timer runs, so the first stamp written must be at least this value.
        long before = System.currentTimeMillis() / 1000;
        Screens.advance(1000);
        long first = Long.parseLong(preferences.GetSharedPreferences(activity, "interst"));
        assertTrue(first >= before);

        // Five seconds inside the interval, so the next run must leave this stored value
        // unchanged.
        long recent = first - Constant.seconds + 5;
        preferences.SalveazaSharedPreferences("interst", String.valueOf(recent), activity);
        Screens.menu(activity, R.id.b2);
        Screens.advance(1000);
        assertEquals(recent, Long.parseLong(preferences.GetSharedPreferences(activity, "interst")));

        // One second past the interval, so the next run must replace it with a fresh stamp no
        // earlier than first.
        long old = first - Constant.seconds - 1;
        preferences.SalveazaSharedPreferences("interst", String.valueOf(old), activity);
        Screens.menu(activity, R.id.b3);
        Screens.advance(1000);
        assertTrue(Long.parseLong(preferences.GetSharedPreferences(activity, "interst")) >= first);
    }
}
