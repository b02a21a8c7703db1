/*
 * Posts a login form of eight fields in the background and passes the raw response string to a
 * listener, without showing any progress dialog. onPreExecute adds nothing beyond the superclass.
 * Login builds the form and checks that the reply parses as a JSON object, and onPostExecute picks
 * the listener callback from isError. Its form keys and endpoint are the same as in
 * LoginRequestTask.
 */
package com.belrofen.tgsuite.WebService;

import android.content.Context;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Utils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginRequestNoProgress extends AsyncTask<String, Integer, Object> {
    private AsyncCallListener listener;
    public Context mContext;
    private boolean isError = false;
    private String errorMessage;

    public LoginRequestNoProgress(Context context) {
        // No dialog is built, so the context is only stored; it is not read anywhere else in this
        // class.
        mContext = context;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

    }

    @Override
    protected Object doInBackground(String... param) {

        // execute needs at least eight strings in this order; fewer throws
        // ArrayIndexOutOfBoundsException on the background thread.
        return Login(param[0], param[1], param[2], param[3], param[4], param[5], param[6], param[7]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Without a listener set before completion, the response is discarded.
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

    private Object Login(String oausername, String oauserpw, String phid, String phdevid, String devtype,String adduser, String clearallreg, String app2Check) {

        String response = null;

        String url ="";
        url = Utils.BASE_URL +"allApp/svcall_loginall.php?";
        try {

            List<NameValuePair> data = new ArrayList<>(10);

            data.add(new BasicNameValuePair("oausername", oausername));
            data.add(new BasicNameValuePair("oauserpw", oauserpw));
            data.add(new BasicNameValuePair("phid", phid));
            data.add(new BasicNameValuePair("phdevid", phdevid));
            data.add(new BasicNameValuePair("devtype", devtype));
            data.add(new BasicNameValuePair("adduser", adduser));
            data.add(new BasicNameValuePair("clearallreg", clearallreg));
            // The Java parameter app2Check is sent under the lowercase key app2check.
            data.add(new BasicNameValuePair("app2check", app2Check));
            response = Utils.postRequest(url, data);
            // A null response makes toString throw here, leaving response null so the catch block
            // sets isError.
            JSONObject responseJSON = new JSONObject(response.toString());


            // The raw string goes to the listener whether or not it parsed. A request that threw
            // before returning goes to onErrorReceived.
            return response;

        } catch (Exception e) {
            e.printStackTrace();
            // Only a failure with no response at all counts as an error.
            if (response == null) {
                isError = true;
                errorMessage = e.toString();
            }
            return response;
        }
    }

}
