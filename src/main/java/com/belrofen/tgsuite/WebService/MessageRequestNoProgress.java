/*
 * Fetches the message list from the server in the background without showing any dialog:
 * doInBackground posts phid and phtok to the getmessages endpoint, request parses the reply into a
 * MessagesModel with Gson, and onPostExecute hands that model to the listener on the UI thread.
 * The listener must be set with setAsyncCallListener before the task finishes, or the result is
 * dropped.
 */
package com.belrofen.tgsuite.WebService;

import android.content.Context;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageRequestNoProgress extends AsyncTask<String, Integer, Object> {

    public Context mContext;
    /**
     * Not set to true anywhere in this class, so onPostExecute always takes the onResponseReceived
     * branch.
     */
    private boolean isError = false;
    private String errorMessage;
    private AsyncCallListener listener;

    public MessageRequestNoProgress(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... param) {
        // Needs at least two params, in the order phid, phtok. Fewer throws here, outside request's
        // try.
        return request(param[0], param[1]);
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

    private Object request(String phid, String phtok) {

        // Returned as is when posting or parsing fails; the exception is only printed, so the
        // listener gets this empty model as a normal response.
        MessagesModel model = new MessagesModel();
        String url = Utils.BASE_URL + "allApp/svcall_getmessages.php?";
        String response = null;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(10);
            nameValuePairs.add(new BasicNameValuePair("phid", phid));
            nameValuePairs.add(new BasicNameValuePair("phtok", phtok));
            response = Utils.postRequest(url, nameValuePairs);
            // Parsing into a JSONObject first makes a reply that is not a JSON object throw here,
            // before Gson is used.
            JSONObject result = new JSONObject(response.toString());
            model = new Gson().fromJson(result.toString(), MessagesModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }
}
