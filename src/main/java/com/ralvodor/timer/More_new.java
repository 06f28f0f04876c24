/*
 * Builds the "more" screen as a fragment: a list whose header holds social follow buttons and an
 * expandable panel, followed by six fixed action rows. Header buttons open an external app or
 * page, falling back to a web page when the app is missing. A row tap is matched by its name_img
 * key and then opens the store, a share chooser or the message dialog. Feedback and tell-a-friend
 * go through doMessage, whose OK button builds the final mail text and hands it to send_message or
 * send_message_friend. The panel starts collapsed and a header tap toggles it.
 */
package com.ralvodor.timer;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.ralvodor.timer.adapters.Adapter_More;
import com.ralvodor.timer.advanced_class.InfoDevice;
import com.ralvodor.timer.advanced_class.Localizable;
import com.ralvodor.timer.model.Class_more;

import java.util.ArrayList;

/**
 * Holds the views wired up in onCreateView; the list, the adapter and the header views all live as
 * long as the fragment's view.
 */
public class More_new extends Fragment {
    ListView listView;
    ArrayList<Class_more> my_list_text_more;
    Adapter_More adapter_more;
    ExpandableRelativeLayout more_icon;
    RelativeLayout more_button,follow_facebook,follow_twiter,folow_web,follow_istagram,follow_message,bg_style ;
    TextView url,more_icon_name,my_name,info_more;
    ImageButton Menu;
    Typeface typeface;
    boolean anim = true;
    boolean intrare=false;
    Button expand;
    ExpandableRelativeLayout mExpandLayout;
    Localizable localizable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent view; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.more,null);
        // One typeface is loaded from assets each time the view is created, and both the header
        // label and the url text use it.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeueBold.ttf");
        // The header is inflated on its own so it can be given to the list through addHeaderView,
        // which makes it scroll with the rows.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_only, null);
        more_button = (RelativeLayout)header.findViewById(R.id.more_button);
        more_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A header tap toggles the panel, and the next tap reverses it.
                if (more_icon.isExpanded())
                {
                    more_icon.collapse();
                }
                else
                {
                    more_icon.expand();
                }
            }
        });

        Menu=(ImageButton)view.findViewById(R.id.menu);
        Menu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Relies on the static drawer layout in Main2Activity being set before this button
                // can be tapped.
                Main2Activity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        info_more = (TextView)header.findViewById(R.id.text_more);
        info_more.setText(getContext().getResources().getString(R.string.stay_connected_with_ralvodor));
        follow_facebook=(RelativeLayout)header.findViewById(R.id.follow_facebook);
        follow_twiter=(RelativeLayout)header.findViewById(R.id.follow_twiter);
        folow_web=(RelativeLayout)header.findViewById(R.id.follow_web);
        follow_istagram=(RelativeLayout)header.findViewById(R.id.follow_istagram);
        follow_message=(RelativeLayout)header.findViewById(R.id.follow_message);

        follow_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookApp();
            }
        });

        follow_twiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwitterApp();
            }
        });

        folow_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the in-app web view activity through the fragment's context.
                Intent myIntent = new Intent(getContext(), Web_view.class);
                getContext().startActivity(myIntent);
            }
        });

        follow_istagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              openInstagramApp();
            }
        });


        follow_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Type 1 routes the final text to send_message_friend with this fixed
                    // recipient and subject. doMessage only shows the dialog here; the mail intent
                    // starts later from the dialog's OK button.
                    doMessage(1, "feedback@brightloop.example", "Dear Brightloop", "", getContext().getResources().getString(R.string.send_feedback));
                }catch (ActivityNotFoundException e) {
                }
            }

        });

        more_icon_name = (TextView)header.findViewById(R.id.text_more);
        more_icon_name.setTypeface(typeface);
        more_icon = (ExpandableRelativeLayout) header.findViewById(R.id.expandableLayout);

        listView = (ListView)view.findViewById(R.id.more_list) ;
        // The order of these entries fixes their list positions, 1 to 6, behind the header, and
        // each second argument is the key the item click handler matches on.
        my_list_text_more = new ArrayList<Class_more>();
        my_list_text_more.add(new Class_more("Rate Us","rate_app"));
        my_list_text_more.add(new Class_more("Send feedback","send_feedback"));
        my_list_text_more.add(new Class_more("Tell a friend","tell_friend"));

        my_list_text_more.add(new Class_more("Share on Facebook","facebook"));
        my_list_text_more.add(new Class_more("Tweet about us","twitter"));
        my_list_text_more.add(new Class_more("Our other apps","ic_googleplay"));
url = (TextView)header.findViewById(R.id.url);
url.setTypeface(typeface);
        // The adapter gets the same list object the click handler reads, so both see the same
        // index for a row.
        adapter_more = new Adapter_More(getContext(),R.layout.item_more,my_list_text_more);
        // The header is added before setAdapter, which older Android releases require, and it
        // shifts every row's position up by one.
        listView.addHeaderView(header);
        listView.setAdapter(adapter_more);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position 0 is the header view, list items start at 1
                if(position < 1)
                {
                    return;
                }

                // Each branch compares the tapped row's key; for example, tapping "Send feedback"
                // gives position 2, index 1, key "send_feedback". The keys are distinct, so at
                // most one of the branches whose key appears in the list can run.
                if(my_list_text_more.get(position-1).name_img.equals("rate_app"))
                {
                    try
                    {
                        // Opens this app's own store page by its package name; if nothing can
                        // handle the URL, a toast is shown instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));

                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                        Toast.makeText(getContext(),"Could not launch Play Store!",Toast.LENGTH_SHORT).show();
                    }
                }

                if(my_list_text_more.get(position-1).name_img.equals("female"))
                {
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.brightloop.bikini")));
                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                        Toast.makeText(getContext(),"Could not launch Play Store!",Toast.LENGTH_SHORT).show();
                    }
                }

                if(my_list_text_more.get(position-1).name_img.equals("fitness"))
                {
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.brightloop.fitness")));
                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                        Toast.makeText(getContext(),"Could not launch Play Store!",Toast.LENGTH_SHORT).show();
                    }
                }

                if(my_list_text_more.get(position-1).name_img.equals("yoga"))
                {
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.brightloop.yoga")));
                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                        Toast.makeText(getContext(),"Could not launch Play Store!",Toast.LENGTH_SHORT).show();
                    }
                }

                if(my_list_text_more.get(position-1).name_img.equals("facebook"))
                {
                    try {
                        // Shares the store link through the Facebook app only, with an empty
                        // chooser title.
                        initShareIntent("http://play.google.com/store/apps/details?id="+getContext().getPackageName(),"com.facebook.katana","");
                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                    }
                }

                if(my_list_text_more.get(position-1).name_img.equals("twitter"))
                {

                    try
                    {
                        // Same share as above, limited to the Twitter app and titled from a string
                        // resource.
                        initShareIntent("http://play.google.com/store/apps/details?id="+getContext().getPackageName(), "com.twitter.android",getContext().getResources().getString(R.string.twitter));
                    }

                    catch (android.content.ActivityNotFoundException anfe)
                    {
                    }
                }

                if(my_list_text_more.get(position-1).name_img.equals("send_feedback"))
                {
                    try
                    {
                        // Type 2 sends through send_message, which uses a fixed address and
                        // subject and has device details appended to the text.
                        doMessage(2,"", "", "", getContext().getResources().getString(R.string.send_feedback));
                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                    }
                }

                if(my_list_text_more.get(position-1).name_img.equals("tell_friend"))
                {
                    try
                    {

                        // The store link is the text prefix, and the user's message is appended
                        // right after it with no separator, so typing "Try it" yields the link
                        // followed directly by "Try it".
                        doMessage(1,"","Cool App", "http://play.google.com/store/apps/details?id="+getContext().getPackageName(),getContext().getResources().getString(R.string.tell_friend));
                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                    }
                }

                if(my_list_text_more.get(position-1).name_img.equals("ic_googleplay"))
                {
                    try
                    {
                        // Uses the market scheme to search the store by publisher; without an app
                        // for that scheme, a toast is shown.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Brightloop+Studio")));
                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                        Toast.makeText(getContext(),"Could not launch Play Store!",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // Posted so the collapse runs after the first layout pass, when the panel has a measured
        // size, leaving the header closed at first display.
        more_icon.post(new Runnable() {
            @Override
            public void run() {
                more_icon.collapse(-1,null);
            }
        });
        return view;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the Facebook app is not installed, which
     * sends control to the browser fallback.
     */
    private void openFacebookApp(){
        String facebookUrl =    "https://www.facebook.com/brightloopapp";
        String facebookID =     "000000000000000";

        try{
            int versionCode = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
          // With a page ID set, the app's page URI is used. Otherwise app versions below the
          // threshold, or an empty URL, get the plain web URL, and newer versions get the
          // facewebmodal link that wraps the web URL.
          if (!facebookID.isEmpty()){
              Uri uri = Uri.parse("fb://page/"+facebookID);
              startActivity(new Intent(Intent.ACTION_VIEW, uri));
          }else if(versionCode < 3002850 || facebookUrl.isEmpty()){

              Uri uri = Uri.parse(facebookUrl);
              startActivity(new Intent(Intent.ACTION_VIEW, uri));
          }else{
              Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
              startActivity(new Intent(Intent.ACTION_VIEW, uri));
          }
        }catch(PackageManager.NameNotFoundException e){
            // Facebook app not installed, open the page in a browser
            Uri uri = Uri.parse(facebookUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Opens the profile in the Instagram app, or in any handler of the same URL if the app cannot
     * take it.
     */
    private void openInstagramApp() {

        Uri uri = Uri.parse("http://instagram.com/brightloopapp");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage limits the intent to the Instagram app, so startActivity throws
        // ActivityNotFoundException when it is missing; the catch resends the URL with no package.
        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/brightloopapp")));
        }
    }

    /**
     * Opens the Twitter profile in the app when the package lookup succeeds, else the web profile;
     * any exception from the lookup selects the web intent.
     */
    private void openTwitterApp() {
        Intent intent;
        try {
            // throws if the Twitter app is not installed
            getContext().getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=000000000000000000"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/brightloopapp"));
        }
        startActivity(intent);
    }


    /**
     * Builds a plain-text ACTION_SEND aimed at one package and shows it in a chooser titled by
     * name_action; an empty title is passed through unchanged.
     */
    private void initShareIntent(String _text,String application,String name_action)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, _text );
        shareIntent.setType("text/plain");
        shareIntent.setPackage(application);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent,name_action));

    }

    /**
     * Sends feedback to a fixed address with a fixed subject; the body gets a greeting prefix
     * before the text built in doMessage.
     */
    private void send_message(String name_action,String text)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto: feedback@brightloop.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        emailIntent.putExtra(Intent.EXTRA_TEXT,  "Dear ...,"+text);
        startActivity(Intent.createChooser(emailIntent, name_action));
    }

    /**
     * Recipient, subject and body all come from the caller; an empty email yields a mailto URI
     * with no recipient.
     */
    private void send_message_friend(String email,String subject,String text,String name_action)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto: "+email));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(emailIntent, name_action));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localizable = new Localizable();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the compose dialog; type selects the send path when OK is pressed: 1 uses
     * send_message_friend with email and subject, and any other value uses send_message with
     * device details.
     */
    public void doMessage(final int type, final String email, final String subject, final String text, final String name_action){
        final Dialog d = new Dialog(getContext(),R.style.ActivityDialog);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setContentView(R.layout.dialog_send_message);
        // Tapping outside or pressing back does not close the dialog, so it ends only through OK
        // or Cancel.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);

        // Created when the dialog opens, and read only if a type other than 1 is sent.
        final InfoDevice infoDevice = new InfoDevice(getContext());

        final EditText message =(EditText) d.findViewById(R.id.message);

        final Button btn_ok=(Button)d.findViewById(R.id.ok_exit);
        btn_ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                // The text entered by the user is appended after the caller's prefix text; for
                // example, prefix "" and message "Hi" give "Hi".
                if(message.getText().toString().length()>0){
                    String textFinal=text+ message.getText().toString();

                    if(type==1){
                        send_message_friend(email,subject,textFinal,name_action);
                    }else{
                        // Device details go on a new line after the message, so they are only in
                        // mails built by send_message.
                        textFinal=textFinal+"\n"+infoDevice.getFullInfoDevice();
                        send_message(name_action,textFinal);
                    }
					// The dialog closes only after a send attempt; with an empty message, OK
					// leaves it open.
					d.dismiss();
                }
            }
        });

        // OK starts disabled, and the watcher below turns it on only when the trimmed input is
        // non-empty, so "   " keeps it off and " a " turns it on.
        btn_ok.setEnabled(false);
        message.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit, so deleting all characters disables the button
                // again.
                String input = message.getText().toString();
                if (input.trim().length() > 0) {
                    btn_ok.setEnabled(true);
                } else {
                    btn_ok.setEnabled(false);
                }
            }
        });


        Button btn_cancel=(Button)d.findViewById(R.id.cancel_exit);
        btn_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Closes the dialog without sending anything.
                d.dismiss();
            }
        });
        d.show();
    }


}
