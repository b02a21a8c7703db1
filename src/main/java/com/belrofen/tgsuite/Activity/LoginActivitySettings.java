/*
 * Lets the user toggle one login setting and pushes the change to the server. onCreate copies the
 * current alert, radio, message and login values from static fields of SettingsNewActivity, then
 * sets the switch. Free users (user name containing "@") get their switch state from the
 * "set_free_login" preferences. For other users it comes from login_value, which is also mirrored
 * into LOGIN_FLAG and the "login" preferences. A change made by the user updates these stores and,
 * when online, calls getAlert(app), which picks a request method by MainActivity.aPPInitial. A
 * successful reply (retcode "0", or status "ok" for the task-based call) writes the sent values
 * back into SettingsNewActivity's static fields.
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

import java.util.HashMap;

public class LoginActivitySettings extends AppCompatActivity implements View.OnClickListener, ServiceCallBack {
    ImageView img_left_logo;
    TextView txt_title;
    /**
     * The fields from here to login_value are snapshots of SettingsNewActivity's statics taken in
     * onCreate. Later changes there are not seen until this activity is recreated.
     */
    String alert_value = "";
    String radio1_value = "";
    String radio2_value = "";
    String radio3_value = "";
    String radio4_value = "";
    String message_value = "";
    String login_value = "";
    public String TAG = "Login Activity Settings";
    private String phone_id = "";
    private String device_id = "";
    LinearLayout layout_main;
    /**
     * The task is kept in a field so onDestroy can dismiss its progress dialog. Only the most
     * recent task is held.
     */
    SetSettingsRequestTask requestTask;
    boolean isNetAvailable;
    SettingModel settingModel;
    private String is_login = "";
    SwitchCompat switch_login;
    /**
     * Defaults to on for a free user who has no stored switch state.
     */
    boolean isSwitchOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_settings);
        // This activity resets SettingsActivity.settingFlag to 0 on entry. Every request method
        // except getAllAlert sets it back to 1.
        SettingsActivity.settingFlag = 0;
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        is_login = Utils.sharedPreferences.getString(Utils.LOGIN_CHECK, "not_login");
        isNetAvailable = Utils.checkInternetConnection(LoginActivitySettings.this);
        phone_id = Utils.getDeviceID(LoginActivitySettings.this);
        // getToken can return null before Firebase has produced a token. The value is sent as
        // "phdevid" or passed to the task as it is.
        device_id = FirebaseInstanceId.getInstance().getToken();
        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        img_left_logo = (ImageView) findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        img_left_logo.setOnClickListener(this);
        switch_login = (SwitchCompat) findViewById(R.id.switch_login);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Login");
        alert_value = SettingsNewActivity.alert_value;
        radio1_value = SettingsNewActivity.radio1_value;
        radio2_value = SettingsNewActivity.radio2_value;
        radio3_value = SettingsNewActivity.radio3_value;
        radio4_value = SettingsNewActivity.radio4_value;
        message_value = SettingsNewActivity.message_value;
        login_value = SettingsNewActivity.login_value;

        // Free users take the switch state from their own preferences file, and the LOGIN_FLAG and
        // "login" stores are left untouched.
        if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {

            SharedPreferences sharedPref = getSharedPreferences(
                    "set_free_login", Context.MODE_PRIVATE);
            isSwitchOn = sharedPref.getBoolean(Utils.FREE_DASHBOARD_SWITCH_FLAG, true);
            switch_login.setChecked(isSwitchOn);
        } else {
            // "1" (any case) turns the switch on. Any other value, including an empty one, turns
            // it off and normalizes login_value to "0". The off case clears the whole "login" file
            // instead of writing "0", and commit() writes synchronously.
            if (login_value.equalsIgnoreCase("1")) {
                switch_login.setChecked(true);
                login_value = "1";
                Utils.storeString(Utils.LOGIN_FLAG, "1");
                SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(Utils.LOGIN_SET, "1");
                editor.commit();
            } else {
                switch_login.setChecked(false);
                login_value = "0";
                Utils.storeString(Utils.LOGIN_FLAG, "0");
                SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
            }


        }
        // The listener is attached after the initial setChecked calls, so those calls do not fire
        // it.
        switch_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This runs before the buttonView.isPressed() check, so a free user's switch state
                // is saved on every change, programmatic ones included.
                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {

                    SharedPreferences.Editor sharedPref = getSharedPreferences(
                            "set_free_login", Context.MODE_PRIVATE).edit();
                    sharedPref.putBoolean(Utils.FREE_DASHBOARD_SWITCH_FLAG, isChecked);
                    sharedPref.apply();
                }


                // only react to changes made by the user, not programmatic ones
                if (buttonView.isPressed()) {
                    // Both branches write LOGIN_SET explicitly. This differs from onCreate, whose
                    // off case clears the file.
                    if (isChecked) {
                        login_value = "1";
                        Utils.storeString(Utils.LOGIN_FLAG, "1");
                        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(Utils.LOGIN_SET, login_value);
                        editor.commit();

                    } else {

                        login_value = "0";
                        Utils.storeString(Utils.LOGIN_FLAG, "0");
                        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(Utils.LOGIN_SET, login_value);
                        editor.commit();


                    }
                    isNetAvailable = Utils.checkInternetConnection(LoginActivitySettings.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(LoginActivitySettings.this, "Alert", Utils.NETWORK_ERROR);
                    } else {

                        // The flag on SettingsNewActivity is set here. The request methods set the
                        // flag on SettingsActivity instead.
                        SettingsNewActivity.settingFlag = 1;
                        getAlert(MainActivity.aPPInitial);

                    }
                }
            }


        });
    }


    /**
     * Sends the user name as "phtok", while the other request methods send USER_ID under that key.
     * It shares the "SETTING" service code with no other method.
     */
    public void getAlert() {
        HashMap<String, String> input = new HashMap<>();
        input.put("phtok", Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        input.put("new_alerts_receive", message_value);
        input.put("new_gen_settings_login", login_value);
        input.put("phid", phone_id);
        input.put("phdevid", device_id);
        input.put("devtype", "a");
        new APICalls().setAllSetting(this, LoginActivitySettings.this, input, "SETTING", true, true);
    }

    public void getAlert(String app) {

        // "mc", "mck", "mwa" and "dcr" send two requests, updateAlert and then getV3Alert. Each
        // reply is handled separately in onSuccess. "all" sends nothing for free users. Unknown
        // codes do nothing, and a null app throws NullPointerException.
        switch (app) {
            case "oa":
                getTTRDarknetAlert();
                break;
            case "tt3":
                getTT3Alert();
                break;
            case "mc":
            case "mck":
            case "mwa":
            case "dcr":
                updateAlert();
                // falls through to the V3 update
            case "v3":
                getV3Alert();
                break;
            case "all":
                String username = Utils.sharedPreferences.getString(Utils.USER_NAME, "");
                boolean isUserFreeUser1 = username.contains("@");
                if (!isUserFreeUser1) {
                    getAllAlert();
                }


                break;

            default:
                break;
        }

    }


    /**
     * Uses the task-based client instead of APICalls. When the status is "ok", the result updates
     * SettingsNewActivity.login_value.
     */
    public void getAllAlert() {
        isNetAvailable = Utils.checkInternetConnection(LoginActivitySettings.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(LoginActivitySettings.this, "Alert", Utils.NETWORK_ERROR);

        } else {

            // Each toggle creates a new task with its own listener. The task's positional
            // arguments are user name, message value, login value, phone id and device id.
            requestTask = new SetSettingsRequestTask(LoginActivitySettings.this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onErrorReceived(String error) {
                    Utils.showMessageOK(LoginActivitySettings.this, "Alert", Utils.NETWORK_ERROR);
                }

                @Override
                public void onResponseReceived(Object response) {
                    try {
                        isNetAvailable = Utils.checkInternetConnection(LoginActivitySettings.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(LoginActivitySettings.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            SettingModel model = (SettingModel) response;
                            // This path checks status against "ok" rather than retcode. Only
                            // login_value is written back, and any other status is shown as the
                            // alert text.
                            if (model.status.equalsIgnoreCase("ok")) {
                                SettingsNewActivity.login_value = login_value;
                            } else {
                                Utils.showMessageOK(LoginActivitySettings.this, "Alert", model.status);
                            }
                        }
                    } catch (Exception e) {
                        // Anything thrown here is only logged, including a ClassCastException when
                        // the response is not a SettingModel.
                        e.printStackTrace();
                    }
                }
            });
            requestTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""), message_value, login_value, phone_id, device_id);

        }

    }

    /**
     * updateAlert and getTTRDarknetAlert build identical maps and differ only in the APICalls
     * method they call. Both tag the call "TTRDARKNET_SETTING".
     */
    public void updateAlert() {
        SettingsActivity.settingFlag = 1;
        HashMap<String, String> input = new HashMap<>();
        input.put("phid", phone_id);
        input.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        input.put("new_darknet_receive", alert_value);
        input.put("new_darknet_allalert", radio1_value);
        input.put("new_darknet_firstalert", radio2_value);
        input.put("new_darknet_midalert", radio3_value);
        input.put("new_darknet_eodalert", radio4_value);
        input.put("new_alerts_receive", message_value);
        input.put("new_gen_settings_login", login_value);
        new APICalls().setSettingApi(this, LoginActivitySettings.this, input, "TTRDARKNET_SETTING", true, true);
    }

    public void getTTRDarknetAlert() {
        SettingsActivity.settingFlag = 1;
        HashMap<String, String> input = new HashMap<>();
        input.put("phid", phone_id);
        input.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        input.put("new_darknet_receive", alert_value);
        input.put("new_darknet_allalert", radio1_value);
        input.put("new_darknet_firstalert", radio2_value);
        input.put("new_darknet_midalert", radio3_value);
        input.put("new_darknet_eodalert", radio4_value);
        input.put("new_alerts_receive", message_value);
        input.put("new_gen_settings_login", login_value);
        new APICalls().getTTRDarknetSetting(this, LoginActivitySettings.this, input, "TTRDARKNET_SETTING", true, true);
    }

    public void getTT3Alert() {
        SettingsActivity.settingFlag = 1;
        HashMap<String, String> input = new HashMap<>();
        input.put("phid", phone_id);
        input.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        input.put("new_alerts_receive", message_value);
        input.put("new_gen_settings_login", login_value);
        // String.valueOf sends the list's toString() text, or "null" if stockList is null.
        // getV3Alert does the same with VTFragment's list.
        input.put("new_stocklist", String.valueOf(TTRFragment.stockList));
        new APICalls().setSettingApi(this, LoginActivitySettings.this, input, "TTRDARKNET_SETTING", true, true);
    }

    public void getV3Alert() {
        SettingsActivity.settingFlag = 1;
        HashMap<String, String> input = new HashMap<>();
        input.put("phid", phone_id);
        input.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        input.put("new_alerts_receive", message_value);
        input.put("new_gen_settings_login", login_value);
        input.put("new_stocklist", String.valueOf(VTFragment.stockList));
        new APICalls().setSettingApi(this, LoginActivitySettings.this, input, "TTRDARKNET_SETTING", true, true);
    }

    @Override
    public void onSuccess(String serviceCode, Object response) {
        switch (serviceCode) {
            case "SETTING":
                try {
                    Gson gson = new Gson();
                    settingModel = gson.fromJson(response.toString(), SettingModel.class);
                    if (settingModel.retcode.equalsIgnoreCase("0")) {
                        SettingsNewActivity.login_value = login_value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // All four request methods share this code, so each success copies back both
            // message_value and login_value, whichever request sent them.
            case "TTRDARKNET_SETTING":
                try {
                    Gson gson = new Gson();
                    settingModel = gson.fromJson(response.toString(), SettingModel.class);
                    // A success here copies back message_value and login_value.
                    if (settingModel.retcode.equalsIgnoreCase("0")) {
                        SettingsNewActivity.message_value = message_value;
                        SettingsNewActivity.login_value = login_value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(String serviceCode, Object response) {
        switch (serviceCode) {
            case "SETTING":
                try {
                    Gson gson = new Gson();
                    settingModel = gson.fromJson(response.toString(), SettingModel.class);
                    // For "SETTING", an alert appears only when retcode is not "0". The
                    // "TTRDARKNET_SETTING" branch below shows the status without checking retcode.
                    if (!settingModel.retcode.equalsIgnoreCase("0")) {
                        Utils.showMessageOK(LoginActivitySettings.this, "Alert", settingModel.status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TTRDARKNET_SETTING":
                try {
                    Gson gson = new Gson();
                    settingModel = gson.fromJson(response.toString(), SettingModel.class);
                    Utils.showMessageOK(LoginActivitySettings.this, "Alert", settingModel.status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish() does not stop the rest of this method, so the new SettingsNewActivity still
            // starts. Free users only leave this screen.
            case R.id.img_left_logo:
                finish();
                String username = Utils.sharedPreferences.getString(Utils.USER_NAME, "");
                boolean isUserFreeUser = username.contains("@");
                if (!isUserFreeUser) {
                    startActivity(new Intent(LoginActivitySettings.this, SettingsNewActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The back key repeats the back-arrow behaviour and returns false, reporting the event as not
     * consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                finish();
                String username = Utils.sharedPreferences.getString(Utils.USER_NAME, "");
                boolean isUserFreeUser = username.contains("@");
                if (!isUserFreeUser) {
                    startActivity(new Intent(LoginActivitySettings.this, SettingsNewActivity.class));
                }

                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // A progress dialog that is still showing is dismissed, so it is not left attached to the
        // destroyed activity's window.
        if (requestTask != null) {
            if (requestTask.mProgressDialog != null && requestTask.mProgressDialog.isShowing()) {
                requestTask.mProgressDialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
