/*
 * Sends the user's settings to the server in the background without a dialog. doInBackground hands
 * five strings to request, which posts them with a fixed device type to a settings endpoint built
 * from MainActivity.aPPInitial, parses the reply into a SettingModel with Gson and records any
 * failure; onPostExecute then calls the listener on the UI thread.
 */
package com.belrofen.tgsuite.WebService;

import android.content.Context;
import android.os.AsyncTask;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetSettingsNoProgress extends AsyncTask<String, Integer, Object> {

    public Context mContext;
    private boolean isError = false;
    private String errorMessage;
    private AsyncCallListener listener;

    public SetSettingsNoProgress(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... param) {
        // Needs five params in the order phtok, new_alerts_receive, new_gen_settings_login, phid,
        // phdevid; fewer throws here, outside request's try.
        return request(param[0], param[1], param[2], param[3], param[4]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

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

        // Stays empty if posting or parsing fails, while isError routes the listener to
        // onErrorReceived.
        SettingModel model = new SettingModel();
        // aPPInitial appears twice, as the folder prefix and inside the script name; with a value
        // of all, the URL ends in allApp/svcall_setsettings.php?.
        String url = Utils.BASE_URL + MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_setsettings.php?";
        String response = null;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(10);
            nameValuePairs.add(new BasicNameValuePair("phtok", phtok));
            nameValuePairs.add(new BasicNameValuePair("new_alerts_receive", new_alerts_receive));
            nameValuePairs.add(new BasicNameValuePair("new_gen_settings_login", new_gen_settings_login));
            nameValuePairs.add(new BasicNameValuePair("phid", phid));
            nameValuePairs.add(new BasicNameValuePair("phdevid", phdevid));
            // devtype is fixed for every call rather than taken from the params.
            nameValuePairs.add(new BasicNameValuePair("devtype", "a"));
            response = Utils.postRequest(url, nameValuePairs);
            JSONObject result = new JSONObject(response.toString());
            model = new Gson().fromJson(result.toString(), SettingModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = e.toString();
        }

        return model;
    }
}
