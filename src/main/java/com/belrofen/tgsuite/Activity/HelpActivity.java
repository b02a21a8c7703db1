/*
 * Help menu screen: a list of topic labels, each opening HelpDetailActivity with a "help" key
 * naming the topic. onCreate binds the views and sets this activity as the click handler for the
 * back icon and the topic labels. It then calls getApp with MainActivity.aPPInitial, which shows
 * or hides rows by app code and, for some codes, by whether the saved user name contains "@".
 * Views that getApp does not touch keep their layout defaults. Back, from the icon or the key,
 * finishes the screen.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

/**
 * Acts as the single click listener for the back icon and the topic labels, dispatching on view id
 * in onClick.
 */
public class HelpActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_left_logo;
    /**
     * Topic labels; txt_free_settings and txt_free_messages get no click listener, so only their
     * visibility is ever changed.
     */
    TextView txt_title, txt_register, txt_sign_in, txt_settings, txt_privacy, txt_usage, txt_darknet, txt_free_settings,
            txt_messages, txt_free_messages;
    /**
     * Filled from Utils.getDeviceID during onCreate.
     */
    private String phone_id = "";
    boolean isNetAvailable;
    /**
     * Divider rows plus txt_darknet_update, held as plain Views because only their visibility is
     * set.
     */
    View viewLogin, viewmessages, viewPolicy, viewOthersetting, txt_darknet_update;

    private AlertDialog myDialog;
    private View alertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getResources().getBoolean(R.bool.portrait_only)) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Must be assigned before getApp runs, because getApp reads the saved user name through
        // Utils.sharedPreferences.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(HelpActivity.this);
        phone_id = Utils.getDeviceID(HelpActivity.this);

        img_left_logo = (ImageView) findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        img_left_logo.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Help");
        txt_register = (TextView) findViewById(R.id.txt_register);
        txt_sign_in = (TextView) findViewById(R.id.txt_sign_in);
        txt_settings = (TextView) findViewById(R.id.txt_settings);
        txt_free_settings = (TextView) findViewById(R.id.txt_free_settings);
        txt_privacy = (TextView) findViewById(R.id.txt_privacy);
        txt_usage = (TextView) findViewById(R.id.txt_usage);
        txt_darknet = (TextView) findViewById(R.id.txt_darknet);

        txt_messages = (TextView) findViewById(R.id.txt_messages);
        txt_free_messages = (TextView) findViewById(R.id.txt_free_messages);

        viewLogin = (View) findViewById(R.id.viewLogin);
        viewmessages = (View) findViewById(R.id.viewmessages);
        viewPolicy = (View) findViewById(R.id.viewPolicy);
        viewOthersetting = (View) findViewById(R.id.viewOthersetting);
        txt_darknet_update = (View) findViewById(R.id.txt_darknet_update);

        txt_register.setOnClickListener(this);
        txt_sign_in.setOnClickListener(this);
        txt_settings.setOnClickListener(this);
        txt_privacy.setOnClickListener(this);
        txt_usage.setOnClickListener(this);
        txt_darknet.setOnClickListener(this);
        txt_messages.setOnClickListener(this);


        // The app code from MainActivity decides which rows this screen shows.
        getApp(MainActivity.aPPInitial);

    }

    /**
     * Each listed code sets the usage label to "Using " plus MainActivity.appName, except "all",
     * which uses a fixed string. A code matching no case leaves every view as laid out.
     */
    public void getApp(String app) {
        switch (app) {
            case "mrp":
                // A user name containing "@" hides the messages row and its divider. Otherwise
                // they are shown and the free-messages row is hidden.
                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {

                    txt_usage.setText("Using " + MainActivity.appName);
                    txt_messages.setVisibility(View.GONE);
                    viewmessages.setVisibility(View.GONE);

                } else {

                    txt_usage.setText("Using " + MainActivity.appName);
                    txt_messages.setVisibility(View.VISIBLE);
                    viewmessages.setVisibility(View.VISIBLE);
                    txt_free_messages.setVisibility(View.GONE);
                }
                break;
            case "ern":
                txt_usage.setText("Using "+MainActivity.appName);
                break;
            case "mc":
                txt_usage.setText("Using "+MainActivity.appName);
                break;
            case "mck":
                txt_usage.setText("Using "+MainActivity.appName);
                break;
            // Hides the register topic and reveals the darknet topic together with
            // txt_darknet_update.
            case "oa":

                txt_register.setVisibility(View.GONE);
                txt_usage.setText("Using "+MainActivity.appName);
                txt_darknet.setVisibility(View.VISIBLE);
                txt_darknet_update.setVisibility(View.VISIBLE);
                break;
            case "mwa":
                txt_usage.setText("Using "+MainActivity.appName);
                break;
            case "v3":
                txt_usage.setText("Using "+MainActivity.appName);
                break;
            case "tt3":
                txt_usage.setText("Using "+MainActivity.appName);
                break;
            case "dcr":
                txt_usage.setText("Using "+MainActivity.appName);
                break;
            // Sign-in, privacy and their dividers are shown either way. The "@" test then hides
            // settings and messages, or shows them and hides their free variants.
            case "all":
                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                    txt_sign_in.setVisibility(View.VISIBLE);
                    viewLogin.setVisibility(View.VISIBLE);
                    txt_usage.setText("Using Toms Option Tools");
                    txt_privacy.setVisibility(View.VISIBLE);
                    viewPolicy.setVisibility(View.VISIBLE);
                    txt_settings.setVisibility(View.GONE);
                    txt_messages.setVisibility(View.GONE);
                    viewmessages.setVisibility(View.GONE);
                    viewOthersetting.setVisibility(View.GONE);
                } else {
                    txt_sign_in.setVisibility(View.VISIBLE);
                    viewLogin.setVisibility(View.VISIBLE);
                    txt_usage.setText("Using Toms Option Tools");
                    txt_privacy.setVisibility(View.VISIBLE);
                    viewPolicy.setVisibility(View.VISIBLE);
                    txt_settings.setVisibility(View.VISIBLE);
                    txt_free_settings.setVisibility(View.GONE);
                    viewOthersetting.setVisibility(View.VISIBLE);
                    txt_messages.setVisibility(View.VISIBLE);
                    viewmessages.setVisibility(View.VISIBLE);
                    txt_free_messages.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Sign-in and register both send the "register" key, so they open the same detail page;
        // each other topic sends its own key.
        switch (v.getId()) {
            case R.id.img_left_logo:
                finish();
                break;
            case R.id.txt_sign_in:
                Intent intent1 = new Intent(HelpActivity.this, HelpDetailActivity.class);
                intent1.putExtra("help", "register");
                startActivity(intent1);
                break;
            case R.id.txt_register:
                Intent intent = new Intent(HelpActivity.this, HelpDetailActivity.class);
                intent.putExtra("help", "register");
                startActivity(intent);
                break;
            case R.id.txt_settings:
                Intent intent2 = new Intent(HelpActivity.this, HelpDetailActivity.class);
                intent2.putExtra("help", "settings");
                startActivity(intent2);
                break;
            case R.id.txt_messages:
                Intent intent7 = new Intent(HelpActivity.this, HelpDetailActivity.class);
                intent7.putExtra("help", "messages");
                startActivity(intent7);
                break;
            case R.id.txt_privacy:
                Intent intent3 = new Intent(HelpActivity.this, HelpDetailActivity.class);
                intent3.putExtra("help", "privacy");
                startActivity(intent3);
                break;
            case R.id.txt_usage:
                Intent intent4 = new Intent(HelpActivity.this, HelpDetailActivity.class);
                intent4.putExtra("help", "usage");
                startActivity(intent4);
                break;
            case R.id.txt_darknet:
                Intent intent5 = new Intent(HelpActivity.this, HelpDetailActivity.class);
                intent5.putExtra("help", "darknet");
                startActivity(intent5);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly. Returning false, for this and every other
        // key, reports the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

}
