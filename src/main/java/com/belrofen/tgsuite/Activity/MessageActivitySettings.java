/*
 * Shows the message-notification settings screen and sends the notification on/off choice to the
 * server. The notification switch starts from SettingsActivity.message_value. A user toggle writes
 * "1" or "0" into NOTIFICATION_FLAG and the "notify" preferences, then calls getAlert, which picks
 * a request by MainActivity.aPPInitial. For "all" that is SetSettingsRequestTask with its own
 * listener; the other handled initials go through APICalls under the tag "TTRDARKNET_SETTING",
 * answered in onSuccess and onFailure. SettingsActivity.message_value is only overwritten when the
 * server accepts, so it holds the last confirmed value. The second switch only writes local
 * preferences.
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

public class MessageActivitySettings extends AppCompatActivity implements View.OnClickListener, ServiceCallBack {

    /**
     * switch_message drives the server setting; switch1 is stored only in the "switch_set"
     * preferences and never sent.
     */
    SwitchCompat switch_message, switch1;
    /**
     * The alert, radio and login values are copies of SettingsActivity's static fields taken in
     * onCreate. message_value is the value sent in every request, and message_all mirrors it for
     * getAppInitial.
     */
    String alert_value = "", radio1_value = "", radio2_value = "", radio3_value = "", radio4_value = "",
            message_value = "", login_value = "", message_all = "", device_id = "";
    boolean isNetAvailable;
    public String TAG = "Message Activity Settings";
    SetSettingsRequestTask requestTask;
    SettingModel settingModel;
    int flag = 0;
    /**
     * The device id from Utils.getDeviceID, sent as "phid" in the APICalls requests and as a
     * positional argument to SetSettingsRequestTask.
     */
    private String phone_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The orientation is locked before super.onCreate, and only on configurations where the
        // portrait_only resource is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_settings);

        // Reset to 0 on entry; each APICalls request method sets it to 1 when it sends.
        SettingsActivity.settingFlag = 0;

        // The static Utils.sharedPreferences is bound to the PREF_NAME file here, so the USER_NAME
        // and USER_ID reads in the request methods read that file.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(this);
        phone_id = Utils.getDeviceID(this);
        device_id = FirebaseInstanceId.getInstance().getToken();

        layout_main = (LinearLayout) findViewById(R.id.layout_main);

        img_left_logo = (ImageView) findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        img_left_logo.setOnClickListener(this);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Messages");

        switch_message = (SwitchCompat) findViewById(R.id.switch_message);
        switch1 = (SwitchCompat) findViewById(R.id.switch1);

        // These are snapshots taken at creation; later changes to SettingsActivity's fields are
        // not seen, and these copies are what updateAlert and getTTRDarknetAlert send.
        alert_value = SettingsActivity.alert_value;
        radio1_value = SettingsActivity.radio1_value;
        radio2_value = SettingsActivity.radio2_value;
        radio3_value = SettingsActivity.radio3_value;
        radio4_value = SettingsActivity.radio4_value;

        message_value = SettingsActivity.message_value;
        login_value = SettingsActivity.login_value;

        // Any value other than "1" (case-insensitive), including an empty string, shows the switch
        // off and becomes "0". NOTIFICATION_FLAG is rewritten to match. The listener is attached
        // afterwards, so these setChecked calls send nothing.
        if (message_value.equalsIgnoreCase("1")) {
            switch_message.setChecked(true);
            message_value = "1";
            Utils.storeString(Utils.NOTIFICATION_FLAG, "1");
        } else {
            switch_message.setChecked(false);
            message_value = "0";
            Utils.storeString(Utils.NOTIFICATION_FLAG, "0");
        }

        // switch1 reads its own "switch_set" file. A missing key gives "", which shows the switch
        // off and stores "0".
        SharedPreferences sharedPreferences = getSharedPreferences("switch_set", Context.MODE_PRIVATE);
        String str = sharedPreferences.getString(Utils.SWITCH_SET, "");

        if (str.equalsIgnoreCase("1")) {
            switch1.setChecked(true);
            Utils.storeString(Utils.SWITCH_FLAG, "1");
        } else {
            switch1.setChecked(false);
            Utils.storeString(Utils.SWITCH_FLAG, "0");
        }

        switch_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only user touches count, so programmatic setChecked calls, such as the rollback
                // in getAllAlert's error handler, do not send another request.
                if (buttonView.isPressed()) {

                    if (isChecked) {
                        message_value = "1";
                        message_all = "1";
                        Utils.storeString(Utils.NOTIFICATION_FLAG, "1");

                        // A second copy goes to the "notify" file, the same key the error rollback
                        // in getAllAlert restores.
                        SharedPreferences prefs = getSharedPreferences("notify", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(Utils.NOTIFY_SET, "1");
                        editor.commit();

                    } else {
                        message_value = "0";
                        message_all = "0";
                        Utils.storeString(Utils.NOTIFICATION_FLAG, "0");

                        SharedPreferences prefs = getSharedPreferences("notify", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(Utils.NOTIFY_SET, "0");
                        editor.commit();
                    }
                    // The local flags are already changed before this check. When offline, the
                    // switch keeps its new position, but no request is sent and
                    // SettingsActivity.message_value keeps the old value.
                    isNetAvailable = Utils.checkInternetConnection(MessageActivitySettings.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(MessageActivitySettings.this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        getAlert(MainActivity.aPPInitial);
                    }
                }
            }
        });

        // This listener has no isPressed check, so any change, by touch or by code, rewrites both
        // SWITCH_FLAG and the "switch_set" file.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    Utils.storeString(Utils.SWITCH_FLAG, "1");

                    SharedPreferences prefs = getSharedPreferences("switch_set", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(Utils.SWITCH_SET, "1");
                    editor.commit();

                } else {

                    Utils.storeString(Utils.SWITCH_FLAG, "0");

                    SharedPreferences prefs = getSharedPreferences("switch_set", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(Utils.SWITCH_SET, "0");
                    editor.commit();
                }
            }
        });
    }

    /**
     * For "all" it sets the switch and NOTIFICATION_FLAG from message_all, treating anything but
     * "1" as "0"; other initials change nothing. Because of the isPressed check, this setChecked
     * sends no request.
     */
    public void getAppInitial(String initial) {
        switch (initial) {
            case "all":
                if (message_all.equalsIgnoreCase("1")) {
                    switch_message.setChecked(true);
                    message_all = "1";
                    Utils.storeString(Utils.NOTIFICATION_FLAG, "1");
                } else {
                    switch_message.setChecked(false);
                    message_all = "0";
                    Utils.storeString(Utils.NOTIFICATION_FLAG, "0");
                }
                break;
        }
    }

    /**
     * This chooses which requests carry message_value. Because of the fall-throughs, "mc", "mck",
     * "mwa" and "dcr" send two requests, the darknet set and then the V3 set, and "tt3" sends the
     * TT3 set and then the mrp set. Unlisted initials send nothing, and a null initial throws
     * NullPointerException in the String switch.
     */
    public void getAlert(String initial) {
        switch (initial) {
            case "all":
                getAllAlert();
                break;
            case "oa":
                getTTRDarknetAlert();
                break;
            case "mc":
            case "mck":
            case "mwa":
            case "dcr":
                updateAlert();
                // falls through
            case "v3":
                getV3Alert();
                break;
            case "tt3":
                getTT3Alert();
                // falls through
            case "mrp":
                getmrpAlert();
                break;
        }
    }

    /**
     * Sends the user name, message_value, login_value, phone_id and the Firebase token as
     * positional arguments. Only a status of "ok" (any case) commits message_value to
     * SettingsActivity.
     */
    public void getAllAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new SetSettingsRequestTask(this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {
                    try {
                        // The connection is checked again when the response arrives; if it has
                        // dropped, the response is ignored and nothing is committed.
                        isNetAvailable = Utils.checkInternetConnection(MessageActivitySettings.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(MessageActivitySettings.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            SettingModel res = (SettingModel) response;
                            String status = res.status;
                            if (status.equalsIgnoreCase("ok")) {

                                SettingsActivity.message_value = message_value;
                            } else {
                                // A non-"ok" status is shown as the alert text, and the switch
                                // keeps the user's choice.
                                Utils.showMessageOK(MessageActivitySettings.this, "Alert", res.status);
                            }
                        }
                    } catch (Exception e) {
                        // A failed cast or a null status ends up here and is only logged, leaving
                        // the value uncommitted.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String failureMessage) {
                    // The server kept its previous value, so the local state goes back to it.
                    boolean on = "1".equalsIgnoreCase(SettingsActivity.message_value);
                    message_value = on ? "1" : "0";
                    message_all = message_value;
                    switch_message.setChecked(on);
                    Utils.storeString(Utils.NOTIFICATION_FLAG, message_value);
                    getSharedPreferences("notify", Context.MODE_PRIVATE).edit()
                            .putString(Utils.NOTIFY_SET, message_value).commit();
                    Utils.showMessageOK(MessageActivitySettings.this, "Alert", Utils.NETWORK_ERROR);
                }
            });
            // The task is kept in requestTask so onDestroy can dismiss its progress dialog.
            requestTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""), message_value, login_value, phone_id, device_id);
        }
    }

    /**
     * Sends the full darknet settings from the onCreate snapshots together with message_value.
     * phtok is the stored USER_ID, or "" when absent. settingFlag becomes 1 before the result is
     * known.
     */
    public void updateAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            // Set before sending, whatever the server later answers.
            SettingsActivity.settingFlag = 1;

            HashMap<String, String> params = new HashMap<>();
            params.put("phid", phone_id);
            params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            params.put("new_darknet_receive", alert_value);
            params.put("new_darknet_allalert", radio1_value);
            params.put("new_darknet_firstalert", radio2_value);
            params.put("new_darknet_midalert", radio3_value);
            params.put("new_darknet_eodalert", radio4_value);
            params.put("new_alerts_receive", message_value);
            params.put("new_gen_settings_login", login_value);

            new APICalls().setSettingApi(MessageActivitySettings.this, MessageActivitySettings.this,
                    params, "TTRDARKNET_SETTING", true, true);
        }
    }

    /**
     * Sends the same parameters as updateAlert, but through getTTRDarknetSetting. The reply still
     * arrives in onSuccess or onFailure under "TTRDARKNET_SETTING".
     */
    public void getTTRDarknetAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag = 1;

            HashMap<String, String> params = new HashMap<>();
            params.put("phid", phone_id);
            params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            params.put("new_darknet_receive", alert_value);
            params.put("new_darknet_allalert", radio1_value);
            params.put("new_darknet_firstalert", radio2_value);
            params.put("new_darknet_midalert", radio3_value);
            params.put("new_darknet_eodalert", radio4_value);
            params.put("new_alerts_receive", message_value);
            params.put("new_gen_settings_login", login_value);

            new APICalls().getTTRDarknetSetting(this, MessageActivitySettings.this,
                    params, "TTRDARKNET_SETTING", true, true);
        }
    }

    /**
     * A shorter parameter set plus "new_stocklist", the String.valueOf form of TTRFragment's
     * static stockList at the moment of sending.
     */
    public void getTT3Alert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag = 1;

            HashMap<String, String> params = new HashMap<>();
            params.put("phid", phone_id);
            params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            params.put("new_alerts_receive", message_value);
            params.put("new_gen_settings_login", login_value);
            params.put("new_stocklist", String.valueOf(TTRFragment.stockList));

            new APICalls().setSettingApi(MessageActivitySettings.this, MessageActivitySettings.this,
                    params, "TTRDARKNET_SETTING", true, true);
        }
    }

    /**
     * The same as getTT3Alert, except the stock list comes from VTFragment.
     */
    public void getV3Alert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag = 1;

            HashMap<String, String> params = new HashMap<>();
            params.put("phid", phone_id);
            params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            params.put("new_alerts_receive", message_value);
            params.put("new_gen_settings_login", login_value);
            params.put("new_stocklist", String.valueOf(VTFragment.stockList));

            new APICalls().setSettingApi(MessageActivitySettings.this, MessageActivitySettings.this,
                    params, "TTRDARKNET_SETTING", true, true);
        }
    }

    /**
     * Sends only the ids, message_value and login_value, with no stock list.
     */
    public void getmrpAlert() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            SettingsActivity.settingFlag = 1;

            HashMap<String, String> params = new HashMap<>();
            params.put("phid", phone_id);
            params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            params.put("new_alerts_receive", message_value);
            params.put("new_gen_settings_login", login_value);

            new APICalls().setSettingApi(MessageActivitySettings.this, MessageActivitySettings.this,
                    params, "TTRDARKNET_SETTING", true, true);
        }
    }

    /**
     * The response's toString is parsed as JSON into SettingModel, and only retcode "0" commits
     * message_value. Any other retcode shows nothing and leaves the switch at the user's choice. A
     * parse error or a null retcode is caught and logged.
     */
    @Override
    public void onSuccess(String tag, Object response) {
        switch (tag) {
            case "TTRDARKNET_SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(MessageActivitySettings.this, "Alert", Utils.NETWORK_ERROR);
                    } else {

                        Gson gson = new Gson();
                        settingModel = gson.fromJson(response.toString(), SettingModel.class);
                        if (settingModel.retcode.equalsIgnoreCase("0")) {
                            SettingsActivity.message_value = message_value;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows the status from the failure body. Unlike getAllAlert's error handler, it does not roll
     * the switch or the preferences back.
     */
    @Override
    public void onFailure(String tag, Object response) {
        switch (tag) {
            case "TTRDARKNET_SETTING":
                try {
                    Gson gson = new Gson();
                    settingModel = gson.fromJson(response.toString(), SettingModel.class);
                    Utils.showMessageOK(MessageActivitySettings.this, "Alert", settingModel.status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Finishes this screen and then starts SettingsActivity.
            case R.id.img_left_logo:
                finish();
                Intent i = new Intent(MessageActivitySettings.this, SettingsActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key repeats the back-icon navigation; false is returned for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent i = new Intent(MessageActivitySettings.this, SettingsActivity.class);
            startActivity(i);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Only the SetSettingsRequestTask dialog is handled here; it is dismissed so it does not
        // outlive the activity window.
        if (requestTask != null && requestTask.mProgressDialog != null &&
                requestTask.mProgressDialog.isShowing())
            requestTask.mProgressDialog.dismiss();

        super.onDestroy();
    }

    /**
     * View references bound in onCreate.
     */
    LinearLayout layout_main;
    ImageView img_left_logo;
    TextView txt_title;
}
