/*
 * Edits the current tab's intervals and lets the user pick, reorder or add saved workouts.
 * onCreate loads the one row of the tab's timer table into fields. Tapping a row opens
 * Dialog_time, which reports back through restart_view; that method stores the values, writes the
 * row back and redraws it. onResume builds the tab's workout list. A tap on a workout goes through
 * select_workout, and dragging a handle goes through move_workout; both reread the list
 * afterwards. Every branch switches on Constant.current_tab, and the casts of adapter expect the
 * tab used when the list was built.
 */
package com.ralvodor.timer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.timer.adapters.Adapter_rounds;
import com.ralvodor.timer.adapters.Adapter_stopwatch;
import com.ralvodor.timer.adapters.Adapter_tabata_workout;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_and_Save_Rounds_timer;
import com.ralvodor.timer.model.Get_and_Save_Stopwatch;
import com.ralvodor.timer.model.Get_and_Save_Tabata_timer;
import com.ralvodor.timer.model.Restart_view;
import com.ralvodor.timer.model.Set_my_settings;
import com.ralvodor.timer.model.Time_Format;
import com.ralvodor.timer.model.Update;

import java.util.ArrayList;

/**
 * Intervals of the current tab and its saved workouts. Every change is saved at once to the tab's
 * table and raises Constant.intervals_modify, so the timer reloads when it resumes.
 */
public class My_New_Intervals extends AppCompatActivity implements Update, Restart_view {

    /**
     * The four arrays run in parallel. Index i names the same interval in each, in the order
     * prepare, work, rest, rounds, cycles, rest between cycles.
     */
    static final int[] ROWS = {R.id.row_prepare, R.id.row_work, R.id.row_rest, R.id.row_rounds, R.id.row_cycles, R.id.row_rbc};
    static final int[] LABELS = {R.string.prepare, R.string.work, R.string.rest, R.string.rounds, R.string.cycles, R.string.rest_between_cycles_scurt};
    static final int[] VALUES = {R.id.value_prepare, R.id.value_work, R.id.value_rest, R.id.value_rounds, R.id.value_cycles, R.id.value_rbc};
    static final int[] CIRCLES = {R.id.circle_prepare, R.id.circle_work, R.id.circle_rest, R.id.circle_rounds, R.id.circle_cycles, R.id.circle_rbc};

    /**
     * Working copy of the tab's intervals. Fields a tab does not load keep their earlier value,
     * which is 0 at first.
     */
    private long prepare, work, rest, rest_cycles;
    private int id, rounds, cycles;
    /**
     * Raw screen Y at the moment the handle was pressed; the drag listener measures the distance
     * of the drag from it.
     */
    private float drag_y;
    /**
     * Edit mode, toggled by the Edit button and passed again to each new adapter.
     */
    boolean edit;
    Button Edit;
    ListView list_workouts;
    ArrayAdapter<?> adapter;
    Get_and_Save_Tabata_timer func_tabata = new Get_and_Save_Tabata_timer();
    Get_and_Save_Rounds_timer func_rounds = new Get_and_Save_Rounds_timer();
    Get_and_Save_Stopwatch func_stopwatch = new Get_and_Save_Stopwatch();

    /**
     * Shows the rows the current tab uses (tabata all six, rounds the first four, stopwatch prepare
     * and work). Each row carries as tag the label string the dialogs match on.
     */
    static void init_rows(Activity activity, View.OnClickListener open_dialog) {
        // Every row is set up, including the ones hidden, so each row always has its tag and
        // listener.
        for (int i = 0; i < ROWS.length; i++) {
            View row = activity.findViewById(ROWS[i]);
            // The tag is the translated label, which the click listener hands to the dialog as its
            // title.
            row.setTag(activity.getString(LABELS[i]));
            row.setOnClickListener(open_dialog);
            // {6, 4, 2} gives how many rows the tab shows. For example, tab 1 gives 4, so rows 0
            // to 3 show and the cycles and rest-between-cycles rows are hidden.
            row.setVisibility(i < new int[]{6, 4, 2}[Constant.current_tab] ? View.VISIBLE : View.GONE);
        }
        ((TextView) activity.findViewById(R.id.label_work)).setText(new int[]{R.string.work, R.string.round, R.string.time_cap}[Constant.current_tab]);
    }

    /**
     * Fills all six values and circles, hidden rows included. Tabs with fewer rows pass colour 0
     * for the rows they do not use. settings.circle turns each Constant colour into the image
     * shown.
     */
    static void show_rows(Activity activity, long prepare, long work, long rest, int rounds, int cycles, long rest_cycles) {
        Time_Format time_format = new Time_Format();
        Set_my_settings settings = new Set_my_settings();
        // Times go through format1; rounds and cycles are shown as plain numbers.
        String[] values = {time_format.format1(prepare), time_format.format1(work), time_format.format1(rest),
                "" + rounds, "" + cycles, time_format.format1(rest_cycles)};
        int[][] colors = {{Constant.tabata_prepare_pr, Constant.tabata_work_pr, Constant.tabata_rest_pr,
                Constant.tabata_rounds_pr, Constant.tabata_cycles_pr, Constant.tabata_rest_between_cycles_pr},
                {Constant.round_prepare_pr, Constant.round_work_pr, Constant.round_rest_pr, Constant.round_rounds_pr, 0, 0},
                {Constant.stopwatch_prepare_pr, Constant.stopwatch_work_pr, 0, 0, 0, 0}};
        for (int i = 0; i < ROWS.length; i++) {
            ((TextView) activity.findViewById(VALUES[i])).setText(values[i]);
            ((ImageView) activity.findViewById(CIRCLES[i])).setImageResource(settings.circle(colors[Constant.current_tab][i], activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_new_intervals);
        // The fields must be loaded before show_rows reads them and before any row can be clicked.
        get_my_value();
        init_rows(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_time dialog_time = new Dialog_time();
                // Current values are passed on every click, so the dialog starts from the latest
                // change. This call takes work first, while restart_view gets rest first.
                dialog_time.set_new_Data(work, rest, prepare, rest_cycles, rounds, cycles);
                // The activity is passed as the Restart_view that receives the dialog's result.
                dialog_time.Start_dialog(My_New_Intervals.this, (String) v.getTag(), My_New_Intervals.this);
            }
        });
        show_rows(this, prepare, work, rest, rounds, cycles, rest_cycles);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the screen; each change was already saved by restart_view.
                finish();
            }
        });
        findViewById(R.id.save_workout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "id" extra is sent, so My_New_Intervals_add makes a new workout from the
                // current intervals.
                startActivity(new Intent(My_New_Intervals.this, My_New_Intervals_add.class));
            }
        });
        Edit = (Button) findViewById(R.id.edit);
        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = !edit;
                Edit.setText(edit ? R.string.intervals_edit_end : R.string.intervals_edit);
                set_to_edit();
            }
        });
        list_workouts = (ListView) findViewById(R.id.list_workouts);
        list_workouts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                select_workout(position);
            }
        });
        // The adapters give the drag handle no listener, so each row gets one when the list adds it.
        list_workouts.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                child.findViewById(R.id.drag_handle).setOnTouchListener(drag);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so a workout saved in My_New_Intervals_add shows on
        // return.
        show_list();
    }

    // The focus comes back when a dialog closes, also after a colour pick that was cancelled.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs whether focus is gained or lost, since hasFocus is not checked.
        show_rows(this, prepare, work, rest, rounds, cycles, rest_cycles);
    }

    private void get_my_value() {
        // Each tab reads its single-row table and keeps the row's id, which restart_view uses when
        // it writes the values back.
        if (Constant.current_tab == 0) {
            Get_and_Save_Tabata_timer t = func_tabata.get_My_data_for_Tabata_timer(this).get(0);
            id = t.id;
            prepare = t.prepare;
            work = t.work_time_timer;
            rest = t.rest_time_timer;
            rounds = t.rounds;
            cycles = t.cycles;
            rest_cycles = t.pause_cycles;
        }
        if (Constant.current_tab == 1) {
            Get_and_Save_Rounds_timer r = func_rounds.get_My_data_for_Rounds_Timer(this).get(0);
            id = r.id;
            prepare = r.prepare;
            work = r.round_time_timer;
            rest = r.rest_time_timer;
            rounds = r.rounds;
            // The rounds timer has no cycles, so it is set to 1 and shown as 1.
            cycles = 1;
        }
        if (Constant.current_tab == 2) {
            Get_and_Save_Stopwatch s = func_stopwatch.get_data_for_Stopwatch(this).get(0);
            id = s.id;
            prepare = s.prepare;
            work = s.time_cap;
            // The stopwatch has one round and one cycle; rest and rest_cycles keep their earlier
            // values.
            rounds = 1;
            cycles = 1;
        }
    }

    /**
     * Called by Dialog_time, and by a picked workout, with rest before work.
     */
    @Override
    public void restart_view(long rest, long work, long prepare, long rest_cycles, int rounds, int cycles) {
        this.rest = rest;
        this.work = work;
        this.prepare = prepare;
        this.rest_cycles = rest_cycles;
        this.rounds = rounds;
        this.cycles = cycles;
        // Only the columns of the tab's table are written. For example, the rounds tab drops
        // cycles and rest_cycles.
        if (Constant.current_tab == 0) {
            func_tabata.update_timers_tabata_in_table(this, id, prepare, work, rest, rounds, cycles, rest_cycles);
        }
        if (Constant.current_tab == 1) {
            func_rounds.update_my_timer_rounds_in_table(this, id, prepare, work, rest, rounds);
        }
        if (Constant.current_tab == 2) {
            func_stopwatch.update_my_stopwatch_in_table(this, id, prepare, work);
        }
        show_rows(this, prepare, work, rest, rounds, cycles, rest_cycles);
        Constant.intervals_modify = true;
    }

    @Override
    public void update_view() {
        // The adapters are given this activity as their Update. This redraws from the adapter's
        // current list without reading the table again.
        adapter.notifyDataSetChanged();
    }

    private void show_list() {
        // A new adapter is built from the tab's workout table each time, so the list always
        // matches the stored rows.
        if (Constant.current_tab == 0) {
            adapter = new Adapter_tabata_workout(this, R.layout.item_tabata_list_history_new, func_tabata.get_My_data_for_Tabata_timer_new(this), this);
        }
        if (Constant.current_tab == 1) {
            adapter = new Adapter_rounds(this, R.layout.item_rounds_list_history, func_rounds.get_My_data_for_Rounds_Timer_new(this), this);
        }
        if (Constant.current_tab == 2) {
            adapter = new Adapter_stopwatch(this, R.layout.item_stopwatch_list_history, func_stopwatch.get_data_for_Stopwatch_new(this), this);
        }
        // Edit mode is applied before the adapter is attached, so a rebuilt list keeps the current
        // mode.
        set_to_edit();
        list_workouts.setAdapter(adapter);
    }

    private void set_to_edit() {
        if (Constant.current_tab == 0) {
            ((Adapter_tabata_workout) adapter).set_to_edit(edit);
        }
        if (Constant.current_tab == 1) {
            ((Adapter_rounds) adapter).set_to_edit(edit);
        }
        if (Constant.current_tab == 2) {
            ((Adapter_stopwatch) adapter).set_to_edit(edit);
        }
    }

    /**
     * Checks the workout in its table (the selected row is found by order_list), makes its values
     * the timer's, and reads the list again from the table, so that it shows that one check mark.
     */
    private void select_workout(int position) {
        if (Constant.current_tab == 0) {
            Get_and_Save_Tabata_timer t = ((Adapter_tabata_workout) adapter).getItem(position);
            // Every selected flag is cleared first, then set on the row with this order_list, so
            // just one workout stays checked.
            func_tabata.update_timers_tabata_in_table_selected_to_unselected(this);
            func_tabata.update_timers_tabata_in_table_selected(this, 1, t.order_list);
            restart_view(t.rest_time_timer, t.work_time_timer, t.prepare, t.pause_cycles, t.rounds, t.cycles);
        }
        if (Constant.current_tab == 1) {
            Get_and_Save_Rounds_timer r = ((Adapter_rounds) adapter).getItem(position);
            func_rounds.update_timer_rounds_in_table_selected_to_unselected(this);
            func_rounds.update_timer_rounds_in_table_selected(this, 1, r.order_list);
            // A rounds workout has no rest between cycles, so 0 and one cycle are passed.
            restart_view(r.rest_time_timer, r.round_time_timer, r.prepare, 0, r.rounds, 1);
        }
        if (Constant.current_tab == 2) {
            Get_and_Save_Stopwatch s = ((Adapter_stopwatch) adapter).getItem(position);
            func_stopwatch.update_my_stopwatch_in_table_selected_to_unselected(this);
            func_stopwatch.update_my_stopwatch_in_table_selected(this, 1, s.order_list);
            // A stopwatch has no rest, so 0 rest, one round and one cycle are passed.
            restart_view(0, s.time_cap, s.prepare, 0, 1, 1);
        }
        show_list();
    }

    /**
     * On release, the row moves by as many rows as the handle was dragged.
     */
    View.OnTouchListener drag = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // keeps the list from scrolling while the handle is held
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // The raw Y is used because it is measured against the screen, not against the
                // row, which may move.
                drag_y = event.getRawY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The list position of the row that holds the touched handle.
                int from = list_workouts.getPositionForView(v);
                // The drag distance is divided by the height of one row, taken as the first
                // visible child's height plus the divider, then rounded. For example, with 100 px
                // rows and a 2 px divider, dragging 250 px down gives round(2.45) = 2, so a row at
                // 1 moves to 3. Dragging up gives a negative number.
                int to = from + Math.round((event.getRawY() - drag_y) / (list_workouts.getChildAt(0).getHeight() + list_workouts.getDividerHeight()));
                // The target is clamped to the list. For example, dragging far past the end lands
                // on the last position.
                move_workout(from, Math.max(0, Math.min(adapter.getCount() - 1, to)));
            }
            // Returning true takes the ACTION_DOWN, which is what makes the later ACTION_UP come
            // to this listener.
            return true;
        }
    };

    /**
     * The table is rewritten in the new order, which gives every row a new id, so the list is
     * read again.
     */
    private void move_workout(int from, int to) {
        if (Constant.current_tab == 0) {
            ArrayList<Get_and_Save_Tabata_timer> list = ((Adapter_tabata_workout) adapter).get_my_list();
            // Removing first and then inserting shifts the rows in between. For example, [A, B, C,
            // D] moved from 0 to 2 becomes [B, C, A, D].
            list.add(to, list.remove(from));
            func_tabata.update_drag_and_drop(this, list);
        }
        if (Constant.current_tab == 1) {
            ArrayList<Get_and_Save_Rounds_timer> list = ((Adapter_rounds) adapter).get_my_list();
            list.add(to, list.remove(from));
            func_rounds.update_drag_and_drop(this, list);
        }
        if (Constant.current_tab == 2) {
            ArrayList<Get_and_Save_Stopwatch> list = ((Adapter_stopwatch) adapter).get_my_list();
            list.add(to, list.remove(from));
            func_stopwatch.update_drag_and_drop(this, list);
        }
        // The list is read again because the rewrite gave every row a new id.
        show_list();
    }
}
