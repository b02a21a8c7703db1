/*
 * Posts a free-account sign-up (email, last name, first name, password and a fixed fadduser flag
 * of 1) to svcall_addfreeuser.php on a worker thread while a blocking progress dialog is shown.
 * request stores any failure in isError and errorMessage on the worker thread. onPostExecute then
 * reads those fields on the main thread, dismisses the dialog and calls exactly one listener
 * callback. That callback receives either the raw response string or the error message.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddFreeUserTask extends AsyncTask<String, Integer, Object> {

    private boolean isError;
    private String errorMessage;
    private AsyncCallListener listener;
    public ProgressDialog mProgressDialog;
    public Context mContext;

    public AddFreeUserTask(Context context) {
        mContext = context;

        // The context must be able to host a dialog, such as an activity. The dialog is only built
        // here and is first shown in onPreExecute.
        mProgressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor a touch outside closes the dialog, so it stays up until
        // onPostExecute dismisses it.
        mProgressDialog.setCancelable(false);
        // The transparent window background leaves only the custom layout from onPreExecute
        // visible.
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        // The layout is set after show because the dialog installs its own content when it is
        // first shown, and that would replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... params) {
        // params must hold at least four strings, in the order email, last name, first name,
        // password. Fewer throws ArrayIndexOutOfBoundsException on the worker thread.
        return request(params[0],params[1],params[2],params[3]);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (listener != null) {
            // When isError is set, only the message is passed on and the null result o is dropped.
            // If no listener is set, the outcome is discarded.
            if (isError) {
                listener.onErrorReceived(errorMessage);
            } else {
                listener.onResponseReceived(o);
            }
        }
    }

    public void setAsyncCallListener(AsyncCallListener listener) {
        this.listener = listener;
    }

    private Object request(String userEmail, String lastName, String firstName, String strPassword) {
        String response = null;
        String url = Utils.BASE_URL + "allApp/svcall_addfreeuser.php?";
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(10);
            params.add(new BasicNameValuePair("uemail", userEmail));
            params.add(new BasicNameValuePair("lname", lastName));
            params.add(new BasicNameValuePair("fname", firstName));
            params.add(new BasicNameValuePair("userpw", strPassword));
            params.add(new BasicNameValuePair("fadduser", "1"));
            response = Utils.postRequest(url, params);
            // throws if the response is not valid JSON
            final JSONObject jsonObject = new JSONObject(response.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Only a null response counts as an error, which happens when postRequest throws or
            // returns null. A reply that is not JSON is just logged. For example, a reply of OK
            // makes the parse throw, but response stays OK, isError stays false, and the listener
            // receives OK as a success.
            if (response == null) {
                isError = true;
                errorMessage = e.getMessage();
            }
        }
        // The parsed JSONObject is thrown away, so the caller gets the raw string, or null when an
        // error was recorded.
        return response;
    }
}
