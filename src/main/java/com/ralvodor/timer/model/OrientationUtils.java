/*
 * Static helpers that set an Activity's requested screen orientation. They can force sensor-based
 * landscape or portrait, freeze whatever orientation is current, or hand control back to the
 * user's setting. lockOrientation combines the configuration's portrait or landscape value with
 * the display rotation to choose a normal or reverse fixed orientation. unlockOrientation undoes
 * any of these locks by requesting SCREEN_ORIENTATION_USER.
 */
package com.ralvodor.timer.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationUtils {

    /**
     * Blocks instantiation, since every member is static.
     */
    private OrientationUtils() {}

    public static void lockOrientationLandscape(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    public static void lockOrientationPortrait(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * For example, a device in portrait that reports ROTATION_180 gets reverse portrait. If the
     * configuration orientation is neither portrait nor landscape, or the rotation is unknown, the
     * method returns without changing the current request.
     */
    public static void lockOrientation(final Activity activity) {
        int screenOrientation;

        final int orientation = activity.getResources().getConfiguration().orientation;

        final int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        // reverse orientations exist only after API 8; older versions fall back to the normal ones
        final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // ROTATION_90 is grouped with ROTATION_0, and ROTATION_270 with ROTATION_180. Rotations 0
        // and 90 therefore pick the normal orientation, and 180 and 270 pick the reverse one.
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_0:
                if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else return;

                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    screenOrientation = SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenOrientation = SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else return;

                break;
            default: return;
        }

        activity.setRequestedOrientation(screenOrientation);

    }

    public static void unlockOrientation(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

}
