/*
 * Gathers activity helpers for a single shared loading dialog, listener-driven alerts, toasts, the
 * keyboard, colors, an email chooser and a connectivity check. The loading dialog lives in one
 * static field. showProgressDialog dismisses any dialog still showing before it builds a new one
 * on the UI thread, and hideProgressDialog clears the field. The connectivity check first asks
 * ConnectivityManager for an active network, then confirms with a DNS lookup on a separate thread.
 * Toast state is per instance, so each new toast cancels the previous one from the same instance.
 */
package com.belrofen.tgsuite.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.listener.DialogueButtonClickListener;

import java.net.InetAddress;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class ActivityUtils {

    /**
     * Static, so one loading dialog is tracked across all activities; the Dialog keeps its
     * activity as context until it is hidden.
     */
    private static Dialog dialogView;
    /**
     * Last toast shown by this instance, kept so the next call can cancel it before showing
     * another.
     */
    public Toast toast;
    public boolean doubleBackToExitPressedOnce = false;

    public static void showProgressDialog(final AppCompatActivity activity) {
        try {
            // Dismissing first stops a repeated call from leaving an earlier dialog on screen with
            // nothing pointing to it.
            hideProgressDialog(activity);
            activity.runOnUiThread(() -> {
                dialogView = new Dialog(activity, R.style.progressDialog);
                dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogView.setContentView(R.layout.dialog_loader);
                if (dialogView.getWindow() != null) {
                    dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Back press cannot close it, so only hideProgressDialog removes it.
                dialogView.setCancelable(false);
                dialogView.show();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressDialog(final AppCompatActivity activity) {
        try {
            // A dialog that is already gone from the screen stays in the field until the next show
            // replaces it.
            if (dialogView != null && dialogView.isShowing()) {
                dialogView.dismiss();
                dialogView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This for Common Alert Dialog.
     */
    public void alertDialog(final AppCompatActivity activity, String title, String message, int positiveButtonText, int negativeButtonText, final DialogueButtonClickListener listener, final int listnerID) {
        // Empty title or message strings are skipped, so a dialog with both empty shows only
        // buttons; a null title or message throws here. The listener ID is handed back on each
        // click so one listener can tell several dialogs apart.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        if (!message.isEmpty()) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(positiveButtonText, (dialog, id) -> {
            if (listener != null)
                listener.onPositiveButtonClicked(listnerID);
            dialog.cancel();
        });
        // Passing 0 as negativeButtonText leaves out the second button, since Android resource IDs
        // are never 0.
        if (negativeButtonText != 0) {
            builder.setNegativeButton(negativeButtonText, (dialog, id) -> {
                if (listener != null)
                    listener.onNegativeButtonClicked(listnerID);
                dialog.cancel();
            });
        }
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the code uses getActiveNetwork, and older versions fall back to
        // getActiveNetworkInfo. In both branches a non-null result only shows that a network is
        // attached, so the DNS lookup decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityManager != null && connectivityManager.getActiveNetwork() != null) {
                return isInternetAvailable();
            } else {
                return false;
            }
        } else {
            if (connectivityManager != null) {
                if (connectivityManager.getActiveNetworkInfo() != null) {
                    return isInternetAvailable();
                } else {
                    return false;
                }
            }
        }
        // Reached only below API 23 when the ConnectivityManager is null.
        return false;
    }

    /**
     * Any failure during the lookup, such as no DNS response, is caught and reported as false
     * rather than thrown. The lookup runs on its own thread, so a caller on the main thread waits
     * three seconds at most.
     */
    private boolean isInternetAvailable() {
        try {
            // Wrapping the lookup in a FutureTask lets get() give up at the timeout while the
            // thread goes on resolving in the background.
            FutureTask<InetAddress> lookup = new FutureTask<>(() -> InetAddress.getByName("www.google.com"));
            new Thread(lookup).start();
            InetAddress ipAddr = lookup.get(3, TimeUnit.SECONDS);
            return !ipAddr.equals("");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resolves a string resource ID, for example an R.string value, before delegating.
     */
    public void setToast(AppCompatActivity mActivity, int toast) {
        setToast(mActivity, mActivity.getResources().getString(toast), null);
    }

    public void setToast(AppCompatActivity mActivity, String toast) {
        setToast(mActivity, toast, null);
    }

    public void setToast(AppCompatActivity mActivity, String toast, EditText focusEt) {
        if (this.toast != null) {
            this.toast.cancel();
        }
        // Every toast uses LENGTH_SHORT.
        this.toast = Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT);
        // Moves focus to the given field, for example the input that a validation message refers
        // to.
        if (focusEt != null) {
            focusEt.requestFocus();
        }
        this.toast.show();
    }

    public void showKeypad(AppCompatActivity mActivity) {
        // Asks for the soft keyboard to be shown whenever this window gains focus.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public int getColor(Context mContext, int colorRes) {
        // Resolves the color without a theme argument.
        return mContext.getResources().getColor(colorRes);
    }

    public void email(AppCompatActivity mActivity, String emailID) {
        String[] TO = {emailID};
        // Only the recipient is prefilled, with no subject or body, and setPackage limits the
        // chooser's targets to a single mail app package.
        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_EMAIL, TO)
                .setType("text/html").setPackage("com.google.android.gm"), "Send mail");
        mActivity.startActivity(intent);
    }
}
