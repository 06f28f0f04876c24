package com.ralvodor.timer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvodor.timer.model.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives the app as a user would, from the launcher intent on. */
public final class Screens {

    private Screens() {}

    /** Starts Main2Activity; statics start as in a fresh process, on the first tab. */
    public static ActivityController<Main2Activity> launch() {
        Constant.current_tab = 0;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a menu button b1..b5 and returns the screen it shows. */
    public static Fragment menu(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
        return screen(activity);
    }

    /** The fragment inside the current TabRootFragment. */
    public static Fragment screen(Activity activity) {
        TabRootFragment root = (TabRootFragment) ((Main2Activity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.realtabcontent);
        return root.getChildFragmentManager().findFragmentById(R.id.tab_root_container);
    }

    public static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the newest dialog. */
    public static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }
}
