/*
 * Exercises the More tab: the expandable header, the follow buttons and the list of share and
 * contact rows. Every action is checked by reading the next intent the activity started and
 * flattening it with describe into one line of action, data, package and optional subject and
 * text, with chooser intents prefixed by their title. Package manager state decides which intents
 * are produced, so the tests register a browser or install packages first.
 */
package com.ralvodor.timer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.ralvodor.timer.advanced_class.InfoDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {

    /**
     * Store page link expected in rating and sharing intents.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.ralvodor.timer";
    /**
     * Set by open, which every test calls first.
     */
    private Main2Activity activity;
    private Fragment more;

    @Test
    public void headerExpandsAndFollowButtonsOpenAppsOrWebPages() {
        open();
        // The header starts collapsed and each tap on the more button toggles it.
        ExpandableRelativeLayout header = (ExpandableRelativeLayout) Screens.view(more, R.id.expandableLayout);
        assertFalse(header.isExpanded());
        Screens.view(more, R.id.more_button).performClick();
        assertTrue(header.isExpanded());
        Screens.view(more, R.id.more_button).performClick();
        assertFalse(header.isExpanded());

        // A fake browser activity that accepts VIEW intents for http and https, so that with
        // activity checking on, the web fallback links can be started.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
        // With this check on, starting an intent that nothing resolves throws instead of being
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("VIEW https://www.facebook.com/brightloopapp null", follow(R.id.follow_facebook));
        assertEquals("VIEW https://twitter.com/brightloopapp null", follow(R.id.follow_twiter));
        assertEquals("VIEW http://instagram.com/brightloopapp null", follow(R.id.follow_istagram));
        // The website button opens Web_view in the app; building that activity from the recorded
        // intent shows which URL its WebView loaded.
        Screens.view(more, R.id.follow_web).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        ViewGroup content = Robolectric.buildActivity(Web_view.class, page).setup().get().findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.web_page_url), shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

        // Once the three social apps are installed, Facebook and Twitter switch to their app URI
        // schemes, while Instagram keeps the web link but names the app package.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        for (String app : new String[]{"com.facebook.katana", "com.twitter.android", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            packages.installPackage(info);
        }
        assertEquals("VIEW fb://page/000000000000000 null", follow(R.id.follow_facebook));
        assertEquals("VIEW twitter://user?user_id=000000000000000000 null", follow(R.id.follow_twiter));
        assertEquals("VIEW http://instagram.com/brightloopapp com.instagram.android", follow(R.id.follow_istagram));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void eachRowShowsItsIconAndLabelAndStartsItsIntent() {
        open();
        ListView list = (ListView) Screens.view(more, R.id.more_list);
        String[] labels = {"Rate Us", "Send feedback", "Tell a friend", "Share on Facebook", "Tweet about us", "Our other apps"};
        int[] icons = {R.drawable.rate_app, R.drawable.send_feedback, R.drawable.tell_friend, R.drawable.facebook,
                R.drawable.twitter, R.drawable.ic_googleplay};
        for (int i = 0; i < labels.length; i++) {
            // Child 0 is not one of these rows, so item i is child i + 1, and item clicks below
            // use positions 1 to 6.
            assertEquals(labels[i], ((TextView) list.getChildAt(i + 1).findViewById(R.id.text_more)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) list.getChildAt(i + 1).findViewById(R.id.more_img)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("VIEW " + STORE + " null", row(list, 1));
        // Feedback goes through a chooser titled with the row label, and the mail body ends with
        // the device information from InfoDevice.
        assertEquals("Send feedback > SENDTO mailto: feedback@brightloop.example null Feedback Dear ...,Hi\n"
                + new InfoDevice(activity).getFullInfoDevice(), rowWithMessage(list, 2));
        assertEquals("Tell a friend > SENDTO mailto:  null Cool App " + STORE + "Hi", rowWithMessage(list, 3));
        // The Facebook share chooser has an empty title, so the line starts with the separator.
        assertEquals(" > SEND null com.facebook.katana null " + STORE, row(list, 4));
        assertEquals("Tweet about us > SEND null com.twitter.android null " + STORE, row(list, 5));
        assertEquals("VIEW market://search?q=pub:Brightloop+Studio null", row(list, 6));
    }

    @Test
    public void messageDialogKeepsOkDisabledWhileBlankThenMails() {
        open();
        Screens.view(more, R.id.follow_message).performClick();
        // OK stays disabled while the message is empty or only spaces, and is enabled once it has
        // other text.
        assertFalse(Screens.dialog().findViewById(R.id.ok_exit).isEnabled());
        type("   ");
        assertFalse(Screens.dialog().findViewById(R.id.ok_exit).isEnabled());
        type("Hi");
        assertTrue(Screens.dialog().findViewById(R.id.ok_exit).isEnabled());
        Screens.clickInDialog(R.id.ok_exit);
        // Confirming dismisses the dialog and starts a feedback mail chooser that carries the
        // typed text.
        assertFalse(Screens.dialog().isShowing());
        assertEquals("Send feedback > SENDTO mailto: feedback@brightloop.example null Dear Brightloop Hi", started());
    }

    private void open() {
        activity = Screens.launch().get();
        more = Screens.menu(activity, R.id.b4);
    }

    private String follow(int id) {
        Screens.view(more, id).performClick();
        return started();
    }

    private String row(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        return started();
    }

    /**
     * For rows that first ask for a message: types Hi into the dialog and confirms before reading
     * the started intent.
     */
    private String rowWithMessage(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        type("Hi");
        Screens.clickInDialog(R.id.ok_exit);
        return started();
    }

    private static void type(String text) {
        ((EditText) Screens.dialog().findViewById(R.id.message)).setText(text);
    }

    private String started() {
        return describe(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A chooser becomes its title, then the describe output of the wrapped intent. Otherwise the
     * output is the action without its android.intent.action prefix, then data and package, each
     * printed as null when absent, and subject and text only when EXTRA_TEXT is set; for example
     * VIEW <url> null.
     */
    private static String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + " > " + describe((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        return intent.getAction().replace("android.intent.action.", "") + " " + intent.getDataString() + " " + intent.getPackage()
                + (text == null ? "" : " " + intent.getStringExtra(Intent.EXTRA_SUBJECT) + " " + text);
    }
}
