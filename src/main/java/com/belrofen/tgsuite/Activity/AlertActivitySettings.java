/*
 * Lets the user view and change alert settings: a lock-screen switch kept in shared preferences,
 * and a choice of alert frequency kept on a server. onCreate seeds the fields from
 * SettingsActivity statics, then getAlert fetches the current settings under the tag
 * "DARKNET_SETTING". onSuccess checks the matching radio button and copies the values into the
 * fields. A user tap on a radio button recomputes those fields, and getTTRDarknetAlert sends them
 * under "TTRDARKNET_SETTING". A successful send copies the values back into SettingsActivity and
 * fetches again, so the screen shows what the server holds.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.gson.Gson;

import java.util.HashMap;

public class AlertActivitySettings extends AppCompatActivity implements View.OnClickListener , ServiceCallBack {

    LinearLayout layout_main;
    /**
     * String flags, "1" or "0", that are sent to the server. They are seeded from
     * SettingsActivity, replaced by each server reply, and replaced again by user taps.
     */
    String alert_value="",radio1_value="",radio2_value="",radio3_value="",radio4_value="",message_value="",login_value="";
    String TAG = "Alert Activity Settings";
    /**
     * Set to 1 once the settings have loaded and been applied successfully.
     */
    int flag = 0;
    ImageView img_left_logo;
    TextView txt_title;
    SwitchCompat switch_alert;
    RadioGroup radioGroup_login_type;
    RadioButton login_as_RradioButton, radio1,radio2,radio3,radio4,radio5;
    Typeface face;
    SettingModel settingModel;
    /**
     * Device id, sent in every request as "phid".
     */
    private String phone_id = "";
    boolean isNetAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        // Utils.sharedPreferences is a static that the Utils.storeString and getString calls below
        // depend on, so it is assigned before any of them.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(this);
        phone_id = Utils.getDeviceID(this);
        face = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        //CONTAINER
        layout_main = findViewById(R.id.layout_main);
         //INSTANTIATE Views
        img_left_logo = findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        img_left_logo.setOnClickListener(this);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Alerts");

        switch_alert = findViewById(R.id.switch_alert);
        radioGroup_login_type = findViewById(R.id.radioGroup_login_type);

        // Copies of the SettingsActivity statics, so that a save made before the first reply still
        // sends a full set of values.
        alert_value=SettingsActivity.alert_value;
        radio1_value=SettingsActivity.radio1_value;
        radio2_value=SettingsActivity.radio2_value;
        radio3_value=SettingsActivity.radio3_value;
        radio4_value=SettingsActivity.radio4_value;
        message_value=SettingsActivity.message_value;
        login_value=SettingsActivity.login_value;

        // The buttons are taken by position: children 0 to 4 must be RadioButtons, in the order
        // used by the branches in onSuccess. Any other kind of child at those positions throws
        // ClassCastException.
        radio1 = (RadioButton) radioGroup_login_type.getChildAt(0);
        radio2 = (RadioButton) radioGroup_login_type.getChildAt(1);
        radio3 = (RadioButton) radioGroup_login_type.getChildAt(2);
        radio4 = (RadioButton) radioGroup_login_type.getChildAt(3);
        radio5 = (RadioButton) radioGroup_login_type.getChildAt(4);

        radio1.setTypeface(face);
        radio2.setTypeface(face);
        radio3.setTypeface(face);
        radio4.setTypeface(face);
        radio5.setTypeface(face);


        // A stored "1", or an empty string meaning nothing was ever stored, counts as on. The
        // value is written back, so on a fresh install getString returns "", the switch is checked
        // and "1" is saved.
        if(Utils.sharedPreferences.getString(Utils.LOCK_SCREEN_FLAG,"").equalsIgnoreCase("1") || Utils.sharedPreferences.getString(Utils.LOCK_SCREEN_FLAG,"").equalsIgnoreCase("")){
            switch_alert.setChecked(true);
            Utils.storeString(Utils.LOCK_SCREEN_FLAG, "1");
            Log.e("LockScreen Switch : ", Utils.sharedPreferences.getString(Utils.LOCK_SCREEN_FLAG,""));
        }else{
            switch_alert.setChecked(false);
            Utils.storeString(Utils.LOCK_SCREEN_FLAG, "0");
            Log.e("LockScreen Switch : ", Utils.sharedPreferences.getString(Utils.LOCK_SCREEN_FLAG,""));
        }

        // The listener is attached after the initial setChecked, so setting up the screen does not
        // trigger it.
        switch_alert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Utils.storeString(Utils.LOCK_SCREEN_FLAG, "1");
                    Log.e("LockScreen Switch : ", Utils.sharedPreferences.getString(Utils.LOCK_SCREEN_FLAG,""));
                }else{
                    Utils.storeString(Utils.LOCK_SCREEN_FLAG, "0");
                    Log.e("LockScreen Switch : ", Utils.sharedPreferences.getString(Utils.LOCK_SCREEN_FLAG,""));
                }
            }
        });

        // The RadioGroup fires this both for taps and for the setChecked calls in onSuccess.
        radioGroup_login_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                login_as_RradioButton = findViewById(selectedId);
                // isPressed is true only during a user tap, so programmatic checks made in
                // onSuccess send nothing. Without this check, each reload would trigger a save,
                // and each save would trigger another reload.
                if (login_as_RradioButton.isPressed()) {
                    // Options are matched by their visible label, ignoring case. Any label not
                    // listed, such as the fifth option, falls into the final else and sets every
                    // value to "0".
                    if(login_as_RradioButton.getText().toString().equalsIgnoreCase("All")){
                        Utils.storeString(Utils.ALERT_FLAG, "1");
                        radio1_value="1";
                        radio2_value="0";
                        radio3_value="0";
                        radio4_value="0";
                        alert_value="1";
                    }else if(login_as_RradioButton.getText().toString().equalsIgnoreCase("Only First Alert of the Day")){
                        Utils.storeString(Utils.ALERT_FLAG, "1");
                        radio1_value="0";
                        radio2_value="1";
                        radio3_value="0";
                        radio4_value="0";
                        alert_value="1";
                    }else if(login_as_RradioButton.getText().toString().equalsIgnoreCase("Only Mid Day Alert of the Day")){
                        Utils.storeString(Utils.ALERT_FLAG, "1");
                        radio1_value="0";
                        radio2_value="0";
                        radio3_value="1";
                        radio4_value="0";
                        alert_value="1";
                    }else if(login_as_RradioButton.getText().toString().equalsIgnoreCase("Only Last Alert of the Day")){
                        Utils.storeString(Utils.ALERT_FLAG, "1");
                        radio1_value="0";
                        radio2_value="0";
                        radio3_value="0";
                        radio4_value="1";
                        alert_value="1";
                    }else{
                        Utils.storeString(Utils.ALERT_FLAG, "0");
                        radio1_value="0";
                        radio2_value="0";
                        radio3_value="0";
                        radio4_value="0";
                        alert_value="0";
                    }
                    // Sends the new selection immediately; there is no separate save button.
                    getTTRDarknetAlert();
                }
            }
        });
        getAlert();
    }

    //TTRDarknetSettings
    public void getAlert() {
        // Connectivity is checked on every call. When offline, a message is shown and layout_main
        // is made visible anyway, without server data.
        isNetAvailable = Utils.checkInternetConnection(this);
        if (isNetAvailable == false) {
            Utils.showMessageOK(AlertActivitySettings.this, "Alert", Utils.NETWORK_ERROR);
            layout_main.setVisibility(View.VISIBLE);
        } else {
            // The request carries only the device id and the stored USER_ID, sent as "phtok".
            HashMap<String, String> params = new HashMap<>();
            params.put("phid", phone_id);
            params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            //CALL THE API
            APICalls APICalls = new APICalls();
            // The tag string is how onSuccess and onFailure tell this reply apart from a save
            // reply.
            APICalls.getTTRDarknetSettingApi(AlertActivitySettings.this, this, params,"DARKNET_SETTING", true, true);
        }
    }

    public void getTTRDarknetAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (isNetAvailable == false) {
            Utils.showMessageOK(AlertActivitySettings.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            //PARAMS
            HashMap<String, String> params = new HashMap<>();
            params.put("phid", phone_id);
            params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID,""));
            // All seven values go together, so the message and login values from the last load, or
            // from SettingsActivity, are resent unchanged.
            params.put("new_darknet_receive",alert_value);
            params.put("new_darknet_allalert",radio1_value);
            params.put("new_darknet_firstalert", radio2_value);
            params.put("new_darknet_midalert",radio3_value);
            params.put("new_darknet_eodalert",radio4_value);
            params.put("new_alerts_receive", message_value);
            params.put("new_gen_settings_login", login_value);

            //CALL THE API
            APICalls APICalls = new APICalls();
            APICalls.getTTRDarknetSetting(AlertActivitySettings.this, this, params, "TTRDARKNET_SETTING", true, true);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_logo:
                finish();
                break;
        }
    }

    /**
     * The back key finishes the activity. false is returned for every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onSuccess(String TAG, Object result) {
        // Replies are told apart by the tag passed to the API call.
        switch (TAG) {
            case "DARKNET_SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(this);
                    if (isNetAvailable == false) {
                        Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
                        layout_main.setVisibility(View.VISIBLE);

                    }else {
                        // The reply is parsed with Gson, and only retcode "0" is applied. Each
                        // list's first element is used. An empty list or a missing field throws,
                        // is caught below, and leaves the radios and the hidden layout as they
                        // were.
                        settingModel = new Gson().fromJson(result.toString(), SettingModel.class);
                        if (settingModel.retcode.equalsIgnoreCase("0")) {
                            alert_value = settingModel.alert_rcv.get(0);
                            // ALERT_FLAG is first set from alert_rcv, then overwritten by
                            // whichever branch below runs.
                            if (alert_value.equalsIgnoreCase("0")) {
                                Utils.storeString(Utils.ALERT_FLAG, "0");
                            } else {
                                Utils.storeString(Utils.ALERT_FLAG, "1");
                            }
                            // Priority order is all, then first, then mid, then end of day; the
                            // first list whose first element is "1" wins. Example: dnall "0",
                            // dnfirst "1", dnmid "1" checks radio2 and sets radio2_value "1" and
                            // radio3_value "0".
                            if (settingModel.alert_dnall.get(0).equalsIgnoreCase("1")) {
                                radio1.setChecked(true);
                                radio2.setChecked(false);
                                radio3.setChecked(false);
                                radio4.setChecked(false);
                                radio5.setChecked(false);
                                Utils.storeString(Utils.ALERT_FLAG, "1");
                                radio1_value="1";
                                radio2_value="0";
                                radio3_value="0";
                                radio4_value="0";
                                alert_value="1";
                            }else if(settingModel.alert_dnfirst.get(0).equalsIgnoreCase("1")){
                                radio1.setChecked(false);
                                radio2.setChecked(true);
                                radio3.setChecked(false);
                                radio4.setChecked(false);
                                radio5.setChecked(false);
                                Utils.storeString(Utils.ALERT_FLAG, "1");
                                radio1_value="0";
                                radio2_value="1";
                                radio3_value="0";
                                radio4_value="0";
                                alert_value="1";
                            }else if(settingModel.alert_dnmid.get(0).equalsIgnoreCase("1")){
                                radio1.setChecked(false);
                                radio2.setChecked(false);
                                radio3.setChecked(true);
                                radio4.setChecked(false);
                                radio5.setChecked(false);
                                Utils.storeString(Utils.ALERT_FLAG, "1");
                                radio1_value="0";
                                radio2_value="0";
                                radio3_value="1";
                                radio4_value="0";
                                alert_value="1";
                            }else if(settingModel.alert_dneod.get(0).equalsIgnoreCase("1")){
                                radio1.setChecked(false);
                                radio2.setChecked(false);
                                radio3.setChecked(false);
                                radio4.setChecked(true);
                                radio5.setChecked(false);
                                Utils.storeString(Utils.ALERT_FLAG, "1");
                                radio1_value="0";
                                radio2_value="0";
                                radio3_value="0";
                                radio4_value="1";
                                alert_value="1";
                            }else{
                                radio1.setChecked(false);
                                radio2.setChecked(false);
                                radio3.setChecked(false);
                                radio4.setChecked(false);
                                radio5.setChecked(true);
                                Utils.storeString(Utils.ALERT_FLAG, "0");
                                radio1_value="0";
                                radio2_value="0";
                                radio3_value="0";
                                radio4_value="0";
                                alert_value="0";
                            }
                            // These two values are not shown on this screen; they are kept only to
                            // be resent with the next save.
                            message_value= settingModel.alerts_messages.get(0);
                            login_value = settingModel.gen_settings.get(0);

                            // The content is revealed only after a successful parse; flag records
                            // that the data loaded.
                            layout_main.setVisibility(View.VISIBLE);
                            flag = 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TTRDARKNET_SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(this);
                    if (isNetAvailable == false) {
                        Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);

                    } else {
                        settingModel = new Gson().fromJson(result.toString(), SettingModel.class);
                        if (settingModel.retcode.equalsIgnoreCase("0")) {
                            // Only the alert and radio values are copied back into
                            // SettingsActivity; message_value and login_value are not. The reload
                            // that follows makes the radios reflect the server's stored state.
                            SettingsActivity.alert_value= alert_value;
                            SettingsActivity.radio1_value= radio1_value;
                            SettingsActivity.radio2_value= radio2_value;
                            SettingsActivity.radio3_value= radio3_value;
                            SettingsActivity.radio4_value= radio4_value;
                            getAlert();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String TAG, Object error) {
        switch (TAG) {
            case "DARKNET_SETTING":
                try {
                    // The error body is parsed as a SettingModel. On a failed load, the content is
                    // hidden and the server's status text is shown; if parsing fails, the stack
                    // trace is only printed.
                    settingModel = new Gson().fromJson(error.toString(), SettingModel.class);
                    if (!settingModel.retcode.equalsIgnoreCase("0")) {
                        layout_main.setVisibility(View.GONE);
                        Utils.showMessageOK(AlertActivitySettings.this,"Alert", settingModel.status);

                    }
                    } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "TTRDARKNET_SETTING":
                try {
                    // On a failed save, only the status is shown; the tapped radio stays checked,
                    // and the fields keep the values that were not saved.
                    settingModel = new Gson().fromJson(error.toString(), SettingModel.class);
                    if (!settingModel.retcode.equalsIgnoreCase("0")) {
                        Utils.showMessageOK(AlertActivitySettings.this,"Alert", settingModel.status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
