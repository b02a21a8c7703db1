/*
 * Builds two dialogs for an activity: an exit confirmation from a custom layout and a plain alert
 * with one OK button. The exit dialog is stored in a field so its cancel button can dismiss it.
 * Its OK button closes the task's activities and ends the process.
 */
package com.belrofen.tgsuite.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.R;

public class DialogUtils {
    /**
     * Assigned just before show, so the cancel listener reads the created dialog when it is
     * clicked.
     */
    private androidx.appcompat.app.AlertDialog myDialog = null;

    /**
     * Confirmation dialog of Exit
     */
    private void exitDialog(final AppCompatActivity activity) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogview = inflater.inflate(R.layout.alert_view_logout, null);
        builder.setView(dialogview);
        // Only the two layout buttons can close the exit dialog.
        builder.setCancelable(false);
        TextView txtMessage = dialogview.findViewById(R.id.txt);
        TextView btnOk = dialogview.findViewById(R.id.btn_ok_dialog);
        TextView btnCancel = dialogview.findViewById(R.id.btn_cancel_dialog);
        TextView titleText = dialogview.findViewById(R.id.txt1);
        titleText.setText("Confirmation Dialog");
        txtMessage.setText("Are you sure you want to Exit?");
        btnOk.setOnClickListener(v -> {
            // finishAffinity also closes the activities below this one in the task, and
            // System.exit then stops the process.
            activity.finishAffinity();
            activity.finish();
            System.exit(0);
        });
        btnCancel.setOnClickListener(v -> myDialog.dismiss());
        myDialog = builder.create();
        // A transparent window background leaves only the inflated layout visible, without the
        // default frame.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Simple Alert Dialog
     */
    public void simpleAlertDialog(final AppCompatActivity activity, String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Empty strings skip the title or message, and a null title or message throws here.
        if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        if (!message.isEmpty()) {
            builder.setMessage(message);
        }
        builder.setPositiveButton("OK", (dialog, id) -> dialog.cancel());
        androidx.appcompat.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
