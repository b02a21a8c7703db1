/*
 * Posts one email address as uemail to svcall_freeforgot.php on a worker thread while a
 * non-cancelable progress dialog is shown. request leaves failure details in isError and
 * errorMessage. onPostExecute reads those fields after the background step, dismisses the dialog
 * and either passes the raw response string to the listener or reports the message.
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

public class ForgotPasswordFreeRequestTask extends AsyncTask<String, Integer, Object> {

    private boolean isError;
    private String errorMessage;
    private AsyncCallListener listener;
    public ProgressDialog mProgressDialog;
    public Context mContext;

    public ForgotPasswordFreeRequestTask(Context context) {
        mContext = context;

        // Requires a context that can display a dialog. The dialog is shown only once the task
        // runs.
        mProgressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        // A transparent background so that only the progress_dialog layout appears.
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        // Applied after show, since the first show installs the dialog's own content and would
        // replace an earlier layout.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... params) {
        // Only params[0], the email, is read. An empty call throws ArrayIndexOutOfBoundsException.
        return request(params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (listener != null) {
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

    private Object request(String strEmail) {
        String response = null;
        String url = Utils.BASE_URL + "allApp/svcall_freeforgot.php?";
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(10);
            params.add(new BasicNameValuePair("uemail", strEmail));
            response = Utils.postRequest(url, params);
            // throws if the response is not valid JSON
            final JSONObject jsonObject = new JSONObject(response.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that arrived but failed JSON parsing is not an error here. For a reply of
            // done, isError stays false and onResponseReceived gets done.
            if (response == null) {
                isError = true;
                // getMessage gives only the exception's message text, without its class name.
                errorMessage = e.getMessage();
            }
        }
        // The raw reply string, or null when postRequest failed.
        return response;
    }

}
