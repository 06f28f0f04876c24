/*
 * Form for one named workout. onCreate reads the "id" extra, loads the values with get_my_value,
 * and reuses the row setup of My_New_Intervals. Clicking a row opens Dialog_time_simple, which
 * reports back through restart_view. That only updates the fields and the screen. Nothing is
 * written until Save, which calls save_workout and closes the screen.
 */
package com.ralvodor.timer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_and_Save_Rounds_timer;
import com.ralvodor.timer.model.Get_and_Save_Stopwatch;
import com.ralvodor.timer.model.Get_and_Save_Tabata_timer;
import com.ralvodor.timer.model.Restart_view;

/**
 * Edits the saved workout whose id comes in the "id" extra; without it, a new workout is made from
 * the tab's current intervals. Save writes it to the tab's workout table and returns.
 */
public class My_New_Intervals_add extends AppCompatActivity implements Restart_view {

    private long prepare, work, rest, rest_cycles;
    /**
     * selected is carried over, so editing a workout keeps its check mark. A new workout takes the
     * flag of the single-row table's row.
     */
    private int rounds, cycles, selected;
    /**
     * Kept as the String from the extra; null means a new workout.
     */
    String id;
    EditText Name;
    Get_and_Save_Tabata_timer func_tabata = new Get_and_Save_Tabata_timer();
    Get_and_Save_Rounds_timer func_rounds = new Get_and_Save_Rounds_timer();
    Get_and_Save_Stopwatch func_stopwatch = new Get_and_Save_Stopwatch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_new_intervals_add);
        Name = (EditText) findViewById(R.id.workout_name);
        // The extra has to be read before get_my_value, which chooses the table by it.
        id = getIntent().getStringExtra("id");
        get_my_value();
        My_New_Intervals.init_rows(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_time_simple dialog_time = new Dialog_time_simple();
                dialog_time.set_new_Data(work, rest, prepare, rest_cycles, rounds, cycles);
                dialog_time.Start_dialog(My_New_Intervals_add.this, (String) v.getTag(), My_New_Intervals_add.this);
            }
        });
        My_New_Intervals.show_rows(this, prepare, work, rest, rounds, cycles, rest_cycles);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is saved as typed, even when it is empty.
                save_workout(Name.getText().toString());
                finish();
            }
        });
    }

    /**
     * Without an id the tab's one-row table is read, whose row has no name and is not selected.
     */
    private void get_my_value() {
        if (Constant.current_tab == 0) {
            // With an id, every row is scanned and the one whose id matches as text is copied, for
            // example "7" against "" + 7. If no row matches, the fields stay 0 and the name stays
            // empty.
            for (Get_and_Save_Tabata_timer t : id == null ? func_tabata.get_My_data_for_Tabata_timer(this) : func_tabata.get_My_data_for_Tabata_timer_new(this)) {
                if (id == null || id.equals("" + t.id)) {
                    Name.setText(t.name_workout);
                    prepare = t.prepare;
                    work = t.work_time_timer;
                    rest = t.rest_time_timer;
                    rounds = t.rounds;
                    cycles = t.cycles;
                    rest_cycles = t.pause_cycles;
                    selected = t.selected;
                }
            }
        }
        if (Constant.current_tab == 1) {
            for (Get_and_Save_Rounds_timer r : id == null ? func_rounds.get_My_data_for_Rounds_Timer(this) : func_rounds.get_My_data_for_Rounds_Timer_new(this)) {
                if (id == null || id.equals("" + r.id)) {
                    Name.setText(r.name_workout);
                    prepare = r.prepare;
                    work = r.round_time_timer;
                    rest = r.rest_time_timer;
                    rounds = r.rounds;
                    // The rounds timer has no cycles, so cycles is 1.
                    cycles = 1;
                    selected = r.selected;
                }
            }
        }
        if (Constant.current_tab == 2) {
            for (Get_and_Save_Stopwatch s : id == null ? func_stopwatch.get_data_for_Stopwatch(this) : func_stopwatch.get_data_for_Stopwatch_new(this)) {
                if (id == null || id.equals("" + s.id)) {
                    Name.setText(s.name_workout);
                    prepare = s.prepare;
                    work = s.time_cap;
                    rounds = 1;
                    cycles = 1;
                    selected = s.selected;
                }
            }
        }
    }

    /**
     * Called by Dialog_time_simple, with rest before work.
     */
    @Override
    public void restart_view(long rest, long work, long prepare, long rest_cycles, int rounds, int cycles) {
        this.rest = rest;
        this.work = work;
        this.prepare = prepare;
        this.rest_cycles = rest_cycles;
        this.rounds = rounds;
        this.cycles = cycles;
        // Only the fields and rows change here; the table is written only by save_workout.
        My_New_Intervals.show_rows(this, prepare, work, rest, rounds, cycles, rest_cycles);
    }

    private void save_workout(String name) {
        if (Constant.current_tab == 0) {
            // A null id inserts a new row; otherwise the row with that parsed id is updated.
            if (id == null) {
                func_tabata.save_my_timers_tabata_in_table_v2(this, name, prepare, work, rest, rounds, cycles, rest_cycles, selected);
            } else {
                func_tabata.update_timers_tabata_in_table_v2(this, name, prepare, work, rest, rounds, cycles, rest_cycles, selected, Integer.parseInt(id));
            }
        }
        if (Constant.current_tab == 1) {
            if (id == null) {
                func_rounds.save_my_timer_rounds_in_table_v2(this, name, prepare, work, rest, rounds, selected);
            } else {
                func_rounds.update_my_timer_rounds_in_table_v2(this, name, prepare, work, rest, rounds, selected, Integer.parseInt(id));
            }
        }
        if (Constant.current_tab == 2) {
            if (id == null) {
                func_stopwatch.save_my_stopwatch_in_table_v2(this, name, prepare, work, selected);
            } else {
                func_stopwatch.update_my_stopwatch_in_table_v2(this, name, prepare, work, selected, Integer.parseInt(id));
            }
        }
    }
}
