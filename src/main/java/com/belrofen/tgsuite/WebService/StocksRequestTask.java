/*
 * Loads the stock list behind a modal progress dialog and copies the server's mashort and malong
 * values into ApplicationLoader. request posts phid, phtok, a doma flag read from shared
 * preferences and the optional mashort and malong params. It stores the first element of each
 * returned array on the application object, then parses the whole reply into a CryptoStocksModel;
 * onPostExecute dismisses the dialog and gives the listener the model or the error message. Those
 * stored values are written on the background thread before Gson parsing, so they persist even if
 * that parsing fails.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.belrofen.tgsuite.ApplicationLoader;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.CryptoStocksModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StocksRequestTask extends AsyncTask<String, Integer, Object> {

    public Context mContext;
    public ProgressDialog mProgressDialog;
    private boolean isError = false;
    private String errorMessage;
    private AsyncCallListener listener;

    public StocksRequestTask(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (mProgressDialog != null && !mProgressDialog.isShowing())
                mProgressDialog.show();

            mProgressDialog.setContentView(R.layout.progress_dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(String... param) {
        // Five params are required even though the third is replaced inside request.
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
            e.printStackTrace();
        }
    }

    public void setAsyncCallListener(AsyncCallListener listener) {
        this.listener = listener;
    }

    /**
     * Params arrive as phid, phtok, doma, maShort, maLong; doma is overwritten before use, and
     * maShort and maLong may be null or empty.
     */
    private Object request(String phid, String phtok, String doma, String maShort, String maLong) {

        CryptoStocksModel model = new CryptoStocksModel();
        String url = Utils.BASE_URL + MainActivity.aPPInitial + "App/" + Utils.API_CRPTO_STOCKS;
        String response = null;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(10);
            nameValuePairs.add(new BasicNameValuePair("phid", phid));
            nameValuePairs.add(new BasicNameValuePair("phtok", phtok));
            // the stored dashboard switch overrides the passed value
            SharedPreferences sp = mContext.getSharedPreferences("set", Context.MODE_PRIVATE);
            // Reads the preferences file named set; with no stored value it defaults to false,
            // which sends doma as 0.
            boolean isToggleDomain = sp.getBoolean(Utils.DASHBOARD_SWITCH_FLAG,false);
            doma = isToggleDomain ? "1" : "0";
            nameValuePairs.add(new BasicNameValuePair("doma", doma));
            // Null or empty values leave the param out entirely rather than sending an empty
            // string; for example, a maShort of "" with a non-empty maLong posts phid, phtok, doma
            // and malong only.
            if (maShort!=null && !maShort.isEmpty()) {
                nameValuePairs.add(new BasicNameValuePair("mashort", maShort));
            }
            if (maLong!=null && !maLong.isEmpty()) {
                nameValuePairs.add(new BasicNameValuePair("malong", maLong));
            }
            response = Utils.postRequest(url, nameValuePairs);
            Log.e("result",response);
            JSONObject result = new JSONObject(response.toString());
            // getJSONArray throws if mashort exists but is not an array, which ends the try and
            // reports an error before the model is parsed.
            if (result.has("mashort"))
            {
                JSONArray value = result.getJSONArray("mashort");
                if (value.length()>0){
                    // Only the first element is kept; an array like ["a","b"] stores a.
                    String sh = value.getString(0);
                    Log.e("sh",sh);
                    ((ApplicationLoader)mContext.getApplicationContext()).setMaShort(sh);
                }
            }
            // Handled independently of mashort, so a reply may update either value, both or
            // neither.
            if (result.has("malong"))
            {
                JSONArray value = result.getJSONArray("malong");
                if (value.length()>0){
                    // The cast requires the application context to be an ApplicationLoader;
                    // otherwise a ClassCastException ends the try and is reported as an error.
                    String sh = value.getString(0);
                    ((ApplicationLoader)mContext.getApplicationContext()).setMaLong(sh);
                }
            }
            model = new Gson().fromJson(result.toString(), CryptoStocksModel.class);

        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = e.getMessage();
        }

        return model;
    }
}
