/*
 * Holds app-wide settings as mutable static fields that any class can read or write, with no
 * synchronization, plus helpers that check text-to-speech language support. The language check
 * reads arrayLang, so initArrayLang must run before getLanguageTTSexist reaches its lookup, or
 * that lookup throws a NullPointerException.
 */
package com.ralvodor.timer.model;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

public class Constant {
    public static boolean intervals_modify = false;
    public static boolean color_modify = false;
    public static int seconds = 300;
    public static int current_tab;
    public static int bg_style;
    public static int round_work_pr;
    public static int round_prepare_pr;
    public static int round_rest_pr;
    public static int round_rounds_pr;
    public static int stopwatch_work_pr;
    public static int stopwatch_prepare_pr;
    public static int tabata_work_pr;
    public static int tabata_prepare_pr;
    public static int tabata_rest_pr;
    public static int tabata_cycles_pr;
    public static int tabata_rest_between_cycles_pr;
    public static int tabata_rounds_pr;
    public static String sound_scheme;
    public static int type_format_timer;
    public static int sound;
    public static int vibration;
    public static int screenflash;
    public static int flashlight;
    public static int rotation;
    public static int ducking;
    public static int TTS;
    public static int cc;
    public static String style_info;
    public static int lang = 0;
    public static HashMap<String, String> arrayLang;
    public static String screen_lang = "en";

    public static boolean getLanguageTTSexist(TextToSpeech tts) {
        boolean isAviableTTs = false;
        int res = 0;
        Locale currentLocale = Locale.getDefault();
        try {
            // If the call throws, res stays 0, which equals LANG_AVAILABLE and so gives false.
            res = tts.isLanguageAvailable(currentLocale);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Passes only when res equals LANG_COUNTRY_AVAILABLE; LANG_AVAILABLE,
        // LANG_COUNTRY_VAR_AVAILABLE and error codes all give false.
        if (res != TextToSpeech.LANG_AVAILABLE
                && res == TextToSpeech.LANG_COUNTRY_AVAILABLE) {

            isAviableTTs = true;
            // Even then the system language, taken from Resources.getSystem and so possibly not
            // the default locale tested above, must be a key in arrayLang: French gives true,
            // Polish gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // From API 24 the first entry of the system locale list is used; older releases
                // read the single deprecated locale field.
                if (Constant.arrayLang.get(Constant.getCurrentLocale().getLanguage()) == null) {

                    isAviableTTs = false;
                }
            } else {
                if (Constant.arrayLang.get(Constant.getCurrentLanguage()) == null) {

                    isAviableTTs = false;
                }
            }
        }
        return isAviableTTs;
    }

    public static boolean aviableEnglishTTS(TextToSpeech tts) {
        boolean isAviableTTs = false;

        int res = 0;
        try {
            // Exceptions are swallowed, leaving res 0 and the result false; the same
            // LANG_COUNTRY_AVAILABLE-only test as above is applied to US English.
            res = tts.isLanguageAvailable(Locale.US);
        } catch (Exception e) {
        }

        if (res != TextToSpeech.LANG_AVAILABLE
                && res == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            isAviableTTs = true;
        }
        return isAviableTTs;
    }

    public static String getCurrentLanguage() {
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getCurrentLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Returns false on every call.
     */
    public static boolean getIsAviableLangTextDevice() {
        return false;
    }

    public static void initArrayLang(){
        // Each code maps to itself, so the lookups above only test whether a key is present;
        // calling again replaces the whole map.
        arrayLang = new HashMap<>();
        arrayLang.put("en", "en");
        arrayLang.put("fr", "fr");
        arrayLang.put("de", "de");
        arrayLang.put("it", "it");
        arrayLang.put("es", "es");
        arrayLang.put("pt", "pt");
        arrayLang.put("sv", "sv");
        arrayLang.put("tr", "tr");
        arrayLang.put("nl", "nl");
        arrayLang.put("ru", "ru");
        arrayLang.put("th", "th");
        arrayLang.put("ja", "ja");
        arrayLang.put("ko", "ko");
        arrayLang.put("zh", "zh");
    }
}
