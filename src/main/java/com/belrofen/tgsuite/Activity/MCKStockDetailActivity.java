/*
 * Displays one trade record and a bar chart of individual trade results, both taken from the
 * launching Intent: a serialized GetYearlyTradeModel under "model" and a list of numeric strings
 * under "trades". onCreate binds every view, turns the model's minute counts into HH:MM text,
 * scales the money fields by 0.01 into dollar strings, and tints the background by trade
 * direction. It then calls saveTrade, which posts the symbol to the web service in the background,
 * and getTradeChart, which builds one coloured bar per trade. The static background reference is
 * set in onCreate and cleared in onDestroy only if it still belongs to this instance.
 */
package com.belrofen.tgsuite.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.GetYearlyTradeModel;
import com.belrofen.tgsuite.Model.SaveTradeModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.DecimalValueFormatter;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.SaveTradeRequestTask;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;

public class MCKStockDetailActivity extends AppCompatActivity implements View.OnClickListener,
        OnChartValueSelectedListener {

    /**
     * Device identifier read in onCreate from Utils.getDeviceID.
     */
    private String phone_id = "";

    /**
     * Result of the last connectivity check; saveTrade refreshes it before each request, so the
     * value set in onCreate is replaced straight away.
     */
    boolean isNetAvailable = false;
    ImageView img_refresh;
    Toolbar toolbar;
    ImageView img_left_logo;
    TextView txt_title;
    GetYearlyTradeModel model;
    BarChart barChart;

    TextView tv_symbol, tv_start_time_title, tv_start_time, tv_end_time_title, tv_end_time, tv_length_txt, tv_length, tv_avg, tv_avg_price, tv_total,
            tv_total_price, tv_drawdown, tv_drawdown_price, tv_max_profit, tv_profit, tv_accuracy_title, tv_accuracy, tv_direction_title, tv_direction;

    LinearLayout ll_start_time, ll_end_time, ll_length, ll_average, ll_total, ll_drawdown, ll_max_profit, ll_accuracy, ll_direction;

    View v1, v2, v3, v4, v5, v6, v7, v8, v9;

    boolean status = true;

    /**
     * This field is static, so it points at the background of the most recently created instance
     * of this screen until that instance is destroyed.
     */
    public static LinearLayout llBackground_stock;

    /**
     * Copy of model.getDirection(); exactly "Long" (case-sensitive) selects the back3 background
     * colour, and any other string selects back2.
     */
    String direction;

    ArrayList<GetYearlyTradeModel> getYearlyTradeModels = null;

    Bundle extras;

    /**
     * Per-trade values from the "trades" extra, one string per bar; each must parse as a number,
     * and its sign picks the bar colour. It stays null when the Intent carries no extras.
     */
    ArrayList<String> tradeArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate and setContentView, so the layout is
        // inflated in portrait from the start when the resource flag asks for it.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mck_stock_detail);

        toolbar = findViewById(R.id.toolbar);
        txt_title = (TextView) findViewById(R.id.txt_title);
        barChart = (BarChart) findViewById(R.id.barChart);

        getYearlyTradeModels = new ArrayList<>();

        // The "model" extra is required: every later field read dereferences it, starting with the
        // date used as the toolbar title.
        model = (GetYearlyTradeModel) getIntent().getSerializableExtra("model");
        txt_title.setText(model.getlDate());

        isNetAvailable = Utils.checkInternetConnection(MCKStockDetailActivity.this);
        phone_id = Utils.getDeviceID(MCKStockDetailActivity.this);

        img_left_logo = findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        img_left_logo.setOnClickListener(this);

        llBackground_stock = (LinearLayout) findViewById(R.id.llBackground_stock);
        tv_symbol = (TextView) findViewById(R.id.tv_symbol);

        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        tv_start_time_title = (TextView) findViewById(R.id.tv_start_time_title);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);

        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        tv_end_time_title = (TextView) findViewById(R.id.tv_end_time_title);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        ll_length = (LinearLayout) findViewById(R.id.ll_length);
        tv_length_txt = (TextView) findViewById(R.id.tv_length_txt);
        tv_length = (TextView) findViewById(R.id.tv_length);

        ll_average = (LinearLayout) findViewById(R.id.ll_average);
        tv_avg = (TextView) findViewById(R.id.tv_avg);
        tv_avg_price = (TextView) findViewById(R.id.tv_avg_price);

        ll_total = (LinearLayout) findViewById(R.id.ll_total);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);

        ll_drawdown = (LinearLayout) findViewById(R.id.ll_drawdown);
        tv_drawdown = (TextView) findViewById(R.id.tv_drawdown);
        tv_drawdown_price = (TextView) findViewById(R.id.tv_drawdown_price);

        ll_max_profit = (LinearLayout) findViewById(R.id.ll_max_profit);
        tv_max_profit = (TextView) findViewById(R.id.tv_max_profit);
        tv_profit = (TextView) findViewById(R.id.tv_profit);

        ll_accuracy = (LinearLayout) findViewById(R.id.ll_accuracy);
        tv_accuracy_title = (TextView) findViewById(R.id.tv_accuracy_title);
        tv_accuracy = (TextView) findViewById(R.id.tv_accuracy);

        ll_direction = (LinearLayout) findViewById(R.id.ll_direction);
        tv_direction_title = (TextView) findViewById(R.id.tv_direction_title);
        tv_direction = (TextView) findViewById(R.id.tv_direction);


        extras = getIntent().getExtras();
        if (extras != null) {
            tradeArray = (ArrayList<String>) getIntent().getSerializableExtra("trades");
            System.out.println(tradeArray);
        }
        direction = model.getDirection();


        tv_symbol.setText(model.getSymbol());
        // Start and end times arrive as minutes from midnight in a string; for example "570" gives
        // 570 / 60 = 9 and 570 % 60 = 30, shown as "09:30".
        int start_minutes = Integer.parseInt(model.getStart_time());
        int start_minutes_tot = start_minutes / 60;
        String start_time = String.format("%02d", start_minutes_tot) + ":" + String.format("%02d", start_minutes % 60);
        tv_start_time.setText(start_time);
        int end_minutes = Integer.parseInt(model.getEnd_time());
        int end_minutes_tot = end_minutes / 60;
        String end_time = String.format("%02d", end_minutes_tot) + ":" + String.format("%02d", end_minutes % 60);
        tv_end_time.setText(end_time);
        tv_length.setText(model.getLength());

        // Each money field must be a parsable number and is multiplied by 0.01 for display, so an
        // average of "1250" shows as "$12.50", and a drawdown of "5000" shows as "-$50.00" because
        // the minus sign is part of the format string.
        Double avg = Double.parseDouble(model.getAverage());
        Double total = Double.parseDouble(model.getTotal());
        Double drawdown = Double.parseDouble(model.getDrawdown());
        Double max_profit = Double.parseDouble(model.getMax_profit());

        tv_avg_price.setText(String.format("$%.2f", avg * 0.01));
        tv_total_price.setText(String.format("$%.2f", total * 0.01));
        tv_drawdown_price.setText(String.format("-$%.2f", drawdown * 0.01));
        tv_profit.setText(String.format("$%.2f", max_profit * 0.01));


        // Accuracy is rounded half up to a whole percent, so "66.6" shows as "67%".
        Double accuracy_double = Double.parseDouble(model.getAccuracy());
        int accuracy = (int) Math.round(accuracy_double);
        tv_accuracy.setText(accuracy + "%");
        tv_direction.setText(direction);

        v1 = (View) findViewById(R.id.v1);
        v2 = (View) findViewById(R.id.v2);
        v3 = (View) findViewById(R.id.v3);
        v4 = (View) findViewById(R.id.v4);
        v5 = (View) findViewById(R.id.v5);
        v6 = (View) findViewById(R.id.v6);
        v7 = (View) findViewById(R.id.v7);
        v8 = (View) findViewById(R.id.v8);
        v9 = (View) findViewById(R.id.v9);

        llBackground_stock.setBackgroundColor((direction.equals("Long") ? getResources().getColor(R.color.back3) : getResources().getColor(R.color.back2)));
        // saveTrade only starts an asynchronous request, so the chart below is built without
        // waiting for the server.
        saveTrade(model.getSymbol());

        getTradeChart();
    }

    /**
     * Records a trade symbol on the server. Connectivity is rechecked on every call; when offline,
     * the method returns without sending anything or telling the user.
     */
    public void saveTrade(String symbol) {
        isNetAvailable = Utils.checkInternetConnection(MCKStockDetailActivity.this);

        if (isNetAvailable) {
            SaveTradeRequestTask saveTradeRequestTask = new SaveTradeRequestTask(MCKStockDetailActivity.this);

            saveTradeRequestTask.setAsyncCallListener(new AsyncCallListener() {

                // After task completes, this method will be invoked
                @Override
                public void onResponseReceived(Object result) {
                    // The result is expected to be a SaveTradeModel; any exception while reading
                    // it, such as a null status, is only printed, so the screen stays open.
                    SaveTradeModel data = (SaveTradeModel) result;
                    try {
                        // A status of "ok" in any letter case counts as success and shows nothing;
                        // any other status shows the server's message in an alert.
                        if (!data.status.equalsIgnoreCase("ok")) {
                            Utils.showMessageOK(getApplicationContext(), "Alert", data.message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Errors reported by the task are ignored, so a failed request shows nothing on
                // screen.
                @Override
                public void onErrorReceived(String errorMessage) {
                }
            });
            // Parameters are, in order, the stored user name (empty if none is saved),
            // MainActivity.aPPInitial, and the symbol in upper case.
            saveTradeRequestTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""),
                    MainActivity.aPPInitial, symbol.toUpperCase());
        }
    }

    /**
     * Configures the bar chart and fills it from tradeArray, so tradeArray must be set before this
     * is called. Bar i sits at x = i with the parsed value as its height; double-tap zoom and
     * pinch zoom are turned off.
     */
    private void getTradeChart() {

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setBorderColor(getResources().getColor(R.color.colorAccent));
        barChart.setBorderWidth(2f);
        barChart.getDescription().setEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        barChart.setFitBars(true);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        getYearlyTradeModels.add(model);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        final ArrayList<String> count = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        int tradeNumber = 1;

        // Each iteration appends to three parallel lists indexed by i: the bar entry, its label
        // and its colour. This keeps each colour lined up with its bar in the data set.
        for (int i = 0; i < tradeArray.size(); i++) {
            int value = (int) Math.round(Double.parseDouble(tradeArray.get(i)));

            yVals1.add(new BarEntry(i, Float.parseFloat(tradeArray.get(i))));

            count.add(String.valueOf(tradeNumber));
            tradeNumber++;

            try {
                // Positive results get back3; zero and negative results get back2.
                if (Double.parseDouble(tradeArray.get(i)) > 0) {
                    colors.add(getResources().getColor(R.color.back3));
                } else {
                    colors.add(getResources().getColor(R.color.back2));
                }
            } catch (NumberFormatException e) {
            }
        }

        // Reversing makes the labels count down from left to right: with three trades, count
        // becomes ["3", "2", "1"], so the bar at x = 0 is labelled "3".
        Collections.reverse(count);

        final XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Granularity 1 keeps labels on whole x positions, which the formatter needs because it
        // truncates the float position to an index into count.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int val = (int) value;

                try {
                    // Positions with no label, such as an index past the last trade, get an empty
                    // string instead of an error.
                    return count.get(val);
                } catch (Exception e) {
                    return "";
                }
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // This leaves 15% headroom above the tallest bar, and the thick black zero line separates
        // gains from losses.
        leftAxis.setSpaceTop(15f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(getResources().getColor(R.color.black));
        leftAxis.setZeroLineWidth(2f);
        leftAxis.setValueFormatter(new DecimalValueFormatter());

        YAxis rightAxis = barChart.getAxisRight();
        // Only the left axis shows values; the legend below is also disabled, so the single data
        // set shows no label on screen.
        rightAxis.setEnabled(false);

        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(0f);
        l.setTextSize(8f);
        l.setEnabled(false);
        l.setXEntrySpace(4f);

        BarDataSet set1 = new BarDataSet(yVals1, "Trades");
        set1.setDrawIcons(false);
        set1.setColors(colors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        // Bars are one x unit apart, so a width of 0.9 leaves a gap of 0.1 between neighbours.
        data.setBarWidth(0.9f);
        data.setDrawValues(false);

        barChart.setData(data);

        // Clearing both the stored highlight and the current selection makes the chart open with
        // no bar selected.
        barChart.getOnTouchListener().setLastHighlighted(null);
        barChart.highlightValues(null);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this instance's view, so
        // destroying an older screen does not wipe the reference held by a newer one.
        if (llBackground_stock == findViewById(R.id.llBackground_stock)) {
            llBackground_stock = null;
        }
        super.onDestroy();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onClick(View v) {
        // The back arrow set up in onCreate closes this screen.
        if (v.getId() == R.id.img_left_logo) {
            finish();
        }
    }
}
