/*
 * Fetches per-year trade figures for one oID and returns them as a list of MoCalTradeModel. The
 * constructor builds a progress dialog that the user cannot dismiss, and onPreExecute shows it.
 * GetYearlyTrade queries and parses a JSON array in the background, and onPostExecute dismisses
 * the dialog and routes the outcome to the listener. Failures set isError, so this task reports
 * errors through onErrorReceived rather than as a null result.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.MoCalTradeModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetYearlyTradeTask extends AsyncTask<String, Integer, Object> {
    private AsyncCallListener listener;
    public Context mContext;
    public ProgressDialog mProgressDialog;
    /**
     * Set in the catch block of GetYearlyTrade and read after the background work finishes, in
     * onPostExecute.
     */
    private boolean isError = false;
    private String errorMessage;

    public GetYearlyTradeTask(Context context) {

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
        // Placed after show() so the custom layout replaces the content the dialog builds on first
        // show.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... param) {

        // Only the first argument is used, as oID.
        return GetYearlyTrade(param[0]);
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

    private Object GetYearlyTrade(String oID) {

        String response = null;

        String url ="";
        // For oID "7", the query part is device=1&oID=7.
        url = Utils.API_GET_YEARL +"device=1&oID="+oID;

        if (Utils.isTablet(mContext)) {

            url = Utils.API_GET_YEARL +"device=1&oID="+oID;
        } else {
            url = Utils.API_GET_YEARL +"device=1&oID="+oID;
        }

        try {

            response = Utils.postRequest(url);
            ArrayList<MoCalTradeModel> mctmList = null;


            // Each element must carry year, pl, td and len. A missing key, or a null or non-array
            // response, throws, and the whole list is dropped.
            JSONArray ja = new JSONArray(response);
            mctmList = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);

                mctmList.add(new MoCalTradeModel(jo.getString("year"),jo.getString("pl"),jo.getString("td"),jo.getString("len")));

            }
            return mctmList;

        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            // A fixed message replaces the exception text, so the listener cannot tell a network
            // failure from a parse failure.
            errorMessage = "Data is not properly Got.";
            // null is returned, but onPostExecute never passes it on, because isError selects
            // onErrorReceived.
            return null;
        }
    }

}
