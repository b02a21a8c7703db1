package com.belrofen.tgsuite.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

/**
 * Shows the privacy page, the same one that the drawer's terms item opens.
 */
public class PrivacyLinkActivity extends AppCompatActivity {
    public static String PRIVACY_URL = Utils.server("https://www.apps.example/", "mobile/Privacy.html");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_link);
        ((WebView) findViewById(R.id.webview)).loadUrl(PRIVACY_URL);
    }
}
