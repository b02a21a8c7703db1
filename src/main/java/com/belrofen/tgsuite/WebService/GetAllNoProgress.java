/*
 * Performs the same phtok settings fetch into an AllSettingModel as the dialog version, but shows
 * nothing on screen. onPreExecute only calls the base method, and onPostExecute goes straight to
 * the listener. Any exception in request sets isError, so the listener gets either the model or
 * the exception text.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.AllSettingModel;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAllNoProgress extends AsyncTask<String, Integer, Object> {

    private boolean isError;
    private String errorMessage;
    private AsyncCallListener listener;
    private ProgressDialog mProgressDialog;
    public Context mContext;

    public GetAllNoProgress(Context context) {
        // Unlike the dialog tasks, the context is only stored here, so any context will do.
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... params) {
        // Reads params[0] as the phtok value.
        return request(params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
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

    private Object request(String token) {

        String response = null;
        // An empty model is the default, so a failure still returns a non-null object alongside
        // isError.
        AllSettingModel allSettingModel = new AllSettingModel();
        String url = Utils.BASE_URL + "allApp/svcall_getsettings.php?";
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(10);
            params.add(new BasicNameValuePair("phtok", token));
            response = Utils.postRequest(url, params);
            // The JSONObject step rejects any reply that is not a JSON object before Gson maps the
            // text onto the model.
            final JSONObject jsonObject = new JSONObject(response.toString());
            Gson gson = new Gson();
            allSettingModel = gson.fromJson(jsonObject.toString(), AllSettingModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            // The class name plus message reaches onErrorReceived.
            isError = true;
            errorMessage = e.toString();
        }
        return allSettingModel;
    }
}
