/*
 * Resolves string resources by name at runtime in the app's own package, either from a
 * caller-given key or from "exerciseName" followed by a position number.
 */
package com.ralvodor.timer.advanced_class;

import android.content.Context;
import android.content.res.Resources;

public class Localizable {

    public int get_locale_name_Exercise(Context mContext, int NUMBER_POS) {

        Resources resources = mContext.getResources();
        // Position 3 looks up "exerciseName3"; an unknown name yields 0 rather than an exception.
        int my_name = resources.getIdentifier("exerciseName" + (NUMBER_POS), "string", mContext.getPackageName());

        return my_name;
    }

    public String get_locale(Context mContext, String  KEY_LOCALE) {

        Resources resources = mContext.getResources();
        int model_text = resources.getIdentifier(KEY_LOCALE, "string", mContext.getPackageName());
        // A zero id from a missing key makes getString throw Resources.NotFoundException.
        String mystring = resources.getString(model_text);

        return mystring;
    }

    public String get_locale_name_Exercise_string(Context mContext, int NUMBER_POS) {

        Resources resources = mContext.getResources();
        int my_name = resources.getIdentifier("exerciseName" + (NUMBER_POS), "string", mContext.getPackageName());
        String mystring = resources.getString(my_name);

        return mystring;
    }
}
