/*
 * Runs an interval workout screen with three modes chosen by Constant.current_tab: tabata with
 * rounds and cycles, rounds, and a stopwatch that repeats Work without end. Start creates two
 * Counter_new objects, one for the current phase (Prepare, Work, Rest or RBC) and one for the
 * whole workout tagged "Total". Their ticks arrive in my_time and their ends in onFinish, and each
 * is handed to an AsyncTask whose onPostExecute updates the views and, at a phase end, starts the
 * next phase. The button state bt_start_resume, the round and cycle counters and per-phase
 * one-shot flags are shared fields that these callbacks, the buttons and the reset paths all read
 * and write. Rotation and resume rebind the views through view() and repaint them from that stored
 * state.
 */
package com.ralvodor.timer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.natasa.progressviews.CircleProgressBar;
import com.ralvodor.timer.Counter_class.Counter_new;
import com.ralvodor.timer.Save.SharedPreferance;
import com.ralvodor.timer.advanced_class.OnFinishListener;
import com.ralvodor.timer.advanced_class.Return_time;
import com.ralvodor.timer.advertising.Published_interstitial;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_Color;
import com.ralvodor.timer.model.Get_and_Save_Rounds_timer;
import com.ralvodor.timer.model.Get_and_Save_Stopwatch;
import com.ralvodor.timer.model.Get_and_Save_Tabata_timer;
import com.ralvodor.timer.model.Time_Format;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the counter tick callback (my_time), the counter finish callback (onFinish) and the
 * interstitial ad listener; the ad callbacks below have empty bodies, so ad events change no state
 * here.
 */
public class TabActivity_new extends AppCompatActivity implements Return_time, OnFinishListener, InterstitialAdListener {
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Called when either counter ends, with the tag it was started with: a phase name or "Total".
     * Choosing and starting the next phase is left to My_Finish.onPostExecute.
     */
    @Override
    public void onFinish(String indetity) {
        new My_Finish(indetity).execute();
    }

    /**
     * doInBackground does nothing, so all the work sits in onPostExecute, which AsyncTask runs on
     * the main thread; the views and the shared counters are therefore changed there, whichever
     * thread reported the finish.
     */
    public class My_Finish extends AsyncTask<Void, Void, Void> {
        String indetity;

        public My_Finish(String indetity) {
            this.indetity = indetity;
        }

        @Override
        protected Void doInBackground(Void... params) {


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Re-arms the one-shot flags so that the phase started below vibrates, speaks,
            // recolours its progress bar and repaints its views once each. A "Total" finish
            // matches none of the phase branches below; it only re-arms these flags, refreshes the
            // counts and may flash the torch.
            vibro = true;
            text_speech = true;
            set_progress_res = true;
            set_text_color = true;
            // Stopwatch elapsed time is shown as stopwatch_total_tim minus the remaining time, so
            // each Work end moves the mark one Work length on. With work 60, the mark is 60 during
            // the first Work and 120 during the second, where 45 left shows 75.
            if (indetity.equals("Work") && Constant.current_tab == 2) {
                stopwatch_total_tim = stopwatch_total_tim + work;
            }
            // At Prepare's end the stopwatch mark is the first Work's length, so the elapsed time
            // shown during that Work (mark minus remaining) starts at 0.
            if (indetity.equals("Prepare") && Constant.current_tab == 2) {
                stopwatch_total_tim = work;
            }

            // Phase order: Prepare, then per cycle Work and Rest alternating with Work last, and
            // RBC between cycles. With round 3 and cycle 2 that is P, W, R, W, R, W, RBC, W, R, W,
            // R, W, then the workout ends.
            if (indetity.equals("Prepare")) setCounter(work, "Work");
            if (indetity.equals("Work")) {

                // count_round counts Works finished in this cycle; a Work with fewer than round -
                // 1 before it is followed by another round.
                if (count_round < round - 1) {


                    // A rest of 0 skips the Rest phase and runs Work back to back.
                    if (rest > 0) {
                        setCounter(rest, "Rest");
                    } else {

                        setCounter(work, "Work");
                    }

                    count_round++;
                } else {
                    // Last Work of the cycle: round counting starts over, and either the rest
                    // between cycles begins or the whole workout is done.
                    count_round = 0;
                    if (count_cycle < cycle - 1) {
                        count_cycle++;
                        setCounter(rest_between_cycle, "RBC");

                    } else {

                        // Workout complete: the button returns to START with the play image for
                        // the orientation, reset_active is set so calculate_round is skipped
                        // below, and resetUserInterface clears counters and progress.
                        count_cycle = 0;
                        bt_start_resume = "START";
                        start.setImageResource(orientation.equals("portrait") ? get_color.getPlayColor(indetity) : R.drawable.play_selector_landscape);
                        if (orientation.equals("landscape") && Constant.bg_style == -1) {
                            start.setImageResource(R.drawable.play_selector_landscape);
                        }
                        start_info.setText(R.string.start);
                        reset_active = true;
                        resetUserInterface();


                    }
                }
            }
            if (indetity.equals("Rest")) {

                // A Rest only starts after count_round was raised to at most round - 1, so this
                // check passes for each Rest the Work branch started.
                if (count_round < round) {
                    setCounter(work, "Work");


                }
            }
            if (indetity.equals("RBC")) {
                setCounter(work, "Work");


            }
            // For the stopwatch, round grows by one on every finish, so the Work branch's test
            // count_round < round - 1 keeps passing and Work repeats. From round 2, Prepare's end
            // makes it 3; the first Work end sees 0 < 2 and leaves count_round 1 and round 4.
            if (Constant.current_tab == 2) round = round + 1;
            // Counts are shown as what is left: cycle 2 with count_cycle 1 shows 1.
            cycle_txt.setText("" + (cycle - count_cycle));
            round_txt.setText("" + (round - count_round));

            // A finished workout was reset above and starts its next run from curent 0.
            if (!reset_active) calculate_round(indetity);

            // The torch flashes at every counter end when enabled, including the "Total"
            // counter's.
            if (Constant.flashlight == 1) flash_light();
            // Tabata and rounds slide the centre panel up into place at each finish; the stopwatch
            // does not.
            if (Constant.current_tab != 2) {
                slideToTop(centerPanel_animation, 200);
            }
        }
    }

    /**
     * Carries one tick, remaining time and tag, to onPostExecute on the main thread. The "Total"
     * tag updates only the overall clock and workout progress; any other tag repaints the phase
     * display, progress, counts and preview.
     */
    public class My_progress extends AsyncTask<Void, Void, Void> {
        public String identy;
        public long second;

        public My_progress(long second, String identy) {
            this.identy = identy;
            this.second = second;

        }

        @Override
        protected Void doInBackground(Void... params) {


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!identy.equals("Total")) {
                // Tabata and rounds show the remaining time of the phase; the stopwatch shows
                // elapsed time instead.
                if (Constant.current_tab != 2) {

                    String hms = time_format.get_format(second);
                    count.setText("" + hms);
                } else {
                    // Stopwatch Prepare shows elapsed Prepare time: its full length minus what is
                    // left.
                    if (identy.equals("Prepare")) {
                        String hms = time_format.get_format(get_current_my_timer(identy) - second);
                        count.setText("" + hms);
                    } else {
                        String hms = time_format.get_format(stopwatch_total_tim - second);
                        count.setText("" + hms);
                    }
                }

                info.setText("" + get_my_String_info(identy));
                // Colours are applied on the first tick of a phase only; My_Finish sets
                // set_text_color again for the next phase.
                if (set_text_color) {
                    if (Constant.current_tab == 0)
                        get_color.setColorForViewTabata(orientation, false, identy, round, rest, count_round, cycle, count_cycle, info, count, total_timer, t1, start_info, info_count4, preview_timer, big_timer, background_reset, Menu, Intervals, start, future_timer, centerPanel, up_next, next_txt, topPanel_l, layout_done, work_done, info_count4_land);

                    if (Constant.current_tab == 1)
                        get_color.setColorForViewRounds(orientation, false, identy, round, rest, count_round, cycle, count_cycle, info, count, total_timer, t1, start_info, info_count4, preview_timer, big_timer, background_reset, Menu, Intervals, start, future_timer, centerPanel, up_next, next_txt, topPanel_l, layout_done, work_done, info_count4_land);
                    if (Constant.current_tab == 2)
                        get_color.setColorForViewStopWatch(orientation, false, identy, round, rest, count_round, cycle, count_cycle, info, count, total_timer, t1, start_info, info_count4, preview_timer, big_timer, background_reset, Menu, Intervals, start, future_timer, centerPanel, up_next, next_txt, topPanel_l, layout_done, work_done, info_count4_land);

                    set_text_color = false;

                }


                set_progress_Pr_Wk_Rs_RBC(second, identy);
                set_progress_Rounds(second, identy);

                cycle_txt.setText("" + (cycle - count_cycle));
                round_txt.setText("" + (round - count_round));

                // Stored so pause, resume and rotation can work from the last tick:
                // startResumeCountdownTimer restarts the phase counter from curent_millis under
                // this tag.
                identificator = identy;
                curent_millis = second;
                set_preview_timer(identy);
            } else {
                // The total counter restarts from curent_millis_total on resume.
                curent_millis_total = second;
                String hms = time_format.get_format(curent_millis_total);
                total_timer.setText(hms);
                // set_progress_Cycles divides by a thousandth of the workout length; a workout
                // shorter than 1000 gives a zero divisor, and the ArithmeticException is swallowed
                // here so the clock text still updates.
                try {
                    set_progress_Cycles(curent_millis_total, identy);
                } catch (Exception e) {

                }

            }

        }
    }

    /**
     * One shared listener instance, because abandonAudioFocus matches the earlier focus request by
     * its listener. Every focus change is ignored.
     */
    private static AudioManager.OnAudioFocusChangeListener audioFocus =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            break;
                        case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                            break;
                    }
                }
            };

    /**
     * Asks for transient audio focus on the music stream with ducking allowed, so other players
     * lower their volume while the alert or speech plays. The result is not acted upon and any
     * exception is swallowed.
     */
    public static void duckAudioMedia(Context ctx) {
        try {

            AudioManager mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            int result = mAudioManager.requestAudioFocus(audioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

            switch (result) {
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
            }
        } catch (NullPointerException ex) {
        } catch (Exception ex) {
        }
    }


    /**
     * Gives back the focus taken by duckAudioMedia so other audio returns to full volume. It is
     * reached from the TTS onDone callback and from the polling loops once neither speech nor the
     * alert is playing.
     */
    public static void abandonAudioMedia(Context ctx) {
        try {
            AudioManager mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

            int result = mAudioManager.abandonAudioFocus(audioFocus);

            switch (result) {
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
            }
        } catch (NullPointerException ex) {
        } catch (Exception ex) {
        }
    }

    RelativeLayout bg_style;
    TextView info, count, cycle_txt, round_txt, t1, info_count4, preview_timer, total_timer, rounds_left, cycle_left, start_info;
    /**
     * round and cycle are the configured counts; count_round and count_cycle count those already
     * finished. total_round and total_cycle hold per-mille progress of the cycle and of the whole
     * workout. These starting values are replaced by get_my_value in onCreate.
     */
    int round = 3, cycle = 2, count_round = 0, count_cycle = 0, total_round = 0, total_cycle = 0, old_value_prog;
    /**
     * All lengths share the unit the counters report. curent_millis and curent_millis_total hold
     * the last remaining times from the phase and total counters; curent is the end of the current
     * phase within the cycle; stopwatch_total_tim is the stopwatch's running end mark.
     */
    long work = 5, rest = 3, prepare = 3, rest_between_cycle = 4, curent_millis = 0, curent = 0, total = 0, curent_millis_total = 0, stopwatch_total_tim = 0, seconds = 0;
    /**
     * bt_start_resume holds the control state: "START" idle, "PAUSE" running (the button would
     * pause), "RESUME" paused. identificator is the current phase tag, and orientation is
     * "portrait" or "landscape".
     */
    String bt_start_resume = "START", identificator = "", orientation;
    CircleProgressBar prog;
    private TextView work_done;
    private RelativeLayout layout_done;
    /**
     * vibro, text_speech, set_progress_res and set_text_color are one-shot flags: each is cleared
     * when its action runs in a phase and set again by My_Finish. on is the torch state used by
     * toggleFlashLight. reset_active is true from a stop or a completed workout until the next
     * start.
     */
    boolean intervals_active = false, vibro = true, text_speech = true, on = true, set_progress_res = true, set_text_color = true, reset_active;

    ImageButton Intervals, Menu;
    ImageView start;
    ImageView reset, ic_timer;
    BootstrapProgressBar stripedProgress;
    Get_Color get_color;
    private TextToSpeech tts;
    private Counter_new counter, counter_total;

    AudioManager am;
    Vibrator v;
    /**
     * Texts copied at pause; micro_resetInterface writes them back when the views are rebuilt
     * while paused.
     */
    String pause_info_count = "", pause_count = "", pause_rest_txt = "", pause_timer_preview = "", pause_total_timer = "";
    long prevoius_progress;

    /**
     * Per-mille progress of the current phase, copied into pause_work_progress at pause so a
     * rebuilt bar can show it again.
     */
    int phase_progress;
    int pause_work_progress, pause_cycle_progress, pause_round_progress;
    Published_interstitial my_interstial;

    MediaPlayer mp;
    Camera.Parameters mParams;
    private TextView info_count4_land;
    Handler mHandler;
    private TextView next_txt;
    int new_value_prog;
    Camera mCamera;
    private InterstitialAd interstitialAd;
    Time_Format time_format;
    private LinearLayout centerPanel_animation, big_timer, future_timer;
    ArrayList<Get_and_Save_Tabata_timer> all_data_tabata_timer;
    ArrayList<Get_and_Save_Rounds_timer> all_data_rounds_timer;
    ArrayList<Get_and_Save_Stopwatch> all_data_stopwatch;
    Get_and_Save_Tabata_timer func_tabata;
    Get_and_Save_Rounds_timer func_rounds;
    Get_and_Save_Stopwatch func_stopwatch;
    private RelativeLayout up_next;
    private RelativeLayout topPanel_l;
    SharedPreferance sh;


    private View background_reset;
    /**
     * Milliseconds between torch toggles in flash_light.
     */
    int delay=150;

    /**
     * Runs before onCreate, so only fields that need no Context are set here.
     */
    public TabActivity_new() {
        this.sh = new SharedPreferance();
        this.seconds = 0;
        this.new_value_prog = 0;
        this.old_value_prog = 0;

    }

    /**
     * orientation must be set before view(), which branches on it to bind the circle or the
     * striped bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_tabactivity_portrait);
        am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hide_SystemUI();
        } else showSystemUI();
        orientation = "portrait";
        view();
        // get_my_value must run before resetUserInterface, which prints the loaded counts and
        // lengths.
        get_my_value();
        resetUserInterface();

    }

    /**
     * The activity is not recreated here, so the timer fields and running counters survive. The
     * new layout means every view field must be looked up again; my_micro_settings_for_orientation
     * does that through view() and restores the button, then micro_resetInterface repaints counts
     * and colours.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.page_tabactivity_landscape);
            orientation = "landscape";
            hide_SystemUI();


        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            setContentView(R.layout.page_tabactivity_portrait);
            orientation = "portrait";

            showSystemUI();


        }
        my_micro_settings_for_orientation();
        micro_resetInterface();


    }


    /**
     * Rebinds the views, then puts back the start button image and label for the current state
     * and, when paused, the saved phase progress and its per-tab colour.
     */
    private void my_micro_settings_for_orientation() {
        view();
        if (bt_start_resume.equals("RESUME")) {
            start.setImageResource(orientation.equals("portrait") ? get_color.getPlayColor(identificator) : R.drawable.play_selector_landscape);

            if (orientation.equals("landscape") && Constant.bg_style == -1)
                start.setImageResource(R.drawable.play_selector_landscape);
            start_info.setText(R.string.resume);

            // The paused progress goes to whichever bar the layout has: the circle in portrait,
            // the striped bar in landscape.
            if (orientation.equals("portrait")) {
                prog.setProgress(pause_work_progress);
            } else {
                stripedProgress.setProgress(pause_work_progress);
            }
            if (Constant.current_tab == 0) {
                if (orientation.equals("portrait")) {
                    prog.setProgressColor(get_color.get_my_current_progress_new(identificator));
                } else {
                    get_color.setStripedColorTabata(identificator, stripedProgress);
                }
            }
            if (Constant.current_tab == 1) {
                if (orientation.equals("portrait")) {
                    prog.setProgressColor(get_color.get_my_current_progress_Rounds_new(identificator));
                } else {
                    get_color.setStripedColorRounds(identificator, stripedProgress);
                }

            }
            if (Constant.current_tab == 2) {
                if (orientation.equals("portrait")) {
                    prog.setProgressColor(get_color.get_my_current_progress_StopWatch_new(identificator));
                } else {
                    get_color.setStripedColorStopWatch(identificator, stripedProgress);
                }
            }
        } else if (bt_start_resume.equals("START")) {
            start.setImageResource(orientation.equals("portrait") ? get_color.getPlayColor(identificator) : R.drawable.play_selector_landscape);

            if (orientation.equals("landscape") && Constant.bg_style == -1)
                start.setImageResource(R.drawable.play_selector_landscape);
            start_info.setText(R.string.start);
        } else {
            start.setImageResource(get_color.getPauseColor(identificator, orientation));
            start_info.setText(R.string.pause);
        }
    }

    Typeface typeface_mediu, typeface_regular, typeface_demi;

    /**
     * Runs from onCreate, on every rotation and in every onResume (through
     * my_micro_settings_for_orientation). All view fields, listeners, the TTS engine, the
     * MediaPlayer, the ad object and the delayed ad check are therefore created again each time;
     * the previous TTS engine is shut down and the previous MediaPlayer released. orientation must
     * already be set, since it picks prog or stripedProgress.
     */
    private void view() {
        // All three typefaces load the same font asset.
        typeface_demi = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/BebasNeueBold.ttf");
        typeface_mediu = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/BebasNeueBold.ttf");
        typeface_regular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/BebasNeueBold.ttf");

        ic_timer = (ImageView) findViewById(R.id.ic_time);
        bg_style = (RelativeLayout) findViewById(R.id.relativeLayout12);
        info = (TextView) findViewById(R.id.info_timer);
        count = (TextView) findViewById(R.id.textView);
        cycle_txt = (TextView) findViewById(R.id.cycle);
        round_txt = (TextView) findViewById(R.id.round);
        t1 = (TextView) findViewById(R.id.t1);
        info_count4 = (TextView) findViewById(R.id.info_count4);
        preview_timer = (TextView) findViewById(R.id.count4);
        start = (ImageView) findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPauseOrResumeCountdownTimer();
            }
        });
        reset = (ImageButton) findViewById(R.id.reset);
        total_timer = (TextView) findViewById(R.id.total_timer);

        // Portrait binds and styles the circular bar starting at the top; landscape binds the
        // striped bar and shows the preview fields.
        if (orientation.equals("portrait")) {
            prog = (CircleProgressBar) findViewById(R.id.circle_progress);
            prog.setStartPositionInDegrees(-90);  //Sets the start position in degrees, where the progress begin.
            prog.setRoundEdgeProgress(true);
            prog.setBackgroundColor(getResources().getColor(R.color.grey));
            prog.setProgressColor(Color.RED);

        } else {
            stripedProgress = (BootstrapProgressBar) findViewById(R.id.stripedProgress);
            info_count4.setVisibility(View.VISIBLE);
            preview_timer.setVisibility(View.VISIBLE);
        }
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reset only reacts while running or paused; at START a press does nothing. Either
                // way it asks for confirmation through do_reset.
                if (bt_start_resume.equals("PAUSE")) {
                    do_reset();
                } else if (bt_start_resume.equals("RESUME")) {
                    do_reset();
                }
            }
        });
        start_info = (TextView) findViewById(R.id.start_info);
        rounds_left = (TextView) findViewById(R.id.rounds_left);
        cycle_left = (TextView) findViewById(R.id.cycle_left);
        Menu = (ImageButton) findViewById(R.id.menu);
        // Opens the drawer held by Main2Activity's static field and pauses a running timer.
        Menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main2Activity.mDrawerLayout.openDrawer(Gravity.LEFT);
                if (bt_start_resume.equals("PAUSE")) {
                    pauseCountdownTimer();

                }

            }
        });
        Intervals = (ImageButton) findViewById(R.id.intervals);
        // Opens the interval editor and clears Constant.intervals_modify, so onResume force-resets
        // only if the flag is true again on return. A running timer is paused.
        Intervals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(TabActivity_new.this, My_New_Intervals.class);
                myIntent.putExtra("wkt", "Work Time");
                startActivity(myIntent);
                Constant.intervals_modify = false;
                if (bt_start_resume.equals("PAUSE")) {
                    pauseCountdownTimer();
                }

            }
        });
        time_format = new Time_Format();
        get_color = new Get_Color(getApplicationContext());
        if (mp != null) mp.release();
        mp = new MediaPlayer();
        mHandler = new Handler();
        if (tts != null) tts.shutdown();
        // The device language is applied only when initialisation did not report ERROR.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.getDefault());

                }
            }
        });
        // Only onDone acts: it gives back the audio focus taken for speech.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {

                abandonAudioMedia(getApplicationContext());
            }

            @Override
            public void onError(String utteranceId) {

            }
        });
        if (orientation.equals("portrait"))
            prog.animate();
        loadInterstitialAd();




        // One second after each view() call, the current epoch time in seconds goes to
        // interstetial, which decides whether to show an ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                seconds = System.currentTimeMillis()/1000 ;
                interstetial(seconds);
            }
        },1000);

        centerPanel = (PercentRelativeLayout) findViewById(R.id.centerPanel);
        centerPanel_animation = (LinearLayout) findViewById(R.id.centerPanel_animation);
        big_timer = (LinearLayout) findViewById(R.id.big_timer);
        background_reset = findViewById(R.id.background_reset);
        future_timer = (LinearLayout) findViewById(R.id.future_timer);
        up_next = (RelativeLayout) findViewById(R.id.up_next);
        next_txt = (TextView) findViewById(R.id.next_txt);

        topPanel_l = (RelativeLayout) findViewById(R.id.topPanel_l);
        layout_done = (RelativeLayout) findViewById(R.id.layout_done);
        work_done = (TextView) findViewById(R.id.work_done);
        info_count4_land = (TextView) findViewById(R.id.info_count4_land);


        set_type_face();


    }

    private PercentRelativeLayout centerPanel;


    /**
     * Shows a short toast naming the current tab's workout, taken from string resources chosen by
     * Constant.current_tab.
     */
    private void error_navigation() {
        String msg = "";
        if (Constant.current_tab == 0)
            msg = getResources().getString(R.string.tabata);
        if (Constant.current_tab == 1)
            msg = getResources().getString(R.string.rounds);
        if (Constant.current_tab == 2)
            msg = getResources().getString(R.string.rounds);

        Toast.makeText(this,"Please reset "+msg+" workout first",Toast.LENGTH_SHORT).show();
    }

    /**
     * The preview time uses the regular face in portrait and the demi face in landscape.
     */
    private void set_type_face() {


        info.setTypeface(typeface_regular);
        count.setTypeface(typeface_demi);
        cycle_txt.setTypeface(typeface_mediu);
        round_txt.setTypeface(typeface_mediu);
        total_timer.setTypeface(typeface_demi);
        next_txt.setTypeface(typeface_demi);
        preview_timer.setTypeface(orientation.equals("portrait") ? typeface_regular : typeface_demi);
        t1.setTypeface(typeface_mediu);
        rounds_left.setTypeface(typeface_regular);

        cycle_left.setTypeface(typeface_regular);
        start_info.setTypeface(typeface_regular);
        info_count4.setTypeface(typeface_mediu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes pending ducking polls, whose runnables query the TTS engine and the MediaPlayer,
        // before both are released.
        super.onDestroy();
        ducking_handler.removeCallbacksAndMessages(null);
        tts.shutdown();
        mp.release();
    }

    /**
     * Views are rebound and repainted on every resume. When the interval settings were marked
     * modified, the timer is then stopped and reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (intervals_active) {
            get_my_value();
            resetUserInterface();
            intervals_active = false;
        }
        my_micro_settings_for_orientation();
        micro_resetInterface();
        if (Constant.intervals_modify) {

            force_reset_timer();
            Constant.intervals_modify = false;
        }


    }

    /**
     * Pauses at once, with the try catching the case where no counter exists yet, and 150 ms later
     * stops both counters, reloads the settings and returns to START. stopCountdownTimer already
     * calls resetUserInterface; the second call after get_my_value shows the new settings.
     */
    private void force_reset_timer() {
        try {
            pauseCountdownTimer();
        } catch (Exception e) {

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                try {
                    stopCountdownTimer();
                } catch (Exception e) {

                }
                get_my_value();
                resetUserInterface();

            }
        }, 150);
    }

    /**
     * Creates a fresh Counter_new per phase, tagged with the phase name; its ticks reach my_time
     * and its end reaches onFinish. The field is simply replaced, so counter is the latest phase
     * counter that pause and stop act on.
     */
    private void setCounter(long second, String identificator) {
        counter = new Counter_new();
        counter.setOnTickListener(this, identificator);
        counter.setOnFinishListener(this);
        counter.start(second);
    }

    /**
     * Same for the whole-workout counter, tagged "Total"; it runs alongside the phase counters and
     * drives the overall clock.
     */
    private void setCounter_total(long second, String identificator) {

        counter_total = new Counter_new();
        counter_total.setOnTickListener(this, identificator);
        counter_total.setOnFinishListener(this);
        counter_total.start(second);


    }

    /**
     * Ticks are handed to My_progress so the view updates run in onPostExecute on the main thread.
     */
    @Override
    public void my_time(long second, String identy) {
        new My_progress(second, identy).execute();
    }

    /**
     * Shared preference "interst" holds the epoch second an ad was last shown. If none is stored,
     * the time is saved and the ad shown; otherwise only when more than Constant.seconds have
     * passed. With 1000 stored, 1500 now and a limit of 300, 500 > 300 stores 1500 and shows.
     */
    public void interstetial(long seconds) {

        if(sh.GetSharedPreferences(getApplicationContext(), "interst").length()!=0){
            if (seconds-Long.parseLong(sh.GetSharedPreferences(getApplicationContext(), "interst")) > Constant.seconds) {
                sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getApplicationContext());
                show_interstetial();
            }
        }else {
            sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getApplicationContext());

            show_interstetial();
        }
    }


    public void show_interstetial() {
        my_interstial.show_interstial();
    }

    /**
     * Creates a new Published_interstitial bound to this activity; view() calls this on every
     * rebuild.
     */
    private void loadInterstitialAd() {
        my_interstial = new Published_interstitial();
        my_interstial.setInterstitialAd(TabActivity_new.this);
    }


    /**
     * At START or RESUME the button starts or resumes; while running it pauses.
     */
    private void startPauseOrResumeCountdownTimer() {
        if (bt_start_resume.equals("START") || bt_start_resume.equals("RESUME")) {
            startResumeCountdownTimer();
        } else if (bt_start_resume.equals("PAUSE")) {
            pauseCountdownTimer();
        }
    }

    /**
     * START sets up Prepare and the full workout length; RESUME keeps the remaining times and tag
     * saved by the last ticks.
     */
    private void startResumeCountdownTimer() {

        if (bt_start_resume.equals("START")) {

            curent_millis = prepare;
            identificator = "Prepare";
            // Workout length: per cycle round Works and round - 1 Rests, cycles separated by RBC.
            // With prepare 3, round 3, cycle 2, work 5, rest 3, RBC 4: 3 + 2 × (24 - 3 + 4) - 4 =
            // 49, which is 3 + 2 × 21 + 4.
            curent_millis_total = prepare + (cycle * ((round * (work + rest)) - rest + rest_between_cycle)) - rest_between_cycle;
            // A prepare of 0 skips Prepare: calculate_round sets curent to the first Work's end,
            // as Prepare's finish would have, the phase starts as Work and micro_resetInterface
            // repaints for that tag.
            if (prepare == 0) {
                calculate_round(identificator);
                // The end of Prepare would set the stopwatch's first Work end.
                if (Constant.current_tab == 2) stopwatch_total_tim = work;
                curent_millis = work;
                identificator = "Work";
                micro_resetInterface();

            }

        }

        // Both counters start from their remaining times, so a resumed run continues where the
        // last ticks left off.
        setCounter_total(curent_millis_total, "Total");
        setCounter(curent_millis, identificator);
        start.setImageResource(get_color.getPauseColor(identificator, orientation));
        start_info.setText(R.string.pause);
        // Marks the run as active; with reset_active false, finishes run calculate_round and a
        // later rebuild may restore pause texts.
        bt_start_resume = "PAUSE";
        reset_active = false;


    }

    /**
     * Needs both counters to exist, which they do once a run has started.
     */
    private void pauseCountdownTimer() {

        counter.stop();
        counter_total.stop();
        start.setImageResource(orientation.equals("portrait") ? get_color.getPlayColor(identificator) : R.drawable.play_selector_landscape);

        if (orientation.equals("landscape") && Constant.bg_style == -1)
            start.setImageResource(R.drawable.play_selector_landscape);
        start_info.setText(R.string.resume);
        bt_start_resume = "RESUME";
        // Snapshot of progress and the visible texts; micro_resetInterface writes the texts back
        // after a rotation or resume rebuilds the views, as long as no stop happened since.
        pause_work_progress = phase_progress;
        pause_cycle_progress = total_cycle;
        pause_round_progress = total_round;
        pause_info_count = info.getText().toString();
        pause_count = count.getText().toString();
        pause_rest_txt = info_count4.getText().toString();
        pause_timer_preview = preview_timer.getText().toString();
        pause_total_timer = total_timer.getText().toString();

    }

    /**
     * reset_active is set before resetUserInterface so that micro_resetInterface does not restore
     * the paused texts.
     */
    private void stopCountdownTimer() {
        counter.stop();
        reset_active = true;
        counter_total.stop();
        resetUserInterface();
    }

    /**
     * Returns counters, phase tag, button and progress to the idle Prepare state, then repaints
     * through micro_resetInterface.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void resetUserInterface() {

        count_round = 0;
        count_cycle = 0;
        identificator = "Prepare";


        bt_start_resume = "START";

        start.setImageResource(orientation.equals("portrait") ? get_color.getPlayColor(identificator) : R.drawable.play_selector_landscape);

        if (orientation.equals("landscape") && Constant.bg_style == -1)
            start.setImageResource(R.drawable.play_selector_landscape);
        start_info.setText(R.string.start);
        curent = 0;

        if (orientation.equals("portrait")) {
            prog.setProgress(0);
        } else {

            stripedProgress.setProgress(0);
        }

        micro_resetInterface();



    }

    /**
     * Repaints counts, the Prepare label and length, tab colours, the full workout length and the
     * Work preview from the current fields, then restores paused texts when a pause snapshot
     * exists and no reset followed it.
     */
    private void micro_resetInterface() {


        cycle_txt.setText("" + (cycle - count_cycle));
        round_txt.setText("" + (round - count_round));
        info.setText("" + (getResources().getString(R.string.prepare)));
        String hms = time_format.get_format(prepare);
        count.setText(hms);


        if (Constant.current_tab == 0)
            get_color.setColorForViewTabata(orientation, true, identificator, round, rest, count_round, cycle, count_cycle, info, count, total_timer, t1, start_info, info_count4, preview_timer, big_timer, background_reset, Menu, Intervals, start, future_timer, centerPanel, up_next, next_txt, topPanel_l, layout_done, work_done, info_count4_land);

        if (!orientation.equals("portrait") && Constant.current_tab == 0)
            get_color.setStripedColorTabata(identificator, stripedProgress);


        if (Constant.current_tab == 1)
            get_color.setColorForViewRounds(orientation, true, identificator, round, rest, count_round, cycle, count_cycle, info, count, total_timer, t1, start_info, info_count4, preview_timer, big_timer, background_reset, Menu, Intervals, start, future_timer, centerPanel, up_next, next_txt, topPanel_l, layout_done, work_done, info_count4_land);

        if (!orientation.equals("portrait") && Constant.current_tab == 1)
            get_color.setStripedColorRounds(identificator, stripedProgress);

        if (Constant.current_tab == 2)
            get_color.setColorForViewStopWatch(orientation, true, identificator, round, rest, count_round, cycle, count_cycle, info, count, total_timer, t1, start_info, info_count4, preview_timer, big_timer, background_reset, Menu, Intervals, start, future_timer, centerPanel, up_next, next_txt, topPanel_l, layout_done, work_done, info_count4_land);
        if (!orientation.equals("portrait") && Constant.current_tab == 2)
            get_color.setStripedColorStopWatch(identificator, stripedProgress);
        set_bg_style();


            // Same length formula as startResumeCountdownTimer, shown as the initial overall
            // clock.
            total_timer.setText(time_format.get_format(prepare + (cycle * ((round * (work + rest)) - rest + rest_between_cycle)) - rest_between_cycle));

        if (Constant.current_tab == 0) {

        }
        if (Constant.current_tab == 1) {


        }


        // Rounds text uses the tabata colour on tab 0 and the rounds colour otherwise; the cycle
        // text always uses the tabata colour.
        if (Constant.current_tab == 0)
            round_txt.setTextColor(Constant.tabata_rounds_pr);
        else round_txt.setTextColor(Constant.round_rounds_pr);
        cycle_txt.setTextColor(Constant.tabata_cycles_pr);
        preview_timer.setText(time_format.format1(work));
        info_count4.setText(getResources().getString(R.string.work) + ":");
        // The preview label names what follows Prepare: Work for tabata, Round for rounds, Time
        // cap for the stopwatch.
        if (Constant.current_tab == 1)
            info_count4.setText(getResources().getString(R.string.round) + ":");
        if(Constant.current_tab==2) info_count4.setText(getResources().getString(R.string.time_cap) + ":");

        vibro = true;
        // Only an idle timer re-arms speech and flash; a running or paused phase had its own.
        if (bt_start_resume.equals("START")) text_speech = true;
        set_progress_res = true;
        set_text_color();
        set_text_size();
        how_timer_is_this();
        // pause_info_count is empty until the first pause, so before that nothing is restored.
        if (pause_info_count.length() > 0 && reset_active == false) {
            info.setText(pause_info_count);
            count.setText(pause_count);
            info_count4.setText(pause_rest_txt);
            preview_timer.setText(pause_timer_preview);
            total_timer.setText(pause_total_timer);
            reset_active = false;
        }


    }

    /**
     * Slides the view up from one own height below into place over t milliseconds; fillAfter keeps
     * it at the end position.
     */
    private void slideToTop(View view, long t) {
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                view.getHeight(),  // fromYDelta
                0);                // toYDelta
        animate.setDuration(t);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Rounds hides the cycle count; the stopwatch also hides the round count, its label and the
     * overall clock.
     */
    private void how_timer_is_this() {

        if (Constant.current_tab == 1) {
            t1.setText(getResources().getString(R.string.rounds));
            hide_for_rounds();

        }
        if (Constant.current_tab == 2){
            t1.setText(getResources().getString(R.string.stopwatch));
            hide_for_rounds();
            round_txt.setVisibility(View.GONE);
            rounds_left.setVisibility(View.GONE);
            total_timer.setVisibility(View.GONE);
        }

    }

    private void hide_for_rounds() {
        cycle_left.setVisibility(View.GONE);
        cycle_txt.setVisibility(View.GONE);
    }

    private void set_text_size() {
    }

    private void set_text_color() {
    }

    /**
     * Loads the saved settings for the current tab; each settings list must hold at least one
     * entry, since entry 0 is read.
     */
    private void get_my_value() {
        if (Constant.current_tab == 0) {
            func_tabata = new Get_and_Save_Tabata_timer();
            all_data_tabata_timer = func_tabata.get_My_data_for_Tabata_timer(getApplicationContext());
            round = all_data_tabata_timer.get(0).rounds;
            cycle = all_data_tabata_timer.get(0).cycles;
            work = all_data_tabata_timer.get(0).work_time_timer;
            rest = all_data_tabata_timer.get(0).rest_time_timer;
            prepare = all_data_tabata_timer.get(0).prepare;
            rest_between_cycle = all_data_tabata_timer.get(0).pause_cycles;
        }
        if (Constant.current_tab == 1) {
            func_rounds = new Get_and_Save_Rounds_timer();
            all_data_rounds_timer = func_rounds.get_My_data_for_Rounds_Timer(getApplicationContext());
            // Rounds takes the round length from the last entry and everything else from the
            // first. With one cycle and no RBC, the length formula reduces to prepare + round ×
            // (work + rest) - rest.
            int max_position = all_data_rounds_timer.size() - 1;
            round = all_data_rounds_timer.get(0).rounds;
            cycle = 1;
            work = all_data_rounds_timer.get(max_position).round_time_timer;
            rest = all_data_rounds_timer.get(0).rest_time_timer;
            prepare = all_data_rounds_timer.get(0).prepare;
            rest_between_cycle = 0;
        }
        if (Constant.current_tab == 2) {
            func_stopwatch = new Get_and_Save_Stopwatch();
            all_data_stopwatch = func_stopwatch.get_data_for_Stopwatch(getApplicationContext());
            // The stopwatch starts from 2 rounds; My_Finish raises round on every finish, so Work
            // repeats.
            round = 2;
            cycle = 1;
            work = all_data_stopwatch.get(0).time_cap;
            rest = 0;
            prepare = all_data_stopwatch.get(0).prepare;
            rest_between_cycle = 0;
        }
    }

    private void set_bg_style() {
    }

    /**
     * total is one cycle's length without RBC, and curent - second is the time elapsed in the
     * cycle. With work 5, rest 3, round 3 total is 21; in the first Rest curent is 8, so 3 left
     * gives 5 × 1000 / 21 = 238. Prepare and RBC zero curent instead.
     */
    private void set_progress_Rounds(long second, String identy) {

        if (!identy.equals("Prepare") && !identy.equals("RBC")) {


            total = (round * work) + ((round - 1) * rest);
            total_round = (int) (((curent - second) * 1000) / total);
        } else {
            curent = 0;
        }


    }

    /**
     * Per-mille progress of the whole workout from the total counter: remaining over a thousandth
     * of the length, subtracted from 1000. A 49000 workout with 24500 left gives 24500 / 49 = 500,
     * so progress is 500.
     */
    private void set_progress_Cycles(long second, String identy) {
        total_cycle = 1000 - (int) (second / ((prepare + (cycle * ((round * (work + rest)) - rest + rest_between_cycle)) - rest_between_cycle) / 1000));

    }

    /**
     * Moves curent to the end of the phase just started within the cycle. With work 5 and rest 3
     * it goes 5, 8, 13, 16, 21 over the first cycle; RBC starts it over at the first Work's end.
     */
    private void calculate_round(String indetity) {
        if (indetity.equals("Prepare")) curent = curent + work;
        if (indetity.equals("Work")) curent = curent + rest;
        if (indetity.equals("Rest")) curent = curent + work;
        if (indetity.equals("RBC")) {
            curent = 0;
            curent = curent + work;
        }


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void set_progress_Pr_Wk_Rs_RBC(long second, String identy) {
        // Progress colour is set on the first tick of a phase; My_Finish re-arms set_progress_res.
        if (set_progress_res == true) {
            if (Constant.current_tab == 0) {
                if (orientation.equals("portrait")) {
                    prog.setProgressColor(get_color.get_my_current_progress_new(identy));
                } else {

                    get_color.setStripedColorTabata(identy, stripedProgress);

                }
            }
            if (Constant.current_tab == 1) {
                if (orientation.equals("portrait")) {
                    prog.setProgressColor(get_color.get_my_current_progress_Rounds_new(identy));
                } else {

                    get_color.setStripedColorRounds(identy, stripedProgress);
                }
            }
            if (Constant.current_tab == 2) {
                if (orientation.equals("portrait")) {
                    prog.setProgressColor(get_color.get_my_current_progress_StopWatch_new(identy));
                } else {

                    get_color.setStripedColorStopWatch(identy, stripedProgress);
                }
            }
            set_progress_res = false;
        }
        try {
            // Per-mille progress of the current phase: remaining time divided by a thousandth of
            // the phase length, subtracted from 1000. A 5000 phase with 2500 left gives 2500 / 5 =
            // 500, so progress is 500. A phase shorter than 1000 makes the divisor 0; the
            // ArithmeticException is caught and phase_progress keeps its previous value.
            phase_progress = 1000 - (int) (second / (get_current_my_timer(identy) / 1000));
        } catch (Exception ex) {

        }
        // The bar is written only when the per-mille value changed since the last tick.
        if (prevoius_progress != (phase_progress)) {
            prevoius_progress = phase_progress;
            if (orientation.equals("portrait")) prog.setProgress(phase_progress);
            else {


                stripedProgress.setProgress(phase_progress);
                old_value_prog = new_value_prog;


            }

        }


        // Vibration and alert sound come near a phase's end; speech and screen flash on its first
        // tick.
        set_notyfication(second, identy);
        set_text_speech_and_flash(second, identy);

    }

    /**
     * Maps a phase tag to its configured length; "Total" or any other tag gives 0.
     */
    public long get_current_my_timer(String indetity) {

        long current_timer = 0;
        if (indetity.equals("Prepare")) current_timer = prepare;
        if (indetity.equals("Work")) current_timer = work;
        if (indetity.equals("Rest")) current_timer = rest;
        if (indetity.equals("RBC")) current_timer = rest_between_cycle;
        return current_timer;
    }

    /**
     * Example: round 3, cycle 2, during the first cycle's third Work count_round is 2, so
     * remaining_rounds is 1 and remaining_cycles 2, and the preview shows RBC with its length.
     */
    private void set_preview_timer(String indetity) {

        // remaining_rounds and remaining_cycles count the rounds and cycles left, including the
        // current one. The preview shows
        // the phase after the current one. During Work that is Rest when more rounds remain and
        // rest is non-zero, RBC on a cycle's last round when more cycles remain, and otherwise
        // Work.
        int remaining_rounds = round - count_round;
        int remaining_cycles = cycle - count_cycle;

        if (indetity.equals("Prepare")) {

            if (Constant.current_tab == 0)
                info_count4.setText(getApplicationContext().getResources().getString(R.string.work) + ":");
            if (Constant.current_tab == 1)
                info_count4.setText(getResources().getString(R.string.round) + ":");
            if (Constant.current_tab == 2)
                info_count4.setText(getResources().getString(R.string.time_cap) + ":");
            preview_timer.setText(time_format.format1(work));
        }
        if (indetity.equals("Work")) {
            if (remaining_rounds > 1 && rest != 0) {
                info_count4.setText(getApplicationContext().getResources().getString(R.string.rest) + ":");


                preview_timer.setText(time_format.format1(rest));
            } else if (remaining_rounds == 1 && remaining_cycles > 1) {


                info_count4.setText(getApplicationContext().getResources().getString(R.string.rest_between_cycles_scurt) + ":");
                preview_timer.setText(time_format.format1(rest_between_cycle));
            } else {

                if (Constant.current_tab == 0)
                    info_count4.setText(getApplicationContext().getResources().getString(R.string.work) + ":");
                if (Constant.current_tab == 1)
                    info_count4.setText(getResources().getString(R.string.round) + ":");
                if (Constant.current_tab == 2)
                    info_count4.setText(getResources().getString(R.string.time_cap) + ":");
                preview_timer.setText(time_format.format1(work));
            }
        }

        if (indetity.equals("Rest")) {

            info_count4.setText(getApplicationContext().getResources().getString(R.string.work) + ":");
            preview_timer.setText(time_format.format1(work));

        }
        if (indetity.equals("RBC")) {
            info_count4.setText(getApplicationContext().getResources().getString(R.string.work) + ":");
            preview_timer.setText(time_format.format1(work));
        }

    }

    /**
     * Maps a phase tag to its display label; "Total" and unknown tags give an empty string.
     */
    private String get_my_String_info(String indetity) {
        String value = "";
        if (indetity.equals("Work")) value = getResources().getString(R.string.work);

        else if (indetity.equals("Prepare")) value = getResources().getString(R.string.prepare);

        else if (indetity.equals("Rest")) value = getResources().getString(R.string.rest);

        else if (indetity.equals("RBC"))
            value = getResources().getString(R.string.rest_between_cycles_scurt);
        return value;
    }

    /**
     * Fires once per phase, on the first tick with less than 200 remaining, then vibro stays false
     * until My_Finish. With ducking on, focus is taken before the alert and isPlayerplay gives it
     * back once playback ends.
     */
    private void set_notyfication(long second, String indetity) {
        if (second < 200) {
            if (vibro) {
                vibro = false;
                if (Constant.vibration == 1) vibration();
                if (Constant.sound == 1) {

                    if (Constant.ducking == 1)
                        duckAudioMedia(getApplicationContext());
                    playSong();
                    if (Constant.ducking == 1)
                        isPlayerplay();
                }
            }
        }

    }

    /**
     * Vibrates for 200 ms, matching the window in which set_notyfication fires.
     */
    public void vibration() {
        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 200 milliseconds
        v.vibrate(200);
    }

    /**
     * reset returns the player to its idle state, which setDataSource requires when the player
     * already played an alert. The descriptor may be closed once setDataSource returns. Any
     * failure is printed and no sound plays.
     */
    public void playSong() {

        try {
            mp.reset();
            AssetFileDescriptor descriptor = getApplicationContext().getAssets().openFd("alert/" + Constant.sound_scheme);
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mp.prepare();
            mp.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs on the first tick of each phase only; My_Finish re-arms text_speech.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void set_text_speech_and_flash(long second, String indetity) {

        if (text_speech == true) {
            text_speech = false;

            speak_tts(indetity);
            set_screen_flash(indetity);


        }
    }

    /**
     * The flash colour comes from the per-tab phase colour lookup.
     */
    private void set_screen_flash(String indentity) {
        if (Constant.screenflash == 1) {
            if (Constant.current_tab == 0)
                screen_flash(get_color.get_my_current_Constant(indentity));
            if (Constant.current_tab == 1)
                screen_flash((get_color.get_my_current_progress_Rounds_new(indentity)));
            if (Constant.current_tab == 2)
                screen_flash((get_color.get_my_current_progress_StopWatch_new(indentity)));
        }
    }

    private final Handler ducking_handler = new Handler();

    public void isTTSSpeaking() {
        // The runnable posts itself again every 1000 ms while speech or the alert sound runs, then
        // calls abandonAudioMedia once and stops. onDestroy removes a loop still running.
        final Runnable r = new Runnable() {
            public void run() {
                if (tts.isSpeaking() || mp.isPlaying()) {
                    ducking_handler.postDelayed(this, 1000);
                } else {

                    abandonAudioMedia(getApplicationContext());
                }
            }
        };

        ducking_handler.postDelayed(r, 1000);

    }

    public void isPlayerplay() {
        // Same loop as isTTSSpeaking, started after the alert sound instead of speech.
        final Runnable r = new Runnable() {
            public void run() {
                if (mp.isPlaying() || tts.isSpeaking()) {
                    ducking_handler.postDelayed(this, 1000);
                } else {

                    abandonAudioMedia(getApplicationContext());
                }
            }
        };

        ducking_handler.postDelayed(r, 1000);

    }

    /**
     * info already holds the new phase label, since My_progress sets it before calling the
     * progress method. QUEUE_FLUSH drops any speech still queued.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speak_tts(String indetity) {
        if (Constant.TTS == 1) {
            if (Constant.ducking == 1)
                duckAudioMedia(getApplicationContext());
            tts.speak(info.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
            text_speech = false;
            if (Constant.ducking == 1)
                isTTSSpeaking();

        }
    }

    /**
     * Sends eight messages 200 ms apart to a Handler on the calling thread: even ones paint the
     * phase colour, odd ones Constant.bg_style. The background flips at 0, 200, … 1400 ms and ends
     * on the style colour.
     */
    public void screen_flash(final int phase_color) {


        Handler blinkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:


                        bg_style.setBackgroundColor(phase_color);
                        break;
                    case 1:
                        bg_style.setBackgroundColor(Constant.bg_style);
                        break;
                }

                super.handleMessage(msg);
            }
        };

        for (int i = 0; i < 8; i++) {
            Message msg = new Message();
            if (i % 2 == 0)
                msg.what = 0;
            else
                msg.what = 1;
            blinkHandler.sendMessageDelayed(msg, i * 200);
        }



    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void flash_light() {
        // Runs off the UI thread. It opens the camera only if none is held, toggles the torch six
        // times delay (150) ms apart, then stops the preview and releases the camera. Any
        // exception is logged, releases the camera and ends the sequence.
        final Thread t = new Thread() {
            public void run() {
                // One run at a time: a phase and the total counter can finish together.
                synchronized (TabActivity_new.class) {


                    try {

                        if (mCamera == null) {
                            mCamera = Camera.open();
                            try {
                                mCamera.setPreviewDisplay(null);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mCamera.startPreview();
                        }

                        for (int i = 0; i < 6; i++) {
                            // Toggle the flash
                            toggleFlashLight();
                            sleep(delay);


                        }
                        // Clean up
                        if (mCamera != null) {
                            mCamera.stopPreview();
                            mCamera.release();
                            mCamera = null;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A failed toggle still lets the camera go.
                        if (mCamera != null) {
                            mCamera.release();
                            mCamera = null;
                        }
                    }
                }
            }
        };

        t.start();

    }

    /**
     * Sets torch mode only when a camera is open; otherwise on stays as it was.
     */
    public void turnOn() {
        if (mCamera != null) {
            mParams = mCamera.getParameters();
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(mParams);
            on = true;
        }
    }

    /**
     * Switches off only when the torch is on, and records the torch as off either way.
     */
    public void turnOff() {
        if (mCamera != null) {
            mParams = mCamera.getParameters();
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(mParams.getFlashMode())) {
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParams);
            }
        }
        on = false;
    }

    /**
     * The field starts true, so in flash_light the six toggles run off, on, off, on, off, on: the
     * torch is lit for three 150 ms periods, and on ends true for the next run.
     */
    public void toggleFlashLight() {
        if (!on) {
            turnOn();
        } else {
            turnOff();
        }
    }


    /**
     * Keeps the bars visible in a stable layout, used in portrait.
     */
    @SuppressLint("InlinedApi")
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode, used in landscape.
     */
    @SuppressLint("InlinedApi")
    public void hide_SystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * When this activity runs inside a host activity, getParent returns that host and the dialog
     * is built on it; otherwise this activity is used.
     */
    public Context getDialogContext() {
        Context context;
        if (getParent() != null) {
            context = getParent();
        } else {
            context = this;
        }
        return context;
    }

    /**
     * Confirmation dialog that cannot be dismissed by back or by touching outside; OK starts
     * force_reset_timer and Cancel just closes it.
     */
    public void do_reset() {




        final Dialog d = new Dialog(getDialogContext(), R.style.ActivityDialog);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);  //Make dialog transparent
        d.setContentView(R.layout.dialog_exit_body);
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        TextView footer = (TextView) d.findViewById(R.id.footer_txt);

        RelativeLayout bg_reset = (RelativeLayout) d.findViewById(R.id.bg_reset);
        // The dialog background follows the current style: styles 1 and 2 share one drawable,
        // styles 3 and 4 another, and any other style keeps the layout's own.
        if (Constant.bg_style == getApplicationContext().getResources().getColor(R.color.style1) ||
                Constant.bg_style == getApplicationContext().getResources().getColor(R.color.style2)) {
            bg_reset.setBackgroundResource(R.drawable.backgound1);


        }
        if (Constant.bg_style == getApplicationContext().getResources().getColor(R.color.style3) ||
                Constant.bg_style == getApplicationContext().getResources().getColor(R.color.style4)) {
            bg_reset.setBackgroundResource(R.drawable.backgound2);
        }


        footer.setTypeface(typeface_demi);

        Button btn_ok = (Button) d.findViewById(R.id.ok_exit);
        btn_ok.setTypeface(typeface_demi);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
                force_reset_timer();


            }
        });
        Button btn_cancel = (Button) d.findViewById(R.id.cancel_exit);
        btn_cancel.setTypeface(typeface_demi);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }
}
