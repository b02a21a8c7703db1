/*
 * Shows a table of trade rows that are loaded through a chain of requests. A login call checks the
 * stored credentials, a tab-list request follows, and then a stock request runs for the selected
 * tab; its rows are sorted and handed to MCKAdapter. The login reply also starts the
 * notification-setting fetch, and each tab reply starts the message fetch that switches navigation
 * menu groups. The static id field carries the chosen tab's gid into every stock request, while
 * lastColumn, lastSort and column1 to column4 hold the sort state that survives reloads. Refresh,
 * resume and tab taps each enter this chain at a different step, and a missing network stops any
 * step with an alert.
 */
package com.belrofen.tgsuite.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Adapter.MCKAdapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.FlashGetTab;
import com.belrofen.tgsuite.Model.GetYearlyTradeModel;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.RowItem;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.LoginRequestNoProgress;
import com.belrofen.tgsuite.WebService.MessageRequestNoProgress;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own ServiceCallBack, so every APICalls request made here reports back to onSuccess
 * or onFailure, told apart by the tag string passed with the request.
 */
public class MCKFragment extends Fragment implements ServiceCallBack, View.OnClickListener {

    TextView tvAppName, tvNoData;
    LinearLayout llParent;
    ImageView ivRefresh;
    LinearLayout llTabTopStocks;
    TextView tvTabTopStocks;
    LinearLayout llTabTopETFS;
    TextView tvTabTopETFS;
    LinearLayout llBackground;
    LinearLayout llStockListRow;
    TextView tvColumn1;
    TextView tvColumn2;
    TextView tvColumn3;
    TextView tvColumn4;
    RecyclerView recyclerView;
    /**
     * Static, so the selected tab gid outlives this instance and is shared by all MCKFragment
     * instances. It starts at "1", the value a stock request sends before any tab reply arrives,
     * as onResume does on first display.
     */
    public static String id = "1", direction = "";
    SettingModel settingModel;
    List<FlashGetTab> listFlashTab;
    private String phone_id = "", device_id = "";
    /**
     * Sort order codes stored in lastSort and column1 to column4; the comparators in sortDataBy
     * decide what each code means for each column.
     */
    private static final int up = 0, down = 1;
    /**
     * lastColumn 0 means no sort has been applied yet. Each columnN remembers the order last used
     * for column N, so a header tap on another column can restore it. The defaults (column1 up,
     * the rest down) are the same values resetSortingBy restores.
     */
    private int lastColumn = 0, lastSort = 0, column1 = up, column2 = down, column3 = down, column4 = down;
    /**
     * Holds the bundle from saveState between onDestroyView and the next onCreateView or
     * onSaveInstanceState, which lets a reused instance detect that its view was built before.
     */
    private Bundle savedState = null;
    /**
     * Static handles to the dialog built in showAlert; its OK button clears both after dismissing.
     */
    public static View alertView;
    public static AlertDialog myDialog;
    ArrayList<MessageDataModel> modelList;
    /**
     * Message and code split on "|" from the most recent non-empty reterror in a login reply.
     */
    String reterror = "", code = "";
    ArrayList<RowItem> rowItems;
    ArrayList<String> reterrorArray;
    /**
     * Stays null until the first STOCK reply is parsed; sortDataBy reorders this list in place,
     * and the adapter is built on it.
     */
    ArrayList<GetYearlyTradeModel> getYearlyTradeModels = null;
    boolean isNetAvailable;

    public MCKFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mck, container, false);
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, "", Utils.NAVIGATION_ICON.MENU, false, false);
        // Fills the static Utils field that getMCkSetting, messagesAll and getAutoLogin read
        // later, so it must be set before initView starts the login chain.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        phone_id = Utils.getDeviceID(getActivity());
        // Push token sent with the login request as the device id.
        device_id = FirebaseInstanceId.getInstance().getToken();

        // An instance-level savedState left by onDestroyView takes priority over the system
        // bundle, so a fragment coming back from the back stack and one restored by the system
        // both reach the check below.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("key6");
        }
        if (savedState != null) {
            // A rebuilt view marks the app initial as "mck", the tool tag that messagesAll matches
            // messages against.
            MainActivity.aPPInitial = "mck";
        }
        // Cleared so the marker is used once per view creation.
        savedState = null;
        initView(view);
        return view;
    }

    /**
     * Binds views and click handlers, then either shows the no-data state or starts the chain with
     * getAutoLogin("0").
     */
    public void initView(View view) {
        tvAppName = view.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);

        llParent = view.findViewById(R.id.llParent);
        ivRefresh = view.findViewById(R.id.img_refresh);
        ivRefresh.setOnClickListener(this);
        llTabTopStocks = view.findViewById(R.id.llTabTopStocks);
        llTabTopStocks.setOnClickListener(onTabClickListener);
        tvTabTopStocks = view.findViewById(R.id.tvTabTopStocks);
        llTabTopETFS = view.findViewById(R.id.llTabTopETFS);
        llTabTopETFS.setOnClickListener(onTabClickListener);
        tvTabTopETFS = view.findViewById(R.id.tvTabTopETFS);

        llBackground = view.findViewById(R.id.llBackground);
        llStockListRow = view.findViewById(R.id.llStockListRow);
        tvColumn1 = view.findViewById(R.id.tvColumn1);
        tvColumn1.setOnClickListener(onStockListRowClickListener);
        tvColumn2 = view.findViewById(R.id.tvColumn2);
        tvColumn2.setOnClickListener(onStockListRowClickListener);
        tvColumn3 = view.findViewById(R.id.tvColumn3);
        tvColumn3.setOnClickListener(onStockListRowClickListener);
        tvColumn4 = view.findViewById(R.id.tvColumn4);
        tvColumn4.setOnClickListener(onStockListRowClickListener);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoData = view.findViewById(R.id.tvNoData);

        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            getAutoLogin("0");
        }
    }

    /**
     * Asks for the tab list with no parameters; the reply arrives in onSuccess under "GET_TAB".
     */
    public void getMCKTab() {
        HashMap<String, String> hashMap = new HashMap<>();
        new APICalls().getMCKClient((AppCompatActivity) getActivity(), this, hashMap, "GET_TAB", true, true);
    }

    /**
     * Requests rows for the current static id, sent as "gid"; the reply arrives under "STOCK".
     */
    public void getMCKStock() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("gid", id);
        new APICalls().getMCKStock((AppCompatActivity) getActivity(), this, hashMap, "STOCK", true, true);
    }

    /**
     * Fetches settings for this phone, sending the stored USER_ID as phtok; the reply, tagged
     * "DARKNET_SETTING", updates the notify flag. When offline it returns without an alert.
     */
    public void getMCkSetting() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (isNetAvailable) {
            HashMap<String, String> queryParms = new HashMap<>();
            queryParms.put("phid", phone_id);
            queryParms.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            new APICalls().getSettingApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, queryParms, "DARKNET_SETTING", true, false);
        }
    }

    /**
     * Tab switch handler. It does nothing until a tab reply has filled at least two tabs, because
     * both indexes 0 and 1 are read. The tapped tab turns black with white text and the other
     * turns white with grey text.
     */
    View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listFlashTab == null || listFlashTab.size() < 2) return;
            llTabTopStocks.setBackgroundColor(v.getId() == R.id.llTabTopStocks ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
            llTabTopETFS.setBackgroundColor(v.getId() == R.id.llTabTopETFS ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
            tvTabTopStocks.setTextColor(v.getId() == R.id.llTabTopStocks ? getResources().getColor(R.color.white) : getResources().getColor(R.color.grey));
            tvTabTopETFS.setTextColor(v.getId() == R.id.llTabTopETFS ? getResources().getColor(R.color.white) : getResources().getColor(R.color.grey));
            // The ETF tab takes the second tab's gid and the other tab takes the first; the stock
            // request below then sends it.
            id = v.getId() == R.id.llTabTopETFS ? listFlashTab.get(1).getId() : listFlashTab.get(0).getId();
            // Keeps the current column's order and returns the others to their defaults before the
            // new rows arrive and are sorted by lastColumn and lastSort.
            resetSortingBy(lastColumn);
            isNetAvailable = Utils.checkInternetConnection(getActivity());
            if (!isNetAvailable) {
                Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            } else {
                getMCKStock();
            }
        }
    };

    /**
     * Returns every column except lastCol to its default order (column1 up, the rest down). With
     * lastCol 0 all four reset; with lastCol 3, column3 keeps its last order.
     */
    private void resetSortingBy(int lastCol) {
        if (lastCol != 1) {
            column1 = up;
        }
        if (lastCol != 2) {
            column2 = down;
        }
        if (lastCol != 3) {
            column3 = down;
        }
        if (lastCol != 4) {
            column4 = down;
        }
    }

    /**
     * Refetches rows for the current tab on every resume, including the first one right after
     * onCreateView, so a stock request with id "1" can run alongside the login chain that initView
     * started.
     */
    @Override
    public void onResume() {
        super.onResume();
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            getMCKStock();
        }
    }

    /**
     * Header tap handler. Tapping the column that is already sorted flips lastSort; tapping
     * another column reuses that column's remembered order. Example: with lastColumn 2 and
     * lastSort down, tapping tvColumn2 sorts up; tapping tvColumn3 next uses column3, which is
     * down by default.
     */
    View.OnClickListener onStockListRowClickListener = view -> {
        switch (view.getId()) {
            case R.id.tvColumn1:
                int order = lastColumn == 1 ? lastSort == up ? down : up : column1;
                sortDataBy(1, order);
                break;
            case R.id.tvColumn2:
                int order2 = lastColumn == 2 ? lastSort == up ? down : up : column2;
                sortDataBy(2, order2);
                break;
            case R.id.tvColumn3:
                int order3 = lastColumn == 3 ? lastSort == up ? down : up : column3;
                sortDataBy(3, order3);
                break;
            case R.id.tvColumn4:
                int order4 = lastColumn == 4 ? lastSort == up ? down : up : column4;
                sortDataBy(4, order4);
                break;
        }
    };

    /**
     * Sorts getYearlyTradeModels in place with String.compareTo, records the choice in lastColumn,
     * lastSort and the column's own field, then rebuilds the list view. The comparison is
     * lexicographic, so "10" sorts before "9". It expects the list to have been loaded by a STOCK
     * reply.
     */
    private void sortDataBy(int sortColumn, int sortType) {
        Log.e("Column", sortColumn + "");
        Log.e("sort", sortType + "");
        lastColumn = sortColumn;
        lastSort = sortType;

        switch (sortColumn) {
            case 1:
                // Column 1 sorts by symbol; up runs from A to Z.
                if (sortType == up) {
                    Collections.sort(getYearlyTradeModels, new Comparator<GetYearlyTradeModel>() {
                        @Override
                        public int compare(GetYearlyTradeModel o1, GetYearlyTradeModel o2) {
                            return o1.getSymbol().compareTo(o2.getSymbol());
                        }
                    });
                } else {
                    Collections.sort(getYearlyTradeModels, new Comparator<GetYearlyTradeModel>() {
                        @Override
                        public int compare(GetYearlyTradeModel o1, GetYearlyTradeModel o2) {
                            return o2.getSymbol().compareTo(o1.getSymbol());
                        }
                    });
                }
                column1 = sortType;
                break;
            case 2:
                // Column 2 sorts by direction text; up puts "Long" before "Short".
                if (sortType == up) {
                    Collections.sort(getYearlyTradeModels, new Comparator<GetYearlyTradeModel>() {
                        @Override
                        public int compare(GetYearlyTradeModel o1, GetYearlyTradeModel o2) {
                            return o1.getDirection().compareTo(o2.getDirection());
                        }
                    });
                } else {
                    Collections.sort(getYearlyTradeModels, new Comparator<GetYearlyTradeModel>() {
                        @Override
                        public int compare(GetYearlyTradeModel o1, GetYearlyTradeModel o2) {
                            return o2.getDirection().compareTo(o1.getDirection());
                        }
                    });
                }
                column2 = sortType;
                break;
            case 3:
                // For start time the comparators are reversed compared with columns 1 and 2: up
                // puts the larger string first, and down puts the smaller first.
                if (sortType == up)
                    Collections.sort(getYearlyTradeModels, new Comparator<GetYearlyTradeModel>() {
                        @Override
                        public int compare(GetYearlyTradeModel o1, GetYearlyTradeModel o2) {
                            return o2.getStart_time().compareTo(o1.getStart_time());
                        }
                    });
                else
                    Collections.sort(getYearlyTradeModels, new Comparator<GetYearlyTradeModel>() {
                        @Override
                        public int compare(GetYearlyTradeModel o1, GetYearlyTradeModel o2) {
                            return o1.getStart_time().compareTo(o2.getStart_time());
                        }
                    });
                column3 = sortType;
                break;
            case 4:
                // End time uses the same reversed pattern as column 3.
                if (sortType == up)
                    Collections.sort(getYearlyTradeModels, new Comparator<GetYearlyTradeModel>() {
                        @Override
                        public int compare(GetYearlyTradeModel o1, GetYearlyTradeModel o2) {
                            return o2.getEnd_time().compareTo(o1.getEnd_time());
                        }
                    });
                else
                    Collections.sort(getYearlyTradeModels, new Comparator<GetYearlyTradeModel>() {
                        @Override
                        public int compare(GetYearlyTradeModel o1, GetYearlyTradeModel o2) {
                            return o1.getEnd_time().compareTo(o2.getEnd_time());
                        }
                    });
                column4 = sortType;
                break;
        }
        // A new adapter and layout manager are attached each time so the view shows the reordered
        // list; an empty list shows tvNoData instead.
        if (getYearlyTradeModels.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            // The onClickListener passed here does nothing except clear doNotLoad.
            MCKAdapter mckAdapter = new MCKAdapter(getActivity(), getYearlyTradeModels, onClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(mckAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String method, Object obj) {
        // Routes each reply by the tag given to its APICalls request.
        switch (method) {
            case "DARKNET_SETTING":
                try {
                    // Any exception, such as an empty alerts_messages list, is printed and leaves
                    // the stored flag unchanged.
                    settingModel = new Gson().fromJson(obj.toString(), SettingModel.class);
                    if (settingModel.retcode.equalsIgnoreCase("0")) {
                        // A first alerts_messages entry of "1" stores NOTIFY_SET as "1" in the
                        // "notify7" preferences; any other value stores "0". commit writes
                        // synchronously.
                        if (settingModel.alerts_messages.get(0).equalsIgnoreCase("1")) {
                            SharedPreferences preferences = getActivity().getSharedPreferences("notify7", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(Utils.NOTIFY_SET, "1");
                            editor.commit();
                        } else {
                            SharedPreferences preferences = getActivity().getSharedPreferences("notify7", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(Utils.NOTIFY_SET, "0");
                            editor.commit();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case "GET_TAB":
                try {
                    // Shows the layout and rebuilds the tab list from scratch on each reply.
                    llParent.setVisibility(View.VISIBLE);
                    listFlashTab = new ArrayList<>();

                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    } else {
                        // The message fetch starts on each tab reply, before the tabs are parsed,
                        // and finishes on its own.
                        messagesAll();
                        JSONArray jArray = new JSONArray(obj.toString());
                        // Each element supplies GID and NAME; a JSONException stops the loop and
                        // keeps the tabs read so far.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject object = jArray.getJSONObject(i);
                            FlashGetTab flashGetTab = new FlashGetTab();
                            flashGetTab.setId(object.getString("GID"));
                            flashGetTab.setName(object.getString("NAME"));
                            listFlashTab.add(flashGetTab);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Needs two tabs, the same rule onTabClickListener applies; with fewer tabs,
                // including after a lost network, no stock request is made from here. One known
                // long first name gets a line break to fit the tab.
                if (listFlashTab.size() > 1) {
                    if (listFlashTab.get(0).getName().equals("Top Stocks by Option Volume"))
                        tvTabTopStocks.setText("Top Stocks by \nOption Volume");
                    else
                        tvTabTopStocks.setText(listFlashTab.get(0).getName());
                    tvTabTopETFS.setText(listFlashTab.get(1).getName());
                    // Fetches rows for the current id, which keeps the earlier tab choice because
                    // the field is static.
                    getMCKStock();
                }
                break;
            case "STOCK":
                Log.e("res", new Gson().toJson(obj.toString()));
                try {
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    } else {
                        // The list is replaced on each reply; a JSONException partway through
                        // leaves a partial list that is not shown until the next sort.
                        JSONArray jsonArray = new JSONArray(obj.toString());
                        getYearlyTradeModels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            ArrayList<String> update_log = new ArrayList<>();
                            GetYearlyTradeModel getYearlyTradeModel;
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String bs = jsonObject.getString("bs");
                            String tradeDirection;
                            // bs "1" maps to "Long"; every other value maps to "Short".
                            if (bs.equals("1")) {
                                tradeDirection = "Long";
                            } else {
                                tradeDirection = "Short";
                            }

                            // The trades array is copied as strings into a separate update_log for
                            // each row.
                            JSONArray update_logArray = jsonObject.getJSONArray("trades");
                            for (int tArray = 0; tArray < update_logArray.length(); tArray++) {
                                update_log.add(update_logArray.getString(tArray));
                            }
                            Log.e("tg", "" + update_log);
                            // Every listed key must be present, or getString throws and the catch
                            // below ends the parse.
                            getYearlyTradeModel = new GetYearlyTradeModel(jsonObject.getString("mkt"), tradeDirection, jsonObject.getString("start_time"), jsonObject.getString("end_time"),
                                    jsonObject.getString("len"), jsonObject.getString("avg"), jsonObject.getString("result"),
                                    jsonObject.getString("mdd"), jsonObject.getString("mp"), update_log, jsonObject.getString("lDate"),jsonObject.getString("percent"));
                            getYearlyTradeModels.add(getYearlyTradeModel);
                        }
                        // The first row's lDate becomes the toolbar text.
                        if (!getYearlyTradeModels.isEmpty())
                            ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, getYearlyTradeModels.get(0).getlDate(), Utils.NAVIGATION_ICON.MENU, false, false);
                        // The first load sorts by column 1 up; later loads reapply the last sort,
                        // so a refresh or tab switch keeps the user's order.
                        if (lastColumn == 0) {
                            sortDataBy(1, up);
                        } else {
                            sortDataBy(lastColumn, lastSort);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Failures for every tag are ignored here, and the screen keeps its current content.
     */
    @Override
    public void onFailure(String method, Object obj) {
        switch (method) {

        }
    }

    /**
     * Cleared by the row click listener handed to MCKAdapter.
     */
    boolean doNotLoad = true;

    /**
     * Fetches messages for this phone and user name. It shows menu group8 when at least one
     * message for the current app initial is dated today, and group2 otherwise. It runs only if
     * the last network check succeeded.
     */
    public void messagesAll() {
        if (isNetAvailable) {
            MessageRequestNoProgress requestNoProgress = new MessageRequestNoProgress(getActivity());
            requestNoProgress.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    MessagesModel messagesModel = (MessagesModel) result;
                    // After the loop below, agr holds only the split of the last tools entry,
                    // because each pass assigns it again; that array is then indexed by message
                    // position.
                    String[] agr = new String[100];
                    try {
                        if (messagesModel.retcode.equalsIgnoreCase("0")) {
                            modelList = new ArrayList<>();
                            for (int i = 0; i < messagesModel.tools.size(); i++) {
                                agr = messagesModel.tools.get(i).split(",");
                            }
                            // Message i is kept when any "_"-separated tag in agr[i] equals
                            // MainActivity.aPPInitial. Example: agr[i] "mck_abc" with aPPInitial
                            // "mck" matches.
                            for (int i = 0; i < messagesModel.tom_message.size(); i++) {
                                String[] agr1 = agr[i].split("_");
                                for (String tool : agr1) {
                                    if (tool.equals(MainActivity.aPPInitial)) {
                                        // Messages have the form date~subject~body; literal
                                        // backslash-n sequences in the body become <br> tags.
                                        String[] message = messagesModel.tom_message.get(i).split("~");
                                        String date = message[0];
                                        String subject = message[1];
                                        String messageString = message[2].replace("\\n", "<br>");

                                        // The date is parsed in the device's default time zone and
                                        // compared with now by year and day of year, so only
                                        // messages from today's calendar date are kept.
                                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date d1 = inputFormat.parse(date);
                                        Calendar cal1 = Calendar.getInstance();
                                        cal1.setTime(d1);
                                        Calendar cal2 = Calendar.getInstance();
                                        boolean sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                                                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
                                        if (sameDay) {
                                            modelList.add(new MessageDataModel(date, subject, messageString));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception, such as an index past the end of agr or a date that fails
                        // to parse, ends the scan and keeps the messages added so far.
                        ex.printStackTrace();
                    }

                    // If retcode was not "0", modelList keeps its value from an earlier reply, or
                    // stays null on the first one.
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

                // Request errors leave the menu groups as they are.
                @Override
                public void onErrorReceived(String error) {

                }
            });
            requestNoProgress.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    /**
     * The refresh button restarts the full chain from login, whereas onResume only refetches rows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_refresh:
                isNetAvailable = Utils.checkInternetConnection(getActivity());
                if (!isNetAvailable) {
                    Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    getAutoLogin("0");
                }
                break;
        }
    }

    /**
     * Keeps a marker bundle on the instance so onCreateView can tell that the view is being
     * rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        savedState = saveState();
    }

    /**
     * Marker bundle whose only content is "key6" set to "mck".
     */
    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle state = new Bundle();
        state.putCharSequence("key6", "mck");
        return state;
    }

    /**
     * Writes the instance bundle if one is held, or a fresh marker otherwise, under "key6", so a
     * system restore reaches the same check in onCreateView.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key6", savedState == null ? saveState() : savedState);
    }

    /**
     * Row click listener for MCKAdapter; clearing this flag is its only effect.
     */
    View.OnClickListener onClickListener = view -> {
        doNotLoad = false;
    };

    /**
     * Logs in with the stored user name, password, phone id and push token, passing the
     * subscription type id through unchanged. A good reply starts the setting fetch and the tab
     * fetch; an error code shows an alert that leads to LoginActivity.
     */
    public void getAutoLogin(String subscriptionTypeId) {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Error", Utils.NETWORK_ERROR);
        } else {
            LoginRequestNoProgress loginRequestNoProgress = new LoginRequestNoProgress(getActivity());
            loginRequestNoProgress.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        JSONObject jsonObject;
                        // rowItems and reterrorArray are rebuilt for each reply.
                        rowItems = new ArrayList<>();
                        reterrorArray = new ArrayList<>();
                        isNetAvailable = Utils.checkInternetConnection(getActivity());
                        if (!isNetAvailable) {
                            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                        } else {

                            // Settings are fetched before the reply body is checked, so they load
                            // even when login fails.
                            getMCkSetting();

                            JSONObject object = new JSONObject(result.toString());
                            String retcode = object.getString("retcode");
                            String status = object.getString("status");
                            // Success requires status "ok" and retcode "0"; toolids is a
                            // comma-separated list of app ids.
                            if (status.equals("ok") && retcode.equals("0")) {
                                String[] toolids = object.getString("toolids").split(",");
                                Iterator<String> keys = object.keys();
                                // Each value that is itself a JSON object is one app entry; plain
                                // values such as retcode are skipped.
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    if (object.get(key) instanceof JSONObject) {
                                        jsonObject = object.getJSONObject(key);
                                        String app = jsonObject.getString("app");
                                        String appName = jsonObject.getString("appname");
                                        String phtok = jsonObject.getString("phtok");
                                        reterror = jsonObject.getString("reterror");
                                        // The icon URL is the app plus ".png" when enabled is "1",
                                        // and the app plus "_dark.jpg" otherwise, including when
                                        // enabled is absent. Example: app "mck" with enabled "1"
                                        // gives ICON_URL + "mck.png".
                                        String icon = "";
                                        if (jsonObject.has("enabled")) {
                                            if (jsonObject.optString("enabled").equals("1")) {
                                                icon = Utils.ICON_URL + app + ".png";
                                            } else {
                                                icon = Utils.ICON_URL + app + "_dark.jpg";
                                            }
                                        } else {
                                            icon = Utils.ICON_URL + app + "_dark.jpg";
                                        }
                                        // A non-empty reterror has the form "message|code". Code
                                        // "-23" and every code other than "-18" show the message
                                        // and return, which skips the remaining entries; "-18" is
                                        // handled like an empty reterror.
                                        if (!reterror.isEmpty()) {
                                            StringTokenizer stringTokenizer = new StringTokenizer(reterror, "|");
                                            reterror = stringTokenizer.nextToken();
                                            code = stringTokenizer.nextToken();
                                            if (code.equals("-23")) {
                                                showAlert(reterror);
                                                return;
                                            } else if (code.equals("-18")) {
                                                reterrorArray.add(reterror);
                                                // Adds one row per matching entry in toolids, then
                                                // requests tabs; getMCKTab runs once for each app
                                                // entry that reaches this point.
                                                for (String toolid : toolids) {
                                                    if (app.equals(toolid)) {
                                                        rowItems.add(new RowItem(appName, icon, app, phtok, reterror));
                                                    }
                                                }
                                                getMCKTab();
                                            } else {
                                                showAlert(reterror);
                                                return;
                                            }
                                        } else {
                                            reterrorArray.add(reterror);
                                            for (String toolid : toolids) {
                                                if (app.equals(toolid)) {
                                                    rowItems.add(new RowItem(appName, icon, app, phtok, reterror));
                                                }
                                            }
                                            getMCKTab();
                                        }
                                    }
                                }
                            } else {
                                // On a failed login, the alert text comes from the first of
                                // status, message or msg found; an empty text shows no alert.
                                if (object.has("status")) {
                                    status = object.getString("status");
                                } else if (object.has("message")) {
                                    status = object.getString("message");
                                } else if (object.has("msg")) {
                                    status = object.getString("msg");
                                }
                                if (!status.isEmpty())
                                    showAlert(status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                }
            });
            loginRequestNoProgress.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""),
                    Utils.sharedPreferences.getString(Utils.PASSWORD, ""),
                    phone_id,
                    device_id,
                    "a",
                    "1", subscriptionTypeId,
                    "all");
        }
    }

    /**
     * Builds a cancelable dialog titled "Alert" from alert_success. Its OK button dismisses it,
     * clears the static handles and opens LoginActivity; cancelling with back closes it without
     * navigating and leaves the static handles set.
     */
    public void showAlert(String alertMessage) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        alertView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_success, null);
        builder.setView(alertView);
        builder.setCancelable(true);
        TextView btnOkDialog = alertView.findViewById(R.id.btn_ok_dialog);

        TextView textView = alertView.findViewById(R.id.result);
        TextView text = alertView.findViewById(R.id.msg);

        textView.setText("Alert");
        text.setText(alertMessage);
        btnOkDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                myDialog = null;
                alertView = null;

                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        myDialog = builder.create();
        // The window exists only after create, so its background is set here; the transparent
        // background leaves only the inflated layout visible.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }
}
