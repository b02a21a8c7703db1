/*
 * Runs the settings screen for one message-notification switch and one companion switch, chosen by
 * the code in MainActivity.aPPInitial ("all", "oa", "mc", "mck", "mwa", "dcr", "v3", "tt3", "mrp",
 * "ern" or "msc"). On creation it copies the current values from SettingsNewActivity's static
 * fields, shows them on both switches and mirrors them into shared preferences. A tap on the
 * message switch stores the new value locally at once and then sends it to the server. Code "all"
 * is sent through SetSettingsRequestTask and its listener; every other code goes through APICalls,
 * whose reply reaches onSuccess or onFailure under the tag "TTRDARKNET_SETTING".
 * SettingsNewActivity's statics change only when the server accepts the change, and the back arrow
 * and back key both reopen that screen. The companion switch is only stored locally and is never
 * sent.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.belrofen.tgsuite.Fragment.TTRFragment;
import com.belrofen.tgsuite.Fragment.VTFragment;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.SetSettingsRequestTask;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import static com.belrofen.tgsuite.Utils.*;

public class MessageNewActivitySettings extends AppCompatActivity implements View.OnClickListener, ServiceCallBack {
    LinearLayout layout_main;
    ImageView img_left_logo;
    TextView txt_title;
    /**
     * Set only by getAllAlert; onDestroy reads it to dismiss that task's progress dialog.
     */
    SetSettingsRequestTask requestTask;
    /**
     * Refreshed before each request and again when a reply arrives, so the value taken in onCreate
     * is not what decides whether a request is sent.
     */
    boolean isNetAvailable;
    /**
     * switch_message shows and sends the message value for the current code; switch1 is the
     * companion switch, kept only in local preferences.
     */
    SwitchCompat switch1, switch_message;
    /**
     * alert_value and radio1_value..radio4_value are copied from SettingsNewActivity in onCreate
     * and only forwarded as the new_darknet_* post parameters. message_value and login_value
     * belong to code "all", and device_id holds the Firebase token sent with that code.
     */
    String alert_value = "", radio1_value = "", radio2_value = "", radio3_value = "", radio4_value = "", message_value = "", login_value = "", message_all = "", device_id = "";

    /**
     * Filled from Utils.getDeviceID; every APICalls request posts it as "phid", and it is the
     * fourth argument of the "all" request.
     */
    private String phone_id = "";

    /**
     * One message switch value per code, "1" or "0" once getNotifyAppInitial has normalized it.
     * The suffix mca belongs to code "mck". Each field is what the matching server call sends as
     * new_alerts_receive.
     */
    String message_value_oa = "", message_value_mc = "", message_value_mwa = "", message_value_dcr = "", message_value_v3 = "", message_value_tt3 = "", message_value_mrp = "", message_value_mca = "", message_value_ern = "", message_value_msc = "";
    /**
     * Sent unchanged as new_gen_settings_login for the matching code; after onCreate copies them
     * in, nothing in this class writes them again.
     */
    String login_value_oa = "", login_value_mc = "", login_value_mwa = "", login_value_dcr = "", login_value_tt3 = "", login_value_v3 = "", login_value_mca = "", login_value_mrp = "", login_value_ern = "", login_value_msc = "";
    public String TAG = "Message Activity Settings";
    int flag = 0;
    /**
     * Holds the last reply parsed by onSuccess or onFailure; getMessageValue reads its retcode, so
     * it must be set before that call.
     */
    SettingModel settingModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before the layout is inflated, so when the resource flag is
        // true the screen is set up directly in portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_settings);
        // Resets SettingsActivity's static flag. getTTRDarknetAlert, getTT3Alert, getV3Alert,
        // getmrpAlert, getErnAlert and getMscAlert set it back to 1 before sending, while
        // updateAlert..updateAlert3 set SettingsNewActivity.settingFlag instead.
        SettingsActivity.settingFlag=0;
        // sharedPreferences is the field brought in by the static import of Utils; the server
        // calls read USER_ID and USER_NAME from it, so it must be assigned before any request is
        // built.
        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(this);
        phone_id = Utils.getDeviceID(this);
        // FirebaseInstanceId.getToken can return null while the token is still being generated;
        // this value is only used as the last argument of the "all" request.
        device_id= FirebaseInstanceId.getInstance().getToken();
        layout_main=findViewById(R.id.layout_main);
        img_left_logo=findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        img_left_logo.setOnClickListener(this);
        txt_title=findViewById(R.id.txt_title);
        txt_title.setText("Messages");
        switch_message = findViewById(R.id.switch_message);
        switch1 = findViewById(R.id.switch1);
        // These copies are what the switches start from and what the server calls send. The
        // statics they come from are written back only after the server accepts a change, or read
        // back in getAllAlert's error path.
        alert_value = SettingsNewActivity.alert_value;
        radio1_value = SettingsNewActivity.radio1_value;
        radio2_value = SettingsNewActivity.radio2_value;
        radio3_value = SettingsNewActivity.radio3_value;
        radio4_value = SettingsNewActivity.radio4_value;
        message_value = SettingsNewActivity.message_value;
        login_value = SettingsNewActivity.login_value;
        message_value_oa = SettingsNewActivity.message_value_oa;
        login_value_oa = SettingsNewActivity.login_value_oa;
        message_value_mc = SettingsNewActivity.message_value_mc;
        login_value_mc = SettingsNewActivity.login_value_mc;
        message_value_mwa = SettingsNewActivity.message_value_mwa;
        login_value_mwa = SettingsNewActivity.login_value_mwa;
        message_value_dcr = SettingsNewActivity.message_value_dcr;
        login_value_dcr = SettingsNewActivity.login_value_dcr;
        message_value_v3 = SettingsNewActivity.message_value_v3;
        login_value_v3 = SettingsNewActivity.login_value_v3;
        message_value_tt3 = SettingsNewActivity.message_value_tt3;
        login_value_tt3 = SettingsNewActivity.login_value_tt3;
        message_value_mca = SettingsNewActivity.message_value_mca;
        login_value_mca = SettingsNewActivity.login_value_mca;
        message_value_mrp = SettingsNewActivity.message_value_mrp;
        login_value_mrp = SettingsNewActivity.login_value_mrp;
        message_value_ern = SettingsNewActivity.message_value_ern;
        login_value_ern = SettingsNewActivity.login_value_ern;
        message_value_msc = SettingsNewActivity.message_value_msc;
        login_value_msc = SettingsNewActivity.login_value_msc;
        // Both initializers run before any listener is attached, so their setChecked calls fire no
        // listener and nothing is stored twice or sent at startup. getNotifyAppInitial drives
        // switch_message from the copied values; getAppInitial drives switch1 from its own
        // preference file.
        getNotifyAppInitial(MainActivity.aPPInitial);
        getAppInitial(MainActivity.aPPInitial);
        switch_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only react to user taps, not to programmatic setChecked calls
                if (buttonView.isPressed()) {
                    // The local field and preferences are updated before the network check. With
                    // no connection, the new value stays stored locally and only the alert is
                    // shown.
                    setAppInitial(MainActivity.aPPInitial,isChecked);
                    // Rechecked at tap time because the connection may have changed since
                    // onCreate.
                    isNetAvailable = Utils.checkInternetConnection(MessageNewActivitySettings.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(MessageNewActivitySettings.this, "Alert", NETWORK_ERROR);
                    } else {
                        // getAlert picks the request for the current code, and that request method
                        // checks the network once more before sending.
                        getAlert(MainActivity.aPPInitial);
                    }
                }
            }
        });
        // This listener has no isPressed check, so any later setChecked on switch1, by code or by
        // a tap, writes through setNotifyAppInitial. That is why getAppInitial runs before the
        // listener is attached.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The companion switch only changes local preferences; no server request is made
                // for it.
                setNotifyAppInitial(MainActivity.aPPInitial,isChecked);
            }
        });

    }

    /**
     * Sets switch_message from the copied value for the given code and writes that value under the
     * code's NOTIFICATION_FLAG key. Any value other than "1" counts as off and is rewritten as
     * "0", so an empty copy "" becomes "0" in both the field and the preference. The copied field
     * must be non-null because equalsIgnoreCase is called on it. A code that matches no case
     * leaves the switch as inflated and stores nothing.
     */
    public void getNotifyAppInitial(String type) {
        // A switch on a String throws NullPointerException when type is null; this holds for every
        // per-code switch in this class.
        switch (type) {
            case "all":
                // Comparing with "1" ignoring case is plain equality, so values such as "true" or
                // " 1" count as off.
                if (message_value.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value = "1";
                    storeString(NOTIFICATION_FLAG, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value = "0";
                    storeString(NOTIFICATION_FLAG, "0");
                }
                break;
            // All per-code methods share one mapping from code to number: oa 1, mc 2, mwa 3, dcr
            // 4, v3 5, tt3 6, mck 7, mrp 8, ern 9, msc 10; "all" uses the keys and file names with
            // no number. For example, "mwa" uses NOTIFICATION_FLAG3, SWITCH_FLAG3, "notify3" and
            // "switch_set3".
            case "oa":
                if (message_value_oa.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_oa = "1";
                    storeString(NOTIFICATION_FLAG1, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_oa = "0";
                    storeString(NOTIFICATION_FLAG1, "0");
                }
                break;
            case "mc":
                if (message_value_mc.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_mc = "1";
                    storeString(NOTIFICATION_FLAG2, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_mc = "0";
                    storeString(NOTIFICATION_FLAG2, "0");
                }
                break;
            // "mck" is the case label, but it reads and writes message_value_mca.
            case "mck":
                if (message_value_mca.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_mca = "1";
                    storeString(NOTIFICATION_FLAG7, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_mca = "0";
                    storeString(NOTIFICATION_FLAG7, "0");
                }
                break;
            case "mwa":
                if (message_value_mwa.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_mwa = "1";
                    storeString(NOTIFICATION_FLAG3, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_mwa = "0";
                    storeString(NOTIFICATION_FLAG3, "0");
                }
                break;
            case "dcr":
                if (message_value_dcr.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_dcr = "1";
                    storeString(NOTIFICATION_FLAG4, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_dcr = "0";
                    storeString(NOTIFICATION_FLAG4, "0");
                }
                break;
            case "v3":
                if (message_value_v3.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_v3 = "1";
                    storeString(NOTIFICATION_FLAG5, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_v3 = "0";
                    storeString(NOTIFICATION_FLAG5, "0");
                }
                break;
            case "tt3":
                if (message_value_tt3.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_tt3 = "1";
                    storeString(NOTIFICATION_FLAG6, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_tt3 = "0";
                    storeString(NOTIFICATION_FLAG6, "0");
                }
                break;
            case "mrp":
                if (message_value_mrp.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_mrp = "1";
                    storeString(NOTIFICATION_FLAG8, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_mrp = "0";
                    storeString(NOTIFICATION_FLAG8, "0");
                }
                break;
            case "ern":
                if (message_value_ern.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_ern = "1";
                    storeString(NOTIFICATION_FLAG9, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_ern = "0";
                    storeString(NOTIFICATION_FLAG9, "0");
                }
                break;
            case "msc":
                if (message_value_msc.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_value_msc = "1";
                    storeString(NOTIFICATION_FLAG10, "1");
                } else {
                    switch_message.setChecked(false);
                    message_value_msc = "0";
                    storeString(NOTIFICATION_FLAG10, "0");
                }
                break;
        }
    }


    /**
     * Records the companion switch in two places for the code: the SWITCH_FLAG key through
     * storeString, and SWITCH_SET inside the code's preference file "switch_set" or "switch_setN".
     * getAppInitial reads back only the file copy and then rewrites the flag from it. Example:
     * "dcr" with true writes "1" to SWITCH_FLAG4 and to SWITCH_SET in "switch_set4".
     */
    public void setNotifyAppInitial(String type, boolean value) {
        switch (type) {

            case "all":
                if (value) {
                    storeString(SWITCH_FLAG, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    // commit writes to disk synchronously on the calling thread, which here is the
                    // UI thread of the switch listener.
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "oa":
                if (value) {
                    storeString(SWITCH_FLAG1, "1");
                    // Every code uses the same key SWITCH_SET and only the file name differs, so a
                    // wrong file name here would mix two codes' stored state.
                    SharedPreferences.Editor p = getSharedPreferences("switch_set1", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG1, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set1", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "mc":
                if (value) {
                    storeString(SWITCH_FLAG2, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set2", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG2, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set2", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "mck":
                if (value) {
                    storeString(SWITCH_FLAG7, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set7", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG7, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set7", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "mwa":
                if (value) {
                    storeString(SWITCH_FLAG3, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set3", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG3, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set3", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "dcr":
                if (value) {
                    storeString(SWITCH_FLAG4, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set4", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG4, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set4", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "v3":
                if (value) {
                    storeString(SWITCH_FLAG5, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set5", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG5, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set5", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "tt3":
                if (value) {
                    storeString(SWITCH_FLAG6, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set6", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG6, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set6", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "mrp":
                if (value) {
                    storeString(SWITCH_FLAG8, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set8", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG8, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set8", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "ern":
                if (value) {
                    storeString(SWITCH_FLAG9, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set9", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG9, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set9", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
            case "msc":
                if (value) {
                    storeString(SWITCH_FLAG10, "1");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set10", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "1");
                    p.commit();
                } else {
                    storeString(SWITCH_FLAG10, "0");
                    SharedPreferences.Editor p = getSharedPreferences("switch_set10", Context.MODE_PRIVATE).edit();
                    p.putString(SWITCH_SET, "0");
                    p.commit();
                }
                break;
        }
    }

    /**
     * Applies a tap on the message switch for the code. It sets the in-memory field, writes
     * NOTIFICATION_FLAGn through storeString, and writes NOTIFY_SET in the code's file "notify" or
     * "notifyN". It runs before getAlert because the server methods send the field set here. Only
     * "all" also sets message_all. Example: "v3" with false sets message_value_v3,
     * NOTIFICATION_FLAG5 and NOTIFY_SET in "notify5" to "0".
     */
    public void setAppInitial(String type, boolean value) {
        switch (type) {
            case "all":
                if (value) {
                    message_value = "1";
                    message_all = "1";
                    storeString(NOTIFICATION_FLAG, "1");
                    // getNotifyAppInitial starts from SettingsNewActivity's values, not from these
                    // "notify" files, so on the next opening of this screen the switch follows
                    // those statics.
                    SharedPreferences.Editor p = getSharedPreferences("notify", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value = "0";
                    message_all = "0";
                    storeString(NOTIFICATION_FLAG, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "oa":
                if (value) {
                    message_value_oa = "1";
                    storeString(NOTIFICATION_FLAG1, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify1", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_oa = "0";
                    storeString(NOTIFICATION_FLAG1, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify1", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "mc":
                if (value) {
                    message_value_mc = "1";
                    storeString(NOTIFICATION_FLAG2, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify2", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_mc = "0";
                    storeString(NOTIFICATION_FLAG2, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify2", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "mck":
                if (value) {
                    message_value_mca = "1";
                    storeString(NOTIFICATION_FLAG7, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify7", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_mca = "0";
                    storeString(NOTIFICATION_FLAG7, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify7", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "mwa":
                if (value) {
                    message_value_mwa = "1";
                    storeString(NOTIFICATION_FLAG3, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify3", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_mwa = "0";
                    storeString(NOTIFICATION_FLAG3, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify3", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "dcr":
                if (value) {
                    message_value_dcr = "1";
                    storeString(NOTIFICATION_FLAG4, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify4", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_dcr = "0";
                    storeString(NOTIFICATION_FLAG4, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify4", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "v3":
                if (value) {
                    message_value_v3= "1";
                    storeString(NOTIFICATION_FLAG5, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify5", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_v3= "0";
                    storeString(NOTIFICATION_FLAG5, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify5", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "tt3":
                if (value) {
                    message_value_tt3 = "1";
                    storeString(NOTIFICATION_FLAG6, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify6", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_tt3 = "0";
                    storeString(NOTIFICATION_FLAG6, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify6", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "mrp":
                if (value) {
                    message_value_mrp = "1";
                    storeString(NOTIFICATION_FLAG8, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify8", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_mrp = "0";
                    storeString(NOTIFICATION_FLAG8, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify8", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "ern":
                if (value) {
                    message_value_ern = "1";
                    storeString(NOTIFICATION_FLAG9, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify9", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_ern = "0";
                    storeString(NOTIFICATION_FLAG9, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify9", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
            case "msc":
                if (value) {
                    message_value_msc = "1";
                    storeString(NOTIFICATION_FLAG10, "1");
                    SharedPreferences.Editor p = getSharedPreferences("notify10", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "1");
                    p.commit();
                } else {
                    message_value_msc = "0";
                    storeString(NOTIFICATION_FLAG10, "0");
                    SharedPreferences.Editor p = getSharedPreferences("notify10", Context.MODE_PRIVATE).edit();
                    p.putString(NOTIFY_SET, "0");
                    p.commit();
                }
                break;
        }
    }

    /**
     * Restores switch1 from SWITCH_SET in the code's "switch_set" file, with "" as the default
     * when nothing was stored, which counts as off. It then copies the result into SWITCH_FLAGn,
     * so after startup the two copies match even if only the file was written. Example: code "all"
     * with no file yet reads "", leaves switch1 unchecked and stores "0" under SWITCH_FLAG.
     */
    public void getAppInitial(String type) {
        switch (type) {
            case "all":
                SharedPreferences preferences1 = getSharedPreferences("switch_set", Context.MODE_PRIVATE);
                String switch1Flag = preferences1.getString(SWITCH_SET, "");
                if (switch1Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG, "0");
                }
                break;
            case "oa":
                SharedPreferences preferences2 = getSharedPreferences("switch_set1", Context.MODE_PRIVATE);
                String switch2Flag = preferences2.getString(SWITCH_SET, "");
                if (switch2Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG1, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG1, "0");
                }

                break;
            case "mc":
                SharedPreferences preferences3 = getSharedPreferences("switch_set2", Context.MODE_PRIVATE);
                String switch3Flag = preferences3.getString(SWITCH_SET, "");
                if (switch3Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG2, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG2, "0");
                }
                break;
            case "mck":
                // The local variable names here do not follow the code numbering; only the file
                // names do, and "mck" reads "switch_set7".
                SharedPreferences preferences61 = getSharedPreferences("switch_set7", Context.MODE_PRIVATE);
                String switch61Flag = preferences61.getString(SWITCH_SET, "");
                if (switch61Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG7, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG7, "0");
                }
                break;
            case "mwa":
                SharedPreferences preferences4 = getSharedPreferences("switch_set3", Context.MODE_PRIVATE);
                String switch4Flag = preferences4.getString(SWITCH_SET, "");
                if (switch4Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG3, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG3, "0");
                }
                break;
            case "dcr":
                SharedPreferences preferences5 = getSharedPreferences("switch_set4", Context.MODE_PRIVATE);
                String switch5Flag = preferences5.getString(SWITCH_SET, "");
                if (switch5Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG4, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG4, "0");
                }
                break;
            case "v3":
                SharedPreferences preferences6 = getSharedPreferences("switch_set5", Context.MODE_PRIVATE);
                String switch6Flag = preferences6.getString(SWITCH_SET, "");
                if (switch6Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG5, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG5, "0");
                }
                break;
            case "tt3":
                SharedPreferences preferences7 = getSharedPreferences("switch_set6", Context.MODE_PRIVATE);
                String switch7Flag = preferences7.getString(SWITCH_SET, "");
                if (switch7Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG6, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG6, "0");
                }
                break;
            case "mrp":
                SharedPreferences preferences8 = getSharedPreferences("switch_set8", Context.MODE_PRIVATE);
                String switch8Flag = preferences8.getString(SWITCH_SET, "");
                if (switch8Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG8, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG8, "0");
                }
                break;
            case "ern":
                SharedPreferences preferences9 = getSharedPreferences("switch_set9", Context.MODE_PRIVATE);
                String switch9Flag = preferences9.getString(SWITCH_SET, "");
                if (switch9Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG9, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG9, "0");
                }
                break;
            case "msc":
                SharedPreferences preferences10 = getSharedPreferences("switch_set10", Context.MODE_PRIVATE);
                String switch10Flag = preferences10.getString(SWITCH_SET, "");
                if (switch10Flag.equalsIgnoreCase("1")) {
                    switch1.setChecked(true);
                    storeString(SWITCH_FLAG10, "1");
                } else {
                    switch1.setChecked(false);
                    storeString(SWITCH_FLAG10, "0");
                }
                break;

        }
    }


    /**
     * Dispatches the server update for the current code. Each target method reads its code's
     * message_value field, so setAppInitial must already have run. A code with no case sends
     * nothing.
     */
    public void getAlert(String type) {
        switch (type) {
            case "all":
                // "all" is the only code served by SetSettingsRequestTask, and its answer goes to
                // the listener set in getAllAlert, not to onSuccess.
                getAllAlert();
                break;
            case "oa":
                // "oa" calls getTTRDarknetSetting on APICalls instead of setSettingApi, but its
                // reply still uses the tag "TTRDARKNET_SETTING".
                getTTRDarknetAlert();
                break;
            case "mc":
                updateAlert();
                break;
            case "mck":
                updateAlert1();
                break;
            case "mwa":
                updateAlert2();
                break;
            case "dcr":
                updateAlert3();
                break;
            case "v3":
                getV3Alert();
                break;
            case "tt3":
                getTT3Alert();
                break;
            case "mrp":
                getmrpAlert();
                break;
            case "ern":
                getErnAlert();
                break;
            case "msc":
                getMscAlert();
                break;
        }
    }

    /**
     * Server update for code "all". The result comes back through the AsyncCallListener, not
     * onSuccess, and is published to SettingsNewActivity.message_value.
     */
    public void getAllAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            // A new task is made for each call, and the field keeps only the newest one.
            requestTask = new SetSettingsRequestTask(this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        // The connection is checked again when the answer arrives. If it dropped
                        // meanwhile, only the alert is shown and SettingsNewActivity keeps its old
                        // value even though a result came back.
                        isNetAvailable = Utils.checkInternetConnection(MessageNewActivitySettings.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(MessageNewActivitySettings.this, "Alert", NETWORK_ERROR);
                        } else {
                            SettingModel settingModel = (SettingModel) result;
                            // The status is compared with "ok" ignoring case. Any other status
                            // text is shown to the user as it is, and the statics stay unchanged.
                            // A null result or status throws inside the try and is only printed.
                            if (settingModel.status.equalsIgnoreCase("ok")) {
                                SettingsNewActivity.message_value = message_value;
                            } else {
                                Utils.showMessageOK(MessageNewActivitySettings.this, "Alert", settingModel.status);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The server kept its previous value, so the switch and the stored flags go back
                // to it.
                @Override
                public void onErrorReceived(String errorString) {
                    // Example: the user turned "all" on, so message_value is "1", while
                    // SettingsNewActivity.message_value is still "0". on is then false, the switch
                    // goes back off, and setAppInitial rewrites message_value, NOTIFICATION_FLAG
                    // and the "notify" file to "0". setChecked fires the switch listener, but that
                    // listener acts only on presses, so no new request is sent.
                    boolean on = "1".equalsIgnoreCase(SettingsNewActivity.message_value);
                    switch_message.setChecked(on);
                    setAppInitial("all", on);
                    Utils.showMessageOK(MessageNewActivitySettings.this, "Alert", NETWORK_ERROR);
                }
            });

            // The array order is the request's argument order: the user name from USER_NAME
            // (default ""), message_value, login_value, phone_id, device_id. Reordering it moves
            // each value into a different slot of the request.
            requestTask.execute(new String[]{sharedPreferences.getString(USER_NAME, ""), message_value, login_value, phone_id, device_id});
        }
    }

    /**
     * Sends code "mc" through setSettingApi: the shared new_darknet_* values plus message_value_mc
     * and login_value_mc. updateAlert1, updateAlert2 and updateAlert3 build the same request for
     * "mck", "mwa" and "dcr". They differ only in which field pair fills new_alerts_receive and
     * new_gen_settings_login.
     */
    public void updateAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            // Sets SettingsNewActivity's static flag, while the oa, tt3, v3, mrp, ern and msc
            // methods set SettingsActivity's.
            SettingsNewActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            // "phtok" carries the stored USER_ID, or "" if none was saved.
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            // These are the copies taken in onCreate; this screen never changes them, so they go
            // back to the server as received.
            postParam.put("new_darknet_receive", alert_value);
            postParam.put("new_darknet_allalert", radio1_value);
            postParam.put("new_darknet_firstalert", radio2_value);
            postParam.put("new_darknet_midalert", radio3_value);
            postParam.put("new_darknet_eodalert", radio4_value);
            postParam.put("new_alerts_receive", message_value_mc);
            postParam.put("new_gen_settings_login", login_value_mc);
            APICalls api = new APICalls();
            // The tag routes the reply to onSuccess or onFailure in this class, which is passed as
            // both the context and the callback.
            api.setSettingApi(this, this, postParam, "TTRDARKNET_SETTING", true, true);
        }
    }
    /**
     * Same request as updateAlert, for code "mck"; the per-code parameters come from
     * message_value_mca and login_value_mca.
     */
    public void updateAlert1() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            SettingsNewActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            postParam.put("new_darknet_receive", alert_value);
            postParam.put("new_darknet_allalert", radio1_value);
            postParam.put("new_darknet_firstalert", radio2_value);
            postParam.put("new_darknet_midalert", radio3_value);
            postParam.put("new_darknet_eodalert", radio4_value);
            postParam.put("new_alerts_receive", message_value_mca);
            postParam.put("new_gen_settings_login", login_value_mca);
            APICalls api = new APICalls();
            api.setSettingApi(this, this, postParam, "TTRDARKNET_SETTING", true, true);
        }
    }
    /**
     * Same request as updateAlert, for code "mwa", filled from message_value_mwa and
     * login_value_mwa.
     */
    public void updateAlert2() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            SettingsNewActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            postParam.put("new_darknet_receive", alert_value);
            postParam.put("new_darknet_allalert", radio1_value);
            postParam.put("new_darknet_firstalert", radio2_value);
            postParam.put("new_darknet_midalert", radio3_value);
            postParam.put("new_darknet_eodalert", radio4_value);
            postParam.put("new_alerts_receive", message_value_mwa);
            postParam.put("new_gen_settings_login", login_value_mwa);
            APICalls api = new APICalls();
            api.setSettingApi(this, this, postParam, "TTRDARKNET_SETTING", true, true);

        }
    }
    /**
     * Same request as updateAlert, for code "dcr", filled from message_value_dcr and
     * login_value_dcr.
     */
    public void updateAlert3() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            SettingsNewActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            postParam.put("new_darknet_receive", alert_value);
            postParam.put("new_darknet_allalert", radio1_value);
            postParam.put("new_darknet_firstalert", radio2_value);
            postParam.put("new_darknet_midalert", radio3_value);
            postParam.put("new_darknet_eodalert", radio4_value);
            postParam.put("new_alerts_receive", message_value_dcr);
            postParam.put("new_gen_settings_login", login_value_dcr);
            APICalls api = new APICalls();
            api.setSettingApi(this, this, postParam, "TTRDARKNET_SETTING", true, true);
        }
    }

    /**
     * Sends code "oa" with the same parameters as updateAlert, but from the _oa fields and through
     * APICalls.getTTRDarknetSetting. It sets SettingsActivity.settingFlag, which onCreate reset to
     * 0.
     */
    public void getTTRDarknetAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            postParam.put("new_darknet_receive", alert_value);
            postParam.put("new_darknet_allalert", radio1_value);
            postParam.put("new_darknet_firstalert", radio2_value);
            postParam.put("new_darknet_midalert", radio3_value);
            postParam.put("new_darknet_eodalert", radio4_value);
            postParam.put("new_alerts_receive", message_value_oa);
            postParam.put("new_gen_settings_login", login_value_oa);
            APICalls api = new APICalls();
            api.getTTRDarknetSetting(this, this, postParam, "TTRDARKNET_SETTING", true, true);

        }
    }

    /**
     * Sends code "tt3" with only phid, phtok, message_value_tt3, login_value_tt3 and the string
     * form of TTRFragment.stockList as new_stocklist; none of the new_darknet_* parameters are
     * included.
     */
    public void getTT3Alert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            postParam.put("new_alerts_receive", message_value_tt3);
            postParam.put("new_gen_settings_login", login_value_tt3);
            // The list is read from TTRFragment's static field at send time, so the request
            // carries whatever that field holds at that moment.
            postParam.put("new_stocklist",String.valueOf(TTRFragment.stockList));
            APICalls api = new APICalls();
            api.setSettingApi(this, this, postParam, "TTRDARKNET_SETTING", true, true);

        }
    }

    /**
     * Builds the same request as getTT3Alert for code "v3", with the v3 fields and
     * VTFragment.stockList as new_stocklist.
     */
    public void getV3Alert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            postParam.put("new_alerts_receive", message_value_v3);
            postParam.put("new_gen_settings_login", login_value_v3);
            postParam.put("new_stocklist",String.valueOf(VTFragment.stockList));
            APICalls api = new APICalls();
            api.setSettingApi(this, this, postParam, "TTRDARKNET_SETTING", true, true);

        }
    }
    /**
     * Sends code "mrp" with four entries only: phid, phtok, message_value_mrp and login_value_mrp.
     * getErnAlert and getMscAlert build the same four-entry request for their codes.
     */
    public void getmrpAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            postParam.put("new_alerts_receive", message_value_mrp);
            postParam.put("new_gen_settings_login", login_value_mrp);
            APICalls api = new APICalls();
            api.setSettingApi(this, this, postParam, "TTRDARKNET_SETTING", true, true);

        }
    }
    /**
     * Four-entry request for code "ern" from message_value_ern and login_value_ern.
     */
    public void getErnAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            postParam.put("new_alerts_receive", message_value_ern);
            postParam.put("new_gen_settings_login", login_value_ern);
            APICalls api = new APICalls();
            api.setSettingApi(this, this, postParam, "TTRDARKNET_SETTING", true, true);

        }
    }
    /**
     * Four-entry request for code "msc" from message_value_msc and login_value_msc.
     */
    public void getMscAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag=1;
            HashMap<String, String> postParam = new HashMap<String, String>();
            postParam.put("phid", phone_id);
            postParam.put("phtok", sharedPreferences.getString(USER_ID, ""));
            postParam.put("new_alerts_receive", message_value_msc);
            postParam.put("new_gen_settings_login", login_value_msc);
            APICalls api = new APICalls();
            api.setSettingApi(this, this, postParam, "TTRDARKNET_SETTING", true, true);

        }
    }

    /**
     * Handles every APICalls reply in this activity, since all of them use the tag
     * "TTRDARKNET_SETTING". It checks the network once more, parses the reply text into
     * SettingModel, and lets getMessageValue decide whether to publish the new value. Parse or
     * field errors are caught and only printed. In that case nothing is published, while the
     * switch and local preferences keep the new value.
     */
    @Override
    public void onSuccess(String tag, Object result) {
        switch (tag) {
            case "TTRDARKNET_SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(this, "Alert", NETWORK_ERROR);
                    } else {
                        // The TypeToken gives Gson the SettingModel type; result.toString() must
                        // be the JSON text of the reply.
                        Type type = new TypeToken<SettingModel>() {
                        }.getType();
                        settingModel = new Gson().fromJson(result.toString(), type);
                        // Uses MainActivity.aPPInitial at reply time, not the code the request was
                        // built for; the two match as long as that value did not change while the
                        // request was in flight.
                        getMessageValue(MainActivity.aPPInitial);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Publishes the local value to SettingsNewActivity's static field for the code, but only when
     * the parsed retcode equals "0". Any other retcode leaves the static unchanged and shows
     * nothing. There is no "all" case because that code is answered through the listener in
     * getAllAlert. settingModel and its retcode must be non-null, or the exception lands in
     * onSuccess's catch.
     */
    public void getMessageValue(String type) {
        switch (type) {
            case "oa":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_oa = message_value_oa;
                }
                break;
            case "mc":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_mc = message_value_mc;
                }
                break;
            case "mck":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_mca = message_value_mca;
                }
                break;
            case "mwa":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_mwa = message_value_mwa;
                }
                break;
            case "dcr":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_dcr = message_value_dcr;
                }
                break;
            case "v3":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_v3 = message_value_v3;
                }
                break;
            case "tt3":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_tt3 = message_value_tt3;
                }
                break;
            case "mrp":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_mrp = message_value_mrp;
                }
                break;
            case "ern":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_ern = message_value_ern;
                }
                break;
            case "msc":
                if (settingModel.retcode.equalsIgnoreCase("0")) {
                    SettingsNewActivity.message_value_msc = message_value_msc;
                }
                break;
        }
    }

    /**
     * Parses the failure reply the same way as onSuccess and shows its status text in an alert.
     * The local field, preferences and switch keep the new value; only SettingsNewActivity's
     * static stays as before.
     */
    @Override
    public void onFailure(String tag, Object result) {
        switch (tag) {
            case "TTRDARKNET_SETTING":
                try {
                    Type type = new TypeToken<SettingModel>() {
                    }.getType();
                    settingModel = new Gson().fromJson(result.toString(), type);
                    // If parsing fails, the exception is printed and no alert appears.
                    Utils.showMessageOK(this, "Alert", settingModel.status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only the back arrow is handled. finish followed by startActivity opens a new
     * SettingsNewActivity instance rather than returning to an earlier one.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_left_logo) {
            finish();
            startActivity(new Intent(this, SettingsNewActivity.class));
        }
    }

    /**
     * Back is handled the same way as the arrow. super.onKeyDown is never called, so default
     * handling is skipped for every key, and false reports the event as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(new Intent(this, SettingsNewActivity.class));
        }
        return false;
    }
    /**
     * Dismisses the progress dialog of the last SetSettingsRequestTask if it is still showing, so
     * its window is not left attached to a destroyed activity. requestTask is set only by
     * getAllAlert; for other codes it stays null and every check here is skipped.
     */
    @Override
    protected void onDestroy() {
        if (requestTask != null) {
            if (requestTask.mProgressDialog != null) {
                if (requestTask.mProgressDialog.isShowing())
                    requestTask.mProgressDialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
