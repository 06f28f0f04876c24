/*
 * Tests lower layers of the app directly, without launching its screens: the single settings table
 * row, the sound and More list adapters, string lookup by resource name, the text-to-speech
 * language checks in Constant and the OrientationUtils orientation locks. Each test works on the
 * Robolectric application context or a plain Activity, and Robolectric shadows supply what the
 * device would provide, such as the TTS languages and the display rotation.
 */
package com.ralvodor.timer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.timer.DataBase.DataBase;
import com.ralvodor.timer.adapters.Adapter_More;
import com.ralvodor.timer.adapters.File_adapter;
import com.ralvodor.timer.advanced_class.Localizable;
import com.ralvodor.timer.model.Class_more;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_and_save_setings;
import com.ralvodor.timer.model.OrientationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsMoreRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsRowIsWrittenWholeAndReadByPosition() {
        Get_and_save_setings settings = new Get_and_save_setings();
        // The read back shows the mapping of arguments to fields: the two zeros after 123 come
        // back as sound_enable and tts, and style2 as style_info.
        settings.save_my_setings_in_table(context, "Beep.wav", 7, 0, 1, 1, 0, 1, 0, 2, "123", 0, 0, "style2");
        Get_and_save_setings row = settings.get_data_for_setings(context);
        assertEquals("Beep.wav 7 0 1 1 0 1 0 2 123 style2 0 0", row.sound_scheme + " " + row.volume + " " + row.vibration
                + " " + row.flash_light + " " + row.screen_flash + " " + row.ducking + " " + row.screen_lock + " " + row.rotation
                + " " + row.time_format + " " + row.visual_style + " " + row.style_info + " " + row.sound_enable + " " + row.tts);
        // save_my_style stores the colour integer as text in visual_style, so it must parse back
        // to the same value.
        settings.save_my_style(context, -16777216);
        assertEquals(-16777216, Integer.parseInt(settings.get_data_for_setings(context).visual_style));

        // With the settings table empty, the reader returns null rather than a default row.
        new DataBase(context).getWritableDatabase().execSQL("delete from setings");
        assertNull(settings.get_data_for_setings(context));
    }

    /**
     * The selected sound's row shows the name without .wav in the rest colour with the ic_sound_
     * icon, and the other rows are white with ic_sound.
     */
    @Test
    public void fileAdapterHighlightsTheSelectedSound() {
        File_adapter adapter = new File_adapter(context, R.layout.item_alert_sound,
                new ArrayList<>(Arrays.asList("Alert1.wav", "Alert2.wav", "Beep.wav")), "Alert2.wav");
        View plain = adapter.getView(0, null, new FrameLayout(context));
        View chosen = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("Alert2", ((TextView) chosen.findViewById(R.id.alert)).getText().toString());
        assertEquals(context.getResources().getColor(R.color.rest), ((TextView) chosen.findViewById(R.id.alert)).getCurrentTextColor());
        assertEquals(R.drawable.ic_sound_, icon(chosen, R.id.selected));
        assertEquals(context.getResources().getColor(R.color.white), ((TextView) plain.findViewById(R.id.alert)).getCurrentTextColor());
        assertEquals(R.drawable.ic_sound, icon(plain, R.id.selected));
        assertEquals(1, adapter.getSelectedSound());

        // The test draws row 2 before reading the index, which then points at the newly chosen
        // Beep.wav.
        adapter.setSelectedSound("Beep.wav");
        adapter.getView(2, null, new FrameLayout(context));
        assertEquals(2, adapter.getSelectedSound());
    }

    /**
     * A row's text comes from the string resource named by its key, and the stored label is used
     * when no string has that name, as for rate_app.
     */
    @Test
    public void moreLabelFallsBackWhenItsKeyHasNoString() {
        Adapter_More adapter = new Adapter_More(context, R.layout.item_more, new ArrayList<>(Arrays.asList(
                new Class_more("Fallback", "tell_friend"), new Class_more("Fallback", "rate_app"))));
        assertEquals("Tell a friend", label(adapter, 0));
        assertEquals("Fallback", label(adapter, 1));
    }

    @Test
    public void localizableLooksUpStringsByName() {
        Localizable localizable = new Localizable();
        // Lookup by name throws NotFoundException for an unknown name. For exercise 3, the numeric
        // lookup returns 0 while the string lookup throws.
        assertEquals("Tweet about us", localizable.get_locale(context, "twitter"));
        assertThrows(Resources.NotFoundException.class, () -> localizable.get_locale(context, "rate_app"));
        assertEquals(0, localizable.get_locale_name_Exercise(context, 3));
        assertThrows(Resources.NotFoundException.class, () -> localizable.get_locale_name_Exercise_string(context, 3));
    }

    @Test
    public void speechNeedsACountryVoiceAndAKnownLanguage() {
        // Fills the static list of supported languages that getLanguageTTSexist checks against.
        Constant.initArrayLang();
        TextToSpeech tts = new TextToSpeech(context, null);
        assertFalse(Constant.aviableEnglishTTS(tts));
        assertFalse(Constant.aviableEnglishTTS(null));
        // Registering only en-US as available is not enough; both checks pass once a voice with a
        // variant is registered for en-US.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        assertFalse(Constant.aviableEnglishTTS(tts));
        assertFalse(Constant.getLanguageTTSexist(tts));

        // Clears the availability registered above so that only the variant locale remains.
        ShadowTextToSpeech.reset();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "x"));
        assertTrue(Constant.aviableEnglishTTS(tts));
        assertTrue(Constant.getLanguageTTSexist(tts));
        // Removing en from the supported list makes the language check fail even though a voice
        // exists.
        Constant.arrayLang.remove("en");
        assertFalse(Constant.getLanguageTTSexist(tts));
    }

    /**
     * lockOrientation maps the display rotation to a fixed orientation: 0 and 180 give portrait
     * and reverse portrait, and in landscape 90 and 270 give landscape and reverse landscape. The
     * explicit locks use the sensor variants, and unlocking hands the orientation back to the user
     * setting.
     */
    @Test
    public void orientationIsLockedAsHeldOrReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lockedAt(activity, Surface.ROTATION_0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, lockedAt(activity, Surface.ROTATION_180));
        RuntimeEnvironment.setQualifiers("land");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lockedAt(activity, Surface.ROTATION_90));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, lockedAt(activity, Surface.ROTATION_270));

        OrientationUtils.lockOrientationPortrait(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        OrientationUtils.lockOrientationLandscape(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        OrientationUtils.unlockOrientation(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
    }

    private static int lockedAt(Activity activity, int rotation) {
        // Sets the default display's rotation before locking, so the lock reads that rotation, and
        // returns the orientation the activity now requests.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
        OrientationUtils.lockOrientation(activity);
        return activity.getRequestedOrientation();
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String label(Adapter_More adapter, int position) {
        return ((TextView) adapter.getView(position, null, new FrameLayout(context)).findViewById(R.id.text_more)).getText().toString();
    }
}
