/*
 * The timer's settings screen, built as a fragment. onCreate copies the saved settings into static
 * Constant fields. onCreateView builds the layout, or onConfigurationChanged rebuilds it inside
 * the existing root; in both cases my_view binds the widgets and then micro_reset_view restores
 * the switches and labels from Constant. The switch listeners write each change to Constant and
 * save it through Get_and_save_setings, so memory and storage change together. Two dialogs pick
 * the alert sound (with a preview) and the timer display format, and a seek bar sets the music
 * stream volume directly. The screen also probes text-to-speech, shows a banner, and shows an
 * interstitial no more often than a stored timestamp allows.
 */
package com.ralvodor.timer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ralvodor.timer.Save.SharedPreferance;
import com.ralvodor.timer.adapters.File_adapter;
import com.ralvodor.timer.advanced_class.OnSingleClickListener;
import com.ralvodor.timer.advertising.Published_banner;
import com.ralvodor.timer.advertising.Published_interstitial;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_and_save_setings;
import com.ralvodor.timer.model.OrientationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Also registered as the interstitial listener type, but its ad callbacks have empty bodies; the
 * ads shown here are driven through Published_banner and Published_interstitial.
 */
public class My_Settings extends Fragment implements InterstitialAdListener {

    private View view;
    ImageButton menu;
    Typeface typeface_demi, typeface_mediu, typeface_regular;
    /**
     * Read once, when the fragment object is built. A device with no hardware Home key is treated
     * as having on-screen navigation keys, and only those devices get immersive mode in landscape
     * in micro_reset_view.
     */
    boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    boolean hasVirtualKeys = !hasHomeKey;
    Camera cam;
    MediaPlayer mp;
    TextView alert_sound1;
    TextView sound_info;
    private Switch Sounds;
    private Switch TTS;
    private Switch Vibro;
    private Switch F_Light;
    private Switch S_Flash;
    private Switch Ducking2;
    private Switch Rotation2;
    private RelativeLayout bg_style;
    Get_and_save_setings item;
    private TextView Setings;
    RelativeLayout Volume, Vibration, Flash_light, Screen_Flash, Ducking, Rotation, Alert_Sound, Time_format;
    private TextView Sound_Info, Time_format_info;
    TextView sounds_info, set_1, tts_info, vibration_1, flight_s, screen_flash1, ducking1, ducking_info, rotation_info, rotation1, time_format1;
    RelativeLayout Format1, Format2, Format3;
    ImageButton Black, Gray_light, Gray, White;
    ImageView Select1, Select2, Select3, Selected_Black, Selected_White, Selected_Gray, Selected_Gray_light;
    Get_and_save_setings func;
    private InterstitialAd interstitialAd;
    /**
     * Holds the time of the last interstitial under the key "interst", stored as epoch seconds in
     * text form.
     */
    SharedPreferance sh = new SharedPreferance();
    /**
     * Epoch seconds taken inside the delayed runnable that my_view posts, then passed to
     * interstetial.
     */
    long seconds = 0;
    Published_banner my_reclama;
    Published_interstitial my_interstial;
    AdView adView;

    private boolean hasFlash;
    /**
     * Rebuilt by listAssetFiles each time the alert dialog opens. Its positions are the same as
     * the adapter's rows, so the same index serves the list, the preview and Save.
     */
    ArrayList<String> alert;

    /**
     * Writes the system-wide auto-rotate flag (1 on, 0 off), not a setting of this app. From
     * Android 6.0 the write needs the modify-system-settings grant and throws without it, so every
     * caller wraps it in try/catch.
     */
    public static void setAutoOrientationEnabled(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    /**
     * Runs when the host keeps living through a configuration change instead of being recreated.
     * The layout is then swapped inside the current root view, and the fragment and its fields
     * stay in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Get container
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // This is the root returned by onCreateView; only its children are replaced.
        ViewGroup viewGroup = (ViewGroup) getView();
        populateViewForOrientation(newConfig, inflater, viewGroup);

    }

    private void populateViewForOrientation(Configuration newConfig, LayoutInflater inflater, ViewGroup viewGroup) {
        // Old children go first so the new inflate does not stack a second copy of the layout. All
        // widget fields are bound again afterwards by my_view.
        viewGroup.removeAllViewsInLayout(); //Remove all
        View subview = null;

        //Check rotation app
        if (Constant.rotation == 1) {

            //Landscape
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Inflating with a parent attaches the layout to viewGroup and returns viewGroup
                // itself, so my_view searches the rebuilt tree. With rotation allowed the same
                // layout serves both orientations; only the system bar handling differs.
                subview = inflater.inflate(R.layout.setings, viewGroup);
                hide_SystemUI();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //Portrait
                subview = inflater.inflate(R.layout.setings, viewGroup);
                showSystemUI();

            }
        } else {
            //Lock in portrait app
            OrientationUtils.lockOrientationPortrait(getActivity());
            // With rotation off the activity is pinned to portrait again before the layout is
            // rebuilt.
            subview = inflater.inflate(R.layout.setings, viewGroup);
            showSystemUI();
        }
        // my_view must run before micro_reset_view, because micro_reset_view reads the switch and
        // label fields that my_view assigns.
        my_view(subview);
        micro_reset_view();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the lookup fails, audioManager stays null. initControls catches the resulting
            // exception.
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        } catch (Exception e) {

        }

        // After this copy the fragment works from Constant, not from item. item is kept only to
        // save the alert sound scheme.
        item = new Get_and_save_setings().get_data_for_setings(getContext());
        Constant.flashlight = item.flash_light;
        Constant.sound = item.sound_enable;
        Constant.TTS = item.tts;
        Constant.vibration = item.vibration;
        Constant.screenflash = item.screen_flash;
        Constant.rotation = item.rotation;
        Constant.style_info = item.style_info;
        Constant.sound_scheme = item.sound_scheme;
        Constant.type_format_timer = item.time_format;


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Engine setup finishes asynchronously in onInit. Until then isAviableTTS stays false, so
        // the TTS switch refuses to turn on. The device locale voice is preferred; otherwise the
        // English check decides. If neither is present, the engine is shut down and dropped, and
        // TTS is forced off.
        tts = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {


                    if (!Constant.getLanguageTTSexist(tts)) {
                        if (!Constant.aviableEnglishTTS(tts)) {

                            tts.shutdown();
                            tts = null;
                            TTS.setChecked(false);
                            isAviableTTS = false;
                        } else {
                            isAviableTTS = true;
                        }


                    } else {
                        tts.setLanguage(Locale.getDefault());
                        isAviableTTS = true;
                    }


                } else {
                    TTS.setChecked(false);
                    tts.shutdown();
                    tts = null;
                    isAviableTTS = false;

                }
            }
        });

        // The banner is placed in the activity's content root, not in this fragment's view.
        // onResume and onPause forward to it, and both run after onViewCreated has set my_reclama.
        my_reclama = new Published_banner();
        my_reclama.set_my_banner(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getContext());

    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            view = inflater.inflate(R.layout.setings, container, false);
            hide_SystemUI();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.setings, container, false);
            showSystemUI();

        }

        // The same binding and restore steps as the in-place rebuild in
        // populateViewForOrientation, in the same order.
        my_view(view);
        micro_reset_view();

        return view;
    }


    private void my_view(View view) {
        menu = (ImageButton) view.findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is reached through a static field of Main2Activity.
                Main2Activity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // The seek bar must be bound before initControls, which reads S_Volume.
        S_Volume = (SeekBar) view.findViewById(R.id.s_volume);
        typeface_demi = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeueBold.ttf");
        typeface_mediu = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeueBold.ttf");
        typeface_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeueBold.ttf");
        func = new Get_and_save_setings();
        bg_style = (RelativeLayout) view.findViewById(R.id.relativeLayout12);
        // While this activity is in front, the hardware volume keys change the music stream, the
        // same stream the seek bar controls.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initControls();
        Setings = (TextView) view.findViewById(R.id.set_1);
        Alert_Sound = (RelativeLayout) view.findViewById(R.id.alert_sound);
        Volume = (RelativeLayout) view.findViewById(R.id.volume);
        Vibration = (RelativeLayout) view.findViewById(R.id.vibration);
        Flash_light = (RelativeLayout) view.findViewById(R.id.flight);
        Screen_Flash = (RelativeLayout) view.findViewById(R.id.screen_flash);
        Ducking = (RelativeLayout) view.findViewById(R.id.ducking);
        Rotation = (RelativeLayout) view.findViewById(R.id.rotation);
        Time_format = (RelativeLayout) view.findViewById(R.id.time_format);
        Sound_Info = (TextView) view.findViewById(R.id.sound_info);
        Time_format_info = (TextView) view.findViewById(R.id.time_format_info);
        // The format label is always drawn in the highlight colour; the other labels get their
        // colours below and in micro_reset_view.
        Time_format_info.setTextColor(getContext().getResources().getColor(R.color.save_bt_color));
        Vibro = (Switch) view.findViewById(R.id.vibration_2);
        F_Light = (Switch) view.findViewById(R.id.flight_s2);
        S_Flash = (Switch) view.findViewById(R.id.screen_flash2);
        Ducking2 = (Switch) view.findViewById(R.id.ducking2);
        Rotation2 = (Switch) view.findViewById(R.id.rotation2);
        TTS = (Switch) view.findViewById(R.id.tts_switch);
        Sounds = (Switch) view.findViewById(R.id.sounds_switch);

        // Opens the alert sound picker. The row is disabled while sound is off, and a disabled
        // view does not deliver clicks.
        Alert_Sound.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Alert_Sound_dialog();
            }
        });
        Time_format.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Time_format_dialog();


            }
        });

        sounds_info = (TextView) view.findViewById(R.id.sounds_info);
        set_1 = (TextView) view.findViewById(R.id.set_1);
        alert_sound1 = (TextView) view.findViewById(R.id.alert_sound1);
        sound_info = (TextView) view.findViewById(R.id.sound_info);
        tts_info = (TextView) view.findViewById(R.id.tts_info);
        vibration_1 = (TextView) view.findViewById(R.id.vibration_1);
        flight_s = (TextView) view.findViewById(R.id.flight_s);
        screen_flash1 = (TextView) view.findViewById(R.id.screen_flash1);
        ducking1 = (TextView) view.findViewById(R.id.ducking1);
        ducking_info = (TextView) view.findViewById(R.id.ducking_info);
        rotation_info = (TextView) view.findViewById(R.id.rotation_info);
        rotation1 = (TextView) view.findViewById(R.id.rotation1);
        time_format1 = (TextView) view.findViewById(R.id.time_format1);

        sounds_info.setTypeface(typeface_demi);
        set_1.setTypeface(typeface_demi);
        alert_sound1.setTypeface(typeface_demi);
        sound_info.setTypeface(typeface_demi);
        tts_info.setTypeface(typeface_demi);
        vibration_1.setTypeface(typeface_demi);
        flight_s.setTypeface(typeface_demi);
        screen_flash1.setTypeface(typeface_demi);
        ducking1.setTypeface(typeface_demi);
        ducking_info.setTypeface(typeface_demi);
        rotation_info.setTypeface(typeface_demi);
        rotation1.setTypeface(typeface_demi);
        time_format1.setTypeface(typeface_demi);
        Time_format_info.setTypeface(typeface_demi);


        // Sets the first state of the alert sound row from Constant.sound. With sound on the row
        // takes taps and its labels are white and highlighted; with sound off it is disabled and
        // both labels take the muted colour. The Sounds switch listener repeats the same two
        // branches.
        if (Constant.sound == 1) {
            Constant.sound = 1;
            Alert_Sound.setEnabled(true);
            S_Volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            alert_sound1.setTextColor(Color.WHITE);
            sound_info.setTextColor(getContext().getResources().getColor(R.color.save_bt_color));
        } else {
            Constant.sound = 0;

            Alert_Sound.setEnabled(false);
            S_Volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            alert_sound1.setTextColor(getResources().getColor(R.color.interval_color_text_jos));
            sound_info.setTextColor(getResources().getColor(R.color.interval_color_text_jos));

        }


        // my_interstial must exist before the delayed runnable reaches show_interstetial, so it is
        // loaded here, ahead of the post.
        loadInterstitialAd();
        // Runs on the main thread one second after the view is built. my_interstial is created
        // just before, so it exists when show_interstetial is reached. If the app was left within
        // that second, the fragment has no context any more and nothing is done.
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                if (getContext() == null)
                    return;

                //show interesticial
                seconds = System.currentTimeMillis() / 1000;

                interstetial(seconds);
            }
        }, 1000);



    }

    /**
     * Shrinks the layout from full size to nothing over 500 ms toward its top-left corner (the
     * default pivot is 0,0). fillAfter keeps it drawn at zero size afterwards, while it still
     * takes its space in the layout.
     */
    private void animate(RelativeLayout Layout) {

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(500);
        Layout.startAnimation(scaleAnimation);
    }

    /**
     * Assigned in onCreate. It stays null if that lookup failed.
     */
    private AudioManager audioManager = null;
    private SeekBar S_Volume = null;
    private boolean firstRun = true;

    private void initControls() {
        // Fits the seek bar to the music stream. The maximum is the stream's number of steps,
        // which depends on the device (for example 15 gives 0..15), and the position is the
        // current step. Each call also replaces the change listener. Any exception, such as a null
        // audioManager, is printed and the bar is left as it was.
        try {
            //---Set the speaker/media volume---
            S_Volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            S_Volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            //---Register OnSeekBarChangeListener event
            S_Volume.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // Every progress change, from a drag or from a setProgress call, sets
                            // the music volume to that step. Flag 0 means no system volume panel
                            // and no feedback sound.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    progress,
                                    0);

                        }
                    });
        } catch (Exception e) {

            e.printStackTrace();
        }



    }


    /**
     * Not one of Fragment's callbacks; it works only when something calls it with key events. Each
     * volume key moves the music stream one step with no system UI, then initControls reads the
     * level again so the bar follows. Returns true for those two keys to mark them handled, and
     * false for every other key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        0);
                initControls();
                Constant.sound = 0;
                TTS.setEnabled(true);
                Sounds.setChecked(true);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        0);
                initControls();
                Constant.sound = 0;
                TTS.setEnabled(true);
                Sounds.setChecked(true);
                return true;

            default:
                return false;
        }
    }


    /**
     * Builds the alert sound picker. alert is rebuilt from the assets on every open, the entry
     * equal to Constant.sound_scheme is preselected, and one MediaPlayer previews clips until the
     * dialog is dismissed. At least one entry must exist under the alert folder, because
     * alert.get(index) is read before any tap.
     */
    public void Alert_Sound_dialog() {
        int index_alert_sound = 0;
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.alert_sound);

        alert = new ArrayList<String>();
        listAssetFiles("alert");
        int i = 0;
        // Finds the index of the saved scheme by exact name. The last match wins, and 0 (the first
        // entry) is kept when nothing matches; for example, ["a.wav","b.wav"] with the scheme
        // "b.wav" gives 1.
        for (String str : alert) {

            if (str.equals(Constant.sound_scheme)) {
                index_alert_sound = i;

            }
            i++;
        }


        mp = new MediaPlayer();
        ListView list = (ListView) dialog.findViewById(R.id.listsong);

        final File_adapter adapter = new File_adapter(getContext(), R.layout.item_alert_sound, alert, alert.get(index_alert_sound));



        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button save = (Button) dialog.findViewById(R.id.done);
        cancel.setTypeface(typeface_demi);
        save.setTypeface(typeface_demi);
        list.setAdapter(adapter);


        adapter.setList(list);



        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // The tapped name becomes the adapter's selection, which Save later reads back as
                // an index through getSelectedSound.
                adapter.setSelectedSound(alert.get(position));

                adapter.changeItem(position);




                // A MediaPlayer accepts setDataSource only in its idle state; reset stops a clip
                // still playing and brings the dialog's one player back to it.
                mp.reset();




                try {
                    // Clips are read from assets/alert. openFd gives the clip's offset and length
                    // inside the package, so the player reads only that slice. Any failure here,
                    // including openFd on a compressed asset, is printed, and the tap still
                    // changes the selection.
                    AssetFileDescriptor descriptor = getContext().getAssets().openFd("alert/" + alert.get(position));

                    mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());


                    // The descriptor can be closed once setDataSource returns, because the player
                    // keeps its own duplicate of it.
                    descriptor.close();
                    // prepare blocks until the clip is ready, which keeps the tap handler simple
                    // for short clips.
                    mp.prepare();
                    mp.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                adapter.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }

        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

                // The stored scheme is the file name with its extension, and the label drops
                // ".wav", so "bell.wav" shows as "bell". The dialog is already dismissed at this
                // point, which has released the preview player.
                int indes = adapter.getSelectedSound();
                Constant.sound_scheme = alert.get(indes);
                Sound_Info.setText(alert.get(indes).replaceAll(".wav", ""));
                item.save_my_sound_scheme(getContext(), Constant.sound_scheme);

            }

        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Every path out of the dialog (Cancel, Save, back or an outside tap) releases the
                // preview player. The next open creates a new one.
                mp.release();
            }
        });

        dialog.show();
    }

    /**
     * Picks the timer display format. Codes 1, 2 and 3 show as "00:00", "00:00.0" and "00:00.00".
     * The dialog window does not take key focus.
     */
    public void Time_format_dialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setContentView(R.layout.time_format);
        Format1 = (RelativeLayout) dialog.findViewById(R.id.format1);
        Format2 = (RelativeLayout) dialog.findViewById(R.id.format2);
        Format3 = (RelativeLayout) dialog.findViewById(R.id.format3);

        Select1 = (ImageView) dialog.findViewById(R.id.select1);
        Select2 = (ImageView) dialog.findViewById(R.id.select2);
        Select3 = (ImageView) dialog.findViewById(R.id.select3);

        final TextView txtFormat1 = (TextView) dialog.findViewById(R.id.time_format1);
        final TextView txtFormat2 = (TextView) dialog.findViewById(R.id.time_format2);
        final TextView txtFormat3 = (TextView) dialog.findViewById(R.id.time_format3);

        // One-element arrays hold the pick because the anonymous listeners below can capture only
        // effectively final locals, though they may change an array's contents. typeFormat stays 0
        // when the stored code is outside 1..3.
        final int typeFormat[] = new int[1];

        // Opening the dialog with a stored code of 1, 2 or 3 also sets Constant.intervals_modify,
        // before any choice is saved.
        if (Constant.type_format_timer == 1) {
            Select1.setVisibility(View.VISIBLE);
            typeFormat[0] = 1;
            txtFormat1.setTextColor(getContext().getResources().getColor(R.color.save_bt_color));
            Constant.intervals_modify = true;
        }
        if (Constant.type_format_timer == 2) {
            Select2.setVisibility(View.VISIBLE);
            typeFormat[0] = 2;
            txtFormat2.setTextColor(getContext().getResources().getColor(R.color.save_bt_color));
            Constant.intervals_modify = true;
        }
        if (Constant.type_format_timer == 3) {
            Select3.setVisibility(View.VISIBLE);
            typeFormat[0] = 3;
            txtFormat3.setTextColor(getContext().getResources().getColor(R.color.save_bt_color));
            Constant.intervals_modify = true;
        }


        // Stays empty until a row is tapped; Save uses that to tell whether the label should
        // change.
        final String[] textFormat = new String[1];
        textFormat[0] = "";
        // Each row handler shows only its own tick, highlights its own label, turns the other two
        // white, and records its label text and code.
        Format1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Select1.setVisibility(View.VISIBLE);
                Select2.setVisibility(View.INVISIBLE);
                Select3.setVisibility(View.INVISIBLE);
                txtFormat1.setTextColor(getContext().getResources().getColor(R.color.save_bt_color));
                txtFormat2.setTextColor(Color.WHITE);
                txtFormat3.setTextColor(Color.WHITE);

                textFormat[0] = "00:00";
                typeFormat[0] = 1;


            }
        });
        Format2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Select1.setVisibility(View.INVISIBLE);
                Select2.setVisibility(View.VISIBLE);
                Select3.setVisibility(View.INVISIBLE);
                txtFormat1.setTextColor(Color.WHITE);
                txtFormat2.setTextColor(getContext().getResources().getColor(R.color.save_bt_color));
                txtFormat3.setTextColor(Color.WHITE);
                textFormat[0] = "00:00.0";
                typeFormat[0] = 2;
            }
        });
        Format3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Select1.setVisibility(View.INVISIBLE);
                Select2.setVisibility(View.INVISIBLE);
                Select3.setVisibility(View.VISIBLE);
                txtFormat1.setTextColor(Color.WHITE);
                txtFormat2.setTextColor(Color.WHITE);
                txtFormat3.setTextColor(getContext().getResources().getColor(R.color.save_bt_color));
                textFormat[0] = "00:00.00";
                typeFormat[0] = 3;
            }
        });
        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button save = (Button) dialog.findViewById(R.id.done);
        cancel.setTypeface(typeface_demi);
        save.setTypeface(typeface_demi);
        txtFormat1.setTypeface(typeface_demi);
        txtFormat2.setTypeface(typeface_demi);
        txtFormat3.setTypeface(typeface_demi);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }

        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Example: the stored code is 1 and the user taps the third row, so typeFormat
                // holds 3 and textFormat holds "00:00.00". Save then stores 3, persists it and
                // sets the label to "00:00.00". Pressing Save with no tap saves the preselected
                // code again and keeps the label.
                Constant.type_format_timer = typeFormat[0];

                func.save_my_time_format(getContext(), Constant.type_format_timer);
                // Keep the current label when no other format was picked
                if (textFormat[0].length() != 0) {
                    Time_format_info.setText(textFormat[0]);
                }
                dialog.dismiss();
            }

        });

        dialog.show();

    }


    /**
     * Restores the screen from Constant. Each set_ method calls setChecked before it attaches its
     * listener, so restoring a switch neither saves anything nor requests permissions; swapping
     * that order inside them would do both on every view build.
     */
    private void micro_reset_view() {
        set_flashlight();
        set_Sound_enable();
        set_tts();
        set_vibration();
        // Portrait bar visibility is a baseline; the orientation check below replaces it in
        // landscape.
        showSystemUI();
        set_screenflash();
        set_ducking();
        int type = getResources().getConfiguration().orientation;
        if (type == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUI();
        } else if (type == Configuration.ORIENTATION_LANDSCAPE) {
            if (hasVirtualKeys)
                hide_SystemUI();
            else
                showSystemUI();
        }
        // May lock or unlock orientation and write the system auto-rotate flag, as set_rotation
        // describes.
        set_rotation();
        // Same labelling as in the alert dialog: "bell.wav" shows as "bell".
        Sound_Info.setText(Constant.sound_scheme.replaceAll(".wav", ""));
        if (Constant.type_format_timer == 1) {
            Time_format_info.setText("00:00");
        }
        if (Constant.type_format_timer == 2) {
            Time_format_info.setText("00:00.0");
        }
        if (Constant.type_format_timer == 3) {
            Time_format_info.setText("00:00.00");
        }


    }

    /**
     * Walks the assets below path and appends names to alert. A plain file lists as empty, so the
     * recursive call on it returns true and the caller adds the file's own name, not its path. For
     * example, "alert" holding "a.wav" and "b.wav" appends "a.wav" and then "b.wav". A folder's
     * name is added by its parent after its contents. An IOException stops the walk and returns
     * false, and whatever was added so far stays in alert.
     */
    private boolean listAssetFiles(String path) {

        String[] list;
        try {
            list = getContext().getAssets().list(path);
            if (list.length > 0) {
                // This is a folder
                for (String file : list) {
                    if (!listAssetFiles(path + "/" + file))
                        return false;
                    else {
                        // This is a file
                        alert.add(file);
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so this clears the fullscreen,
     * hide-navigation and immersive flags. The layout still extends behind the navigation bar,
     * while the bars themselves stay visible.
     */
    private void showSystemUI() {

        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Used in landscape. Sticky immersive mode keeps the bars hidden until the user swipes, and
     * they hide again afterwards.
     */
    public void hide_SystemUI() {

        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Set the content to appear under the system bars so that the
                // content
                // doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                // Bars reappear only briefly on swipe
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Restores the flash light switch from Constant.flashlight, then listens. Every toggle first
     * checks the camera permission and requests it (code 1) when missing; the handler goes on
     * without waiting for the answer. The setting is stored only when the device reports a camera
     * flash. Otherwise an error dialog appears and the switch is forced off.
     */
    public void set_flashlight() {
        if (Constant.flashlight != 0) {
            F_Light.setChecked(true);
        } else {
            F_Light.setChecked(false);
        }
        F_Light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Check permission
                isCameraPermissionGranted();

                hasFlash = getContext().getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

                if (hasFlash == false) {
                    AlertDialog alert = new AlertDialog.Builder(getContext())
                            .create();
                    alert.setTitle("Error");
                    alert.setMessage("Sorry, your device doesn't support flash light!");
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // Unticking from inside its own listener calls this listener again whenever
                    // the switch was on.
                    F_Light.setChecked(false);
                    alert.show();
                } else {
                    if (isChecked == true) {
                        Constant.flashlight = 1;

                    } else {
                        Constant.flashlight = 0;

                    }

                    func.save_my_flash_light(getContext(), Constant.flashlight);
                }

            }
        });
    }

    /**
     * Restores the Sounds switch, then listens. Every toggle updates Constant.sound, enables or
     * disables the alert sound row, sets its colours to match and saves 1 or 0.
     */
    public void set_Sound_enable() {
        if (Constant.sound != 0) {
            Sounds.setChecked(true);
        } else {
            Sounds.setChecked(false);
        }

        Sounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    Constant.sound = 1;
                    Alert_Sound.setEnabled(true);
                    // Brings the bar in line with the current music stream level.
                    S_Volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    alert_sound1.setTextColor(Color.WHITE);
                    sound_info.setTextColor(getContext().getResources().getColor(R.color.save_bt_color));


                } else {
                    Constant.sound = 0;

                    Alert_Sound.setEnabled(false);

                    S_Volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    alert_sound1.setTextColor(getResources().getColor(R.color.interval_color_text_jos));
                    sound_info.setTextColor(getResources().getColor(R.color.interval_color_text_jos));
                }

                func.save_my_sound(getContext(), Constant.sound);
                Log.e("TestAAA", "Test if the call");
            }
        });
    }

    /**
     * Set only by the text-to-speech onInit callback in onViewCreated. It is false until that
     * callback reports a usable voice.
     */
    boolean isAviableTTS = false;
    private TextToSpeech tts;

    /**
     * Restores the TTS switch from Constant.TTS, then listens. TTS can be saved as on only while
     * isAviableTTS is true.
     */
    public void set_tts() {
        if (Constant.TTS != 0) {
            TTS.setChecked(true);
        } else {
            TTS.setChecked(false);
        }
        TTS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Both the tick and an available engine are needed. A tick placed before onInit
                // reports a voice, or on a device without voice data, is undone: the switch is
                // unticked, 0 is saved and a toast explains why. setChecked(true) in the first
                // branch matches the current state, so it does not fire the listener again.
                if (isChecked && isAviableTTS) {
                    Constant.TTS = 1;
                    TTS.setChecked(true);

                } else {
                    Constant.TTS = 0;
                    TTS.setChecked(false);
                    if (!isAviableTTS) {
                        Toast.makeText(getContext(), "You don’t have installed any speech voice data in your mobile.", Toast.LENGTH_SHORT).show();
                    }

                }

                S_Volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                func.save_my_tts(getContext(), Constant.TTS);

            }
        });
    }

    /**
     * Restores the vibration switch from Constant.vibration; every toggle stores 1 or 0 in
     * Constant and saves it.
     */
    public void set_vibration() {
        if (Constant.vibration != 0) {
            Vibro.setChecked(true);
        } else {
            Vibro.setChecked(false);
        }

        Vibro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    Constant.vibration = 1;
                } else Constant.vibration = 0;

                func.save_my_vibration(getContext(), Constant.vibration);
            }
        });
    }

    /**
     * Same pattern for screen flash: the switch mirrors Constant.screenflash, and every toggle
     * stores and saves 1 or 0.
     */
    public void set_screenflash() {
        if (Constant.screenflash != 0) {
            S_Flash.setChecked(true);
        } else {
            S_Flash.setChecked(false);
        }
        S_Flash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    Constant.screenflash = 1;

                } else {
                    Constant.screenflash = 0;

                }

                func.save_my_screenflash(getContext(), Constant.screenflash);
            }
        });
    }

    /**
     * Same pattern for ducking: the switch mirrors Constant.ducking, and every toggle stores and
     * saves 1 or 0.
     */
    public void set_ducking() {
        if (Constant.ducking != 0) {
            Ducking2.setChecked(true);
        } else {
            Ducking2.setChecked(false);
        }
        Ducking2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    Constant.ducking = 1;

                } else {
                    Constant.ducking = 0;

                }
                func.save_my_ducking(getContext(), Constant.ducking);
            }
        });
    }

    /**
     * Applies the saved rotation as soon as the view is built. On unlocks orientation and turns
     * system auto-rotate on; off locks portrait and turns it off. Without the write-settings grant
     * the system setting is left as it is.
     */
    public void set_rotation() {
        if (Constant.rotation != 0) {
            Rotation2.setChecked(true);
        } else {
            Rotation2.setChecked(false);
        }
        if (Rotation2.isChecked()) {
            Constant.rotation = 1;
            OrientationUtils.unlockOrientation(getActivity());
            try {
                setAutoOrientationEnabled(getActivity(), true);
            } catch (Exception e) {

            }

        } else {
            OrientationUtils.lockOrientationPortrait(getActivity());
            try {
                setAutoOrientationEnabled(getActivity(), false);
            } catch (Exception e) {

            }

            Constant.rotation = 0;
        }
        Rotation2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle first checks the write-settings grant and, when it is missing,
                // opens the system screen for this package. The change below still applies at
                // once. Turning rotation on unlocks the activity and tries to switch system
                // auto-rotate on. Turning it off only pins the activity to portrait and leaves the
                // system flag unchanged.
                isWriteSettingsPermissionGranted();
                if (isChecked == true) {
                    Constant.rotation = 1;
                    OrientationUtils.unlockOrientation(getActivity());
                    try {
                        setAutoOrientationEnabled(getActivity(), true);
                    } catch (Exception e) {

                    }
                } else {
                    OrientationUtils.lockOrientationPortrait(getActivity());
                    Constant.rotation = 0;
                }

                // The value is saved whichever branch ran.
                func.save_my_rotation(getContext(), Constant.rotation);

            }
        });
    }


    /**
     * Below Android 6.0 permissions are granted at install, so the result is true. From 6.0 a
     * missing camera grant starts a runtime request with code 1 and returns false at once, and the
     * answer arrives later through the permission result callback.
     */
    public boolean isCameraPermissionGranted() {
        boolean ok = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission", "Permission is granted");
            } else {

                Log.v("Permission", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                ok = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission", "Permission is granted");

        }
        return ok;
    }


    /**
     * The write-settings grant cannot be requested through the runtime permission dialog. The user
     * must switch it on in the system screen this opens for the app's package. The intent carries
     * the new-task flag.
     */
    public void isWriteSettingsPermissionGranted() {
        // Check if we have write settings permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(getContext());
            if (!settingsCanWrite) {
                // If do not have then open the Can modify system settings panel.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The speech engine bound in onViewCreated goes with the view; a new one is bound when
        // the view is built again.
        if (tts != null) {
            tts.shutdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        my_reclama.onresume_banner();


    }

    @Override
    public void onPause() {
        super.onPause();
        my_reclama.onpause_banner();

    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
// Interstitial ad displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback


    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed

    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }


    public void interstetial(long seconds) {
        // The stored value is the epoch second of the last show. A stored value of length zero
        // counts as a first visit.
        String my_seconds = sh.GetSharedPreferences(getContext(), "interst");

        //Check if a saved show time exists
        if (my_seconds.length() != 0)
        {
            //Show the interstitial only if more than Constant.seconds passed since the saved time
            if (seconds - Long.parseLong(my_seconds) > Constant.seconds) {
                //Save the new show time
                sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getContext());
                // show interstitial
                show_interstetial();
            }
        } else   //no saved time yet, save the current one
        {

            // On a first visit the current time is stored and the ad shows at once.
            sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getContext());
            show_interstetial();
        }

    }


    public void show_interstetial() {
        // Needs my_interstial from loadInterstitialAd, which my_view calls before it posts the
        // delayed check.
        my_interstial.show_interstial();
    }


    private void loadInterstitialAd() {
        // Runs on every view build, including the in-place rebuild after a configuration change.
        // Each run replaces my_interstial with a new instance set up for the current context.
        my_interstial = new Published_interstitial();
        my_interstial.setInterstitialAd(getContext());
    }
}
