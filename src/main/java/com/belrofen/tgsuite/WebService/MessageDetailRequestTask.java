/*
 * Runs the message lookup on a background thread behind a progress dialog that the user cannot
 * cancel. onPreExecute shows the dialog. request posts phid, phtok and msgid as form pairs and
 * converts the JSON object reply with Gson. onPostExecute dismisses the dialog and picks the
 * callback. isError and errorMessage, written in request, are the only failure signal, since a
 * model object is returned either way.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches one message by msgid and passes a MessagesModel to the listener. A failure is reported
 * through onErrorReceived.
 */
public class MessageDetailRequestTask extends AsyncTask<String, Integer, Object> {

    /**
     * Private, so only the task itself shows and dismisses the dialog.
     */
    private ProgressDialog mProgressDialog;

    public Context mContext;
    private AsyncCallListener listener;
    private boolean isError = false;
    /**
     * Holds the exception's toString, which onPostExecute also logs before calling
     * onErrorReceived.
     */
    private String errorMessage;

    public MessageDetailRequestTask(Context context) {

        this.mContext = context;

        // Needs a Context that can show a window, because the dialog is shown from onPreExecute.
        mProgressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        if (mProgressDialog != null) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
        // Called after show() so the custom layout replaces the content the dialog builds when
        // first shown.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... param) {

        // execute must pass at least three strings, in the order phid, phtok, msgid.
        return request(param[0], param[1], param[2]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }


        if (listener != null) {
            if (isError) {
                Log.e("", "In Asnyc call->errorMessage:" + errorMessage);
                listener.onErrorReceived(errorMessage);
            } else {
                listener.onResponseReceived(result);
            }
        }
    }

    public void setAsyncCallListener(AsyncCallListener listener) {
        this.listener = listener;
    }

    private Object request(String phid, String phtok, String msgid) {


        // Returned when any step fails; the failure itself is flagged through isError.
        MessagesModel msgModel = new MessagesModel();
        List<NameValuePair> data = new ArrayList<>(10);

        String response = null;

        String url = Utils.BASE_URL +"allApp/svcall_getmessagebyid.php?";
        try {

            data.add(new BasicNameValuePair("phid", phid));
            data.add(new BasicNameValuePair("phtok", phtok));
            data.add(new BasicNameValuePair("msgid", msgid));

            response = Utils.postRequest(url, data);
            // A null reply throws from toString, and a non-object reply throws JSONException; both
            // end in the catch block.
            JSONObject responseJSON = new JSONObject(response.toString());
            // Gson copies the keys that match MessagesModel field names and ignores the rest.
            msgModel = new Gson().fromJson(responseJSON.toString(), MessagesModel.class);
            return msgModel;

        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = e.toString();
            // The empty model is returned, but the listener never receives it, because isError
            // routes to onErrorReceived.
            return msgModel;
        }
    }

}
