/*
 * Builds a four-line text with the device maker and model, the Android release and API level, the
 * app's version name and code, and the default locale.
 */
package com.ralvodor.timer.advanced_class;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Device and app details appended to the feedback mail.
 */
public class InfoDevice {

    private final Context context;

    public InfoDevice(Context context) {
        this.context = context;
    }

    public String getFullInfoDevice() {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, a version name "2.1" with code 21 becomes "2.1 (21)".
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version stays "", so the line shows no value.
            e.printStackTrace();
        }
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nApp version: " + version
                + "\nLocale: " + Locale.getDefault();
    }
}
