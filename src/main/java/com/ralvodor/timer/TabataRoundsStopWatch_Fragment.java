/*
 * Runs an interval timer in three modes picked by Constant.current_tab: rounds with cycles (0), a
 * rounds timer (1) and a stopwatch with a time cap (2). get_my_value loads the durations. Start
 * launches two Counter objects, one for the current phase (Prepare, Work, Rest or RBC) and one
 * tagged "Total". Their tick and finish callbacks go through currentProcessProgress and
 * processFinished, which redraw the screen, fire the cues and chain the next phase. The string
 * bt_start_resume holds the START, PAUSE or RESUME state that the buttons, the rotation rebuild
 * and the resets all read, and a pause copies the shown texts into pause_* fields so a rebuilt
 * layout can show them again.
 */
package com.ralvodor.timer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.natasa.progressviews.CircleProgressBar;
import com.ralvodor.timer.Counter_class.Counter;
import com.ralvodor.timer.Save.SharedPreferance;
import com.ralvodor.timer.advanced_class.AutoResizeTextView;
import com.ralvodor.timer.advanced_class.OnFinishListener;
import com.ralvodor.timer.advanced_class.Return_time;
import com.ralvodor.timer.advertising.Published_interstitial;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_Color;
import com.ralvodor.timer.model.Get_and_Save_Rounds_timer;
import com.ralvodor.timer.model.Get_and_Save_Stopwatch;
import com.ralvodor.timer.model.Get_and_Save_Tabata_timer;
import com.ralvodor.timer.model.OrientationUtils;
import com.ralvodor.timer.model.Time_Format;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the single tick and finish listener for both counters; each callback carries the
 * identity string the counter was started with, and the ad listener callbacks below are left
 * empty.
 */
public class TabataRoundsStopWatch_Fragment extends Fragment implements Return_time, OnFinishListener,InterstitialAdListener
{
    private View view;
    /**
     * Opened and released inside the flash_light thread; it is null between runs.
     */
    Camera mCamera;
    Camera.Parameters mParams;
    AudioManager am;
    ArrayList<Get_and_Save_Tabata_timer> all_data_tabata_timer;
    ArrayList<Get_and_Save_Rounds_timer> all_data_rounds_timer;
    ArrayList<Get_and_Save_Stopwatch> all_data_stopwatch;
    Get_and_Save_Tabata_timer func_tabata;
    Get_and_Save_Rounds_timer func_rounds;
    Get_and_Save_Stopwatch func_stopwatch;
    /**
     * Starting values only: get_my_value replaces round, cycle, work, rest, prepare and
     * rest_between_cycle for tabs 0, 1 and 2. phase_progress is the current phase's fill on a 0 to
     * 1000 scale.
     */
    int round = 3, cycle = 2, phase_progress;
    long work = 5, rest = 3, prepare = 3;
    /**
     * Completed rounds in the current cycle and completed cycles; the screen shows round minus
     * count_round and cycle minus count_cycle as what is left.
     */
    int count_round = 0, count_cycle = 0;
    long rest_between_cycle = 4;
    /**
     * bt_start_resume is "START" before a run and after one ends, "PAUSE" while counting (the
     * button then pauses) and "RESUME" while paused. identificator names the phase whose counter
     * last ticked.
     */
    String bt_start_resume = "START", identificator = "";
    CircleProgressBar prog;
    /**
     * Last tick value of the phase counter; on RESUME, startResumeCountdownTimer restarts the
     * phase counter from it.
     */
    long curent_millis = 0;
    AutoResizeTextView total_timer;
    TextView start_info, rounds_left, cycle_left;
    ImageView start, ic_timer;
    Time_Format time_format;
    AutoResizeTextView info, count, cycle_txt, round_txt, t1, info_count4, preview_timer;
    /**
     * The pause_* progress values are captured in pauseCountdownTimer;
     * my_micro_settings_for_orientation puts pause_work_progress back on the rebuilt progress bar.
     */
    int total_round = 0, total_cycle = 0, pause_cycle_progress,
            pause_round_progress, pause_work_progress;
    /**
     * curent is the running sum kept by calculate_round and zeroed by resetUserInterface;
     * curent_millis_total is the total counter's last tick value, used like curent_millis on
     * RESUME.
     */
    long curent = 0, total = 0, curent_millis_total = 0;
    BootstrapProgressBar stripedProgress;
    ImageButton Menu, Intervals;
    Get_Color get_color;
    private Counter counter, counter_total;
    /**
     * reset_active is true after a stop or a finished workout, so micro_resetInterface shows fresh
     * texts instead of the pause snapshot; Start clears it.
     */
    boolean reset_active, intervals_active = false;
    /**
     * One-shot flags for the end-of-phase vibration or sound and the start-of-phase speech and
     * flash; processFinished and micro_resetInterface arm them again.
     */
    boolean vibro = true, text_speech = true;
    ImageView reset;
    Vibrator vibrator;
    private TextToSpeech tts;
    private LinearLayout big_timer;
    private View background_reset;
    private PercentRelativeLayout centerPanel;
    /**
     * delay is the pause in milliseconds between flashlight toggles; on records whether the torch
     * was last switched on and persists between flash_light runs.
     */
    int delay = 150;
    /**
     * set_progress_res lets set_progress_Pr_Wk_Rs_RBC recolor the progress bar once per phase.
     */
    boolean on = true, set_progress_res = true;
    MediaPlayer mp;
    RelativeLayout bg_style;
    /**
     * Passed to both the request and the abandon call so they refer to the same focus holder;
     * focus changes are not acted on.
     */
    private static AudioManager.OnAudioFocusChangeListener audioFocus = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
            }
        }
    };

    /**
     * Requests transient focus that lets other audio lower its volume instead of stopping; the
     * result is ignored. Any exception, such as audioManager still being null before setView ran,
     * is swallowed. Called before a sound or speech when Constant.ducking is 1.
     */
    private void duckAudioMedia()
    {
        try {
            switch (audioManager.requestAudioFocus(audioFocus,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)) {
            }
        }
        catch (final NullPointerException e) {
        } catch (Exception e)
        {

        }
    }

    /**
     * Gives the focus back; called from the utterance onDone callback and from the once-a-second
     * monitor loops, so it also runs while focus is not held.
     */
    private void abandonAudioMedia()
    {
        try {
            switch (audioManager.abandonAudioFocus(audioFocus)) {
            }
        }
        catch (final NullPointerException e)
        {
        } catch (Exception e)
        {

        }
    }

    /**
     * Rebuilds the layout inside the current root view; the fields and running counters of this
     * instance are kept, so a timer in progress continues across the rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        populateViewForOrientation(newConfig, inflater, (ViewGroup) getView());
    }

    String orientation;
    
    /**
     * With Constant.rotation equal to 1 the layout follows the device orientation, and the
     * stopwatch tab has its own landscape layout; otherwise portrait is locked. Old views are
     * removed and the new ones are inflated into the same ViewGroup, then setView binds them and
     * recreates the listeners, player, speech engine and handler loops.
     */
    private void populateViewForOrientation(Configuration newConfig,
                                            LayoutInflater inflater, ViewGroup viewGroup)
    {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        viewGroup.removeAllViewsInLayout();
        View subview = null;
        if(Constant.rotation==1)
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                subview = inflater.inflate((Constant.current_tab==2)?R.layout.page_tabactivity_landscape_stopwatch:R.layout.page_tabactivity_landscape,
                        viewGroup);
                orientation="landscape";

                hide_SystemUI();
            }
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                subview = inflater.inflate(R.layout.page_tabactivity_portrait, viewGroup);
                orientation="portrait";

                showSystemUI();

            }
        }
        else
        {
            OrientationUtils.lockOrientationPortrait(getActivity());
            subview = inflater.inflate(R.layout.page_tabactivity_portrait, viewGroup);
            orientation="portrait";

            showSystemUI();
        }

        // Makes the next phase tick rewrite the up-next texts on the new views.
        previewSettings = true;

        // setView must run first because the button, progress bar and texts written by the next
        // two calls are the freshly inflated ones.
        my_micro_settings_for_orientation(subview);

        micro_resetInterface();
    }

    /**
     * Only the first onCreateView resets the timer; later view creations keep the running state.
     */
    private boolean firstRun = true;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState)
    {
        // orientation is set before setView because setView binds the circular bar in portrait and
        // the striped bar in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            view = inflater.inflate((Constant.current_tab==2)?R.layout.page_tabactivity_landscape_stopwatch:R.layout.page_tabactivity_landscape,
                    container, false);
            orientation="landscape";

            hide_SystemUI();
        }
        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            view = inflater.inflate(R.layout.page_tabactivity_portrait, container, false);
            orientation="portrait";

            showSystemUI();

        }

        // setView reads the orientation chosen just above.
        setView(view);

        if(firstRun)
        {
            firstRun = false;
            resetUserInterface();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if (getResources() .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            hide_SystemUI();

        }else
        {
            showSystemUI();

        }

        // Overwritten in onCreateView from the real configuration before setView reads it.
        orientation="portrait";

        // Loaded before the view exists because resetUserInterface in onCreateView displays these
        // durations.
        get_my_value();
    }


    /**
     * After a rebuild, shows the start button icon and label that match bt_start_resume. RESUME
     * puts back the paused fill and the phase color for the current tab, using stripe colors in
     * landscape; START shows the play icon; PAUSE, the remaining case, shows the pause icon for
     * the phase.
     */
    private void my_micro_settings_for_orientation(View subview)
    {
        setView(subview);

        if (bt_start_resume.equals("RESUME"))
        {
            start.setImageResource(orientation.equals("portrait")?get_color.getPlayColor(identificator):R.drawable.play_selector_landscape);
            start_info.setText(R.string.resume);

            if(orientation.equals("portrait"))
            {
                // pause_work_progress is the fill captured when the timer was paused, so the bar
                // does not drop to zero on rotation.
                prog.setProgress(pause_work_progress);
            }
            else
            {
                stripedProgress.setProgress(pause_work_progress);
            }

            if (Constant.current_tab == 0)
            {
                if(orientation.equals("portrait"))
                {
                    prog.setProgressColor(get_color.get_my_current_progress_new(identificator));
                }
                else
                {
                    get_color.setStripedColorTabata(identificator,stripedProgress);
                }
            }

            if (Constant.current_tab == 1)
            {
                if(orientation.equals("portrait"))
                {
                    prog.setProgressColor(get_color.get_my_current_progress_Rounds_new(identificator));
                }
                else
                {
                    get_color.setStripedColorRounds(identificator,stripedProgress);
                }
            }

            if (Constant.current_tab == 2)
            {
                if(orientation.equals("portrait"))
                {
                    prog.setProgressColor(get_color.get_my_current_progress_StopWatch_new(identificator));
                }
                else
                {
                    get_color.setStripedColorStopWatch(identificator,stripedProgress);
                }
            }

        } else if (bt_start_resume.equals("START"))
        {
            start.setImageResource(orientation.equals("portrait")?get_color.getPlayColor(identificator):R.drawable.play_selector_landscape);
            if (orientation.equals("landscape") && Constant.bg_style == -1) {
                start.setImageResource(R.drawable.play_selector_landscape);
            }
            start_info.setText(R.string.start);
        } else
        {

            start.setImageResource(get_color.getPauseColor(identificator,orientation));
            start_info.setText(R.string.pause);
        }
    }

    /**
     * Called at creation and on every rotation. Listeners, the MediaPlayer, TextToSpeech, the
     * delayed ad check and the ducking monitors are therefore created again on each call, after
     * the previous ones are released or removed.
     */
    private void setView(View view)
    {
        // All three typefaces load the same asset; set_type_face spreads them over the text views.
        typeface_demi = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeueBold.ttf");
        typeface_mediu =Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeueBold.ttf");
        typeface_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeueBold.ttf");

        ic_timer = (ImageView) view.findViewById(R.id.ic_time);
        bg_style = (RelativeLayout) view.findViewById(R.id.relativeLayout12);

        info = (AutoResizeTextView) view.findViewById(R.id.info_timer);

        count = (AutoResizeTextView) view.findViewById(R.id.textView);

        cycle_txt = (AutoResizeTextView) view.findViewById(R.id.cycle);
        round_txt = (AutoResizeTextView) view.findViewById(R.id.round);

        t1 = (AutoResizeTextView) view.findViewById(R.id.t1);

        info_count4 = (AutoResizeTextView) view.findViewById(R.id.info_count4);
        preview_timer = (AutoResizeTextView) view.findViewById(R.id.count4);

        start = (ImageView) view.findViewById(R.id.start);

        // One button serves start, pause and resume; startPauseOrResumeCountdownTimer picks the
        // action from bt_start_resume.
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                startPauseOrResumeCountdownTimer();
            }
        });

        reset = (ImageButton) view.findViewById(R.id.reset);

        total_timer = (AutoResizeTextView) view.findViewById(R.id.total_timer);

        if(orientation.equals("portrait"))
        {
            prog = (CircleProgressBar) view.findViewById(R.id.circle_progress);
            prog.setStartPositionInDegrees(-90);
            prog.setRoundEdgeProgress(true);
            prog.setBackgroundColor(getResources().getColor(R.color.grey));
            prog.setProgressColor(Color.RED);
        }
        else
        {
            stripedProgress = (BootstrapProgressBar) view.findViewById(R.id.stripedProgress);
        }

        // Only a running or paused timer can be reset, and only after the confirmation dialog in
        // do_reset; a click in the START state does nothing.
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view)
            {
                if (bt_start_resume.equals("PAUSE")) {
                    do_reset();

                } else if(bt_start_resume.equals("RESUME")) {
                    do_reset();

                }
            }
        });

        start_info = (TextView) view.findViewById(R.id.start_info);
        rounds_left = (TextView) view.findViewById(R.id.rounds_left);
        cycle_left = (TextView) view.findViewById(R.id.cycle_left);

        Menu = (ImageButton) view.findViewById(R.id.menu);
        // Opens the activity's drawer through a static field and pauses a running timer.
        Menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Main2Activity.mDrawerLayout.openDrawer(Gravity.LEFT);

                if (bt_start_resume.equals("PAUSE"))
                {
                    pauseCountdownTimer();
                }
            }
        });

        Intervals = (ImageButton) view.findViewById(R.id.intervals);
        // intervals_modify is cleared before the editor opens, so onResume resets the timer only
        // if it is true again on return; a running timer is paused first.
        Intervals.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.intervals_modify=false;
                if (bt_start_resume.equals("PAUSE"))
                {
                    pauseCountdownTimer();
                }
                Intent i = new Intent(getActivity(), My_New_Intervals.class);
                startActivity(i);
            }
        });

        time_format = new Time_Format();
        get_color = new Get_Color(getContext());

        // One player is shared by every PlaySound task; the one from an earlier setView call is
        // released before being replaced.
        if (mp != null)
            mp.release();
        mp=new MediaPlayer();

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // Uses the device language when the engine has it, otherwise English. With neither, tts
        // becomes null and Constant.TTS is set to 0, which keeps speech off. The engine of an
        // earlier call is shut down first.
        if (tts != null)
            tts.shutdown();
        tts = new TextToSpeech(getContext(), new OnInitListener() {
            @Override
            public void onInit(int status)
            {
                if (status != TextToSpeech.ERROR)
                {
                    if(Constant.getLanguageTTSexist(tts))
                    {
                        tts.setLanguage(Locale.getDefault());

                    }
                    else
                    {
                        if(Constant.aviableEnglishTTS(tts))
                        {
                            tts.setLanguage(Locale.ENGLISH);
                        }
                        else
                        {
                            tts=null;
                            Constant.TTS=0;
                        }
                    }
                }
                else
                {
                    Constant.TTS=0;
                    tts=null;
                }
            }
        });

        // onDone gives audio focus back after each utterance; SpeakAsync supplies the utterance id
        // that makes these callbacks fire.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener()
        {
            @Override
            public void onStart(String utteranceId)
            {

            }

            @Override
            public void onDone(String utteranceId)
            {
                abandonAudioMedia();
            }

            @Override
            public void onError(String utteranceId)
            {

            }
        });

        // With ducking on, these loops release audio focus whenever nothing is playing or
        // speaking. The loops and the ad check of an earlier call are removed first.
        view_handler.removeCallbacksAndMessages(null);
        if(Constant.ducking==1)
            isPlayerplay();

        if(Constant.ducking==1)
            isTTSSpeaking();

        if(orientation.equals("portrait"))
        {
            prog.animate();
        }

        // The ad object is created before the delayed check below may ask it to show.
        loadInterstitialAd();

        // One second after the view is set up, checks whether enough time has passed since the
        // last ad.
        Runnable r = new Runnable()
        {
            public void run()
            {
                seconds = System.currentTimeMillis() / 1000; // ca sa ia timpul in sec
                interstetial(seconds);
            }
        };
        view_handler.postDelayed(r, 1000);


        centerPanel = (PercentRelativeLayout) view.findViewById(R.id.centerPanel);

        centerPanel_animation = (LinearLayout) view.findViewById(R.id.centerPanel_animation);

        big_timer = (LinearLayout) view.findViewById(R.id.big_timer);

        background_reset = view.findViewById(R.id.background_reset);

        future_timer = (LinearLayout) view.findViewById(R.id.future_timer);

        up_next = (RelativeLayout) view.findViewById(R.id.up_next);

        next_txt = (AutoResizeTextView) view.findViewById(R.id.next_txt);

        topPanel_l = (RelativeLayout) view.findViewById(R.id.topPanel_l);

        layout_done = (RelativeLayout) view.findViewById(R.id.layout_done);

        work_done = (AutoResizeTextView) view.findViewById(R.id.work_done);

        info_count4_land = (AutoResizeTextView) view.findViewById(R.id.info_count4_land);

        // Runs after every text view is bound, because it sets the typeface on each of them.
        set_type_face();
    }

    private void set_type_face()
    {
        info.setTypeface(typeface_regular);
        count.setTypeface(typeface_demi);
        cycle_txt.setTypeface(typeface_mediu);
        round_txt.setTypeface(typeface_mediu);
        total_timer.setTypeface(typeface_demi);
        next_txt.setTypeface(typeface_demi);
        preview_timer.setTypeface(orientation.equals("portrait")?typeface_regular:typeface_demi);
        t1.setTypeface(typeface_mediu);
        rounds_left.setTypeface(typeface_regular);
        cycle_left.setTypeface(typeface_regular);
        start_info.setTypeface(typeface_regular);
        info_count4.setTypeface(typeface_mediu);
        work_done.setTypeface(typeface_mediu);
        info_count4_land.setTypeface(typeface_demi);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Restores the orientation after returning from another screen; a portrait lock is kept when
     * Constant.rotation is not 1.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if(Constant.rotation==1)
            OrientationUtils.unlockOrientation(getActivity());


        if (intervals_active)
        {
            get_my_value();

            resetUserInterface();

            intervals_active = false;
        }

        // A running timer keeps its phase texts, preview and one-shot signals.
        if (!bt_start_resume.equals("PAUSE"))
            micro_resetInterface();

        // A changed interval set forces a full reset with reloaded values, which also recolors
        // through micro_resetInterface; a color change alone only recolors.
        if (Constant.intervals_modify) {

            force_reset_timer();

            resetUserInterface();

            Constant.intervals_modify=false;

        } else if (Constant.color_modify) {

            setColorInAllView();

            Constant.color_modify = false;
        }
    }

    /**
     * Stops speech, frees the engine and player, and removes the ducking loops and the pending ad
     * check from the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (mp != null)
            mp.release();
        view_handler.removeCallbacksAndMessages(null);
    }

    /**
     * Pauses first so both counters stop and the texts are captured; if no run was ever started
     * the counters are null and the exception is swallowed. get_my_value then reloads the
     * durations, and 150 ms later stopCountdownTimer redraws the START state on the handler of the
     * calling thread.
     */
    private void force_reset_timer() {

        try {
            pauseCountdownTimer();
        } catch (Exception e1)
        {

        }

        get_my_value();

        Handler h = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    stopCountdownTimer();
                } catch (Exception e) {

                }

            }
        };
        h.postDelayed(r, 150);
    }

    /**
     * A new Counter is made for every phase and replaces the field; the identity given here is
     * what my_time receives on each tick.
     */
    private void setCounter(long second, String identificator) {
        counter = new Counter();
        counter.setOnTickListener(this, identificator);
        counter.setOnFinishListener(this);
        counter.start(second);
    }

    /**
     * Runs alongside the phase counter for the whole workout; its ticks, tagged "Total", only
     * update total_timer.
     */
    private void setCounter_total(long second, String identificator) {
        counter_total = new Counter();
        counter_total.setOnTickListener(this, identificator);
        counter_total.setOnFinishListener(this);
        counter_total.start(second);
    }

    /**
     * Both counters call this on every tick.
     */
    @Override
    public void my_time(long second, String identy) {
        currentProcessProgress(second, identy);
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * The "interst" preference holds the epoch second of the last shown ad. Example: stored 1000,
     * now 1500, Constant.seconds 300: 500 is above 300, so 1500 is stored and the ad is shown. An
     * empty preference also shows the ad and stores the time.
     */
    public void interstetial(long seconds)
    {

        if (sh.GetSharedPreferences(getContext(), "interst").length() != 0)
        {

            if ((seconds - Long.parseLong(sh.GetSharedPreferences(getContext(), "interst"))) > Constant.seconds)
            {

                sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getContext());

                show_interstetial();

            }
        } else {

            sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getContext());

            show_interstetial();
        }
    }

    public void show_interstetial()
    {
        my_interstial.show_interstial();
    }

    private InterstitialAd interstitialAd;
    SharedPreferance sh = new SharedPreferance();
    long seconds = 0;
    Published_interstitial my_interstial;

    private void loadInterstitialAd()
    {
        my_interstial = new Published_interstitial();
        my_interstial.setInterstitialAd(getContext());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad)
    {

    }

    @Override
    public void onInterstitialDismissed(Ad ad)
    {

    }

    /**
     * Both counters call this when they finish, the total counter with "Total".
     */
    @Override
    public void onFinish(String indetity)
    {
        processFinished(indetity);
    }

    private void startPauseOrResumeCountdownTimer()
    {
        if (bt_start_resume.equals("START") || bt_start_resume.equals("RESUME"))
        {
            startResumeCountdownTimer();
        } else if (bt_start_resume.equals("PAUSE"))
        {
            pauseCountdownTimer();
        }
    }

    /**
     * From START, the phase counter starts with Prepare and the total is computed; from RESUME,
     * both counters restart from their last tick values.
     */
    private void startResumeCountdownTimer()
    {
        if (bt_start_resume.equals("START"))
        {
            curent_millis = prepare;
            identificator = "Prepare";
            // Example with prepare 10, round 8, work 20, rest 10, cycle 2, rest_between_cycle 60:
            // each cycle is 8 times 30 minus 10, so 230; adding the cycle rest gives 290, times 2
            // gives 580, plus 10 is 590, and one trailing cycle rest is removed for 530.
            curent_millis_total = prepare + cycle * ((round * (work + rest) - rest) + rest_between_cycle) - rest_between_cycle;
            // With no prepare time the Prepare phase is skipped: curent gets the first work span
            // and the counter starts directly on Work.
            if (prepare == 0)
            {
                calculate_round(identificator);
                curent_millis = work;
                identificator = "Work";
                micro_resetInterface();
            }
        }
        setCounter_total(curent_millis_total, "Total");
        setCounter(curent_millis, identificator);
        start.setImageResource(get_color.getPauseColor(identificator,orientation));
        start_info.setText(R.string.pause);
        // From here the button pauses, and the tick handlers treat the timer as running.
        bt_start_resume = "PAUSE";
        reset_active = false;
    }

    /**
     * Stops both counters and copies the shown texts and fills into the pause_* fields;
     * micro_resetInterface restores them after a rebuild unless reset_active is set.
     */
    private void pauseCountdownTimer()
    {
        counter.stop();
        counter_total.stop();
        start.setImageResource(orientation.equals("portrait")?get_color.getPlayColor(identificator):R.drawable.play_selector_landscape);
        start_info.setText(R.string.resume);
        bt_start_resume = "RESUME";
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
     * reset_active is set before resetUserInterface so micro_resetInterface draws fresh texts
     * instead of the pause snapshot.
     */
    private void stopCountdownTimer()
    {
        counter.stop();
        reset_active = true;
        counter_total.stop();
        resetUserInterface();
        layout_done.setVisibility(View.GONE);
    }

    /**
     * Zeroes the counts and the running sum, returns to the START state with an empty progress
     * bar, and redraws the texts through micro_resetInterface.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void resetUserInterface()
    {
        count_round = 0;
        count_cycle = 0;
        identificator = "Prepare";
        bt_start_resume = "START";
        start.setImageResource(orientation.equals("portrait")?get_color.getPlayColor(identificator):R.drawable.play_selector_landscape);
        start_info.setText(R.string.start);
        curent = 0;
        if(orientation.equals("portrait"))
        {
            prog.setProgress(0);
        }
        else
        {
            stripedProgress.setProgress(0);
        }

        micro_resetInterface();
    }

    /**
     * Draws the idle screen from the loaded durations: remaining cycles and rounds, the Prepare
     * label and time, the total, and Work (or the time cap on the stopwatch tab) as next. After a
     * pause, the saved texts replace these unless reset_active is set.
     */
    private void micro_resetInterface()
    {
        cycle_txt.setText((cycle - count_cycle) + "");
        round_txt.setText((round - count_round) + "");
        info.setText(getResources().getString(R.string.prepare) + "");

        String hms = time_format.get_format(prepare);
        count.setText(hms);

        setColorInAllView();

        // Same total as in startResumeCountdownTimer, so the idle screen shows the length the
        // total counter will start with.
        total_timer.setText(time_format.get_format(prepare + cycle * ((round * (work + rest) - rest) + rest_between_cycle) - rest_between_cycle));

        if(Constant.current_tab==0)
        {
            round_txt.setTextColor(Constant.tabata_rounds_pr);

        }
        else
        {
            round_txt.setTextColor(Constant.round_rounds_pr);

        }

        cycle_txt.setTextColor(Constant.tabata_cycles_pr);

        preview_timer.setText(time_format.format1(work));

        info_count4.setText(getResources().getString(R.string.work) + ":");

        info_count4_land.setText(getResources().getString(R.string.work) + ":" + time_format.format1(work));

        if (Constant.current_tab == 2)
        {
            info_count4.setText(getResources().getString(R.string.time_cap) + ":");

            info_count4_land.setText(getResources().getString(R.string.time_cap) + ":" + time_format.format1(work));

        }

        // A redrawn screen arms the one-shot cues and the progress recolor again.
        vibro = true;
        text_speech = true;
        set_progress_res = true;

        // Hides the cycle views on the rounds and stopwatch tabs and also the round and total
        // views on the stopwatch tab.
        how_timer_is_this();

        // pause_info_count stays empty until the first pause, so a fresh screen is never
        // overwritten.
        if (pause_info_count.length() > 0 && !reset_active) {
            info.setText(pause_info_count);
            count.setText(pause_count);
            info_count4.setText(pause_rest_txt);
            preview_timer.setText(pause_timer_preview);
            info_count4_land.setText(pause_rest_txt + pause_timer_preview);
            total_timer.setText(pause_total_timer);

            reset_active = false;
        }
    }

    /**
     * Colors every view for the current phase through Get_Color for the active tab; landscape also
     * recolors the striped bar. The boolean passed here is true, while the per-phase recolor in
     * currentProcessProgress passes false.
     */
    private void setColorInAllView()
    {
        if(Constant.current_tab==0)
        {
            get_color.setColorForViewTabata(orientation,true,identificator,round,rest,count_round,cycle,count_cycle,
                    info,count,total_timer,t1,start_info,info_count4,preview_timer,big_timer,background_reset,
                    Menu,Intervals,start,future_timer,centerPanel,up_next,next_txt,topPanel_l,layout_done,
                    work_done,info_count4_land);

            if(!(orientation.equals("portrait")))
            {
                get_color.setStripedColorTabata(identificator,stripedProgress);
            }

        }

        if(Constant.current_tab==1)
        {
            get_color.setColorForViewRounds(orientation,true,identificator,round,rest,count_round,cycle,count_cycle,
                    info,count,total_timer,t1,start_info,info_count4,preview_timer,big_timer,background_reset,
                    Menu,Intervals,start,future_timer,centerPanel,up_next,next_txt,topPanel_l,layout_done,
                    work_done,info_count4_land);

            if(!(orientation.equals("portrait")))
            {
                get_color.setStripedColorRounds(identificator,stripedProgress);
            }

        }

        if(Constant.current_tab==2)
        {
            get_color.setColorForViewStopWatch(orientation,true,identificator,round,rest,count_round,cycle,count_cycle,
                    info,count,total_timer,t1,start_info,info_count4,preview_timer,big_timer,background_reset,
                    Menu,Intervals,start,future_timer,centerPanel,up_next,next_txt,topPanel_l,layout_done,
                    work_done,info_count4_land);

            if(!(orientation.equals("portrait")))
            {
                get_color.setStripedColorStopWatch(identificator,stripedProgress);
            }

        }
    }

    TranslateAnimation animate;

    /**
     * The animation is built once, from the height of the first view passed, and reused with the
     * new duration. setFillAfter keeps the end position.
     */
    private void slideToTop(View views, long t)
    {
        if (animate == null) {
            animate = new TranslateAnimation(0, 0, views.getHeight(), 0);
        }

        animate.setDuration(t);
        animate.setFillAfter(true);
        animate.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        views.startAnimation(animate);
        views.setVisibility(View.VISIBLE);
    }

    /**
     * Adapts labels and visibility to the tab: the rounds tab hides cycles, and the stopwatch tab
     * hides cycles, rounds and the total, keeping its title only in portrait.
     */
    private void how_timer_is_this()
    {
        if (Constant.current_tab == 1)
        {
            t1.setText(getResources().getString(R.string.rounds));
            hide_for_rounds();

        }
        if (Constant.current_tab == 2)
        {
            if(!orientation.equals("portrait"))
            {
                t1.setVisibility(View.INVISIBLE);
            }
            else
            {
                t1.setVisibility(View.VISIBLE);
                t1.setText(getResources().getString(R.string.stopwatch));
            }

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

    /**
     * Reads the saved settings for the active tab, always from record 0 except the rounds timer's
     * work time, which comes from the last record. An empty list makes get throw
     * IndexOutOfBoundsException. The stopwatch uses fixed round 2 and cycle 1, no rest, and its
     * time cap as work.
     */
    private void get_my_value()
    {
        if (Constant.current_tab == 0)
        {
            func_tabata = new Get_and_Save_Tabata_timer();
            all_data_tabata_timer = func_tabata.get_My_data_for_Tabata_timer(getContext());
            round = all_data_tabata_timer.get(0).rounds;
            cycle = all_data_tabata_timer.get(0).cycles;
            work = all_data_tabata_timer.get(0).work_time_timer;
            rest = all_data_tabata_timer.get(0).rest_time_timer;
            prepare = all_data_tabata_timer.get(0).prepare;
            rest_between_cycle = all_data_tabata_timer.get(0).pause_cycles;
        }

        if (Constant.current_tab == 1)
        {
            func_rounds = new Get_and_Save_Rounds_timer();
            all_data_rounds_timer = func_rounds.get_My_data_for_Rounds_Timer(getContext());
            int max_position = all_data_rounds_timer.size();
            max_position = max_position - 1;
            round = all_data_rounds_timer.get(0).rounds;
            cycle = 1;
            // max_position is the last index, so the work time comes from the final record of the
            // list.
            work = all_data_rounds_timer.get(max_position).round_time_timer;
            rest = all_data_rounds_timer.get(0).rest_time_timer;
            prepare = all_data_rounds_timer.get(0).prepare;
            rest_between_cycle = 0;
        }

        if (Constant.current_tab == 2)
        {
            func_stopwatch = new Get_and_Save_Stopwatch();
            all_data_stopwatch = func_stopwatch.get_data_for_Stopwatch(getContext());
            round = 2;
            cycle = 1;
            work = all_data_stopwatch.get(0).time_cap;
            rest = 0;
            prepare = all_data_stopwatch.get(0).prepare;
            rest_between_cycle = 0;
            // Seeds the stopwatch's elapsed-time base; processFinished updates it at each phase
            // change.
            stopwatch_total_tim = work;
        }

    }

    long prevoius_progress;

    /**
     * On each phase tick, recolors the bar once per phase, updates the fill, then fires the
     * end-of-phase vibration or sound, the start-of-phase speech and flash, and the last-seconds
     * countdown cue.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void set_progress_Pr_Wk_Rs_RBC(long second, String identy)
    {
        if (set_progress_res)
        {
            if (Constant.current_tab == 0)
            {
                if(orientation.equals("portrait"))
                {
                    prog.setProgressColor(get_color.get_my_current_progress_new(identy));
                }
                else
                {
                    get_color.setStripedColorTabata(identy,stripedProgress);
                }
            }

            if (Constant.current_tab == 1)
            {
                if(orientation.equals("portrait"))
                {
                    prog.setProgressColor(get_color.get_my_current_progress_Rounds_new(identy));
                }
                else
                {
                    get_color.setStripedColorRounds(identy,stripedProgress);
                }
            }

            if (Constant.current_tab == 2)
            {
                if(orientation.equals("portrait"))
                {
                    prog.setProgressColor(get_color.get_my_current_progress_StopWatch_new(identy));
                }
                else
                {
                    get_color.setStripedColorStopWatch(identy,stripedProgress);
                }
            }

            set_progress_res = false;
        }

        try
        {
            // Example: a 20000 phase at tick 5000 gives a divisor of 20, 5000 divided by 20 is
            // 250, so the fill is 750 of 1000. A phase shorter than 1000 makes the divisor zero;
            // the ArithmeticException is caught and phase_progress keeps its old value.
            phase_progress = 1000 - (int) ((second) / (get_current_my_timer(identy) / 1000));

        } catch (Exception e)
        {

        }

        // The bar is only touched when the integer fill changes.
        if (prevoius_progress != phase_progress) {
            prevoius_progress = phase_progress;

            if(orientation.equals("portrait"))
            {
                prog.setProgress(phase_progress);
            }
            else
            {
                stripedProgress.setProgress(phase_progress);


                old_value_prog = new_value_prog;
            }

        }
        set_notyfication(second, identy);

        // Only ticks above 900 can start the speech and flash, and text_speech limits them to the
        // first such tick of a phase.
        if (second > 900) {
            set_text_speech_and_flash(second, identy);
        }

        signal321(second);
    }

    int new_value_prog = 0, old_value_prog = 0;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void signal321(long second)
    {
        temp_string = time_format.format4(second);
        // Announces 3, 2, 1 once each, in the phase's last three seconds. The countdown value must
        // be between 1 and 3 and must differ from the previous tick's value. The stopwatch tab is
        // skipped.
        if (Constant.current_tab != 2 && second < 4000 && Integer.valueOf(temp_string) < 4 && !temp_string.equals(last_value_progress) && Integer.valueOf(temp_string) > 0)
        {

            if (Constant.TTS == 1)
            {
                try
                {
                    new SpeakAsync(temp_string).execute();
                } catch (Exception e)
                {

                }
            }
            if (Constant.sound == 1)
            {
                new PlaySound("Beep.wav").execute();

            }
        }
        // Stored on every tick, so each value is compared only with the one just before it.
        last_value_progress = temp_string;
    }

    /**
     * Maps a phase name to its configured length; any other name, such as "Total", gives 0.
     */
    public long get_current_my_timer(String identity)
    {
        long current_timer = 0;

        if (identity.equals("Prepare"))
        {
            current_timer = prepare;
        }
        else if (identity.equals("Work"))
        {
            current_timer = work;
        }
        else if (identity.equals("Rest"))
        {
            current_timer = rest;
        }
        else if (identity.equals("RBC"))
        {
            current_timer = rest_between_cycle;
        }

        return current_timer;
    }

    /**
     * Adds the length of the phase that follows the finished one: work after Prepare or Rest, rest
     * after Work; RBC starts the sum again from one work span.
     */
    private void calculate_round(String indetity)
    {
        if (indetity.equals("Prepare"))
        {
            curent += work;
        }

        if (indetity.equals("Work"))
        {
            curent += rest;
        }

        if (indetity.equals("Rest"))
        {
            curent += work;
        }

        if (indetity.equals("RBC"))
        {
            curent = 0;
            curent += work;
        }
    }

    /**
     * Fills the up-next area for the phase now running. During Work it picks Rest when rounds
     * remain and rest is set, the cycle rest on the last round of a non-final cycle, and blank
     * next text when rest is zero. Otherwise it marks the workout as nearly done, which in
     * landscape shows layout_done. The stopwatch tab always ends up showing its time cap.
     */
    private void set_preview_timer(String identity)
    {
        int remaining_rounds = round - count_round;
        int remaining_cycles = cycle - count_cycle;
        boolean visibleDone = false;

        if (identity.equals("Prepare"))
        {
            info_count4_land.setText(getContext().getResources().getString(R.string.work) + ":" + time_format.format1(work));

            if (Constant.current_tab == 0)
            {
                info_count4.setText(getContext().getResources().getString(R.string.work) + ":");
            }
            if (Constant.current_tab == 1)
            {
                info_count4.setText(getResources().getString(R.string.work) + ":");
            }

            if (Constant.current_tab == 2)
            {
                info_count4.setText(getResources().getString(R.string.time_cap) + ":");

                info_count4_land.setText(getResources().getString(R.string.time_cap) + ":" + time_format.format1(work));
            }

            preview_timer.setText(time_format.format1(work));


        }
        if (identity.equals("Work"))
        {

            // Example: round 8 with count_round 7 leaves 1 round, and cycle 2 with count_cycle 0
            // leaves 2 cycles, so the second branch previews the cycle rest.
            if (remaining_rounds > 1 && rest != 0)
            {
                info_count4.setText(getContext().getResources().getString(R.string.rest) + ":");

                preview_timer.setText(time_format.format1(rest));

                info_count4_land.setText(getContext().getResources().getString(R.string.rest) + ":" + time_format.format1(rest));

            }
            else if (remaining_rounds == 1 && remaining_cycles > 1)
            {
                info_count4.setText(getContext().getResources().getString(R.string.rest_between_cycles_scurt) + ":");

                preview_timer.setText(time_format.format1(rest_between_cycle));

                info_count4_land.setText(getContext().getResources().getString(R.string.rest_between_cycles_scurt) + ":" + time_format.format1(rest_between_cycle));

            }
            else if (remaining_rounds > 1 && rest == 0)
            {
                // With rest zero the next phase is another Work, so landscape keeps showing the
                // work length while portrait is blank.
                info_count4.setText("");
                preview_timer.setText("");

                info_count4_land.setText(getContext().getResources().getString(R.string.work) + ":" + time_format.format1(work));

            }
            else
            {
                // Last work of the last cycle: nothing follows, so the texts are cleared.
                info_count4.setText("");
                preview_timer.setText("");
                info_count4_land.setText("");


                visibleDone=true;
            }
        }

        if (identity.equals("Rest"))
        {

            info_count4.setText(getContext().getResources().getString(R.string.work) + ":");

            preview_timer.setText(time_format.format1(work));

            info_count4_land.setText(getContext().getResources().getString(R.string.work) + ":" + time_format.format1(work));
        }

        if (identity.equals("RBC"))
        {
            info_count4.setText(getContext().getResources().getString(R.string.work) + ":");

            preview_timer.setText(time_format.format1(work));

            info_count4_land.setText(getContext().getResources().getString(R.string.work) + ":" + time_format.format1(work));

        }

        // Only landscape shows the done panel; on the stopwatch tab the time cap is shown again
        // instead.
        if(visibleDone && orientation.equals("landscape"))
        {
            if(Constant.current_tab!=2)
            {
                layout_done.setVisibility(View.VISIBLE);
            }
            else
            {
                info_count4.setText(getContext().getResources().getString(R.string.time_cap) + ":");
                preview_timer.setText(time_format.format1(work));
                info_count4_land.setText(getContext().getResources().getString(R.string.time_cap) + ":" + time_format.format1(work));
            }
        }
        else
        {
            if(Constant.current_tab==2)
            {
                info_count4.setText(getContext().getResources().getString(R.string.time_cap) + ":");
                preview_timer.setText(time_format.format1(work));
                info_count4_land.setText(getContext().getResources().getString(R.string.time_cap) + ":" + time_format.format1(work));
            }
            else
            {
                layout_done.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Label for the phase name shown in info and spoken at the start of a phase; the stopwatch
     * shows its Work phase as the time cap, and an unknown name gives an empty string.
     */
    private String get_my_String_info(String identity)
    {
        String result = "";

        if (identity.equals("Work"))
        {
            result = getResources().getString((Constant.current_tab!=2)?R.string.work:R.string.time_cap);

        } else if (identity.equals("Prepare"))
        {
            result = getResources().getString(R.string.prepare);

        } else if (identity.equals("Rest"))
        {
            result = getResources().getString(R.string.rest);

        } else if (identity.equals("RBC"))
        {
            result = getResources().getString(R.string.rest_between_cycles_scurt);

        }
        return result;
    }

    /**
     * Fires once per phase when the tick drops below 200: a vibration if enabled and the chosen
     * sound scheme if sound is on, ducking other audio first when that is enabled.
     */
    private void set_notyfication(long second, String identy)
    {
        if (second < 200 && vibro)
        {
            vibro = false;

            if (Constant.vibration == 1)
            {
                vibration();
            }

            if (Constant.sound == 1)
            {

                if(Constant.ducking==1)
                    duckAudioMedia();

                new PlaySound(Constant.sound_scheme).execute();

            }
        }
    }

    public void vibration()
    {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Starts at "4", so the first 3 of a run differs from it and is announced.
     */
    private String last_value_progress = "4";
    String temp_string;
    /**
     * Plays an asset sound off the main thread; every task uses the shared player.
     */
    public class PlaySound extends AsyncTask<Void, Void, Void> {

        String nameSound;

        PlaySound(String nameSound) {
            this.nameSound = nameSound;
        }

        @Override
        protected Void doInBackground(Void... params) {

            playSong(nameSound);
            return null;
        }

    }

    /**
     * Loads "alert/" plus the name from the assets. mp.reset lets a new sound interrupt the one
     * playing, the descriptor is closed once the data source holds it, and prepare runs
     * synchronously on the calling background thread. Errors are printed and playback skipped.
     */
    public void playSong(String nameSong)
    {
        try
        {
            mp.reset();
            AssetFileDescriptor descriptor = getContext().getAssets().openFd("alert/" + nameSong);
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mp.prepare();
            mp.start();
        }

        catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void set_text_speech_and_flash(long second, String identy)
    {
        if (text_speech)
        {
            text_speech = false;

            try
            {
                speak_tts(identy);

            } catch (Exception e)
            {
                e.printStackTrace();
            }
            set_screen_flash(identy);
        }
    }

    /**
     * Flashes the background with the phase color for the active tab; tab 0 takes its color from
     * get_my_current_Constant, the others from their progress colors.
     */
    private void set_screen_flash(String identy)
    {
        if (Constant.screenflash == 1)
        {
            if (Constant.current_tab == 0)
                screen_flash(get_color.get_my_current_Constant(identy));

            if (Constant.current_tab == 1)
                screen_flash(get_color.get_my_current_progress_Rounds_new(identy));

            if (Constant.current_tab == 2)
                screen_flash(get_color.get_my_current_progress_StopWatch_new(identy));
        }
    }

    /**
     * Runs the ducking loops and the delayed ad check that setView starts; setView and onDestroy
     * remove them.
     */
    private final Handler view_handler = new Handler();

    /**
     * The runnable reposts itself every second on view_handler, until setView or onDestroy
     * removes it.
     */
    public void isTTSSpeaking()
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                if(tts!=null)
                {
                    if (!tts.isSpeaking() && !mp.isPlaying())
                        abandonAudioMedia();
                }

                view_handler.postDelayed(this, 1000);
            }
        };
        view_handler.postDelayed(r, 1000);
    }

    /**
     * Same check as isTTSSpeaking but also runs when the speech engine is null, so focus is
     * released after sounds alone.
     */
    public void isPlayerplay()
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                if (!mp.isPlaying() && (tts == null || !tts.isSpeaking()))
                    abandonAudioMedia();

                view_handler.postDelayed(this, 1000);
            }
        };
        view_handler.postDelayed(r, 1000);
    }

    /**
     * Speaks the text in info, which currentProcessProgress sets to the phase name just before
     * this tick's progress step.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speak_tts(String identy) {
        if (Constant.TTS == 1) {

            if(Constant.ducking==1)
                duckAudioMedia();

            if (tts != null)
            {
                new SpeakAsync(info.getText().toString()).execute();
            }
            text_speech = false;
        }
    }

    /**
     * Sends the text to the engine off the main thread; QUEUE_FLUSH drops anything still queued.
     */
    public class SpeakAsync extends AsyncTask<Void, Void, Void>
    {
        String text;

        SpeakAsync(String text)
        {
            this.text=text;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            final HashMap<String, String> map = new HashMap<>();
            // An utterance id is needed for the UtteranceProgressListener set in setView to be
            // called.
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
            tts.speak(text,TextToSpeech.QUEUE_FLUSH,map);
            return null;
        }
    }

    /**
     * Posts eight messages 100 ms apart that alternate between the phase color and transparent:
     * four flashes, ending transparent at 700 ms.
     */
    public void screen_flash(final int phase_color)
    {
        Handler blinkHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {

                switch (msg.what)
                {
                    case 0:

                        bg_style.setBackgroundColor(phase_color);


                        break;
                    case 1:

                        bg_style.setBackgroundColor(Color.TRANSPARENT);

                        break;
                }
                super.handleMessage(msg);

            }
        };
        for (int i = 0; i < 8; i++) {
            Message msg = new Message();
            if (i % 2 == 0) {
                msg.what = 0;

            } else

                msg.what = 1;

            blinkHandler.sendMessageDelayed(msg, i * 100);

        }

    }

    /**
     * Runs on a new thread: opens the camera if needed, toggles the torch six times with delay
     * between, then stops and releases the camera.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void flash_light()
    {
        Thread t = new Thread()
        {
            public void run()
            {
                // One run at a time: a phase and the total counter can finish together.
                synchronized (TabataRoundsStopWatch_Fragment.class)
                {
                    try
                    {
                        if (mCamera == null)
                        {
                            mCamera = Camera.open();
                            try {
                                mCamera.setPreviewDisplay(null);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mCamera.startPreview();
                        }

                        // Six toggles bring on back to its starting value, so every run gives the
                        // same three torch pulses.
                        for (int i = 0; i < 6; i++)
                        {
                            toggleFlashLight();
                            sleep(delay);
                        }

                        if (mCamera != null)
                        {
                            mCamera.stopPreview();
                            mCamera.release();
                            mCamera = null;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed toggle still lets the camera go.
                        if (mCamera != null)
                        {
                            mCamera.release();
                            mCamera = null;
                        }
                    }
                }
            }
        };
        t.start();
    }

    public void turnOn()
    {
        if (mCamera != null)
        {
            mParams = mCamera.getParameters();
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(mParams);
            on = true;
        }
    }

    /**
     * The parameters are written only when the torch is lit, but on is cleared in either case.
     */
    public void turnOff()
    {
        if (mCamera != null)
        {
            mParams = mCamera.getParameters();
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(mParams.getFlashMode()))
            {
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParams);
            }
        }
        on = false;
    }

    public void toggleFlashLight()
    {
        if (!on)
            turnOn();
        else
            turnOff();
    }

    /**
     * Shows the status and navigation bars again for portrait.
     */
    private void showSystemUI()
    {
        View contentView = getActivity().getWindow().getDecorView();
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

    }

    /**
     * Landscape goes full screen; the sticky immersive flag lets the bars reappear briefly on a
     * swipe and hide again.
     */
    public void hide_SystemUI()
    {
        View contentView = getActivity().getWindow().getDecorView();
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Confirmation dialog for a reset: OK runs force_reset_timer, Cancel only closes it.
     */
    public void do_reset()
    {

        final Dialog d = new Dialog(getContext(), R.style.ActivityDialog);


        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        d.setContentView(R.layout.dialog_exit_body);

        // The dialog cannot be dismissed by touch or back, so a choice must be made.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);

        TextView footer;
        footer = (TextView) d.findViewById(R.id.footer_txt);
        RelativeLayout layout;
        layout = (RelativeLayout) d.findViewById(R.id.bg_reset);

        footer.setTypeface(typeface_demi);

        Button btn_ok = (Button) d.findViewById(R.id.ok_exit);
        btn_ok.setTypeface(typeface_demi);
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                d.dismiss();

                force_reset_timer();

            }
        });

        Button btn_cancel = (Button) d.findViewById(R.id.cancel_exit);
        btn_cancel.setTypeface(typeface_demi);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                d.dismiss();
            }

        });

        d.show();
    }

    /**
     * For phase ticks it updates the time, label, colors, progress, cues, remaining counts and
     * up-next texts, and records the phase and tick value for pause and rotation. Total ticks only
     * update the total time. Any exception is swallowed.
     */
    public void currentProcessProgress(long second, String identy)
    {
        try
        {
            if (!identy.equals("Total"))
            {

                if (Constant.current_tab != 2)
                {
                    String hms = time_format.get_format(second);
                    count.setText("" + hms);

                } else
                {

                    if (identy.equals("Prepare"))
                    {
                        String hms = time_format.get_format(second);
                        count.setText("" + hms);

                    } else
                    {
                        // Stopwatch time counts up: with a 60 cap, tick 45 of the first Work shows
                        // 15; after that Work the base becomes 120, so tick 60 shows 60.
                        String hms = time_format.get_format(stopwatch_total_tim - second);
                        count.setText("" + hms);

                    }
                }

                info.setText("" + get_my_String_info(identy));

                // Recolors every view once per phase; processFinished arms the flag for the next
                // phase.
                if(set_text_color)
                {
                    if(Constant.current_tab==0)
                    {
                        get_color.setColorForViewTabata(orientation,false,identy,round,rest,count_round,cycle,count_cycle,
                                info,count,total_timer,t1,start_info,info_count4,preview_timer,big_timer,
                                background_reset, Menu,Intervals,start,future_timer,centerPanel,up_next,
                                next_txt, topPanel_l,layout_done,work_done,info_count4_land);
                    }
                    if(Constant.current_tab==1)
                    {
                        get_color.setColorForViewRounds(orientation,false,identy,round,rest,count_round,cycle,count_cycle,
                                info,count,total_timer,t1,start_info,info_count4,preview_timer,big_timer,
                                background_reset, Menu,Intervals,start,future_timer,centerPanel,up_next,
                                next_txt, topPanel_l,layout_done,work_done,info_count4_land);
                    }
                    if(Constant.current_tab==2)
                    {
                        get_color.setColorForViewStopWatch(orientation,false,identy,round,rest,count_round,cycle,count_cycle,
                                info,count,total_timer,t1,start_info,info_count4,preview_timer,big_timer,
                                background_reset, Menu,Intervals,start,future_timer,centerPanel,up_next,
                                next_txt, topPanel_l,layout_done,work_done,info_count4_land);
                    }
                    set_text_color = false;
                }


                // Runs after info is set, so the speech at the start of the phase reads the new
                // phase name.
                set_progress_Pr_Wk_Rs_RBC(second, identy);

                cycle_txt.setText((cycle - count_cycle) + "");
                round_txt.setText((round - count_round) + "");

                // Keeps the phase and time that pause, resume and the rotation rebuild read.
                identificator = identy;
                curent_millis = second;


                // The up-next texts are written on the first tick of each phase and after each
                // rebuild.
                if(previewSettings)
                {
                    set_preview_timer(identy);
                    previewSettings = false;

                }
            } else
            {
                // Stored so a resumed run restarts the total counter from here.
                curent_millis_total = second;
                String hms = time_format.get_format(curent_millis_total);
                total_timer.setText(hms);

            }
        } catch (Exception e)
        {

        }
    }


    boolean set_text_color = true;
    /**
     * Set by processFinished and each rebuild; cleared after set_preview_timer runs on the next
     * phase tick.
     */
    boolean previewSettings = true;

    /**
     * Cap-based offset from which the stopwatch display subtracts the current tick to show elapsed
     * time.
     */
    long stopwatch_total_tim = 0;

    /**
     * Chains the next phase: after Prepare comes Work; after Work comes Rest, another Work, the
     * cycle rest or the end; after Rest or RBC comes Work. It then updates the counts and fires
     * the flashlight and slide. It also runs for the total counter's "Total", where only the
     * common steps apply. Exceptions are swallowed.
     */
    public void processFinished(String indetity)
    {
        try {
            // Arms every per-phase one-shot flag for the phase about to start.
            vibro = true;
            text_speech = true;
            set_progress_res = true;
            set_text_color = true;
            previewSettings = true;


            // The base grows by one cap per finished Work, so the shown stopwatch time keeps
            // counting across Works.
            if (indetity.equals("Work") && Constant.current_tab == 2) {
                stopwatch_total_tim += work;

            }
            // A fresh run starts the base at one cap, whatever an earlier run had added.
            if (indetity.equals("Prepare") && Constant.current_tab == 2) {
                stopwatch_total_tim = work;

            }

            if (indetity.equals("Prepare")) {
                setCounter(work, "Work");
            }

            // Trace with round 2, cycle 2 and rest set: Work ends with count_round 0, so Rest runs
            // and count_round becomes 1; after the next Work, count_round resets and the first
            // cycle ends with RBC; the second cycle ends the workout.
            if (indetity.equals("Work")) {
                if (count_round < round - 1) {
                    if (rest > 0) {
                        setCounter(rest, "Rest");

                    } else {
                        setCounter(work, "Work");
                    }
                    count_round++;

                } else {
                    count_round = 0;

                    if (count_cycle < cycle - 1) {
                        count_cycle++;
                        setCounter(rest_between_cycle, "RBC");

                    } else {
                        // Last Work of the last cycle: the run ends, optionally spoken, and the
                        // screen returns to START.
                        count_cycle = 0;
                        bt_start_resume = "START";
                        start.setImageResource(orientation.equals("portrait")?get_color.getPlayColor(indetity):R.drawable.play_selector_landscape);
                        start_info.setText(R.string.start);
                        reset_active = true;

                        if (Constant.TTS == 1)
                        {
                            try {
                                new SpeakAsync(getContext().getResources().getString(R.string.workout_done)).execute();
                            } catch (Exception e) {

                            }
                        }

                        resetUserInterface();
                    }
                }
            }

            if (indetity.equals("Rest"))
            {
                // Work increments count_round only while it is below round minus 1, so here it is
                // always below round and Work follows.
                if (count_round < round)
                    setCounter(work, "Work");
            }

            if (indetity.equals("RBC"))
            {
                setCounter(work, "Work");
            }

            // The stopwatch grows round on every finish, so count_round stays below round minus 1
            // and Work repeats without an end. Example: round 2 and count_round 0 give Work, then
            // count_round 1 and round 3.
            if (Constant.current_tab == 2)
            {
                round = round + 1;
            }

            cycle_txt.setText((cycle - count_cycle) + "");
            round_txt.setText((round - count_round) + "");

            layout_done.setVisibility(View.GONE);

            // Runs after the next counter is started, with the finished phase's name.
            calculate_round(indetity);

            if (Constant.flashlight == 1)
                flash_light();


            // Slides the center panel in to mark the new phase, except on the stopwatch tab.
            if(Constant.current_tab!=2)
            {
                slideToTop(centerPanel_animation, 200);
            }
        } catch (Exception e) {

        }
    }

    Typeface typeface_demi, typeface_mediu, typeface_regular;

    private LinearLayout centerPanel_animation;
    private LinearLayout future_timer;
    private RelativeLayout up_next;
    private AutoResizeTextView next_txt;
    private RelativeLayout topPanel_l, layout_done;
    private AutoResizeTextView work_done;

    /**
     * Texts captured at pause and shown again by micro_resetInterface after a rebuild; empty until
     * the first pause.
     */
    String pause_info_count = "";
    String pause_count = "";
    String pause_rest_txt = "";
    String pause_timer_preview = "";
    String pause_total_timer = "";
    /**
     * Set in setView and used for requesting and abandoning audio focus.
     */
    AudioManager audioManager;
    private AutoResizeTextView info_count4_land;
}
