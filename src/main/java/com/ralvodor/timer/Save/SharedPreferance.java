/*
 * Reads and writes string values in a private preferences file named timer_prefs, which is shared
 * by every key.
 */
package com.ralvodor.timer.Save;

import android.content.Context;

public class SharedPreferance {

    private static final String PREFS = "timer_prefs";

    /**
     * Returns "" when the key is unset.
     */
    public String GetSharedPreferences(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public void SalveazaSharedPreferences(String key, String value, Context context) {
        // apply makes the value readable at once and writes it to disk in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
