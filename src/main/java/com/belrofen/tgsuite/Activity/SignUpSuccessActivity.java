/*
 * A single-button screen whose only way out, by button or by Back, is the login screen, and this
 * screen closes itself on the way.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.R;

/**
 * Tells the new free user that the account was made, and leads back to the login screen.
 */
public class SignUpSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_success);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With CLEAR_TOP, if a LoginActivity is already in the task, every activity above it is
        // removed.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the login button, so the user cannot go back into the sign-up
        // flow.
        onClick(btn_login);
    }
}
