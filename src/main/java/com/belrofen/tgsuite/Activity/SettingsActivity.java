/*
 * Shows a settings screen whose visible rows and server request depend on the static code
 * MainActivity.aPPInitial, and sends taps either to other settings screens or to a
 * clear-registration confirmation. On creation, initView wires the views and, when the device is
 * online, getAppInitial picks one fetch method. Most fetches go through APICalls with a request
 * code string, and the replies come back through onSuccess or onFailure, which switch on that same
 * string. Parsed replies are kept in settingModel and in the public static value fields, and the
 * alert and message flags are also saved through Utils.storeString. The "all" code instead uses
 * GetSettingsRequestTask, whose own listener reads an AllSettingModel.
 */
package com.belrofen.tgsuite.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.AllSettingModel;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.GetSettingsRequestTask;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.gson.Gson;

import java.util.HashMap;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener,ServiceCallBack {

    ImageView img_left_logo;
    TextView txt_title, txt_alerts, txt_messages, txt_login, txt_clear_reg, txt_about;
    View viewLogin,viewClearReg;
    private View alertView;
    private AlertDialog myDialog;
    private String TAG = "Settings";
    private String phone_id = "";
    public static int settingFlag = 1;
    /**
     * Static, so these values belong to the class rather than one screen instance; each successful
     * settings reply overwrites the ones it carries, and a failed or skipped fetch leaves the
     * previous values in place.
     */
    public static String  message_value="", alert_value="", radio1_value="",radio2_value="", radio3_value="", radio4_value="", radio5_value="",login_value="";
    public static String message_value_dcr="",message_value_mc="",message_value_mca="",message_value_mwa="",message_value_oa="",message_value_tt3 = "",message_value_v3 = "";
    boolean isNetAvailable;
    GetSettingsRequestTask requestTask;

    AllSettingModel allSettingModel;
    SettingModel settingModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Portrait is requested before super.onCreate and setContentView, and only when the
        // boolean resource is true.
        if (getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // Every request builder below reads USER_ID or USER_NAME through Utils.sharedPreferences,
        // so this assignment must come before initView.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        initView();
    }

    public void initView() {
        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        phone_id = Utils.getDeviceID(SettingsActivity.this);

        img_left_logo = (ImageView) findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        img_left_logo.setOnClickListener(this);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Settings");

        txt_alerts = (TextView) findViewById(R.id.txt_alerts);
        txt_messages = (TextView) findViewById(R.id.txt_messages);
        txt_login = (TextView) findViewById(R.id.txt_login);
        viewLogin = (View) findViewById(R.id.viewLogin);
        txt_clear_reg = (TextView) findViewById(R.id.txt_clear_reg);
        viewClearReg = (View) findViewById(R.id.viewClearReg);
        txt_about = (TextView) findViewById(R.id.txt_about);

        txt_alerts.setOnClickListener(this);
        txt_messages.setOnClickListener(this);
        txt_login.setOnClickListener(this);
        txt_clear_reg.setOnClickListener(this);
        txt_about.setOnClickListener(this);


        // When offline, only an alert is shown and no request is sent, so the static values keep
        // whatever they held before.
        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            // aPPInitial must be non-null here, because a switch on a null String throws
            // NullPointerException.
            getAppInitial(MainActivity.aPPInitial);
        }
    }

    /**
     * Sends phid plus phtok, taken from the stored USER_ID or "" when none is stored; the reply
     * comes back under the "SETTING" code and is read by getMessageValue.
     */
    public void getSettings() {
        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("phid",phone_id);
            hashMap.put("phtok",Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            new APICalls().getSettingApiCallWithQueryParameter(SettingsActivity.this,this,hashMap,"SETTING",true,true);
        }

    }
    /**
     * Unlike the other fetches, this one bypasses APICalls: the reply reaches the anonymous
     * listener below, not onSuccess or onFailure.
     */
    public void allGetSetting() {
        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new GetSettingsRequestTask(SettingsActivity.this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object body) {
                    try {
                        // Connectivity is checked again when the reply arrives; if it has dropped,
                        // the reply is dropped as well.
                        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            AllSettingModel model = (AllSettingModel) body;
                            // The status is compared case-insensitively; any status other than
                            // "ok" is itself shown as the alert text.
                            if (model.status.equalsIgnoreCase("ok")) {
                                message_value = model.alerts_messages;
                                // Only "1" turns the notification flag on; "0", "" or any other
                                // value stores "0".
                                if (message_value.equalsIgnoreCase("1")) {
                                    Utils.storeString(Utils.NOTIFICATION_FLAG, "1");
                                } else {
                                    Utils.storeString(Utils.NOTIFICATION_FLAG, "0");
                                }

                                login_value = model.gen_settings;
                                Log.e("val", login_value);
                            } else {
                                Utils.showMessageOK(SettingsActivity.this, "Alert", model.status);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }



                @Override
                public void onErrorReceived(String error) {

                }
            });
            // This task is given the stored USER_NAME, while the APICalls fetches send USER_ID as
            // phtok.
            requestTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    /**
     * Calls the TTR darknet settings API; its "DARKNET_SETTING" reply is read in onSuccess for the
     * alert and radio fields as well as the message fields.
     */
    public void getDarknetSettings() {

        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("phid",phone_id);
            hashMap.put("phtok",Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            new APICalls().getTTRDarknetSettingApi(SettingsActivity.this,this,hashMap,"DARKNET_SETTING",true,true);
        }
    }

    /**
     * Uses the same API method as getSettings but tags the reply "DARKNET_SETTING", so onSuccess
     * reads it with the alert and radio fields too.
     */
    public void getMCkSetting() {
        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("phid",phone_id);
            hashMap.put("phtok",Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            new APICalls().getSettingApiCallWithQueryParameter(SettingsActivity.this,this,hashMap,"DARKNET_SETTING",true,true);
        }
    }


    /**
     * Reads the first element of each list in settingModel, so settingModel must already be parsed
     * and both lists non-empty; an empty list throws IndexOutOfBoundsException, which the calling
     * try block in onSuccess catches. For example, alerts_messages ["1"] stores NOTIFICATION_FLAG
     * "1", and ["0"] stores "0".
     */
    public void getMessageValue() {
        message_value = settingModel.alerts_messages.get(0);

        if (message_value.equalsIgnoreCase("1")) {
            Utils.storeString(Utils.NOTIFICATION_FLAG, "1");
        } else {
            Utils.storeString(Utils.NOTIFICATION_FLAG, "0");
        }

        // login_value is taken only from the settings reply; it is not stored in preferences.
        login_value = settingModel.gen_settings.get(0);

    }

    /**
     * Asks the server to clear the registrations of other devices ("clearreg" = "others"); the
     * reply is handled under "CLEAR_REG".
     */
    public void clearRegistration() {
        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("phid",phone_id);
            hashMap.put("phtok",Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            hashMap.put("clearreg","others");
            new APICalls().getClearRegApi(SettingsActivity.this,this,hashMap,"CLEAR_REG",true,true);
        }
    }

    /**
     * Same parameters as clearRegistration, sent through the TTR darknet clear API; the reply uses
     * the same "CLEAR_REG" handling.
     */
    public void clearTTRDarknetRegistration() {
        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("phid",phone_id);
            hashMap.put("phtok",Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            hashMap.put("clearreg","others");
            new APICalls().getTTRDarknetClearRegApi(SettingsActivity.this,this,hashMap,"CLEAR_REG",true,true);
        }
    }

    /**
     * Sends the stored USER_NAME as phtok, not USER_ID, and adds "app2check" = "all" with
     * "clearreg" = "1", through the same API method as clearRegistration.
     */
    public void clearAllReg() {
        isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            HashMap<String,String > hashMap = new HashMap<>();
            hashMap.put("phtok",Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
            hashMap.put("phid",phone_id);
            hashMap.put("app2check","all");
            hashMap.put("clearreg","1");
            new APICalls().getClearRegApi(SettingsActivity.this,this,hashMap,"CLEAR_REG",true,true);
        }
    }

    /**
     * Maps the app code to one fetch; "mc" and "mck" share getMCkSetting, and a code not listed
     * sends no request at all.
     */
    public void getAppInitial(String appInitial) {
        switch (appInitial) {
            case "mc":
                getMCkSetting();
                break;
            case "oa":
                getDarknetSettings();
                break;
            case "mck":
                getMCkSetting();
                break;
            case "dcr":
            case "v3":
            case "tt3":
            case "mwa":
            case "mrp":
                getSettings();
                break;
            case "all":
                // Only the "all" code shows the sign-in and clear-registration rows and their
                // dividers; other codes leave them as the layout defines them.
                txt_login.setVisibility(View.VISIBLE);
                viewLogin.setVisibility(View.VISIBLE);
                txt_clear_reg.setVisibility(View.VISIBLE);
                viewClearReg.setVisibility(View.VISIBLE);
                allGetSetting();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_logo:
                finish();
                break;
            // The alerts row only closes this screen and returns to the one beneath it.
            case R.id.txt_alerts:
                finish();
                break;
            case R.id.txt_messages:
                // finish() only marks the activity to close, so the startActivity call below still
                // runs and the new screen takes this one's place.
                finish();
                Intent mIntent = new Intent(this, MessageActivitySettings.class);
                startActivity(mIntent);

                break;
            case R.id.txt_login:
                finish();
                Intent loginIntent = new Intent(this, LoginActivitySettings.class);
                startActivity(loginIntent);

                break;
            case R.id.txt_clear_reg:
                // myDialog is assigned before show(), and the button lambdas run only after a
                // click, so they always find it set when they dismiss it.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                final LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
                alertView = inflater.inflate(R.layout.alert_view_logout, null);
                builder.setView(alertView);
                TextView msg = (TextView) alertView.findViewById(R.id.txt);
                TextView ok = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
                TextView cancel = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
                TextView text = (TextView) alertView.findViewById(R.id.txt1);
                text.setText("Clear Sign In");
                msg.setText("All your other devices for this app will be unregistered. Are you sure?");
                // Back and outside taps do not close it; only the two buttons do.
                builder.setCancelable(false);
                ok.setOnClickListener(view -> {
                    myDialog.dismiss();
                    // The clear request is chosen from the same app code that picked the settings
                    // fetch.
                    getClearReg(MainActivity.aPPInitial);
                });
                cancel.setOnClickListener(v1 -> myDialog.dismiss());
                myDialog = builder.create();
                // A transparent window background means only the inflated custom layout is drawn.
                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                myDialog.show();
                break;
            case R.id.txt_about:
                finish();
                Intent aboutIntent = new Intent(this, AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
        }
    }

    /**
     * Maps the app code to a clear-registration request; "oa" has its own endpoint, "all" clears
     * every device, and any code not listed sends nothing.
     */
    public void getClearReg(String aPPInitial) {
        switch (aPPInitial) {
            case "dcr":
            case "v3":
            case "tt3":
            case "mc":
            case "mck":
            case "mwa":
                clearRegistration();
                break;
            case "oa":
                clearTTRDarknetRegistration();
                break;
            case "all":
                clearAllReg();
                break;
        }
    }

    /**
     * Needs settingModel parsed from the failure reply. Retcode "-3" opens a custom dialog whose
     * OK leads to LoginActivity; any other retcode shows the status text in a plain alert.
     */
    public void getFailure() {
        if (settingModel.retcode.equalsIgnoreCase("-3")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
            final LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
            alertView = inflater.inflate(R.layout.alert_success, null);
            builder.setView(alertView);
            TextView txt = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
            TextView result = (TextView) alertView.findViewById(R.id.result);
            TextView msg = (TextView) alertView.findViewById(R.id.msg);

            result.setText("Alert");
            msg.setText("" + settingModel.status.toString());
            builder.setCancelable(false);
            txt.setOnClickListener(v -> {
                myDialog.dismiss();
                // This screen is not finished here, so it stays below the login screen on the back
                // stack.
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                startActivity(intent);
            });
            myDialog = builder.create();
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            myDialog.show();
        } else {
            Utils.showMessageOK(SettingsActivity.this, "Alert", settingModel.status);
        }

    }

    /**
     * Each branch checks connectivity again, parses the reply with Gson from jsonObject.toString()
     * into settingModel, and acts only on retcode "0"; a success reply with any other retcode
     * changes nothing.
     */
    @Override
    public void onSuccess(String apiRequestCode, Object jsonObject) {
        switch (apiRequestCode){
            case "SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        // The reply is parsed from its toString() output, so whatever object
                        // APICalls passes in must print as JSON text.
                        settingModel = new Gson().fromJson(jsonObject.toString(),SettingModel.class);
                        if (settingModel.retcode.equalsIgnoreCase("0")) {
                            getMessageValue();
                        }
                    }
                    }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case "DARKNET_SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        settingModel = new Gson().fromJson(jsonObject.toString(),SettingModel.class);
                        if (settingModel.retcode.equalsIgnoreCase("0")) {
                            // This default runs the other way from the message flag: only "0"
                            // turns alerts off, and any other value, including "", stores "1".
                            alert_value = settingModel.alert_rcv.get(0);
                            if (alert_value.equalsIgnoreCase("0")) {
                                Utils.storeString(Utils.ALERT_FLAG, "0");
                            } else {
                                Utils.storeString(Utils.ALERT_FLAG, "1");
                            }
                            // radio1 to radio4 each take the first element of their list;
                            // radio5_value is not set by any reply.
                            radio1_value = settingModel.alert_dnall.get(0);
                            radio2_value = settingModel.alert_dnfirst.get(0);
                            radio3_value = settingModel.alert_dnmid.get(0);
                            radio4_value = settingModel.alert_dneod.get(0);
                            // getMessageValue runs last, so a reply without alerts_messages or
                            // gen_settings throws after the alert and radio values have already
                            // been stored.
                            getMessageValue();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case "CLEAR_REG":
                try {
                    isNetAvailable = Utils.checkInternetConnection(SettingsActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(SettingsActivity.this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        settingModel = new Gson().fromJson(jsonObject.toString(),SettingModel.class);
                        // On success with retcode "0", the server's status text is shown as
                        // confirmation.
                        if (settingModel.retcode.equalsIgnoreCase("0")) {
                            Utils.showMessageOK(SettingsActivity.this, "Alert", settingModel.status);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * No connectivity check is made here; the "SETTING" and "DARKNET_SETTING" failures both go to
     * getFailure once the reply is parsed.
     */
    @Override
    public void onFailure(String apiRequestCode, Object jsonObject) {
        switch (apiRequestCode){
            case "SETTING":
                try {
                    settingModel = new Gson().fromJson(jsonObject.toString(),SettingModel.class);
                    getFailure();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "DARKNET_SETTING":
                try {
                    settingModel = new Gson().fromJson(jsonObject.toString(),SettingModel.class);
                    getFailure();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "CLEAR_REG":
                try {
                    settingModel = new Gson().fromJson(jsonObject.toString(),SettingModel.class);
                    // Only a non-zero retcode shows the status, so a failure reply carrying "0"
                    // shows nothing.
                    if (!settingModel.retcode.equalsIgnoreCase("0")) {
                        Utils.showMessageOK(SettingsActivity.this, "Alert", settingModel.status);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // requestTask is created only by allGetSetting, so it stays null for every other app code;
        // a progress dialog still on screen is dismissed so it is not left attached to a destroyed
        // window.
        if (requestTask != null && (requestTask.mProgressDialog != null && requestTask.mProgressDialog.isShowing()))
            requestTask.mProgressDialog.dismiss();
        super.onDestroy();
    }
}
