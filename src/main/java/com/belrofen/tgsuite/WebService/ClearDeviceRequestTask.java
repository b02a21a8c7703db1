/*
 * Posts app2check, phid and clearphid to svcall_cleardevice.php on a worker thread behind a
 * non-cancelable progress dialog. request records a failed call in isError and errorMessage.
 * onPostExecute, which runs after it on the main thread, dismisses the dialog and uses those
 * fields to pick the listener callback. A successful call hands the raw response string through
 * unchanged.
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

public class ClearDeviceRequestTask extends AsyncTask<String, Integer, Object> {

    private boolean isError;
    private String errorMessage;
    private AsyncCallListener listener;
    public ProgressDialog mProgressDialog;
    public Context mContext;

    public ClearDeviceRequestTask(Context context) {
        mContext = context;

        // The dialog needs a context that can show windows. It is created here and shown in
        // onPreExecute.
        mProgressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so only onPostExecute removes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        // Set after show, because showing the dialog installs its default content and would
        // overwrite a layout set before.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... params) {
        // The first three strings are used, in the order app2check, phid, clearphid. Extra ones
        // are ignored, and fewer throw ArrayIndexOutOfBoundsException.
        return request(params[0],params[1],params[2]);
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

    private Object request(String app2check, String phid, String clearphid) {
        String response = null;
        String url = Utils.BASE_URL + "allApp/svcall_cleardevice.php?";
        try {
            // 10 is only the initial capacity; three pairs are added.
            List<NameValuePair> params = new ArrayList<NameValuePair>(10);
            params.add(new BasicNameValuePair("app2check", app2check));
            params.add(new BasicNameValuePair("phid", phid));
            params.add(new BasicNameValuePair("clearphid", clearphid));
            response = Utils.postRequest(url, params);
            // throws if the response is not valid JSON
            final JSONObject jsonObject = new JSONObject(response.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // An error is recorded only when no response arrived. A non-JSON reply such as plain
            // text is logged, but it is still delivered to onResponseReceived as the string.
            if (response == null) {
                isError = true;
                errorMessage = e.getMessage();
            }
        }
        // This is the raw reply text, or null when the post failed.
        return response;
    }
}
