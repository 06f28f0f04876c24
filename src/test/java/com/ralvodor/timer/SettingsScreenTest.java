/*
 * Robolectric tests that work the settings screen opened from the main activity through its
 * switches, dialogs and volume bar. Each test then checks what was stored, or how a restart or a
 * later timer run reads it back. The @Before hook logs every media player data source into played,
 * keyed by the asset's start offset, and runs AsyncTasks inline, so sound checks need no waiting.
 * Screens helpers launch, navigate, look up views and dialogs and move the clock.
 * runTimerThroughPrepare and sound tie the stored settings to what the timer then plays or
 * vibrates.
 */
package com.ralvodor.timer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_and_save_setings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Data sources handed to any media player since setup, in order; tests compare them with
     * sound(...) values, which come from the same offset transform.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void recordSounds() {
        // A file descriptor becomes a data source named by its start offset alone, so two players
        // opened on the same asset compare equal and sound() can rebuild the key without a player.
        DataSource.setFileDescriptorTransform((fd, offset) -> "" + offset);
        // The provider is asked each time a player sets a data source, which makes it the
        // recording point; the default MediaInfo lets preparation succeed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        // AsyncTask work runs on the calling thread when executed, so background work started by
        // settings or the timer is done before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void settingsAreSavedAndReadBackAfterARestart() {
        Main2Activity activity = Screens.launch().get();
        Fragment settings = Screens.menu(activity, R.id.b5);
        // The settings screen's speech engine is told that initialisation succeeded; toasts are
        // then cleared so only those raised by the clicks below are seen.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowToast.reset();
        // Clicking these six switches from their starting states yields the stored row checked
        // further down, where only screen flash ends up on.
        for (int id : new int[]{R.id.sounds_switch, R.id.vibration_2, R.id.screen_flash2, R.id.ducking2, R.id.rotation2, R.id.tts_switch}) {
            Screens.view(settings, id).performClick();
        }
        assertEquals("You don’t have installed any speech voice data in your mobile.", ShadowToast.getTextOfLatestToast());
        // No camera-flash feature is declared yet, so the flashlight switch opens a dialog; the
        // same click after the feature is set stores flash_light 1 instead.
        Screens.view(settings, R.id.flight_s2).performClick();
        assertTrue(Screens.dialog().isShowing());
        // With sounds off, the alert sound row is disabled and its label takes the
        // interval_color_text_jos colour.
        assertFalse(Screens.view(settings, R.id.alert_sound).isEnabled());
        assertEquals(activity.getResources().getColor(R.color.interval_color_text_jos),
                ((TextView) Screens.view(settings, R.id.alert_sound1)).getCurrentTextColor());
        ((SeekBar) Screens.view(settings, R.id.s_volume)).setProgress(4);
        // The volume bar writes its progress straight into the music stream: progress 4 gives
        // stream volume 4.
        assertEquals(4, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        Get_and_save_setings saved = new Get_and_save_setings().get_data_for_setings(activity);
        // Stored values in the order sound, vibration, flash light, screen flash, ducking,
        // rotation, speech; "0 0 0 1 0 0 0" means only screen flash is on.
        assertEquals("0 0 0 1 0 0 0", saved.sound_enable + " " + saved.vibration + " " + saved.flash_light + " "
                + saved.screen_flash + " " + saved.ducking + " " + saved.rotation + " " + saved.tts);

        // Constant gets the opposite values before the restart, so the switch states asserted next
        // can only come from what was stored, not from these statics.
        Constant.sound = Constant.vibration = Constant.ducking = Constant.rotation = Constant.TTS = 1;
        Constant.screenflash = 0;
        Main2Activity restarted = Screens.launch().get();
        settings = Screens.menu(restarted, R.id.b5);
        // states reads seven switches with the flashlight third, so the single "on" in fourth
        // place is the stored screen flash.
        assertEquals("off off off on off off off", states(settings));
        shadowOf(restarted.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Screens.view(settings, R.id.flight_s2).performClick();
        assertEquals(1, new Get_and_save_setings().get_data_for_setings(restarted).flash_light);

        // The run covers 10.5 s; with sound and vibration stored off, the vibrator and players
        // stay untouched even though Constant held 1 for both before the restart.
        runTimerThroughPrepare(restarted);
        assertEquals(0, shadowOf((Vibrator) restarted.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(played.isEmpty());
    }

    @Test
    public void alertSoundIsChosenAndUsedByTheTimer() throws Exception {
        Main2Activity activity = Screens.launch().get();
        Fragment settings = Screens.menu(activity, R.id.b5);
        Screens.advance(1000);
        Screens.view(settings, R.id.alert_sound).performClick();
        ListView list = Screens.dialog().findViewById(R.id.listsong);
        // The chooser lists four alert sounds; item 2 is Alert3.wav, which plays at once as a
        // preview through the fragment's own player.
        assertEquals(4, list.getCount());
        shadowOf(list).performItemClick(2);
        Screens.idle();
        assertEquals(List.of(sound(activity, "Alert3.wav")), played);
        assertTrue(((My_Settings) settings).mp.isPlaying());
        // Confirming shows the name without its extension and stores the file name as the sound
        // scheme.
        Screens.clickInDialog(R.id.done);
        assertEquals("Alert3", ((TextView) Screens.view(settings, R.id.sound_info)).getText().toString());
        assertEquals("Alert3.wav", new Get_and_save_setings().get_data_for_setings(activity).sound_scheme);

        played.clear();
        // played is cleared so only the timer run is seen: it plays Beep.wav and its last sound is
        // the chosen alert.
        runTimerThroughPrepare(activity);
        assertTrue(played.contains(sound(activity, "Beep.wav")));
        assertEquals(sound(activity, "Alert3.wav"), played.get(played.size() - 1));
    }

    @Test
    public void timeFormatIsChosenAndShownByTheTimer() {
        Main2Activity activity = Screens.launch().get();
        Fragment settings = Screens.menu(activity, R.id.b5);
        Screens.advance(1000);
        Screens.view(settings, R.id.time_format).performClick();
        // Format 3 shows minutes, seconds and hundredths, both in the settings preview "00:00.00"
        // and on the timer screen as "00:10.00".
        Screens.clickInDialog(R.id.format3);
        Screens.clickInDialog(R.id.done);
        assertEquals("00:00.00", ((TextView) Screens.view(settings, R.id.time_format_info)).getText().toString());
        assertEquals(3, new Get_and_save_setings().get_data_for_setings(activity).time_format);

        Fragment timer = Screens.menu(activity, R.id.b1);
        assertEquals("00:10.00", ((TextView) Screens.view(timer, R.id.textView)).getText().toString());
    }

    @Test
    @Config(shadows = NoWriteSettingsGrant.class)
    public void rotationOffOpensWithoutTheWriteSettingsGrant() {
        // NoWriteSettingsGrant makes every Settings.System.putInt throw, so this passes only if
        // opening settings with rotation stored off lets no SecurityException escape; the activity
        // is then held at sensor portrait.
        Main2Activity activity = Screens.launch().get();
        new Get_and_save_setings().save_my_rotation(activity, 0);
        Fragment settings = Screens.menu(activity, R.id.b5);
        assertFalse(((Checkable) Screens.view(settings, R.id.rotation2)).isChecked());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void leavingTheAppWithinASecondOfOpeningSettings() {
        ActivityController<Main2Activity> controller = Screens.launch();
        // The activity is torn down within a second of opening settings; the second advance runs
        // whatever the screen had posted for later, and the test fails if any of it throws.
        Screens.advance(1000);
        Screens.menu(controller.get(), R.id.b5);
        controller.pause().stop().destroy();
        Screens.advance(1000);
        assertTrue(controller.get().isDestroyed());
    }

    /** System settings as an app without the write-settings grant sees them: writes throw. */
    @Implements(Settings.System.class)
    public static class NoWriteSettingsGrant extends ShadowSettings.ShadowSystem {
        @Implementation
        protected static boolean putInt(ContentResolver resolver, String name, int value) {
            // Every putInt on system settings throws, while other calls keep ShadowSystem's
            // behaviour.
            throw new SecurityException("no WRITE_SETTINGS grant");
        }
    }

    /**
     * Reads the six switches clicked in the first test plus the flashlight, third in order, as
     * on/off words; trim drops the leading space that each append adds.
     */
    private static String states(Fragment settings) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.sounds_switch, R.id.vibration_2, R.id.flight_s2, R.id.screen_flash2, R.id.ducking2, R.id.rotation2, R.id.tts_switch}) {
            out.append(((Checkable) Screens.view(settings, id)).isChecked() ? " on" : " off");
        }
        return out.toString().trim();
    }

    /**
     * Opens the timer from menu button b1, starts it and moves the clock 10.5 s, past the 00:10
     * that the timer screen shows before a start in timeFormatIsChosenAndShownByTheTimer.
     */
    private static void runTimerThroughPrepare(Activity activity) {
        Fragment timer = Screens.menu(activity, R.id.b1);
        Screens.view(timer, R.id.start).performClick();
        Screens.advance(10500);
    }

    /**
     * Rebuilds the key that recordSounds gives an asset under alert/, its start offset as a
     * string, so it equals the entry a player logged for that file.
     */
    private static DataSource sound(Context context, String name) throws Exception {
        return DataSource.toDataSource("" + context.getAssets().openFd("alert/" + name).getStartOffset());
    }
}
