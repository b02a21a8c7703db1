/*
 * Fetches the message list like its no-dialog counterpart, but a modal progress dialog covers the
 * screen while the request runs. The constructor builds the dialog, onPreExecute shows it,
 * doInBackground posts phid and phtok and parses the reply into a MessagesModel, and onPostExecute
 * dismisses the dialog before passing either the model or the error text to the listener.
 * AsyncTask requires execute to be called on the UI thread, which is also where the dialog is
 * shown.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageRequestTask extends AsyncTask<String, Integer, Object> {

    public Context mContext;
    public ProgressDialog mProgressDialog;
    private boolean isError = false;
    private String errorMessage;
    private AsyncCallListener listener;

    public MessageRequestTask(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        // Neither touching outside nor the back key closes the dialog, so it stays up until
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

        // Runs after show because an AlertDialog installs its own content when first shown, which
        // would replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... param) {
        // Needs at least two params, phid then phtok; fewer throws here, outside request's try.
        return request(param[0], param[1]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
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

    private Object request(String phid, String phtok) {

        // If the request or parse fails, the error is reported through onErrorReceived instead.
        MessagesModel model = new MessagesModel();
        String url = Utils.BASE_URL + "allApp/svcall_getmessages.php?";
        String response = null;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(10);
            nameValuePairs.add(new BasicNameValuePair("phid", phid));
            nameValuePairs.add(new BasicNameValuePair("phtok", phtok));
            response = Utils.postRequest(url, nameValuePairs);
            JSONObject result = new JSONObject(response.toString());
            model = new Gson().fromJson(result.toString(), MessagesModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            // toString keeps the exception class name, so the message passed to onErrorReceived is
            // never null, even for exceptions without a message.
            errorMessage = e.toString();
        }

        return model;
    }
}
