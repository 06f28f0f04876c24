/*
 * Checks, under Robolectric, that the three Get_and_Save model classes give back exactly the
 * values they are given, and that their list operations keep a consistent row order. The first
 * test writes one row with the update call and one with the v2 save for each class. It then reads
 * each row back and compares every field in the order the arguments were passed. The second test
 * runs one generic scenario for all three classes, with each class's save, read, drag-and-drop,
 * select and unselect calls passed in as lambdas. Both tests expect ids to start at 1, so they
 * rely on each test starting with no rows.
 */
package com.ralvodor.timer;

import android.content.Context;

import com.ralvodor.timer.model.Get_and_Save_Rounds_timer;
import com.ralvodor.timer.model.Get_and_Save_Stopwatch;
import com.ralvodor.timer.model.Get_and_Save_Tabata_timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Robolectric supplies a working application Context on the JVM and builds a new application for
 * each test, so rows saved by one test are not expected in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTablesTest {

    /**
     * JUnit creates a new instance of this class for each test method, so these fields are set up
     * again each time and are not shared between the tests.
     */
    private final Context c = RuntimeEnvironment.getApplication();
    private final Get_and_Save_Tabata_timer tabata = new Get_and_Save_Tabata_timer();
    private final Get_and_Save_Rounds_timer rounds = new Get_and_Save_Rounds_timer();
    private final Get_and_Save_Stopwatch stopwatch = new Get_and_Save_Stopwatch();

    @Test
    public void eachReadTakesTheColumnsInTableOrder() {
        // The arguments follow the order of the columns, starting with the id, so the assertion
        // below can list them in the same order.
        tabata.update_timers_tabata_in_table(c, 1, 1000, 2000, 3000, 4, 5, 6000);
        Get_and_Save_Tabata_timer t = tabata.get_My_data_for_Tabata_timer(c).get(0);
        assertArrayEquals(new long[]{1, 1000, 2000, 3000, 4, 5, 6000}, new long[]{t.id, t.prepare, t.work_time_timer, t.rest_time_timer, t.rounds, t.cycles, t.pause_cycles});
        // The v2 save takes a name and no id, and takes selected (7) as its last argument. The
        // read below expects id 1 and order_list 1, so a new row's order_list equals its id.
        tabata.save_my_timers_tabata_in_table_v2(c, "T", 1000, 2000, 3000, 4, 5, 6000, 7);
        t = tabata.get_My_data_for_Tabata_timer_new(c).get(0);
        assertEquals("T", t.name_workout);
        assertArrayEquals(new long[]{1, 1000, 2000, 3000, 4, 5, 6000, 7, 1}, new long[]{t.id, t.prepare, t.work_time_timer, t.rest_time_timer, t.rounds, t.cycles, t.pause_cycles, t.selected, t.order_list});

        rounds.update_my_timer_rounds_in_table(c, 1, 1000, 2000, 3000, 4);
        Get_and_Save_Rounds_timer r = rounds.get_My_data_for_Rounds_Timer(c).get(0);
        assertArrayEquals(new long[]{1, 1000, 2000, 3000, 4}, new long[]{r.id, r.prepare, r.round_time_timer, r.rest_time_timer, r.rounds});
        rounds.save_my_timer_rounds_in_table_v2(c, "R", 1000, 2000, 3000, 4, 7);
        r = rounds.get_My_data_for_Rounds_Timer_new(c).get(0);
        assertEquals("R", r.name_workout);
        assertArrayEquals(new long[]{1, 1000, 2000, 3000, 4, 7, 1}, new long[]{r.id, r.prepare, r.round_time_timer, r.rest_time_timer, r.rounds, r.selected, r.order_list});

        stopwatch.update_my_stopwatch_in_table(c, 1, 1000, 2000);
        Get_and_Save_Stopwatch s = stopwatch.get_data_for_Stopwatch(c).get(0);
        assertArrayEquals(new long[]{1, 1000, 2000}, new long[]{s.id, s.prepare, s.time_cap});
        stopwatch.save_my_stopwatch_in_table_v2(c, "S", 1000, 2000, 7);
        s = stopwatch.get_data_for_Stopwatch_new(c).get(0);
        assertEquals("S", s.name_workout);
        assertArrayEquals(new long[]{1, 1000, 2000, 7, 1}, new long[]{s.id, s.prepare, s.time_cap, s.selected, s.order_list});
    }

    @Test
    public void newRowsTakeTheirIdAsOrderAndDragAndDropAndSelectionFollowIt() {
        // Each row is rendered as name, then order_list, then selected, so "A10" means row A with
        // order_list 1 and selected 0. The other arguments are fixed values that these assertions
        // do not inspect.
        check(name -> tabata.save_my_timers_tabata_in_table_v2(c, name, 0, 0, 0, 1, 1, 0, 0), () -> tabata.get_My_data_for_Tabata_timer_new(c),
                t -> t.name_workout + t.order_list + t.selected, list -> tabata.update_drag_and_drop(c, list),
                order -> tabata.update_timers_tabata_in_table_selected(c, 1, order), () -> tabata.update_timers_tabata_in_table_selected_to_unselected(c));
        check(name -> rounds.save_my_timer_rounds_in_table_v2(c, name, 0, 0, 0, 1, 0), () -> rounds.get_My_data_for_Rounds_Timer_new(c),
                r -> r.name_workout + r.order_list + r.selected, list -> rounds.update_drag_and_drop(c, list),
                order -> rounds.update_timer_rounds_in_table_selected(c, 1, order), () -> rounds.update_timer_rounds_in_table_selected_to_unselected(c));
        check(name -> stopwatch.save_my_stopwatch_in_table_v2(c, name, 0, 0, 0), () -> stopwatch.get_data_for_Stopwatch_new(c),
                s -> s.name_workout + s.order_list + s.selected, list -> stopwatch.update_drag_and_drop(c, list),
                order -> stopwatch.update_my_stopwatch_in_table_selected(c, 1, order), () -> stopwatch.update_my_stopwatch_in_table_selected_to_unselected(c));
    }

    /** Saves A, B, C, writes them back as A, C, B (C then gets id 5, order_list stays 3) and selects by order_list 3. */
    private <T> void check(Consumer<String> save, Supplier<List<T>> read, Function<T, String> row,
                           Consumer<ArrayList<T>> drag, IntConsumer select, Runnable unselect) {
        for (String name : new String[]{"A", "B", "C"}) save.accept(name);
        List<T> list = read.get();
        // A, B and C get ids and order_list values 1, 2 and 3, and the read lists the newest row
        // first.
        assertEquals("C30 B20 A10", rows(list, row));
        // The list read back is [C, B, A], so indexes 2, 0, 1 give A, C, B.
        drag.accept(new ArrayList<>(Arrays.asList(list.get(2), list.get(0), list.get(1))));
        // After the drag, the read follows the order that was written, and each row keeps its own
        // order_list. C stays at 3 even though it moved to the middle.
        assertEquals("A10 C30 B20", rows(read.get(), row));
        // The select lambdas pass 1 as the value and this number as the order_list to match. Only
        // C, whose order_list is 3, becomes selected; A, with order_list 1, is left as it was.
        select.accept(3);
        assertEquals("A10 C31 B20", rows(read.get(), row));
        unselect.run();
        // Unselecting puts C's selected back to 0, so the rows read the same as right after the
        // drag.
        assertEquals("A10 C30 B20", rows(read.get(), row));
    }

    /**
     * Joins the rendered rows with single spaces, so an empty list gives an empty string.
     */
    private static <T> String rows(List<T> list, Function<T, String> row) {
        return list.stream().map(row).collect(joining(" "));
    }
}
