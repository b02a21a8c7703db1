/*
 * Posts phid and phtok to tt3App/svctt3_getsettings.php on a worker thread without any dialog, and
 * maps the JSON reply onto a TTSettingModel with Gson. request sets isError and errorMessage on
 * any exception. onPostExecute then passes the listener either the model or that text.
 */
package com.belrofen.tgsuite.WebService;

import android.content.Context;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.TTSettingModel;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetSettingsRequestTaskNoProgress extends AsyncTask<String, Integer, Object> {

    private boolean isError;
    private String errorMessage;
    private AsyncCallListener listener;
    public Context mContext;

    public GetSettingsRequestTaskNoProgress(Context context) {
        // No dialog is built, so the context is only stored.
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... params) {
        // At least two strings are needed, in the order phid, phtok.
        return request(params[0],params[1]);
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

    private Object request(String phid,String phtok) {
        String response = null;
        // An empty model is the fallback, returned together with isError when anything below
        // throws.
        TTSettingModel ttSettingModel = new TTSettingModel();
        String url = Utils.BASE_URL + "tt3App/svctt3_getsettings.php?";
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(10);
            params.add(new BasicNameValuePair("phid", phid));
            params.add(new BasicNameValuePair("phtok", phtok));
            response = Utils.postRequest(url, params);
            // Rejects a reply that is not a JSON object before Gson maps the text onto
            // TTSettingModel fields.
            final JSONObject jsonObject = new JSONObject(response.toString());
            Gson gson = new Gson();
            ttSettingModel = gson.fromJson(jsonObject.toString(), TTSettingModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            // toString gives the exception class name followed by its message.
            errorMessage = e.toString();
        }
        return ttSettingModel;
    }
}
