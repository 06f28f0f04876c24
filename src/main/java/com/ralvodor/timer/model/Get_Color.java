/*
 * Turns a timer phase name ("Prepare", "Work", "Rest", "RBC") into colors and drawables for three
 * timer modes. The modes are named here by their Constant field groups: tabata, rounds and
 * stopwatch. Each mode reads its phase colors from its own group of Constant fields. Those values
 * are compared with the palette colors work, prepare, rest, rounds and cycles, which are resolved
 * through the held Context. Each match picks a drawable, a progress-bar brand, a text color or a
 * background tint. The setColorForView methods use these lookups to color the current phase, to
 * color the next phase found by get_preview_identificator, and to set the start button image. The
 * shared field Constant.current_tab picks the mode for the play and pause icons, and it decides
 * whether Prepare or a final Work gets a next phase.
 */
package com.ralvodor.timer.model;

import android.content.Context;
import android.graphics.Color;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.ralvodor.timer.R;

/**
 * Holds no state besides the context, so one instance can serve any number of lookups. Every
 * method resolves the palette colors again through ContextCompat on each call.
 */
public class Get_Color {


    /**
     * Used by every palette lookup and by each getIdentifier call that finds a drawable by name;
     * it must be non-null before any method runs.
     */
    Context context;

    /**
     * The context must stay usable for as long as this object is called, because every result is
     * resolved through it.
     */
    public Get_Color(Context context) {

        this.context = context;

    }


    /**
     * Returns the raw tabata Constant color for the phase, or 0 when the name matches none of the
     * four. The ifs are separate, but the names are distinct, so at most one assigns. A null
     * identity throws NullPointerException on equals.
     */
    public int get_my_current_progress_new(String identity){

        int phase_color = 0;
        if (identity.equals("Prepare")) {
            phase_color = Constant.tabata_prepare_pr;
        }
        if (identity.equals("Work")) {
            phase_color = Constant.tabata_work_pr;
        }
        if (identity.equals("Rest")) {
            phase_color = Constant.tabata_rest_pr;
        }
        if (identity.equals("RBC")) {
            phase_color = Constant.tabata_rest_between_cycles_pr;
        }
        return phase_color;
    }


    /**
     * Chooses the Bootstrap brand of the striped progress bar from the tabata phase color: work
     * gives WARNING, rest gives SUCCESS, cycles gives DANGER and rounds gives PRIMARY. A phase
     * color that matches none of these four leaves the bar's current brand unchanged. The prepare
     * palette color is not tested here.
     */
    public void setStripedColorTabata(String identity, BootstrapProgressBar progressBar){

        int phase_color = 0;
        if (identity.equals("Prepare")) {
            phase_color = Constant.tabata_prepare_pr;
        }
        else if (identity.equals("Work")) {
            phase_color = Constant.tabata_work_pr;
        }
        else if (identity.equals("Rest")) {
            phase_color = Constant.tabata_rest_pr;
        }
        else if (identity.equals("RBC")) {
            phase_color = Constant.tabata_rest_between_cycles_pr;
        }

        // The palette colors are tested in this order, so if two color resources resolve to the
        // same value, the earlier brand wins.
        if (phase_color == ContextCompat.getColor(context,R.color.work)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.WARNING);
        }
        else
        if (phase_color == ContextCompat.getColor(context,R.color.rest)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
        }
        else
        if (phase_color == ContextCompat.getColor(context,R.color.cycles)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
        }
        else
        if (phase_color == ContextCompat.getColor(context,R.color.rounds)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.PRIMARY);
        }
    }

    /**
     * Rounds counterpart of get_my_current_progress_new. Only Prepare, Rest and Work have round
     * colors, so "RBC" or any other name returns 0.
     */
    public int get_my_current_progress_Rounds_new(String identity){

        int phase_color = 0;

        if(identity.equals("Prepare")){
            phase_color = Constant.round_prepare_pr;
        }

        if(identity.equals("Rest")){
            phase_color = Constant.round_rest_pr;
        }

        if(identity.equals("Work")){
            phase_color = Constant.round_work_pr;
        }
        return phase_color;
    }



    /**
     * Rounds version of setStripedColorTabata with the same color-to-brand table. An "RBC" phase
     * leaves phase_color at 0 when the brand checks start.
     */
    public void setStripedColorRounds(String identity, BootstrapProgressBar progressBar){

        int phase_color = 0;

        if(identity.equals("Prepare")){
            phase_color = Constant.round_prepare_pr;
        }

        if(identity.equals("Rest")){
            phase_color = Constant.round_rest_pr;
        }

        if(identity.equals("Work")){
            phase_color = Constant.round_work_pr;
        }
        if (phase_color == ContextCompat.getColor(context,R.color.work)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.WARNING);
        }
        else
        if (phase_color == ContextCompat.getColor(context,R.color.rest)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
        }
        else
        if (phase_color == ContextCompat.getColor(context,R.color.cycles)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
        }
        else
        if (phase_color == ContextCompat.getColor(context,R.color.rounds)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.PRIMARY);
        }
    }


    /**
     * Stopwatch mode maps only Prepare and Work; "Rest", "RBC" and any other name return 0.
     */
    public int get_my_current_progress_StopWatch_new(String identity){
        int phase_color = 0;
        if(identity.equals("Prepare")){
            phase_color = Constant.stopwatch_prepare_pr;
        }

        if(identity.equals("Work")){
            phase_color = Constant.stopwatch_work_pr;
        }
        return phase_color;
    }


    /**
     * Stopwatch version of the brand choice: the same table, fed from the two stopwatch Constant
     * fields.
     */
    public void setStripedColorStopWatch(String identity, BootstrapProgressBar progressBar){
        int phase_color = 0;
        if(identity.equals("Prepare")){
            phase_color = Constant.stopwatch_prepare_pr;
        }

        if(identity.equals("Work")){
            phase_color = Constant.stopwatch_work_pr;
        }

        if (phase_color == ContextCompat.getColor(context,R.color.work)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.WARNING);
        }
        else
        if (phase_color == ContextCompat.getColor(context,R.color.rest)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
        }
        else
        if (phase_color == ContextCompat.getColor(context,R.color.cycles)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.DANGER);
        }
        else
        if (phase_color == ContextCompat.getColor(context,R.color.rounds)) {
            progressBar.setBootstrapBrand(DefaultBootstrapBrand.PRIMARY);
        }
    }




        /**
         * Maps a tabata phase to a large circular progress drawable through get_my_color. For
         * example, "Work" whose Constant color equals the work palette color yields the id of
         * progress_circle_work_big.
         */
        public int get_my_current_progress(String identity){
        int phase_color = 0;
        if(identity.equals("Prepare")){
            phase_color = Constant.tabata_prepare_pr;
        }

        if(identity.equals("Work")){
            phase_color = Constant.tabata_work_pr;
        }

        if(identity.equals("Rest")){
            phase_color = Constant.tabata_rest_pr;
        }

        if(identity.equals("RBC")){
            phase_color = Constant.tabata_rest_between_cycles_pr;
        }

        return get_my_color(phase_color);
    }


    /**
     * getIdentifier finds a drawable by name at run time and returns 0 if the package has no
     * drawable of that name. The rest circle is the default, so a color that matches no palette
     * entry, such as 0 from an unknown phase, still gets the rest circle.
     */
    public int get_my_color(int color){
        int id = context.getResources().getIdentifier("progress_circle_rest_big", "drawable", context.getPackageName());

        // Prepare is tested only here, in get_color_progress_small and in get_my_color_text. The
        // button and background methods below have no prepare branch and fall to their defaults
        // for it.
        if(color == ContextCompat.getColor(context,R.color.work)) {
            id = context.getResources().getIdentifier("progress_circle_work_big", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.prepare)) {
            id = context.getResources().getIdentifier("progress_circle_prepare_big", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rest)) {
            id = context.getResources().getIdentifier("progress_circle_rest_big", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rounds)) {
            id = context.getResources().getIdentifier("progress_circle_rounds_big", "drawable", context.getPackageName());
        }
        else
        if(color ==ContextCompat.getColor(context,R.color.cycles)){
            id = context.getResources().getIdentifier("progress_circle_cycle_big", "drawable", context.getPackageName());
        }

        return id;
    }



    /**
     * Gives the tabata phase's palette color by passing its Constant value through
     * get_my_color_text, which returns 0 when that value is not one of the five palette colors.
     * setColorForViewTabata and the play and pause icon lookups start from this result.
     */
    public int get_my_current_cycle(String identity){
        int phase_color = 0;
        if(identity.equals("Prepare")){
            phase_color = Constant.tabata_prepare_pr;
        }

        if(identity.equals("Work")){
            phase_color = Constant.tabata_work_pr;
        }

        if(identity.equals("Rest")){
            phase_color = Constant.tabata_rest_pr;
        }

        if(identity.equals("RBC")){
            phase_color = Constant.tabata_rest_between_cycles_pr;
        }

        return get_my_color_text(phase_color);
    }


    /**
     * Picks a readable text color for a phase color: black on work and rest, white on rounds and
     * cycles. Every other input, including prepare and 0, keeps the black default, so the first
     * branch only repeats that default.
     */
    public int getTextColor(int color){
        int text_color = Color.BLACK;
        if(color == ContextCompat.getColor(context,R.color.work)  || color == ContextCompat.getColor(context,R.color.rest)){
            text_color = Color.BLACK;
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rounds)){
            text_color = Color.WHITE;
        }
        else
        if(color ==ContextCompat.getColor(context,R.color.cycles)){
            text_color = Color.WHITE;
        }
        return text_color;
    }


    /**
     * Background drawable for the reset control. Yellow is the default, so prepare and unmatched
     * colors get the same circle as work.
     */
    public int getCircleColor(int color){
        int id = context.getResources().getIdentifier("i_yellow", "drawable", context.getPackageName());
        if(color == ContextCompat.getColor(context,R.color.work)) {
            id = context.getResources().getIdentifier("i_yellow", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rest)) {
            id = context.getResources().getIdentifier("i_green", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rounds)) {
            id = context.getResources().getIdentifier("i_blue", "drawable", context.getPackageName());
        }
        else
        if(color ==ContextCompat.getColor(context,R.color.cycles)){
            id = context.getResources().getIdentifier("i_red", "drawable", context.getPackageName());
        }
        return id;
    }


    /**
     * Menu button selector in the same four-color scheme, with yellow as the default.
     */
    public int getMenuColor(int color){
        int id = context.getResources().getIdentifier("menu_selector_yellow", "drawable", context.getPackageName());
        if(color == ContextCompat.getColor(context,R.color.work)) {
            id = context.getResources().getIdentifier("menu_selector_yellow", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rest)) {
            id = context.getResources().getIdentifier("menu_selector_green", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rounds)) {
            id = context.getResources().getIdentifier("menu_selector_blue", "drawable", context.getPackageName());
        }
        else
        if(color ==ContextCompat.getColor(context,R.color.cycles)){
            id = context.getResources().getIdentifier("menu_selector_red", "drawable", context.getPackageName());
        }
        return id;
    }

    /**
     * Picks the play icon for the current phase. Constant.current_tab chooses the lookup: 0 uses
     * the tabata fields, 1 the rounds fields, 2 the stopwatch fields, and any other value falls
     * back to tabata.
     */
    public int getPlayColor(String identificator){

        int color = 0;

        if (Constant.current_tab == 0) {
            color = get_my_current_cycle(identificator);
        }
        else if(Constant.current_tab == 1)
        {
            color = get_my_current_cycle_Rounds(identificator);
        }
        else if(Constant.current_tab == 2)
        {
            color = get_my_current_cycle_StopWatch(identificator);
        }else{
            color = get_my_current_cycle(identificator);
        }


        // Yellow is both the default and the work result, so only rest, rounds and cycles change
        // the icon.
        int id = context.getResources().getIdentifier("ic_btn_play_yellow", "drawable", context.getPackageName());
        if(color == ContextCompat.getColor(context,R.color.work)) {
            id = context.getResources().getIdentifier("ic_btn_play_yellow", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rest)) {
            id = context.getResources().getIdentifier("ic_btn_play_green", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rounds)) {
            id = context.getResources().getIdentifier("ic_btn_play_blue", "drawable", context.getPackageName());
        }
        else
        if(color ==ContextCompat.getColor(context,R.color.cycles)){
            id = context.getResources().getIdentifier("ic_btn_play_red", "drawable", context.getPackageName());
        }
        return id;
    }

    /**
     * In portrait this follows getPlayColor step by step, but it uses the drawables whose names
     * end in an underscore. Any orientation string other than exactly "portrait" gets the single
     * landscape stop selector, whatever the phase.
     */
    public int getPauseColor(String identificator, String orientation){


        int id;
        if(orientation.equals("portrait")){

            int color = 0;

            if (Constant.current_tab == 0) {
                color = get_my_current_cycle(identificator);
            }
            else if(Constant.current_tab == 1)
            {
                color = get_my_current_cycle_Rounds(identificator);
            }
            else if(Constant.current_tab == 2)
            {
                color = get_my_current_cycle_StopWatch(identificator);
            }else{
                color = get_my_current_cycle(identificator);
            }


            id = context.getResources().getIdentifier("ic_btn_play_yellow_", "drawable", context.getPackageName());
            if(color == ContextCompat.getColor(context,R.color.work)) {
                id = context.getResources().getIdentifier("ic_btn_play_yellow_", "drawable", context.getPackageName());
            }
            else
            if(color == ContextCompat.getColor(context,R.color.rest)) {
                id = context.getResources().getIdentifier("ic_btn_play_green_", "drawable", context.getPackageName());
            }
            else
            if(color == ContextCompat.getColor(context,R.color.rounds)) {
                id = context.getResources().getIdentifier("ic_btn_play_blue_", "drawable", context.getPackageName());
            }
            else
            if(color ==ContextCompat.getColor(context,R.color.cycles)){
                id = context.getResources().getIdentifier("ic_btn_play_red_", "drawable", context.getPackageName());
            }

        }else{
            id = context.getResources().getIdentifier("stop_selector_landscape", "drawable", context.getPackageName());
        }
        return id;
    }

    /**
     * Intervals button selector with the same yellow-default table as getMenuColor.
     */
    public int getIntervalColor(int color){
        int id = context.getResources().getIdentifier("intervals_selector_yellow", "drawable", context.getPackageName());
        if(color == ContextCompat.getColor(context,R.color.work)) {
            id = context.getResources().getIdentifier("intervals_selector_yellow", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rest)) {
            id = context.getResources().getIdentifier("intervals_selector_green", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rounds)) {
            id = context.getResources().getIdentifier("intervals_selector_blue", "drawable", context.getPackageName());
        }
        else
        if(color ==ContextCompat.getColor(context,R.color.cycles)){
            id = context.getResources().getIdentifier("intervals_selector_red", "drawable", context.getPackageName());
        }
        return id;
    }
    /**
     * Swaps the four main palette colors for their bg_ tints, used behind the striped progress.
     * Any other input is returned unchanged, so a prepare-colored phase keeps its own color as the
     * panel background.
     */
    public int getStripedBackgroundColor(int color){
        if(color == ContextCompat.getColor(context,R.color.work)) {
            color =ContextCompat.getColor(context,R.color.bg_yellow);
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rest)) {
            color =ContextCompat.getColor(context,R.color.bg_green);
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rounds)) {
            color =ContextCompat.getColor(context,R.color.bg_blue);
        }
        else
        if(color ==ContextCompat.getColor(context,R.color.cycles)){
            color = ContextCompat.getColor(context,R.color.bg_red);
        }
        return color;
    }


    /**
     * Rounds phase to palette color through get_my_color_text. "RBC" has no rounds entry and
     * reaches the lookup as 0. get_preview_identificator can still return "RBC" while
     * setColorForViewRounds is coloring the next-phase panels.
     */
    public int get_my_current_cycle_Rounds(String identity){

        int phase_color = 0;

        if(identity.equals("Prepare")){
            phase_color = Constant.round_prepare_pr;
        }

        if(identity.equals("Work")){
            phase_color = Constant.round_work_pr;
        }

        if(identity.equals("Rest")){
            phase_color = Constant.round_rest_pr;
        }

        return get_my_color_text(phase_color);
    }



    /**
     * Stopwatch phase to palette color. Only Prepare and Work are mapped, so a "Rest" or "RBC"
     * preview reaches get_my_color_text as 0.
     */
    public int get_my_current_cycle_StopWatch(String identity){

        int phase_color = 0;

        if(identity.equals("Prepare")){
            phase_color = Constant.stopwatch_prepare_pr;
        }

        if(identity.equals("Work")){
            phase_color = Constant.stopwatch_work_pr;
        }

        return get_my_color_text(phase_color);
    }


    /**
     * Works as a filter. It returns the palette color equal to the input, read again from
     * resources, or 0 when the input matches none of work, prepare, rest, rounds or cycles.
     * Callers therefore get either a palette color or 0.
     */
    public int get_my_color_text(int color){

        int id = 0;

        if(color == ContextCompat.getColor(context,R.color.work)) {
            id = context.getResources().getColor(R.color.work);
        }
       else if(color == ContextCompat.getColor(context,R.color.prepare)) {
            id = context.getResources().getColor(R.color.prepare);
        }
       else if(color == ContextCompat.getColor(context,R.color.rest)) {
            id = context.getResources().getColor(R.color.rest);
        }
       else if(color == ContextCompat.getColor(context,R.color.rounds)) {
            id = context.getResources().getColor(R.color.rounds);
        }
       else if(color ==ContextCompat.getColor(context,R.color.cycles)) {
            id = context.getResources().getColor(R.color.cycles);
        }

        return id;
    }





    /**
     * Small-circle counterpart of get_my_color. It uses the same table, which includes prepare,
     * and falls back to the rest drawable.
     */
    public int get_color_progress_small(int color){

        int id = context.getResources().getIdentifier("progress_circle_rest_small", "drawable", context.getPackageName());

        if(color == ContextCompat.getColor(context,R.color.work)) {
            id = context.getResources().getIdentifier("progress_circle_work_small", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.prepare)) {
            id = context.getResources().getIdentifier("progress_circle_prepare_small", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rest)) {
            id = context.getResources().getIdentifier("progress_circle_rest_small", "drawable", context.getPackageName());
        }
        else
        if(color == ContextCompat.getColor(context,R.color.rounds)) {
            id = context.getResources().getIdentifier("progress_circle_rounds_small", "drawable", context.getPackageName());
        }
        else
        if(color ==ContextCompat.getColor(context,R.color.cycles)){
            id = context.getResources().getIdentifier("progress_circle_cycle_small", "drawable", context.getPackageName());
        }

        return id;
    }



    /**
     * Returns the raw tabata Constant color with no palette filtering, unlike
     * get_my_current_cycle, which filters the same value through get_my_color_text.
     */
    public int get_my_current_Constant(String identity){
        int phase_color = 0;
        if(identity.equals("Prepare")){
            phase_color = Constant.tabata_prepare_pr;
        }

        if(identity.equals("Work")){
            phase_color = Constant.tabata_work_pr;
        }

        if(identity.equals("Rest")){
            phase_color = Constant.tabata_rest_pr;
        }

        if(identity.equals("RBC")){
            phase_color = Constant.tabata_rest_between_cycles_pr;
        }

        return phase_color;
    }

    /**
     * Recolors the tabata timer screen for one phase. The current phase color drives the big
     * timer, the up-next strip, start_info and the icon backgrounds. The color of the following
     * phase, worked out from the round and cycle counters, fills future_timer and centerPanel.
     * Text over each area uses getTextColor of that area's color.
     */
    public void setColorForViewTabata(String orientation, boolean reset,String identy, int round, long rest, int count_round, int cycle, int count_cycle, TextView info,
                                                            TextView count, TextView total_timer, TextView t1, TextView start_info,
                                                        TextView info_count4, TextView preview_timer, LinearLayout big_timer, View background_reset, ImageButton Menu, ImageButton Intervals, ImageView start, LinearLayout future_timer, PercentRelativeLayout centerPanel, RelativeLayout up_next, TextView next_txt, RelativeLayout topPanel_l,
                                                        RelativeLayout layout_done, TextView work_done, TextView info_count4_land){

        int color = get_my_current_cycle(identy);
        // The look-ahead also reads Constant.current_tab. An empty preview name leaves the tabata
        // lookup at 0, and the future panels and their text follow from that fallback.
        int colorFuture = get_my_current_cycle(get_preview_identificator(identy, round,rest,count_round,cycle,count_cycle));
        int colorText = getTextColor(color);
        int colotTextFuture = getTextColor(colorFuture);

        // Derived from the current color, not the next one, and used only for topPanel_l.
        int colorBackgroundStripeProgress = getStripedBackgroundColor(color);

        info.setTextColor(colorText);
        count.setTextColor(colorText);

        // In portrait the two timer texts take the phase color directly. Otherwise they take the
        // contrast color, and only then are layout_done filled and work_done recolored.
        if(orientation.equals("portrait")) {
            total_timer.setTextColor(color);
            t1.setTextColor(color);
        }else{
            total_timer.setTextColor(colorText);
            t1.setTextColor(colorText);
            layout_done.setBackgroundColor(color);
            work_done.setTextColor(colorText);
        }

        info_count4.setTextColor(colotTextFuture);
        preview_timer.setTextColor(colotTextFuture);
        info_count4_land.setTextColor(colotTextFuture);
        next_txt.setTextColor(colorText);
        start_info.setTextColor(color);
        big_timer.setBackgroundColor(color);
        up_next.setBackgroundColor(color);
        topPanel_l.setBackgroundColor(colorBackgroundStripeProgress);

        background_reset.setBackgroundResource(getCircleColor(color));
        Menu.setBackgroundResource(getMenuColor(color));


        Intervals.setBackgroundResource(getIntervalColor(color));

        // While reset is true the start image keeps its drawable. Otherwise it becomes the pause
        // drawable for the phase and orientation, which reads Constant.current_tab again.
        if(!reset){
            start.setImageResource(getPauseColor(identy,orientation));
        }

        future_timer.setBackgroundColor(colorFuture);
        centerPanel.setBackgroundColor(colorFuture);
    }

    /**
     * Same steps as setColorForViewTabata, but every phase color, current and next, comes from the
     * rounds Constant fields.
     */
    public void setColorForViewRounds( String orientation, boolean reset, String identy, int round, long rest, int count_round, int cycle, int count_cycle, TextView info,
                                      TextView count, TextView total_timer, TextView t1, TextView start_info,
                                      TextView info_count4, TextView preview_timer, LinearLayout big_timer, View background_reset, ImageButton Menu, ImageButton Intervals, ImageView start, LinearLayout future_timer, PercentRelativeLayout centerPanel, RelativeLayout up_next, TextView next_txt, RelativeLayout topPanel_l,
                                      RelativeLayout layout_done, TextView work_done, TextView info_count4_land){

        int color = get_my_current_cycle_Rounds(identy);
        // When the preview is "RBC", the rounds lookup has no entry, so the next-phase panels
        // receive the 0 fallback.
        int colorFuture = get_my_current_cycle_Rounds(get_preview_identificator(identy, round,rest,count_round,cycle,count_cycle));
        int colorText = getTextColor(color);
        int colotTextFuture = getTextColor(colorFuture);

        int colorBackgroundStripeProgress = getStripedBackgroundColor(color);

        info.setTextColor(colorText);
        count.setTextColor(colorText);

        if(orientation.equals("portrait")) {
            total_timer.setTextColor(color);
            t1.setTextColor(color);
        }else{
            total_timer.setTextColor(colorText);
            t1.setTextColor(colorText);
            layout_done.setBackgroundColor(color);
            work_done.setTextColor(colorText);
        }
        info_count4.setTextColor(colotTextFuture);
        preview_timer.setTextColor(colotTextFuture);
        info_count4_land.setTextColor(colotTextFuture);
        next_txt.setTextColor(colorText);
        start_info.setTextColor(color);
        big_timer.setBackgroundColor(color);
        up_next.setBackgroundColor(color);

        topPanel_l.setBackgroundColor(colorBackgroundStripeProgress);

        background_reset.setBackgroundResource(getCircleColor(color));
        Menu.setBackgroundResource(getMenuColor(color));


        Intervals.setBackgroundResource(getIntervalColor(color));

        if(!reset){
            start.setImageResource(getPauseColor(identy,orientation));
        }

        future_timer.setBackgroundColor(colorFuture);
        centerPanel.setBackgroundColor(colorFuture);

    }


    /**
     * Stopwatch version of the same steps, except that the up-next strip and its label get fixed
     * colors instead of following the phase.
     */
    public void setColorForViewStopWatch( String orientation, boolean reset, String identy, int round, long rest, int count_round, int cycle, int count_cycle, TextView info,
                                      TextView count, TextView total_timer, TextView t1, TextView start_info,
                                      TextView info_count4, TextView preview_timer, LinearLayout big_timer, View background_reset, ImageButton Menu, ImageButton Intervals, ImageView start, LinearLayout future_timer, PercentRelativeLayout centerPanel, RelativeLayout up_next, TextView next_txt, RelativeLayout topPanel_l,
                                      RelativeLayout layout_done, TextView work_done, TextView info_count4_land){

        int color = get_my_current_cycle_StopWatch(identy);
        // Only Prepare and Work have stopwatch colors, so a "Rest" or "RBC" preview gives the 0
        // fallback for the next-phase panels.
        int colorFuture = get_my_current_cycle_StopWatch(get_preview_identificator(identy, round,rest,count_round,cycle,count_cycle));
        int colorText = getTextColor(color);
        int colotTextFuture = getTextColor(colorFuture);

        int colorBackgroundStripeProgress = getStripedBackgroundColor(color);

        info.setTextColor(colorText);
        count.setTextColor(colorText);

        if(orientation.equals("portrait")) {
            total_timer.setTextColor(color);
            t1.setTextColor(color);
        }else{
            total_timer.setTextColor(colorText);
            t1.setTextColor(colorText);
            layout_done.setBackgroundColor(color);
            work_done.setTextColor(colorText);
        }
        info_count4.setTextColor(colotTextFuture);
        preview_timer.setTextColor(colotTextFuture);
        info_count4_land.setTextColor(colotTextFuture);
        // White text on a black up_next strip, set here whatever the phase, unlike the tabata and
        // rounds versions.
        next_txt.setTextColor(Color.WHITE);
        start_info.setTextColor(color);
        big_timer.setBackgroundColor(color);
        up_next.setBackgroundColor(Color.BLACK);

        topPanel_l.setBackgroundColor(colorBackgroundStripeProgress);

        background_reset.setBackgroundResource(getCircleColor(color));
        Menu.setBackgroundResource(getMenuColor(color));


        Intervals.setBackgroundResource(getIntervalColor(color));

        if(!reset){
            start.setImageResource(getPauseColor(identy,orientation));
        }

        future_timer.setBackgroundColor(colorFuture);
        centerPanel.setBackgroundColor(colorFuture);

    }

    // Works out which phase follows the given one.
    private String get_preview_identificator(String identity, int round, long rest, int count_round, int cycle, int count_cycle){
        // Differences between the totals and the counters. With round 8 and count_round 3 the
        // first is 5.
        int count_round_result = round - count_round;
        int cycle_round_result = cycle - count_cycle;
        // Stays empty if nothing below matches: an unknown identity, or a Prepare or final Work
        // while Constant.current_tab is outside 0 to 2.
        String identificator = "";
        if(identity.equals("Prepare")){
            // All three tabs give the same answer, so Prepare is followed by Work for tabs 0, 1
            // and 2.
            if(Constant.current_tab == 0) {
                identificator = "Work";
            }
            if(Constant.current_tab == 1) {
                identificator = "Work";
            }
            if(Constant.current_tab == 2) {
                identificator = "Work";
            }
        }
        if(identity.equals("Work")){
            // More than one round left and a nonzero rest means Rest comes next. Example: round 8,
            // count_round 3 and rest 10 give 5 > 1, so "Rest". With rest 0 this test fails and
            // control moves to the RBC test.
            if(count_round_result > 1 && rest != 0){
                identificator = "Rest";
            }else if(count_round_result == 1 && cycle_round_result > 1){
                identificator = "RBC";
            }else{
                // Reached when no rounds or cycles remain to trigger a rest, or when rest is 0
                // with several rounds left; Work follows again.
                if(Constant.current_tab == 0) {
                    identificator = "Work";
                }
                if(Constant.current_tab == 1) {
                    identificator = "Work";
                }
                if(Constant.current_tab == 2) {
                    identificator = "Work";
                }
            }

        }
        // Both kinds of rest are followed by Work, whatever the counters or the tab.
        if(identity.equals("Rest")){
            identificator = "Work";
        }

        if(identity.equals("RBC")){
            identificator = "Work";
        }
        return identificator;
    }
}
