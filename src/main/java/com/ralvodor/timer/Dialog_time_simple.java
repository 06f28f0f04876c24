/*
 * Shows a modal picker dialog for editing one timer setting, then hands all six values back
 * through Restart_view. set_new_Data should run first to load the current work, rest, prepare,
 * between-cycle rest, round and cycle values. Start_dialog then uses the label it receives to
 * build either a single 1 to 99 wheel for rounds and cycles or minute and second wheels for the
 * time values, and preselects the stored value. On Done the wheel positions are converted back and
 * restart_view receives every field, while Cancel only closes the dialog and leaves the fields as
 * they were.
 */
package com.ralvodor.timer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvodor.timer.model.Color_progress_bar;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Restart_view;

import java.util.ArrayList;

public class Dialog_time_simple {


    /**
     * Times are held in milliseconds: set_new_data stores them that way and the format helpers
     * divide by 1000.
     */
    private long timp_rest_time, timp_work_time, timp_prepare, cycles_rest;
    /**
     * Counts start at 1, since the rounds wheel index is stored plus one.
     */
    private int count_round, cycle_round;
    Color_progress_bar func_color;
    WheelPicker whell1, whell2;
    LinearLayout colors;
    private TextView txt_min, txt_sec;
    TextView Workt;
    Button Done_wt,Cancel_wt;
    private Typeface typeface_regular;
    Restart_view process;

    /**
     * Parameter order here is work, rest, prepare, between-cycle rest, rounds, cycles, while
     * restart_view below receives rest before work, so callers must keep the two orders apart.
     * Fields never set here stay 0 and are reported back as 0 for every setting the dialog does
     * not edit.
     */
    public void set_new_Data(long timp_work_time, long timp_rest_time, long timp_prepare, long cycles_rest, int count_round, int cycle_round)
    {
        this.timp_work_time=timp_work_time;
        this.timp_rest_time=timp_rest_time;
        this.timp_prepare=timp_prepare;
        this.cycles_rest=cycles_rest;
        this.count_round=count_round;
        this.cycle_round=cycle_round;
    }
    public void Start_dialog(final Context context, final String my_curent, Restart_view process)
    {
        this.process=process;
        // Loaded before dialog_init because the wheel-building methods apply typeface_regular to
        // their pickers and labels.
        typeface_regular = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sets the content view, so every findViewById below depends on this call coming first.
        dialog_init(dialog, my_curent,context);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // Copying the current attributes keeps the animation style set above while width, height
        // and gravity are overridden.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(lp);

         // Both dialog layouts must contain this id, and the colour row is hidden in every case.
         colors=(LinearLayout) dialog.findViewById(R.id.colors);
        colors.setVisibility(View.GONE);

        Workt=(TextView) dialog.findViewById(R.id.workt);
        Workt.setText(my_curent);
        // Only the work label is retitled: tab 1 shows the round string and tab 2 the time-cap
        // string, while tab 0 and any other tab keep my_curent as set just above.
        if(my_curent.equals(context.getResources().getString(R.string.work)))
        {
            if(Constant.current_tab==0)
            {
                Workt.setText(my_curent);
            }
            if(Constant.current_tab==1)
            {
                Workt.setText(context.getResources().getString(R.string.round));
            }
            if(Constant.current_tab==2)
            {
                Workt.setText(context.getResources().getString(R.string.time_cap));
            }
        }


        Workt.setTypeface(typeface_regular);

        Cancel_wt=(Button) dialog.getWindow().findViewById(R.id.c1_2);
        Done_wt=(Button) dialog.getWindow().findViewById(R.id.s1_2);
        Done_wt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // For rounds and cycles only whell1 is read, so whell2 need not belong to the
              // current layout.
              set_new_data(context,my_curent,whell1,whell2);
                dialog.dismiss();
            }
        });
        Done_wt.setTypeface(typeface_regular);
        Cancel_wt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Cancel_wt.setTypeface(typeface_regular);


        dialog.show();



    }

    /**
     * Each time label turns the minute index and second index into milliseconds, for example
     * minute 2 and second 30 give 2*60*1000 + 30*1000 = 150000. Round and cycle wheels start at 1,
     * so index 0 stores 1. A label that matches no branch changes no field, but restart_view still
     * runs.
     */
    private void set_new_data(Context context, String my_curent, WheelPicker whell1, WheelPicker whell2) {
        if(my_curent.equals(context.getResources().getString(R.string.work))) {

            timp_work_time = (whell1.getCurrentItemPosition()*60*1000) + (whell2.getCurrentItemPosition() * 1000);        }
        if(my_curent.equals(context.getResources().getString(R.string.rest))) {
            timp_rest_time =(whell1.getCurrentItemPosition()*60*1000) + (whell2.getCurrentItemPosition() * 1000);
        }
        if(my_curent.equals(context.getResources().getString(R.string.prepare))) {

            timp_prepare = (whell1.getCurrentItemPosition()*60*1000) + (whell2.getCurrentItemPosition() * 1000);

        }
        if(my_curent.equals(context.getResources().getString(R.string.rest_between_cycles_scurt))) {
            cycles_rest = (whell1.getCurrentItemPosition()*60*1000) + (whell2.getCurrentItemPosition() * 1000);
        }
        if(my_curent.equals(context.getResources().getString(R.string.rounds))) {
            count_round =whell1.getCurrentItemPosition()+1;
        }
        if(my_curent.equals(context.getResources().getString(R.string.cycles))) {
            cycle_round = whell1.getCurrentItemPosition()+1;
        }


        // Sends all six values, edited or not, in the order rest, work, prepare, between-cycle
        // rest, rounds, cycles.
        process.restart_view(timp_rest_time,timp_work_time,timp_prepare,cycles_rest,count_round,cycle_round);

    }

    private void dialog_init(Dialog dialog,String my_curent, Context context) {

        // Rounds and cycles get the count layout; every other label, unknown ones included, gets
        // the minutes-and-seconds layout.
        if(my_curent.equals(context.getResources().getString(R.string.rounds)) || my_curent.equals(context.getResources().getString(R.string.cycles))) {
            set_my_array_rounds( my_curent,dialog,context);
        }
        else
        {
            set_my_array_time( my_curent,dialog,context);
        }
    }


    private void set_my_array_rounds(String my_curent,Dialog dialog,Context context){
        dialog.setContentView(R.layout.page_dialog_rounds);

        ArrayList<String> round_m = new ArrayList<>();
        int i;
        // Builds the labels "1" to "99", so index i-1 holds i, which is why selection subtracts 1
        // and reading adds 1.
        for( i=1;i<100;i++)
        {
            if(i<10)
            {
                round_m.add(""+i);
            }
            else
            {
                round_m.add(""+i);
            }
        }

        whell1 = (WheelPicker) dialog.findViewById(R.id.whell1);
        whell1.setData(round_m);
        whell1.setTypeface(typeface_regular);
       set_selection_whell_rounds(my_curent,context, whell1);








    }

    private void set_selection_whell_rounds(String my_curent, Context context, WheelPicker whell1) {
        if(my_curent.equals(context.getResources().getString(R.string.rounds))) {

            // A count of 8 selects index 7, the label "8".
            whell1.setSelectedItemPosition( count_round-1);
        }
        if(my_curent.equals(context.getResources().getString(R.string.cycles))) {
            whell1.setSelectedItemPosition( cycle_round-1);
        }

    }


    private void set_my_array_time(String my_curent,Dialog dialog,Context context) {

        dialog.setContentView(R.layout.page_dialog_time);

        ArrayList<String> minute_m = new ArrayList<>();
        ArrayList<String> secunde_m = new ArrayList<>();

        int i ;
        // Two-digit labels "00" to "59", so each index equals its value and positions convert
        // directly.
        for( i=0;i<60;i++)
        {
            if(i<10)
            {
                minute_m.add("0"+i);
            }
            else
            {
                minute_m.add(""+i);
            }
        }

        // Same 00 to 59 labels for seconds, kept in a separate list for the second wheel.
        for( i=0;i<60;i++)
        {
            if(i<10)
            {
                secunde_m.add("0"+i);
            }
            else
            {
                secunde_m.add(""+i);
            }
        }

        whell1 = (WheelPicker) dialog.findViewById(R.id.whell1);
        whell2 = (WheelPicker) dialog.findViewById(R.id.whell2);

        txt_min= (TextView) dialog.findViewById(R.id.txt_min);
        txt_sec= (TextView) dialog.findViewById(R.id.txt_sec);

        whell1.setTypeface(typeface_regular);
        whell2.setTypeface(typeface_regular);

        whell1.setData(minute_m);
        whell2.setData(secunde_m);

        txt_min.setTypeface(typeface_regular);
        txt_sec.setTypeface(typeface_regular);


        set_selection_whell_time(my_curent,context,whell1,whell2);

    }

    /**
     * Splits the stored milliseconds into wheel positions, so 150000 ms selects minute 2 and
     * second 30. Rounds and cycles are handled by set_selection_whell_rounds, and other labels
     * select nothing.
     */
    private void set_selection_whell_time(String my_curent, Context context, WheelPicker whell1, WheelPicker whell2) {
        if(my_curent.equals(context.getResources().getString(R.string.work))) {
            whell1.setSelectedItemPosition( format_minute(timp_work_time));
            whell2.setSelectedItemPosition( format_secunde(timp_work_time));
        }
        if(my_curent.equals(context.getResources().getString(R.string.rest))) {
            whell1.setSelectedItemPosition( format_minute(timp_rest_time));
            whell2.setSelectedItemPosition( format_secunde(timp_rest_time));
        }
        if(my_curent.equals(context.getResources().getString(R.string.prepare))) {
            whell1.setSelectedItemPosition( format_minute(timp_prepare));
            whell2.setSelectedItemPosition( format_secunde(timp_prepare));
        }
        if(my_curent.equals(context.getResources().getString(R.string.rest_between_cycles_scurt))) {
            whell1.setSelectedItemPosition( format_minute(cycles_rest));
            whell2.setSelectedItemPosition( format_secunde(cycles_rest));
        }

    }

    private int format_secunde(long timp)
    {
        // Whole seconds past the minute, with fractions dropped: 90500 ms gives 90 s, and 90 % 60
        // = 30.
        return (int)((timp / 1000) % 60);
    }
    private int format_minute(long timp)
    {
        // Whole minutes: 90500 ms gives 90 s, and 90 / 60 = 1.
        return (int)((timp / 1000) /60);
    }






















}
