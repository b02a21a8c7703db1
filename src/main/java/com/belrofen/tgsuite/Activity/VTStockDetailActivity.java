/*
 * Shows one stock's detail screen: price and date rows, a price chart image and a volume chart
 * image. If the intent has extras and the device is online, onCreate sends a save-trade request
 * and starts a chain of web calls, each routed back through onSuccess by its action name.
 * STOCK_LIST fills the text rows and then requests CHART. CHART loads its image and, only once
 * that image has loaded, requests VOL_CHART. The static VTFragment.display and
 * VTFragment.stockList values choose which rows show and the entry-price label, and they are also
 * sent with the list request; the refresh icon restarts the chain.
 */
package com.belrofen.tgsuite.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrofen.tgsuite.Fragment.VTFragment;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.DarknetChartModel;
import com.belrofen.tgsuite.Model.SaveTradeModel;
import com.belrofen.tgsuite.Model.VTDataModel;
import com.belrofen.tgsuite.Model.VTStocksModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.ProportionalImageView;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.SaveTradeRequestTask;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the back icon, the refresh icon and both chart images, and as the
 * ServiceCallBack for all three API calls it issues.
 */
public class VTStockDetailActivity extends AppCompatActivity implements View.OnClickListener, ServiceCallBack {


    Toolbar toolbar;
    TextView txt_title;
    private String phone_id = "";
    ImageView img_refresh, img_left_logo;
    boolean status = true;
    LinearLayout lv_view;
    public static AlertDialog myDialog;
    public static View alertView;
    public static LinearLayout llBackground_stock;
    /**
     * Rebuilt on every STOCK_LIST response, holding one VTDataModel per non-empty row.
     */
    ArrayList<VTDataModel> dataModels;
    public static String chartdays = "0";
    /**
     * Filled from the STOCK_LIST header and public static, so they keep the last values after this
     * screen closes; time has already been cut to hours and minutes.
     */
    public static String date, time, est;
    private List<VTDataModel> allModels;
    boolean res = true, isNetAvailable;
    Bundle extras;
    String stcok_symbol, stk_name;
    TextView tv_symbol, tv_stock_close_price, tv_volume_spike_date, tv_spike_date, tv_entry_date, tv_days, tv_bullish_entry_price,
            tv_profit_price, tv_stop_price, tv_stock_close, tv_entry_date_txt, tv_profit_exit, tv_stop_loss, tv_bullish_entry,
            tv_days_to_time;
    LinearLayout ll_stock_close, ll_volume_date, ll_entry_date, ll_bullish_entry_price, ll_profit_exit, ll_stop_loss, ll_days_to_time_stop;
    VTStocksModel stocksModel;
    ProportionalImageView iv_stock_chart, iv_volume_chart;
    View v1, v2, v3, v4, v5, v6, v7;
    /**
     * Each pair holds a parsed date and whether parsing succeeded; the view code shows the date
     * only when the flag is true.
     */
    Pair<Date, Boolean> entryDate, spikeDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation lock comes from a resource flag and is requested before super.onCreate
        // and before the layout is inflated.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vt_activity_stock_detail);

        allModels = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        txt_title = findViewById(R.id.txt_title);

        // Connectivity is read only once here; refresh, saveTrade and each response handler check
        // it again themselves.
        isNetAvailable = Utils.checkInternetConnection(this);
        phone_id = Utils.getDeviceID(this);

        img_left_logo = findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);

        img_refresh = findViewById(R.id.ivRefresh);
        img_refresh.setOnClickListener(this);
        img_left_logo.setOnClickListener(this);

        lv_view = findViewById(R.id.lv_view);
        llBackground_stock = findViewById(R.id.llBackground_stock);

        tv_symbol = findViewById(R.id.tv_symbol);
        ll_stock_close = findViewById(R.id.ll_stock_close);
        tv_stock_close = findViewById(R.id.tv_stock_close);
        tv_stock_close_price = findViewById(R.id.tv_stock_close_price);
        ll_volume_date = findViewById(R.id.ll_volume_date);
        tv_volume_spike_date = findViewById(R.id.tv_volume_spike_date);
        tv_spike_date = findViewById(R.id.tv_spike_date);
        ll_entry_date = findViewById(R.id.ll_entry_date);
        tv_entry_date_txt = findViewById(R.id.tv_entry_date_txt);
        tv_entry_date = findViewById(R.id.tv_entry_date);
        ll_bullish_entry_price = findViewById(R.id.ll_bullish_entry_price);
        tv_bullish_entry = findViewById(R.id.tv_bullish_entry);
        tv_bullish_entry_price = findViewById(R.id.tv_bullish_entry_price);
        ll_profit_exit = findViewById(R.id.ll_profit_exit);
        tv_profit_exit = findViewById(R.id.tv_profit_exit);
        tv_profit_price = findViewById(R.id.tv_profit_price);
        ll_stop_loss = findViewById(R.id.ll_stop_loss);
        tv_stop_loss = findViewById(R.id.tv_stop_loss);
        tv_stop_price = findViewById(R.id.tv_stop_price);
        ll_days_to_time_stop = findViewById(R.id.ll_days_to_time_stop);
        tv_days_to_time = findViewById(R.id.tv_days_to_time);
        tv_days = findViewById(R.id.tv_days);
        iv_stock_chart = findViewById(R.id.iv_stock_chart);
        iv_stock_chart.setOnClickListener(this);

        iv_volume_chart = findViewById(R.id.iv_volume_chart);
        iv_volume_chart.setOnClickListener(this);

        // Without extras, no request is sent and the rows keep their layout values. stk_name goes
        // to saveTrade, but the list and chart calls use Utils.STOCK_SYMBOL instead.
        extras = getIntent().getExtras();
        if (extras != null) {
            stcok_symbol = extras.getString("stock_close");
            stk_name = extras.getString("stock_name");

            if (isNetAvailable == false) {
                Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
            } else {
                // saveTrade runs on its own task and does not gate stockList; both start at once.
                saveTrade(stk_name);
                stockList();
            }
        }

        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);
        v5 = findViewById(R.id.v5);
        v6 = findViewById(R.id.v6);
        v7 = findViewById(R.id.v7);

        //------------------------Set Background Color Code------------------------
        llBackground_stock.setBackgroundColor(VTFragment.stockList == 1 ? getResources().getColor(R.color.back3) : getResources().getColor(R.color.back2));
        // Only display values 0, 1 and 2 with stockList 1 or 2 change the layout; any other
        // combination leaves the layout's own visibility. Display 0 hides the profit, stop and
        // days rows plus dividers v5 to v7. Display 1 hides only the days row and v7. Display 2
        // shows every row.
        if (VTFragment.display == 0 && (VTFragment.stockList == 1 || VTFragment.stockList == 2)) {
            ll_stock_close.setVisibility(View.VISIBLE);
            ll_volume_date.setVisibility(View.VISIBLE);
            ll_entry_date.setVisibility(View.VISIBLE);
            ll_bullish_entry_price.setVisibility(View.VISIBLE);
            ll_profit_exit.setVisibility(View.GONE);
            ll_stop_loss.setVisibility(View.GONE);
            ll_days_to_time_stop.setVisibility(View.GONE);
            v5.setVisibility(View.GONE);
            v6.setVisibility(View.GONE);
            v7.setVisibility(View.GONE);
        }

        if (VTFragment.display == 1 && (VTFragment.stockList == 1 || VTFragment.stockList == 2)) {
            ll_stock_close.setVisibility(View.VISIBLE);
            ll_volume_date.setVisibility(View.VISIBLE);
            ll_entry_date.setVisibility(View.VISIBLE);
            ll_bullish_entry_price.setVisibility(View.VISIBLE);
            ll_profit_exit.setVisibility(View.VISIBLE);
            ll_stop_loss.setVisibility(View.VISIBLE);
            ll_days_to_time_stop.setVisibility(View.GONE);
            v7.setVisibility(View.GONE);
        }

        if (VTFragment.display == 2 && (VTFragment.stockList == 1 || VTFragment.stockList == 2)) {
            ll_stock_close.setVisibility(View.VISIBLE);
            ll_volume_date.setVisibility(View.VISIBLE);
            ll_entry_date.setVisibility(View.VISIBLE);
            ll_bullish_entry_price.setVisibility(View.VISIBLE);
            ll_profit_exit.setVisibility(View.VISIBLE);
            ll_stop_loss.setVisibility(View.VISIBLE);
            ll_days_to_time_stop.setVisibility(View.VISIBLE);
        }
        // stockList 1 gives the Bullish label; any other value, including 2, gives Bearish.
        tv_bullish_entry.setText(VTFragment.stockList == 1 ? "Bullish Entry Price" : "Bearish Entry Price");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_logo:
                finish();
                break;
            case R.id.ivRefresh:
                // Refresh checks connectivity again and reruns the whole list-then-charts chain;
                // the save-trade request is not sent again.
                isNetAvailable = Utils.checkInternetConnection(this);
                if (!isNetAvailable)
                    Utils.showMessageOK(this, "Alert", "Internet connection not available.");
                else {
                    stockList();
                }
                break;
            case R.id.iv_stock_chart:
                // Both chart images open the same StockChartActivity; the isStock extra is true
                // for the price chart and false for the volume chart.
                Intent intent = new Intent(getApplicationContext(), StockChartActivity.class);
                intent.putExtra("isStock", true);
                startActivity(intent);
                break;
            case R.id.iv_volume_chart:
                intent = new Intent(getApplicationContext(), StockChartActivity.class);
                intent.putExtra("isStock", false);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the user name, MainActivity.aPPInitial and the upper-cased stock name through
     * SaveTradeRequestTask, and does nothing when offline. stock_name must be non-null because
     * toUpperCase is called on it. Errors from the task are ignored, and a dialog appears only
     * when the reply status is not "ok".
     */
    public void saveTrade(String stock_name) {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (isNetAvailable) {
            SaveTradeRequestTask saveTradeTask = new SaveTradeRequestTask(this);
            saveTradeTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    SaveTradeModel model = (SaveTradeModel) result;
                    try {
                        // The status comparison ignores case. A null model or status throws here,
                        // and the exception is caught and only printed.
                        if (!model.status.equalsIgnoreCase("ok")) {
                            Utils.showMessageOK(getApplicationContext(), "Alert", model.message);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                }
            });
            // The task receives its three parameters in this order: stored user name (empty if
            // unset), app initial, symbol.
            saveTradeTask.execute(new String[]{Utils.sharedPreferences.getString(Utils.USER_NAME, ""), MainActivity.aPPInitial, stock_name.toUpperCase()});
        }
    }

    /**
     * Sends the device id, the stored user id as token, the current stockList and display values,
     * fixed sort column and direction "0", and Utils.STOCK_SYMBOL. The "STOCK_LIST" tag makes the
     * reply arrive in that case of onSuccess.
     */
    public void stockList() {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        hashMap.put("phid", phone_id);
        hashMap.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        hashMap.put("stocklist", String.valueOf(VTFragment.stockList));
        hashMap.put("display", String.valueOf(VTFragment.display));
        hashMap.put("sortcol", "0");
        hashMap.put("sortdir", "0");
        hashMap.put("stksym", Utils.STOCK_SYMBOL);

        APICalls apiCalls = new APICalls();
        apiCalls.getStockApiCallWithQueryParameter(this, this, hashMap,
                "STOCK_LIST", true, true);
    }

    /**
     * Requests the price chart for the upper-cased symbol with chartdays fixed at "0"; the static
     * chartdays field is not used. The reply arrives under "CHART".
     */
    public void stockDetailList(String stock_name) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        hashMap.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        hashMap.put("phid", phone_id);
        hashMap.put("stksym", stock_name.toUpperCase());
        hashMap.put("chartdays", "0");

        APICalls apiCalls = new APICalls();
        apiCalls.getChartApiCallWithQueryParameter(this, this, hashMap,
                "CHART", true, true);
    }

    /**
     * Sends the same parameters as stockDetailList, but to the volume-chart endpoint under the
     * "VOL_CHART" tag; it is only called after the price chart image has loaded.
     */
    public void getVolumeChart(String stock_name) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        hashMap.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        hashMap.put("phid", phone_id);
        hashMap.put("stksym", stock_name.toUpperCase());
        hashMap.put("chartdays", "0");

        APICalls apiCalls = new APICalls();
        apiCalls.getVolChartApiCallWithQueryParameter(this, this, hashMap,
                "VOL_CHART", true, true);
    }

    @Override
    public void onSuccess(String action, Object response) {
        switch (action) {
            case "STOCK_LIST":
                try {
                    // Connectivity is checked again once the reply arrives; if offline, the reply
                    // is dropped and no chart is requested.
                    isNetAvailable = Utils.checkInternetConnection(this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        dataModels = new ArrayList<>();
                        Gson gson = new Gson();
                        String resJson = response.toString();
                        VTStocksModel stocksModel = gson.fromJson(resJson, VTStocksModel.class);
                        // A nonzero retcode leaves every view untouched, but the chart request
                        // below still goes out.
                        if (stocksModel.retcode == 0) {
                            // darknetdatetime needs at least three entries (date, time, zone);
                            // fewer throws, and the catch below ends this case before the chart
                            // request.
                            date = stocksModel.darknetdatetime.get(0);
                            time = stocksModel.darknetdatetime.get(1);
                            est = stocksModel.darknetdatetime.get(2);
                            // A parsable time such as "14:05:30" becomes "14:05". If parsing
                            // fails, the original string is kept.
                            if (!time.isEmpty()) {
                                SimpleDateFormat f1 = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat f2 = new SimpleDateFormat("HH:mm");
                                try {
                                    Date d = f1.parse(time);
                                    time = f2.format(d);
                                } catch (ParseException e) {
                                }
                            }
                            txt_title.setText(date + " " + time + " " + est);
                            if (stocksModel.darknetlist != null) {
                                lv_view.setVisibility(View.VISIBLE);
                                // A null list skips the rows but still shows lv_view only when the
                                // list exists; empty strings in the list are skipped.
                                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                                    if (!stocksModel.darknetlist.get(i).equals("")) {
                                        // Columns used: 0 symbol, 1 close, 2 spike date, 3 entry
                                        // price, 4 entry date, 5 profit exit, 6 stop, 9 days. A
                                        // row needs at least ten comma-separated fields, or
                                        // indexing throws and the catch skips the chart request.
                                        String[] details = stocksModel.darknetlist.get(i).split(",");

                                        // The constructor takes the columns in a different order
                                        // from the row (0, 1, 5, 6, 2, 3, 4, 9, 8), so check
                                        // VTDataModel's parameter order before changing it.
                                        VTDataModel data = new VTDataModel(details[0], details[1], details[5], details[6], details[2], details[3], details[4], details[9], details[8]);
                                        dataModels.add(data);

                                        // Every row writes to the same text views, so when the
                                        // list has several rows the screen shows the last
                                        // non-empty one.
                                        tv_symbol.setText(details[0]);

                                        tv_stock_close_price.setText(details[1]);
                                        spikeDate = stringToDate(details[2]);
                                        // An all-zero or unparsable spike date shows "00-00"
                                        // rather than the current date that stringToDate puts into
                                        // the pair.
                                        tv_spike_date.setText(spikeDate.second ? dateToString(spikeDate.first) : "00-00");

                                        entryDate = stringToDate(details[4]);
                                        // Display 0 always shows "Pending". Otherwise the entry
                                        // date appears as month-day, or "00-00" when it is missing
                                        // or unparsable.
                                        tv_entry_date.setText(VTFragment.display == 0 ? "Pending" : entryDate.second ? dateToString(entryDate.first) : "00-00");

                                        tv_bullish_entry_price.setText(details[3]);

                                        // Profit and stop are shown with two decimals using the
                                        // default locale, so 12.3456 shows as "12.35". A
                                        // non-numeric column throws NumberFormatException, and the
                                        // catch below ends this case.
                                        Double pro = Double.parseDouble(details[5]);
                                        tv_profit_price.setText(String.format("%.2f", pro));

                                        Double step = Double.parseDouble(details[6]);
                                        tv_stop_price.setText(String.format("%.2f", step));

                                        tv_days.setText(details[9]);

                                    }
                                }
                            }
                        }
                        // The price chart is requested here whatever the retcode, as long as
                        // nothing above threw.
                        stockDetailList(Utils.STOCK_SYMBOL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "CHART":
                try {
                    isNetAvailable = Utils.checkInternetConnection(this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        Gson gson = new Gson();
                        String ress = response.toString();
                        DarknetChartModel darknetChartModel = gson.fromJson(ress, DarknetChartModel.class);
                        // Here retcode is compared as the string "0", whereas the list model
                        // compares it with the int 0.
                        if (darknetChartModel.retcode.equalsIgnoreCase("0")) {
                            // Only the first chart URL is loaded; an empty charturl list throws
                            // inside the try and is caught.
                            Picasso.with(this)
                                    .load(darknetChartModel.charturl.get(0))
                                    .into(iv_stock_chart, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // The back icon becomes visible whether the image
                                            // loads or fails.
                                            img_left_logo.setVisibility(View.VISIBLE);
                                            // Chaining the volume chart into the price chart's
                                            // success callback means a failed price image never
                                            // requests the volume chart.
                                            getVolumeChart(Utils.STOCK_SYMBOL);
                                        }

                                        @Override
                                        public void onError() {
                                            img_left_logo.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "VOL_CHART":
                try {
                    isNetAvailable = Utils.checkInternetConnection(this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        Gson gson = new Gson();
                        String ress = response.toString();
                        DarknetChartModel darknetChartModel = gson.fromJson(ress, DarknetChartModel.class);
                        // Loads the first volume chart URL into iv_volume_chart; this is the last
                        // step of the chain, and no further request follows.
                        if (darknetChartModel.retcode.equalsIgnoreCase("0")) {
                            Picasso.with(this)
                                    .load(darknetChartModel.charturl.get(0))
                                    .into(iv_volume_chart, new com.squareup.picasso.Callback() {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Failures for every action are ignored, so a failed list or chart call ends the chain with no
     * message.
     */
    @Override
    public void onFailure(String action, Object response) {

    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points to this instance's view, so a
        // newer instance that has replaced it keeps its own.
        if (llBackground_stock == findViewById(R.id.llBackground_stock)) {
            llBackground_stock = null;
        }
        super.onDestroy();
    }

    /**
     * Parses a year-month-day string. The all-zero value "0000-00-00" and any unparsable text
     * return false as the second element, with the current time as the first, so callers must
     * check the flag before using the date. A null argument throws on equals.
     */
    public Pair<Date, Boolean> stringToDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();

        if (date.equals("0000-00-00")) {
            return new Pair<>(new Date(), false);
        }
        boolean res = true;
        try {
            d = formatter.parse(date);
        } catch (ParseException e) {
            res = false;
            e.printStackTrace();
        }

        return new Pair<>(d, res);
    }

    /**
     * Formats as two-digit month, dash, two-digit day, and prints the result to standard output
     * before returning it.
     */
    public String dateToString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        String sd = format.format(date);
        System.out.println("Current Date Time : " + sd);
        return sd;
    }

}
