/*
 * Second sign-up screen: takes a first and last name, then creates a free account for the email
 * saved by SignUpActivity. Tapping Create validates both names, and verifyUser sends the request
 * through AddFreeUserTask; a retcode of "0" opens SignUpSuccessActivity, while other responses or
 * failures raise an alert. Back returns to LoginActivity.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AddFreeUserTask;
import com.belrofen.tgsuite.WebService.AsyncCallListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpVerifyActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edt_first_name, edt_last_name;
    Button btn_create_accnt, btn_back;
    AddFreeUserTask requestTask;
    String status = "";
    boolean isNetAvailable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_verify);
        // Must be set before verifyUser reads FREE_USER_EMAIL through Utils.sharedPreferences.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(this);

        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        btn_create_accnt = findViewById(R.id.btn_create_accnt);
        btn_back = findViewById(R.id.btn_back);


        btn_back.setOnClickListener(this);
        btn_create_accnt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                startActivity(new Intent(SignUpVerifyActivity.this, LoginActivity.class));
                break;
            case R.id.btn_create_accnt:
                // The first name is checked before the last name, so with both blank only "Enter
                // First Name" is shown.
                if (!Utils.validateString(edt_first_name.getText().toString())) {
                    Utils.showMessageOK(this, "Alert", "Enter First Name");
                } else if (!Utils.validateString(edt_last_name.getText().toString())) {
                    Utils.showMessageOK(this, "Alert", "Enter Last Name");
                } else {
                    verifyUser();
                }
                break;
        }
    }

    /**
     * Sends the account-creation request. On a non-"0" retcode the message comes from "status",
     * then "message", then "msg"; a missing or malformed retcode lands in the catch and shows the
     * account-creation failure text.
     */
    public void verifyUser() {
        isNetAvailable = Utils.checkInternetConnection(SignUpVerifyActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new AddFreeUserTask(this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.getString("retcode").equals("0")) {
                            startActivity(new Intent(SignUpVerifyActivity.this, SignUpSuccessActivity.class));
                        } else {
                            if (jsonObject.has("status")) {
                                status = jsonObject.getString("status");
                            } else if (jsonObject.has("message")) {
                                status = jsonObject.getString("message");
                            } else if (jsonObject.has("msg")) {
                                status = jsonObject.getString("msg");
                            }
                            if (!status.isEmpty()) {
                                Utils.showMessageOK(SignUpVerifyActivity.this, "Alert", status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showMessageOK(SignUpVerifyActivity.this, "Alert", "Unable to create account. Please try again.");
                    }
                }

                // Network-level failures show the generic network message whatever the error text
                // is.
                @Override
                public void onErrorReceived(String error) {
                    Utils.showMessageOK(SignUpVerifyActivity.this, "Alert", Utils.NETWORK_ERROR);
                }
            });

            // Argument order is email, last name, first name, then an empty fourth value; the
            // email defaults to an empty string if SignUpActivity never stored one.
            requestTask.execute(Utils.sharedPreferences.getString(Utils.FREE_USER_EMAIL, ""),
                    edt_last_name.getText().toString(), edt_first_name.getText().toString(), "");
        }
    }
}
