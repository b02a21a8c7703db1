/*
 * Shows one zoomable chart image for the stock symbol passed in the launching intent. onCreate
 * maps the "appInitial" extra to one chart request and also records the lookup through saveTrade.
 * Each request method builds a parameter map with the user token, device id and upper-cased
 * symbol, then hands it to APICalls with a tag and this activity as the ServiceCallBack. Replies
 * come back to onSuccess or onFailure keyed by that tag. On success the reply is parsed into
 * chartModel, and loadChart has Picasso draw the first chart URL into img_chart.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.ApplicationLoader;
import com.belrofen.tgsuite.Fragment.TTRFragment;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.DarknetChartModel;
import com.belrofen.tgsuite.Model.SaveTradeModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.TouchImageView;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.SaveTradeRequestTask;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class DarknetChartActivity extends AppCompatActivity implements View.OnClickListener, ServiceCallBack {
    /**
     * Visible from the start and hidden in this class only on the offline and failure paths.
     */
    private ProgressBar progressBar;
    /**
     * Back image that closes the screen. It starts hidden and is shown once Picasso finishes or
     * fails, or on any offline or failure path.
     */
    ImageView img_left_logo;
    boolean isNetAvailable;
    /**
     * Holds the last parsed reply. Success and failure replies both overwrite it.
     */
    DarknetChartModel chartModel;
    TouchImageView img_chart;
    /**
     * Both fields are filled in onCreate. table_key defaults to "" when nothing is stored, which
     * makes getMRPChart send "0".
     */
    private String phone_id = "", table_key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darknet_chart);
        // The shared static preferences must be set before table_key is read here and before the
        // request methods read USER_ID.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(DarknetChartActivity.this);
        phone_id = Utils.getDeviceID(DarknetChartActivity.this);

        table_key = Utils.sharedPreferences.getString(Utils.TABLE_KEY, "");

        img_chart = (TouchImageView) findViewById(R.id.img_chart);
        img_left_logo = (ImageView)findViewById(R.id.img_left_logo);
        img_left_logo.setOnClickListener(this);
        img_left_logo.setVisibility(View.GONE);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        Bundle bundle = getIntent().getExtras();

        // With no extras nothing is requested, and the back image stays hidden.
        if (bundle != null) {
            if(!isNetAvailable){
                Utils.showMessageOK(DarknetChartActivity.this, "Alert", Utils.NETWORK_ERROR);
                img_left_logo.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                int i;
                // Translates the app code into a branch number, for example "tt3" gives 3 and
                // calls getTT3Chart. Any unlisted code gives -1, which matches no case and sends
                // nothing. Switching on a String throws NullPointerException if the "appInitial"
                // extra is missing.
                switch (bundle.getString("appInitial")) {
                    case "dcr":
                        i = 2;
                        break;
                    case "oa":
                        i = 1;
                        break;
                    case "tt3":
                        i = 3;
                        break;
                    case "mrp":
                        i = 4;
                        break;
                    case "ern":
                        i = 5;
                        break;
                    case "mwa":
                        i = 0;
                        break;
                    default:
                        i = -1;
                        break;
                }
                switch (i) {
                    case 0:
                        // Every branch calls saveTrade before asking for its chart. Each branch
                        // also needs a "stock_name" extra, because the request methods call
                        // toUpperCase on it.
                        saveTrade(bundle.getString("stock_name"));
                        getWCCChart(bundle.getString("stock_name"));
                        break;
                    case 1:
                        saveTrade(bundle.getString("stock_name"));
                        getTTDarknetChart(bundle.getString("stock_name"));
                        break;
                    case 2:
                        // The application object must be an ApplicationLoader. Its moving-average
                        // choice decides between the MA_CHART and DARKNET_CHART requests.
                        if (((ApplicationLoader) getApplicationContext()).isMovingAverageSelected()) {
                            saveTrade(bundle.getString("stock_name"));
                            getMADarknetChart(bundle.getString("stock_name"));
                            break;
                        } else {
                            saveTrade(bundle.getString("stock_name"));
                            getDarknetChart(bundle.getString("stock_name"));
                            break;
                        }
                    case 3:
                        saveTrade(bundle.getString("stock_name"));
                        getTT3Chart(bundle.getString("stock_name"));
                        break;
                    case 4:
                        saveTrade(bundle.getString("stock_name"));
                        // Sends "1" only when table_key is "cheap" or "expensive" in any letter
                        // case, for example "Cheap" gives "1" and "" gives "0".
                        if (!table_key.equalsIgnoreCase("cheap") && !table_key.equalsIgnoreCase("expensive"))
                            getMRPChart(bundle.getString("stock_name"), "0");
                        else
                            getMRPChart(bundle.getString("stock_name"), "1");
                        break;
                    case 5:
                        saveTrade(bundle.getString("stock_name"));
                        getOptimalChart(bundle.getString("stock_name"), "1");
                        break;
                }
            }
        }
        // Caps pinch zoom at four times the fitted size.
        img_chart.setMaxZoom(4f);
    }

    /**
     * Requests under the tag "WCC_CHART". The two trailing true flags are passed through to
     * APICalls as they are.
     */
    public void getWCCChart(String stockName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        params.put("phid", phone_id);
        params.put("stksym", stockName.toUpperCase());
        APICalls apiCalls = new APICalls();
        apiCalls.getWCCChart(DarknetChartActivity.this, DarknetChartActivity.this, params, "WCC_CHART",true,true);
    }

    public void getTTDarknetChart(String stockName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        params.put("phid", phone_id);
        params.put("stksym", stockName.toUpperCase());
        APICalls apiCalls = new APICalls();
        apiCalls.getTTDarknetChart(DarknetChartActivity.this, DarknetChartActivity.this, params, "TTDARKNET_CHART",true,true);
    }

    /**
     * Same parameters as getDarknetChart plus the short and long moving-average values kept on the
     * ApplicationLoader, under the tag "MA_CHART".
     */
    public void getMADarknetChart(String stockName){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        params.put("phid", phone_id);
        params.put("stksym", stockName.toUpperCase());
        params.put("mashort", ((ApplicationLoader)getApplicationContext()).getMaShort());
        params.put("malong", ((ApplicationLoader)getApplicationContext()).getMaLong());
        APICalls apiCalls = new APICalls();
        apiCalls.getCryptoMAChart(DarknetChartActivity.this, DarknetChartActivity.this, params, "MA_CHART",true,true);

    }

    public void getDarknetChart(String stockName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        params.put("phid", phone_id);
        params.put("stksym", stockName.toUpperCase());
        APICalls apiCalls = new APICalls();
        apiCalls.getCryptoDarknetChart(DarknetChartActivity.this, DarknetChartActivity.this, params, "DARKNET_CHART",true,true);
    }

    /**
     * Adds a fixed chart length of 150 days and reads its moving-average settings from static
     * TTRFragment fields. Those fields must already be filled when this activity starts.
     */
    public void getTT3Chart(String stokeSymbol){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        params.put("phid", phone_id);
        params.put("stksym", stokeSymbol.toUpperCase());
        params.put("chartdays", "" + 150);
        // String concatenation turns stockList into its text form, so a null list is sent as the
        // text "null".
        params.put("direction", "" + TTRFragment.stockList);
        params.put("mashort", TTRFragment.maShort);
        params.put("malong", TTRFragment.maLong);
        params.put("maboundary", TTRFragment.maLonger);

        APICalls apiCalls = new APICalls();
        apiCalls.getChartApiCallWithQueryParameter(DarknetChartActivity.this, DarknetChartActivity.this, params, "TT3_CHART",true,true);
    }

    /**
     * Uses the query-parameter API call but tags the reply "WCC_CHART", so onSuccess and onFailure
     * handle it as a WCC chart.
     */
    public void getMRPChart(String stockName, String atmIv) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        params.put("phid", phone_id);
        params.put("stksym", stockName.toUpperCase());
        params.put("atmiv", atmIv);
        APICalls apiCalls = new APICalls();
        apiCalls.getChartApiCallWithQueryParameter(DarknetChartActivity.this, DarknetChartActivity.this, params, "WCC_CHART",true,true);
    }

    /**
     * Sends the same parameters as getMRPChart and also tags the reply "WCC_CHART". onCreate
     * always passes "1" as atmIv.
     */
    public void getOptimalChart(String stockName, String atmIv) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stksym", stockName.toUpperCase());
        params.put("phid", phone_id);
        params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        params.put("atmiv", atmIv);
        APICalls apiCalls = new APICalls();
        apiCalls.getChartApiCallWithQueryParameter(DarknetChartActivity.this, DarknetChartActivity.this, params, "WCC_CHART",true,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_logo:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        return false;
    }

    /**
     * Connectivity is checked again before parsing, so a reply that arrives after the device goes
     * offline shows the network alert instead of the chart. Parse errors, and errors thrown inside
     * loadChart, are caught and only printed. Tags not listed here are ignored.
     */
    @Override
    public void onSuccess(String TAG, Object response) {
        switch (TAG) {
            case "WCC_CHART":
                try {
                    isNetAvailable = Utils.checkInternetConnection(DarknetChartActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(DarknetChartActivity.this, "Alert", Utils.NETWORK_ERROR);
                        img_left_logo.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Gson gson = new Gson();
                        chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                        loadChart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TTDARKNET_CHART":
                try {
                    isNetAvailable = Utils.checkInternetConnection(DarknetChartActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(DarknetChartActivity.this, "Alert", Utils.NETWORK_ERROR);
                        img_left_logo.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Gson gson = new Gson();
                        chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                        loadChart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "MA_CHART":
                try {
                    isNetAvailable = Utils.checkInternetConnection(DarknetChartActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(DarknetChartActivity.this, "Alert", Utils.NETWORK_ERROR);
                        img_left_logo.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Gson gson = new Gson();
                        chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                        loadChart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "DARKNET_CHART":
                try {
                    isNetAvailable = Utils.checkInternetConnection(DarknetChartActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(DarknetChartActivity.this, "Alert", Utils.NETWORK_ERROR);
                        img_left_logo.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Gson gson = new Gson();
                        chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                        loadChart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TT3_CHART":
                try {
                    isNetAvailable = Utils.checkInternetConnection(DarknetChartActivity.this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(DarknetChartActivity.this, "Alert", Utils.NETWORK_ERROR);
                        img_left_logo.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Gson gson = new Gson();
                        chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                        loadChart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(String TAG, Object response) {
        // The screen is unblocked before the body is parsed, so the user can still leave even if
        // parsing throws.
        img_left_logo.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        switch (TAG) {
            case "WCC_CHART":
                try {
                    Gson gson = new Gson();
                    // The failure body is parsed with the same model, and its status text is shown
                    // as the alert message.
                    chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                    Utils.showMessageOK(DarknetChartActivity.this, "Alert", chartModel.status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TTDARKNET_CHART":
                try {
                    Gson gson = new Gson();
                    chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                    Utils.showMessageOK(DarknetChartActivity.this, "Alert", chartModel.status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "MA_CHART":
                try {
                    Gson gson = new Gson();
                    chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                    Utils.showMessageOK(DarknetChartActivity.this, "Alert", chartModel.status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "DARKNET_CHART":
                try {
                    Gson gson = new Gson();
                    chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                    Utils.showMessageOK(DarknetChartActivity.this, "Alert", chartModel.status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TT3_CHART":
                try {
                    Gson gson = new Gson();
                    chartModel = gson.fromJson(response.toString(), DarknetChartModel.class);
                    Utils.showMessageOK(DarknetChartActivity.this, "Alert", chartModel.status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Acts only when retcode is "0", ignoring case; any other code leaves the view unchanged. An
     * empty charturl list makes get(0) throw, and the try in onSuccess catches it. Both Picasso
     * callbacks show the back image.
     */
    public void loadChart() {
        if (chartModel.retcode.equalsIgnoreCase("0")) {
            Picasso.with(DarknetChartActivity.this).load(chartModel.charturl.get(0)).into(img_chart, new Callback() {
                @Override
                public void onSuccess() {
                    img_left_logo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    img_left_logo.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Records the symbol under the current user name and MainActivity.aPPInitial, but only while
     * online. Errors are ignored, and the reply does not change the screen.
     */
    public void saveTrade(final String stockSymbol) {
        isNetAvailable = Utils.checkInternetConnection(DarknetChartActivity.this);
        if (isNetAvailable) {
            SaveTradeRequestTask requestTask = new SaveTradeRequestTask(DarknetChartActivity.this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    SaveTradeModel saveTradeModel = (SaveTradeModel) result;
                    try {
                        saveTradeModel.status.equalsIgnoreCase("ok");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onErrorReceived(String error) {
                }
            });
            // The task reads its arguments in this order: user name, app code, upper-cased symbol.
            requestTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""), MainActivity.aPPInitial, stockSymbol.toUpperCase());
        }
    }
}
