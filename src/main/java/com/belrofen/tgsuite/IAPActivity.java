package com.belrofen.tgsuite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown instead of the lists while the account is locked (Utils.ACCOUNT_UNLOCK is not "unlocked").
 * It tells so and sells nothing.
 */
public class IAPActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iap);
        ((TextView) findViewById(R.id.txt_title)).setText("Lists");
        ((TextView) findViewById(R.id.txt_message)).setText("These lists are locked for this account.");
        findViewById(R.id.img_left_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
