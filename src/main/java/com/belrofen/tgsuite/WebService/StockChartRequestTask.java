/*
 * Loads chart data for one stock symbol behind a modal progress dialog. request picks the stock or
 * the volume chart endpoint from the chartType param, posts phtok, phid, stksym and chartdays to
 * it, and parses the reply into a DarknetChartModel; onPostExecute dismisses the dialog and passes
 * the model or the error message to the listener. Exceptions thrown while showing or dismissing
 * the dialog, or inside the listener callbacks, are caught and discarded, so they do not propagate
 * out of the task.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.DarknetChartModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StockChartRequestTask extends AsyncTask<String, Integer, Object> {

    public Context mContext;
    public ProgressDialog mProgressDialog;
    private boolean isError = false;
    private String errorMessage;
    private AsyncCallListener listener;
    private int chartDays = 0;

    public StockChartRequestTask(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Any failure while showing the dialog is swallowed, and the request still runs without
        // it.
        try {
            if (mProgressDialog != null && !mProgressDialog.isShowing())
                mProgressDialog.show();

            mProgressDialog.setContentView(R.layout.progress_dialog);
        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(String... param) {
        // Five params in the order phtok, phid, stksym, chartdays, chartType, unlike
        // StocksRequestTask, which takes phid first.
        return request(param[0], param[1], param[2], param[3], param[4]);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            if (listener != null) {
                if (isError) {
                    listener.onErrorReceived(errorMessage);
                } else {
                    listener.onResponseReceived(result);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setAsyncCallListener(AsyncCallListener listener) {
        this.listener = listener;
    }

    private Object request(String phtok, String phid, String stksym, String chartdays, String chartType) {

        DarknetChartModel model = new DarknetChartModel();
        // Only the exact string 0 selects the stock chart; any other value, such as 1, selects the
        // volume chart. This runs outside the try, so a null chartType throws out of
        // doInBackground.
        String domainStr = chartType.equals("0") ? Utils.API_VT_CHART_STOCK : Utils.API_VT_CHART_VOLUME;
        String url = Utils.BASE_URL + "v3App/" + domainStr;
        String response = null;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(10);
            nameValuePairs.add(new BasicNameValuePair("phtok", phtok));
            nameValuePairs.add(new BasicNameValuePair("phid", phid));
            nameValuePairs.add(new BasicNameValuePair("stksym", stksym));
            // chartdays is forwarded as text; no number check is made here.
            nameValuePairs.add(new BasicNameValuePair("chartdays", chartdays));
            response = Utils.postRequest(url, nameValuePairs);
            JSONObject result = new JSONObject(response.toString());
            model = new Gson().fromJson(result.toString(), DarknetChartModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = e.getMessage();
        }

        return model;
    }
}
