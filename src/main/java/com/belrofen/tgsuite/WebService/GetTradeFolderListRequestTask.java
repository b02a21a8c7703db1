/*
 * Posts a ttrid form field to the folder-list endpoint and passes the raw response text to the
 * listener. The constructor prepares the progress dialog, onPreExecute shows it, and request runs
 * in the background. onPostExecute dismisses the dialog before calling the listener. The response
 * is parsed only to test whether it is a JSON object; the caller receives the string, not a parsed
 * value.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.AllSettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetTradeFolderListRequestTask extends AsyncTask<String, Integer, Object> {

    public ProgressDialog mProgressDialog;
    public Context mContext;
    private AsyncCallListener listener;
    /**
     * Never set in this class, so the listener is only ever called through onResponseReceived,
     * with either a string or null.
     */
    private boolean isError = false;
    private String errorMessage;

    public GetTradeFolderListRequestTask(Context context) {

        mContext = context;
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
        // Set after show() so the custom layout replaces the content the dialog builds on first
        // show.
        mProgressDialog.setContentView(R.layout.progress_dialog);

    }

    @Override
    protected Object doInBackground(String... param) {

        // param[0] is sent as ttrid; any further arguments are ignored.
        return request(param[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);


        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }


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

    private Object request(String ttrid) {


        AllSettingModel asm = new AllSettingModel();

        String response = null;

        // The parameter goes in the pair list passed to postRequest, not in the query string as in
        // the sibling tasks that build their URLs by concatenation.
        String url = Utils.BASE_URL +"mscApp/svcmsc_getfolderlist.php?";
        try {


            List<NameValuePair> data = new ArrayList<>(10);

            data.add(new BasicNameValuePair("ttrid", ttrid));

            response = Utils.postRequest(url, data);
            // Throws on a null or non-object response. The parsed object is not kept, so this line
            // only decides whether execution jumps to the catch block.
            JSONObject responseJSON = new JSONObject(response.toString());


            return response;

        } catch (Exception e) {
            e.printStackTrace();
            // Holds null if postRequest threw, or the raw text if only the JSON check failed; both
            // reach onResponseReceived.
            return response;
        }

    }




}
