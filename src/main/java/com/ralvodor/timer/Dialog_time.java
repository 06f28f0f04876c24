/*
 * Shows a dialog for editing one timer setting, either a duration picked on minute and second
 * wheels or a count of rounds or cycles picked on one wheel, and for choosing that setting's
 * progress color. The caller first loads the six current values with set_new_Data, then calls
 * Start_dialog with the setting's label. The label picks the layout, the wheel preselection, the
 * title and the color key. Done turns the wheel positions back into milliseconds or counts and
 * passes all six values to Restart_view.restart_view. Each color button saves through
 * Color_progress_bar and writes the matching static field in Constant, chosen by
 * Constant.current_tab and the my_dialog key.
 */
package com.ralvodor.timer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvodor.timer.model.Color_progress_bar;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Restart_view;

import java.util.ArrayList;

public class Dialog_time {
    Color_progress_bar func_color;
    Restart_view process;
    TextView Workt;
    Button Done_wt;
    Button Cancel_wt;
    WheelPicker whell1, whell2;
    TextView txt_min, txt_sec;
    ImageButton Green, Red, Dark_green, Blue;
    ImageView Sel_green, Sel_red, Sel_dg, Sel_blue;
    /**
     * Key naming the color slot being edited, such as "work_progress". my_image_sel sets it and
     * the color listeners pass it on. If the label matches no branch for the current tab it stays
     * "", and set_new_value_constant then changes nothing.
     */
    String my_dialog = "";
    /**
     * The four check-mark views in a fixed order; set_visibility_check keeps at most one of them
     * visible.
     */
    ArrayList<ImageView> my_all_check;
    /**
     * Durations are held in milliseconds; they are read by the wheel preselection and all sent
     * back together on Done.
     */
    private long timp_work_time;
    private long timp_rest_time;
    private long timp_prepare;
    private long cycles_rest;
    /**
     * Counts are 1-based: wheel position 0 means one round or cycle.
     */
    private int count_round;
    private int cycle_round;
    /**
     * Tab-derived id passed to Color_progress_bar with each saved color; it is set by
     * get_current_id at the start of every Start_dialog call.
     */
    private int current_id;
    private Typeface typeface_regular;

    /**
     * Must be called before Start_dialog, since the wheels preselect from these fields and Done
     * sends all six back; any left unset would go to restart_view as 0.
     */
    public void set_new_Data(long timp_work_time, long timp_rest_time, long timp_prepare, long cycles_rest, int count_round, int cycle_round) {
        this.timp_work_time = timp_work_time;
        this.timp_rest_time = timp_rest_time;
        this.timp_prepare = timp_prepare;
        this.cycles_rest = cycles_rest;
        this.count_round = count_round;
        this.cycle_round = cycle_round;
    }

    /**
     * The order of steps matters here. current_id and the typeface are set before dialog_init,
     * because the wheels use the typeface. The check views are looked up before my_image_sel
     * builds its list and sets my_dialog, which the color listeners need.
     */
    public void Start_dialog(final Context context, String my_curent, Restart_view process) {
        get_current_id();
        this.process = process;
        typeface_regular = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_init(dialog, my_curent, context);
        // Uses the DialogAnimation style for show and hide.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;// set animation for the dialog
        dialog.setCanceledOnTouchOutside(false);//cant dismis dialog when click on app
        //dialog settings
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // Copies the current window attributes and then overrides only the size and gravity, so
        // the dialog spans the screen width, takes its content's height and is centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        // init
        Workt = (TextView) dialog.findViewById(R.id.workt);
        Workt.setText(my_curent);
        Workt.setTypeface(typeface_regular);
        // The work label's title changes per tab. Tab 0 keeps the label, tab 1 shows the round
        // string and tab 2 shows the time-cap string.
        if (my_curent.equals(context.getResources().getString(R.string.work))) {
            if (Constant.current_tab == 0) {
                Workt.setText(my_curent);
            }
            if (Constant.current_tab == 1) {
                Workt.setText(context.getResources().getString(R.string.round));
            }
            if (Constant.current_tab == 2) {
                Workt.setText(context.getResources().getString(R.string.time_cap));
            }
        }
        Cancel_wt = (Button) dialog.getWindow().findViewById(R.id.c1_2);
        Cancel_wt.setTypeface(typeface_regular);
        Done_wt = (Button) dialog.getWindow().findViewById(R.id.s1_2);
        Done_wt.setTypeface(typeface_regular);
        Green = (ImageButton) dialog.findViewById(R.id.bt_green);
        Red = (ImageButton) dialog.findViewById(R.id.bt_red);
        Dark_green = (ImageButton) dialog.findViewById(R.id.bt_greend);
        Blue = (ImageButton) dialog.findViewById(R.id.bt_blue);
        Sel_green = (ImageView) dialog.findViewById(R.id.sel_green);
        Sel_red = (ImageView) dialog.findViewById(R.id.sel_red);
        Sel_dg = (ImageView) dialog.findViewById(R.id.sel_dg);
        Sel_blue = (ImageView) dialog.findViewById(R.id.sel_blue);
        func_color = new Color_progress_bar();
        // Done reads the wheels and pushes the new values before closing; Cancel only closes, so
        // the timer values stay as they were.
        Done_wt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_new_data(context, my_curent, whell1, whell2);
                dialog.dismiss();
            }
        });
        Cancel_wt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Each color button runs the same four steps. It moves the check mark, saves the color
        // under my_dialog and current_id, updates the in-memory Constant field, and raises
        // color_modify.
        Green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_visibility_check(Sel_green, my_all_check);
                func_color.save_my_progress(context, ContextCompat.getColor(context, R.color.work), my_dialog, current_id);
                set_new_value_constant(my_dialog, ContextCompat.getColor(context, R.color.work));
                Constant.color_modify = true;
            }
        });
        Red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_visibility_check(Sel_red, my_all_check);
                func_color.save_my_progress(context, ContextCompat.getColor(context, R.color.rest), my_dialog, current_id);
                set_new_value_constant(my_dialog, ContextCompat.getColor(context, R.color.rest));
                Constant.color_modify = true;
            }
        });
        Dark_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_visibility_check(Sel_dg, my_all_check);
                func_color.save_my_progress(context, ContextCompat.getColor(context, R.color.cycles), my_dialog, current_id);
                set_new_value_constant(my_dialog, ContextCompat.getColor(context, R.color.cycles));
                Constant.color_modify = true;
            }
        });
        Blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_visibility_check(Sel_blue, my_all_check);
                func_color.save_my_progress(context, ContextCompat.getColor(context, R.color.rounds), my_dialog, current_id);
                set_new_value_constant(my_dialog, ContextCompat.getColor(context, R.color.rounds));
                Constant.color_modify = true;
            }
        });
        //setings my chek array list
        my_image_sel(my_curent, context);
        dialog.show();
    }

    /**
     * Maps tab 0, 1 and 2 to ids 1, 2 and 3. Any other tab leaves current_id at its previous
     * value, which is 0 on a new instance.
     */
    private void get_current_id() {
        if (Constant.current_tab == 0) {
            current_id = 1;
        }
        if (Constant.current_tab == 1) {
            current_id = 2;
        }
        if (Constant.current_tab == 2) {
            current_id = 3;
        }
    }

    /**
     * Only the branches whose label equals my_curent read the wheels; the other values pass
     * through unchanged. For example, minute position 1 and second position 30 give 1*60000 +
     * 30*1000 = 90000 ms.
     */
    private void set_new_data(Context context, String my_curent, WheelPicker whell1, WheelPicker whell2) {
        // send new value to restart view
        final long thousand = 1000;
        final long minut = 60 * 1000;

        if (my_curent.equals(context.getResources().getString(R.string.work))) {
            timp_work_time = whell1.getCurrentItemPosition() * minut + whell2.getCurrentItemPosition() * thousand;
        }
        if (my_curent.equals(context.getResources().getString(R.string.rest))) {
            timp_rest_time = whell1.getCurrentItemPosition() * minut + whell2.getCurrentItemPosition() * thousand;
        }
        if (my_curent.equals(context.getResources().getString(R.string.prepare))) {
            timp_prepare = whell1.getCurrentItemPosition() * minut + whell2.getCurrentItemPosition() * thousand;
        }
        if (my_curent.equals(context.getResources().getString(R.string.rest_between_cycles_scurt))) {
            cycles_rest = whell1.getCurrentItemPosition() * minut + whell2.getCurrentItemPosition() * thousand;
        }
        if (my_curent.equals(context.getResources().getString(R.string.rounds))) {
            // Position 4 on the rounds wheel gives count_round 5, matching the 1-to-99 list built
            // in set_my_array_rounds.
            count_round = whell1.getCurrentItemPosition() + 1;
        }
        if (my_curent.equals(context.getResources().getString(R.string.cycles))) {
            cycle_round = whell1.getCurrentItemPosition() + 1;
        }
        // A work time of 0 ms is raised to 1000 ms. Setting both wheels to 00 for work therefore
        // still sends a one-second work period.
        if (timp_work_time == 0) {
            timp_work_time = thousand;
        }
        process.restart_view(timp_rest_time, timp_work_time, timp_prepare, cycles_rest, count_round, cycle_round);
    }

    /**
     * The rounds and cycles labels get a single count wheel. Every other label gets the minute and
     * second wheels, and only in that case is whell2 looked up.
     */
    private void dialog_init(Dialog dialog, String my_curent, Context context) {
        // set all dialog settings
        if (my_curent.equals(context.getResources().getString(R.string.rounds)) || my_curent.equals(context.getResources().getString(R.string.cycles))) {
            set_my_array_rounds(my_curent, dialog, context);
        } else
            set_my_array_time(my_curent, dialog, context);
    }

    /**
     * Builds the entries "1" to "99", so the wheel position is always the value minus one. Both
     * branches of the check inside the loop add the plain number.
     */
    private void set_my_array_rounds(String my_curent, Dialog dialog, Context context) {
        dialog.setContentView(R.layout.page_dialog_rounds);
        ArrayList<String> round_m = new ArrayList<>();
        for (int i = 1; i < 100; i++) {
            if (i < 10) {
                round_m.add(i + "");
            } else {
                round_m.add(i + "");
            }
        }
        whell1 = (WheelPicker) dialog.findViewById(R.id.whell1);
        whell1.setData(round_m);
        whell1.setTypeface(typeface_regular);
        //set correct selection
        set_selection_whell_rounds(my_curent, context, whell1);
    }

    private void set_selection_whell_rounds(String my_curent, Context context, WheelPicker whell1) {
        if (my_curent.equals(context.getResources().getString(R.string.rounds))) {
            // Converts the stored 1-based count back to a position: count_round 5 selects position
            // 4.
            whell1.setSelectedItemPosition(count_round - 1);
        }
        if (my_curent.equals(context.getResources().getString(R.string.cycles))) {
            whell1.setSelectedItemPosition(cycle_round - 1);
        }
    }

    /**
     * The minute and second lists each hold 60 zero-padded entries, "00" to "59". The wheel
     * position therefore equals the number shown.
     */
    private void set_my_array_time(String my_curent, Dialog dialog, Context context) {
        dialog.setContentView(R.layout.page_dialog_time);
        ArrayList<String> minute_m = new ArrayList<>();
        ArrayList<String> secunde_m = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minute_m.add("0" + i);
            } else {
                minute_m.add("" + i);
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                secunde_m.add("0" + i);
            } else {
                secunde_m.add("" + i);
            }
        }

        whell1 = (WheelPicker) dialog.findViewById(R.id.whell1);//minut
        whell2 = (WheelPicker) dialog.findViewById(R.id.whell2);//secunda
        txt_min = (TextView) dialog.findViewById(R.id.txt_min);
        txt_sec = (TextView) dialog.findViewById(R.id.txt_sec);
        //set font
        whell1.setTypeface(typeface_regular);
        whell1.setData(minute_m);
        whell2.setData(secunde_m);
        whell2.setTypeface(typeface_regular);
        txt_min.setTypeface(typeface_regular);
        txt_sec.setTypeface(typeface_regular);
        //set correct selection
        set_selection_whell_time(my_curent, context, whell1, whell2);
    }

    /**
     * Splits the stored milliseconds into wheel positions. For example, 90000 ms selects minute 1
     * and second 30. Labels with no branch here keep the wheels' default selection.
     */
    private void set_selection_whell_time(String my_curent, Context context, WheelPicker whell1, WheelPicker whell2) {
        if (my_curent.equals(context.getResources().getString(R.string.work))) {
            whell1.setSelectedItemPosition(format_minute(timp_work_time));
            whell2.setSelectedItemPosition(format_secunde(timp_work_time));
        }
        if (my_curent.equals(context.getResources().getString(R.string.rest))) {
            whell1.setSelectedItemPosition(format_minute(timp_rest_time));
            whell2.setSelectedItemPosition(format_secunde(timp_rest_time));
        }
        if (my_curent.equals(context.getResources().getString(R.string.prepare))) {
            whell1.setSelectedItemPosition(format_minute(timp_prepare));
            whell2.setSelectedItemPosition(format_secunde(timp_prepare));
        }
        if (my_curent.equals(context.getResources().getString(R.string.rest_between_cycles_scurt))) {
            whell1.setSelectedItemPosition(format_minute(cycles_rest));
            whell2.setSelectedItemPosition(format_secunde(cycles_rest));
        }
    }

    /**
     * The list order must match the views used by setChecked and the color listeners. For each tab
     * it marks the current color and sets the my_dialog key. Tab 0 covers six labels, tab 1 covers
     * four and tab 2 covers two.
     */
    private void my_image_sel(String my_curent, Context context) {
        my_all_check = new ArrayList<>();
        my_all_check.add(Sel_green);
        my_all_check.add(Sel_red);
        my_all_check.add(Sel_dg);
        my_all_check.add(Sel_blue);
        if (Constant.current_tab == 0) {
            if (my_curent.equals(context.getResources().getString(R.string.work))) {
                setChecked(Constant.tabata_work_pr, my_all_check, context);
                my_dialog = "work_progress";
            }
            if (my_curent.equals(context.getResources().getString(R.string.rest))) {
                setChecked(Constant.tabata_rest_pr, my_all_check, context);
                my_dialog = "rest_progress";
            }
            if (my_curent.equals(context.getResources().getString(R.string.prepare))) {
                setChecked(Constant.tabata_prepare_pr, my_all_check, context);
                my_dialog = "prepare";
            }
            if (my_curent.equals(context.getResources().getString(R.string.rest_between_cycles_scurt))) {
                setChecked(Constant.tabata_rest_between_cycles_pr, my_all_check, context);
                my_dialog = "rest_cycle_progress";
            }
            if (my_curent.equals(context.getResources().getString(R.string.rounds))) {
                setChecked(Constant.tabata_rounds_pr, my_all_check, context);
                my_dialog = "rounds_progress";
            }
            if (my_curent.equals(context.getResources().getString(R.string.cycles))) {
                setChecked(Constant.tabata_cycles_pr, my_all_check, context);
                my_dialog = "cycles_progress";
            }
        }
        if (Constant.current_tab == 1) {
            if (my_curent.equals(context.getResources().getString(R.string.work))) {
                setChecked(Constant.round_work_pr, my_all_check, context);
                my_dialog = "work_progress";
            }
            if (my_curent.equals(context.getResources().getString(R.string.rest))) {
                setChecked(Constant.round_rest_pr, my_all_check, context);
                my_dialog = "rest_progress";
            }
            if (my_curent.equals(context.getResources().getString(R.string.prepare))) {
                setChecked(Constant.round_prepare_pr, my_all_check, context);
                my_dialog = "prepare";
            }
            if (my_curent.equals(context.getResources().getString(R.string.rounds))) {
                setChecked(Constant.round_rounds_pr, my_all_check, context);
                my_dialog = "rounds_progress";
            }
        }
        if (Constant.current_tab == 2) {
            if (my_curent.equals(context.getResources().getString(R.string.work))) {
                setChecked(Constant.stopwatch_work_pr, my_all_check, context);
                my_dialog = "work_progress";
            }
            if (my_curent.equals(context.getResources().getString(R.string.prepare))) {
                setChecked(Constant.stopwatch_prepare_pr, my_all_check, context);
                my_dialog = "prepare";
            }
        }

    }

    /**
     * Compares the stored color with the four palette colors. If none matches, no check mark
     * visibility is changed, so the layout's default state remains.
     */
    private void setChecked(int color, ArrayList<ImageView> my_all_check, Context context) {
        if (color == ContextCompat.getColor(context, R.color.work)) {
            set_visibility_check(Sel_green, my_all_check);
        }
        if (color == ContextCompat.getColor(context, R.color.rest)) {
            set_visibility_check(Sel_red, my_all_check);
        }
        if (color == ContextCompat.getColor(context, R.color.rounds)) {
            set_visibility_check(Sel_blue, my_all_check);
        }
        if (color == ContextCompat.getColor(context, R.color.cycles)) {
            set_visibility_check(Sel_dg, my_all_check);
        }
    }

    /**
     * Compares by reference: the given view is shown and every other view in the list is hidden. A
     * view not in the list hides all of them.
     */
    private void set_visibility_check(ImageView image, ArrayList<ImageView> all_check) {
        for (int i = 0; i < all_check.size(); i++) {
            if (image == all_check.get(i)) {
                image.setVisibility(View.VISIBLE);
            } else {
                all_check.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Writes the chosen color into the Constant field for the current tab and key. Keys a tab does
     * not offer are ignored, such as "cycles_progress" on tab 1.
     */
    private void set_new_value_constant(String my_dialog, int color) {
        //connect constant for correct use
        if (Constant.current_tab == 0) {
            if (my_dialog.equals("work_progress")) {
                Constant.tabata_work_pr = color;
            }
            if (my_dialog.equals("rest_progress")) {
                Constant.tabata_rest_pr = color;
            }
            if (my_dialog.equals("prepare")) {
                Constant.tabata_prepare_pr = color;
            }
            if (my_dialog.equals("rest_cycle_progress")) {
                Constant.tabata_rest_between_cycles_pr = color;
            }
            if (my_dialog.equals("rounds_progress")) {
                Constant.tabata_rounds_pr = color;
            }
            if (my_dialog.equals("cycles_progress")) {
                Constant.tabata_cycles_pr = color;
            }
        }
        if (Constant.current_tab == 1) {
            if (my_dialog.equals("work_progress")) {
                Constant.round_work_pr = color;
            }
            if (my_dialog.equals("rest_progress")) {
                Constant.round_rest_pr = color;
            }
            if (my_dialog.equals("prepare")) {
                Constant.round_prepare_pr = color;
            }
            if (my_dialog.equals("rounds_progress")) {
                Constant.round_rounds_pr = color;
            }
        }
        if (Constant.current_tab == 2) {
            if (my_dialog.equals("work_progress")) {
                Constant.stopwatch_work_pr = color;
            }
            if (my_dialog.equals("prepare")) {
                Constant.stopwatch_prepare_pr = color;
            }
        }
    }

    /**
     * Keeps only the seconds within the minute. For example, 90000 ms gives 90 s, and 90 % 60 =
     * 30.
     */
    private int format_secunde(long timp) {
        return (int) ((timp / 1000) % 60);
    }

    /**
     * Whole minutes, with the seconds dropped by integer division. For example, 90000 / 60000 = 1.
     */
    private int format_minute(long timp) {
        return (int) (timp / (60 * 1000));
    }

}
