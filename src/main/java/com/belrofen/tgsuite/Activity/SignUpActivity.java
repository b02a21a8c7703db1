/*
 * Sign-up screen that collects an email, checks it locally, then asks the server whether the
 * address is already registered before moving on to the name-entry screen. A Continue tap runs
 * verifyUserExist, whose success callback calls verifyUser only when the server reports the email
 * as unused, and verifyUser then opens SignUpVerifyActivity. The email is saved under
 * Utils.FREE_USER_EMAIL so the next screen can send it with the new account. alreadyVerifyUser is
 * a separate login path that sends email and password and, on success, records the login state and
 * opens MainActivity. All three server calls check connectivity first and report problems through
 * Utils.showMessageOK alerts.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.VerifyUserExistTask;
import com.belrofen.tgsuite.WebService.VerifyUserTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout layout_terms;
    EditText edt_email, edt_pwd;
    Button btn_continue, btn_back;
    /**
     * Shared by verifyUser and alreadyVerifyUser; each call replaces it with a new task, so it
     * refers only to the most recent request.
     */
    VerifyUserTask requestTask;
    VerifyUserExistTask verifyUserExistTask;
    /**
     * Server error text shared by the callbacks, taken from the first of "status", "message" or
     * "msg" present in a failed response.
     */
    String status = "";
    /**
     * Refreshed before each request rather than relied on from onCreate, since connectivity can
     * change while the screen is open.
     */
    boolean isNetAvailable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Points the static Utils.sharedPreferences at the app's PREF_NAME file so the Utils
        // preference helpers act on it from this screen.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(this);

        layout_terms = findViewById(R.id.layout_terms);
        edt_email = findViewById(R.id.edt_email);
        edt_pwd = findViewById(R.id.edt_pwd);
        btn_continue = findViewById(R.id.btn_continue);
        btn_back = findViewById(R.id.btn_back);


        btn_continue.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        layout_terms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                // Checks run in order: an empty email gets "Enter Email", a non-empty but
                // malformed one gets "Invalid Email", and only a passing address is stored and
                // sent.
                if (!Utils.validateString(edt_email.getText().toString())) {
                    Utils.showMessageOK(this, "Alert", "Enter Email");
                } else if (!Utils.isEmailValid(edt_email.getText().toString())) {
                    Utils.showMessageOK(this, "Alert", "Invalid Email");
                } else {
                    // Saved before the network check so SignUpVerifyActivity can read the address
                    // back from preferences when it creates the account.
                    Utils.storeString(Utils.FREE_USER_EMAIL, edt_email.getText().toString());
                    // The keyboard is hidden before the request starts; getSystemService can
                    // return null, hence the check.
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    verifyUserExist();
                }
                break;

            case R.id.btn_back:
                startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                break;
            case R.id.layout_terms:
                startActivity(new Intent(SignUpActivity.this, PrivacyLinkActivity.class));
                break;
        }
    }

    /**
     * Second step of sign-up, reached from verifyUserExist after the server says the email is
     * unused. A retcode of "0", or a failure whose status is "User not found" (matched
     * case-insensitively), both lead to SignUpVerifyActivity; any other non-empty message is shown
     * as an alert, and an empty one shows nothing.
     */
    public void verifyUser() {
        isNetAvailable = Utils.checkInternetConnection(SignUpActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new VerifyUserTask(this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.getString("retcode").equals("0")) {
                            startActivity(new Intent(SignUpActivity.this, SignUpVerifyActivity.class));
                        } else {
                            // Cleared first so a message from an earlier response cannot be shown
                            // or matched against "User not found" for this one.
                            status = "";
                            if (jsonObject.has("status")) {
                                status = jsonObject.getString("status");
                            } else if (jsonObject.has("message")) {
                                status = jsonObject.getString("message");
                            } else if (jsonObject.has("msg")) {
                                status = jsonObject.getString("msg");
                            }
                            if (status.equalsIgnoreCase("User not found")) {
                                startActivity(new Intent(SignUpActivity.this, SignUpVerifyActivity.class));
                            } else {
                                if (!status.isEmpty()) {
                                    Utils.showMessageOK(SignUpActivity.this, "Alert", status);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // JSONException covers both an unparsable body and a missing "retcode"
                        // key, since getString throws when the key is absent.
                        e.printStackTrace();
                        Utils.showMessageOK(SignUpActivity.this, "Alert", "Unexpected response from server");
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                    Utils.showMessageOK(SignUpActivity.this, "Alert", Utils.NETWORK_ERROR);
                }
            });
            // The email is the first task argument; the second is a fixed value here, whereas
            // alreadyVerifyUser passes the typed password in the same position.
            requestTask.execute(edt_email.getText().toString(), "abc");
        }
    }

    /**
     * First step after Continue: asks the server whether the email exists. With retcode "0", an
     * "exists" value of 1 shows the already-in-use alert and stops, while any other integer chains
     * into verifyUser. A non-zero retcode shows the server's message if it has one.
     */
    public void verifyUserExist() {
        isNetAvailable = Utils.checkInternetConnection(SignUpActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            verifyUserExistTask = new VerifyUserExistTask(this);
            verifyUserExistTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.getString("retcode").equals("0")) {
                            // getInt throws JSONException when "exists" is missing or not numeric,
                            // which lands in the catch below and shows the unexpected-response
                            // alert.
                            if (jsonObject.getInt("exists") == 1) {
                                Utils.showMessageOK(SignUpActivity.this, "Alert",
                                        "Email is already in use.\nUse Forgot Password to recover your password.");
                            } else {
                                verifyUser();
                            }
                        } else {
                            status = "";
                            if (jsonObject.has("status")) {
                                status = jsonObject.getString("status");
                            } else if (jsonObject.has("message")) {
                                status = jsonObject.getString("message");
                            } else if (jsonObject.has("msg")) {
                                status = jsonObject.getString("msg");
                            }
                            if (!status.isEmpty()) {
                                Utils.showMessageOK(SignUpActivity.this, "Alert", status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showMessageOK(SignUpActivity.this, "Alert", "Unexpected response from server");
                    }
                }

                // Transport-level failures show the generic network message; the error text is not
                // displayed.
                @Override
                public void onErrorReceived(String error) {
                    Utils.showMessageOK(SignUpActivity.this, "Alert", Utils.NETWORK_ERROR);
                }
            });
            verifyUserExistTask.execute(edt_email.getText().toString());
        }
    }

    /**
     * Logs in with the typed email and password through VerifyUserTask. On retcode "0" it marks
     * the user as logged in and opens MainActivity; on failure a status of exactly "User not
     * found" (case-sensitive here) opens SignUpVerifyActivity, and other non-empty messages are
     * shown.
     */
    public void alreadyVerifyUser() {
        isNetAvailable = Utils.checkInternetConnection(SignUpActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new VerifyUserTask(this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.getString("retcode").equals("0")) {
                            // LOGIN_SET goes to a separate preferences file named "login", not the
                            // PREF_NAME file; commit writes it synchronously before the steps
                            // below run.
                            SharedPreferences prefs = SignUpActivity.this.getSharedPreferences("login", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(Utils.LOGIN_SET, "0");
                            editor.commit();

                            // These values go to the Utils preferences; SplashActivity reads
                            // LOGIN_CHECK "login" and LOGIN_FLAG "1" on a later launch to decide
                            // which extras it passes to LoginActivity.
                            Utils.storeString(Utils.LOGIN_CHECK, "login");
                            Utils.storeString(Utils.LOGIN_FLAG, "1");
                            Utils.storeString(Utils.USER_NAME, edt_email.getText().toString());
                            Utils.storeString(Utils.PASSWORD, edt_pwd.getText().toString());

                            Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                            intent.putExtra("msg_type", "1");
                            startActivity(intent);
                        } else {
                            if (jsonObject.has("status")) {
                                status = jsonObject.getString("status");
                            } else if (jsonObject.has("message")) {
                                status = jsonObject.getString("message");
                            } else if (jsonObject.has("msg")) {
                                status = jsonObject.getString("msg");
                            }
                            if (status.equals("User not found")) {
                                startActivity(new Intent(SignUpActivity.this, SignUpVerifyActivity.class));
                            } else {
                                if (!status.isEmpty()) {
                                    Utils.showMessageOK(SignUpActivity.this, "Alert", status);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            // Unlike verifyUser, the second argument here is the password from edt_pwd.
            requestTask.execute(edt_email.getText().toString(), edt_pwd.getText().toString());
        }
    }
}
