/*
 * Walks the interval editor screens of the timer app in Robolectric, from the Tabata, Rounds and
 * Stopwatch tabs through the workout list, the save, edit and reorder flows, and the Dialog_time
 * wheel dialog. The stack of activity controllers stands in for the task's back stack: open and
 * follow push the activity that was just started, back pops the finished one and resumes the one
 * under it. Every helper idles the main looper after acting, so later lookups see the updated
 * views. Tests share static Constant flags, which the setup resets.
 */
package com.ralvodor.timer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvodor.timer.adapters.Adapter_rounds;
import com.ralvodor.timer.adapters.Adapter_stopwatch;
import com.ralvodor.timer.adapters.Adapter_tabata_workout;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_and_Save_Rounds_timer;
import com.ralvodor.timer.model.Get_and_Save_Stopwatch;
import com.ralvodor.timer.model.Get_and_Save_Tabata_timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntervalsTest {

    /**
     * Activity controllers with the current screen on top; follow pushes onto it and back pops
     * from it, so it must never be empty when top is called.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Last six values passed to the Dialog_time callback, in the order rest, work, prepare,
     * rest_cycles, rounds, cycles.
     */
    private long[] got;

    @Before
    public void start() {
        // Runs every AsyncTask inline on the calling thread, so database loads have finished by
        // the time a helper returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Constant.color_modify is static, so it is cleared here and the later check only sees a
        // colour change made in this test.
        Constant.color_modify = false;
        // Each test starts from a freshly launched main activity as the only entry on the stack.
        stack.push(Screens.launch());
    }

    /**
     * Edits the work interval to 1:05 and the rounds colour, then checks that the main timer picks
     * up both.
     */
    @Test
    public void anEditedIntervalAndColourReachTheTimer() {
        open(R.id.b1);
        assertEquals("00:20", text(R.id.value_work));
        wheels(R.id.row_work, 1, 5);
        click(R.id.row_rounds);
        Screens.clickInDialog(R.id.bt_red);
        Screens.clickInDialog(R.id.c1_2);
        // Delivers window focus to the editor, which then refreshes the values it shows after the
        // dialogs close.
        stack.peek().windowFocusChanged(true);
        assertEquals("01:05", text(R.id.value_work));
        assertEquals(R.drawable.i_green, shadowOf(((ImageView) top().findViewById(R.id.circle_rounds)).getDrawable()).getCreatedFromResId());
        assertTrue(Constant.intervals_modify && Constant.color_modify);
        done();
        // Back on the main screen, the total time and the round label colour are read from the
        // current tab's fragment.
        assertEquals("10:00", timer(R.id.total_timer).getText().toString());
        assertEquals(ContextCompat.getColor(top(), R.color.rest), timer(R.id.round).getCurrentTextColor());
    }

    /**
     * On the Rounds tab, R1 is saved with the default work time and R2 with 2:00, so the list
     * shows R2 first and R1 second.
     */
    @Test
    public void aSavedWorkoutIsListedAndPickedForTheTimer() {
        open(R.id.b2);
        save("R1");
        wheels(R.id.row_work, 2, 0);
        save("R2");
        // Picks R2 and then R1; R1's default work time of 3:00 is shown, and its stored row at
        // index 1 is the one marked selected.
        pick(0);
        pick(1);
        assertEquals("03:00", text(R.id.value_work));
        assertEquals("R2", row(0, R.id.name_workout));
        assertEquals("02:00", row(0, R.id.work_lv));
        Get_and_Save_Rounds_timer r1 = new Get_and_Save_Rounds_timer().get_My_data_for_Rounds_Timer_new(top()).get(1);
        assertEquals("R1", r1.name_workout);
        assertEquals(1, r1.selected);
        assertEquals(1, ((Get_and_Save_Rounds_timer) list().getItemAtPosition(1)).selected);
        done();
        assertEquals("11:10", timer(R.id.total_timer).getText().toString());
    }

    /**
     * Editing an existing stopwatch workout must replace it: the list keeps one row and the stored
     * time_cap becomes 30000 ms, which is 0:30.
     */
    @Test
    public void aWorkoutIsEditedFromTheList() {
        open(R.id.b3);
        save("S");
        click(R.id.edit);
        // In edit mode, tapping a row's item area opens the editor for that workout instead of
        // selecting it.
        list().getChildAt(0).findViewById(R.id.my_items).performClick();
        follow();
        assertEquals("S", text(R.id.workout_name));
        assertEquals("01:00", text(R.id.value_work));
        ((TextView) top().findViewById(R.id.workout_name)).setText("T");
        wheels(R.id.row_work, 0, 30);
        click(R.id.save);
        back();
        assertEquals("T", row(0, R.id.name_workout));
        assertEquals("00:30", row(0, R.id.work_lv));
        assertEquals(1, list().getCount());
        assertEquals(30000, new Get_and_Save_Stopwatch().get_data_for_Stopwatch_new(top()).get(0).time_cap);
    }

    /**
     * Saved as A, B, C, the list shows C, B, A. Dragging C down two row heights gives B, A, C, and
     * deleting the top row (B) leaves A, C, which must survive closing and reopening the list.
     */
    @Test
    public void workoutsAreDeletedAndMovedAndKeepTheirOrder() {
        open(R.id.b1);
        save("A");
        save("B");
        save("C");
        click(R.id.edit);
        View handle = list().getChildAt(0).findViewById(R.id.drag_handle);
        int height = list().getChildAt(0).getHeight();
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The drag handle sees a press followed by a release two row heights lower; no move events
        // are sent in between.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5 + 2 * height, 0));
        Screens.idle();
        list().getChildAt(0).findViewById(R.id.delete).performClick();
        Screens.idle();
        done();
        open(R.id.b1);
        assertEquals(2, list().getCount());
        assertEquals("A", ((Get_and_Save_Tabata_timer) list().getItemAtPosition(0)).name_workout);
        assertEquals("C", ((Get_and_Save_Tabata_timer) list().getItemAtPosition(1)).name_workout);
    }

    /**
     * Saves D, C, B, A (shown A, B, C, D) and selects D, then reopens the list so that D's row is
     * not drawn when A is picked. After dragging A below B, both the adapter items and the
     * database rows must have exactly one check, on A.
     */
    @Test
    public void aPickWhileTheCheckedRowIsOutOfViewLeavesOneCheckThroughADrag() {
        open(R.id.b1);
        for (String name : new String[]{"D", "C", "B", "A"}) {
            save(name);
        }
        pick(3);
        done();
        open(R.id.b1);
        // Precondition of the scenario: the row holding the old check is off screen and has no
        // view.
        assertTrue(list().getLastVisiblePosition() < 3);
        pick(0);
        click(R.id.edit);
        View handle = list().getChildAt(0).findViewById(R.id.drag_handle);
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5 + list().getChildAt(0).getHeight(), 0));
        Screens.idle();
        StringBuilder checked = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            Get_and_Save_Tabata_timer shown = (Get_and_Save_Tabata_timer) list().getItemAtPosition(i);
            Get_and_Save_Tabata_timer saved = new Get_and_Save_Tabata_timer().get_My_data_for_Tabata_timer_new(top()).get(i);
            // Each index adds the name of a checked row, once for the shown item and once for the
            // stored one, so the string names every check there is.
            checked.append(shown.selected == 1 ? shown.name_workout : "").append(saved.selected == 1 ? saved.name_workout : "");
        }
        assertEquals("AA", checked.toString());
    }

    /**
     * Drives all three list adapters directly, with row 1 checked at the start, and moves the
     * check to row 2 and then to row 0 without drawing any row.
     */
    @Test
    public void adaptersMovingTheCheckTwiceClearARowNeverDrawn() {
        ArrayList<Get_and_Save_Tabata_timer> tabata = new ArrayList<>();
        ArrayList<Get_and_Save_Rounds_timer> rounds = new ArrayList<>();
        ArrayList<Get_and_Save_Stopwatch> stopwatch = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tabata.add(new Get_and_Save_Tabata_timer(i, "T", 1, 2, 3, 4, 5, 6, i == 1 ? 1 : 0, i));
            rounds.add(new Get_and_Save_Rounds_timer(i, "R", 1, 2, 3, 4, i == 1 ? 1 : 0, i));
            stopwatch.add(new Get_and_Save_Stopwatch(i, "S", 1, 2, i == 1 ? 1 : 0, i));
        }
        Adapter_tabata_workout t = new Adapter_tabata_workout(top(), 0, tabata, null);
        Adapter_rounds r = new Adapter_rounds(top(), 0, rounds, null);
        Adapter_stopwatch s = new Adapter_stopwatch(top(), 0, stopwatch, null);
        StringBuilder checked = new StringBuilder();
        for (int pick : new int[]{2, 0}) {
            t.set_selected_item(pick);
            r.set_selected_item(pick);
            s.set_selected_item(pick);
        }
        for (int i = 0; i < 3; i++) {
            checked.append(tabata.get(i).selected).append(rounds.get(i).selected).append(stopwatch.get(i).selected);
        }
        // Each digit triple is tabata, rounds, stopwatch for one row, so only row 0 may remain
        // selected in all three lists.
        assertEquals("111000000", checked.toString());
        // Moving the check must leave the row's other fields as built; 3 is the rest time passed
        // to the rounds constructor.
        assertEquals(3, rounds.get(1).rest_time_timer);
    }

    /**
     * Dialog_time is seeded with work 2, rest 4, prepare 3, rest_cycles 5, rounds 6 and cycles 7,
     * and only the field named by the label may change. Time wheels are minute and second,
     * returned in milliseconds: 2 and 30 give 150000. A work time of 0:00 comes back as 1000.
     * Counts are wheel position plus one: position 11 gives 12 cycles.
     */
    @Test
    public void dialogTimeTurnsWheelsIntoIntervals() {
        dialog(R.string.work, 0, 0);
        assertArrayEquals(new long[]{4, 1000, 3, 5, 6, 7}, got);
        dialog(R.string.work, 2, 30);
        assertEquals(150000, got[1]);
        dialog(R.string.prepare, 0, 7);
        assertArrayEquals(new long[]{4, 2, 7000, 5, 6, 7}, got);
        dialog(R.string.rounds, 0);
        assertEquals(1, got[4]);
        dialog(R.string.cycles, 11);
        assertArrayEquals(new long[]{4, 2, 3, 5, 6, 12}, got);
    }

    /**
     * Each call builds a new Dialog_time, opens it with the label text and confirms the chosen
     * wheel positions, so got reflects one dialog only.
     */
    private void dialog(int label, int... positions) {
        Dialog_time dialog_time = new Dialog_time();
        dialog_time.set_new_Data(2, 4, 3, 5, 6, 7);
        dialog_time.Start_dialog(top(), top().getString(label), (rest, work, prepare, rest_cycles, rounds, cycles) ->
                got = new long[]{rest, work, prepare, rest_cycles, rounds, cycles});
        set_wheels(positions);
    }

    private Activity top() {
        return stack.peek().get();
    }

    private String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    /**
     * Looks up a view in the fragment of the main activity's current tab, so it only works once
     * the stack is back at Main2Activity.
     */
    private TextView timer(int id) {
        return (TextView) Screens.view(Screens.screen(top()), id);
    }

    private ListView list() {
        return top().findViewById(R.id.list_workouts);
    }

    /**
     * The position is a child index among the drawn rows, not an adapter position, and matches it
     * only while the list is scrolled to the top.
     */
    private String row(int position, int id) {
        return ((TextView) list().getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Selects a tab from the drawer menu, taps that tab's intervals button and moves onto the
     * editor activity this starts.
     */
    private void open(int menu) {
        Screens.menu(top(), menu);
        Screens.view(Screens.screen(top()), R.id.intervals).performClick();
        follow();
    }

    /**
     * The looper is idled after the click so that handlers and dialogs posted by it have run.
     */
    private void click(int id) {
        top().findViewById(id).performClick();
        Screens.idle();
    }

    private void wheels(int row, int... positions) {
        click(row);
        set_wheels(positions);
    }

    /**
     * The first wheel is always set, the second only when a second position is given; s1_2 then
     * confirms the newest dialog.
     */
    private void set_wheels(int... positions) {
        ((WheelPicker) Screens.dialog().findViewById(R.id.whell1)).setSelectedItemPosition(positions[0]);
        if (positions.length > 1) {
            ((WheelPicker) Screens.dialog().findViewById(R.id.whell2)).setSelectedItemPosition(positions[1]);
        }
        Screens.clickInDialog(R.id.s1_2);
    }

    /**
     * Opens the naming screen, enters the name, saves and returns to the list, which must have
     * finished the naming activity.
     */
    private void save(String name) {
        click(R.id.save_workout);
        follow();
        ((TextView) top().findViewById(R.id.workout_name)).setText(name);
        click(R.id.save);
        back();
    }

    private void pick(int position) {
        shadowOf(list()).performItemClick(position);
        Screens.idle();
    }

    /**
     * Confirms the edits in the interval editor and returns to the screen underneath.
     */
    private void done() {
        click(R.id.done);
        back();
    }

    /**
     * Reads the intent that the current activity started, stops that activity as Android would and
     * starts the named class with the same intent. A missing class turns into a test failure.
     */
    private void follow() {
        Intent intent = shadowOf(top()).getNextStartedActivity();
        stack.peek().pause().stop();
        try {
            stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Screens.idle();
    }

    /**
     * Only a finishing activity may be popped; it is destroyed and the one below is restarted and
     * resumed, as after a real back navigation.
     */
    private void back() {
        assertTrue(top().isFinishing());
        stack.pop().pause().stop().destroy();
        stack.peek().restart().resume();
        Screens.idle();
    }
}
