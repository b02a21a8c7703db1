/*
 * Collects an email address and asks the server to reset that account's password. The first
 * attempt uses ForgotPasswordRequestTask, and if the server answers that no email matched, it
 * tries again through ForgotPasswordFreeRequestTask. Both tasks report to an AsyncCallListener: a
 * "retcode" of "0" opens LoginActivity, and any other reply shows the server's text in an alert.
 * The tasks are kept in fields so onDestroy can close any progress dialog still showing. Leaving
 * through the login link or the back key finishes this screen and starts LoginActivity.
 */
package com.belrofen.tgsuite.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.ForgotPasswordFreeRequestTask;
import com.belrofen.tgsuite.WebService.ForgotPasswordRequestTask;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout layout_login;
    Button btn_submit;
    EditText edt_email;
    private AlertDialog myDialog;
    private View alertView;
    boolean isNetAvailable;
    private String phone_id = "";
    /**
     * Kept as fields rather than locals so onDestroy can reach their progress dialogs.
     */
    ForgotPasswordRequestTask requestTask;
    ForgotPasswordFreeRequestTask freeRequestTask;
    /**
     * Shared by both reply handlers, and the free-user handler reads it without clearing it first.
     */
    String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A boolean resource decides whether the screen is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(ForgotPasswordActivity.this);
        phone_id = Utils.getDeviceID(ForgotPasswordActivity.this);

        layout_login = (LinearLayout) findViewById(R.id.layout_login);
        layout_login.setOnClickListener(this);
        edt_email = (EditText) findViewById(R.id.edt_email);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        Typeface fontRobotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        edt_email.setTypeface(fontRobotoRegular);
        btn_submit.setTypeface(fontRobotoRegular);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_login:
                finish();
                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                // Empty input is rejected first and then the address format is checked, so each
                // case gets its own message. Focus returns to the field in both cases.
                if (!Utils.validateString(edt_email.getText().toString())) {
                    Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", "Enter Email");
                    edt_email.requestFocus();
                } else if (!Utils.isEmailValid(edt_email.getText().toString())) {
                    Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", "Enter Valid Email");
                    edt_email.requestFocus();
                } else {
                    // Hides the keyboard using the clicked button's window token before the
                    // request starts.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                0);
                    }
                    forgotPassword();
                }
                break;
        }
    }

    /**
     * Connectivity is checked before sending and again when the reply arrives. Malformed JSON or a
     * missing "retcode" is caught and shown as a generic error.
     */
    public void forgotPassword() {
        isNetAvailable = Utils.checkInternetConnection(ForgotPasswordActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new ForgotPasswordRequestTask(ForgotPasswordActivity.this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        isNetAvailable = Utils.checkInternetConnection(ForgotPasswordActivity.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            JSONObject object = new JSONObject(result.toString());
                            // Only the exact string "0" counts as success. The login screen opens
                            // without finishing this one.
                            if (object.getString("retcode").equals("0")) {
                                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                // The message comes from "status", then "message", then "msg". If
                                // none is present, status is reset to "". Only that exact server
                                // text, ignoring case, triggers the free-user retry; any other
                                // wording is shown as an alert.
                                status = "";
                                if (object.has("status")) {
                                    status = object.getString("status");
                                } else if (object.has("message")) {
                                    status = object.getString("message");
                                } else if (object.has("msg")) {
                                    status = object.getString("msg");
                                }

                                // Unknown paid-user email: retry as a free user
                                if (status.equalsIgnoreCase("Message from server: No email match")) {
                                    forgotPasswordFreeUser();
                                } else {
                                    Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", status);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", "Something went wrong. Please try again.");
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                    // A transport error is always shown as the network message, whatever the error
                    // text says.
                    Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", Utils.NETWORK_ERROR);
                }
            });
            requestTask.execute(edt_email.getText().toString());
        }
    }

    /**
     * Second attempt, made only from forgotPassword when the server reports no email match. It
     * reads the reply the same way and, on "0", also opens LoginActivity.
     */
    public void forgotPasswordFreeUser() {
        isNetAvailable = Utils.checkInternetConnection(ForgotPasswordActivity.this);
        if (!isNetAvailable) {
            Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            freeRequestTask = new ForgotPasswordFreeRequestTask(ForgotPasswordActivity.this);
            freeRequestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        isNetAvailable = Utils.checkInternetConnection(ForgotPasswordActivity.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            JSONObject object = new JSONObject(result.toString());
                            if (object.getString("retcode").equals("0")) {
                                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                if (object.has("status")) {
                                    status = object.getString("status");
                                } else if (object.has("message")) {
                                    status = object.getString("message");
                                } else if (object.has("msg")) {
                                    status = object.getString("msg");
                                }

                                // An alert appears only when status holds text.
                                if (!status.isEmpty()) {
                                    Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", status);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", "Something went wrong. Please try again.");
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                    Utils.showMessageOK(ForgotPasswordActivity.this, "Alert", Utils.NETWORK_ERROR);
                }
            });
            freeRequestTask.execute(edt_email.getText().toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Any back press replaces this screen with LoginActivity. Returning false for every
            // key leaves the event unconsumed.
            finish();
            ForgotPasswordActivity.this.startActivity(new Intent(this, LoginActivity.class));
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (requestTask != null) {
            if (requestTask.mProgressDialog != null) {
                if (requestTask.mProgressDialog.isShowing()) {
                    requestTask.mProgressDialog.dismiss();
                }
            }
        }
        if (freeRequestTask != null) {
            if (freeRequestTask.mProgressDialog != null) {
                if (freeRequestTask.mProgressDialog.isShowing()) {
                    freeRequestTask.mProgressDialog.dismiss();
                }
            }
        }

        super.onDestroy();
    }
}
