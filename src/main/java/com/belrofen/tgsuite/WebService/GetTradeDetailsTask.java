/*
 * Retrieves the details of one trade by oID and maps the JSON object reply onto a
 * GetTradeDetailsModel with Gson. The dialog is built in the constructor, shown in onPreExecute
 * and dismissed in onPostExecute. GetTradeDetails runs on the background thread and records a
 * failure in isError and errorMessage. onPostExecute reads both afterwards to choose between
 * onErrorReceived and onResponseReceived.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.GetTradeDetailsModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetTradeDetailsTask extends AsyncTask<String, Integer, Object> {
    private AsyncCallListener listener;
    public Context mContext;
    public ProgressDialog mProgressDialog;
    /**
     * Written on the background thread in GetTradeDetails and read in onPostExecute; AsyncTask
     * runs these in that order, so the value is settled before it is read.
     */
    private boolean isError = false;
    private String errorMessage;

    public GetTradeDetailsTask(Context context) {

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
        // Called after show() so this layout replaces the content the dialog builds when first
        // shown.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... param) {

        // Only the first execute argument, the oID, is used.
        return GetTradeDetails(param[0]);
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

    private Object GetTradeDetails(String oID) {


        // Built up front so the catch block has a non-null model to return; on error the listener
        // never receives it, because isError routes to onErrorReceived.
        GetTradeDetailsModel gtd = new GetTradeDetailsModel();

        String response = null;

        String url ="";
        // For oID "7", the query part is device=1&oID=7.
        url = Utils.API_GET_TRADE_DETAIL +"device=1&oID="+oID;

        if (Utils.isTablet(mContext)) {

            url = Utils.API_GET_TRADE_DETAIL + "device=1&oID=" + oID;
        } else {
            url = Utils.API_GET_TRADE_DETAIL + "device=1&oID=" + oID;
        }

        try {
            response = Utils.postRequest(url);
            // A response that is not a JSON object, including a null response, throws here. In
            // that case the listener gets onErrorReceived.
            JSONObject responseJSON = new JSONObject(response.toString());
            // Gson fills the model fields whose names match the JSON keys and ignores keys with no
            // matching field.
            gtd = new Gson().fromJson(responseJSON.toString(), GetTradeDetailsModel.class);
            return gtd;

        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            // The exception's toString, its class name plus message, becomes the text passed to
            // onErrorReceived.
            errorMessage = e.toString();
            return gtd;
        }
    }

}
