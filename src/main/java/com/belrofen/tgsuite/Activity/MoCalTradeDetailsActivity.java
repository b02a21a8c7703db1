/*
 * Shows the details of one trade, whose "symbol" and "oid" come from the launching intent, in two
 * tabs. Each resume re-binds the views, collects 98 calendar cells, sends a save request for the
 * symbol and clicks the tab kept in the static status flag. The trade-length tab fetches the trade
 * details, fills the statistics and paints the start-to-end span onto a three-month calendar grid.
 * The yearly tab fetches per-year results, sorts them by year and draws a bar chart; tapping a bar
 * opens GetStockPricesActivity. onDestroy dismisses the tasks' progress dialogs and cancels both
 * requests.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.GetTradeDetailsModel;
import com.belrofen.tgsuite.Model.MoCalTradeModel;
import com.belrofen.tgsuite.Model.SaveTradeModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.MoCalValueFormatter;
import com.belrofen.tgsuite.View.StringValueFormatter;
import com.belrofen.tgsuite.View.TextViewPlus;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.GetTradeDetailsTask;
import com.belrofen.tgsuite.WebService.GetYearlyTradeTask;
import com.belrofen.tgsuite.WebService.SaveTradeRequestTask;
import com.belrofen.tgsuite.helpers.DateHelper;
import com.belrofen.tgsuite.interfaces.OnItemClickListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MoCalTradeDetailsActivity extends AppCompatActivity implements OnItemClickListener, OnChartValueSelectedListener {
    private String TAG = "Settings";
    TextViewPlus tvTradeLength, tvTradeName, tvYearlyTradeResults, tvWhenDate, tvNetProfit, tvDuration, tvAverageTrade, tvAccuracy, tvMaxDrawDown, tvTotalDays, tvOneMonth, tvTwoMonth, tvThreeMonth, tvMaxProfit;
    ScrollView svTradeLength, svYearlyTrade;
    boolean isNetAvailable;
    BarChart barChart;
    View viewTradeLength;
    /**
     * Holds the last trade-details response; tradeChart and calendarChart read it, so they run
     * only after setTradeLength's callback has stored it.
     */
    GetTradeDetailsModel getTradeDetailsModel = null;
    /**
     * Year-sorted list from the yearly request; each bar's x value is its index in this list,
     * which onValueSelected uses to find the year.
     */
    ArrayList<MoCalTradeModel> getYearlyTradeModels = null;
    GetTradeDetailsTask getTradeDetailsTask;
    GetYearlyTradeTask getYearlyTradeTask;
    /**
     * Static, so it outlives this activity instance: false selects the trade-length tab and true
     * the yearly tab, and initView reopens whichever was chosen last in this process.
     */
    private static boolean status;

    /**
     * Cell i in this list is the view with id "ll" + (i + 1); the 98 cells form 14 weeks of 7
     * days, enough for three months plus a leading offset of up to six days.
     */
    ArrayList<FrameLayout> calendarLayouts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is locked before super.onCreate, so on configurations that set portrait_only
        // the activity is built in portrait from the start.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mocal_get_trade_details);

        isNetAvailable = Utils.checkInternetConnection(this);

        ((ImageView) findViewById(R.id.img_left_logo)).setImageResource(R.mipmap.icon_back);
        ((ImageView) findViewById(R.id.img_refresh)).setImageResource(R.drawable.calendar);
        ((TextViewPlus) findViewById(R.id.txt_title)).setText("The Money Calendar");

        ((ImageView) findViewById(R.id.img_left_logo)).setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup runs on every resume rather than in onCreate, so returning from
        // GetStockPricesActivity rebinds the listeners, sends the save request again and reloads
        // the current tab.
        initView();
    }

    @Override
    public void onItemClick(int position) {

    }

    public void initView() {
        isNetAvailable = Utils.checkInternetConnection(this);

        barChart = findViewById(R.id.barChart);
        tvTradeName = findViewById(R.id.tvTradeName);
        viewTradeLength = findViewById(R.id.viewTradeLength);
        // The symbol extra labels the screen and is also sent by saveTrade, which upper-cases it,
        // so it must be non-null whenever the device is online.
        tvTradeName.setText(getIntent().getStringExtra("symbol"));
        tvTradeLength = findViewById(R.id.tvTradeLength);
        tvYearlyTradeResults = findViewById(R.id.tvYearlyTradeResults);
        tvWhenDate = findViewById(R.id.tvWhenDate);
        tvNetProfit = findViewById(R.id.tvNetProfit);
        tvDuration = findViewById(R.id.tvDuration);
        tvAverageTrade = findViewById(R.id.tvAverageTrade);
        tvAccuracy = findViewById(R.id.tvAccuracy);
        tvMaxDrawDown = findViewById(R.id.tvMaxDrawDown);
        tvMaxProfit = findViewById(R.id.tvMaxProfit);
        svTradeLength = findViewById(R.id.svTradeLength);
        svYearlyTrade = findViewById(R.id.svYearlyTrade);
        tvTotalDays = findViewById(R.id.tvTotalDays);
        tvOneMonth = findViewById(R.id.tvOneMonth);
        tvTwoMonth = findViewById(R.id.tvTwoMonth);
        tvThreeMonth = findViewById(R.id.tvThreeMonth);

        loadCalendarLayout();
        saveTrade(getIntent().getStringExtra("symbol"));
        // Swaps the two tabs' colors, hides the other panel and records the choice in status.
        // Offline it only shows the alert and reveals the panel with whatever it held before;
        // online the panel is revealed when the details response arrives.
        tvTradeLength.setOnClickListener(view -> {
            status = false;
            tvTradeLength.setBackgroundColor(getResources().getColor(R.color.white));
            tvTradeLength.setTextColor(getResources().getColor(R.color.black));

            tvYearlyTradeResults.setBackgroundColor(getResources().getColor(R.color.black));
            tvYearlyTradeResults.setTextColor(getResources().getColor(R.color.white));

            svYearlyTrade.setVisibility(View.GONE);

            isNetAvailable = Utils.checkInternetConnection(this);
            if (!isNetAvailable) {
                Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
                svTradeLength.setVisibility(View.VISIBLE);
            } else setTradeLength();
        });

        // Mirrors the trade-length handler for the yearly tab; online the panel stays hidden until
        // setYearlyTrade's callback has sorted the data and drawn the chart.
        tvYearlyTradeResults.setOnClickListener(view -> {
            status = true;
            tvYearlyTradeResults.setBackgroundColor(getResources().getColor(R.color.white));
            tvYearlyTradeResults.setTextColor(getResources().getColor(R.color.black));

            tvTradeLength.setBackgroundColor(getResources().getColor(R.color.black));
            tvTradeLength.setTextColor(getResources().getColor(R.color.white));

            svTradeLength.setVisibility(View.GONE);

            isNetAvailable = Utils.checkInternetConnection(this);
            if (!isNetAvailable) {
                Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
                svYearlyTrade.setVisibility(View.VISIBLE);
            } else setYearlyTrade();
        });

        // The programmatic click runs one of the handlers above, so the first data load happens
        // here and the tab last picked in this process is restored.
        if(!status){
            tvTradeLength.performClick();
        } else {
            tvYearlyTradeResults.performClick();
        }


    }

    private void loadCalendarLayout() {
        calendarLayouts = new ArrayList<>();
        // getIdentifier looks up ids by name at run time, so the layout must define ids ll1 to
        // ll98 for every cell to be found.
        for (int i = 0; i < 98; i++) {
            calendarLayouts.add((FrameLayout) findViewById(getResources().getIdentifier("ll" + (i + 1), "id", getPackageName())));
        }
        Log.e("size", calendarLayouts.size() + "");
    }

    /**
     * Posts the symbol through SaveTradeRequestTask; onErrorReceived ignores failures, and only a
     * reply whose status is not ok is shown to the user.
     */
    public void saveTrade(String symbol) {
        isNetAvailable = Utils.checkInternetConnection(this);
        // Offline, the save is skipped without any message.
        if (!isNetAvailable) {

        } else {

            SaveTradeRequestTask saveTradeRequestTask = new SaveTradeRequestTask(this);
            saveTradeRequestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    SaveTradeModel model = (SaveTradeModel) result;
                    try {
                        // An "ok" status needs no action; any other status shows the server
                        // message, and a null status or any other exception is caught and only
                        // printed.
                        if (model.status.equalsIgnoreCase("ok")) {

                        } else {
                            Utils.showMessageOK(getApplicationContext(), "Alert", model.message);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String message) {

                }
            });
            // Sends the stored user name (an empty string when none is saved), the app code from
            // MainActivity and the symbol in upper case.
            saveTradeRequestTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""), MainActivity.aPPInitial, symbol.toUpperCase());
        }
    }

    private void setTradeLength() {
        getTradeDetailsTask = new GetTradeDetailsTask(this);
        getTradeDetailsTask.setAsyncCallListener(new AsyncCallListener() {
            @Override
            public void onResponseReceived(Object result) {
                // The network is checked again when the response arrives; if it dropped meanwhile,
                // the alert is shown and this result is discarded, leaving the previous model in
                // place.
                isNetAvailable = Utils.checkInternetConnection(MoCalTradeDetailsActivity.this);
                if (!isNetAvailable) {
                    Utils.showMessageOK(MoCalTradeDetailsActivity.this, "Alert", Utils.NETWORK_ERROR);
                    svTradeLength.setVisibility(View.VISIBLE);
                } else {
                    getTradeDetailsModel = (GetTradeDetailsModel) result;
                    svTradeLength.setVisibility(View.VISIBLE);
                    tradeChart();
                }
            }

            @Override
            public void onErrorReceived(String message) {
                Toast.makeText(MoCalTradeDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Both tabs load their data by the "oid" extra, while the save request uses the symbol.
        getTradeDetailsTask.execute(getIntent().getStringExtra("oid"));
    }

    private void setYearlyTrade() {
        getYearlyTradeTask = new GetYearlyTradeTask(this);
        getYearlyTradeTask.setAsyncCallListener(new AsyncCallListener() {
            @Override
            public void onResponseReceived(Object result) {
                isNetAvailable = Utils.checkInternetConnection(MoCalTradeDetailsActivity.this);
                if (!isNetAvailable) {
                    Utils.showMessageOK(MoCalTradeDetailsActivity.this, "Alert", Utils.NETWORK_ERROR);
                    svYearlyTrade.setVisibility(View.VISIBLE);
                } else {
                    getYearlyTradeModels = (ArrayList<MoCalTradeModel>) result;
                    svYearlyTrade.setVisibility(View.VISIBLE);
                    // Sorts by year in ascending order, so the bars run from oldest to newest;
                    // every year string must parse as an int or the sort throws. Subtracting
                    // year-sized numbers cannot overflow.
                    Collections.sort(getYearlyTradeModels, new Comparator<MoCalTradeModel>() {
                        @Override
                        public int compare(MoCalTradeModel arg0, MoCalTradeModel arg1) {
                            int id1 = Integer.parseInt(arg0.getYear());
                            int id2 = Integer.parseInt(arg1.getYear());
                            return id1 - id2;
                        }
                    });
                    yearlyTradeChart();
                }
            }

            @Override
            public void onErrorReceived(String message) {
                Toast.makeText(MoCalTradeDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        getYearlyTradeTask.execute(getIntent().getStringExtra("oid"));
    }

    private void tradeChart() {
        // Dates arrive as dd.MM.yyyy and are shown in the form "Mar 15, 2021".
        tvWhenDate.setText("When: " + DateHelper.getFormmattedDate("dd.MM.yyyy", "MMM dd, yyyy", getTradeDetailsModel.sDate) + " - " + DateHelper.getFormmattedDate("dd.MM.yyyy", "MMM dd, yyyy", getTradeDetailsModel.eDate));
        tvNetProfit.setText(getTradeDetailsModel.netP);
        tvDuration.setText(getTradeDetailsModel.duration);
        tvAverageTrade.setText(getTradeDetailsModel.avgTrade);
        tvAccuracy.setText(getTradeDetailsModel.accuracy);
        tvMaxDrawDown.setText(getTradeDetailsModel.mdd);
        tvMaxProfit.setText(getTradeDetailsModel.mProfit);
        // A bs of "1" picks the green background and any other value the red one; the same rule
        // colors the calendar cells.
        viewTradeLength.setBackgroundResource(getTradeDetailsModel.bs.equals("1") ? R.drawable.ll_add_green_back : R.drawable.ll_add_red_back);
        calendarChart();
    }

    /**
     * All Calendars use UTC, so whole-day differences come out as exact multiples of 24 hours.
     * Cells are addressed by index: sdays is the offset of the start month's first day (a Sunday
     * gives 0), edays is one past the last day of the end month, and the range [start, end) covers
     * the trade's days. Any exception, including a date that fails to parse, is caught and logged,
     * and the grid is left as it was.
     */
    private void calendarChart() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy Z", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // " UTC" is appended so that the pattern's Z field parses, which fixes each date at
            // midnight UTC.
            Date dateStart = format.parse(getTradeDetailsModel.sDate + " UTC");
            Date dateEnd = format.parse(getTradeDetailsModel.eDate + " UTC");
            Log.e("asdf::", dateStart + " :: " + dateEnd);
            Calendar startDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
            Calendar endDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
            Calendar sMonth = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
            Calendar eMonth = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
            startDate.setTime(dateStart);
            endDate.setTime(dateEnd);
            sMonth.setTime(dateStart);
            eMonth.setTime(dateEnd);
            Log.e("asdf", startDate.get(Calendar.MONTH) + " " + endDate.get(Calendar.MONTH));
            // The three headers are the start month and the two months after it, wrapping past
            // December: a November start gives Nov, Dec, Jan.
            switch (startDate.get(Calendar.MONTH)) {
                case 0:
                    tvOneMonth.setText("Jan");
                    tvTwoMonth.setText("Feb");
                    tvThreeMonth.setText("Mar");
                    break;
                case 1:
                    tvOneMonth.setText("Feb");
                    tvTwoMonth.setText("Mar");
                    tvThreeMonth.setText("Apr");
                    break;
                case 2:
                    tvOneMonth.setText("Mar");
                    tvTwoMonth.setText("Apr");
                    tvThreeMonth.setText("May");
                    break;
                case 3:
                    tvOneMonth.setText("Apr");
                    tvTwoMonth.setText("May");
                    tvThreeMonth.setText("Jun");
                    break;
                case 4:
                    tvOneMonth.setText("May");
                    tvTwoMonth.setText("Jun");
                    tvThreeMonth.setText("Jul");
                    break;
                case 5:
                    tvOneMonth.setText("Jun");
                    tvTwoMonth.setText("Jul");
                    tvThreeMonth.setText("Aug");
                    break;
                case 6:
                    tvOneMonth.setText("Jul");
                    tvTwoMonth.setText("Aug");
                    tvThreeMonth.setText("Sep");
                    break;
                case 7:
                    tvOneMonth.setText("Aug");
                    tvTwoMonth.setText("Sep");
                    tvThreeMonth.setText("Oct");
                    break;
                case 8:
                    tvOneMonth.setText("Sep");
                    tvTwoMonth.setText("Oct");
                    tvThreeMonth.setText("Nov");
                    break;
                case 9:
                    tvOneMonth.setText("Oct");
                    tvTwoMonth.setText("Nov");
                    tvThreeMonth.setText("Dec");
                    break;
                case 10:
                    tvOneMonth.setText("Nov");
                    tvTwoMonth.setText("Dec");
                    tvThreeMonth.setText("Jan");
                    break;
                case 11:
                    tvOneMonth.setText("Dec");
                    tvTwoMonth.setText("Jan");
                    tvThreeMonth.setText("Feb");
                    break;
            }

            // Worked example for 15.03.2021 to 10.04.2021: March 1, 2021 is a Monday, so
            // DAY_OF_WEEK is 2 and sdays = 1.
            sMonth.set(Calendar.DATE, 1);
            int sdays = sMonth.get(Calendar.DAY_OF_WEEK) - 1;
            Log.e("sdays", String.valueOf(sdays));
            // eMonth moves to April 30; March 1 to April 30 is 60 days, so edays = 60 + 1 + 1 =
            // 62, the first index after the displayed months.
            eMonth.set(Calendar.DATE, eMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
            int edays = getMillisDays(sMonth, eMonth) + sdays + 1;
            Log.e("edays", String.valueOf(edays));
            // In the example, start = 15 + 1 - 1 = 15, the zero-based cell of March 15.
            int start = startDate.get(Calendar.DAY_OF_MONTH) + sdays;
            --start;
            Log.e("days", String.valueOf(start));
            // March 15 to April 10 is 26 days, so end = 26 + 15 + 1 = 42, and days = 27 counts
            // both the first and the last day.
            int end = getMillisDays(startDate, endDate) + start + 1;
            Log.e("days", String.valueOf(end));
            int days = end - start;
            Log.e("days", String.valueOf(days));
            tvTotalDays.setText(String.valueOf(days));
            int weekDay = 0;
            // weekDay runs from 1 to 7 over successive cells, so it equals i % 7 + 1; each run of
            // seven cells is one week, with weekDay 1 on the Sunday.
            for (int i = 0; i < calendarLayouts.size(); ++i) {

                if (weekDay == 7) weekDay = 0;
                weekDay++;
                // Cells before the first of the start month or after the end month get the
                // ll_add_back background; cells inside that range are green or red within the
                // trade and white otherwise.
                if (i >= sdays && i < edays) {
                    if (i >= start && i < end) {
                        calendarLayouts.get(i).setBackgroundResource(getTradeDetailsModel.bs.equals("1") ? R.drawable.ll_add_green_back : R.drawable.ll_add_red_back);
                    } else {
                        calendarLayouts.get(i).setBackgroundResource(R.drawable.ll_add_white_back);
                    }
                    // These calls outline the block of in-range cells. Cells with weekDay 1 get a
                    // top edge and weekDay 7 a bottom edge; the first in-range cell gets a top
                    // edge when it is not on weekDay 1, and the last a bottom edge when it is not
                    // on weekDay 7. The first seven in-range cells get a left edge and the last
                    // seven a right edge: with sdays 1 and edays 62, that is cells 1 to 7 and 55
                    // to 61.
                    if (i == sdays && weekDay != 1) {
                        generateBorder(BorderType.top, calendarLayouts.get(i), i);
                    }
                    if (i == edays - 1 && weekDay != 7) {
                        generateBorder(BorderType.bottom, calendarLayouts.get(i), i);

                    }
                    if (weekDay == 1 || weekDay == 7) {
                        generateBorder(weekDay == 1 ? BorderType.top : BorderType.bottom, calendarLayouts.get(i), i);
                    }
                    if (i < sdays + 7 || i > edays - 8) {
                        generateBorder(i < sdays + 7 ? BorderType.left : BorderType.right, calendarLayouts.get(i), i);
                    }
                } else {
                    calendarLayouts.get(i).setBackgroundResource(R.drawable.ll_add_back);
                }
            }
            Log.e("var", sdays + " " + edays + " " + start + " " + end);
        } catch (Exception e) {
            Log.e("calendarchartex", e.getMessage());
        }
    }

    /**
     * Adds a full-size child view whose background draws one black edge over the cell; each call
     * adds another child, and none are removed here.
     */
    private void generateBorder(BorderType type, FrameLayout frameLayout, int index) {
        switch (type) {
            case top:
                View viewTop = new View(this);
                viewTop.setBackgroundResource(R.drawable.ll_top_black_back);
                viewTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                frameLayout.addView(viewTop);
                break;
            case bottom:
                View viewBottom = new View(this);
                viewBottom.setBackgroundResource(R.drawable.ll_bottom_black_back);
                viewBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                frameLayout.addView(viewBottom);
                break;
            case left:
                View viewLeft = new View(this);
                viewLeft.setBackgroundResource(R.drawable.ll_left_black_back);
                viewLeft.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                frameLayout.addView(viewLeft);
                break;
            case right:
                View viewRight = new View(this);
                viewRight.setBackgroundResource(R.drawable.ll_right_black_back);
                viewRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                frameLayout.addView(viewRight);
                break;
        }
    }

    /**
     * Whole days between two instants, truncated toward zero: 36 hours gives 1, and -36 hours
     * gives -1.
     */
    public int getDays(Date dateStart, Date dateEnd) {
        long dateStartTime, dateEndTime;
        dateStartTime = dateStart.getTime();
        dateEndTime = dateEnd.getTime();
        long diffTime = dateEndTime - dateStartTime;
        long diffDays = diffTime / (1000 * 60 * 60 * 24);
        return (int) diffDays;
    }

    /**
     * Rounds the fractional day count up: 36 hours gives 2, exactly 24 hours gives 1, and -36
     * hours gives -1. With UTC-midnight inputs the difference is a whole number of days, so
     * rounding changes nothing there.
     */
    public int getMillisDays(Calendar dateStart, Calendar dateEnd) {
        long diffTime = dateEnd.getTimeInMillis() - dateStart.getTimeInMillis();
        long diffDays = diffTime / (1000 * 60 * 60 * 24);
        double ddays = ((double) diffTime) / 24 / 60 / 60 / 1000;
        return (int) Math.ceil(ddays);
    }


    /**
     * Method invoke to initialize/re-initialize bar chart with results
     */
    private void yearlyTradeChart() {
        XAxis xAxis;

        // Registering this activity routes bar taps to onValueSelected.
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        //set chart border color
        barChart.setBorderColor(getResources().getColor(R.color.colorAccent));
        barChart.setBorderWidth(2);
        //disable description
        barChart.getDescription().setEnabled(false);

        barChart.setDoubleTapToZoomEnabled(false);
        //set the maximum value to display of Bar
        barChart.setMaxVisibleValueCount(60);
        barChart.setFitBars(true);
        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        //add StringValueFormatter class object to show String at bottom of chart
        StringValueFormatter stringValueFormatter = new StringValueFormatter(barChart, getYearlyTradeModels);
        xAxis = barChart.getXAxis();

        //set position of label at bottom
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //disable grid line from x-axis
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(7);

        //pass the object of StringValueFormatter class to show String on x-axis
        xAxis.setValueFormatter(stringValueFormatter);

        //set chart left

        YAxis yLAxis = barChart.getAxisLeft();
        //set the number of label get displayed
        yLAxis.setLabelCount(8, false);
        yLAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLAxis.setSpaceTop(15f);
        //set left y axis zero line
        yLAxis.setDrawZeroLine(true);
        yLAxis.setZeroLineColor(getResources().getColor(R.color.black));
        yLAxis.setZeroLineWidth(2);
        //add MoCalValueFormatter object to format y-axis values
        yLAxis.setValueFormatter(new MoCalValueFormatter());

        //chart right
        barChart.getAxisRight().setEnabled(false);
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
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Each bar's x is its list index and its height is pl as a float. A pl above zero takes
        // back3, and zero or below takes back2. The color test uses Integer.parseInt, so a pl that
        // is not a whole-number string throws NumberFormatException here.
        for (int num2 = 0; num2 < getYearlyTradeModels.size(); ++num2) {
            values.add(new BarEntry(num2, Float.parseFloat(getYearlyTradeModels.get(num2).getPl())));
            //decide bar color according to value
            if (Integer.parseInt(getYearlyTradeModels.get(num2).getPl()) > 0) {
                colors.add(getResources().getColor(R.color.back3));
            } else {
                colors.add(getResources().getColor(R.color.back2));
            }

        }
        //set Bar
        BarDataSet dataset;
        dataset = new BarDataSet(values, "Select a year to see data for that trade.");

        dataset.setDrawIcons(false);
        dataset.setColors(colors);
        ArrayList<IBarDataSet> allbarsets = new ArrayList<IBarDataSet>();
        allbarsets.add(dataset);
        BarData data = new BarData(allbarsets);
        data.setValueTextSize(10f);
        // A bar width of 0.9 x units leaves a gap of 0.1 between neighbouring bars.
        data.setBarWidth(.90f);
        data.setDrawValues(false);

        barChart.setData(data);
        // Clearing the touch listener's last highlight and the chart's highlight makes a tap on
        // the previously chosen bar count as a new selection rather than a deselect.
        barChart.getOnTouchListener().setLastHighlighted(null);
        barChart.highlightValues((Highlight[]) null);
        barChart.animateXY(1000, 1000);
        // Rebuilding the chart re-arms onValueSelected, which opens at most one detail screen per
        // build.
        isOpened = false;
    }

    /**
     * Set when a bar opens GetStockPricesActivity; only yearlyTradeChart resets it, so further
     * taps do nothing until the chart is drawn again, for example on the next resume in the yearly
     * tab.
     */
    boolean isOpened=false;
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null) {
            return;
        }
        try{
            if (!isOpened) {
                isOpened = true;
                // Entries were added with x equal to their list index, so the highlight's x gives
                // back the model's position.
                int position = (int) h.getX();
                // Passes the symbol and the selected year's year, td, len and pl; any exception,
                // such as an index outside the list, is shown as a toast.
                Intent intent = new Intent(this, GetStockPricesActivity.class);
                intent.putExtra("stock", getIntent().getStringExtra("symbol"));
                intent.putExtra("year", getYearlyTradeModels.get(position).getYear());
                intent.putExtra("td", getYearlyTradeModels.get(position).getTd());
                intent.putExtra("len", getYearlyTradeModels.get(position).getLen());
                intent.putExtra("pl", getYearlyTradeModels.get(position).getPl());
                startActivity(intent);
            }

        }catch (Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void onDestroy() {
        // The progress dialogs are dismissed before the activity goes away, so none stays attached
        // to a destroyed window; both tasks are then cancelled, and the null checks cover a tab
        // that was never loaded.
        if (getTradeDetailsTask != null && getTradeDetailsTask.mProgressDialog != null && getTradeDetailsTask.mProgressDialog.isShowing()) {
            getTradeDetailsTask.mProgressDialog.dismiss();
        }
        if (getYearlyTradeTask != null&&getYearlyTradeTask.mProgressDialog!=null&&getYearlyTradeTask.mProgressDialog.isShowing()) {
            getYearlyTradeTask.mProgressDialog.dismiss();
        }
        if (getTradeDetailsTask != null) getTradeDetailsTask.cancel(true);
        if (getYearlyTradeTask != null) getYearlyTradeTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Selects which edge drawable generateBorder overlays on a cell.
     */
    enum BorderType {
        top, bottom, left, right
    }
}
