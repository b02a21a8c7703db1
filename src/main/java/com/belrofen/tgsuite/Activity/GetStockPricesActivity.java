/*
 * Shows a candlestick chart of the prices requested with the "stock", "year", "td" and "len"
 * values from the launching intent. onCreate sets up the header, the year label and an optional
 * P/L line. Every onResume then calls initView, which checks connectivity and, when online, starts
 * a GetStockPriceTask through getStockPrices. The task's listener stores the returned list in
 * getStockPriceModels and only then calls candleChart, which reads that list, so the chart is
 * built only from a successful response. onDestroy cancels the task and closes its progress
 * dialog.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.Model.GetStockPriceModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.TextViewPlus;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.GetStockPriceTask;
import com.belrofen.tgsuite.interfaces.OnItemClickListener;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import java.util.ArrayList;

/**
 * The OnItemClickListener method has an empty body, so item clicks routed here do nothing.
 */
public class GetStockPricesActivity extends AppCompatActivity implements OnItemClickListener {

    /**
     * Refreshed from Utils.checkInternetConnection before each request and again when a response
     * arrives.
     */
    boolean isNetAvailable;
    /**
     * Set to a fresh empty list each time getStockPrices runs, then replaced by the task's result,
     * which candleChart iterates.
     */
    ArrayList<GetStockPriceModel> getStockPriceModels;
    /**
     * Kept so onDestroy can cancel a request still in flight and close its dialog.
     */
    GetStockPriceTask getStockPriceTask;

    CandleStickChart candleStickChart;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation request comes from a boolean resource and is made before super.onCreate,
        // so configurations that set it open in portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mocal_get_stock_prices);
        // Points the shared static Utils.sharedPreferences at this app's private preferences file.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(GetStockPricesActivity.this);

        ((ImageView) findViewById(R.id.img_left_logo)).setImageResource(R.mipmap.icon_close);
        ((TextViewPlus) findViewById(R.id.tvYear)).setText(getIntent().getStringExtra("year"));
        ((ImageView) findViewById(R.id.img_left_logo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The value is divided by 100 before display: "1250" shows "P/L : 12.5". An empty string
        // leaves the label as laid out.
        String pl = getIntent().getStringExtra("pl");

        if (!pl.isEmpty()) {
            float f = Float.parseFloat(pl) / 100;
            ((TextViewPlus) findViewById(R.id.tvStock)).setText("P/L : " + f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so returning to the screen fetches the prices again
        // and redraws the chart.
        initView();
    }

    public void initView() {
        isNetAvailable = Utils.checkInternetConnection(this);
        candleStickChart = findViewById(R.id.candleStickChart);


        isNetAvailable = Utils.checkInternetConnection(GetStockPricesActivity.this);

        // When offline only an alert is shown and no task starts, so the chart keeps whatever it
        // last held.
        if (!isNetAvailable) {
            Utils.showMessageOK(GetStockPricesActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            getStockPrices();


        }
    }

    public void getStockPrices() {

        getStockPriceModels = new ArrayList<GetStockPriceModel>();
        getStockPriceTask = new GetStockPriceTask(GetStockPricesActivity.this);
        getStockPriceTask.setAsyncCallListener(new AsyncCallListener() {
            @Override
            public void onResponseReceived(Object result) {
                // Connectivity is checked again on arrival; if it dropped meanwhile, the alert is
                // shown and the result is dropped without touching the chart.
                isNetAvailable = Utils.checkInternetConnection(GetStockPricesActivity.this);

                if (!isNetAvailable) {
                    Utils.showMessageOK(GetStockPricesActivity.this, "Alert", Utils.NETWORK_ERROR);
                } else {
                    getStockPriceModels = (ArrayList<GetStockPriceModel>) result;
                    candleChart();


                }

            }

            @Override
            public void onErrorReceived(String error) {
                // A task error shows only as a short toast and leaves the chart unchanged.
                Toast.makeText(GetStockPricesActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
        // The four extras are passed positionally as stock, year, td, len, and the task receives
        // them in that order.
        getStockPriceTask.execute(getIntent().getStringExtra("stock"), getIntent().getStringExtra("year"), getIntent().getStringExtra("td"), getIntent().getStringExtra("len"));
    }

    private void candleChart() {

        candleStickChart.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        candleStickChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        candleStickChart.setPinchZoom(false);

        candleStickChart.setDrawGridBackground(false);

        candleStickChart.setBorderColor(Color.LTGRAY);
        candleStickChart.setDrawBorders(true);
        candleStickChart.setBorderWidth(1f);
        XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);

        YAxis leftAxis = candleStickChart.getAxisLeft();
        leftAxis.setLabelCount(7, false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        YAxis rightAxis = candleStickChart.getAxisRight();
        // Only the left axis is used; the data set is bound to it below.
        rightAxis.setEnabled(false);
        rightAxis.setDrawLabels(false);

        Legend l = candleStickChart.getLegend();
        l.setEnabled(false);

        // Clears touch and highlight state from earlier data before the new data is set.
        candleStickChart.resetTracking();
        ArrayList<CandleEntry> entries = new ArrayList<>();

        for (int i = 0; i < getStockPriceModels.size(); i++) {

            GetStockPriceModel gModel = getStockPriceModels.get(i);

            // The x position is the model's index, and the strings are parsed as high, low, open
            // and close in the order CandleEntry's constructor takes them; a non-numeric string
            // throws NumberFormatException.
            entries.add(new CandleEntry(gModel.getIndex(), Float.parseFloat(gModel.getHigh()), Float.parseFloat(gModel.getLow()), Float.parseFloat(gModel.getOpen()), Float.parseFloat(gModel.getClose())));


        }

        // The label carries the year, but the legend is disabled above, so it is not drawn.
        CandleDataSet set = new CandleDataSet(entries, getIntent().getStringExtra("year") + " Stock Prices");

        set.setDrawIcons(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setShadowColor(Color.BLUE);
        set.setShadowWidth(1f);
        // Candles closing below their open are filled with back2, those closing above with back3,
        // and equal open and close use the neutral blue.
        set.setDecreasingColor(getResources().getColor(R.color.back2));
        set.setDecreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
        set.setIncreasingColor(getResources().getColor(R.color.back3));
        set.setIncreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
        set.setNeutralColor(Color.BLUE);
        set.setDrawHighlightIndicators(true);

        CandleData data = new CandleData(set);

        data.setDrawValues(false);
        // setData followed by invalidate redraws the chart with the new entries; animateXY then
        // replays the drawing over 1000 ms on each axis.
        candleStickChart.setData(data);
        candleStickChart.invalidate();
        candleStickChart.animateXY(1000, 1000);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling with interruption and dismissing a showing progress dialog keeps the dialog
        // from staying attached to a destroyed window.
        if (getStockPriceTask != null) {
            getStockPriceTask.cancel(true);
            if (getStockPriceTask.mProgressDialog != null && getStockPriceTask.mProgressDialog.isShowing()) {
                getStockPriceTask.mProgressDialog.dismiss();
            }

        }

        super.onDestroy();
    }

}
