/*
 * Hosts the main screen: a drawer with five menu buttons, each of which swaps the fragment shown
 * in the realtabcontent container and records its index in Constant.current_tab. onCreate prepares
 * the database and loads stored settings and progress-bar colours into static Constant fields.
 * initTabs then builds a TabHost with empty placeholder contents, because each tab's real view is
 * a TabRootFragment made on first use and later detached or reattached by onTabChanged.
 * selected_menu tracks the highlighted button, and select_button_menu reapplies that highlight
 * when the drawer slides or the exit dialog is cancelled.
 */
package com.ralvodor.timer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sbstrm.appirater.Appirater;
import com.ralvodor.timer.DataBase.DataBase;
import com.ralvodor.timer.model.Color_progress_bar;
import com.ralvodor.timer.model.Constant;
import com.ralvodor.timer.model.Get_and_save_setings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Main2Activity extends FragmentActivity implements TabHost.OnTabChangeListener {


    RelativeLayout bt1,bt2,bt3,bt4,bt5;

    /**
     * Static, so it refers to the drawer of the most recently created instance, and the menu
     * handlers reach it through the class name.
     */
    public static  DrawerLayout mDrawerLayout;
    private TabHost mTabHost;
    private Map<String, TabInfo> mMapTaInfo;
    private TabInfo mLastTabInfo;
    /**
     * Tag of the highlighted menu button, "frag1" to "frag5". It starts at "frag1" to match the
     * tab that initTabs shows first.
     */
    private String selected_menu="frag1";
    Get_and_save_setings func,item;
    /**
     * Static like mDrawerLayout, holding the background layout of the most recently created
     * instance.
     */
    public static  RelativeLayout bg_style;
    Color_progress_bar func_color;
    ArrayList<Color_progress_bar> list_color_progress_bar;
    TextView tv;

    /**
     * Sets pressed the one button whose tag matches and clears the other four, so an unknown tag
     * clears all five. Each change is posted to a new Handler on the calling thread's looper, so
     * it runs after the event being handled now rather than inside it.
     */
    private void select_button_menu(String selected_menu)
    {
        if(selected_menu.equals("frag1"))
        {

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt1.setPressed(true);
                }
            });
        }
        else
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt1.setPressed(false);
                }
            });
        }

        if(selected_menu.equals("frag2"))
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt2.setPressed(true);
                }
            });
        }
        else
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt2.setPressed(false);
                }
            });
        }

        if(selected_menu.equals("frag3"))
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt3.setPressed(true);
                }
            });
        }
        else
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt3.setPressed(false);
                }
            });
        }

        if(selected_menu.equals("frag4"))
        {

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt4.setPressed(true);
                }
            });
        }
        else
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt4.setPressed(false);
                }
            });
        }

        if(selected_menu.equals("frag5"))
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt5.setPressed(true);
                }
            });
        }
        else
        {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    bt5.setPressed(false);
                }
            });
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        Constant.initArrayLang();

        bt1=(RelativeLayout) findViewById(R.id.b1);
        bt2=(RelativeLayout) findViewById(R.id.b2);
        bt3=(RelativeLayout) findViewById(R.id.b3);
        bt4=(RelativeLayout) findViewById(R.id.b4);
        bt5=(RelativeLayout) findViewById(R.id.b5);
        TextView ic1=(TextView) findViewById(R.id.ic1);
        final TextView ic2=(TextView) findViewById(R.id.ic2);
        TextView ic3=(TextView) findViewById(R.id.ic3);
        TextView ic4=(TextView) findViewById(R.id.ic4);
        TextView ic5=(TextView) findViewById(R.id.ic5);



        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // Reapplies the highlight on every slide step, so the current tab's button shows
                // pressed while the drawer moves.
                select_button_menu(selected_menu);
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {





            }

            public void openDrawer()
            {
                mDrawerLayout.openDrawer(mDrawerLayout);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {

            }
        });


        bt1. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_menu="frag1";
                // Set before onTabChanged. The first three tabs share one root class, and
                // Dialog_time_simple reads this index to title its work dialog.
                Constant.current_tab=0;
                // Called directly rather than through mTabHost, so the TabHost's own current tab
                // does not change here.
                onTabChanged( "tab1" );
                Main2Activity.mDrawerLayout.closeDrawers();
                select_button_menu("frag1");

            }
        });
        bt2. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_menu="frag2";
                Constant.current_tab=1;
                onTabChanged( "tab2" );
                Main2Activity.mDrawerLayout.closeDrawers();
                select_button_menu("frag2");
            }
        });
        bt3. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_menu="frag3";
                Constant.current_tab=2;
                onTabChanged( "tab3" );
                Main2Activity.mDrawerLayout.closeDrawers();
                select_button_menu("frag3");
            }
        });
        bt4. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_menu="frag4";
                Constant.current_tab=3;
                onTabChanged( "tab4" );
                Main2Activity.mDrawerLayout.closeDrawers();
                select_button_menu("frag4");
            }
        });
        bt5. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_menu="frag5";
                Constant.current_tab=4;
                onTabChanged( "tab5" );
                Main2Activity.mDrawerLayout.closeDrawers();
                select_button_menu("frag5");
            }
        });

        func = new Get_and_save_setings();
        bg_style=(RelativeLayout)findViewById(R.id.relativeLayout12);


        // A false result from createDataBase only leads to a log line. An IOException is printed
        // and startup continues, and the helper is closed before the settings are read.
        DataBase db = new DataBase(this);
        try {
            if(!db.createDataBase()){
                System.out.println("database exists");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        db.close();


        item = func.get_data_for_setings(getApplicationContext());
        // visual_style is stored as text and must hold a decimal integer for parseInt.
        Constant.bg_style= Integer.parseInt(item.visual_style);
        Constant.flashlight=item.flash_light;
        Constant.sound=item.sound_enable;
        Constant.TTS=item.tts;
        Constant.vibration=item.vibration;
        Constant.screenflash=item.screen_flash;
        Constant.ducking=item.ducking;
        Constant.rotation=item.rotation;
        Constant.style_info=item.style_info;
        Constant.sound_scheme=item.sound_scheme;
        Constant.type_format_timer=item.time_format;

        func_color = new Color_progress_bar();
        list_color_progress_bar=func_color.get_my_color_progress_bar(getApplicationContext());
        // Row 0 supplies the tabata colours, row 1 the round colours and row 2 the stopwatch
        // colours. The list needs at least three rows, and each value must parse as an integer.
        Constant.tabata_work_pr=Integer.parseInt(list_color_progress_bar.get(0).work);
        Constant.tabata_prepare_pr=Integer.parseInt(list_color_progress_bar.get(0).prepare);
        Constant.tabata_rest_pr=Integer.parseInt(list_color_progress_bar.get(0).rest);
        Constant.tabata_rounds_pr=Integer.parseInt(list_color_progress_bar.get(0).rounds);
        Constant.tabata_cycles_pr=Integer.parseInt(list_color_progress_bar.get(0).cycles);
        Constant.tabata_rest_between_cycles_pr=Integer.parseInt(list_color_progress_bar.get(0).rest_between_cycles);
        Constant.round_work_pr=Integer.parseInt(list_color_progress_bar.get(1).work);
        Constant.round_prepare_pr=Integer.parseInt(list_color_progress_bar.get(1).prepare);
        Constant.round_rest_pr=Integer.parseInt(list_color_progress_bar.get(1).rest);
        Constant.round_rounds_pr=Integer.parseInt(list_color_progress_bar.get(1).rounds);
        // The stopwatch row contributes only its work and prepare values.
        Constant.stopwatch_work_pr=Integer.parseInt(list_color_progress_bar.get(2).work);
        Constant.stopwatch_prepare_pr=Integer.parseInt(list_color_progress_bar.get(2).prepare);
        // Runs after the Constant fields are filled, because it shows the first tab straight away.
        initTabs();
        Appirater.appLaunched(this);


    }

    @Override
    public void onTabChanged(String tabId) {

        final TabInfo newTab = this.mMapTaInfo.get(tabId);
        // Reselecting the shown tab does nothing. Otherwise one transaction detaches the old
        // fragment, whose instance stays in the FragmentManager, then either adds a new
        // TabRootFragment on the first visit or reattaches the stored one.
        if (mLastTabInfo != newTab)
        {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            if (mLastTabInfo != null)
            {
                ft.detach(mLastTabInfo.fragment);
            }

            if (newTab.fragment == null)
            {
                // Stored in TabInfo so later visits reattach this same instance instead of
                // building another.
                newTab.fragment=createTabRootFragment(newTab);
                ft.add(R.id.realtabcontent, newTab.fragment);
            }
            else {
                ft.attach(newTab.fragment);
            }
            mLastTabInfo = newTab;
            // commit is asynchronous, so the switch takes effect after the current main-thread
            // work finishes.
            ft.commit();

        }

    }

    private void initTabs()
    {
        // setup requires this framework tabhost id along with the android tabs and tabcontent ids
        // in the layout.
        this.mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        this.mTabHost.setup();
        // Keyed by tag, so onTabChanged can look up the ids "tab1" to "tab5" that the menu buttons
        // pass.
        this.mMapTaInfo = new HashMap<String, TabInfo>();


        //TAB1
        TabInfo tabInfo = new TabInfo("tab1","TAB1", TabataRoundsStopWatch_Fragment.class.getName());
        // The first three tabs share TabataRoundsStopWatch_Fragment as root class, so here only
        // Constant.current_tab differs between them.
        addTab(tabInfo);

        //TAB2
        TabInfo tabInfo2 = new TabInfo("tab2","TAB2", TabataRoundsStopWatch_Fragment.class.getName());
        addTab(tabInfo2);

        //TAB3
        TabInfo tabInfo3 = new TabInfo("tab3","TAB3", TabataRoundsStopWatch_Fragment.class.getName());
        addTab(tabInfo3);



        //TAB4
        TabInfo tabInfo4 = new TabInfo("tab4","TAB4", More_new.class.getName());
        addTab(tabInfo4);

        //TAB5
        TabInfo tabInfo5 = new TabInfo("tab5","TAB5", My_Settings.class.getName());
        addTab(tabInfo5);

        // Registered after the tabs are added, so the first-tab selection TabHost makes during
        // addTab does not reach onTabChanged. The explicit call below shows tab1 instead.
        this.mTabHost.setOnTabChangedListener(this);
        // Fragments restored from a saved state are not in the fresh map, so they are removed and
        // tab1 is shown alone, as at start, matching the initial selected_menu.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            restored.remove(fragment);
        restored.commit();
        // Reset along with the tab, because the static value may still hold the index left by an
        // earlier instance.
        Constant.current_tab=0;
        onTabChanged("tab1");
    }



    /**
     * TabHost needs a content view for each spec, so this returns a blank View while the fragments
     * are shown in realtabcontent.
     */
    private static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            return v;
        }
    }

    /**
     * fragment stays null until onTabChanged first shows the tab, and className is handed to
     * TabRootFragment as its root.
     */
    private class TabInfo{
        private String tag;
        private String label;
        private Fragment fragment;
        private String className;




        TabInfo(String tag, String lable,String className) {
            this.tag = tag;
            this.label = lable;
            this.className = className;
        }


    }

    private void addTab(TabInfo tabInfo)
    {

        this.mMapTaInfo.put(tabInfo.tag, tabInfo);
        // The label is only the indicator text; the content comes from DummyTabFactory.
        TabHost.TabSpec tabSpec = this.mTabHost.newTabSpec(tabInfo.tag).setIndicator(tabInfo.label).setContent(new DummyTabFactory(this));
        mTabHost.addTab(tabSpec);

    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly here; leaving always goes through the
        // confirmation dialog in doExit.
        if (Main2Activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT))
        {

            doExit();
        }
        else if (!getCurrentFragment().popBackStack())
        {
            Main2Activity.mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * When this activity runs inside a parent activity, dialogs are built on the parent's context,
     * and otherwise on this activity.
     */
    public Context getDialogContext() {
        Context context;
        if (getParent() != null) {
            context = getParent();
        } else {
            context = this;
        }
        return context;
    }

    public void doExit() {

        // Only the two buttons can close this dialog, because outside touches and back are both
        // disabled below.
        final Dialog d = new Dialog(getDialogContext(), R.style.ActivityDialog);
        d.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        d.setContentView(R.layout.exit_app);
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);

        TextView footer = (TextView) d.findViewById(R.id.footer_txt);
        Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/BebasNeueBold.ttf");
        footer.setTypeface(typeFace);

        Button btn_ok=(Button)d.findViewById(R.id.ok_exit);
        btn_ok.setTypeface(typeFace);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissed before finish, so the dialog window is not left attached to a
                // finishing activity.
                d.dismiss();
                finish();
            }
        });

        Button btn_cancel=(Button)d.findViewById(R.id.cancel_exit);
        btn_cancel.setTypeface(typeFace);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                // Restores the current menu button's highlight after the dialog closes.
                select_button_menu(selected_menu);
            }
        });

        d.show();

    }
    /**
     * The cast holds for every fragment onTabChanged adds, since each is built by
     * createTabRootFragment. It returns null if the container is empty.
     */
    private TabRootFragment getCurrentFragment() {
        return (TabRootFragment) getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /**
     * Passes the tab's class name under the "root" key, and the arguments are set before the
     * fragment is attached.
     */
    private Fragment createTabRootFragment(TabInfo tabInfo) {
        final Bundle args = new Bundle();
        args.putString("root", tabInfo.className);
        final TabRootFragment trf = new TabRootFragment();
        trf.setArguments(args);
        return trf;
    }

}
