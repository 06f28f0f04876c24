/*
 * Checks Main2Activity from a cold start: the settings row and colour defaults created in the
 * database, the first tab, the drawer menu that swaps the fragment inside TabRootFragment, and the
 * back-button sequence of opening the drawer and then the exit dialog. Each test launches through
 * Screens, which resets the current tab and idles the looper.
 */
package com.ralvodor.timer;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvodor.timer.model.Color_progress_bar;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_and_save_setings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @Test
    public void startCreatesTheDatabaseAndShowsTabata() {
        Main2Activity activity = Screens.launch().get();

        // A first start must write a settings row whose sound scheme is Alert1.wav, and the static
        // Constant must mirror that row.
        Get_and_save_setings settings = new Get_and_save_setings().get_data_for_setings(activity);
        assertEquals("Alert1.wav", settings.sound_scheme);
        assertEquals(settings.sound_scheme, Constant.sound_scheme);
        // Three progress bar colour entries are expected after the first start.
        assertEquals(3, new Color_progress_bar().get_my_color_progress_bar(activity).size());
        assertEquals(ContextCompat.getColor(activity, R.color.work), Constant.tabata_work_pr);
        assertEquals(ContextCompat.getColor(activity, R.color.prepare), Constant.stopwatch_prepare_pr);

        Fragment screen = Screens.screen(activity);
        assertTrue(screen instanceof TabataRoundsStopWatch_Fragment);
        assertEquals("Tabata", ((TextView) Screens.view(screen, R.id.t1)).getText().toString());
        assertEquals("00:10", ((TextView) Screens.view(screen, R.id.textView)).getText().toString());
        // The rating helper's preference records exactly one launch for the one start made here.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("appirater", 0).getInt("launch_count", 0));
    }

    @Test
    public void drawerMenuSwitchesScreensAndHighlightsTheChoice() {
        ActivityController<Main2Activity> controller = Screens.launch();
        Main2Activity activity = controller.get();

        // Each drawer button replaces the fragment shown inside the tab root, and the chosen
        // button stays pressed while the others are released.
        Fragment rounds = Screens.menu(activity, R.id.b2);
        assertEquals("Rounds", ((TextView) Screens.view(rounds, R.id.t1)).getText().toString());
        assertTrue(activity.findViewById(R.id.b2).isPressed());
        assertFalse(activity.findViewById(R.id.b1).isPressed());

        Fragment stopwatch = Screens.menu(activity, R.id.b3);
        assertEquals("Stopwatch", ((TextView) Screens.view(stopwatch, R.id.t1)).getText().toString());
        assertTrue(Screens.menu(activity, R.id.b4) instanceof More_new);
        assertTrue(Screens.menu(activity, R.id.b5) instanceof My_Settings);
        assertTrue(Screens.menu(activity, R.id.b1) instanceof TabataRoundsStopWatch_Fragment);
        // Choosing b1 again sets the static current tab back to index 0.
        assertEquals(0, Constant.current_tab);

        // A recreated activity shows the first tab alone, not on top of the restored one.
        Screens.menu(activity, R.id.b3);
        // Recreating the activity after the stopwatch was chosen must not stack the first tab on
        // top of the restored fragment.
        activity = controller.recreate().get();
        Screens.idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("Tabata", ((TextView) Screens.view(Screens.screen(activity), R.id.t1)).getText().toString());
    }

    @Test
    public void backOpensTheDrawerThenAsksToExit() {
        Main2Activity activity = Screens.launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // The first back press only starts opening the drawer; the loop steps its animation in 20
        // ms slices, at most 50 times or one simulated second.
        activity.onBackPressed();
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            drawer.computeScroll();
            Screens.advance(20);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // With the drawer open, back shows an exit dialog instead of closing the drawer.
        activity.onBackPressed();
        assertNotNull(Screens.dialog());
        assertTrue(Screens.dialog().isShowing());
        // Cancel leaves the activity running, while OK after another back press finishes it.
        Screens.clickInDialog(R.id.cancel_exit);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Screens.clickInDialog(R.id.ok_exit);
        assertTrue(activity.isFinishing());
    }
}
