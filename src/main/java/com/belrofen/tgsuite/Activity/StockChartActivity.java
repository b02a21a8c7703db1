/*
 * Shows a zoomable chart image for the symbol in Utils.STOCK_SYMBOL. onCreate reads the "isStock"
 * extra and calls help, which sends the request through StockChartRequestTask; the callback casts
 * the result to DarknetChartModel and loads its first chart URL with Picasso. The back logo starts
 * hidden and becomes visible once the image load ends or the request fails. onDestroy dismisses
 * the task's progress dialog if it is still showing.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.Model.DarknetChartModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.TouchImageView;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.StockChartRequestTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class StockChartActivity extends AppCompatActivity implements View.OnClickListener {
    StockChartRequestTask requestTask;
    boolean isNetAvailable;
    TouchImageView img_chart;
    ImageView img_left_logo;
    TextView txt_register;
    private String phone_id = "";
    /**
     * Set from the caller's "isStock" extra; it decides the last request argument.
     */
    public boolean isStock = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darknet_chart);
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(this);
        phone_id = Utils.getDeviceID(this);
        img_chart = findViewById(R.id.img_chart);
        img_left_logo = findViewById(R.id.img_left_logo);

        img_left_logo.setOnClickListener(this);
        // Kept hidden while loading; the callbacks below make it visible again.
        img_left_logo.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        // getBoolean returns false when the key is absent, which selects the non-stock request.
        isStock = extras.getBoolean("isStock");
        help(Utils.STOCK_SYMBOL);
        Log.e("TAF", Utils.STOCK_SYMBOL);
        // Limits pinch zoom on the chart to 4x.
        img_chart.setMaxZoom(4f);
    }

    public void help(String symbol) {
        isNetAvailable = Utils.checkInternetConnection(StockChartActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new StockChartRequestTask(this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        // Connectivity is checked again when the response arrives, and the chart
                        // is not loaded if it has been lost.
                        isNetAvailable = Utils.checkInternetConnection(StockChartActivity.this);

                        if (!isNetAvailable) {
                            Utils.showMessageOK(StockChartActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            // Any cast failure or empty charturl list throws here and is caught
                            // below, where it is only printed.
                            DarknetChartModel darknetChartModel = (DarknetChartModel) result;
                            if (darknetChartModel.retcode.equalsIgnoreCase("0")) {
                                // Only the first chart URL is used; the logo is shown on both
                                // success and error so the screen can always be left.
                                Picasso.with(StockChartActivity.this)
                                        .load(darknetChartModel.charturl.get(0))
                                        .into(img_chart, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                img_left_logo.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onError() {
                                                img_left_logo.setVisibility(View.VISIBLE);
                                            }
                                        });
                            } else {
                                Utils.showMessageOK(StockChartActivity.this, "Alert", darknetChartModel.status);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                    img_left_logo.setVisibility(View.VISIBLE);
                    Utils.showMessageOK(StockChartActivity.this, "Alert", Utils.NETWORK_ERROR);
                }
            });
            // Arguments are the stored user id, the device id, the upper-cased symbol, a fixed
            // "1", then "0" for stocks or "1" otherwise.
            requestTask.execute(Utils.sharedPreferences.getString(Utils.USER_ID, ""),
                    phone_id, symbol.toUpperCase(), "1", isStock ? "0" : "1");
        }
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
        // The back key finishes the activity; returning false leaves every key event unconsumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismissing the task's dialog before destruction keeps a window tied to this activity
        // from outliving it.
        if (requestTask != null && requestTask.mProgressDialog != null && requestTask.mProgressDialog.isShowing()) {
            requestTask.mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
