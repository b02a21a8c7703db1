/*
 * Sends the user's settings like SetSettingsNoProgress, but behind a modal progress dialog and
 * always to the fixed allApp settings endpoint. The constructor prepares the dialog, onPreExecute
 * shows it with the custom layout, doInBackground posts the five given values plus the device
 * type, and onPostExecute dismisses the dialog before handing the listener either the parsed
 * SettingModel or the error message. Create and run it on the UI thread, since the dialog is built
 * from the passed context in the constructor.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetSettingsRequestTask extends AsyncTask<String, Integer, Object> {

    public Context mContext;
    public ProgressDialog mProgressDialog;
    private boolean isError = false;
    private String errorMessage;
    private AsyncCallListener listener;

    public SetSettingsRequestTask(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        // A transparent window background leaves only the progress_dialog layout visible.
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mProgressDialog != null && !mProgressDialog.isShowing())
            mProgressDialog.show();

        // Set after show, since the dialog installs its own content on first show and would
        // overwrite a layout set before it.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... param) {
        // Five params in the order phtok, new_alerts_receive, new_gen_settings_login, phid,
        // phdevid; fewer throws an ArrayIndexOutOfBoundsException outside request's try.
        return request(param[0], param[1], param[2], param[3], param[4]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Dismissed before the listener runs, so a listener may show its own dialog or start
        // another task.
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

    private Object request(String phtok, String new_alerts_receive,
                         String new_gen_settings_login, String phid, String phdevid) {

        // This empty SettingModel is returned when posting or parsing fails; the listener then
        // receives the error instead.
        SettingModel model = new SettingModel();
        String url = Utils.BASE_URL + "allApp/svcall_setsettings.php?";
        String response = null;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(10);
            nameValuePairs.add(new BasicNameValuePair("phtok", phtok));
            nameValuePairs.add(new BasicNameValuePair("new_alerts_receive", new_alerts_receive));
            nameValuePairs.add(new BasicNameValuePair("new_gen_settings_login", new_gen_settings_login));
            nameValuePairs.add(new BasicNameValuePair("phid", phid));
            nameValuePairs.add(new BasicNameValuePair("phdevid", phdevid));
            nameValuePairs.add(new BasicNameValuePair("devtype", "a"));
            response = Utils.postRequest(url, nameValuePairs);
            JSONObject result = new JSONObject(response.toString());
            model = new Gson().fromJson(result.toString(), SettingModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            // getMessage can be null, so onErrorReceived may receive null for exceptions that
            // carry no message.
            errorMessage = e.getMessage();
        }

        return model;
    }
}
