/*
 * Saves a trade on the server in the background with no dialog. doInBackground passes phtok,
 * toolname and stksym to request, which posts them to the savetrade endpoint and parses the JSON
 * reply into a SaveTradeModel; onPostExecute then gives the listener either that model or the
 * error message. A listener must be set before the task finishes for either callback to fire.
 */
package com.belrofen.tgsuite.WebService;

import android.content.Context;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.SaveTradeModel;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveTradeRequestTask extends AsyncTask<String, Integer, Object> {

    public Context mContext;
    /**
     * Written on the background thread in request and read in onPostExecute; AsyncTask makes those
     * writes visible on the UI thread.
     */
    private boolean isError = false;
    private String errorMessage;
    private AsyncCallListener listener;

    public SaveTradeRequestTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... param) {
        // Needs three params, in the order phtok, toolname, stksym. Fewer throws here, outside
        // request's try.
        return request(param[0], param[1], param[2]);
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

    private Object request(String phtok, String toolname, String stksym) {

        // Stays an empty SaveTradeModel if posting or parsing fails, and the error is then
        // delivered through onErrorReceived.
        SaveTradeModel model = new SaveTradeModel();
        String url = Utils.BASE_URL + "allApp/svcall_savetrade.php?";
        String response = null;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(10);
            nameValuePairs.add(new BasicNameValuePair("phtok", phtok));
            nameValuePairs.add(new BasicNameValuePair("toolname", toolname));
            nameValuePairs.add(new BasicNameValuePair("stksym", stksym));
            response = Utils.postRequest(url, nameValuePairs);
            // A null response makes toString throw, so a missing reply is reported as an error
            // just like a malformed one.
            JSONObject result = new JSONObject(response.toString());
            model = new Gson().fromJson(result.toString(), SaveTradeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            // getMessage, unlike toString, can be null, in which case onErrorReceived receives
            // null.
            errorMessage = e.getMessage();
        }

        return model;
    }
}
