/*
 * Fetches price rows for one stock on a background thread and hands the parsed list to a listener.
 * The constructor builds a progress dialog that the user cannot dismiss. onPreExecute shows it,
 * and GetStockPrice builds the query and turns the JSON array reply into GetStockPriceModel
 * objects. onPostExecute then dismisses the dialog and delivers the result on the UI thread.
 * setAsyncCallListener must be called before the task finishes, or the result is dropped.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.GetStockPriceModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStockPriceTask extends AsyncTask<String, Integer, Object> {
    private AsyncCallListener listener;
    public Context mContext;
    public ProgressDialog mProgressDialog;
    /**
     * Never set to true in this class, so onPostExecute always takes the onResponseReceived
     * branch.
     */
    private boolean isError = false;
    private String errorMessage;

    public GetStockPriceTask(Context context) {

        mContext = context;

        // The dialog is created here, so the task must be constructed with a Context that can host
        // a window, such as an Activity.
        mProgressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        // A transparent window background lets the custom progress layout appear without the
        // default dialog frame.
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
        // Called after show() so the custom layout replaces the content the ProgressDialog builds
        // when it is first shown.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... param) {

        // execute must receive at least four strings, in the order stock, yr, td, len; fewer
        // throws ArrayIndexOutOfBoundsException on the background thread.
        return GetStockPrice(param[0], param[1],param[2],param[3]);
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

    private Object GetStockPrice(String stock, String yr, String td, String len) {

        String response = null;

        String url ="";
        // Values are appended verbatim: with stock "ABC", yr "5", td "3" and len "10", the query
        // part reads device=1&stock=ABC&yr=5&td=3&len=10.
        url = Utils.API_GET_STOCK_PRICE +"device=1&stock="+stock+"&yr="+yr+"&td="+td+"&len="+len;

        if (Utils.isTablet(mContext)) {
            url = Utils.API_GET_STOCK_PRICE +"device=1&stock="+stock+"&yr="+yr+"&td="+td+"&len="+len;
        } else {
            url = Utils.API_GET_STOCK_PRICE +"device=1&stock="+stock+"&yr="+yr+"&td="+td+"&len="+len;
        }

        try {

            response = Utils.postRequest(url);
            ArrayList<GetStockPriceModel> getStockPricesList = null;


            // A null or non-array response throws here. So does a row whose index is missing or
            // not numeric, which means one bad row discards the whole list.
            JSONArray ja = new JSONArray(response);
            getStockPricesList = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);

                getStockPricesList.add(new GetStockPriceModel(jo.getInt("index"),jo.getString("open"),jo.getString("high"),jo.getString("low"),jo.getString("close")));

            }
            return getStockPricesList;

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Any failure ends here with null, which the listener receives through onResponseReceived,
        // so callers must treat null as a failed fetch.
        return null;
    }

}
