/*
 * Loads the symbol list for one day in the background and passes it to a listener. Construction
 * builds a progress dialog that the user cannot dismiss. onPreExecute shows it, and GetSymbols
 * posts the query and turns each element of the JSON array reply into a GetSymbolsModel.
 * onPostExecute then dismisses the dialog and calls the listener on the UI thread. The listener
 * must be set before the task completes.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.GetSymbolsModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSymbolsTask extends AsyncTask<String, Integer, Object> {
    private AsyncCallListener listener;
    public Context mContext;
    public ProgressDialog mProgressDialog;
    /**
     * Stays false in this class, so both results and failures reach onResponseReceived.
     */
    private boolean isError = false;
    private String errorMessage;

    public GetSymbolsTask(Context context) {

        mContext = context;

        // Needs a Context that can show a window, because the dialog is shown from onPreExecute.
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

        // Only the first string passed to execute is used, as sday; calling execute with no
        // arguments throws.
        return GetSymbols(param[0]);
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

    private Object GetSymbols(String sday) {

        String response = null;

        String url ="";
        // sday is appended verbatim after date=, so "abc" gives the query part device=1&date=abc.
        url = Utils.API_GET_SYMBOL +"device=1&date="+sday;

        if (Utils.isTablet(mContext)) {
            url = Utils.API_GET_SYMBOL +"device=1&date="+sday;
        } else {
            url = Utils.API_GET_SYMBOL +"device=1&date="+sday;
        }

        try {

            response = Utils.postRequest(url);

            ArrayList<GetSymbolsModel> smList = null;


            JSONArray ja = new JSONArray(response);
            smList = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);

                // Every element must carry all four keys; a missing one throws and the whole list
                // is lost.
                smList.add(new GetSymbolsModel(jo.getString("symbol"),jo.getString("duration"),jo.getString("bS"),jo.getString("oID")));

            }
            return smList;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned on any failure, including a null response; the listener sees this null through
        // onResponseReceived.
        return null;
    }

}
