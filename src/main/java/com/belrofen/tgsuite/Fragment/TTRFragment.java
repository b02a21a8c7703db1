/*
 * Shows a bullish or bearish stock list filtered by a triple of moving-average lengths, lets the
 * user pick a standard, optimized or custom triple in a dialog, and sorts the returned rows by
 * column. On resume, on refresh or on a tab change, getSettingsTab fetches the settings, and its
 * response then runs messagesAll, getSettings and userSettingStockList; APICalls responses come
 * back to onSuccess or onFailure, keyed by call id. The active triple lives in shortMa, longMa,
 * longerMa and maused. These are read from and written to Utils.sharedPreferences under separate
 * bullish and bearish keys, chosen by the static stockList. Utils.sharedPreferences must be
 * assigned in onCreateView before initView or any listener reads it.
 */
package com.belrofen.tgsuite.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Adapter.TTDataAdapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.TTDataModel;
import com.belrofen.tgsuite.Model.TTSettingModel;
import com.belrofen.tgsuite.Model.TTStocksModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.GetSettingsRequestTaskNoProgress;
import com.belrofen.tgsuite.WebService.MessageRequestNoProgress;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the ServiceCallBack for every APICalls request made here and as the click listener for
 * the refresh icon; every other view gets one of the listener fields declared in this class.
 */
public class TTRFragment extends Fragment implements ServiceCallBack, View.OnClickListener {

    /**
     * Refreshed from Utils.checkInternetConnection before most network steps; messagesAll reads
     * the value already stored here instead of checking again.
     */
    boolean isNetAvailable;
    LinearLayout llParent, llTabBullish, llTabBearish, llBackground, lvMovingAvrage;
    TextView tvTabBullish, tvTabBearish, tv_moving_average, tv_moving_average_value, tvNoData, tvAppName;
    ImageView ivRefresh, ivSpinner;
    RecyclerView recyclerView;
    private String phone_id = "";
    Context mContext;
    /**
     * Triples split from the cached BULL_OPT, BEAR_OPT, BULL_DEF and BEAR_DEF strings; indexes 0,
     * 1 and 2 feed the short, long and longer MA.
     */
    String[] seperatedBullOpt, seperatedBearOpt, seperatedBullDef, seperatedBearDef;
    /**
     * Tab id for the bullish list; the bearish list is compared as Bullish + 1, which matches the
     * literal 2 the tab listener assigns.
     */
    private static int Bullish = 1;
    RadioGroup rb_group;
    /**
     * Static, so the last triple reported by the server outlives this fragment instance; onSuccess
     * overwrites it from both STOCK_LIST and GET_SETTING responses, and STOCK_LIST uses it to
     * decide what the label shows.
     */
    public static String maShort, maLong, maLonger;
    /**
     * Bearish triple from GET_SETTING, held here after it is stored under CUSTOM_SHORT_MA_,
     * CUSTOM_LONG_MA_ and CUSTOM_LONGER_MA_, the keys the bearish branches read.
     */
    public String mashort2, malong2, maboundary2;
    TextView tvColumn1, tvColumn2, tvColumn3;
    /**
     * Left at the int default, so up is 0 and down is 1; in sortDataBy any value other than up
     * takes that column's reverse branch.
     */
    private static int up;
    private static int down = 1;
    /**
     * Column and direction of the last sort, reapplied to each new STOCK_LIST response; a
     * lastColumn of 0 means no sort has run yet on this instance.
     */
    private int lastColumn = 0;
    private int lastSort = 0;
    /**
     * Direction each column uses when it is tapped while another column is active; sortDataBy
     * writes the direction it last used for a column back here.
     */
    private int column1 = up;
    private int column2 = down;
    private int column3 = down;
    public String date, time, est;
    /**
     * Static selected tab, 1 for bullish or 2 for bearish, so the choice survives the view being
     * rebuilt. It decides which preference keys every read and write below uses, and it is sent as
     * the stocklist parameter.
     */
    public static int stockList = Bullish;
    /**
     * Mirrors stockList after each tab click.
     */
    public static int direction = stockList;
    /**
     * Last parsed STOCK_LIST body, from either onSuccess or onFailure.
     */
    TTStocksModel stocksModel;
    /**
     * Set to false by the row click listener handed to TTDataAdapter.
     */
    boolean doNotLoad = true;
    /**
     * Rows of the current list; onSuccess replaces it with a new list before parsing, and
     * sortDataBy sorts it in place and hands it to a new adapter.
     */
    ArrayList<TTDataModel> dataModels = new ArrayList<>();
    /**
     * Static references to the session-ended dialog, so its OK handler can dismiss it;
     * openChangeDialog also reassigns alertView to the change dialog's root view.
     */
    public static AlertDialog myDialog;
    public static View alertView;
    /**
     * Non-null between onDestroyView and the next onCreateView, which uses it to tell that the
     * view is being rebuilt and then clears it.
     */
    private Bundle savedState = null;
    /**
     * Today's messages matched by messagesAll; its emptiness picks which navigation menu group is
     * visible.
     */
    ArrayList<MessageDataModel> modelList;
    /**
     * Cached SELECTED_SETTING (bullish) and SELECTED_SETTING_ (bearish) values as setValue writes
     * them: "0" standard, "1" optimized, "2" custom. Both are empty until a choice is saved.
     */
    public String selected, selection;
    /**
     * Which triple is in use, with the same codes as selected; sent as the maused query parameter
     * and resolved to "0" when nothing is stored.
     */
    public String maused = "";
    /**
     * Triple sent as mashort, malong and maboundary by userSettingStockList.
     */
    public String shortMa = "", longMa = "", longerMa = "";
    String[] shortma = new String[1];
    String[] longma = new String[1];
    String[] longerma = new String[1];

    /**
     * Passed to every TTDataAdapter built in sortDataBy.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doNotLoad = false;
        }
    };

    /**
     * Handles both tab headers. It recolors the tabs and the background, sets stockList to 1 or 2
     * and resolves that tab's triple from preferences, then calls getSettingsTab to refresh from
     * the server. When offline, the label is filled here from the cached sets, because
     * getSettingsTab then only shows the network error.
     */
    View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            isNetAvailable = Utils.checkInternetConnection(getActivity());

            // The selected tab gets its color (back3 for bullish, back2 for bearish) and black
            // text; the other tab turns white with grey text.
            llTabBullish.setBackgroundColor(view.getId() == R.id.llTabBullish ? getResources().getColor(R.color.back3) : getResources().getColor(R.color.white));
            llTabBearish.setBackgroundColor(view.getId() == R.id.llTabBearish ? getResources().getColor(R.color.back2) : getResources().getColor(R.color.white));
            tvTabBullish.setTextColor(view.getId() == R.id.llTabBullish ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey));
            tvTabBearish.setTextColor(view.getId() == R.id.llTabBearish ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey));
            llBackground.setBackgroundColor(view.getId() == R.id.llTabBullish ? getResources().getColor(R.color.back3) : getResources().getColor(R.color.back2));
            stockList = view.getId() == R.id.llTabBullish ? 1 : 2;
            direction = stockList;

            // The bull sets are split on every click, even for the bearish tab; splitMaSet yields
            // three empty strings when nothing is cached yet, so the index reads below stay in
            // bounds.
            String bullDef = Utils.sharedPreferences.getString(Utils.BULL_DEF, "");
            seperatedBullDef = splitMaSet(bullDef);

            String bullOpt = Utils.sharedPreferences.getString(Utils.BULL_OPT, "");
            seperatedBullOpt = splitMaSet(bullOpt);

            if (stockList==1){

                // Start from the stored standard or optimized triple; the branches below may
                // replace it.
                selected = Utils.sharedPreferences.getString(Utils.SELECTED_SETTING, "");
                shortMa = Utils.sharedPreferences.getString(Utils.SHORT_MA, "");
                longMa = Utils.sharedPreferences.getString(Utils.LONG_MA, "");
                longerMa = Utils.sharedPreferences.getString(Utils.LONGER_MA, "");
                maused = Utils.sharedPreferences.getString(Utils.MUSED, "");


                // An empty code or "0" means standard: when offline, the label shows the cached
                // default bull set.
                if (selected.equals(null) || (selected.isEmpty() ||(selected.equals("0")))) {

                    if (!isNetAvailable) {

                        shortMa = seperatedBullDef[0];
                        longMa = seperatedBullDef[1];
                        longerMa = seperatedBullDef[2];
                        tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                    }
                } else if (selected.equals("1")) {
                    // "1" means optimized: when offline, the cached optimized bull set replaces
                    // the stored triple.
                    if (!isNetAvailable) {
                        shortMa = seperatedBullOpt[0];
                        longMa = seperatedBullOpt[1];
                        longerMa = seperatedBullOpt[2];
                        tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                    }
                } else {
                    customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA, "");
                    customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA, "");
                    customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA, "");
                    shortMa = customShortMA;
                    longMa = customLongMA;
                    longerMa = customLongerMA;
                    if (!isNetAvailable) {
                        tv_moving_average_value.setText(" " + customShortMA + " / " +customLongMA + " / " + customLongerMA);
                    }
                }

                // Same maused resolution as initView: an empty value becomes "0", "2" reloads the
                // custom triple, and any other value is re-read unchanged.
                if (maused.equals("") || (maused.equals(null))) {
                    maused = "0";
                } else if (maused.equals("2")) {
                    customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA, "");
                    customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA, "");
                    customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA, "");
                    shortMa = customShortMA;
                    longMa = customLongMA;
                    longerMa = customLongerMA;
                }else{
                    maused = Utils.sharedPreferences.getString(Utils.MUSED, "");
                }
            }else {

                // Bearish counterpart of the block above, using the underscore-suffixed keys and
                // the bear sets.
                selection = Utils.sharedPreferences.getString(Utils.SELECTED_SETTING_, "");
                shortMa = Utils.sharedPreferences.getString(Utils.SHORT_MA_, "");
                longMa = Utils.sharedPreferences.getString(Utils.LONG_MA_, "");
                longerMa = Utils.sharedPreferences.getString(Utils.LONGER_MA_, "");
                maused = Utils.sharedPreferences.getString(Utils.MUSED_, "");

                String bearDef = Utils.sharedPreferences.getString(Utils.BEAR_DEF, "");
                seperatedBearDef = splitMaSet(bearDef);

                String bearOpt = Utils.sharedPreferences.getString(Utils.BEAR_OPT, "");
                seperatedBearOpt = splitMaSet(bearOpt);


                if (selection.equals(null) || (selection.isEmpty() ||(selection.equals("0")))) {

                    if (!isNetAvailable) {
                        shortMa = seperatedBearDef[0];
                        longMa = seperatedBearDef[1];
                        longerMa = seperatedBearDef[2];
                        tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                    }
                } else if (selection.equals("1")) {
                    if (!isNetAvailable) {
                        shortMa = seperatedBearOpt[0];
                        longMa = seperatedBearOpt[1];
                        longerMa = seperatedBearOpt[2];
                        tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                    }
                } else {
                    customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA_, "");
                    customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA_, "");
                    customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA_, "");
                    shortMa = customShortMA;
                    longMa = customLongMA;
                    longerMa = customLongerMA;
                    if (!isNetAvailable) {
                        tv_moving_average_value.setText(" " + customShortMA + " / " +customLongMA + " / " + customLongerMA);
                    }
                }

                if (maused.equals("") || (maused.equals(null))) {
                    maused = "0";
                } else if (maused.equals("2")) {
                    customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA_, "");
                    customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA_, "");
                    customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA_, "");
                    shortMa = customShortMA;
                    longMa = customLongMA;
                    longerMa = customLongerMA;
                }else{
                    maused = Utils.sharedPreferences.getString(Utils.MUSED_, "");
                }
            }

            // Runs last, so the stock-list request it leads to carries the triple resolved above.
            getSettingsTab();
        }
    };

    /**
     * Opens the moving-average dialog near the tapped row after hiding any soft keyboard.
     */
    View.OnClickListener onChangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            hideKeyboardFrom(mContext, lvMovingAvrage);
            // The row's top becomes the dialog's x offset and its bottom becomes the y offset.
            openChangeDialog(getActivity(), view.getTop() + view.getWidth() * 0, view.getBottom() + view.getHeight() * 0);

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the dialogs, validation alerts and adapters built later.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching it; the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.fragment_ttr, container, false);

        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, "", Utils.NAVIGATION_ICON.MENU, false, false);
        // Must run before initView, which reads Utils.sharedPreferences.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // Device id, sent as phid or as the first task argument with each request made here.
        phone_id = Utils.getDeviceID(getActivity());

        // A restored instance bundle is consulted only if onDestroyView has not already left a
        // state behind.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("key5");
        }
        // Either source marks the view as rebuilt; aPPInitial is the tag messagesAll compares
        // against each message's tool tags.
        if (savedState != null) {
            MainActivity.aPPInitial = "tt3";
        }

        // initView runs here on every path, once.
        savedState = null;
        initView(view);

        return view;
    }

    /**
     * Binds views and listeners and restores the tab's triple from preferences without any network
     * call; the server refresh comes from onResume.
     */
    public void initView(View view) {

        tvAppName = view.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);
        llParent = view.findViewById(R.id.llParent);
        ivRefresh = view.findViewById(R.id.img_refresh);
        ivRefresh.setOnClickListener(this);
        llTabBullish = view.findViewById(R.id.llTabBullish);
        llTabBullish.setOnClickListener(onTabClickListener);
        tvTabBullish = view.findViewById(R.id.tvTabBullish);
        llTabBearish = view.findViewById(R.id.llTabBearish);
        llTabBearish.setOnClickListener(onTabClickListener);
        tvTabBearish = view.findViewById(R.id.tvTabBearish);
        llBackground = view.findViewById(R.id.llBackground);
        lvMovingAvrage = view.findViewById(R.id.lvMovingAvrage);
        lvMovingAvrage.setOnClickListener(onChangeClickListener);
        tv_moving_average = view.findViewById(R.id.tv_moving_average);
        tv_moving_average_value = view.findViewById(R.id.tv_moving_average_value);
        ivSpinner = view.findViewById(R.id.ivSpinner);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoData = view.findViewById(R.id.tvNoData);


        // All three column headers share one listener that toggles the sort.
        tvColumn1 = view.findViewById(R.id.tvColumn1);
        tvColumn1.setOnClickListener(onStockListRowClickListener);
        tvColumn2 = view.findViewById(R.id.tvColumn2);
        tvColumn2.setOnClickListener(onStockListRowClickListener);
        tvColumn3 = view.findViewById(R.id.tvColumn3);
        tvColumn3.setOnClickListener(onStockListRowClickListener);

        // Same maused resolution as the tab listener, but without reading SELECTED_SETTING or
        // touching the label.
        if (stockList==1) {

            shortMa = Utils.sharedPreferences.getString(Utils.SHORT_MA, "");
            longMa = Utils.sharedPreferences.getString(Utils.LONG_MA, "");
            longerMa = Utils.sharedPreferences.getString(Utils.LONGER_MA, "");
            maused = Utils.sharedPreferences.getString(Utils.MUSED, "");

            if (maused.equals("")||(maused.equals(null))){
                maused = "0";
            }else if (maused.equals("2")){
                customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA, "");
                customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA, "");
                customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA, "");
                shortMa = customShortMA;
                longMa = customLongMA;
                longerMa = customLongerMA;
            }else {
                maused = Utils.sharedPreferences.getString(Utils.MUSED, "");
            }
        }else {
            shortMa = Utils.sharedPreferences.getString(Utils.SHORT_MA_, "");
            longMa = Utils.sharedPreferences.getString(Utils.LONG_MA_, "");
            longerMa = Utils.sharedPreferences.getString(Utils.LONGER_MA_, "");
            maused = Utils.sharedPreferences.getString(Utils.MUSED_, "");

            if (maused.equals("")||(maused.equals(null))){
                maused = "0";
            }else if (maused.equals("2")){
                customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA_, "");
                customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA_, "");
                customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA_, "");
                shortMa = customShortMA;
                longMa = customLongMA;
                longerMa = customLongerMA;
            }else {
                maused = Utils.sharedPreferences.getString(Utils.MUSED_, "");
            }
        }

    }

    /**
     * Entry point for every refresh: onResume, the refresh icon and the tab listener all call it.
     * When offline, it shows the alert and the empty state. When online, it starts
     * GetSettingsRequestTaskNoProgress, and that task's response chains the other requests.
     */
    private void getSettingsTab() {

        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(),"Alert",Utils.NETWORK_ERROR);
            llParent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);

        } else {
            GetSettingsRequestTaskNoProgress getSettingsRequestTaskNoProgress = new GetSettingsRequestTaskNoProgress(getActivity());
            getSettingsRequestTaskNoProgress.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {

                    try {

                        // Connectivity is checked again because the device may have gone offline
                        // while the task ran.
                        isNetAvailable = Utils.checkInternetConnection(getActivity());
                        if (!isNetAvailable) {
                            Utils.showMessageOK(getActivity(),"Alert",Utils.NETWORK_ERROR);
                            llParent.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);

                        } else {
                            // Order of work: the messages request, the notification flag, then the
                            // GET_SETTING and STOCK_LIST requests. Any exception in this block,
                            // such as one from an empty alerts_messages list, is printed and skips
                            // the remaining steps.
                            TTSettingModel settingModel = (TTSettingModel) result;
                            messagesAll();
                            // A first alerts_messages entry of "1" (any case) stores NOTIFY_SET
                            // "1" in the separate "notify6" preferences; any other value stores
                            // "0". commit writes synchronously.
                            if (settingModel.alerts_messages.get(0).equalsIgnoreCase("1")) {
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("notify6", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(Utils.NOTIFY_SET, "1");
                                editor.commit();
                            } else {
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("notify6", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(Utils.NOTIFY_SET, "0");
                                editor.commit();
                            }
                            getSettings();
                            userSettingStockList();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onErrorReceived(String errorMsg) {
                }
            });
            // Arguments are the device id and the USER_ID token.
            getSettingsRequestTaskNoProgress.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_ID, ""));

        }
    }

    /**
     * Requests the stock list for the current tab and triple; the response is routed by the
     * "STOCK_LIST" call id. Offline, it shows the same alert and empty state as getSettingsTab.
     */
    private void userSettingStockList() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(),"Alert",Utils.NETWORK_ERROR);
            llParent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);

        } else {

                HashMap<String, String> params = new HashMap<>();
                params.put("phid", phone_id);
                params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
                params.put("stocklist", String.valueOf(TTRFragment.stockList));
                params.put("maused", maused);
                params.put("mashort", shortMa);
                params.put("malong", longMa);
                params.put("maboundary", longerMa);
                // Sorting is always requested as column 0, direction 0; the visible order comes
                // from sortDataBy on the device.
                params.put("sortcol", "0");
                params.put("sortdir", "0");

                new APICalls().getStockApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, params, "STOCK_LIST", true, true);

        }

    }

    /**
     * Refreshes the cached MA sets and custom triples; offline it does nothing and shows no
     * message.
     */
    private void getSettings() {

        isNetAvailable = Utils.checkInternetConnection(getActivity());

        if (isNetAvailable) {
            HashMap<String, String> params = new HashMap<>();
            params.put("phid", phone_id);
            params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));

            // The response is handled under "GET_SETTING" in onSuccess, which writes the sets to
            // preferences.
            new APICalls().getSettingApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, params, "GET_SETTING", true, true);

        }
    }

    /**
     * Dispatches APICalls responses by call id; both branches parse object.toString() with Gson
     * and print, then swallow, any exception.
     */
    @Override
    public void onSuccess(String callId, Object object) {

        switch (callId) {

            case "STOCK_LIST":
                try {
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(),"Alert",Utils.NETWORK_ERROR);

                    } else {

                        // Replaced before parsing, so rows from an earlier response never mix with
                        // these.
                        dataModels = new ArrayList<>();
                        stocksModel = new Gson().fromJson(object.toString(), TTStocksModel.class);
                        // Only retcode 0 updates the screen; other codes fall through with no
                        // message here.
                        if (stocksModel.retcode == 0) {

                            llParent.setVisibility(View.VISIBLE);
                            // darknetdatetime supplies the date, the time and a zone label at
                            // indexes 0 to 2, shown together in the toolbar subtitle.
                            date = stocksModel.darknetdatetime.get(0);
                            time = stocksModel.darknetdatetime.get(1);
                            est = stocksModel.darknetdatetime.get(2);
                            // Drops the seconds, so "14:05:33" becomes "14:05"; an unparsable time
                            // is kept as received.
                            if (!time.isEmpty()) {
                                SimpleDateFormat input = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat output = new SimpleDateFormat("HH:mm");
                                try {
                                    time = output.format(input.parse(time));
                                } catch (ParseException e) {

                                }
                            }

                            // Each loop leaves the last list element in the static field; a null
                            // or empty list keeps the previous value.
                            if (stocksModel.umashort!=null) {
                                for (int i = 0; i < stocksModel.umashort.size(); i++) {
                                    maShort = stocksModel.umashort.get(i);
                                }
                            }

                            if (stocksModel.umalong!=null) {
                                for (int i = 0; i < stocksModel.umalong.size(); i++) {
                                    maLong = stocksModel.umalong.get(i);
                                }
                            }

                            if (stocksModel.umaboudnary!=null) {
                                for (int i = 0; i < stocksModel.umaboudnary.size(); i++) {

                                    maLonger = stocksModel.umaboudnary.get(i);
                                }
                            }
                            // If the server sent any empty value, the label falls back to the
                            // cached set chosen by the tab and maused ("0" default, "1"
                            // optimized). A maused of "2", or any other code, shows a blank label.
                            if ((maShort.equals("")) || (maLong.equals("")) || (maLonger.equals(""))) {
                                if ((stockList == 2)&&(maused.equals("0"))) {
                                    String BearDef = Utils.sharedPreferences.getString(Utils.BEAR_DEF, "");
                                    seperatedBearDef = BearDef.split("_");
                                    shortMa = seperatedBearDef[0];
                                    longMa = seperatedBearDef[1];
                                    longerMa = seperatedBearDef[2];
                                    tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                                }else if ((stockList == 2)&&(maused.equals("1"))) {
                                    String BearOpt = Utils.sharedPreferences.getString(Utils.BEAR_OPT, "");
                                    seperatedBearOpt = BearOpt.split("_");
                                    shortMa = seperatedBearOpt[0];
                                    longMa = seperatedBearOpt[1];
                                    longerMa = seperatedBearOpt[2];
                                    tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                                }else if ((stockList == 1)&&(maused.equals("0"))) {

                                    String BullDef = Utils.sharedPreferences.getString(Utils.BULL_DEF, "");
                                    seperatedBullDef = BullDef.split("_");
                                    shortMa = seperatedBullDef[0];
                                    longMa = seperatedBullDef[1];
                                    longerMa = seperatedBullDef[2];
                                    tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                                }else if ((stockList == 1)&&(maused.equals("1"))) {
                                    String BullOpt = Utils.sharedPreferences.getString(Utils.BULL_OPT, "");
                                    seperatedBullOpt = BullOpt.split("_");
                                    shortMa = seperatedBullOpt[0];
                                    longMa = seperatedBullOpt[1];
                                    longerMa = seperatedBullOpt[2];
                                    tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                                }else{
                                    tv_moving_average_value.setText (" ");
                                }
                            }else {
                                // With all three present, the label shows the server's triple
                                // rather than shortMa, longMa and longerMa.
                                tv_moving_average_value.setText(" " + maShort + " / " + maLong + " / " + maLonger);
                            }
                            ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, date + " " + time + " " + est, Utils.NAVIGATION_ICON.MENU, false, false);

                            // Each non-empty entry is split on commas, and its first three fields
                            // build a row; an entry such as "A,1.5" has only two fields and is
                            // dropped.
                            if (stocksModel.darknetlist != null) {
                                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                                    if (!stocksModel.darknetlist.get(i).equals("")) {
                                        String[] data = stocksModel.darknetlist.get(i).split(",");
                                        if (data.length > 2) {
                                            TTDataModel model = new TTDataModel(data[0], data[1], data[2]);
                                            dataModels.add(model);
                                        }

                                    }
                                }
                                // The first load sorts by column 3 in the up direction, newest
                                // cross date first; later loads repeat the user's last sort. With
                                // a null darknetlist no sort runs, and the recycler keeps its
                                // previous adapter.
                                if (lastColumn == 0) {
                                    sortDataBy(3, up);
                                } else {
                                    sortDataBy(lastColumn, lastSort);
                                }

                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Stores the server's sets so the dialog, the tab listener and the fallback label can
            // read them offline.
            case "GET_SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(),"Alert",Utils.NETWORK_ERROR);

                    } else {
                        // retcode is a string in this model, unlike the int compared in
                        // TTStocksModel.
                        TTSettingModel settingModel = new Gson().fromJson(object.toString(), TTSettingModel.class);
                        if (settingModel.retcode.equalsIgnoreCase("0")) {

                            String general_settings = settingModel.gen_settings.get(0);

                            // For each list the last element wins, both in the field and in
                            // preferences, since every iteration writes the same key. The mashort,
                            // malong and maboundary lists fill the bullish custom keys; the lists
                            // ending in 2 fill the bearish ones.
                            if (settingModel.mashort != null) {
                                for (int i = 0; i < settingModel.mashort.size(); i++) {
                                    maShort = settingModel.mashort.get(i);
                                    Utils.storeString(Utils.CUSTOM_SHORT_MA, maShort);
                                }
                            }

                            if (settingModel.malong != null) {
                                for (int i = 0; i < settingModel.malong.size(); i++) {
                                    maLong = settingModel.malong.get(i);
                                    Utils.storeString(Utils.CUSTOM_LONG_MA, maLong);
                                }
                            }

                            if (settingModel.maboundary != null) {
                                for (int i = 0; i < settingModel.maboundary.size(); i++) {
                                    maLonger = settingModel.maboundary.get(i);
                                    Utils.storeString(Utils.CUSTOM_LONGER_MA, maLonger);
                                }
                            }
                            if (settingModel.mashort2 != null) {
                                for (int i = 0; i < settingModel.mashort2.size(); i++) {
                                    mashort2 = settingModel.mashort2.get(i);
                                    Utils.storeString(Utils.CUSTOM_SHORT_MA_, mashort2);
                                }
                            }

                            if (settingModel.malong2 != null) {
                                for (int i = 0; i < settingModel.malong2.size(); i++) {
                                    malong2 = settingModel.malong2.get(i);
                                    Utils.storeString(Utils.CUSTOM_LONG_MA_, malong2);
                                }
                            }

                            if (settingModel.maboundary2 != null) {
                                for (int i = 0; i < settingModel.maboundary2.size(); i++) {
                                    maboundary2 = settingModel.maboundary2.get(i);
                                    Utils.storeString(Utils.CUSTOM_LONGER_MA_, maboundary2);
                                }
                            }
                            // The four cached sets are "_"-joined triples, read back through
                            // splitMaSet or split("_") elsewhere in this class.
                            if (settingModel.bull_def!= null){
                                for (int i = 0; i < settingModel.bull_def.size(); i++) {
                                    String bullDef = settingModel.bull_def.get(i);
                                    Log.e("sep", bullDef);
                                    Utils.storeString(Utils.BULL_DEF, bullDef);
                                }
                            }

                            if (settingModel.bull_opt!= null){
                                for (int i = 0; i < settingModel.bull_opt.size(); i++) {
                                    String bullOpt = settingModel.bull_opt.get(i);
                                    Utils.storeString(Utils.BULL_OPT, bullOpt);
                                }
                            }

                            if (settingModel.bear_def!= null){
                                for (int i = 0; i < settingModel.bear_def.size(); i++) {
                                    String bearDef = settingModel.bear_def.get(i);
                                    Utils.storeString(Utils.BEAR_DEF, bearDef);
                                }
                            }

                            if (settingModel.bear_opt!= null){
                                for (int i = 0; i < settingModel.bear_opt.size(); i++) {
                                    String bearOpt = settingModel.bear_opt.get(i);
                                    Utils.storeString(Utils.BEAR_OPT, bearOpt);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Parses the error body with the same models used for success.
     */
    @Override
    public void onFailure(String callId, Object object) {

        switch (callId) {

            case "STOCK_LIST":

                try {

                    stocksModel = new Gson().fromJson(object.toString(), TTStocksModel.class);
                    // A retcode of -3 shows a non-cancelable dialog with the server status, whose
                    // OK button finishes the activity and opens LoginActivity. Other codes show
                    // the status in a plain alert.
                    if (stocksModel.retcode == -3) {
                        llParent.setVisibility(View.VISIBLE);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        LayoutInflater factory = LayoutInflater.from(getActivity());
                        alertView = factory.inflate(R.layout.alert_success, null);
                        dialog.setView(alertView);
                        dialog.setCancelable(false);
                        TextView btn_ok_dialog = alertView.findViewById(R.id.btn_ok_dialog);
                        TextView title = alertView.findViewById(R.id.result);
                        TextView message = alertView.findViewById(R.id.msg);
                        title.setText("Alert");
                        message.setText(stocksModel.status);
                        btn_ok_dialog.setOnClickListener(v -> {
                            // Clearing the static fields drops the references they hold to this
                            // dialog and its view.
                            myDialog.dismiss();
                            myDialog = null;
                            alertView = null;
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        });
                        myDialog = dialog.create();
                        // A transparent window lets the alert_success layout's own background
                        // show.
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myDialog.show();

                    }else{
                        llParent.setVisibility(View.VISIBLE);
                        Utils.showMessageOK(getActivity(),"Alert", stocksModel.status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "GET_SETTING":

                try {
                    TTSettingModel settingModel = new Gson().fromJson(object.toString(), TTSettingModel.class);

                    // Only codes other than "0" raise an alert; a "0" arriving here stays silent.
                    if (!settingModel.retcode.equalsIgnoreCase("0")){
                        Utils.showMessageOK(getActivity(),"Alert",settingModel.status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads each time the fragment becomes visible, including right after onCreateView.
        getSettingsTab();
    }


    /**
     * Hides the keyboard attached to the view's window; it does nothing if the input method
     * service is unavailable.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Splits a cached "_"-joined triple; a set not yet cached yields three empty values.
     */
    private static String[] splitMaSet(String set) {
        // Example: "10_30_200" gives {"10","30","200"}, while "" splits to one element and "4_5"
        // to two, and both are replaced by three empty strings. Parts beyond the third are kept.
        String[] parts = set.split("_");
        return parts.length > 2 ? parts : new String[]{"", "", ""};
    }


    public AlertDialog myChangeDialog;
    public EditText etShortMaDialog, etLongMaDialog, etLongerMaDialog;
    public RadioButton rb_standard, rb_optimized, rb_custom, rb_optimized_bearish;
    public String customShortMA = "", customLongMA = "", customLongerMA = "";

    Typeface typeface;

    /**
     * Builds the MA dialog for the current tab. It labels the standard and optimized options with
     * the cached sets, checks the option saved in selected or selection, and prefills the fields.
     * On submit it validates, then calls setValue.
     */
    private void openChangeDialog(Context context, int xPos, int yPos) {

        // Issued first; the sets read below are whatever is cached when this method runs.
        getSettings();

        selected = Utils.sharedPreferences.getString(Utils.SELECTED_SETTING, "");
        selection = Utils.sharedPreferences.getString(Utils.SELECTED_SETTING_, "");

        String bullDef = Utils.sharedPreferences.getString(Utils.BULL_DEF, "");
        seperatedBullDef = splitMaSet(bullDef);

        String bullOpt = Utils.sharedPreferences.getString(Utils.BULL_OPT, "");
        seperatedBullOpt = splitMaSet(bullOpt);

        String bearDef = Utils.sharedPreferences.getString(Utils.BEAR_DEF, "");
        seperatedBearDef = splitMaSet(bearDef);

        String bearOpt = Utils.sharedPreferences.getString(Utils.BEAR_OPT, "");
        seperatedBearOpt = splitMaSet(bearOpt);

        final Dialog dialog = new Dialog(context);
        LayoutInflater factory = LayoutInflater.from(getActivity());
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
        alertView = factory.inflate(R.layout.dialog_ma, null);
        dialog.setContentView(alertView);

        // Loaded from the app's assets and applied to all four radio buttons.
        typeface=Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");

        etShortMaDialog = alertView.findViewById(R.id.etShortMaDialog);
        etLongMaDialog = alertView.findViewById(R.id.etLongMaDialog);
        etLongerMaDialog = alertView.findViewById(R.id.etLongerMaDialog);
        TextView btnSubmit = alertView.findViewById(R.id.btnSubmit);
        TextView btnCancel = alertView.findViewById(R.id.btnCancel);
        rb_standard = alertView.findViewById(R.id.rb_standard);
        rb_standard.setTypeface(typeface);
        rb_optimized = alertView.findViewById(R.id.rb_optimized);
        rb_optimized.setTypeface(typeface);
        rb_optimized_bearish = alertView.findViewById(R.id.rb_optimized_bearish);
        rb_optimized_bearish.setTypeface(typeface);
        rb_custom = alertView.findViewById(R.id.rb_custom);
        rb_custom.setTypeface(typeface);

        if (stockList == Bullish) {

            Log.e("tg", (seperatedBullDef[0]));
            // The radio texts end in " Standard" or " Optimized"; setValue and the branches below
            // identify the checked option by comparing these texts, so a change to either side
            // breaks the match.
            rb_standard.setText(seperatedBullDef[0] + " / " + seperatedBullDef[1] + " / " + seperatedBullDef[2] + " Standard");
            rb_optimized.setText(seperatedBullOpt[0] + " / " + seperatedBullOpt[1] + " / " + seperatedBullOpt[2] + " Optimized");

        } else {

            rb_standard.setText(seperatedBearDef[0] + " / " + seperatedBearDef[1] + " / " + seperatedBearDef[2] + " Standard");
            rb_optimized_bearish.setText(seperatedBearOpt[0] + " / " + seperatedBearOpt[1] + " / " + seperatedBearOpt[2] + " Optimized");

        }

        // listener3 and onRadioClickListener are attached fresh to each new dialog's views.
        rb_group = alertView.findViewById(R.id.rb_group);

        rb_group.setOnCheckedChangeListener(listener3);

        rb_standard.setOnClickListener(onRadioClickListener);
        rb_optimized.setOnClickListener(onRadioClickListener);
        rb_optimized_bearish.setOnClickListener(onRadioClickListener);
        rb_custom.setOnClickListener(onRadioClickListener);

        if (stockList == Bullish) {

            rb_optimized_bearish.setVisibility(View.GONE);

            // A selected of "0" leaves the layout's initial check in place and prefills from the
            // default set only if the checked button's text matches rb_standard.
            if (selected.equals("0")) {

                // The checked button is found by id, then by its index among rb_group's children,
                // and is read back as text.
                if (rb_group.getCheckedRadioButtonId() != -1) {
                    int id = rb_group.getCheckedRadioButtonId();
                    if (id != -1) {
                        View radioButton = rb_group.findViewById(id);
                        int radioId = rb_group.indexOfChild(radioButton);
                        RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                        String selection = (String) btn.getText();

                        Log.e("TEXT", selection);

                        if (selection.equals((rb_standard.getText().toString()))) {
                            etShortMaDialog.setText(seperatedBullDef[0]);
                            etLongMaDialog.setText(seperatedBullDef[1]);
                            etLongerMaDialog.setText(seperatedBullDef[2]);

                        }
                    }
                }
            } else if (selected.equals("1")) {

                // Checks optimized explicitly, then prefills from the optimized bull set.
                rb_standard.setChecked(false);
                rb_optimized.setChecked(true);

                if (rb_group.getCheckedRadioButtonId() != -1) {
                    int id = rb_group.getCheckedRadioButtonId();
                    if (id != -1) {
                        View radioButton = rb_group.findViewById(id);
                        int radioId = rb_group.indexOfChild(radioButton);
                        RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                        String selection = (String) btn.getText();

                        Log.e("TEXT", selection);

                        if (selection.equals((rb_optimized.getText().toString()))) {
                            etShortMaDialog.setText(seperatedBullOpt[0]);
                            etLongMaDialog.setText(seperatedBullOpt[1]);
                            etLongerMaDialog.setText(seperatedBullOpt[2]);

                        }
                    }
                }
            } else if (selected.equals("2")) {

                rb_standard.setChecked(false);
                rb_custom.setChecked(true);

                if (rb_group.getCheckedRadioButtonId() != -1) {
                    int id = rb_group.getCheckedRadioButtonId();
                    if (id != -1) {
                        View radioButton = rb_group.findViewById(id);
                        int radioId = rb_group.indexOfChild(radioButton);
                        RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                        String selection = (String) btn.getText();

                        Log.e("TEXT", selection);

                        // The custom branch matches only when the checked button's text equals the
                        // literal "Custom Settings"; rb_custom's text comes from the layout. It
                        // then enables the fields, which the fixed options disable.
                        if (selection.equals("Custom Settings")) {
                            customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA, "");
                            customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA, "");
                            customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA, "");

                            shortMa = customShortMA;
                            longMa = customLongMA;
                            longerMa = customLongerMA;

                            etShortMaDialog.setEnabled(true);
                            etLongMaDialog.setEnabled(true);
                            etLongerMaDialog.setEnabled(true);

                            etShortMaDialog.setText(shortMa);
                            etLongMaDialog.setText(longMa);
                            etLongerMaDialog.setText(longerMa);

                        }
                    }
                }
            } else {
                // No saved choice (an empty or unknown code) behaves like "0".
                int defaultSettingId = rb_group.getCheckedRadioButtonId();
                if (rb_group.getCheckedRadioButtonId() != -1) {
                    int id = rb_group.getCheckedRadioButtonId();
                    if (id != -1) {
                        View radioButton = rb_group.findViewById(id);
                        int radioId = rb_group.indexOfChild(radioButton);
                        RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                        String selection = (String) btn.getText();

                        Log.e("TEXT", selection);

                        if (selection.equals((rb_standard.getText().toString()))) {
                            etShortMaDialog.setText(seperatedBullDef[0]);
                            etLongMaDialog.setText(seperatedBullDef[1]);
                            etLongerMaDialog.setText(seperatedBullDef[2]);
                        }
                    }
                }
            }
        } else if (stockList == Bullish + 1) {

            // The bearish dialog swaps rb_optimized for rb_optimized_bearish; the branches mirror
            // the bullish ones using selection and the bear sets.
            rb_optimized.setVisibility(View.GONE);
            rb_optimized_bearish.setVisibility(View.VISIBLE);

            if (selection.equals("0")) {

                if (rb_group.getCheckedRadioButtonId() != -1) {
                    int id = rb_group.getCheckedRadioButtonId();
                    if (id != -1) {
                        View radioButton = rb_group.findViewById(id);
                        int radioId = rb_group.indexOfChild(radioButton);
                        RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                        String selection = (String) btn.getText();

                        Log.e("TEXT", selection);

                        if (selection.equals((rb_standard.getText().toString()))) {
                            etShortMaDialog.setText(seperatedBearDef[0]);
                            etLongMaDialog.setText(seperatedBearDef[1]);
                            etLongerMaDialog.setText(seperatedBearDef[2]);

                        }
                    }
                }
            } else if (selection.equals("1")) {

                rb_standard.setChecked(false);
                rb_optimized_bearish.setChecked(true);

                if (rb_group.getCheckedRadioButtonId() != -1) {
                    int id = rb_group.getCheckedRadioButtonId();
                    if (id != -1) {
                        View radioButton = rb_group.findViewById(id);
                        int radioId = rb_group.indexOfChild(radioButton);
                        RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                        String selection = (String) btn.getText();

                        Log.e("TEXT", selection);

                        if (selection.equals((rb_optimized_bearish.getText().toString()))) {
                            etShortMaDialog.setText(seperatedBearOpt[0]);
                            etLongMaDialog.setText(seperatedBearOpt[1]);
                            etLongerMaDialog.setText(seperatedBearOpt[2]);

                        }
                    }
                }
            } else if (selection.equals("2")) {

                rb_standard.setChecked(false);
                rb_custom.setChecked(true);

                if (rb_group.getCheckedRadioButtonId() != -1) {
                    int id = rb_group.getCheckedRadioButtonId();
                    if (id != -1) {
                        View radioButton = rb_group.findViewById(id);
                        int radioId = rb_group.indexOfChild(radioButton);
                        RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                        String selection = (String) btn.getText();

                        Log.e("TEXT", selection);

                        if (selection.equals("Custom Settings")) {
                            customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA_, "");
                            customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA_, "");
                            customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA_, "");

                            shortMa = customShortMA;
                            longMa = customLongMA;
                            longerMa = customLongerMA;

                            etShortMaDialog.setEnabled(true);
                            etLongMaDialog.setEnabled(true);
                            etLongerMaDialog.setEnabled(true);

                            etShortMaDialog.setText(shortMa);
                            etLongMaDialog.setText(longMa);
                            etLongerMaDialog.setText(longerMa);

                        }
                    }
                }
            } else {
                int defaultSettingId = rb_group.getCheckedRadioButtonId();
                if (rb_group.getCheckedRadioButtonId() != -1) {
                    int id = rb_group.getCheckedRadioButtonId();
                    if (id != -1) {
                        View radioButton = rb_group.findViewById(id);
                        int radioId = rb_group.indexOfChild(radioButton);
                        RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                        String selection = (String) btn.getText();

                        Log.e("TEXT", selection);

                        if (selection.equals((rb_standard.getText().toString()))) {
                            etShortMaDialog.setText(seperatedBearDef[0]);
                            etLongMaDialog.setText(seperatedBearDef[1]);
                            etLongerMaDialog.setText(seperatedBearDef[2]);
                        }
                    }
                }
            }
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Invalid input keeps the dialog open behind an alert; valid input closes it and
                // applies the checked option.
                if (checkValidation()) {
                    dialog.dismiss();
                    setValue();
                }
            }
        });

        // Cancel closes the dialog without storing anything or requesting a new list.
        btnCancel.setOnClickListener((view1) -> dialog.dismiss());

        dialog.setCanceledOnTouchOutside(true);
        // Replaces the background set when the dialog was built.
        dialog.getWindow().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tt3_dialog));
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // With TOP gravity, y is measured down from the top of the window area.
        wmlp.gravity = Gravity.TOP;
        wmlp.x = (xPos);
        wmlp.y = (yPos);
        // 80% of the screen width, so 864 px on a display 1080 px wide; the height follows the
        // content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Checks emptiness first, then each range, then strict ordering, and shows only the first
     * failure. The ranges are short 2–30, long 10–75 and longer 50–255. Example: 3/34/233 passes
     * every check; 20/20/100 passes the ranges but fails short < long; an empty short field shows
     * the short-range message.
     */
    private boolean checkValidation() {

        if (etShortMaDialog.getText().toString().isEmpty()) {
            Utils.showMessageOK(mContext, "Alert", "SHORT MA must be between 2 and 30.");
            return false;
        } else if (etLongMaDialog.getText().toString().isEmpty()) {
            Utils.showMessageOK(mContext, "Alert", "LONG MA must be between 10 and 75.");
            return false;
        } else if (etLongerMaDialog.getText().toString().isEmpty()) {
            Utils.showMessageOK(mContext, "Alert", "LONGER MA must be between 50 and 255.");
            return false;
        } else if ((Integer.parseInt(etShortMaDialog.getText().toString()) < 2) || (Integer.parseInt(etShortMaDialog.getText().toString()) > 30)) {
            Utils.showMessageOK(mContext, "Alert", "SHORT MA must be between 2 and 30.");
            return false;
        } else if ((Integer.parseInt(etLongMaDialog.getText().toString()) < 10) || (Integer.parseInt(etLongMaDialog.getText().toString()) > 75)) {
            Utils.showMessageOK(mContext, "Alert", "LONG MA must be between 10 and 75.");
            return false;
        } else if ((Integer.parseInt(etLongerMaDialog.getText().toString()) < 50) || (Integer.parseInt(etLongerMaDialog.getText().toString()) > 255)) {
            Utils.showMessageOK(mContext, "Alert", "LONGER MA must be between 50 and 255.");
            return false;
        } else if (Integer.parseInt(etShortMaDialog.getText().toString()) >= Integer.parseInt(etLongMaDialog.getText().toString())) {
            Utils.showMessageOK(mContext, "Alert", "LONG MA must be greater than SHORT MA.");
            return false;
        } else if (Integer.parseInt(etLongMaDialog.getText().toString()) >= Integer.parseInt(etLongerMaDialog.getText().toString())) {
            Utils.showMessageOK(mContext, "Alert", "LONGER MA must be greater than LONG MA.");
            return false;
        } else
            return true;
    }

    /**
     * The fixed options load literal values into disabled fields. For the standard and optimized
     * choices these fields only display values, since setValue stores the cached sets rather than
     * this text.
     */
    View.OnClickListener onRadioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.rb_standard:

                    etShortMaDialog.setEnabled(false);
                    etLongMaDialog.setEnabled(false);
                    etLongerMaDialog.setEnabled(false);
                    etShortMaDialog.setText("10");
                    etLongMaDialog.setText("30");
                    etLongerMaDialog.setText("200");

                    break;

                case R.id.rb_optimized:

                    etShortMaDialog.setEnabled(false);
                    etLongMaDialog.setEnabled(false);
                    etLongerMaDialog.setEnabled(false);
                    etShortMaDialog.setText("8");
                    etLongMaDialog.setText("55");
                    etLongerMaDialog.setText("144");

                    break;

                case R.id.rb_optimized_bearish:

                    etShortMaDialog.setEnabled(false);
                    etLongMaDialog.setEnabled(false);
                    etLongerMaDialog.setEnabled(false);
                    etShortMaDialog.setText("3");
                    etLongMaDialog.setText("34");
                    etLongerMaDialog.setText("233");

                    break;

                // Custom enables editing and prefills the tab's stored custom triple, or clears
                // the fields if none of the three is stored.
                case R.id.rb_custom:

                    etShortMaDialog.setEnabled(true);
                    etLongMaDialog.setEnabled(true);
                    etLongerMaDialog.setEnabled(true);


                    if (stockList == Bullish) {

                        customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA, "");
                        customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA, "");
                        customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA, "");

                        if (customShortMA.isEmpty() && customLongMA.isEmpty() && customLongerMA.isEmpty()) {
                            etShortMaDialog.setText("");
                            etLongMaDialog.setText("");
                            etLongerMaDialog.setText("");
                        } else {

                            // The field text is copied into shortMa, longMa and longerMa before
                            // the stored custom values replace it.
                            shortMa = etShortMaDialog.getText().toString();
                            longMa = etLongMaDialog.getText().toString();
                            longerMa = etLongerMaDialog.getText().toString();

                            etShortMaDialog.setText(customShortMA);
                            etLongMaDialog.setText(customLongMA);
                            etLongerMaDialog.setText(customLongerMA);
                        }
                    } else if (stockList == Bullish + 1) {

                        customShortMA = Utils.sharedPreferences.getString(Utils.CUSTOM_SHORT_MA_, "");
                        customLongMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONG_MA_, "");
                        customLongerMA = Utils.sharedPreferences.getString(Utils.CUSTOM_LONGER_MA_, "");

                        if (customShortMA.isEmpty() && customLongMA.isEmpty() && customLongerMA.isEmpty()) {
                            etShortMaDialog.setText("");
                            etLongMaDialog.setText("");
                            etLongerMaDialog.setText("");
                        } else {

                            shortMa = etShortMaDialog.getText().toString();
                            longMa = etLongMaDialog.getText().toString();
                            longerMa = etLongerMaDialog.getText().toString();

                            etShortMaDialog.setText(customShortMA);
                            etLongMaDialog.setText(customLongMA);
                            etLongerMaDialog.setText(customLongerMA);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sorts dataModels by column 1 (symbol), 2 (close) or 3 (cross date), and records the column
     * and direction in lastColumn, lastSort and that column's field. It then sets a new adapter
     * and layout manager, or shows the no-data text for an empty list.
     */
    private void sortDataBy(int column, int sort) {

        lastColumn = column;
        lastSort = sort;

        switch (column) {

            case 1:
                if (sort == up) {
                    Collections.sort(dataModels, new Comparator<TTDataModel>() {
                        @Override
                        public int compare(TTDataModel o1, TTDataModel o2) {
                            // String compareTo is lexicographic and case-sensitive.
                            return o1.getSymbol().compareTo(o2.getSymbol());
                        }
                    });
                } else {
                    Collections.sort(dataModels, new Comparator<TTDataModel>() {
                        @Override
                        public int compare(TTDataModel object1, TTDataModel object2) {
                            return object2.getSymbol().compareTo(object1.getSymbol());
                        }
                    });

                }
                column1 = sort;
                break;

            case 2:
                if (sort == up) {
                    Collections.sort(dataModels, new Comparator<TTDataModel>() {
                        @Override
                        public int compare(TTDataModel o1, TTDataModel o2) {
                            // Close is parsed as a float, so "9.8" sorts before "12.5", unlike a
                            // text comparison; a non-numeric close throws NumberFormatException
                            // from the sort.
                            return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                        }
                    });
                } else {
                    Collections.sort(dataModels, new Comparator<TTDataModel>() {
                        @Override
                        public int compare(TTDataModel object1, TTDataModel object2) {
                            return Float.compare(Float.parseFloat(object2.getClose()), Float.parseFloat(object1.getClose()));
                        }
                    });

                }
                column2 = sort;
                break;

            case 3:
                if (sort == up) {
                    Collections.sort(dataModels, new Comparator<TTDataModel>() {
                        @Override
                        public int compare(TTDataModel o1, TTDataModel o2) {
                            Date d1 = stringToDate(o1.getCross());
                            Date d2 = stringToDate(o2.getCross());

                            // Here up means newest cross date first, the reverse of the ascending
                            // order up gives columns 1 and 2.
                            return d2.compareTo(d1);
                        }
                    });
                } else {
                    Collections.sort(dataModels, new Comparator<TTDataModel>() {
                        @Override
                        public int compare(TTDataModel o1, TTDataModel o2) {
                            Date d1 = stringToDate(o1.getCross());
                            Date d2 = stringToDate(o2.getCross());

                            return d1.compareTo(d2);
                        }
                    });

                }
                column3 = sort;
                break;
        }

        // An empty list, for example when every darknetlist entry was dropped, shows the no-data
        // text instead of the recycler.
        if (dataModels.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            TTDataAdapter adapter = new TTDataAdapter(mContext, dataModels, onClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Parses yyyy-MM-dd. "0000-00-00" and unparsable input both give the current time, so under
     * column 3 up they sort among the newest.
     */
    public Date stringToDate(String stringDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        if (stringDate.equals("0000-00-00")) {
            return date;
        }
        try {
            date = sdf.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private RadioGroup.OnCheckedChangeListener listener3 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any real check (a checkedId other than -1) detaches and reattaches this listener and
            // logs; no selection state changes here.
            if (checkedId != -1) {
                rb_group.setOnCheckedChangeListener(null);
                rb_group.setOnCheckedChangeListener(listener3);
                Log.e("YYY", "do the work");
            }
        }
    };

    /**
     * Applies the checked dialog option for the current tab. It stores the triple, maused and the
     * selected code under that tab's keys, updates the label when offline, and requests the stock
     * list. Standard and optimized store the cached set under SHORT_MA and its siblings; custom
     * stores the field text under the CUSTOM keys instead.
     */
    public void setValue() {

        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (stockList==Bullish){

            if (rb_group.getCheckedRadioButtonId() != -1) {
                // This local shadows the selected field, which is not updated here.
                int selected = rb_group.getCheckedRadioButtonId();
                if (selected != -1) {
                    View radioButton = rb_group.findViewById(selected);
                    int radioId = rb_group.indexOfChild(radioButton);
                    RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                    String selection = (String) btn.getText();

                    Log.e("TEXT", selection);

                    // The three checks are separate ifs matched by button text; only one matches
                    // as long as the option texts differ.
                    if (selection.equals((rb_standard.getText().toString()))) {

                        maused = "0";
                        shortMa = seperatedBullDef[0];
                        longMa = seperatedBullDef[1];
                        longerMa = seperatedBullDef[2];


                        Utils.storeString(Utils.SHORT_MA, shortMa);
                        Utils.storeString(Utils.LONG_MA, longMa);
                        Utils.storeString(Utils.LONGER_MA, longerMa);
                        Utils.storeString(Utils.MUSED, maused);
                        Utils.storeString(Utils.SELECTED_SETTING, "0");

                        if (!isNetAvailable) {
                            tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                        }
                        // Sends the new triple right away; each matching branch makes its own
                        // request.
                        userSettingStockList();
                    }
                    if (selection.equals((rb_optimized.getText().toString()))) {

                        maused = "1";
                        shortMa = seperatedBullOpt[0];
                        longMa = seperatedBullOpt[1];
                        longerMa = seperatedBullOpt[2];
                        Utils.storeString(Utils.SHORT_MA, shortMa);
                        Utils.storeString(Utils.LONG_MA, longMa);
                        Utils.storeString(Utils.LONGER_MA, longerMa);
                        Utils.storeString(Utils.MUSED, maused);
                        Utils.storeString(Utils.SELECTED_SETTING, "1");
                        if (!isNetAvailable) {
                            tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                        }
                        userSettingStockList();
                    }
                    // Custom values come from the validated fields; MUSED "2" later makes initView
                    // and the tab listener load them from the CUSTOM keys.
                    if (selection.equals("Custom Settings")) {
                        shortMa = etShortMaDialog.getText().toString();
                        longMa = etLongMaDialog.getText().toString();
                        longerMa = etLongerMaDialog.getText().toString();
                        maused = "2";

                        Utils.storeString(Utils.CUSTOM_SHORT_MA, shortMa);
                        Utils.storeString(Utils.CUSTOM_LONG_MA, longMa);
                        Utils.storeString(Utils.CUSTOM_LONGER_MA, longerMa);
                        Utils.storeString(Utils.MUSED, maused);
                        Utils.storeString(Utils.SELECTED_SETTING, "2");
                        if (!isNetAvailable) {
                            tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                        }
                        userSettingStockList();
                    }
                }
            }

        } else if (stockList==Bullish+1){

            // Bearish mirror, using the underscore keys and rb_optimized_bearish.
            if (rb_group.getCheckedRadioButtonId() != -1) {
                int selected = rb_group.getCheckedRadioButtonId();
                if (selected != -1) {
                    View radioButton = rb_group.findViewById(selected);
                    int radioId = rb_group.indexOfChild(radioButton);
                    RadioButton btn = (RadioButton) rb_group.getChildAt(radioId);
                    String selection = (String) btn.getText();

                    Log.e("TEXT", selection);

                    if (selection.equals((rb_standard.getText().toString()))) {

                        maused = "0";
                        shortMa = seperatedBearDef[0];
                        longMa = seperatedBearDef[1];
                        longerMa = seperatedBearDef[2];

                        Utils.storeString(Utils.SHORT_MA_, shortMa);
                        Utils.storeString(Utils.LONG_MA_, longMa);
                        Utils.storeString(Utils.LONGER_MA_, longerMa);
                        Utils.storeString(Utils.MUSED_, maused);
                        Utils.storeString(Utils.SELECTED_SETTING_,"0");
                        if (!isNetAvailable) {
                            tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                        }
                        userSettingStockList();
                    }
                    if (selection.equals((rb_optimized_bearish.getText().toString()))) {

                        maused = "1";
                        shortMa = seperatedBearOpt[0];
                        longMa = seperatedBearOpt[1];
                        longerMa = seperatedBearOpt[2];
                        Utils.storeString(Utils.SHORT_MA_, shortMa);
                        Utils.storeString(Utils.LONG_MA_, longMa);
                        Utils.storeString(Utils.LONGER_MA_, longerMa);
                        Utils.storeString(Utils.MUSED_, maused);
                        Utils.storeString(Utils.SELECTED_SETTING_,"1");
                        if (!isNetAvailable) {
                            tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                        }
                        userSettingStockList();
                    }
                    if (selection.equals("Custom Settings")) {
                        shortMa = etShortMaDialog.getText().toString();
                        longMa = etLongMaDialog.getText().toString();
                        longerMa = etLongerMaDialog.getText().toString();
                        maused = "2";

                        Utils.storeString(Utils.CUSTOM_SHORT_MA_, shortMa);
                        Utils.storeString(Utils.CUSTOM_LONG_MA_, longMa);
                        Utils.storeString(Utils.CUSTOM_LONGER_MA_, longerMa);
                        Utils.storeString(Utils.MUSED_, maused);
                        Utils.storeString(Utils.SELECTED_SETTING_,"2");
                        if (!isNetAvailable) {
                            tv_moving_average_value.setText(" " + shortMa + " / " + longMa + " / " + longerMa);
                        }
                        userSettingStockList();
                    }
                }
            }

        }




    }

    /**
     * Tapping the active column flips its direction; tapping another column reuses that column's
     * remembered direction. Example: after the first load (column 3, up), tapping column 3 sorts
     * down, oldest first. Tapping column 2 then uses column2, initially down, so the highest close
     * comes first.
     */
    View.OnClickListener onStockListRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.tvColumn1:

                    sortDataBy(1, (lastColumn == 1) ? (lastSort == up) ? down : up : column1);

                    break;

                case R.id.tvColumn2:

                    sortDataBy(2, (lastColumn == 2) ? (lastSort == up) ? down : up : column2);

                    break;

                case R.id.tvColumn3:

                    sortDataBy(3, (lastColumn == 3) ? (lastSort == up) ? down : up : column3);

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Fragment-level listener, registered here only on the refresh icon.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_refresh:

                getSettingsTab();

                break;
            default:
                break;
        }
    }

    /**
     * Fetches messages and toggles the navigation menu by whether any of today's messages carry
     * the aPPInitial tag: group8 shows when one does, group2 otherwise. Runs only when
     * isNetAvailable is already true and does not check again.
     */
    public void messagesAll(){
        if (isNetAvailable) {

            MessageRequestNoProgress messageTom = new MessageRequestNoProgress(getActivity());
            messageTom.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {

                    MessagesModel messageModel = (MessagesModel) result;

                    try {
                        if (messageModel.retcode.equalsIgnoreCase("0")) {

                            modelList = new ArrayList<>();

                            // Only the last tools entry survives the loop, so its comma-separated
                            // parts become the tag strings, indexed by message position. Example:
                            // a last tools entry of "x_y,z" tags message 0 with x and y and
                            // message 1 with z.
                            String[] separatedT = new String[100];

                            for (int j = 0; j < messageModel.tools.size(); j++) {

                                String T = messageModel.tools.get(j);
                                separatedT = T.split(",");


                            }

                            for (int i = 0; i < messageModel.tom_message.size(); i++) {


                                // A missing tag string for a message throws; the catch below then
                                // ends the loop and keeps the messages added so far.
                                String[] separated = separatedT[i].split("_");
                                for (String sep : separated) {
                                    if (sep.equals(MainActivity.aPPInitial)) {

                                        // Message format is dateTime~poster~text; each literal
                                        // backslash-n sequence in the text becomes <br>.
                                        String[] separated2 = messageModel.tom_message.get(i).split("~");
                                        String dateTime = separated2[0];
                                        String msgPoster = separated2[1];

                                        String msg = separated2[2].replace("\\n", "<br>");

                                        // Only the year and the day of year are compared, in the
                                        // default time zone, so the time of day is ignored.
                                        Date cDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);

                                        Calendar savedCal = Calendar.getInstance();
                                        savedCal.setTime(cDate);
                                        Calendar currantCal = Calendar.getInstance();


                                        // keep only messages dated today
                                        if (savedCal.get(Calendar.YEAR) == currantCal.get(Calendar.YEAR) && savedCal.get(Calendar.DAY_OF_YEAR) == currantCal.get(Calendar.DAY_OF_YEAR)) {

                                            modelList.add(new MessageDataModel(dateTime, msgPoster, msg));
                                        }

                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // modelList is rebuilt only for retcode "0"; otherwise the list from the
                    // previous call decides the menu groups.
                    if (modelList == null || modelList.isEmpty()) {
                        System.out.println("The ArrayList is empty");
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, false);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, true);

                    } else {
                        System.out.println("The ArrayList is not empty");
                        Log.e("hg", "*****");
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, true);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, false);
                    }
                }

                @Override
                public void onErrorReceived(String errorMsg) {

                }
            });
            // Sent with USER_NAME, whereas the settings request uses the USER_ID token.
            messageTom.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME,""));


        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves savedState set, so the next onCreateView on this instance sees the view as
        // rebuilt.
        savedState = saveState();
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        // The same fixed bundle every time; onCreateView only checks whether one is present.
        state.putCharSequence("key5", "tt3");
        return state;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending state if the view is gone, otherwise a fresh one; both hold the same
        // entry under "key5", which onCreateView reads back.
        Bundle state = savedState != null ? savedState : saveState();
        outState.putBundle("key5", state);
    }
}
