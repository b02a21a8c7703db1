/*
 * Shows one table of a morning stock report in a RecyclerView, chosen by the "key" string passed
 * in the launching intent. onCreate binds the views, saves the key and calls getMCKTab, which
 * checks connectivity and requests the report with this activity as the callback; the refresh icon
 * repeats that request. onSuccess parses the JSON reply, finds the table whose name equals the key
 * ignoring case, fills the column headers from its comma-separated subtitle and turns each
 * comma-separated outrow string into a row model. The key and the subtitle pick one of four header
 * layouts and adapters. Except in the multi-table layout, each row gets a color from a gradient
 * before the rows are put in rank order. onFailure shows the server's status text, and for return
 * code -3 shows a dialog that leads to the login screen.
 */
package com.belrofen.tgsuite.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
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

/**
 * Acts both as the click listener for the refresh icon and as the ServiceCallBack that getMCKTab
 * passes to APICalls, so every report response comes back into onSuccess or onFailure on this
 * instance.
 */
public class GetMorningsActivity extends AppCompatActivity implements View.OnClickListener, ServiceCallBack {
    ImageView img_refresh;
    LinearLayout lv_all_table, lv_multi, lv_earning_table, lv_iv_table;
    TextView txt_iv_stocks, txt_iv_first, txt_iv_second, txt_iv_third, txt_er_stocks, txt_er_first, txt_er_second, txt_er_third;
    TextView txt_stocks, txt_first, txt_second, txt_third, tv_stock, tv_times, tv_title, txt_rnk;
    /**
     * Rows of the last matched non-multi table, rebuilt from scratch on each successful response
     * so a refresh never appends to old rows; each row carries the color assigned in onSuccess.
     */
    List<MorningReportStock> morningReportStockList;
    /**
     * Rows for the "multi" table, also replaced as a whole on each response that matches that key.
     */
    List<MRMultiStock> mrMultiStockList;
    /**
     * Re-evaluated before each request and again when a response arrives, so it reflects
     * connectivity at that moment, not only at creation.
     */
    boolean isNetAvailable;
    /**
     * Filled from the matched table's subtitle; any tags are replaced by spaces before it is split
     * on commas into header labels.
     */
    String subtitle = "";
    String title = "";
    /**
     * Table name taken from the intent extras; it selects the table in the response and the layout
     * branch. Stays empty if the intent has no extras.
     */
    String key = "";
    ArrayList<String> tradeArray;
    RecyclerView recycler_mrp_stock;
    /**
     * Static, so it is shared by all instances; the OK button's lambda in onFailure reads it to
     * dismiss the dialog that was just shown.
     */
    public static AlertDialog myDialog;
    /**
     * Holds the inflated dialog layout from the latest -3 failure; also static and shared across
     * instances.
     */
    public static View alertView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate and setContentView, so the first
        // layout pass already uses the fixed orientation.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morning_report);
        // The shared preferences handle in Utils is assigned here, before Utils.storeString is
        // called further down in this method.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, MODE_PRIVATE);
        // Only a first reading; getMCKTab checks connectivity again before it sends the request.
        isNetAvailable = Utils.checkInternetConnection(this);
        TextViewPlus txt_title = (TextViewPlus) findViewById(R.id.txt_title);
        txt_title.setText(MainActivity.appName);
        img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);
        lv_all_table = (LinearLayout) findViewById(R.id.lv_all_table);
        lv_multi = (LinearLayout) findViewById(R.id.lv_multi);
        lv_earning_table = (LinearLayout) findViewById(R.id.lv_earning_table);
        lv_iv_table = (LinearLayout) findViewById(R.id.lv_iv_table);
        txt_iv_stocks = (TextView) findViewById(R.id.txt_iv_stocks);
        txt_iv_first = (TextView) findViewById(R.id.txt_iv_first);
        txt_iv_second = (TextView) findViewById(R.id.txt_iv_second);
        txt_iv_third = (TextView) findViewById(R.id.txt_iv_third);
        txt_er_stocks = (TextView) findViewById(R.id.txt_er_stocks);
        txt_er_first = (TextView) findViewById(R.id.txt_er_first);
        txt_er_second = (TextView) findViewById(R.id.txt_er_second);
        txt_er_third = (TextView) findViewById(R.id.txt_er_third);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        tv_times = (TextView) findViewById(R.id.tv_times);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_stocks = (TextView) findViewById(R.id.txt_stocks);
        txt_first = (TextView) findViewById(R.id.txt_first);
        txt_second = (TextView) findViewById(R.id.txt_second);
        txt_third = (TextView) findViewById(R.id.txt_third);
        recycler_mrp_stock = (RecyclerView) findViewById(R.id.recycler_mrp_stock);
        ImageView img_left_logo = findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        // The back logo gets its own listener that calls onBackPressed, so the img_left_logo case
        // in onClick is not reached through this view.
        img_left_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without extras, key stays empty and no request is made here; a later refresh then finds
        // no table, because only a table named by an empty string would match.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            key = bundle.getString("key");
            // Stores the selected table key under Utils.TABLE_KEY before the request is sent.
            Utils.storeString(Utils.TABLE_KEY, key);
            getMCKTab();
        }
    }

    /**
     * Only img_refresh registers this activity as its listener, so in practice a click here
     * re-runs the report request.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_logo:
                finish();
                break;

            // Refresh sends the same request again; the response rebuilds the lists and adapter
            // from scratch instead of updating them in place.
            case R.id.img_refresh:
                getMCKTab();
                break;
        }
    }

    /**
     * Adds nothing to the superclass; the data is loaded in onCreate and on refresh, not on
     * resume.
     */
    protected void onResume() {
        super.onResume();
    }

    // Linear gradient of size colors from (red0, green0, blue0) to (red1, green1, blue1)
    private ArrayList<Integer> listOfColors(float red0, float green0, float blue0, float red1, float green1, float blue1, int size) {
        // Builds a list of size colors spread evenly from the start color to the end color; a size
        // of 0 returns an empty list.
        ArrayList<Integer> ret = new ArrayList<>();
        // The step divides by size minus 1 so that the first and last entries are exactly the two
        // end colors; Math.max keeps the divisor at least 1, so a size of 1 gives the start color
        // alone and no division by zero. Example: from (255,255,0) to (0,204,0) with size 3 the
        // red step is -127.5 and the green step is -25.5.
        float deltaRed = (red1 - red0) / Math.max(1f, (float) size - 1);
        float deltaBlue = (blue1 - blue0) / Math.max(1f, (float) size - 1);
        float deltaGreen = (green1 - green0) / Math.max(1f, (float) size - 1);
        for (int i = 0; i < size; i++) {
            // Continuing the example, i = 1 gives red round(127.5) = 128 and green round(229.5) =
            // 230, and i = 2 gives (0,204,0). Every component lies between its two end values, so
            // it stays within 0 to 255 for Color.rgb.
            int red = Math.round((i * deltaRed) + red0);
            int green = Math.round((i * deltaGreen) + green0);
            int blue = Math.round((i * deltaBlue) + blue0);
            ret.add(Color.rgb(red, green, blue));
        }
        return ret;
    }

    /**
     * The request goes out only if the connectivity check passes; otherwise the user gets the
     * network error message and nothing else changes.
     */
    public void getMCKTab() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            // The params map is empty and the request is tagged "GET_REPORT_TITLE"; that tag comes
            // back as apiName and selects the case in onSuccess and onFailure.
            new APICalls().getMorningReportClient(this, this, params, "GET_REPORT_TITLE", true, true);

        }
    }

    /**
     * Every parsing step below sits inside one try block, so a JSONException, such as a missing
     * "tables", "title", "subtitle" or "outrow" field, stops the rendering and leaves the previous
     * adapter on screen.
     */
    @Override
    public void onSuccess(String apiName, Object object) {
        switch (apiName) {
            case "GET_REPORT_TITLE":
                try {
                    // Connectivity is checked again after the response arrives; if it is now down,
                    // the reply is dropped and only the network error is shown.
                    isNetAvailable = Utils.checkInternetConnection(this);
                    if (!isNetAvailable) {
                        Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        String str_err = jsonObject.getString("retcode");
                        // Only return code "0" is rendered; any other code reaching this method is
                        // ignored without a message.
                        if (str_err.equals("0")) {
                            JSONObject table = jsonObject.getJSONObject("tables");
                            // The table names are copied out of the "tables" object and sorted, so
                            // they are visited in alphabetical order.
                            Iterator<?> keys = table.keys();
                            ArrayList<String> tableArray = new ArrayList<String>();
                            while (keys.hasNext()) {
                                tableArray.add((String) keys.next());
                            }
                            Collections.sort(tableArray);
                            for (int i = 0; i < tableArray.size(); i++) {
                                // A new outRow list is made for each name but filled only for the
                                // name that matches key.
                                ArrayList<String> outRow = new ArrayList<String>();
                                String nestedKey = tableArray.get(i);
                                // The match ignores case. If two table names differ only in case,
                                // both are processed, and the one later in sorted order decides
                                // what stays on screen.
                                if (key.equalsIgnoreCase(nestedKey)) {
                                    Object objarr = table.get(nestedKey);
                                    // A table entry that is not a JSON object is skipped, even if
                                    // its name matches.
                                    if (objarr instanceof JSONObject) {
                                        JSONObject jsonKeys = table.getJSONObject(nestedKey);
                                        title = jsonKeys.getString("title");
                                        subtitle = jsonKeys.getString("subtitle");

                                        JSONArray json_outrow = jsonKeys.getJSONArray("outrow");
                                        for (int j = 0; j < json_outrow.length(); j++) {
                                            outRow.add(json_outrow.getString(j));
                                        }

                                        // The non-greedy pattern replaces each tag separately with
                                        // a space. For example, "a<b>x</b>,y" becomes "a x ,y", so
                                        // commas outside tags still split the header correctly.
                                        subtitle = subtitle.replaceAll("\\<.*?\\>", " ");

                                        // The multi-table view uses a fixed heading instead of the
                                        // server's title.
                                        if (key.equalsIgnoreCase("multi")) {
                                            tv_title.setText("Stocks in Multiple Tables");
                                        } else {
                                            tv_title.setText(title);
                                        }

                                        // The branches below index the split subtitle directly:
                                        // the multi branch needs at least 2 parts and the others
                                        // at least 5. A shorter subtitle throws an index exception
                                        // that the JSONException handler does not catch.
                                        String[] str_subTitle = subtitle.split(",");
                                        // Multi-table layout: shows lv_multi and builds
                                        // MRMultiStock rows; these rows get no gradient and keep
                                        // the server's order.
                                        if (key.equalsIgnoreCase("multi")) {
                                            mrMultiStockList = new ArrayList<>();
                                            lv_all_table.setVisibility(View.GONE);
                                            lv_multi.setVisibility(View.VISIBLE);
                                            lv_earning_table.setVisibility(View.GONE);
                                            tv_stock.setText(str_subTitle[1]);
                                            // Only the first character of the first subtitle part
                                            // is upper-cased; an empty first part would throw at
                                            // charAt(0).
                                            StringBuilder stringBuilder = new StringBuilder(str_subTitle[0]);
                                            stringBuilder.setCharAt(0, Character.toUpperCase(stringBuilder.charAt(0)));
                                            tv_times.setText(stringBuilder.toString());

                                            String[] str_outrow = outRow.toArray(new String[outRow.size()]);
                                            for (int k = 0; k < str_outrow.length; k++) {
                                                // Each outrow string must have at least two
                                                // comma-separated fields; the second field is passed
                                                // as the first constructor argument and the first
                                                // field as the second.
                                                String[] str_data = str_outrow[k].split(",");
                                                mrMultiStockList.add(new MRMultiStock(str_data[1], str_data[0]));
                                            }
                                            MRMultiAdapter multiAdapter = new MRMultiAdapter(this, mrMultiStockList);
                                            recycler_mrp_stock.setAdapter(multiAdapter);
                                            recycler_mrp_stock.setLayoutManager(new LinearLayoutManager(this));
                                        } else if (key.equals("emover") || key.equals("eivmover")) {
                                            morningReportStockList = new ArrayList<>();
                                            lv_all_table.setVisibility(View.GONE);
                                            lv_multi.setVisibility(View.GONE);
                                            lv_iv_table.setVisibility(View.GONE);
                                            lv_earning_table.setVisibility(View.VISIBLE);
                                            txt_er_stocks.setText(str_subTitle[1]);
                                            txt_er_first.setText(str_subTitle[2]);
                                            // Long server headers are shortened to fit the narrow
                                            // columns; any other header text is shown as it comes.
                                            if (str_subTitle[3].contains("Days to Earnings")) {
                                                txt_er_second.setText("DTE");
                                            } else {
                                                txt_er_second.setText(str_subTitle[3]);
                                            }

                                            // Both the long "prior earnings" wording and the short
                                            // form map to the same abbreviation, once for close
                                            // change and once for IV change.
                                            if (str_subTitle[4].contains("% Close Changes Prior Earnings")) {
                                                txt_er_third.setText("% Close Chg");
                                            } else if (str_subTitle[4].equals("% Change")) {
                                                txt_er_third.setText("% Close Chg");
                                            } else if (str_subTitle[4].contains("IV Change (%) Prior Earnings")) {
                                                txt_er_third.setText("% IV Chg");
                                            } else if (str_subTitle[4].equals("IV % Change")) {
                                                txt_er_third.setText("% IV Chg");
                                            } else {
                                                txt_er_third.setText(str_subTitle[4]);
                                            }


                                            String[] str_outrow = outRow.toArray(new String[outRow.size()]);
                                            for (int k = 0; k < str_outrow.length; k++) {
                                                String[] str_data = str_outrow[k].split(",");
                                                // The fifth field is split on "_" and its first part
                                                // is passed as the extra constructor argument. A
                                                // field with no "_" passes the whole field.
                                                String[] str_chkValue = str_data[4].split("_");
                                                morningReportStockList.add(new MorningReportStock(str_data[0], str_data[1], str_data[2], str_data[3], str_data[4], 0, str_chkValue[0]));
                                            }

                                            int size = morningReportStockList.size();
                                            // Gradient from yellow (255,255,0) to green (0,204,0),
                                            // one color per row.
                                            ArrayList<Integer> color = listOfColors(255, 255, 0, 0, 204, 0, size);
                                            // Sorts rows by getHigh_iv in descending order, so the
                                            // coloring loop below works from the highest value
                                            // down. Each value must parse as a float.
                                            Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                @Override
                                                public int compare(MorningReportStock morningReportStock, MorningReportStock t1) {
                                                    return Float.compare(Float.parseFloat(t1.getHigh_iv()), Float.parseFloat(morningReportStock.getHigh_iv()));
                                                }
                                            });

                                            // colorSize is decremented before each use, so row l
                                            // gets color[size-1-l]. The loop is bounded by the
                                            // list size, which equals size, so every row gets
                                            // exactly one color. Example with high IV values 5, 9,
                                            // 7: the sort gives 9, 7, 5, which get (0,204,0),
                                            // (128,230,0) and (255,255,0), so the highest value is
                                            // green and the lowest is yellow.
                                            int colorSize = size;
                                            for (int l = 0; l < morningReportStockList.size(); l++) {
                                                if (l <= size) {
                                                    --colorSize;
                                                    morningReportStockList.get(l).setRgbColor(color.get(colorSize).intValue());
                                                }
                                            }
                                            // After coloring, the rows are put back in numeric
                                            // rank order for display; each row keeps the color it
                                            // got from its IV position.
                                            Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                @Override
                                                public int compare(MorningReportStock rnk1, MorningReportStock rnk2) {
                                                    return Integer.valueOf(rnk1.getRnk()).compareTo(Integer.valueOf(rnk2.getRnk()));
                                                }
                                            });
                                            // The adapter gets the key as well, so it can render
                                            // differently per table.
                                            MREarningStockAdapter earningStockAdapter = new MREarningStockAdapter(this, morningReportStockList, key);
                                            recycler_mrp_stock.setAdapter(earningStockAdapter);
                                            recycler_mrp_stock.setLayoutManager(new LinearLayoutManager(this));
                                        } else {
                                            // This branch is chosen by the third subtitle part: if
                                            // it contains "Option", the general table layout is
                                            // used; otherwise the IV layout in the else branch.
                                            if (str_subTitle[2].contains("Option")) {
                                                morningReportStockList = new ArrayList<>();
                                                lv_all_table.setVisibility(View.VISIBLE);
                                                lv_iv_table.setVisibility(View.GONE);
                                                lv_multi.setVisibility(View.GONE);
                                                lv_earning_table.setVisibility(View.GONE);
                                                txt_stocks.setText(str_subTitle[1]);
                                                txt_first.setText(str_subTitle[2]);
                                                txt_third.setText(str_subTitle[4]);
                                                if (str_subTitle[3].contains("Days to Earnings")) {
                                                    txt_second.setText("DTE");
                                                } else {
                                                    txt_second.setText(str_subTitle[3]);
                                                }
                                                String[] str_outrow = outRow.toArray(new String[outRow.size()]);
                                                for (int k = 0; k < str_outrow.length; k++) {
                                                    String[] str_data = str_outrow[k].split(",");
                                                    // These rows use the six-argument constructor, so no
                                                    // fifth-field split is done here; each outrow string
                                                    // still needs at least five fields.
                                                    morningReportStockList.add(new MorningReportStock(str_data[0], str_data[1], str_data[2], str_data[3], str_data[4], 0));
                                                }

                                                // Tables "215" and "217" are colored by current IV
                                                // using a yellow-to-red gradient.
                                                if (key.equals("215") || key.equals("217")) {
                                                    int size = morningReportStockList.size();
                                                    // From (255,255,0) to (255,0,0). With size 3 the
                                                    // middle color is (255,128,0), since 255 - 127.5
                                                    // rounds to 128.
                                                    ArrayList<Integer> color = listOfColors(255, 255, 0, 255, 0, 0, size);
                                                    // This sort is ascending, so the lowest current IV
                                                    // gets the last color, red. Example: values 5, 9, 7
                                                    // sort to 5, 7, 9 and get red, (255,128,0) and
                                                    // yellow.
                                                    Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                        @Override
                                                        public int compare(MorningReportStock mrCurr1, MorningReportStock mrCurr2) {
                                                            return Float.compare(Float.parseFloat(mrCurr1.getCurr_iv()), Float.parseFloat(mrCurr2.getCurr_iv()));
                                                        }
                                                    });

                                                    // The same reversed walk as the other branches: row
                                                    // l gets color[size-1-l].
                                                    int colorSize = size;
                                                    for (int l = 0; l < morningReportStockList.size(); l++) {
                                                        if (l < size) {
                                                            --colorSize;
                                                            morningReportStockList.get(l).setRgbColor(color.get(colorSize).intValue());
                                                        }
                                                    }
                                                    Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                        @Override
                                                        public int compare(MorningReportStock rnk1, MorningReportStock rnk2) {
                                                            return Integer.valueOf(rnk1.getRnk()).compareTo(Integer.valueOf(rnk2.getRnk()));
                                                        }
                                                    });
                                                } else if (key.equals("218") || key.equals("2180")) {
                                                    // Tables "218" and "2180" are colored by rank
                                                    // instead of by IV value. The yellow-to-green
                                                    // gradient reversed over rank order gives the
                                                    // first-ranked row green and the last-ranked row
                                                    // yellow.
                                                    int size = morningReportStockList.size();
                                                    ArrayList<Integer> color = listOfColors(255, 255, 0, 0, 204, 0, size);
                                                    // Sorting by rank first makes the color follow rank;
                                                    // the second rank sort below leaves this order
                                                    // unchanged, because Collections.sort is stable.
                                                    Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                        @Override
                                                        public int compare(MorningReportStock rnk1, MorningReportStock rnk2) {
                                                            return Integer.valueOf(rnk1.getRnk()).compareTo(Integer.valueOf(rnk2.getRnk()));
                                                        }
                                                    });

                                                    int colorSize = size;
                                                    for (int l = 0; l < morningReportStockList.size(); l++) {
                                                        if (l < size) {
                                                            --colorSize;
                                                            morningReportStockList.get(l).setRgbColor(color.get(colorSize).intValue());
                                                        }
                                                    }
                                                    Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                        @Override
                                                        public int compare(MorningReportStock rnk1, MorningReportStock rnk2) {
                                                            return Integer.valueOf(rnk1.getRnk()).compareTo(Integer.valueOf(rnk2.getRnk()));
                                                        }
                                                    });
                                                } else {
                                                    // All other option tables are sorted by current IV
                                                    // in descending order, so the highest value gets
                                                    // green and the lowest gets yellow, as in the
                                                    // earnings branch.
                                                    int size = morningReportStockList.size();
                                                    ArrayList<Integer> color = listOfColors(255, 255, 0, 0, 204, 0, size);
                                                    // The arguments are swapped compared with the
                                                    // ascending comparator above, which makes the order
                                                    // descending. Each current IV must parse as a float.
                                                    Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                        @Override
                                                        public int compare(MorningReportStock mrCurr1, MorningReportStock mrCurr2) {
                                                            return Float.compare(Float.parseFloat(mrCurr2.getCurr_iv()), Float.parseFloat(mrCurr1.getCurr_iv()));
                                                        }
                                                    });

                                                    int colorSize = size;
                                                    for (int l = 0; l < morningReportStockList.size(); l++) {
                                                        if (l <= size) {
                                                            --colorSize;
                                                            morningReportStockList.get(l).setRgbColor(color.get(colorSize).intValue());
                                                        }
                                                    }
                                                    Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                        @Override
                                                        public int compare(MorningReportStock rnk1, MorningReportStock rnk2) {
                                                            return Integer.valueOf(rnk1.getRnk()).compareTo(Integer.valueOf(rnk2.getRnk()));
                                                        }
                                                    });
                                                }

                                                // A new adapter and layout manager are installed on
                                                // each response, replacing whatever the RecyclerView
                                                // showed before.
                                                MRStockAdapter mrStockAdapter = new MRStockAdapter(this, morningReportStockList, key);
                                                recycler_mrp_stock.setAdapter(mrStockAdapter);
                                                recycler_mrp_stock.setLayoutManager(new LinearLayoutManager(this));
                                            } else {
                                                // IV layout: used when the third subtitle part does
                                                // not contain "Option". It fills the lv_iv_table
                                                // headers and hides the other three tables.
                                                morningReportStockList = new ArrayList<>();
                                                lv_all_table.setVisibility(View.GONE);
                                                lv_multi.setVisibility(View.GONE);
                                                lv_iv_table.setVisibility(View.VISIBLE);
                                                lv_earning_table.setVisibility(View.GONE);
                                                txt_iv_stocks.setText(str_subTitle[1]);
                                                txt_iv_first.setText(str_subTitle[2]);
                                                txt_iv_third.setText(str_subTitle[4]);
                                                if (str_subTitle[3].contains("Days to Earnings")) {
                                                    txt_iv_second.setText("DTE");
                                                } else {
                                                    txt_iv_second.setText(str_subTitle[3]);
                                                }
                                                String[] str_outrow = outRow.toArray(new String[outRow.size()]);
                                                for (int k = 0; k < str_outrow.length; k++) {
                                                    String[] str_data = str_outrow[k].split(",");
                                                    morningReportStockList.add(new MorningReportStock(str_data[0], str_data[1], str_data[2], str_data[3], str_data[4], 0));
                                                }


                                                // Same rank-based coloring as the "218" case: the
                                                // list is sorted by rank, then row l gets
                                                // color[size-1-l], so the first-ranked row is green.
                                                int size = morningReportStockList.size();
                                                ArrayList<Integer> color = listOfColors(255, 255, 0, 0, 204, 0, size);
                                                Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                    @Override
                                                    public int compare(MorningReportStock rnk1, MorningReportStock rnk2) {
                                                        return Integer.valueOf(rnk1.getRnk()).compareTo(Integer.valueOf(rnk2.getRnk()));
                                                    }
                                                });

                                                int colorSize = size;
                                                for (int l = 0; l < morningReportStockList.size(); l++) {
                                                    if (l <= size) {
                                                        --colorSize;
                                                        morningReportStockList.get(l).setRgbColor(color.get(colorSize).intValue());
                                                    }
                                                }
                                                // The rows are already in rank order here; this sort
                                                // is stable and leaves them as they are.
                                                Collections.sort(morningReportStockList, new Comparator<MorningReportStock>() {
                                                    @Override
                                                    public int compare(MorningReportStock rnk1, MorningReportStock rnk2) {
                                                        return Integer.valueOf(rnk1.getRnk()).compareTo(Integer.valueOf(rnk2.getRnk()));
                                                    }
                                                });
                                                // MRIVStockAdapter renders these rows with the key,
                                                // like the other adapters.
                                                MRIVStockAdapter mrivStockAdapter = new MRIVStockAdapter(this, morningReportStockList, key);
                                                recycler_mrp_stock.setAdapter(mrivStockAdapter);
                                                recycler_mrp_stock.setLayoutManager(new LinearLayoutManager(this));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed to the log; no message reaches the user and
                    // the screen keeps its previous content.
                    e.printStackTrace();
                }
                break;


        }
    }

    /**
     * Receives failed "GET_REPORT_TITLE" requests; the payload must be JSON with "retcode" and
     * "status", or the JSONException is only printed to the log.
     */
    @Override
    public void onFailure(String apiName, Object object) {
        switch (apiName) {
            case "GET_REPORT_TITLE":
                try {
                    JSONObject jObj = new JSONObject(object.toString());
                    String str_err = jObj.getString("retcode");
                    // Return code "-3" gets a custom dialog that the user can only leave through
                    // its OK button; every other code gets a plain alert showing the server's
                    // status text.
                    if (str_err.equals("-3")) {
                        AlertDialog.Builder myDialogBuilder = new AlertDialog.Builder(GetMorningsActivity.this);
                        alertView = LayoutInflater.from(GetMorningsActivity.this).inflate(R.layout.alert_success, null);
                        myDialogBuilder.setView(alertView);
                        // Because the dialog cannot be cancelled, the back key or a touch outside
                        // cannot dismiss it; only OK closes it.
                        myDialogBuilder.setCancelable(false);
                        TextView tv_ok = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
                        TextView result = (TextView) alertView.findViewById(R.id.result);
                        TextView msg = (TextView) alertView.findViewById(R.id.msg);
                        result.setText("Alert");
                        msg.setText(jObj.getString("status"));
                        // OK dismisses the dialog through the static myDialog and opens
                        // LoginActivity. This activity is not finished, so it stays on the back
                        // stack.
                        tv_ok.setOnClickListener(view -> {
                            myDialog.dismiss();
                            startActivity(new Intent(GetMorningsActivity.this, LoginActivity.class));
                        });
                        // myDialog is assigned before show(), so it is already set by the time the
                        // OK button can be clicked.
                        myDialog = myDialogBuilder.create();
                        // The window background is made transparent so that only the inflated
                        // alert layout is visible.
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myDialog.show();
                    } else {
                        // For other failure codes the server's status text is shown in a standard
                        // alert titled "Alert".
                        Utils.showMessageOK(this, "Alert", jObj.getString("status"));
                    }
                } catch (JSONException e) {
                    // A malformed failure payload only produces a stack trace in the log; no
                    // message reaches the user.
                    e.printStackTrace();
                }
                break;

        }
    }

}
