/*
 * Runs the sign-in screen: on start it reads saved preferences, fills in the credential fields and
 * may sign in again on its own; on button taps it checks the input and sends it to the server
 * through web-service tasks. Each task reports back through an AsyncCallListener whose callback
 * parses the reply as JSON, writes the outcome into shared preferences, and either opens
 * MainActivity or shows an alert. The static Utils.sharedPreferences must be assigned in onCreate
 * before anything reads it. Fields such as status, reterror, code and myDialog are shared by the
 * callbacks and overwritten on each use. A server code of -23 routes to a confirm dialog that
 * repeats the sign-in with switch type "1".
 */
package com.belrofen.tgsuite.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.AllSettingModel;
import com.belrofen.tgsuite.Model.RowItem;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.ClearDeviceRequestTask;
import com.belrofen.tgsuite.WebService.GetAll;
import com.belrofen.tgsuite.WebService.LoginRequestTask;
import com.belrofen.tgsuite.WebService.VerifyUserTask;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the forgot-password link, the clear-device icon and both buttons,
 * dispatching on the view id in onClick.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txt_forgot_password;
    Button btn_login, btn_sign_up;
    EditText edt_username_login, edt_password_login;
    ImageView ivClear;
    /**
     * Holds the most recently built dialog; every dialog builder below overwrites it, and each
     * button handler dismisses whatever it holds at click time.
     */
    private AlertDialog myDialog;
    private View alertView;
    /**
     * Each task reference is replaced on every new request and kept only so onDestroy can dismiss
     * that task's progress dialog.
     */
    LoginRequestTask requestTask;
    GetAll getAllrequestTask;
    VerifyUserTask verifyUserTask;
    ClearDeviceRequestTask clearDeviceRequestTask;
    /**
     * phone_id comes from Utils.getDeviceID and device_id from the Firebase token; both are sent
     * with every sign-in request.
     */
    private String phone_id = "", device_id = "", is_login = "";
    /**
     * Cached connection state; getAutoLogin checks this stored value before sending, while the
     * other request methods refresh it first.
     */
    boolean isNetAvailable;
    ArrayList<RowItem> rowItems;
    /**
     * reterror, code and status are written by the response callbacks; status keeps the last
     * message found, even from an earlier reply.
     */
    String reterror = "", app = "", code = "", status = "", phtok, currentVersion = "";
    ArrayList<String> reterrorCode, reterrorArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requests portrait before super.onCreate and before the layout is inflated, so the screen
        // starts in that orientation when the resource flag is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Assigns the shared static preferences used by every Utils read below, so this must run
        // before any of them.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        // Sets the cached connection state that getAutoLogin relies on when onCreate schedules it.
        isNetAvailable = Utils.checkInternetConnection(LoginActivity.this);
        // Defaults to "not_login" when no sign-in has been stored yet.
        is_login = Utils.sharedPreferences.getString(Utils.LOGIN_CHECK, "not_login");
        phone_id = Utils.getDeviceID(LoginActivity.this);

        Log.e("id", phone_id);

        // The token can be null if Firebase has not produced one yet, so the login click reads it
        // again before sending.
        device_id = FirebaseInstanceId.getInstance().getToken();
        edt_username_login = (EditText) findViewById(R.id.edt_username_login);
        edt_password_login = (EditText) findViewById(R.id.edt_password_login);
        txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        ivClear.setOnClickListener(this);
        txt_forgot_password.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_sign_up = (Button) findViewById(R.id.btn_sign_up);
        btn_login.setOnClickListener(this);
        btn_sign_up.setOnClickListener(this);
        // Loads the font from the app's assets and applies it to the two fields and both buttons.
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        edt_username_login.setTypeface(typefaceRegular);
        edt_password_login.setTypeface(typefaceRegular);
        btn_login.setTypeface(typefaceRegular);
        btn_sign_up.setTypeface(typefaceRegular);

        // LOGIN_FLAG is "1" only after getLogin has accepted a sign-in, and in that case USER_NAME
        // and PASSWORD hold the saved credentials.
        if (Utils.sharedPreferences.getString(Utils.LOGIN_FLAG, "").equalsIgnoreCase("1")) {
            edt_username_login.setText(Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
            edt_password_login.setText(Utils.sharedPreferences.getString(Utils.PASSWORD, ""));
            // A saved name containing "@" is handled as an email account and signs in again
            // directly when the switch in "set_free_login" is on; the switch defaults to true when
            // unset.
            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                if (getSharedPreferences("set_free_login", Context.MODE_PRIVATE).getBoolean(Utils.FREE_DASHBOARD_SWITCH_FLAG, true)) {
                    // Posting with a 10 ms delay on the main looper lets onCreate finish and the
                    // screen appear before the request starts its progress dialog.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            getAutoLogin("0");
                        }
                    }, 10);
                } else {
                    // With the switch off, the prefilled credentials are cleared instead of being
                    // used.
                    edt_username_login.setText("");
                    edt_password_login.setText("");
                }
            } else {
                // A saved name without "@" first fetches settings, and allGetSetting decides
                // whether to sign in again.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The settings lookup uses the name saved in "login_set", which getLogin
                        // writes alongside USER_NAME.
                        allGetSetting(getSharedPreferences("login_set", Context.MODE_PRIVATE).getString(Utils.USER_SET, ""));
                    }
                }, 10);
            }
        } else {
            // No completed sign-in is flagged here; if a settings fetch stored LOGIN_SET "1", the
            // fields are only prefilled and nothing is sent.
            if (getSharedPreferences("login", Context.MODE_PRIVATE).getString(Utils.LOGIN_SET, "").equalsIgnoreCase("1")) {
                Log.e("adh", getSharedPreferences("login", Context.MODE_PRIVATE).getString(Utils.LOGIN_SET, ""));
                edt_username_login.setText(getSharedPreferences("login_set", Context.MODE_PRIVATE).getString(Utils.USER_SET, ""));
                System.out.println(getSharedPreferences("login_set", Context.MODE_PRIVATE).getString(Utils.USER_SET, ""));
                edt_password_login.setText(getSharedPreferences("login_set", Context.MODE_PRIVATE).getString(Utils.PWD_SET, ""));
            } else if (getSharedPreferences("login_set", Context.MODE_PRIVATE).getString(Utils.USER_SET, "").contains("@")) {
                if (getSharedPreferences("set_free_login", Context.MODE_PRIVATE).getBoolean(Utils.FREE_DASHBOARD_SWITCH_FLAG, true)) {
                    edt_username_login.setText(getSharedPreferences("login_set", Context.MODE_PRIVATE).getString(Utils.USER_SET, ""));
                    System.out.println(getSharedPreferences("login_set", Context.MODE_PRIVATE).getString(Utils.USER_SET, ""));
                    edt_password_login.setText(getSharedPreferences("login_set", Context.MODE_PRIVATE).getString(Utils.PWD_SET, ""));
                } else {
                    edt_username_login.setText("");
                    edt_password_login.setText("");
                }
            } else {
                // Every other case starts with empty fields.
                edt_username_login.setText("");
                edt_password_login.setText("");
            }
        }
    }

    /**
     * Fetches account settings for the given user name. A reply whose status is "ok" can persist
     * LOGIN_SET and start an automatic sign-in, and it also sets or clears the notification flag.
     * Any other status leaves everything unchanged.
     */
    public void allGetSetting(String username) {
        isNetAvailable = Utils.checkInternetConnection(LoginActivity.this);
        if (isNetAvailable == false) {
            Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            getAllrequestTask = new GetAll(LoginActivity.this);
            getAllrequestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object requestBean) {
                    try {
                        // Connectivity is checked again when the reply arrives, because it may
                        // have dropped while the request was running.
                        isNetAvailable = Utils.checkInternetConnection(LoginActivity.this);
                        if (isNetAvailable == false) {
                            Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            // The reply is cast to AllSettingModel; a failed cast or a null field
                            // raises an exception that the catch below prints and swallows.
                            AllSettingModel model = (AllSettingModel) requestBean;
                            if (model.status.equalsIgnoreCase("ok")) {
                                String gen_settings = model.gen_settings;
                                String alerts_messages = model.alerts_messages;

                                // gen_settings "1" records LOGIN_SET in the "login" file, so the
                                // next launch prefills the fields, and then signs in with the
                                // stored USER_NAME and PASSWORD.
                                if (gen_settings.equalsIgnoreCase("1")) {

                                    SharedPreferences.Editor editor = getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                                    editor.putString(Utils.LOGIN_SET, "1");
                                    editor.commit();
                                    getAutoLogin("0");
                                } else {
                                    // Any other gen_settings value empties both fields.
                                    edt_username_login.setText("");
                                    edt_password_login.setText("");
                                }

                                if (alerts_messages.equalsIgnoreCase("1")) {
                                    SharedPreferences.Editor editor = getSharedPreferences("notify", Context.MODE_PRIVATE).edit();
                                    editor.putString(Utils.NOTIFY_SET, "1");
                                    editor.commit();
                                } else {
                                    SharedPreferences.Editor editor = getSharedPreferences("notify", Context.MODE_PRIVATE).edit();
                                    // clear() removes every key in the "notify" file, not only
                                    // NOTIFY_SET.
                                    editor.clear();
                                    editor.commit();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                }
            });
            getAllrequestTask.execute(username);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_forgot_password:
                Intent fp = new Intent(this, ForgotPasswordActivity.class);
                startActivity(fp);
                break;
            case R.id.ivClear:
                clearFreeDevice();
                break;
            case R.id.btn_login:
                if (edt_username_login.getText().toString().contains("@")) {
                    if (!Utils.isEmailValid(edt_username_login.getText().toString())) {
                        Utils.showMessageOK(LoginActivity.this, "Alert", "Invalid email");
                    } else if (!Utils.validateString(edt_password_login.getText().toString())) {
                        Utils.showMessageOK(LoginActivity.this, "Alert", "Enter password");
                    } else {
                        // Reads the token again so a token that was null at startup can still be
                        // sent.
                        device_id = FirebaseInstanceId.getInstance().getToken();
                        // The email is saved as USER_NAME before the server confirms it;
                        // getAutoLogin later branches on this saved value.
                        Utils.storeString(Utils.USER_NAME, edt_username_login.getText().toString());
                        // Hides the soft keyboard; the service lookup can return null, hence the
                        // check.
                        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        // Defers the request by 10 ms on the main looper so the click handling
                        // returns first.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                alreadyVerifyUser();
                            }
                        }, 10);
                    }
                } else {
                    // Both fields must pass Utils.validateString before the plain user-name
                    // sign-in is sent.
                    if (!Utils.validateString(edt_username_login.getText().toString())) {
                        Utils.showMessageOK(LoginActivity.this, "Alert", "Enter username");
                    } else if (!Utils.validateString(edt_password_login.getText().toString())) {
                        Utils.showMessageOK(LoginActivity.this, "Alert", "Enter password");
                    } else {
                        device_id = FirebaseInstanceId.getInstance().getToken();
                        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                getLogin("0");
                            }
                        }, 10);
                    }
                }

                break;
            case R.id.btn_sign_up:
                Intent signup = new Intent(this, SignUpActivity.class);
                startActivity(signup);
                break;
        }

    }

    /**
     * Sends the typed credentials with switch_type "0" for a normal attempt or "1" when the user
     * has agreed to clear other devices. On retcode "0" it saves the returned ttrid and acts on
     * the first nested JSON object the key iterator yields, because every branch inside returns.
     * Any other retcode shows the reply's message.
     */
    public void getLogin(String switch_type) {
        isNetAvailable = Utils.checkInternetConnection(LoginActivity.this);
        if (isNetAvailable == false) {
            Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new LoginRequestTask(LoginActivity.this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object requestBean) {
                    try {
                        // Both lists are recreated for every reply.
                        rowItems = new ArrayList<RowItem>();
                        reterrorArray = new ArrayList<String>();
                        isNetAvailable = Utils.checkInternetConnection(LoginActivity.this);
                        if (isNetAvailable == false) {
                            Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            // The reply's string form is parsed; malformed JSON or a missing
                            // "retcode" throws a JSONException that is only printed, so the user
                            // sees nothing.
                            JSONObject jsonObject = new JSONObject(requestBean.toString());
                            if (jsonObject.getString("retcode").equals("0")) {
                                String ttr_id = jsonObject.getString("ttrid");
                                Utils.storeString(Utils.TTR_ID, ttr_id);
                                Iterator<String> keys = jsonObject.keys();
                                while (keys.hasNext()) {
                                    String mKey = keys.next();
                                    // Only values that are JSON objects hold per-app data; plain
                                    // values such as retcode and ttrid are skipped.
                                    if (jsonObject.get(mKey) instanceof JSONObject) {
                                        JSONObject userdata = jsonObject.getJSONObject(mKey);
                                        app = userdata.getString("app");
                                        String app_name = userdata.getString("appname");
                                        phtok = userdata.getString("phtok");
                                        reterror = userdata.getString("reterror");
                                        String imageUrl = "";
                                        // An "enabled" value of "1" selects the plain .png icon
                                        // name; any other value, or no key at all, selects the
                                        // _dark.jpg name. For example, app "x" enabled "1" gives
                                        // ICON_URL + "x.png".
                                        if (userdata.has("enabled")) {
                                            if (userdata.optString("enabled").equals("1")) {
                                                imageUrl = Utils.ICON_URL + app + ".png";
                                            } else {
                                                imageUrl = Utils.ICON_URL + app + "_dark.jpg";
                                            }
                                        } else {
                                            imageUrl = Utils.ICON_URL + app + "_dark.jpg";
                                        }

                                        // An empty reterror means success: the account is marked
                                        // as signed in and the credentials are saved both in
                                        // "login_set" and under USER_NAME/PASSWORD, which onCreate
                                        // reads on the next launch.
                                        if (reterror.isEmpty()) {
                                            Utils.storeString(Utils.LOGIN_CHECK, "login");
                                            Utils.storeString(Utils.LOGIN_FLAG, "1");
                                            SharedPreferences.Editor editor = getSharedPreferences("login_set", Context.MODE_PRIVATE).edit();
                                            editor.putString(Utils.USER_SET, edt_username_login.getText().toString());
                                            editor.putString(Utils.PWD_SET, edt_password_login.getText().toString());
                                            editor.commit();

                                            // The same SWITCH_SET value "1" is written into eleven
                                            // files: "switch_set" and "switch_set1" through
                                            // "switch_set10".
                                            SharedPreferences.Editor editor1 = getSharedPreferences("switch_set", Context.MODE_PRIVATE).edit();
                                            editor1.putString(Utils.SWITCH_SET, "1");
                                            editor1.commit();

                                            SharedPreferences.Editor edit1 = getSharedPreferences("switch_set1", Context.MODE_PRIVATE).edit();
                                            edit1.putString(Utils.SWITCH_SET, "1");
                                            edit1.commit();

                                            SharedPreferences.Editor edit2 = getSharedPreferences("switch_set2", Context.MODE_PRIVATE).edit();
                                            edit2.putString(Utils.SWITCH_SET, "1");
                                            edit2.commit();

                                            SharedPreferences.Editor edit3 = getSharedPreferences("switch_set3", Context.MODE_PRIVATE).edit();
                                            edit3.putString(Utils.SWITCH_SET, "1");
                                            edit3.commit();

                                            SharedPreferences.Editor edit4 = getSharedPreferences("switch_set4", Context.MODE_PRIVATE).edit();
                                            edit4.putString(Utils.SWITCH_SET, "1");
                                            edit4.commit();

                                            SharedPreferences.Editor edit5 = getSharedPreferences("switch_set5", Context.MODE_PRIVATE).edit();
                                            edit5.putString(Utils.SWITCH_SET, "1");
                                            edit5.commit();

                                            SharedPreferences.Editor edit6 = getSharedPreferences("switch_set6", Context.MODE_PRIVATE).edit();
                                            edit6.putString(Utils.SWITCH_SET, "1");
                                            edit6.commit();

                                            SharedPreferences.Editor edit7 = getSharedPreferences("switch_set7", Context.MODE_PRIVATE).edit();
                                            edit7.putString(Utils.SWITCH_SET, "1");
                                            edit7.commit();

                                            SharedPreferences.Editor edit8 = getSharedPreferences("switch_set8", Context.MODE_PRIVATE).edit();
                                            edit8.putString(Utils.SWITCH_SET, "1");
                                            edit8.commit();

                                            SharedPreferences.Editor edit9 = getSharedPreferences("switch_set9", Context.MODE_PRIVATE).edit();
                                            edit9.putString(Utils.SWITCH_SET, "1");
                                            edit9.commit();

                                            SharedPreferences.Editor edit10 = getSharedPreferences("switch_set10", Context.MODE_PRIVATE).edit();
                                            edit10.putString(Utils.SWITCH_SET, "1");
                                            edit10.commit();

                                            Utils.storeString(Utils.USER_NAME, edt_username_login.getText().toString());
                                            Utils.storeString(Utils.PASSWORD, edt_password_login.getText().toString());
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            // The "msg_type" extra of "1" is passed to
                                            // MainActivity on every successful path in this class.
                                            intent.putExtra("msg_type", "1");
                                            startActivity(intent);
                                            // Returning ends both the key loop and the callback,
                                            // so later nested objects are not examined.
                                            return;
                                        } else {
                                            // reterror has the form "message|code"
                                            StringTokenizer st = new StringTokenizer(reterror, "|");
                                            // Splits "message|code" at the pipe; for example
                                            // "Cannot add|-23" gives reterror "Cannot add" and
                                            // code "-23".
                                            reterror = st.nextToken();
                                            Log.e("tag1", reterror);
                                            code = st.nextToken();
                                            // For an email account, -23 asks to clear other
                                            // devices, and every other code still stores the
                                            // credentials and opens MainActivity without writing
                                            // the switch files.
                                            if (edt_username_login.getText().toString().contains("@")) {
                                                if (code.equals("-23")) {
                                                    clearDevice();
                                                    return;
                                                } else {
                                                    SharedPreferences.Editor editor = getSharedPreferences("login_set", Context.MODE_PRIVATE).edit();
                                                    editor.putString(Utils.USER_SET, edt_username_login.getText().toString());
                                                    editor.putString(Utils.PWD_SET, edt_password_login.getText().toString());
                                                    editor.commit();
                                                    Utils.storeString(Utils.LOGIN_CHECK, "login");
                                                    Utils.storeString(Utils.LOGIN_FLAG, "1");
                                                    Utils.storeString(Utils.USER_NAME, edt_username_login.getText().toString());
                                                    Utils.storeString(Utils.PASSWORD, edt_password_login.getText().toString());
                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    intent.putExtra("msg_type", "1");
                                                    startActivity(intent);
                                                    return;
                                                }
                                            } else {
                                                // For a user name, -23 asks to clear other devices,
                                                // -18 is treated as a sign-in that sets only
                                                // "switch_set", and any other code shows the message
                                                // part.
                                                if (code.equals("-23")) {
                                                    clearDevice();
                                                    return;
                                                } else {
                                                    if (code.equals("-18")) {
                                                        Utils.storeString(Utils.LOGIN_CHECK, "login");
                                                        Utils.storeString(Utils.LOGIN_FLAG, "1");
                                                        SharedPreferences.Editor editor = getSharedPreferences("login_set", Context.MODE_PRIVATE).edit();
                                                        editor.putString(Utils.USER_SET, edt_username_login.getText().toString());
                                                        editor.putString(Utils.PWD_SET, edt_password_login.getText().toString());
                                                        editor.commit();
                                                        SharedPreferences.Editor editor1 = getSharedPreferences("switch_set", Context.MODE_PRIVATE).edit();
                                                        editor1.putString(Utils.SWITCH_SET, "1");
                                                        editor1.commit();
                                                        Utils.storeString(Utils.USER_NAME, edt_username_login.getText().toString());
                                                        Utils.storeString(Utils.PASSWORD, edt_password_login.getText().toString());
                                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                        intent.putExtra("msg_type", "1");
                                                        startActivity(intent);
                                                        return;
                                                    } else {
                                                        Utils.showMessageOK(LoginActivity.this, "Alert", reterror);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Without retcode "0", the alert text comes from "status", then
                                // "message", then "msg", whichever is found first; if none is
                                // present, the previous status value is used, and nothing is shown
                                // while it is empty.
                                if (jsonObject.has("status")) {
                                    status = jsonObject.getString("status");
                                } else if (jsonObject.has("message")) {
                                    status = jsonObject.getString("message");
                                } else if (jsonObject.has("msg")) {
                                    status = jsonObject.getString("msg");
                                }
                                if (!status.isEmpty()) {
                                    Utils.showMessageOK(LoginActivity.this, "Alert", status);
                                }
                            }
                        }
                    } catch (JSONException jsnexception) {
                        jsnexception.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                    // A transport failure always shows the standard network error.
                    Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
                }
            });
            // Sends the typed user name and password, both ids, three fixed values, the switch
            // type and "all", in the order the task receives them.
            requestTask.execute(edt_username_login.getText().toString(), edt_password_login.getText().toString(), phone_id, device_id, "a", "1", switch_type, "all");
        }
    }

    /**
     * Repeats the sign-in with the credentials stored under USER_NAME and PASSWORD instead of the
     * fields. It parses the reply like getLogin but writes no preferences and does not save ttrid.
     * It checks the cached connection flag rather than a fresh one before sending.
     */
    public void getAutoLogin(String switch_type) {
        if (isNetAvailable == false) {
            Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new LoginRequestTask(LoginActivity.this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object requestBean) {
                    try {
                        rowItems = new ArrayList<RowItem>();
                        reterrorArray = new ArrayList<String>();
                        isNetAvailable = Utils.checkInternetConnection(LoginActivity.this);
                        if (isNetAvailable == false) {
                            Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            JSONObject jsonObject = new JSONObject(requestBean.toString());
                            if (jsonObject.getString("retcode").equals("0")) {
                                Iterator<String> keys = jsonObject.keys();
                                while (keys.hasNext()) {
                                    String mKey = keys.next();
                                    if (jsonObject.get(mKey) instanceof JSONObject) {
                                        JSONObject userdata = jsonObject.getJSONObject(mKey);
                                        // A local app variable that shadows the field, so the
                                        // field keeps its earlier value.
                                        String app = userdata.getString("app");
                                        String app_name = userdata.getString("appname");
                                        phtok = userdata.getString("phtok");
                                        reterror = userdata.getString("reterror");
                                        String imageUrl = "";
                                        if (userdata.has("enabled")) {
                                            if (userdata.optString("enabled").equals("1")) {
                                                imageUrl = Utils.ICON_URL + app + ".png";
                                            } else {
                                                imageUrl = Utils.ICON_URL + app + "_dark.jpg";
                                            }
                                        } else {
                                            imageUrl = Utils.ICON_URL + app + "_dark.jpg";
                                        }

                                        // An empty reterror opens MainActivity directly, since the
                                        // credentials are already saved.
                                        if (reterror.isEmpty()) {
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            intent.putExtra("msg_type", "1");
                                            startActivity(intent);
                                            return;
                                        } else {
                                            // reterror has the form "message|code"
                                            StringTokenizer st = new StringTokenizer(reterror, "|");
                                            reterror = st.nextToken();
                                            Log.e("tag1", reterror);
                                            code = st.nextToken();
                                            // The branch uses the saved USER_NAME rather than the
                                            // field text.
                                            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                                if (code.equals("-23")) {
                                                    // For email accounts, -23 goes to clearDevice, which
                                                    // resends the field text; onCreate filled the fields
                                                    // from the same saved credentials.
                                                    clearDevice();
                                                    return;
                                                } else {
                                                    // For an email account, every code other than -23
                                                    // still opens MainActivity.
                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    intent.putExtra("msg_type", "1");
                                                    startActivity(intent);
                                                    return;
                                                }
                                            } else {
                                                if (code.equals("-23")) {
                                                    // For user names, -23 goes to clearAutoDevice, which
                                                    // repeats this method with switch type "1".
                                                    clearAutoDevice();
                                                    return;
                                                } else {
                                                    if (code.equals("-18")) {
                                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                        intent.putExtra("msg_type", "1");
                                                        startActivity(intent);
                                                        return;
                                                    } else {
                                                        Utils.showMessageOK(LoginActivity.this, "Alert", reterror);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (jsonObject.has("status")) {
                                    status = jsonObject.getString("status");
                                } else if (jsonObject.has("message")) {
                                    status = jsonObject.getString("message");
                                } else if (jsonObject.has("msg")) {
                                    status = jsonObject.getString("msg");
                                }
                                if (!status.isEmpty()) {
                                    Utils.showMessageOK(LoginActivity.this, "Alert", status);
                                }
                            }
                        }
                    } catch (JSONException jsnexception) {
                        jsnexception.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                }
            });
            // Sends the saved credentials, with an empty string for any that is missing, in the
            // same argument order as getLogin.
            requestTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""), Utils.sharedPreferences.getString(Utils.PASSWORD, ""), phone_id, device_id, "a", "1", switch_type, "all");
        }
    }

    /**
     * Checks the typed email and password with VerifyUserTask; only retcode "0" continues to
     * getLogin("0"), and any other reply shows its status, message or msg text.
     */
    public void alreadyVerifyUser() {
        isNetAvailable = Utils.checkInternetConnection(LoginActivity.this);
        if (isNetAvailable == false) {
            Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            verifyUserTask = new VerifyUserTask(LoginActivity.this);
            verifyUserTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object requestBean) {
                    try {
                        // A reply that is not valid JSON, or that has no retcode, is only printed
                        // and leaves the screen unchanged.
                        JSONObject jsonObject = new JSONObject(requestBean.toString());
                        if (jsonObject.getString("retcode").equals("0")) {
                            getLogin("0");
                        } else {
                            if (jsonObject.has("status")) {
                                status = jsonObject.getString("status");
                            } else if (jsonObject.has("message")) {
                                status = jsonObject.getString("message");
                            } else if (jsonObject.has("msg")) {
                                status = jsonObject.getString("msg");
                            }
                            if (!status.isEmpty()) {
                                Utils.showMessageOK(LoginActivity.this, "Alert", status);
                            }
                        }
                    } catch (JSONException jsnexception) {
                        jsnexception.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                    // A transport failure shows the standard network error.
                    Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
                }
            });
            verifyUserTask.execute(edt_username_login.getText().toString(), edt_password_login.getText().toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            alertView = LayoutInflater.from(this).inflate(R.layout.alert_view_logout, null);
            builder.setView(alertView);
            builder.setCancelable(false);

            TextView txt = (TextView) alertView.findViewById(R.id.txt);
            final TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
            final TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
            TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
            txt1.setText("EXIT");
            txt.setText("Are you sure you want to Exit?");
            btn_ok_dialog.setOnClickListener(v -> {
                // Finishes every activity in this task and then terminates the process.
                finishAffinity();
                finish();
                System.exit(0);
            });
            btn_cancel_dialog.setOnClickListener(v -> {
                myDialog.dismiss();
            });
            // The created dialog is kept in myDialog so the cancel handler can dismiss it.
            myDialog = builder.create();
            // A transparent window background lets the inflated layout's own shape show.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.show();
        }
        return false;
    }

    /**
     * Shown when the server reports -23 for a typed or email sign-in; confirming dismisses the
     * dialog and resends the current field text with switch type "1".
     */
    public void clearDevice() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertView = LayoutInflater.from(this).inflate(R.layout.alert_view_logout, null);
        builder.setView(alertView);
        builder.setCancelable(false);

        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        final TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        final TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("Unable to add phone");
        txt.setText("Do you want to clear all previously Sign In devices and register the current device?");
        // The dialog is dismissed before the new request so its progress dialog is not stacked
        // over this one.
        btn_ok_dialog.setOnClickListener(v -> {
            myDialog.dismiss();
            getLogin("1");
        });
        btn_cancel_dialog.setOnClickListener(v -> {
            myDialog.dismiss();
        });
        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Same prompt as clearDevice, but confirming repeats the automatic sign-in with switch type
     * "1" using the saved credentials.
     */
    public void clearAutoDevice() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertView = LayoutInflater.from(this).inflate(R.layout.alert_view_logout, null);
        builder.setView(alertView);
        builder.setCancelable(false);

        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        final TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        final TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("Unable to add phone");
        txt.setText("Do you want to clear all previously Sign In devices and register the current device?");
        btn_ok_dialog.setOnClickListener(v -> {
            myDialog.dismiss();
            getAutoLogin("1");
        });
        btn_cancel_dialog.setOnClickListener(v -> {
            myDialog.dismiss();
        });
        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Opened from the clear icon; confirming calls clearFreeDeviceApi, and cancelling only closes
     * the dialog.
     */
    public void clearFreeDevice() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertView = LayoutInflater.from(this).inflate(R.layout.alert_view_logout, null);
        builder.setView(alertView);
        builder.setCancelable(false);

        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        final TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        final TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("Alert");
        txt.setText("Do you want to clear this device?");
        btn_ok_dialog.setOnClickListener(v -> {
            myDialog.dismiss();
            clearFreeDeviceApi();
        });
        btn_cancel_dialog.setOnClickListener(v -> {
            myDialog.dismiss();
        });
        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Asks the server to clear this device by phone_id; on retcode "0" it signs in with the
     * current field text. Any other retcode, a parse error or a transport failure shows nothing.
     */
    public void clearFreeDeviceApi() {
        isNetAvailable = Utils.checkInternetConnection(LoginActivity.this);
        if (isNetAvailable == false) {
            Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            clearDeviceRequestTask = new ClearDeviceRequestTask(LoginActivity.this);
            clearDeviceRequestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object requestBean) {
                    try {
                        isNetAvailable = Utils.checkInternetConnection(LoginActivity.this);
                        if (isNetAvailable == false) {
                            Utils.showMessageOK(LoginActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            JSONObject jsonObject = new JSONObject(requestBean.toString());
                            if (jsonObject.getString("retcode").equals("0")) {
                                getLogin("0");
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                }
            });
            // Passes "all", this device's phone_id and "1", in the order the task receives them.
            clearDeviceRequestTask.execute("all", phone_id, "1");
        }
    }

    @Override
    protected void onDestroy() {
        if (requestTask != null) {
            if (requestTask.mProgressDialog != null && requestTask.mProgressDialog.isShowing()) {
                requestTask.mProgressDialog.dismiss();
            }
        }
        if (getAllrequestTask != null) {
            if (getAllrequestTask.mProgressDialog != null && getAllrequestTask.mProgressDialog.isShowing()) {
                getAllrequestTask.mProgressDialog.dismiss();
            }
        }

        if (verifyUserTask != null) {
            if (verifyUserTask.mProgressDialog != null && verifyUserTask.mProgressDialog.isShowing()) {
                verifyUserTask.mProgressDialog.dismiss();
            }
        }

        if (clearDeviceRequestTask != null) {
            if (clearDeviceRequestTask.mProgressDialog != null && clearDeviceRequestTask.mProgressDialog.isShowing()) {
                clearDeviceRequestTask.mProgressDialog.dismiss();
            }
        }
        // The superclass is called last, after the dialogs are closed.
        super.onDestroy();
    }

    /**
     * Offers to open the store listing for this package through a market: URI; "NOT NOW" only
     * closes the dialog.
     */
    private void updateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertView = LayoutInflater.from(this).inflate(R.layout.alert_view_logout, null);
        builder.setView(alertView);
        builder.setCancelable(false);

        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        final TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        // The padding spaces in the labels widen the button text within the shared dialog layout.
        btn_ok_dialog.setText("  UPDATE  ");
        final TextView btn_cancel_dialog = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        btn_cancel_dialog.setText(" NOT NOW ");
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("Alert");
        txt.setText("An update to TG Suite is available on the Google Store");
        btn_ok_dialog.setOnClickListener(v -> {
            myDialog.dismiss();
            // ACTION_VIEW on a market: URI is handled by whichever installed app store claims that
            // scheme.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belrofen.tgsuite"));
            startActivity(intent);
        });
        btn_cancel_dialog.setOnClickListener(v -> {
            myDialog.dismiss();
        });
        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }
}
