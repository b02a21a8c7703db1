/*
 * Shows the settings screen and, based on the app code in MainActivity.aPPInitial, fetches that
 * app's server settings and caches them in public static fields and shared-preference flags.
 * onCreate binds shared preferences into Utils and calls initView, which wires the menu rows and
 * passes the code to getAppInitial to pick one fetch method. Every fetch checks the connection
 * first, then either runs GetSettingsRequestTask with its own listener or goes through APICalls,
 * whose replies return to onSuccess or onFailure keyed by a tag string. Those callbacks parse JSON
 * into the settingModel field, which getMessageValue and getFailure then read, so those two must
 * run only after a parse. Clearing registrations goes through a confirmation dialog and
 * getClearReg, and its reply takes the same callback path under the CLEAR_REG tag.
 */
package com.belrofen.tgsuite.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

/**
 * Acts as the click listener for every menu row and as the ServiceCallBack for every APICalls
 * request it starts, so replies are told apart only by the tag string passed with each request.
 */
public class SettingsNewActivity extends AppCompatActivity implements View.OnClickListener, ServiceCallBack {

    ImageView img_left_logo;
    TextView txt_title, txt_alerts, txt_messages, txt_login, txt_clear_reg, txt_about;
    View viewLogin, viewClearReg;

    /**
     * Holds whichever custom dialog was built last; the button lambdas read it at click time,
     * after create() has assigned it, so dismiss acts on the dialog that owns the button.
     */
    private AlertDialog myDialog;
    private String TAG = "Settings";
    /**
     * Device id filled in by initView and sent as phid; it stays empty until initView runs.
     */
    private String phone_id = "";
    private View alertView;

    /**
     * Values from the latest settings reply, one pair per app code: message_value_* holds the
     * first alerts_messages entry and login_value_* the first gen_settings entry, while
     * alert_value and radio1_value to radio4_value come from replies tagged DARKNET_SETTING;
     * radio5_value is not set in this class. Being static, they outlive this activity instance and
     * keep their last values between visits.
     */
    public static String message_value = "", login_value_dcr = "", message_value_dcr = "", login_value_mc = "",
            message_value_mc = "", login_value_mwa = "", message_value_mwa = "", login_value_oa = "",
            message_value_oa = "", login_value_tt3 = "", message_value_tt3 = "", login_value_v3 = "",
            message_value_v3 = "", login_value = "", message_value_mrp = "", login_value_mrp = "",
            login_value_ern = "", message_value_ern = "", login_value_msc = "", message_value_msc = "",
            radio1_value = "", radio2_value = "", radio3_value = "", radio4_value = "", radio5_value = "", alert_value = "", message_value_mca = "", login_value_mca = "";

    public static int settingFlag = 1;
    /**
     * Last reply parsed from APICalls; each onSuccess and onFailure branch overwrites it before
     * getMessageValue or getFailure reads it.
     */
    SettingModel settingModel;

    AllSettingModel allSettingModel;

    boolean isNetAvailable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the screen is laid out in portrait
        // from the start whenever the portrait_only resource is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Utils.sharedPreferences is a static shared by the Utils helpers; it must be set before
        // initView, because the fetch methods read USER_ID or USER_NAME through it.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);

        initView();
    }

    public void initView() {

        // The connection is checked here and again just before dispatch; only the later result
        // decides whether a fetch starts.
        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);
        phone_id = Utils.getDeviceID(this);
        img_left_logo = (ImageView) findViewById(R.id.img_left_logo);
        // The left logo slot serves as a back button: its image is swapped to the back icon and
        // its click finishes the activity.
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


        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);

        // Without a connection only the error dialog appears and no settings are fetched, though
        // the rows still respond to clicks.
        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            // MainActivity.aPPInitial must be non-null here, because a switch on a null String
            // throws NullPointerException.
            getAppInitial(MainActivity.aPPInitial);
        }
    }

    /**
     * Requests per-app settings for the plain app codes; the reply comes back through onSuccess or
     * onFailure under the SETTING tag.
     */
    public void getSettings() {

        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {

            HashMap<String, String> param = new HashMap<>();
            param.put("phid", phone_id);
            // phtok is the stored USER_ID, or an empty string when none has been stored.
            param.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));

            new APICalls().getSettingApiCallWithQueryParameter(SettingsNewActivity.this, this, param, "SETTING", true, true);
        }
    }

    /**
     * Kept as a field rather than a local so onDestroy can reach the task's progress dialog.
     */
    GetSettingsRequestTask requestTask;

    /**
     * Used only for the all code: instead of APICalls it runs GetSettingsRequestTask, whose
     * listener receives an AllSettingModel whose alerts_messages and gen_settings are read as
     * single strings, not lists.
     */
    public void allGetSetting() {
        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {

            requestTask = new GetSettingsRequestTask(SettingsNewActivity.this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        // The connection is rechecked when the result arrives, so a result that
                        // lands after the network dropped only shows the error.
                        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {

                            // This local shadows the allSettingModel field, which is left
                            // unchanged; a result of another type throws ClassCastException, which
                            // the catch below prints and swallows.
                            AllSettingModel allSettingModel = (AllSettingModel) result;

                            if (allSettingModel.status.equalsIgnoreCase("ok")) {

                                // Only an exact 1, in any letter case, turns notifications on: 1
                                // stores 1, while 0, 2 or an empty string stores 0; a null value
                                // throws in equalsIgnoreCase and lands in the catch before any
                                // flag is written.
                                message_value = allSettingModel.alerts_messages;
                                if (message_value.equalsIgnoreCase("1")) {
                                    Utils.storeString(Utils.NOTIFICATION_FLAG, "1");
                                } else {
                                    Utils.storeString(Utils.NOTIFICATION_FLAG, "0");
                                }


                                login_value = allSettingModel.gen_settings;
                                Log.e("val", login_value);

                            } else {
                                // When status is anything but ok, the status text itself is shown
                                // as the alert message.
                                Utils.showMessageOK(SettingsNewActivity.this, "Alert", allSettingModel.status);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                }
            });

            // The task is given the stored USER_NAME, unlike the APICalls requests, which send
            // USER_ID as phtok.
            requestTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    /**
     * Used for the oa code; it sends the same phid and phtok as getSettings to a different
     * endpoint and tags the reply DARKNET_SETTING, so onSuccess also reads the alert and radio
     * lists.
     */
    public void getDarknetSettings() {

        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {

            HashMap<String, String> param = new HashMap<>();
            param.put("phid", phone_id);
            param.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));

            new APICalls().getTTRDarknetSettingApi(SettingsNewActivity.this, this, param, "DARKNET_SETTING", true, true);
        }
    }

    /**
     * Used for the mc and mck codes; it calls the same endpoint as getSettings but tags the reply
     * DARKNET_SETTING, so onSuccess reads the alert and radio lists before calling
     * getMessageValue.
     */
    public void getMCkSetting() {

        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {

            HashMap<String, String> param = new HashMap<>();
            param.put("phid", phone_id);
            param.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));

            new APICalls().getSettingApiCallWithQueryParameter(SettingsNewActivity.this, this, param, "DARKNET_SETTING", true, true);
        }
    }

    /**
     * Asks the server to unregister the user's other devices for a single app by setting clearreg
     * to others; the reply returns under CLEAR_REG.
     */
    public void clearRegistration() {
        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {

            HashMap<String, String> param = new HashMap<>();
            param.put("phid", phone_id);
            param.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            param.put("clearreg", "others");

            new APICalls().getClearRegApi(SettingsNewActivity.this, this, param, "CLEAR_REG", true, true);
        }
    }

    /**
     * Sends the same parameters as clearRegistration, to the endpoint used for the oa code.
     */
    public void clearTTRDarknetRegistration() {
        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {

            HashMap<String, String> param = new HashMap<>();
            param.put("phid", phone_id);
            param.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            param.put("clearreg", "others");

            new APICalls().getTTRDarknetClearRegApi(SettingsNewActivity.this, this, param, "CLEAR_REG", true, true);
        }
    }

    /**
     * Used for the all code: phtok carries the stored USER_NAME rather than USER_ID, app2check is
     * all and clearreg is 1 instead of others.
     */
    public void clearAllReg() {
        isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {

            HashMap<String, String> param = new HashMap<>();
            param.put("phtok", Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
            param.put("phid", phone_id);
            param.put("app2check", "all");
            param.put("clearreg", "1");

            new APICalls().getClearRegApi(SettingsNewActivity.this, this, param, "CLEAR_REG", true, true);
        }
    }

    /**
     * Maps the app code to one fetch method. Only all makes the login and clear-registration rows
     * visible, so for other codes they keep the visibility set in the layout. A code with no case
     * starts no request.
     */
    public void getAppInitial(String aPPInitial) {
        switch (aPPInitial) {
            case "all":
                txt_login.setVisibility(View.VISIBLE);
                viewLogin.setVisibility(View.VISIBLE);
                txt_clear_reg.setVisibility(View.VISIBLE);
                viewClearReg.setVisibility(View.VISIBLE);
                allGetSetting();
                break;
            case "mwa":
                getSettings();
                break;
            case "dcr":
                getSettings();
                break;
            case "v3":
                getSettings();
                break;
            case "tt3":
                getSettings();
                break;
            case "mrp":
                getSettings();
                break;
            case "ern":
                getSettings();
                break;
            case "msc":
                getSettings();
                break;
            case "oa":
                getDarknetSettings();
                break;
            case "mc":
                getMCkSetting();
                break;
            case "mck":
                getMCkSetting();
                break;
        }
    }

    /**
     * Handles each successful APICalls reply by tag. Each branch rechecks the network, parses the
     * response's toString as JSON into settingModel, and acts only when retcode equals 0 ignoring
     * case; any other retcode is dropped without a message.
     */
    @Override
    public void onSuccess(String tag, Object response) {
        switch (tag) {
            case "SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        // A response whose text is not valid SettingModel JSON throws here, and
                        // the catch only prints the trace.
                        settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                        if (settingModel.retcode.equalsIgnoreCase("0")) {
                            getMessageValue(MainActivity.aPPInitial);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "DARKNET_SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                        if (settingModel.retcode.equalsIgnoreCase("0")) {

                            // Each list is read at index 0, so an empty or missing list throws and
                            // the catch ends the branch before getMessageValue runs. ALERT_FLAG is
                            // 0 only for an exact 0; anything else, such as 1 or 2, stores 1, the
                            // reverse of the notification flags, which are 1 only for an exact 1.
                            alert_value = settingModel.alert_rcv.get(0);
                            if (alert_value.equalsIgnoreCase("0")) {
                                Utils.storeString(Utils.ALERT_FLAG, "0");
                            } else {
                                Utils.storeString(Utils.ALERT_FLAG, "1");
                            }

                            radio1_value = settingModel.alert_dnall.get(0);
                            radio2_value = settingModel.alert_dnfirst.get(0);
                            radio3_value = settingModel.alert_dnmid.get(0);
                            radio4_value = settingModel.alert_dneod.get(0);

                            // Values are picked by app code, not by tag, so for mc, mck and oa
                            // this also writes that code's notification flag after the alert
                            // values.
                            getMessageValue(MainActivity.aPPInitial);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "CLEAR_REG":
                try {
                    isNetAvailable = Utils.checkInternetConnection(SettingsNewActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(SettingsNewActivity.this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                        if (settingModel.retcode.equalsIgnoreCase("0")) {
                            // On success the server's status text is shown under a Success title;
                            // no local state changes.
                            Utils.showMessageOK(SettingsNewActivity.this, "Success", settingModel.status);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Failure replies are parsed the same way as successes. Both settings tags pass to getFailure,
     * which chooses between a sign-in prompt and a plain alert.
     */
    @Override
    public void onFailure(String tag, Object response) {
        switch (tag) {

            case "SETTING":
                try {
                    settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                    getFailure();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "DARKNET_SETTING":
                try {
                    settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                    getFailure();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "CLEAR_REG":
                try {
                    settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                    // A CLEAR_REG failure whose retcode is 0 shows nothing; any other retcode
                    // shows the status text.
                    if (!settingModel.retcode.equalsIgnoreCase("0")) {
                        Utils.showMessageOK(SettingsNewActivity.this, "Alert", settingModel.status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Copies the first alerts_messages and gen_settings entries into the static fields for the
     * given code and writes 1 or 0 to that code's own notification flag key; for example mwa uses
     * NOTIFICATION_FLAG3 and mck uses NOTIFICATION_FLAG7. The all code has no case because
     * allGetSetting stores its values. settingModel must be set first, and an empty list throws
     * IndexOutOfBoundsException, which the caller's catch absorbs.
     */
    public void getMessageValue(String aPPInitial) {
        switch (aPPInitial) {
            case "mwa":
                message_value_mwa = settingModel.alerts_messages.get(0);
                if (message_value_mwa.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG3, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG3, "0");
                }

                login_value_mwa = settingModel.gen_settings.get(0);
                break;
            case "dcr":
                message_value_dcr = settingModel.alerts_messages.get(0);
                if (message_value_dcr.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG4, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG4, "0");
                }
                login_value_dcr = settingModel.gen_settings.get(0);
                break;
            case "v3":
                message_value_v3 = settingModel.alerts_messages.get(0);
                if (message_value_v3.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG5, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG5, "0");
                }
                login_value_v3 = settingModel.gen_settings.get(0);
                break;
            case "tt3":
                message_value_tt3 = settingModel.alerts_messages.get(0);
                if (message_value_tt3.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG6, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG6, "0");
                }
                login_value_tt3 = settingModel.gen_settings.get(0);
                break;
            case "mrp":
                message_value_mrp = settingModel.alerts_messages.get(0);
                if (message_value_mrp.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG8, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG8, "0");
                }
                login_value_mrp = settingModel.gen_settings.get(0);
                break;
            case "ern":
                message_value_ern = settingModel.alerts_messages.get(0);
                if (message_value_ern.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG9, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG9, "0");
                }
                login_value_ern = settingModel.gen_settings.get(0);
                break;
            case "msc":
                message_value_msc = settingModel.alerts_messages.get(0);
                if (message_value_msc.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG10, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG10, "0");
                }
                login_value_msc = settingModel.gen_settings.get(0);
                break;
            case "oa":
                message_value_oa = settingModel.alerts_messages.get(0);
                if (message_value_oa.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG1, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG1, "0");
                }
                login_value_oa = settingModel.gen_settings.get(0);
                break;

            case "mc":
                message_value_mc = settingModel.alerts_messages.get(0);
                if (message_value_mc.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG2, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG2, "0");
                }
                login_value_mc = settingModel.gen_settings.get(0);
                break;
            case "mck":
                message_value_mca = settingModel.alerts_messages.get(0);
                if (message_value_mca.equalsIgnoreCase("1")) {
                    Utils.storeString(Utils.NOTIFICATION_FLAG7, "1");
                } else {
                    Utils.storeString(Utils.NOTIFICATION_FLAG7, "0");
                }
                login_value_mca = settingModel.gen_settings.get(0);
                break;
        }
    }

    /**
     * A retcode of -3 gets a custom dialog that the back key cannot cancel, so the user must press
     * OK, which opens LoginActivity without finishing this one; any other retcode shows a standard
     * alert with the status text.
     */
    public void getFailure() {
        if (settingModel.retcode.equalsIgnoreCase("-3")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsNewActivity.this);
            alertView = LayoutInflater.from(SettingsNewActivity.this).inflate(R.layout.alert_success, null);
            builder.setView(alertView);
            builder.setCancelable(false);

            TextView btnOk = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
            TextView result = (TextView) alertView.findViewById(R.id.result);
            TextView msg = (TextView) alertView.findViewById(R.id.msg);

            result.setText("Alert");
            msg.setText(settingModel.status.toString());

            // myDialog is read when OK is pressed, by which time the assignment below has run, so
            // this dismisses this dialog.
            btnOk.setOnClickListener(view -> {
                myDialog.dismiss();
                startActivity(new Intent(SettingsNewActivity.this, LoginActivity.class));
            });

            myDialog = builder.create();
            // The transparent window background lets the inflated layout draw its own shape
            // instead of the default dialog frame.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.show();

        } else {
            Utils.showMessageOK(SettingsNewActivity.this, "Alert", settingModel.status);
        }
    }

    @Override
    public void onClick(View view) {
        // Every row except clear registration finishes this screen. The messages, login and about
        // rows then start their own screen, so it takes this one's place in the back stack instead
        // of sitting on top of it. The alerts row only finishes.
        switch (view.getId()) {
            case R.id.img_left_logo:
                finish();
                break;
            case R.id.txt_alerts:
                finish();
                break;
            case R.id.txt_messages:
                finish();
                startActivity(new Intent(SettingsNewActivity.this, MessageNewActivitySettings.class));
                break;
            case R.id.txt_login:
                finish();
                startActivity(new Intent(SettingsNewActivity.this, LoginActivitySettings.class));
                break;
            case R.id.txt_about:
                finish();
                startActivity(new Intent(SettingsNewActivity.this, AboutUsActivity.class));
                break;
            case R.id.txt_clear_reg:
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsNewActivity.this);
                // The logout layout is reused as a yes/no confirmation with its title and text
                // replaced; because it can't be cancelled, the user must choose OK or Cancel.
                alertView = LayoutInflater.from(SettingsNewActivity.this).inflate(R.layout.alert_view_logout, null);
                builder.setView(alertView);
                builder.setCancelable(false);

                TextView txt = (TextView) alertView.findViewById(R.id.txt);
                TextView btnOk = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
                TextView btnCancel = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
                TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);

                txt1.setText("Clear Sign In");
                txt.setText("All your other devices for this app will be unregistered. Are you sure?");

                // Confirming dismisses the dialog first, then sends the clear request chosen by
                // the current app code.
                btnOk.setOnClickListener(view1 -> {
                    myDialog.dismiss();
                    getClearReg(MainActivity.aPPInitial);
                });
                btnCancel.setOnClickListener(view1 -> myDialog.dismiss());

                myDialog = builder.create();
                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myDialog.show();
                break;
        }
    }

    /**
     * Chooses the clear request by app code: all clears every app, oa uses its own endpoint, and
     * mwa, dcr, v3, tt3, mc and mck share clearRegistration. A code with no case, such as mrp, ern
     * or msc, sends no request and shows nothing.
     */
    public void getClearReg(String aPPInitial) {
        switch (aPPInitial) {
            case "all":
                clearAllReg();
                break;
            case "mwa":
                clearRegistration();
                break;
            case "dcr":
                clearRegistration();
                break;
            case "v3":
                clearRegistration();
                break;
            case "tt3":
                clearRegistration();
                break;
            case "oa":
                clearTTRDarknetRegistration();
                break;
            case "mc":
                clearRegistration();
                break;
            case "mck":
                clearRegistration();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A progress dialog still showing is dismissed before super.onDestroy so it does not
        // outlive the activity's window, which Android reports as a leaked window; the null checks
        // cover the cases where no task ran or it created no dialog.
        if (requestTask != null) {
            if (requestTask.mProgressDialog != null) {
                if (requestTask.mProgressDialog.isShowing()) {
                    requestTask.mProgressDialog.dismiss();
                }
            }
        }
        super.onDestroy();
    }
}
