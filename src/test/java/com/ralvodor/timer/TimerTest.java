/*
 * Robolectric tests that run the tabata, rounds and stopwatch timers through the clock and check
 * their output against fixed timelines. The checks cover phase names, counters, previews, colours
 * and progress, plus sound, speech, vibration, audio focus and torch signals. Setup creates the
 * database and logs Alert1.wav and Beep.wav by name whenever a player opens them; players report a
 * 100 ms length. open launches the main activity and returns the shown screen, then play moves the
 * paused clock in 20 ms steps so every tick runs. Torch checks sleep and poll in wall-clock time,
 * not on the Robolectric clock.
 */
package com.ralvodor.timer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.natasa.progressviews.CircleProgressBar;
import com.ralvodor.timer.DataBase.DataBase;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_and_Save_Rounds_timer;
import com.ralvodor.timer.model.Get_and_Save_Stopwatch;
import com.ralvodor.timer.model.Get_and_Save_Tabata_timer;
import com.ralvodor.timer.model.Get_and_save_setings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * Timeline for one-second prepare, work, rest and rest between cycles, two rounds and two
     * cycles: name, round/cycle, next-phase preview, then big>future colour. Eight phases give the
     * 00:08 total; rounds count down within a cycle, the last work has no preview, and the ninth
     * entry is the reset back to prepare.
     */
    private static final List<String> WITH_REST = Arrays.asList(
            "Prepare 2/2 Work:00:01 prepare>work", "Work 2/2 Rest:00:01 work>rest", "Rest 1/2 Work:00:01 rest>work",
            "Work 1/2 Rest between cycles:00:01 work>cycles", "Rest between cycles 2/1 Work:00:01 cycles>work",
            "Work 2/1 Rest:00:01 work>rest", "Rest 1/1 Work:00:01 rest>work", "Work 1/1  work>work",
            "Prepare 2/2 Work:00:01 prepare>work");

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Names of assets the players opened, in order; assets other than the two mapped in setUp
     * appear as null.
     */
    private final List<String> played = new ArrayList<>();
    /**
     * Set by open and used by rotate and the teardown checks, so those only work after open has
     * run.
     */
    private ActivityController<Main2Activity> controller;

    @Before
    public void setUp() throws Exception {
        // Layout requests would otherwise move the clock on by a frame each.
        ShadowChoreographer.setPaused(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Start offsets identify the sound files, because the transform below sees only a
        // descriptor and an offset; try-with-resources closes each descriptor once read.
        Map<Long, String> sounds = new HashMap<>();
        for (String name : new String[]{"Alert1.wav", "Beep.wav"}) {
            try (AssetFileDescriptor fd = context.getAssets().openFd("alert/" + name)) {
                sounds.put(fd.getStartOffset(), name);
            }
        }
        // Each time a player gets an asset, its name is logged and the data source becomes "alert"
        // plus the offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            played.add(sounds.get(offset));
            return "alert" + offset;
        });
        // Players report a 100 ms duration and no preparation delay, so each sound finishes soon
        // after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Makes sure the database exists before the helpers below write timer rows into it.
        new DataBase(context).createDataBase();
    }

    private void tabata(long prepare, long work, long rest, int rounds, int cycles, long betweenCycles) {
        // Overwrites row 1 of the tabata table, times in milliseconds; a rest of 0 drops the rest
        // phases, as phasesWithoutRest shows.
        new Get_and_Save_Tabata_timer().update_timers_tabata_in_table(context, 1, prepare, work, rest, rounds, cycles, betweenCycles);
    }

    private Fragment open(int menuButton) {
        // Launches a fresh main activity, picks the given menu button's screen and lets 100 ms
        // pass before returning the shown fragment.
        controller = Screens.launch();
        Screens.menu(controller.get(), menuButton);
        Screens.advance(100);
        return Screens.screen(controller.get());
    }

    /** Runs the clock in 20 ms steps, so that every countdown tick falls due. */
    private static void play(long millis) {
        // The loop takes ceil(millis / 20) steps, so 700 ms is 35 steps and a length that is not a
        // multiple of 20 is rounded up.
        for (long t = 0; t < millis; t += 20) {
            Screens.advance(20);
        }
    }

    private static String text(Fragment screen, int id) {
        return text(screen.getView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(Fragment screen, int id) {
        Screens.view(screen, id).performClick();
        Screens.idle();
    }

    private String colour(View root, int id) {
        // The cast needs a plain ColorDrawable background. A colour matching none of the five
        // resources comes back as hex, so a mismatch shows the raw value.
        int colour = ((ColorDrawable) root.findViewById(id).getBackground()).getColor();
        for (String name : new String[]{"work", "prepare", "rest", "rounds", "cycles"}) {
            if (colour == ContextCompat.getColor(context, context.getResources().getIdentifier(name, "color", context.getPackageName()))) {
                return name;
            }
        }
        return Integer.toHexString(colour);
    }

    /** Starts a workout of one-second phases and describes each phase 0.7 s into it. */
    private List<String> phases(View root, int count) {
        root.findViewById(R.id.start).performClick();
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The first sample is 0.7 s after start and each later one a whole second on, so every
            // sample sits 0.7 s into a one-second phase.
            play(i == 0 ? 700 : 1000);
            float progress = ((CircleProgressBar) root.findViewById(R.id.circle_progress)).getProgress();
            // Mid-phase progress must lie between 600 and 750, in line with 0.7 s of a one-second
            // phase; the final sample, taken after the workout ended, must be 0.
            assertTrue(progress + " at " + i, i == count - 1 ? progress == 0 : progress > 600 && progress < 750);
            seen.add(text(root, R.id.info_timer) + " " + text(root, R.id.round) + "/" + text(root, R.id.cycle) + " "
                    + text(root, R.id.info_count4) + text(root, R.id.count4) + " " + colour(root, R.id.big_timer) + ">" + colour(root, R.id.future_timer));
        }
        return seen;
    }

    @Test
    public void tabataPausesResumesConfirmsResetAndResetsWhenDone() {
        // 2 s prepare, work and rest, two rounds and one cycle: 2+2+2+2 gives the 00:08 total.
        tabata(2000, 2000, 2000, 2, 1, 0);
        Fragment tabata = open(R.id.b1);
        assertEquals("00:08", text(tabata, R.id.total_timer));
        // With nothing started, reset acts at once and shows no confirm dialog.
        tap(tabata, R.id.reset);
        assertNull(Screens.dialog());

        tap(tabata, R.id.start);
        // At 2.9 s work has run 0.9 s; the 1.1 s left shows as 00:01 because whole seconds are cut
        // down, and 5.1 s left in total shows as 00:05.
        play(2900);
        assertEquals("Pause", text(tabata, R.id.start_info));
        assertEquals("Work 00:01 00:05", text(tabata, R.id.info_timer) + " " + text(tabata, R.id.textView) + " " + text(tabata, R.id.total_timer));
        tap(tabata, R.id.start);
        play(5000);
        assertEquals("Resume", text(tabata, R.id.start_info));
        assertEquals("Work 00:01 00:05", text(tabata, R.id.info_timer) + " " + text(tabata, R.id.textView) + " " + text(tabata, R.id.total_timer));
        // While paused, reset asks first; cancelling keeps the paused state, which the next tap
        // resumes.
        tap(tabata, R.id.reset);
        assertTrue(Screens.dialog().isShowing());
        Screens.clickInDialog(R.id.cancel_exit);

        tap(tabata, R.id.start);
        // After resuming, 0.8 s brings work to 1.7 s, still Work; 0.4 s more passes 2 s into rest,
        // whose 1.9 s left shows as 00:01.
        play(800);
        assertEquals("Work", text(tabata, R.id.info_timer));
        play(400);
        assertEquals("Rest 00:01", text(tabata, R.id.info_timer) + " " + text(tabata, R.id.textView));
        // 4.5 s covers the last rest and work; the finished workout returns to prepare with the
        // full 00:08 and Start.
        play(4500);
        assertEquals("Prepare 00:02 00:08 Start", text(tabata, R.id.info_timer) + " " + text(tabata, R.id.textView)
                + " " + text(tabata, R.id.total_timer) + " " + text(tabata, R.id.start_info));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Workout done", speech.getLastSpokenText());

        tap(tabata, R.id.start);
        play(500);
        // Reset during a run asks; confirming with ok returns to prepare straight away.
        tap(tabata, R.id.reset);
        Screens.clickInDialog(R.id.ok_exit);
        play(200);
        assertEquals("Prepare 00:02 Start", text(tabata, R.id.info_timer) + " " + text(tabata, R.id.textView) + " " + text(tabata, R.id.start_info));
    }

    @Test
    public void roundsRunsOneCycleOfRoundsAndRests() {
        // 1 s prepare, 2 s work, 1 s rest and 2 rounds: 1+2+1+2 gives the 00:06 total, and the
        // cycle counter stays hidden.
        new Get_and_Save_Rounds_timer().update_my_timer_rounds_in_table(context, 1, 1000, 2000, 1000, 2);
        Fragment rounds = open(R.id.b2);
        assertEquals("Rounds 00:06", text(rounds, R.id.t1) + " " + text(rounds, R.id.total_timer));
        assertEquals(View.GONE, Screens.view(rounds, R.id.cycle).getVisibility());

        tap(rounds, R.id.start);
        String[] expected = {"Prepare 2", "Work 2 Rest:", "Rest 1 Work:", "Work 1 ", "Prepare 2 Work:"};
        // Cumulative samples at 0.5, 2.0, 3.5, 4.5 and 6.5 s fall in prepare, first work, rest,
        // second work and the prepare after the 6 s end; startsWith allows the preview time that
        // follows.
        long[] at = {500, 1500, 1500, 1000, 2000};
        for (int i = 0; i < at.length; i++) {
            play(at[i]);
            assertTrue(i + "", (text(rounds, R.id.info_timer) + " " + text(rounds, R.id.round) + " " + text(rounds, R.id.info_count4)).startsWith(expected[i]));
        }
        assertEquals("Start", text(rounds, R.id.start_info));
    }

    @Test
    public void stopwatchCountsPrepareDownThenCountsUpUntilPaused() {
        new Get_and_Save_Stopwatch().update_my_stopwatch_in_table(context, 1, 2000, 2000);
        Fragment stopwatch = open(R.id.b3);
        assertEquals("Stopwatch", text(stopwatch, R.id.t1));

        tap(stopwatch, R.id.start);
        // Prepare counts down: 0.5 s into 2 s leaves 1.5 s, shown as 00:01.
        play(500);
        assertEquals("Prepare 00:01", text(stopwatch, R.id.info_timer) + " " + text(stopwatch, R.id.textView));
        // At 3.5 s the count-up has run 1.5 s since prepare ended, shown as 00:01; at 5.5 s its
        // 3.5 s shows as 00:03.
        play(3000);
        assertEquals("Time cap 00:01", text(stopwatch, R.id.info_timer) + " " + text(stopwatch, R.id.textView));
        play(2000);
        assertEquals("Time cap 00:03", text(stopwatch, R.id.info_timer) + " " + text(stopwatch, R.id.textView));
        // Pausing freezes the count: 3 s later it still reads 00:03 and the button reads Resume.
        tap(stopwatch, R.id.start);
        play(3000);
        assertEquals("Time cap 00:03 Resume", text(stopwatch, R.id.info_timer) + " " + text(stopwatch, R.id.textView) + " " + text(stopwatch, R.id.start_info));
    }

    @Test
    public void signalsFollowTheirSettings() throws Exception {
        tabata(2000, 2000, 2000, 2, 1, 0);
        new Get_and_save_setings().save_my_flash_light(context, 1);
        new Get_and_save_setings().save_my_screenflash(context, 1);
        Camera camera = Camera.open();
        // As on a device that reports no flash mode.
        camera.getParameters().remove("flash-mode");
        TabataRoundsStopWatch_Fragment tabata = (TabataRoundsStopWatch_Fragment) open(R.id.b1);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        ShadowAudioManager audio = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        View background = Screens.view(tabata, R.id.relativeLayout12);

        tap(tabata, R.id.start);
        play(40);
        // 40 ms after start, the screen flash paints the background in the prepare colour held in
        // Constant, and audio focus is requested with ducking allowed.
        assertEquals(Constant.tabata_prepare_pr, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, audio.getLastAudioFocusRequest().durationHint);
        // By 2.2 s prepare has ended, so its speech, both sounds and a 200 ms vibration have
        // fired, and the torch has blinked.
        play(2200);
        assertTrue(speech.getSpokenTextList().containsAll(Arrays.asList("Prepare", "1", "Work")));
        assertTrue(played.containsAll(Arrays.asList("Beep.wav", "Alert1.wav")));
        assertEquals(200, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        awaitBlinkAndRelease(camera, () -> tabata.mCamera != null);

        // Every signal is switched off through Constant mid-workout; recorders are reset and the
        // speech count and focus request kept, so the next phase change must add nothing to any of
        // them.
        Constant.sound = Constant.TTS = Constant.vibration = Constant.screenflash = Constant.flashlight = Constant.ducking = 0;
        camera.getParameters().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        ShadowVibrator.reset();
        played.clear();
        int spoken = speech.getSpokenTextList().size();
        Object focus = audio.getLastAudioFocusRequest();
        // Steps until the fragment's identificator reads Rest, the first phase change under the
        // new settings.
        while (!"Rest".equals(tabata.identificator)) {
            Screens.advance(20);
        }
        play(40);
        // Background colour 0 means no screen flash, and the focus request is still the same
        // object, so no new one was made.
        assertEquals(0, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(spoken, speech.getSpokenTextList().size());
        assertTrue(played.isEmpty());
        assertEquals(0, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertSame(focus, audio.getLastAudioFocusRequest());
        // The torch is read after 300 ms of real time, since its blinks do not follow the
        // Robolectric clock.
        Thread.sleep(300);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void rotationSwapsLayoutsKeepsThePausedTimerAndLocksPortraitWhenOff() throws Exception {
        tabata(2000, 2000, 2000, 2, 1, 0);
        Fragment tabata = open(R.id.b1);
        tap(tabata, R.id.start);
        // 2.5 s runs 0.5 s into work before the pause; the text, circle progress, speech engine
        // and player are kept for comparison after rotating.
        play(2500);
        tap(tabata, R.id.start);
        String paused = text(tabata, R.id.info_timer) + " " + text(tabata, R.id.textView) + " " + text(tabata, R.id.total_timer);
        float progress = ((CircleProgressBar) Screens.view(tabata, R.id.circle_progress)).getProgress();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        MediaPlayer player = ((TabataRoundsStopWatch_Fragment) tabata).mp;

        // Landscape builds a new view: the old engine is shut down and the old player released,
        // the circle gives way to a striped bar with the same whole progress, and the paused texts
        // and Resume carry over.
        rotate("+land");
        assertTrue(shadowOf(speech).isShutdown());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(Screens.view(tabata, R.id.circle_progress));
        BootstrapProgressBar striped = (BootstrapProgressBar) Screens.view(tabata, R.id.stripedProgress);
        assertEquals((int) progress, striped.getProgress());
        assertEquals("Tabata", text(tabata, R.id.t1));
        assertEquals(paused, text(tabata, R.id.info_timer) + " " + text(tabata, R.id.textView) + " " + text(tabata, R.id.total_timer));
        assertEquals("Resume", text(tabata, R.id.start_info));
        tap(tabata, R.id.start);
        play(1000);
        // After a second of running, the bar is more than 400 past the saved progress, and the
        // value it paints has caught up with the value set.
        assertTrue(striped.getProgress() > progress + 400);
        assertEquals(striped.getProgress(), painted(striped));

        rotate("+port");
        // The stopwatch, reached after rotating back, keeps its title and runs in landscape too.
        Screens.menu(controller.get(), R.id.b3);
        Screens.advance(100);
        Fragment stopwatch = Screens.screen(controller.get());
        rotate("+land");
        assertEquals("Stopwatch", text(stopwatch, R.id.t1));
        tap(stopwatch, R.id.start);
        play(3000);
        BootstrapProgressBar stopwatchBar = (BootstrapProgressBar) Screens.view(stopwatch, R.id.stripedProgress);
        assertTrue(stopwatchBar.getProgress() > 0);
        assertEquals(stopwatchBar.getProgress(), painted(stopwatchBar));

        // With rotation off in Constant, a landscape change keeps the portrait layout with its
        // circle, and the activity requests sensor portrait.
        Constant.rotation = 0;
        rotate("+land");
        assertNotNull(Screens.view(stopwatch, R.id.circle_progress));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, controller.get().getRequestedOrientation());

        controller.pause().stop().destroy();
        assertNoLoopAbandonsFocus();
    }

    /** Waits until the torch was left on by the blinks and the camera is released. */
    private static void awaitBlinkAndRelease(Camera camera, BooleanSupplier held) throws InterruptedException {
        // The loop ends only when held reports the camera freed and the flash mode reads torch;
        // each pass sleeps 50 ms of real time and fails after 5 s.
        for (long end = System.currentTimeMillis() + 5000; held.getAsBoolean() || !"torch".equals(camera.getParameters().getFlashMode()); ) {
            assertTrue("torch blinks", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Once the last sound or speech has had time to end, nothing gives audio focus back again. */
    private void assertNoLoopAbandonsFocus() {
        // Two seconds let the 100 ms sounds and speech finish; a fresh listener is then abandoned
        // and three more seconds pass. Any later abandonAudioFocus call would replace it as the
        // last abandoned listener.
        play(2000);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener other = change -> { };
        audio.abandonAudioFocus(other);
        play(3000);
        assertSame(other, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    /** The progress the bar paints, which may lag behind the progress set while it animates. */
    private static int painted(BootstrapProgressBar bar) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the library class has no field of this
        // name.
        Field drawn = BootstrapProgressBar.class.getDeclaredField("drawnProgress");
        drawn.setAccessible(true);
        return drawn.getInt(bar);
    }

    private void rotate(String qualifiers) {
        // A qualifier such as "+land" changes only that part of the configuration;
        // configurationChange hands it to the activity, and idle runs what that posted.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
        Screens.idle();
    }

    @Test
    public void countdownComesOnlyInAPhasesLastThreeSeconds() {
        // With a 64 s prepare, at 59.5 s only "Prepare" has been spoken and no beep has played; by
        // 63.5 s "3", "2", "1" and three beeps have come, so the countdown starts with three
        // seconds left.
        tabata(64000, 2000, 2000, 2, 1, 0);
        Fragment tabata = open(R.id.b1);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tap(tabata, R.id.start);
        play(59500);
        assertEquals(Arrays.asList("Prepare"), speech.getSpokenTextList());
        assertFalse(played.contains("Beep.wav"));
        play(4000);
        assertEquals(Arrays.asList("Prepare", "3", "2", "1"), speech.getSpokenTextList());
        assertEquals(3, Collections.frequency(played, "Beep.wav"));
    }

    @Test
    public void tabActivityNewRunsItsPhasesOnItsOwn() throws Exception {
        tabata(1000, 1000, 1000, 2, 2, 1000);
        // The main activity is opened first, which sets controller for the destroy and focus check
        // further down; TabActivity_new then runs on its own.
        open(R.id.b1);
        ActivityController<TabActivity_new> activity = Robolectric.buildActivity(TabActivity_new.class).setup();
        Screens.idle();
        List<String> expected = new ArrayList<>(WITH_REST);
        // Only the last work differs from the fragment timeline: TabActivity_new still previews
        // Work there.
        expected.set(7, "Work 1/1 Work:00:01 work>work");
        assertEquals(expected, phases(activity.get().getWindow().getDecorView(), 9));
        RuntimeEnvironment.setQualifiers("+land");
        activity.configurationChange();
        View root = activity.get().getWindow().getDecorView();
        // After rotating, the landscape layout_done view shows the prepare colour.
        assertEquals("prepare", colour(root, R.id.layout_done));

        root.findViewById(R.id.start).performClick();
        play(500);
        // Paused 0.5 s in; across two configuration changes the button must keep Resume, and
        // landscape must show the preview label and time.
        root.findViewById(R.id.start).performClick();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        MediaPlayer player = activity.get().mp;
        RuntimeEnvironment.setQualifiers("+port");
        activity.configurationChange();
        assertEquals("Resume", text(root, R.id.start_info));
        RuntimeEnvironment.setQualifiers("+land");
        activity.configurationChange();
        assertEquals("Resume Work:00:01", text(root, R.id.start_info) + " " + text(root, R.id.info_count4) + text(root, R.id.count4));
        assertTrue(root.findViewById(R.id.info_count4).isShown() && root.findViewById(R.id.count4).isShown());
        // The engine and player taken before the changes are shut down and released.
        assertTrue(shadowOf(speech).isShutdown());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        controller.pause().stop().destroy();
        assertNoLoopAbandonsFocus();

        TabActivity_new torch = activity.get();
        Camera camera = Camera.open();
        camera.getParameters().remove("flash-mode");
        // flash_light is called directly on a camera with no flash mode, and the torch must still
        // blink and release it.
        torch.flash_light();
        awaitBlinkAndRelease(camera, () -> torch.mCamera != null);

        // Stopwatch row with a first value of 0, built with Constant.current_tab at 2; its timer
        // text reads 00:01 after 1.5 s.
        new Get_and_Save_Stopwatch().update_my_stopwatch_in_table(context, 1, 0, 2000);
        Constant.current_tab = 2;
        View stopwatch = Robolectric.buildActivity(TabActivity_new.class).setup().get().getWindow().getDecorView();
        stopwatch.findViewById(R.id.start).performClick();
        play(1500);
        assertEquals("00:01", text(stopwatch, R.id.textView));
    }

    @Test
    public void phasesRestBetweenCyclesTotalProgressAndPreview() {
        tabata(1000, 1000, 1000, 2, 2, 1000);
        Fragment tabata = open(R.id.b1);
        assertEquals("00:08", text(tabata, R.id.total_timer));
        assertEquals(WITH_REST, phases(tabata.getView(), 9));
    }

    @Test
    public void phasesWithoutRest() {
        tabata(1000, 1000, 0, 2, 2, 1000);
        Fragment tabata = open(R.id.b1);
        // With rest set to 0 both rests drop out: prepare, four works and one rest between cycles
        // make 6 s, and a work followed by work shows no preview.
        assertEquals("00:06", text(tabata, R.id.total_timer));
        assertEquals(Arrays.asList("Prepare 2/2 Work:00:01 prepare>work", "Work 2/2  work>work",
                "Work 1/2 Rest between cycles:00:01 work>cycles", "Rest between cycles 2/1 Work:00:01 cycles>work",
                "Work 2/1  work>work", "Work 1/1  work>work", "Prepare 2/2 Work:00:01 prepare>work"), phases(tabata.getView(), 7));
    }
}
