/*
 * Asks the server whether an account exists for an email, behind a modal progress dialog.
 * doInBackground passes uemail to request, which posts it to the freeuser_exist endpoint and
 * returns the raw reply string rather than a model. onPostExecute dismisses the dialog and gives
 * the listener that string or, when no reply was obtained, takes the error branch.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VerifyUserExistTask extends AsyncTask<String, Integer, Object> {

    public Context mContext;
    public ProgressDialog mProgressDialog;
    private boolean isError = false;
    /**
     * Not assigned in this class, so onErrorReceived receives null.
     */
    private String errorMessage;
    private AsyncCallListener listener;

    public VerifyUserExistTask(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        // The dialog cannot be cancelled by touch or by the back key, so it stays until
        // onPostExecute dismisses it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mProgressDialog != null && !mProgressDialog.isShowing())
            mProgressDialog.show();

        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... param) {
        // Only the first param, the email, is used; any extra params are ignored.
        return request(param[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Dismissed before the listener is called, whatever the outcome.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        if (listener != null) {
            if (isError) {
                listener.onErrorReceived(errorMessage);
            } else {
                listener.onResponseReceived(result);
            }
        }
    }

    public void setAsyncCallListener(AsyncCallListener listener) {
        this.listener = listener;
    }

    private Object request(String uemail) {

        String url = Utils.BASE_URL + "allApp/svcall_freeuser_exist.php?";
        String response = null;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(10);
            // The email is the only field sent; no token or id goes with this call.
            nameValuePairs.add(new BasicNameValuePair("uemail", uemail));

            response = Utils.postRequest(url, nameValuePairs);
            // parsed only to check that the response is valid JSON
            new JSONObject(response.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (response == null) {
                isError = true;
            }
        }

        // Returned even when it is not valid JSON, for callers to parse themselves. When
        // postRequest threw or gave null, the listener gets onErrorReceived instead.
        return response;
    }
}
