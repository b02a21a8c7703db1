/*
 * Posts the same eight-field login form as LoginRequestNoProgress while a progress dialog that the
 * user cannot dismiss is on screen. The constructor builds the dialog, onPreExecute shows it, and
 * Login runs in the background, returning the raw reply string. onPostExecute dismisses the dialog
 * before choosing the listener callback. The reply is parsed only to test it; callers receive the
 * text and must interpret it themselves.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginRequestTask extends AsyncTask<String, Integer, Object> {
    private AsyncCallListener listener;
    public Context mContext;
    public ProgressDialog mProgressDialog;
    private boolean isError = false;
    /**
     * Holds the exception's toString and is set only together with isError.
     */
    private String errorMessage;

    public LoginRequestTask(Context context) {

        mContext = context;

        // The dialog is created at construction, so the Context must be able to host a window,
        // such as an Activity.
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

        // Expects at least eight strings in the order username, password, phid, phdevid, devtype,
        // adduser, clearallreg, app2Check; fewer throws ArrayIndexOutOfBoundsException.
        return Login(param[0], param[1], param[2], param[3], param[4], param[5], param[6], param[7]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }


        // isError is set only when the request gave no response; every other outcome goes through
        // onResponseReceived.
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
        // The same endpoint as LoginRequestNoProgress, so any change to the form must be made in
        // both classes.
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
            // The parsed object is discarded; this line only makes a null or non-object reply jump
            // to the catch block.
            JSONObject responseJSON = new JSONObject(response.toString());


            return response;

        } catch (Exception e) {
            e.printStackTrace();
            // A non-null response here means the request returned text that was not a JSON object;
            // that text still goes out as a normal response.
            if (response == null) {
                isError = true;
                errorMessage = e.toString();
            }
            return response;
        }
    }

}
