/*
 * Checks a user's email and password off the UI thread and passes the server's answer to a
 * listener. The caller runs execute(email, password), and a modal spinner shows while request
 * posts both values as form fields to the free-user verification script. The raw response string
 * goes to the AsyncCallListener, or onErrorReceived is called when no response came back. If no
 * listener is set before the task finishes, the dialog still closes but the result is dropped.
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

public class VerifyUserTask extends AsyncTask<String, Integer, Object> {

    public ProgressDialog mProgressDialog;
    public Context mContext;
    private AsyncCallListener listener;
    /**
     * Set on the background thread inside request and read in onPostExecute, which AsyncTask runs
     * afterwards on the main thread.
     */
    private boolean isError;
    private String errorMessage;

    public VerifyUserTask(Context mContext) {

        this.mContext = mContext;

        mProgressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        // Back presses and outside taps are both ignored, so the spinner stays until onPostExecute
        // dismisses it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mProgressDialog != null && !mProgressDialog.isShowing())
            mProgressDialog.show();
        // Applied after show, because the dialog builds its default content when first shown and
        // would replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }


    @Override
    protected Object doInBackground(String... params) {

        // Expects exactly execute(email, password) in that order; fewer than two arguments throw
        // before any request is sent.
        return request(params[0], params[1]);
    }


    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (listener != null) {
            if (isError) {
                listener.onErrorReceived(errorMessage);
            } else {
                listener.onResponseReceived(response);
            }
        }
    }

    public void setAsyncCallListener(AsyncCallListener listener) {
        this.listener = listener;
    }

    /**
     * POST Request for Login of User
     *
     * @param uemail String
     * @param userpw String
     * @return String
     */
    private Object request(String uemail, String userpw) {

        String response = null;
        String url = Utils.BASE_URL + "allApp/svcall_verifyfreeuser.php?";
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(10);

            params.add(new BasicNameValuePair("uemail", uemail));
            params.add(new BasicNameValuePair("userpw", userpw));

            response = Utils.postRequest(url, params);
            // parsed only to check that the response is valid JSON
            new JSONObject(response.toString());

        } catch (Exception e) {
            // Any failure, including invalid JSON, is printed. The response is still returned; if
            // the post itself failed it is null and the listener gets onErrorReceived.
            e.printStackTrace();
            if (response == null) {
                isError = true;
            }
        }
        return response;
    }

}
