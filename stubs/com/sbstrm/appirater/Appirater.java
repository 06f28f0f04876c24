// Stand-in for the Appirater library, which no registry serves: counts launches and then asks for a store rating, written from this app's call.
// "Later" starts the count again; a dialog dismissed without a button asks again on the next launch.
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Appirater {

    private static final int LAUNCHES_UNTIL_PROMPT = 10;

    private static final String PREFS = "appirater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String DONT_SHOW = "dont_show_again";

    /**
     * Call from the launcher activity (the dialog needs an activity context). Once the count
     * reaches LAUNCHES_UNTIL_PROMPT the dialog shows; "Later" starts the count again, "Rate" and
     * "No, thanks" stop it for good.
     */
    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_SHOW, false)) {
            return;
        }
        int launches = prefs.getInt(LAUNCH_COUNT, 0) + 1;
        prefs.edit().putInt(LAUNCH_COUNT, launches).apply();
        if (launches >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONT_SHOW, true).apply();
                        String id = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putInt(LAUNCH_COUNT, 0).apply();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONT_SHOW, true).apply();
                    }
                })
                .show();
    }
}
