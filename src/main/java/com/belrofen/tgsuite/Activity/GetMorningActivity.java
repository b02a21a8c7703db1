/*
 * Shows one morning-report table whose headers and rows arrive as intent extras. The extras are a
 * key, a comma-separated subtitle of column headers, a title and an ArrayList of comma-separated
 * row strings. onCreate picks one of four header layouts from the key and the third header cell,
 * turns the rows into model objects and shades them with a gradient from listOfColors. It then
 * hands them to the matching adapter. The refresh button calls getMCKTab, and onSuccess writes the
 * table matching key back into the intent and calls recreate(), so onCreate builds the screen
 * again from the new subtitle and rows.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Adapter.MREarningStockAdapter;
import com.belrofen.tgsuite.Adapter.MRIVStockAdapter;
import com.belrofen.tgsuite.Adapter.MRMultiAdapter;
import com.belrofen.tgsuite.Adapter.MRStockAdapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MRMultiStock;
import com.belrofen.tgsuite.Model.MorningReportStock;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.TextViewPlus;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMorningActivity extends AppCompatActivity implements View.OnClickListener, ServiceCallBack {

    /**
     * Checked again before each network step (onCreate, getMCKTab, onSuccess), so it holds only
     * the latest result.
     */
    boolean isNetAvailable;
    ImageView img_refresh;
    /**
     * Header containers; each branch of onCreate makes one of them visible and hides the others it
     * touches.
     */
    LinearLayout lv_all_table,lv_multi,lv_iv_table,lv_earning_table;
    /**
     * The txt_* cells head the option table, txt_iv_* the IV table and txt_er_* the earnings
     * table, while tv_stock and tv_times head the multi list.
     */
    TextView tv_stock,tv_times,tv_title,txt_stocks,txt_first,txt_second,txt_third,txt_iv_stocks,txt_iv_first,txt_iv_second,txt_iv_third
            ,txt_er_stocks,txt_er_first,txt_er_second,txt_er_third,txt_rnk;
    RecyclerView recycler_mrp_stock;
    /**
     * Filled in every branch except "multi", which fills mrMultiStockList instead.
     */
    List<MorningReportStock> morningReportStockList;
    List<MRMultiStock> mrMultiStockList;

    String subtitle="";
    String title="";
    /**
     * Taken from the "key" extra and kept as a field, because onSuccess compares it against the
     * table names of a refreshed report.
     */
    String key="";
    /**
     * Raw rows from the "stocks" extra, each a comma-separated string that the branches below
     * split into fields.
     */
    ArrayList<String> tradeArray;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation request is made before super.onCreate, following the portrait_only
        // resource flag.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morning_report);
        // Utils.sharedPreferences is assigned here, ahead of the Utils.storeString call made when
        // the extras are read.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(this);
        TextViewPlus txt_title = findViewById(R.id.txt_title);
        txt_title.setText(MainActivity.appName);
        img_refresh = findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);
        lv_all_table = findViewById(R.id.lv_all_table);
        lv_multi = findViewById(R.id.lv_multi);
        lv_earning_table = findViewById(R.id.lv_earning_table);
        lv_iv_table = findViewById(R.id.lv_iv_table);
        txt_iv_stocks = findViewById(R.id.txt_iv_stocks);
        txt_iv_first = findViewById(R.id.txt_iv_first);
        txt_iv_second = findViewById(R.id.txt_iv_second);
        txt_iv_third = findViewById(R.id.txt_iv_third);
        txt_er_stocks = findViewById(R.id.txt_er_stocks);
        txt_er_first = findViewById(R.id.txt_er_first);
        txt_er_second = findViewById(R.id.txt_er_second);
        txt_er_third = findViewById(R.id.txt_er_third);
        tv_stock = findViewById(R.id.tv_stock);
        tv_times = findViewById(R.id.tv_times);
        tv_title = findViewById(R.id.tv_title);
        txt_stocks = findViewById(R.id.txt_stocks);
        txt_first = findViewById(R.id.txt_first);
        txt_second = findViewById(R.id.txt_second);
        txt_third = findViewById(R.id.txt_third);
        recycler_mrp_stock = findViewById(R.id.recycler_mrp_stock);
        ((ImageView) findViewById(R.id.img_left_logo)).setImageResource(R.mipmap.icon_back);
        ((ImageView) findViewById(R.id.img_left_logo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // Without extras only the title, back and refresh controls are set up, no list is shown
        // and tradeArray stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null for a missing "key" or "subtitle", and the replaceAll and
            // equals calls below would then throw NullPointerException.
            key = bundle.getString("key");
            subtitle = bundle.getString("subtitle");
            title = bundle.getString("stock_title");
            Utils.storeString(Utils.TABLE_KEY, key);
            // Tags such as <b> are replaced by spaces before splitting on commas. The "multi"
            // branch reads cells 0 and 1, and the other branches read cells 1 to 4. For example,
            // "x,Stock,Option Vol,Days to Earnings,IV" yields five cells, with "Days to Earnings"
            // shown as "DTE".
            subtitle =  subtitle.replaceAll("\\<.*?\\>", " ");
            tv_title.setText(bundle.getString("stock_title"));
            String expectedPattern = ",";
            String[] total_subt = subtitle.split(expectedPattern);
            if(key.equals("multi")){
                mrMultiStockList = new ArrayList<>();
                lv_all_table.setVisibility(View.GONE);
                lv_multi.setVisibility(View.VISIBLE);
                lv_earning_table.setVisibility(View.GONE);
                // Cell 1 heads the stock column and cell 0, with its first letter capitalised,
                // heads the second column; an empty cell 0 makes charAt(0) throw.
                tv_stock.setText(total_subt[1]);
                StringBuilder str = new StringBuilder(total_subt[0]);
                str.setCharAt(0, Character.toUpperCase(str.charAt(0)));

                tv_times.setText(str.toString());
                // The extra must be an ArrayList<String>, because the cast fails otherwise and a
                // missing extra makes size() throw.
                tradeArray = (ArrayList<String>) getIntent().getSerializableExtra("stocks");
                String[] trades = new String[tradeArray.size()];
                trades = tradeArray.toArray(trades);
                for(int i=0;i<trades.length;i++){
                    String[] data = trades[i].split(",");
                    // Each multi row needs at least two comma fields, and MRMultiStock receives
                    // them in reversed order: field 1 first, then field 0.
                    mrMultiStockList.add(new MRMultiStock(data[1],data[0]));
                }

                MRMultiAdapter mr = new MRMultiAdapter(GetMorningActivity.this,mrMultiStockList);
                recycler_mrp_stock.setAdapter(mr);
                recycler_mrp_stock.setLayoutManager(new LinearLayoutManager(GetMorningActivity.this));

            }else if(key.equals("emover") || key.equals("eivmover")){
                morningReportStockList = new ArrayList<>();
                lv_all_table.setVisibility(View.GONE);
                lv_multi.setVisibility(View.GONE);
                lv_iv_table.setVisibility(View.GONE);
                lv_earning_table.setVisibility(View.VISIBLE);
                txt_er_stocks.setText(total_subt[1]);
                txt_er_first.setText(total_subt[2]);
                // Long earnings headers are shortened to fit: "Days to Earnings" becomes "DTE",
                // and both close-change and IV-change wordings map to "% Close Chg" or "% IV Chg".
                if(total_subt[3].contains("Days to Earnings")){
                    txt_er_second.setText("DTE");
                }else{
                    txt_er_second.setText(total_subt[3]);
                }
                if(total_subt[4].contains("% Close Changes Prior Earnings")){
                    txt_er_third.setText("% Close Chg");
                }else if(total_subt[4].equals("% Change")){
                    txt_er_third.setText("% Close Chg");
                }else if(total_subt[4].contains("IV Change (%) Prior Earnings")){
                    txt_er_third.setText("% IV Chg");
                }else if(total_subt[4].equals("IV % Change")){
                    txt_er_third.setText("% IV Chg");
                }else{
                    txt_er_third.setText(total_subt[4]);
                }
                tradeArray = (ArrayList<String>) getIntent().getSerializableExtra("stocks");
                String[] trades = new String[tradeArray.size()];
                trades = tradeArray.toArray(trades);
                for(int i=0;i<trades.length;i++){
                    String[] data = trades[i].split(",");
                    String blank = "_";
                    // Field 4 is split on "_" and its first part is passed as the extra seventh
                    // constructor argument; a field without "_" passes the whole field.
                    String[] blnk = data[4].split(blank);
                    morningReportStockList.add(new MorningReportStock(data[0],data[1],data[2],data[3],data[4],0,blnk[0]));
                }
                int total_stocks = morningReportStockList.size();
                // One color per row, running from yellow (255,255,0) to green (0,204,0).
                ArrayList<Integer> rgbColor = listOfColors(255f, 255f,0f, 0f, 204f, 0f,total_stocks);
                Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                    @Override
                    public int compare(MorningReportStock s1, MorningReportStock s2) {
                        // Sorts by getHigh_iv, largest first; a value that is not a number makes
                        // Float.parseFloat throw NumberFormatException.
                        return Float.compare(Float.parseFloat(s2.getHigh_iv()),Float.parseFloat(s1.getHigh_iv()));
                    }
                });
                // count runs down from total_stocks, so row m gets color total_stocks-1-m. For
                // three rows with values 50, 30 and 10, the 50 row gets green (0,204,0), the 30
                // row gets (128,230,0) and the 10 row gets yellow.
                int count = total_stocks;
                for (int m = 0; m < morningReportStockList.size(); m++) {
                    if(m <= total_stocks){
                        count--;
                        morningReportStockList.get(m).setRgbColor(rgbColor.get(count));
                    }
                }
                // Re-sorting by rank sets the display order, while each row keeps the color it got
                // from its value order.
                Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                    @Override
                    public int compare(MorningReportStock s1, MorningReportStock s2) {
                        return Integer.valueOf(s1.getRnk())
                                .compareTo(
                                        Integer.valueOf(s2.getRnk()));
                    }
                });
                MREarningStockAdapter mr = new MREarningStockAdapter(GetMorningActivity.this,morningReportStockList,key);
                recycler_mrp_stock.setAdapter(mr);
                recycler_mrp_stock.setLayoutManager(new LinearLayoutManager(GetMorningActivity.this));

            }else{
                // A third header cell containing "Option" selects the option table; any other
                // wording selects the IV table in the else branch.
                if(total_subt[2].contains("Option")){
                    morningReportStockList = new ArrayList<>();
                    lv_all_table.setVisibility(View.VISIBLE);
                    lv_iv_table.setVisibility(View.GONE);
                    lv_multi.setVisibility(View.GONE);
                    lv_earning_table.setVisibility(View.GONE);
                    txt_stocks.setText(total_subt[1]);
                    txt_first.setText(total_subt[2]);
                    txt_third.setText(total_subt[4]);
                    if(total_subt[3].contains("Days to Earnings")){
                        txt_second.setText("DTE");
                    }else{
                        txt_second.setText(total_subt[3]);
                    }
                    tradeArray = (ArrayList<String>) getIntent().getSerializableExtra("stocks");
                    String[] trades = new String[tradeArray.size()];
                    trades = tradeArray.toArray(trades);
                    for(int i=0;i<trades.length;i++){
                        String[] data = trades[i].split(",");
                        // These rows need at least five comma fields, since data[4] is read; fewer
                        // fields make the split array too short and throw.
                        morningReportStockList.add(new MorningReportStock(data[0],data[1],data[2],data[3],data[4],0));
                    }
                    // For keys "215" and "217" the gradient runs yellow to red (255,0,0), and rows
                    // are sorted by getCurr_iv smallest first. With values 5, 9 and 20, the 5 row
                    // is red and the 20 row yellow.
                    if(key.equals("215") || key.equals("217")){
                        int total_stocks = morningReportStockList.size();
                        ArrayList<Integer> rgbColor = listOfColors(255f,255f,0f, 255f, 0f,0f,total_stocks);
                        Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                            @Override
                            public int compare(MorningReportStock s1, MorningReportStock s2) {
                                return Float.compare(Float.parseFloat(s1.getCurr_iv()),Float.parseFloat(s2.getCurr_iv()));
                            }
                        });
                        int count = total_stocks;
                        for (int m = 0; m < morningReportStockList.size(); m++) {
                            if(m < total_stocks){
                                count--;
                                morningReportStockList.get(m).setRgbColor(rgbColor.get(count));
                            }
                        }
                        Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                            @Override
                            public int compare(MorningReportStock s1, MorningReportStock s2) {
                                return Integer.valueOf(s1.getRnk())
                                        .compareTo(
                                                Integer.valueOf(s2.getRnk()));
                            }
                        });
                    }else if(key.equals("218") || key.equals("2180")){
                        // For "218" and "2180" colors follow rank order: the first-ranked row gets
                        // green and the last-ranked yellow. The second rank sort leaves that order
                        // as it is.
                        int total_stocks = morningReportStockList.size();
                        ArrayList<Integer> rgbColor = listOfColors(255f, 255f,0f, 0f, 204f, 0f,total_stocks);
                        Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                            @Override
                            public int compare(MorningReportStock s1, MorningReportStock s2) {
                                return Integer.valueOf(s1.getRnk())
                                        .compareTo(
                                                Integer.valueOf(s2.getRnk()));
                            }
                        });
                        int count = total_stocks;
                        for (int m = 0; m < morningReportStockList.size(); m++) {
                            if(m < total_stocks){
                                count--;
                                morningReportStockList.get(m).setRgbColor(rgbColor.get(count));
                            }
                        }
                        Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                            @Override
                            public int compare(MorningReportStock s1, MorningReportStock s2) {
                                return Integer.valueOf(s1.getRnk())
                                        .compareTo(
                                                Integer.valueOf(s2.getRnk()));
                            }
                        });
                    }else{
                        // For any other option key, the largest getCurr_iv gets green and the
                        // smallest yellow, and the rows are then shown in rank order.
                        int total_stocks = morningReportStockList.size();
                        ArrayList<Integer> rgbColor = listOfColors(255f,255f,0f, 0f, 204f, 0f,total_stocks);
                        Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                            @Override
                            public int compare(MorningReportStock s1, MorningReportStock s2) {
                                return Float.compare(Float.parseFloat(s2.getCurr_iv()),Float.parseFloat(s1.getCurr_iv()));
                            }
                        });
                        int count = total_stocks;
                        for (int m = 0; m < morningReportStockList.size(); m++) {
                            if(m <= total_stocks){
                                count--;
                                morningReportStockList.get(m).setRgbColor(rgbColor.get(count));
                            }
                        }
                        Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                            @Override
                            public int compare(MorningReportStock s1, MorningReportStock s2) {
                                return Integer.valueOf(s1.getRnk())
                                        .compareTo(
                                                Integer.valueOf(s2.getRnk()));
                            }
                        });
                    }



                    // The adapter gets the key as well as the sorted, colored rows.
                    MRStockAdapter mr = new MRStockAdapter(GetMorningActivity.this,morningReportStockList,key);
                    recycler_mrp_stock.setAdapter(mr);
                    recycler_mrp_stock.setLayoutManager(new LinearLayoutManager(GetMorningActivity.this));
                }else{
                    // The IV table shades rows by rank just like keys "218" and "2180": the first
                    // rank is green and the last is yellow.
                    morningReportStockList = new ArrayList<>();
                    lv_all_table.setVisibility(View.GONE);
                    lv_multi.setVisibility(View.GONE);
                    lv_iv_table.setVisibility(View.VISIBLE);
                    lv_earning_table.setVisibility(View.GONE);
                    txt_iv_stocks.setText(total_subt[1]);
                    txt_iv_first.setText(total_subt[2]);
                    txt_iv_third.setText(total_subt[4]);
                    if(total_subt[3].contains("Days to Earnings")){
                        txt_iv_second.setText("DTE");
                    }else{
                        txt_iv_second.setText(total_subt[3]);
                    }
                    tradeArray = (ArrayList<String>) getIntent().getSerializableExtra("stocks");
                    String[] trades = new String[tradeArray.size()];
                    trades = tradeArray.toArray(trades);
                    for(int i=0;i<trades.length;i++){
                        String[] data = trades[i].split(",");
                        morningReportStockList.add(new MorningReportStock(data[0],data[1],data[2],data[3],data[4],0));
                    }
                    int total_stocks = morningReportStockList.size();
                    ArrayList<Integer> rgbColor = listOfColors(255f,255f,0f, 0f, 204f, 0f,total_stocks);
                    Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                        @Override
                        public int compare(MorningReportStock s1, MorningReportStock s2) {
                            return Integer.valueOf(s1.getRnk())
                                    .compareTo(
                                            Integer.valueOf(s2.getRnk()));
                        }
                    });
                    int count = total_stocks;
                    for (int m = 0; m < morningReportStockList.size(); m++) {
                        if(m <= total_stocks){
                            count--;
                            morningReportStockList.get(m).setRgbColor(rgbColor.get(count));
                        }
                    }
                    Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                        @Override
                        public int compare(MorningReportStock s1, MorningReportStock s2) {
                            return Integer.valueOf(s1.getRnk())
                                    .compareTo(
                                            Integer.valueOf(s2.getRnk()));
                        }
                    });

                    // Each of the four branches ends by attaching its own adapter type to the same
                    // RecyclerView with a vertical LinearLayoutManager.
                    MRIVStockAdapter mr = new MRIVStockAdapter(GetMorningActivity.this,morningReportStockList,key);
                    recycler_mrp_stock.setAdapter(mr);
                    recycler_mrp_stock.setLayoutManager(new LinearLayoutManager(GetMorningActivity.this));
                }
            }
            // Logs the raw rows; prints "null" when tradeArray was never set.
            Log.e("list",""+tradeArray);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_left_logo){
            finish();
        }else if(v.getId() == R.id.img_refresh){
            getMCKTab();
        }
    }

    /**
     * Builds count colors stepping linearly from (r1,g1,b1) to (r2,g2,b2), both ends included. For
     * example, count 3 from yellow (255,255,0) to green (0,204,0) gives (255,255,0), (128,230,0),
     * (0,204,0). With count 0 the list is empty. With count 1 the single color is the start color.
     */
    private ArrayList<Integer> listOfColors(float r1, float g1, float b1, float r2, float g2, float b2,int count) {
        // container for the multi colors
        ArrayList<Integer> multiColors = new ArrayList<Integer>();

        // increments for each step (starting and destination value)
        float max_count = (float) Math.max(count - 1, 1) ;
        // max_count is at least 1, so a count of 0 or 1 never divides by zero.
        float rAdd = (r2 - r1) / max_count;
        float gAdd = (g2 - g1) / max_count;
        float bAdd = (b2 - b1) / max_count;

        // Math.round of a float gives the int that Color.rgb needs, with halves rounding up; for
        // example, 127.5 becomes 128.
        for (int i = 0; i < count; i++)
        {
            // round the components of the i-th step and add
            multiColors.add(Color.rgb(Math.round(i * rAdd + r1), Math.round(i * gAdd + g1), Math.round(i * bAdd + b1)));
        }

        return multiColors;
    }


    /**
     * Shows an alert and stops when offline. Otherwise it sends an empty parameter map under the
     * name "GET_REPORT_TITLE", which onSuccess checks, with this activity as both context and
     * callback.
     */
    public void getMCKTab() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            HashMap<String, String> input_map = new HashMap<>();
            APICalls apiCalls = new APICalls();
            apiCalls.getMorningReportClient(this, this, input_map, "GET_REPORT_TITLE", true, true);
        }
    }

    @Override
    public void onSuccess(String apiname, Object data) {
        // Only the "GET_REPORT_TITLE" response is handled; results under any other name are
        // ignored.
        if (apiname.equals("GET_REPORT_TITLE")) {
            try {
                // Connectivity is checked again before parsing, so a connection lost while the
                // request ran shows the same alert instead of a refresh.
                isNetAvailable = Utils.checkInternetConnection(this);
                if (!isNetAvailable) {
                    Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
                } else {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String retcode = jsonObject.getString("retcode");
                    // A retcode other than "0" leaves the current table unchanged and shows no
                    // message.
                    if (retcode.equals("0")) {
                        JSONObject jsonObject_table = jsonObject.getJSONObject("tables");
                        // Table names are collected and sorted. The key declared inside the while
                        // loop is local to it, so the comparison further down uses the field key.
                        Iterator<?> keys = jsonObject_table.keys();
                        List<String> create_keys = new ArrayList<>();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            create_keys.add(key);
                        }
                        Collections.sort(create_keys);
                        for (int i = 0; i < create_keys.size(); i++) {
                            List<String> trades = new ArrayList<>();
                            String tab_key = create_keys.get(i);
                            // The match ignores case, so a key of "multi" also matches a table
                            // named "MULTI".
                            if (key.equalsIgnoreCase(tab_key)) {
                                // Entries that are not JSON objects are skipped; title is read
                                // only for logging and is not put back into the intent.
                                if (jsonObject_table.get(tab_key) instanceof JSONObject) {
                                    JSONObject morning_report_jsonObject = jsonObject_table.getJSONObject(tab_key);
                                    String title = morning_report_jsonObject.getString("title");
                                    Log.e("th", "" + title);
                                    String subtitle = morning_report_jsonObject.getString("subtitle");
                                    // Each outrow entry is kept as its string form, in the same
                                    // comma-separated shape that onCreate splits.
                                    JSONArray outrowJsonArray = morning_report_jsonObject.getJSONArray("outrow");
                                    for (int j = 0; j < outrowJsonArray.length(); j++) {
                                        String dataPoints = outrowJsonArray.getString(j);
                                        trades.add(dataPoints);
                                    }
                                    // The screen is built again from the table's new headers and rows.
                                    getIntent().putExtra("subtitle", subtitle).putExtra("stocks", (ArrayList<String>) trades);
                                    // recreate() tears down this instance. The new onCreate reads
                                    // the unchanged key and stock_title together with the new
                                    // subtitle and stocks.
                                    recreate();
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A malformed response is only printed, so the table already on screen stays.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String apiname, Object data) {

    }
}
