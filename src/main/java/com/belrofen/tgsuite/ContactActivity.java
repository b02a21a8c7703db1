/*
 * Builds a plain-text send intent addressed to one support address and offers it through a
 * chooser. The activity never sets a layout and finishes right away, so the user only sees the
 * chooser or the toast.
 */
package com.belrofen.tgsuite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Contact: opens an email to the support address, as MainActivity.sendEmail does, and closes.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        try {
            // The chooser lists the apps that accept the send intent; if none can be started, the
            // catch shows a toast instead.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
        // This runs on both paths, so the activity ends whether or not mail could be started.
        finish();
    }
}
