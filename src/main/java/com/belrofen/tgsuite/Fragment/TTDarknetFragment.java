/*
 * Shows stock rows fetched from a server in three tabs (stock, trade and all), and splits each tab
 * into four collapsible sections by the last digit of each row's action code. The user can sort
 * the open section by name, close or percent change. Each request goes through APICalls with a
 * method name, and its reply comes back to onSuccess or onFailure under that name. Those handlers
 * parse the JSON into stocksModel, then reopen the section remembered for the tab or fill section
 * 1. Section clicks rebuild the shared modelList from stocksModel, and sort clicks reorder it in
 * place and copy it into modelListAfterSorting for display. onCreateView must run first, because
 * it sets the preferences and phone id that every request reads.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Adapter.TTDarknetStocksAdapter;
import com.belrofen.tgsuite.Adapter.TTDarknet_Stocks_Adapter_After_Sorting;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.Model.TTDarknetDataModel;
import com.belrofen.tgsuite.Model.TTRDarknetStocksModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.MessageRequestNoProgress;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every tappable view wired in initView and as the
 * ServiceCallBack for the four requests it sends. onClick therefore dispatches on view ids and
 * onSuccess on method names, and many cases in one call the other through performClick.
 */
public class TTDarknetFragment extends Fragment implements View.OnClickListener, ServiceCallBack {

    /**
     * Holds the result of the latest Utils.checkInternetConnection call. It is checked again
     * before each request, in each response case and in each section handler. messagesAll sends
     * its request only when this is true at the moment it is called.
     */
    boolean isNetAvailable;
    /**
     * Holds the rows of the currently open section only. Every section click clears it and refills
     * it from stocksModel, and the sort cases reorder it in place, so a sort always works on the
     * rows that the open section shows.
     */
    List<TTDarknetDataModel> modelList = new ArrayList<>();
    /**
     * Holds copies of modelList taken after a sort and handed to the sorting adapter. Each sort
     * case clears it before getBullishModel appends to it, so it never holds rows from two sorts
     * at once.
     */
    List<TTDarknetDataModel> modelListAfterSorting = new ArrayList<>();
    /**
     * Scratch row that getBullishModel rebuilds for each copied entry. Each copy is a new object,
     * so later sorts of modelList do not reorder the rows already copied.
     */
    TTDarknetDataModel model;
    ImageView img_stk_layout_1, img_stk_layout_2, img_stk_layout_3, img_stk_layout_4;
    ImageView img_bullish_name_asc, img_bullish_name_dec, img_bullish_close_asc, img_bullish_close_dec, img_bullish_per_asc, img_bullish_per_dec,
            img_re_bullish_name_asc, img_re_bullish_name_dec, img_re_bullish_close_asc, img_re_bullish_close_dec, img_re_bullish_per_asc, img_re_bullish_per_dec,
            img_add_name_asc, img_add_name_dec, img_add_close_asc, img_add_close_dec, img_add_per_asc, img_add_per_dec,
            img_stop_name_asc, img_stop_name_dec, img_stop_close_asc, img_stop_close_dec, img_stop_per_asc, img_stop_per_dec;
    TextView txt_stocks, txt_trade, txt_all;
    /**
     * layout1 to layout4 are the four collapsible sections. Each one is paired by its number with
     * img_stk_layout_N, recyclerN and no_data_N. Whenever the section handlers or the set...Value
     * methods show one section, they hide the other three.
     */
    LinearLayout layout1, layout2, layout3, layout4, stock_layout1,stock_layout2,stock_layout3,stock_layout4,layout_main;
    /**
     * tab is "stock", "trade" or "all" once a response or a tab tap has arrived, and empty before
     * that. Each *_folder field remembers, as "fol1" to "fol4", the last section opened under its
     * tab, so that a new fetch for that tab reopens the same section.
     */
    public String tab = "", stock_folder = "", trade_folder = "", all_folder = "";
    /**
     * Set to "webservice" right after a fetch, or after an offline switch to the trade or all tab.
     * Any section handler sets it to "click". Section 1 reads it to force itself open after a
     * fetch instead of toggling closed.
     */
    public String from = "";
    /**
     * Numeric twin of tab: 1 for stock, 2 for trade, 3 for all. The section handlers read it to
     * choose the list (stklist or darknetlist) and the range of action codes to keep.
     */
    int flag = 1;
    TTDarknetStocksAdapter adapter;
    TTDarknet_Stocks_Adapter_After_Sorting adapter1;
    RecyclerView recycler1, recycler2, recycler3, recycler4, recycler;
    TextView txt_bullish_name, txt_bullish_close, txt_bullish_per_change, txt_re_bullish_name, txt_re_bullish_close,
            txt_re_bullish_per_change, txt_add_name, txt_add_close, txt_add_per_change, txt_stop_name, txt_stop_close, txt_stop_per_change;
    TextView no_data_1, no_data_2, no_data_3, no_data_4;
    /**
     * Holds the last parsed body of any of the three stock requests. Failure bodies parsed in
     * onFailure also replace it. The section handlers read it only while it is non-null and its
     * retcode is "0".
     */
    TTRDarknetStocksModel stocksModel;
    ImageView ivRefresh;
    TextView tvAppName;
    private String phone_id = "";
    private String device_id = "";
    /**
     * Static, so the dialog shown by failData is shared by all instances of this fragment. The OK
     * handler dismisses the dialog through myDialog and then sets both fields to null.
     */
    public static View alertView;
    public static AlertDialog myDialog;


    /*variables for checking asc dec */
    int bulish_name = 1, bulish_close = 1, bulish_per_change = 1, re_bulish_name = 1, re_bulish_close = 1, re_bulish_per_change = 1,
            add_name = 1, add_close = 1, add_per_change = 1, stop_name = 1, stop_close = 1, stop_per_change = 1;
    /**
     * Carries the bundle from saveState between onDestroyView and the next onCreateView of the
     * same instance, and is what onSaveInstanceState stores under "key". onCreateView sets it back
     * to null after reading it.
     */
    private Bundle savedState = null;

    /**
     * Today's messages for the current app initial, rebuilt on each messagesAll reply that carries
     * retcode "0". It stays null until such a reply arrives, and the drawer code treats null the
     * same as an empty list.
     */
    ArrayList<MessageDataModel> mList ;
    /**
     * Inflates the layout and resets the toolbar to its plain menu state with an empty subtitle.
     * It then prepares the shared preferences and the device id that every request reads, and
     * hands the view to initView, which wires the views and starts loading.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ttr_darknet, container, false);
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, "", Utils.NAVIGATION_ICON.MENU, false, false);
        // Utils.sharedPreferences is a static shared across the app. It has to be set here, before
        // initView, because stockList, stockTrade, stockAll and getDarknetSettings all read
        // USER_ID from it when building the request body.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME,
                Context.MODE_PRIVATE);

        // Sent as "phid" in every request body and as the first argument of the messages request.
        phone_id = Utils.getDeviceID(getActivity());
        device_id = FirebaseInstanceId.getInstance().getToken();

        // A restored instance state is read only when no bundle is already held from this
        // instance's own onDestroyView. Both sources carry the same "key" entry written by
        // saveState.
        if (savedInstanceState != null && savedState == null)
            savedState = savedInstanceState.getBundle("key");
        // Any saved bundle switches MainActivity.aPPInitial to "oa", whether it comes from a
        // system restore or from this instance's earlier view. messagesAll compares each message's
        // app initials against that value.
        if (savedState != null) {
            MainActivity.aPPInitial = "oa";
        }
        // Clears the field so the bundle is used once. While the field is null,
        // onSaveInstanceState builds a new bundle with saveState instead.
        savedState = null;
        initView(view);

        return view;
    }

    /**
     * Looks up every view and registers this fragment as the click listener for the refresh
     * button, the three tab labels, the twelve column headers, the four section arrows and the
     * twenty-four sort arrows. It then shows the offline state or starts the first two requests.
     */
    public void initView(View view) {
        tvAppName = view.findViewById(R.id.tvAppName);
        // The title comes from the static MainActivity.appName as it is at inflation time.
        tvAppName.setText(MainActivity.appName);
        layout_main = view.findViewById(R.id.layout_main);
        ivRefresh = view.findViewById(R.id.img_refresh);
        ivRefresh.setOnClickListener(this);
        txt_stocks = view.findViewById(R.id.txt_stocks);
        txt_trade = view.findViewById(R.id.txt_trade);
        txt_all = view.findViewById(R.id.txt_all);
        recycler = view.findViewById(R.id.recycler);
        recycler1 = view.findViewById(R.id.recycler1);
        recycler2 = view.findViewById(R.id.recycler2);
        recycler3 = view.findViewById(R.id.recycler3);
        recycler4 = view.findViewById(R.id.recycler4);
        txt_stocks.setOnClickListener(this);
        txt_trade.setOnClickListener(this);
        txt_all.setOnClickListener(this);

        stock_layout1 = view.findViewById(R.id.stock_layout1);
        stock_layout2 = view.findViewById(R.id.stock_layout2);
        stock_layout3 = view.findViewById(R.id.stock_layout3);
        stock_layout4 = view.findViewById(R.id.stock_layout4);

        layout1 = view.findViewById(R.id.layout1);
        layout2 = view.findViewById(R.id.layout2);
        layout3 = view.findViewById(R.id.layout3);
        layout4 = view.findViewById(R.id.layout4);
        no_data_1 = view.findViewById(R.id.no_data_1);
        no_data_2 = view.findViewById(R.id.no_data_2);
        no_data_3 = view.findViewById(R.id.no_data_3);
        no_data_4 = view.findViewById(R.id.no_data_4);

        img_stk_layout_1 = view.findViewById(R.id.img_stk_layout_1);
        img_stk_layout_2 = view.findViewById(R.id.img_stk_layout_2);
        img_stk_layout_3 = view.findViewById(R.id.img_stk_layout_3);
        img_stk_layout_4 = view.findViewById(R.id.img_stk_layout_4);

        img_bullish_name_asc = view.findViewById(R.id.img_bullish_name_asc);
        img_bullish_name_dec = view.findViewById(R.id.img_bullish_name_dec);
        img_bullish_close_asc = view.findViewById(R.id.img_bullish_close_asc);
        img_bullish_close_dec = view.findViewById(R.id.img_bullish_close_dec);
        img_bullish_per_asc = view.findViewById(R.id.img_bullish_per_asc);
        img_bullish_per_dec = view.findViewById(R.id.img_bullish_per_dec);

        img_re_bullish_name_asc = view.findViewById(R.id.img_re_bullish_name_asc);
        img_re_bullish_name_dec = view.findViewById(R.id.img_re_bullish_name_dec);
        img_re_bullish_close_asc = view.findViewById(R.id.img_re_bullish_close_asc);
        img_re_bullish_close_dec = view.findViewById(R.id.img_re_bullish_close_dec);
        img_re_bullish_per_asc = view.findViewById(R.id.img_re_bullish_per_asc);
        img_re_bullish_per_dec = view.findViewById(R.id.img_re_bullish_per_dec);

        img_add_name_asc = view.findViewById(R.id.img_add_name_asc);
        img_add_name_dec = view.findViewById(R.id.img_add_name_dec);
        img_add_close_asc = view.findViewById(R.id.img_add_close_asc);
        img_add_close_dec = view.findViewById(R.id.img_add_close_dec);
        img_add_per_asc = view.findViewById(R.id.img_add_per_asc);
        img_add_per_dec = view.findViewById(R.id.img_add_per_dec);

        img_stop_name_asc = view.findViewById(R.id.img_stop_name_asc);
        img_stop_name_dec = view.findViewById(R.id.img_stop_name_dec);
        img_stop_close_asc = view.findViewById(R.id.img_stop_close_asc);
        img_stop_close_dec = view.findViewById(R.id.img_stop_close_dec);
        img_stop_per_asc = view.findViewById(R.id.img_stop_per_asc);
        img_stop_per_dec = view.findViewById(R.id.img_stop_per_dec);

        txt_bullish_name = view.findViewById(R.id.txt_bullish_name);
        txt_bullish_close = view.findViewById(R.id.txt_bullish_close);
        txt_bullish_per_change = view.findViewById(R.id.txt_bullish_per_change);
        txt_re_bullish_name = view.findViewById(R.id.txt_re_bullish_name);
        txt_re_bullish_close = view.findViewById(R.id.txt_re_bullish_close);
        txt_re_bullish_per_change = view.findViewById(R.id.txt_re_bullish_per_change);
        txt_add_name = view.findViewById(R.id.txt_add_name);
        txt_add_close = view.findViewById(R.id.txt_add_close);
        txt_add_per_change = view.findViewById(R.id.txt_add_per_change);
        txt_stop_name = view.findViewById(R.id.txt_stop_name);
        txt_stop_close = view.findViewById(R.id.txt_stop_close);
        txt_stop_per_change = view.findViewById(R.id.txt_stop_per_change);

        txt_bullish_name.setOnClickListener(this);
        txt_bullish_close.setOnClickListener(this);
        txt_bullish_per_change.setOnClickListener(this);
        txt_re_bullish_name.setOnClickListener(this);
        txt_re_bullish_close.setOnClickListener(this);
        txt_re_bullish_per_change.setOnClickListener(this);
        txt_add_name.setOnClickListener(this);
        txt_add_close.setOnClickListener(this);
        txt_add_per_change.setOnClickListener(this);
        txt_stop_name.setOnClickListener(this);
        txt_stop_close.setOnClickListener(this);
        txt_stop_per_change.setOnClickListener(this);

        img_stk_layout_1.setOnClickListener(this);
        img_stk_layout_2.setOnClickListener(this);
        img_stk_layout_3.setOnClickListener(this);
        img_stk_layout_4.setOnClickListener(this);

        img_bullish_name_asc.setOnClickListener(this);
        img_bullish_name_dec.setOnClickListener(this);
        img_bullish_close_asc.setOnClickListener(this);
        img_bullish_close_dec.setOnClickListener(this);
        img_bullish_per_asc.setOnClickListener(this);
        img_bullish_per_dec.setOnClickListener(this);

        img_re_bullish_name_asc.setOnClickListener(this);
        img_re_bullish_name_dec.setOnClickListener(this);
        img_re_bullish_close_asc.setOnClickListener(this);
        img_re_bullish_close_dec.setOnClickListener(this);
        img_re_bullish_per_asc.setOnClickListener(this);
        img_re_bullish_per_dec.setOnClickListener(this);

        img_add_name_asc.setOnClickListener(this);
        img_add_name_dec.setOnClickListener(this);
        img_add_close_asc.setOnClickListener(this);
        img_add_close_dec.setOnClickListener(this);
        img_add_per_asc.setOnClickListener(this);
        img_add_per_dec.setOnClickListener(this);

        img_stop_name_asc.setOnClickListener(this);
        img_stop_name_dec.setOnClickListener(this);
        img_stop_close_asc.setOnClickListener(this);
        img_stop_close_dec.setOnClickListener(this);
        img_stop_per_asc.setOnClickListener(this);
        img_stop_per_dec.setOnClickListener(this);

        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // Offline at start, an alert is shown and section 1 shows its empty text instead of its
        // list. No request is sent and tab stays empty, so a later tap on refresh takes the
        // stockList branch.
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            layout_main.setVisibility(View.VISIBLE);
            no_data_1.setVisibility(View.VISIBLE);
            recycler1.setVisibility(View.GONE);
        } else {
            // Both requests are sent here. onSuccess tells their replies apart by method name
            // ("DARKNET_SETTING" and "STOCK"), and neither reply handler reads the other's result.
            getDarknetSettings();
            stockList();
        }
    }

    /**
     * Requests the stock tab's rows under "STOCK". The body carries the device id and the stored
     * USER_ID, which is empty when none is stored. flag is set to 1 both here and in the reply
     * handler, and modelList is emptied before sending.
     */
    public void stockList() {
        flag = 1;
        modelList.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("phid", phone_id);
        map.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        new APICalls().getTTDarknetStock((AppCompatActivity) getActivity(), this, map, "STOCK", true, true);
    }

    /**
     * Sends the same body as stockList but under "STOCK_ALL", whose reply is read from darknetlist
     * instead of stklist. flag is not set here; the reply handler sets it to 3.
     */
    public void stockAll(){
        modelList.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("phid", phone_id);
        map.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        new APICalls().getTTDarknetStock((AppCompatActivity) getActivity(), this, map, "STOCK_ALL", true, true);
    }

    /**
     * Sends the same body as stockList under "STOCK_TRADE". The reply handler sets flag to 2 and
     * tab to "trade".
     */
    public void stockTrade() {
        modelList.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("phid", phone_id);
        map.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        new APICalls().getTTDarknetStock((AppCompatActivity) getActivity(), this, map, "STOCK_TRADE", true, true);
    }

    /**
     * Fetches the settings under "DARKNET_SETTING". Of the reply, onSuccess stores only the
     * notification flag.
     */
    public void getDarknetSettings() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phid", phone_id);
        map.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        new APICalls().getTTRDarknetSettingApi((AppCompatActivity) getActivity(), this, map, "DARKNET_SETTING", true, false);
    }

    /**
     * Dispatches on the method name given to APICalls. The three stock cases share one pattern:
     * recheck the network, set tab and flag, reset the sort states, and paint the chosen tab label
     * black with white text and the others the reverse. They then reopen the remembered section
     * with performClick, or fill section 1 if none is remembered. performClick runs onClick before
     * returning, so any exception thrown there, or in parsing, is printed and ignored, and the
     * screen stays as far as it got.
     */
    @Override
    public void onSuccess(String methodName, Object obj) {
        switch (methodName) {
            case "STOCK":
                try {
                    // Connectivity is checked again when the reply arrives. If the network has
                    // dropped, the reply is not parsed and stocksModel keeps the previous
                    // response. The reopened section then rechecks the network as well and shows
                    // only its empty text.
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                        layout_main.setVisibility(View.VISIBLE);
                        txt_stocks.setBackgroundColor(getResources().getColor(R.color.black));
                        txt_stocks.setTextColor(getResources().getColor(R.color.white));
                        txt_trade.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_trade.setTextColor(getResources().getColor(R.color.black));
                        txt_all.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_all.setTextColor(getResources().getColor(R.color.black));
                        // This offline branch does not set tab. The remembered stock section is
                        // therefore reopened only if the stock tab was already current, and
                        // otherwise nothing is reopened.
                        if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol1"))
                            img_stk_layout_1.performClick();
                        else if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol2"))
                            img_stk_layout_2.performClick();
                        else if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol3"))
                            img_stk_layout_3.performClick();
                        else if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol4"))
                            img_stk_layout_4.performClick();
                    } else {

                        // Starts the messages request before the reply is parsed and whatever its
                        // retcode, so the drawer groups are refreshed on each successful stock
                        // fetch while the network is up.
                        messagesAll();
                        stocksModel = new Gson().fromJson(obj.toString(), TTRDarknetStocksModel.class);
                        // The toolbar update and everything after it run only for retcode "0". Any
                        // other code leaves the screen as it was, without reopening or filling a
                        // section.
                        if (stocksModel.retcode.equalsIgnoreCase("0")) {
                           // darknetdatetime must hold at least three entries: a date, a time and
                           // an AM/PM marker. The date and the marker go into the toolbar subtitle
                           // unchanged, separated by spaces.
                           String nseFileDate = stocksModel.darknetdatetime.get(0);
                          String nseFileTime = stocksModel.darknetdatetime.get(1);
                          String AmPm = stocksModel.darknetdatetime.get(2);
                          String time = nseFileTime;
                          // Shortens the time by dropping the seconds, so "14:05:30" becomes
                          // "14:05". An empty time is passed through as it is. A time that does
                          // not start with the HH:mm:ss pattern keeps its received form through
                          // the catch below.
                          if(!nseFileTime.isEmpty()){
                              SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                              SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");

                              try {
                                  Date d = format.parse(nseFileTime);
                                  time=  format2.format(d);
                              } catch (ParseException e) {
                                  // keep the time as received
                              }
                          }
                        ((MainActivity)getActivity()).updatedToolbar(true,true,R.mipmap.icon_menu_bar,true, R.mipmap.refresh,true,nseFileDate+" "+time+" "+AmPm, Utils.NAVIGATION_ICON.MENU,false,false);
                        // Sort states return to their defaults because the rows are about to be
                        // rebuilt unsorted.
                        updateClickEvent();
                        // Must be emptied here because setData and the section handlers only
                        // append to modelList. Without this, rows from the previous response would
                        // be shown twice.
                        modelList.clear();
                        // Makes the section 1 handler force its section open instead of toggling
                        // it, which matters when the remembered folder is fol1 and section 1 is
                        // already visible.
                        from = "webservice";
                        // Setting tab before the checks below means those checks compare only
                        // stock_folder.
                        tab = "stock";
                        flag = 1;
                        layout_main.setVisibility(View.VISIBLE);
                        txt_stocks.setBackgroundColor(getResources().getColor(R.color.black));
                        txt_stocks.setTextColor(getResources().getColor(R.color.white));
                        txt_trade.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_trade.setTextColor(getResources().getColor(R.color.black));
                        txt_all.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_all.setTextColor(getResources().getColor(R.color.black));
                        // Reopens the section last opened under this tab: for example,
                        // stock_folder "fol3" clicks img_stk_layout_3, which fills section 3 from
                        // the new stocksModel. With no folder remembered yet, setData opens
                        // section 1 instead.
                        if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol1"))
                            img_stk_layout_1.performClick();
                        else if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol2"))
                            img_stk_layout_2.performClick();
                        else if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol3"))
                            img_stk_layout_3.performClick();
                        else if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol4"))
                            img_stk_layout_4.performClick();
                        else {
                            setData();
                        }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Works like the stock case for the trade tab with flag 2. It sends no messages
            // request, makes no toolbar update and does no retcode check here, because
            // setTradeValue and the section handlers check retcode "0" themselves.
            case "STOCK_TRADE":
                try {
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);

                        // Even offline, the screen switches to the trade tab and reopens the
                        // remembered trade section, which shows only its empty text. stocksModel
                        // keeps the previous response.
                        updateClickEvent();
                        modelList.clear();
                        from = "webservice";
                        tab = "trade";
                        flag = 2;
                        txt_trade.setBackgroundColor(getResources().getColor(R.color.black));
                        txt_trade.setTextColor(getResources().getColor(R.color.white));
                        txt_stocks.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_stocks.setTextColor(getResources().getColor(R.color.black));
                        txt_all.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_all.setTextColor(getResources().getColor(R.color.black));
                        if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol1"))
                            img_stk_layout_1.performClick();
                        else if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol2"))
                            img_stk_layout_2.performClick();
                        else if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol3"))
                            img_stk_layout_3.performClick();
                        else if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol4"))
                            img_stk_layout_4.performClick();
                    } else {
                        // The new reply must replace stocksModel before the section is reopened,
                        // because the section handlers read their rows from it.
                        stocksModel = new Gson().fromJson(obj.toString(), TTRDarknetStocksModel.class);
                        updateClickEvent();
                        modelList.clear();
                        from = "webservice";
                        tab = "trade";
                        flag = 2;
                        txt_trade.setBackgroundColor(getResources().getColor(R.color.black));
                        txt_trade.setTextColor(getResources().getColor(R.color.white));
                        txt_stocks.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_stocks.setTextColor(getResources().getColor(R.color.black));
                        txt_all.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_all.setTextColor(getResources().getColor(R.color.black));
                        if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol1"))
                            img_stk_layout_1.performClick();
                        else if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol2"))
                            img_stk_layout_2.performClick();
                        else if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol3"))
                            img_stk_layout_3.performClick();
                        else if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol4"))
                            img_stk_layout_4.performClick();
                        else {
                            setTradeValue();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Works like the trade case for the all tab with flag 3. Its rows are read from
            // darknetlist, by setAllValue or by the reopened section.
            case "STOCK_ALL":
                try {
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);

                        updateClickEvent();
                        modelList.clear();
                        from = "webservice";
                        tab = "all";
                        flag = 3;
                        txt_stocks.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_stocks.setTextColor(getResources().getColor(R.color.black));
                        txt_trade.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_trade.setTextColor(getResources().getColor(R.color.black));
                        txt_all.setBackgroundColor(getResources().getColor(R.color.black));
                        txt_all.setTextColor(getResources().getColor(R.color.white));
                        if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol1"))
                            img_stk_layout_1.performClick();
                        else if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol2"))
                            img_stk_layout_2.performClick();
                        else if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol3"))
                            img_stk_layout_3.performClick();
                        else if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol4"))
                            img_stk_layout_4.performClick();
                    } else {
                        // Replaces stocksModel before the remembered section is reopened, because
                        // the section handlers read darknetlist from it when flag is 3.
                        stocksModel = new Gson().fromJson(obj.toString(), TTRDarknetStocksModel.class);
                        updateClickEvent();
                        modelList.clear();
                        from = "webservice";
                        tab = "all";
                        flag = 3;
                        txt_stocks.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_stocks.setTextColor(getResources().getColor(R.color.black));
                        txt_trade.setBackgroundColor(getResources().getColor(R.color.white));
                        txt_trade.setTextColor(getResources().getColor(R.color.black));
                        txt_all.setBackgroundColor(getResources().getColor(R.color.black));
                        txt_all.setTextColor(getResources().getColor(R.color.white));
                        if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol1"))
                            img_stk_layout_1.performClick();
                        else if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol2"))
                            img_stk_layout_2.performClick();
                        else if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol3"))
                            img_stk_layout_3.performClick();
                        else if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol4"))
                            img_stk_layout_4.performClick();
                        else {
                            setAllValue();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Stores the first alerts_messages entry as NOTIFY_SET in the "notify1" preferences.
            // The value "1" (case ignored) is stored as "1", and anything else as "0". Nothing is
            // stored unless retcode is "0". commit writes synchronously before the case ends.
            case "DARKNET_SETTING":
                try {
                    SettingModel smodel = new Gson().fromJson(obj.toString(), SettingModel.class);
                    if (smodel.retcode.equalsIgnoreCase("0")) {
                        if (smodel.alerts_messages.get(0).equalsIgnoreCase("1")) {
                            SharedPreferences preferences = getActivity().getSharedPreferences("notify1",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString(Utils.NOTIFY_SET, "1");
                            edit.commit();
                        } else {
                            SharedPreferences preferences = getActivity().getSharedPreferences("notify1",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString(Utils.NOTIFY_SET, "0");
                            edit.commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    /**
     * Handles only the three stock requests; a failed settings request matches no case. Each
     * failure body is parsed into stocksModel, replacing the last good response. Unless that body
     * carries retcode "0", later section clicks then leave their lists as they were.
     */
    @Override
    public void onFailure(String methodName, Object obj) {
        switch (methodName) {
            case "STOCK":
                try {
                    stocksModel = new Gson().fromJson(obj.toString(), TTRDarknetStocksModel.class);
                    failData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "STOCK_TRADE":
                try {
                    stocksModel = new Gson().fromJson(obj.toString(), TTRDarknetStocksModel.class);
                    failData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "STOCK_ALL":
                try {
                    stocksModel = new Gson().fromJson(obj.toString(), TTRDarknetStocksModel.class);
                    failData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Retcode "-3" shows a non-cancelable dialog whose OK button finishes this activity and starts
     * LoginActivity. Any other retcode only shows the status text in a plain alert. Both paths
     * make layout_main visible first.
     */
    public void failData() {
        if(stocksModel.retcode.equalsIgnoreCase("-3")){
            layout_main.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Inflated without a parent, since the dialog hosts the view. The view is kept in the
            // static alertView until OK is pressed.
            alertView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_success, null);
            builder.setView(alertView);
            builder.setCancelable(false);

            TextView btn_yes = alertView.findViewById(R.id.btn_ok_dialog);
            TextView result = alertView.findViewById(R.id.result);
            TextView msg = alertView.findViewById(R.id.msg);

            result.setText("Alert");
            msg.setText(stocksModel.status.toString());
            // Dismisses the dialog through the static myDialog, so that field must still point to
            // this dialog when OK is pressed. Both static fields are cleared before the activity
            // is finished and the login screen is started.
            btn_yes.setOnClickListener(v -> {
                myDialog.dismiss();
                myDialog = null;
                alertView = null;
                getActivity().finish();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            });

            myDialog = builder.create();
            // The transparent window background leaves only the inflated alert layout's own
            // drawing visible.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.show();
        }
        else{
            layout_main.setVisibility(View.VISIBLE);
            Utils.showMessageOK(getActivity(), "Alert", stocksModel.status.toString());
        }
    }

    /**
     * Handles every registered view by id. Many cases call performClick on another view, which
     * runs this method again for the target id and finishes before the calling case continues. The
     * order of the lines after such a call therefore matters.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fetches the current tab again. An empty tab, as before the first reply or after an
            // offline start, takes the stockList branch.
            case R.id.img_refresh:
                if (tab.equals("all")) {
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    } else {
                        stockAll();
                    }
                } else if (tab.equals("trade")) {
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    } else {
                        stockTrade();
                    }
                } else {
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    } else {
                        stockList();
                    }
                }
                break;
            // State 1 means the next header tap sorts descending: a 1 fires the descending arrow
            // and stores 0, and a 0 fires the ascending arrow and stores 1. After
            // updateClickEvent, taps alternate descending, ascending, descending.
            case R.id.txt_bullish_name:
                if (bulish_name == 1) {
                    img_bullish_name_dec.performClick();
                    bulish_name = 0;
                } else {
                    img_bullish_name_asc.performClick();
                    bulish_name = 1;
                }
                // The other two columns of section 1 get state 1, so their next tap starts with a
                // descending sort.
                bulish_close = 1;
                bulish_per_change = 1;
                break;
            case R.id.txt_bullish_close:
                if (bulish_close == 1) {
                    img_bullish_close_dec.performClick();
                    bulish_close = 0;
                } else {
                    img_bullish_close_asc.performClick();
                    bulish_close = 1;
                }
                bulish_name = 0;
                bulish_per_change = 1;
                break;
            // After this toggle, name is given state 0, so its next tap sorts ascending, and close
            // is given state 1, so its next tap sorts descending.
            case R.id.txt_bullish_per_change:
                if (bulish_per_change == 1) {
                    img_bullish_per_dec.performClick();
                    bulish_per_change = 0;
                } else {
                    img_bullish_per_asc.performClick();
                    bulish_per_change = 1;
                }
                bulish_name = 0;
                bulish_close = 1;
                break;
            // Section 3's headers act only while layout3 is open. They fire the section 1 sort
            // arrows, which sort modelList and fill modelListAfterSorting, and getRebullishModel
            // then shows that list in recycler3. The sibling states below are set even while the
            // section is closed.
            case R.id.txt_re_bullish_name:
                if (layout3.getVisibility() == View.VISIBLE) {
                    if (re_bulish_name == 1) {
                        img_bullish_name_dec.performClick();
                        re_bulish_name = 0;
                    } else {
                        img_bullish_name_asc.performClick();
                        re_bulish_name = 1;
                    }
                    getRebullishModel();
                }
                re_bulish_close = 1;
                re_bulish_per_change = 1;
                break;
            case R.id.txt_re_bullish_close:
                if (layout3.getVisibility() == View.VISIBLE) {
                    if (re_bulish_close == 1) {
                        img_bullish_close_dec.performClick();
                        re_bulish_close = 0;
                    } else {
                        img_bullish_close_asc.performClick();
                        re_bulish_close = 1;
                    }
                    getRebullishModel();
                }
                re_bulish_name = 0;
                re_bulish_per_change = 1;
                break;
            case R.id.txt_re_bullish_per_change:
                if (layout3.getVisibility() == View.VISIBLE) {
                    if (re_bulish_per_change == 1) {
                        img_bullish_per_dec.performClick();
                        re_bulish_per_change = 0;
                    } else {
                        img_bullish_per_asc.performClick();
                        re_bulish_per_change = 1;
                    }
                    getRebullishModel();
                }
                re_bulish_name = 0;
                re_bulish_close = 1;
                break;
            // Section 4's headers follow the same scheme as section 3, guarded by layout4 and
            // shown in recycler4 through getAddOnModel.
            case R.id.txt_add_name:
                if (layout4.getVisibility() == View.VISIBLE) {
                    if (add_name == 1) {
                        img_bullish_name_dec.performClick();
                        add_name = 0;
                    } else {
                        img_bullish_name_asc.performClick();
                        add_name = 1;
                    }
                    getAddOnModel();
                }
                add_close = 1;
                add_per_change = 1;
                break;
            case R.id.txt_add_close:
                if (layout4.getVisibility() == View.VISIBLE) {
                    if (add_close == 1) {
                        img_bullish_close_dec.performClick();
                        add_close = 0;
                    } else {
                        img_bullish_close_asc.performClick();
                        add_close = 1;
                    }
                    getAddOnModel();
                }
                add_name = 0;
                add_per_change = 1;
                break;
            case R.id.txt_add_per_change:
                if (layout4.getVisibility() == View.VISIBLE) {
                    if (add_per_change == 1) {
                        img_bullish_per_dec.performClick();
                        add_per_change = 0;
                    } else {
                        img_bullish_per_asc.performClick();
                        add_per_change = 1;
                    }
                    getAddOnModel();
                }
                add_name = 0;
                add_close = 1;
                break;
            // Section 2's headers follow the same scheme, guarded by layout2 and shown in
            // recycler2 through getStopModel.
            case R.id.txt_stop_name:
                if (layout2.getVisibility() == View.VISIBLE) {
                    if (stop_name == 1) {
                        img_bullish_name_dec.performClick();
                        stop_name = 0;
                    } else {
                        img_bullish_name_asc.performClick();
                        stop_name = 1;
                    }
                    getStopModel();
                }
                stop_close = 1;
                stop_per_change = 1;
                break;
            case R.id.txt_stop_close:
                if (layout2.getVisibility() == View.VISIBLE) {
                    if (stop_close == 1) {
                        img_bullish_close_dec.performClick();
                        stop_close = 0;
                    } else {
                        img_bullish_close_asc.performClick();
                        stop_close = 1;
                    }
                    getStopModel();
                }
                stop_name = 0;
                stop_per_change = 1;
                break;
            case R.id.txt_stop_per_change:
                if (layout2.getVisibility() == View.VISIBLE) {
                    if (stop_per_change == 1) {
                        img_bullish_per_dec.performClick();
                        stop_per_change = 0;
                    } else {
                        img_bullish_per_asc.performClick();
                        stop_per_change = 1;
                    }
                    getStopModel();
                }
                stop_name = 0;
                stop_close = 1;
                break;
            // Online, switching tabs is a fresh fetch, and all styling and section handling happen
            // in onSuccess. Offline, the tab is switched locally and the remembered stock section
            // is reopened, which then shows its empty text. This branch keeps the current sort
            // states and the current from value.
            case R.id.txt_stocks:
                isNetAvailable = Utils.checkInternetConnection(getActivity());
                if (!isNetAvailable) {
                    Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    layout_main.setVisibility(View.VISIBLE);
                    tab = "stock";
                    flag = 1;
                    txt_stocks.setBackgroundColor(getResources().getColor(R.color.black));
                    txt_stocks.setTextColor(getResources().getColor(R.color.white));
                    txt_trade.setBackgroundColor(getResources().getColor(R.color.white));
                    txt_trade.setTextColor(getResources().getColor(R.color.black));
                    txt_all.setBackgroundColor(getResources().getColor(R.color.white));
                    txt_all.setTextColor(getResources().getColor(R.color.black));
                    if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol1"))
                        img_stk_layout_1.performClick();
                    else if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol2"))
                        img_stk_layout_2.performClick();
                    else if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol3"))
                        img_stk_layout_3.performClick();
                    else if (tab.equalsIgnoreCase("stock") && stock_folder.equalsIgnoreCase("fol4"))
                        img_stk_layout_4.performClick();
                } else {
                    stockList();
                }
                break;
            // Offline, this path also resets the sort states, clears modelList and sets from to
            // "webservice" before reopening the remembered trade section.
            case R.id.txt_trade:
                isNetAvailable = Utils.checkInternetConnection(getActivity());
                if (!isNetAvailable) {
                    Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    layout_main.setVisibility(View.VISIBLE);
                    updateClickEvent();
                    modelList.clear();
                    from = "webservice";
                    tab = "trade";
                    flag = 2;
                    txt_trade.setBackgroundColor(getResources().getColor(R.color.black));
                    txt_trade.setTextColor(getResources().getColor(R.color.white));
                    txt_stocks.setBackgroundColor(getResources().getColor(R.color.white));
                    txt_stocks.setTextColor(getResources().getColor(R.color.black));
                    txt_all.setBackgroundColor(getResources().getColor(R.color.white));
                    txt_all.setTextColor(getResources().getColor(R.color.black));
                    if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol1"))
                        img_stk_layout_1.performClick();
                    else if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol2"))
                        img_stk_layout_2.performClick();
                    else if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol3"))
                        img_stk_layout_3.performClick();
                    else if (tab.equalsIgnoreCase("trade") && trade_folder.equalsIgnoreCase("fol4"))
                        img_stk_layout_4.performClick();
                } else {
                    stockTrade();
                }
                break;
            // Mirrors the trade case for the all tab, with flag 3 and all_folder.
            case R.id.txt_all:
                isNetAvailable = Utils.checkInternetConnection(getActivity());
                if (!isNetAvailable) {
                    Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    layout_main.setVisibility(View.VISIBLE);
                    updateClickEvent();
                    modelList.clear();
                    from = "webservice";
                    tab = "all";
                    flag = 3;
                    txt_stocks.setBackgroundColor(getResources().getColor(R.color.white));
                    txt_stocks.setTextColor(getResources().getColor(R.color.black));
                    txt_trade.setBackgroundColor(getResources().getColor(R.color.white));
                    txt_trade.setTextColor(getResources().getColor(R.color.black));
                    txt_all.setBackgroundColor(getResources().getColor(R.color.black));
                    txt_all.setTextColor(getResources().getColor(R.color.white));
                    if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol1"))
                        img_stk_layout_1.performClick();
                    else if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol2"))
                        img_stk_layout_2.performClick();
                    else if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol3"))
                        img_stk_layout_3.performClick();
                    else if (tab.equalsIgnoreCase("all") && all_folder.equalsIgnoreCase("fol4"))
                        img_stk_layout_4.performClick();
                } else {
                    stockAll();
                }
                break;
            // Opens or toggles section 1, hides the other three, and records section 1 as the
            // current tab's folder. It then rebuilds modelList from stocksModel, keeping rows
            // whose action code ends in 1. Sort states are reset because the rows arrive unsorted.
            case R.id.img_stk_layout_1:
                updateClickEvent();
                modelList.clear();
                if (tab.equalsIgnoreCase("stock")) stock_folder = "fol1";
                else if (tab.equalsIgnoreCase("trade")) trade_folder = "fol1";
                else if (tab.equalsIgnoreCase("all")) all_folder = "fol1";
                // Right after a fetch, section 1 is forced open however it was reached. After
                // that, from is "click" and the normal toggle applies.
                if (from.equalsIgnoreCase("webservice")) {
                    layout1.setVisibility(View.VISIBLE);
                    img_stk_layout_1.setImageResource(R.mipmap.up);
                    from = "click";
                } else {
                    from = "click";
                    // A tap made while the arrow is in the pressed state toggles the section. A
                    // performClick from code, as in onSuccess, does not set the pressed state, so
                    // the section is only opened.
                    if (img_stk_layout_1.isPressed()) {
                        if (layout1.getVisibility() == View.VISIBLE) {
                            layout1.setVisibility(View.GONE);
                            img_stk_layout_1.setImageResource(R.mipmap.down);
                        } else {
                            layout1.setVisibility(View.VISIBLE);
                            img_stk_layout_1.setImageResource(R.mipmap.up);
                        }
                    } else {
                        layout1.setVisibility(View.VISIBLE);
                        img_stk_layout_1.setImageResource(R.mipmap.up);
                    }
                }
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                img_stk_layout_2.setImageResource(R.mipmap.down);
                img_stk_layout_3.setImageResource(R.mipmap.down);
                img_stk_layout_4.setImageResource(R.mipmap.down);
                // Offline, the section shows only its empty text and stocksModel is not read.
                isNetAvailable = Utils.checkInternetConnection(getActivity());
                if (!isNetAvailable) {
                    no_data_1.setVisibility(View.VISIBLE);
                    recycler1.setVisibility(View.GONE);
                } else {
                    // Rows are rebuilt only when a response with retcode "0" is held. Otherwise
                    // the recycler and the empty text keep what they showed before, while
                    // modelList stays empty.
                    if (stocksModel != null && stocksModel.retcode.equalsIgnoreCase("0")) {
                        if (flag == 1) {
                            // Each stklist row is "name,action,per_change,close" with at least
                            // four fields. A list whose first entry is empty counts as no rows.
                            // The stock tab keeps codes below 10 and codes strictly between 20 and
                            // 29, then compares only the last character: "1" stays "1", "21"
                            // becomes "1", and "11" and "20" are dropped.
                            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                                    String[] arr = stocksModel.stklist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (Double.parseDouble(action_code) < 10 || (Double.parseDouble(action_code) > 20 && Double.parseDouble(action_code) < 29)) {
                                        if (action_code.length() > 1)
                                            action_code = action_code.substring(action_code.length() - 1);
                                        if (action_code.equalsIgnoreCase("1"))
                                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                    }
                                }
                            }
                        } else if (flag == 2) {
                            // The trade tab keeps codes from 10 up to, but not including, 29, so
                            // "11" and "21" both end in "1" here while a single-digit "1" is
                            // dropped. A code that Double.parseDouble cannot read throws out of
                            // this handler.
                            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                                    String[] arr = stocksModel.stklist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (Double.parseDouble(action_code) >= 10 && Double.parseDouble(action_code) < 29) {
                                        if (action_code.length() > 1)
                                            action_code = action_code.substring(action_code.length() - 1);
                                        if (action_code.equalsIgnoreCase("1"))
                                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                    }
                                }
                            }
                        } else {
                            // The all tab reads darknetlist and applies no range check or numeric
                            // parse. Every code whose last character is "1" lands in this section,
                            // for example "1", "11" or "31".
                            if (stocksModel.darknetlist.size() > 0 && !stocksModel.darknetlist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                                    String[] arr = stocksModel.darknetlist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (action_code.length() > 1)
                                        action_code = action_code.substring(action_code.length() - 1);
                                    if (action_code.equalsIgnoreCase("1"))
                                        modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                }
                            }
                        }

                        // The adapter and layout manager are created again on every rebuild
                        // instead of being notified, so the list always shows the freshly filled
                        // modelList. An empty result switches to the section's empty text.
                        if (modelList.size() > 0) {
                            recycler1.setVisibility(View.VISIBLE);
                            no_data_1.setVisibility(View.GONE);
                            adapter = new TTDarknetStocksAdapter(getActivity(), modelList, modelList.size());
                            recycler1.setAdapter(adapter);
                            recycler1.setNestedScrollingEnabled(false);
                            recycler1.setItemAnimator(new DefaultItemAnimator());
                            recycler1.setLayoutManager(new LinearLayoutManager(getActivity()));
                        } else {
                            no_data_1.setVisibility(View.VISIBLE);
                            recycler1.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Works like section 1 but keeps action codes ending in 3 and has no forced-open step
            // after a fetch. from is set to "click" at once, and a programmatic click still opens
            // the section because the arrow is not pressed.
            case R.id.img_stk_layout_2:
                updateClickEvent();
                from = "click";
                modelList.clear();
                if (tab.equalsIgnoreCase("stock")) stock_folder = "fol2";
                else if (tab.equalsIgnoreCase("trade")) trade_folder = "fol2";
                else if (tab.equalsIgnoreCase("all")) all_folder = "fol2";
                if (img_stk_layout_2.isPressed()) {
                    if (layout2.getVisibility() == View.VISIBLE) {
                        layout2.setVisibility(View.GONE);
                        img_stk_layout_2.setImageResource(R.mipmap.down);
                    } else {
                        layout2.setVisibility(View.VISIBLE);
                        img_stk_layout_2.setImageResource(R.mipmap.up);
                    }
                } else {
                    layout2.setVisibility(View.VISIBLE);
                    img_stk_layout_2.setImageResource(R.mipmap.up);
                }
                layout1.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                img_stk_layout_1.setImageResource(R.mipmap.down);
                img_stk_layout_3.setImageResource(R.mipmap.down);
                img_stk_layout_4.setImageResource(R.mipmap.down);
                isNetAvailable = Utils.checkInternetConnection(getActivity());
                if (!isNetAvailable) {
                    no_data_2.setVisibility(View.VISIBLE);
                    recycler2.setVisibility(View.GONE);
                } else {
                    if (stocksModel != null && stocksModel.retcode.equalsIgnoreCase("0")) {
                        if (flag == 1) {
                            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                                    String[] arr = stocksModel.stklist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (Double.parseDouble(action_code) < 10 || (Double.parseDouble(action_code) > 20 && Double.parseDouble(action_code) < 29)) {
                                        if (action_code.length() > 1)
                                            action_code = action_code.substring(action_code.length() - 1);
                                        if (action_code.equalsIgnoreCase("3"))
                                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                    }
                                }
                            }
                        } else if (flag == 2) {
                            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                                    String[] arr = stocksModel.stklist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (Double.parseDouble(action_code) >= 10 && Double.parseDouble(action_code) < 29) {
                                        if (action_code.length() > 1)
                                            action_code = action_code.substring(action_code.length() - 1);
                                        if (action_code.equalsIgnoreCase("3"))
                                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                    }
                                }
                            }
                        } else {
                            if (stocksModel.darknetlist.size() > 0 && !stocksModel.darknetlist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                                    String[] arr = stocksModel.darknetlist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (action_code.length() > 1)
                                        action_code = action_code.substring(action_code.length() - 1);
                                    if (action_code.equalsIgnoreCase("3"))
                                        modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                }
                            }
                        }
                        if (modelList.size() > 0) {
                            recycler2.setVisibility(View.VISIBLE);
                            no_data_2.setVisibility(View.GONE);
                            adapter = new TTDarknetStocksAdapter(getActivity(), modelList, modelList.size());
                            recycler2.setAdapter(adapter);
                            recycler2.setNestedScrollingEnabled(false);
                            recycler2.setItemAnimator(new DefaultItemAnimator());
                            recycler2.setLayoutManager(new LinearLayoutManager(getActivity()));
                        } else {
                            no_data_2.setVisibility(View.VISIBLE);
                            recycler2.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Works like section 2 but keeps action codes ending in 2. Section 3's list is the one
            // that the re_bullish headers and arrows sort.
            case R.id.img_stk_layout_3:
                updateClickEvent();
                from = "click";
                modelList.clear();
                if (tab.equalsIgnoreCase("stock")) stock_folder = "fol3";
                else if (tab.equalsIgnoreCase("trade")) trade_folder = "fol3";
                else if (tab.equalsIgnoreCase("all")) all_folder = "fol3";
                if (img_stk_layout_3.isPressed()) {
                    if (layout3.getVisibility() == View.VISIBLE) {
                        layout3.setVisibility(View.GONE);
                        img_stk_layout_3.setImageResource(R.mipmap.down);
                    } else {
                        layout3.setVisibility(View.VISIBLE);
                        img_stk_layout_3.setImageResource(R.mipmap.up);
                    }
                } else {
                    layout3.setVisibility(View.VISIBLE);
                    img_stk_layout_3.setImageResource(R.mipmap.up);
                }
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                img_stk_layout_1.setImageResource(R.mipmap.down);
                img_stk_layout_2.setImageResource(R.mipmap.down);
                img_stk_layout_4.setImageResource(R.mipmap.down);
                isNetAvailable = Utils.checkInternetConnection(getActivity());
                if (!isNetAvailable) {
                    no_data_3.setVisibility(View.VISIBLE);
                    recycler3.setVisibility(View.GONE);
                } else {
                    if (stocksModel != null && stocksModel.retcode.equalsIgnoreCase("0")) {
                        if (flag == 1) {
                            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                                    String[] arr = stocksModel.stklist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (Double.parseDouble(action_code) < 10 || (Double.parseDouble(action_code) > 20 && Double.parseDouble(action_code) < 29)) {
                                        if (action_code.length() > 1)
                                            action_code = action_code.substring(action_code.length() - 1);
                                        if (action_code.equalsIgnoreCase("2"))
                                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                    }
                                }
                            }
                        } else if (flag == 2) {
                            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                                    String[] arr = stocksModel.stklist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (Double.parseDouble(action_code) >= 10 && Double.parseDouble(action_code) < 29) {
                                        if (action_code.length() > 1)
                                            action_code = action_code.substring(action_code.length() - 1);
                                        if (action_code.equalsIgnoreCase("2"))
                                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                    }
                                }
                            }
                        } else {
                            if (stocksModel.darknetlist.size() > 0 && !stocksModel.darknetlist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                                    String[] arr = stocksModel.darknetlist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (action_code.length() > 1)
                                        action_code = action_code.substring(action_code.length() - 1);
                                    if (action_code.equalsIgnoreCase("2"))
                                        modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                }
                            }
                        }
                        if (modelList.size() > 0) {

                            recycler3.setVisibility(View.VISIBLE);
                            no_data_3.setVisibility(View.GONE);
                            adapter = new TTDarknetStocksAdapter(getActivity(), modelList, modelList.size());
                            recycler3.setAdapter(adapter);
                            recycler3.setNestedScrollingEnabled(false);
                            recycler3.setItemAnimator(new DefaultItemAnimator());
                            recycler3.setLayoutManager(new LinearLayoutManager(getActivity()));
                        } else {
                            no_data_3.setVisibility(View.VISIBLE);
                            recycler3.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Works like section 2 but keeps action codes ending in 4. Section 4's list is the one
            // that the add headers and arrows sort.
            case R.id.img_stk_layout_4:
                updateClickEvent();
                from = "click";
                modelList.clear();
                if (tab.equalsIgnoreCase("stock")) stock_folder = "fol4";
                else if (tab.equalsIgnoreCase("trade")) trade_folder = "fol4";
                else if (tab.equalsIgnoreCase("all")) all_folder = "fol4";


                if (img_stk_layout_4.isPressed()) {
                    if (layout4.getVisibility() == View.VISIBLE) {
                        layout4.setVisibility(View.GONE);
                        img_stk_layout_4.setImageResource(R.mipmap.down);
                    } else {
                        layout4.setVisibility(View.VISIBLE);
                        img_stk_layout_4.setImageResource(R.mipmap.up);
                    }
                } else {
                    layout4.setVisibility(View.VISIBLE);
                    img_stk_layout_4.setImageResource(R.mipmap.up);
                }
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                img_stk_layout_1.setImageResource(R.mipmap.down);
                img_stk_layout_2.setImageResource(R.mipmap.down);
                img_stk_layout_3.setImageResource(R.mipmap.down);
                isNetAvailable = Utils.checkInternetConnection(getActivity());
                if (!isNetAvailable) {
                    no_data_4.setVisibility(View.VISIBLE);
                    recycler4.setVisibility(View.GONE);
                } else {
                    if (stocksModel != null && stocksModel.retcode.equalsIgnoreCase("0")) {
                        if (flag == 1) {
                            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                                    String[] arr = stocksModel.stklist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (Double.parseDouble(action_code) < 10 || (Double.parseDouble(action_code) > 20 && Double.parseDouble(action_code) < 29)) {
                                        if (action_code.length() > 1)
                                            action_code = action_code.substring(action_code.length() - 1);
                                        if (action_code.equalsIgnoreCase("4"))
                                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                    }
                                }
                            }
                        } else if (flag == 2) {
                            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                                    String[] arr = stocksModel.stklist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (Double.parseDouble(action_code) >= 10 && Double.parseDouble(action_code) < 29) {
                                        if (action_code.length() > 1)
                                            action_code = action_code.substring(action_code.length() - 1);
                                        if (action_code.equalsIgnoreCase("4"))
                                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                    }
                                }
                            }
                        } else {
                            if (stocksModel.darknetlist.size() > 0 && !stocksModel.darknetlist.get(0).equalsIgnoreCase("")) {
                                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                                    String[] arr = stocksModel.darknetlist.get(i).split(",");
                                    String stock_name = arr[0];
                                    String action_code = arr[1];
                                    String per_change = arr[2];
                                    String close = arr[3];
                                    if (action_code.length() > 1)
                                        action_code = action_code.substring(action_code.length() - 1);
                                    if (action_code.equalsIgnoreCase("4"))
                                        modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                                }
                            }
                        }

                        if (modelList.size() > 0) {
                            recycler4.setVisibility(View.VISIBLE);
                            no_data_4.setVisibility(View.GONE);
                            adapter = new TTDarknetStocksAdapter(getActivity(), modelList, modelList.size());
                            recycler4.setAdapter(adapter);
                            recycler4.setNestedScrollingEnabled(false);
                            recycler4.setItemAnimator(new DefaultItemAnimator());
                            recycler4.setLayoutManager(new LinearLayoutManager(getActivity()));
                        } else {
                            no_data_4.setVisibility(View.VISIBLE);
                            recycler4.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Sorts modelList by stock name with String.compareTo, which is case-sensitive, so
            // "ZEE" sorts before "abc". The sorted rows are then copied for display by
            // getBullishModel.
            case R.id.img_bullish_name_asc:
                modelListAfterSorting.clear();
                Collections.sort(modelList, new Comparator<TTDarknetDataModel>() {
                    @Override
                    public int compare(TTDarknetDataModel m1, TTDarknetDataModel m2) {
                        return m1.getStock_name().compareTo(m2.getStock_name());
                    }
                });
                getBullishModel();
                break;
            case R.id.img_bullish_name_dec:
                modelListAfterSorting.clear();
                Collections.sort(modelList, new Comparator<TTDarknetDataModel>() {
                    @Override
                    public int compare(TTDarknetDataModel m1, TTDarknetDataModel m2) {
                        return m2.getStock_name().compareTo(m1.getStock_name());
                    }
                });
                getBullishModel();
                break;
            // The arrows for sections 2, 3 and 4 reuse the section 1 sort and differ only in the
            // recycler they fill. They do nothing while their section is closed.
            case R.id.img_re_bullish_name_asc:
                if (layout3.getVisibility() == View.VISIBLE) {
                    img_bullish_name_asc.performClick();
                    getRebullishModel();
                }
                break;
            case R.id.img_re_bullish_name_dec:
                if (layout3.getVisibility() == View.VISIBLE) {
                    img_bullish_name_dec.performClick();
                    getRebullishModel();
                }
                break;
            case R.id.img_add_name_asc:
                if (layout4.getVisibility() == View.VISIBLE) {
                    img_bullish_name_asc.performClick();
                    getAddOnModel();
                }
                break;
            case R.id.img_add_name_dec:
                if (layout4.getVisibility() == View.VISIBLE) {
                    img_bullish_name_dec.performClick();
                    getAddOnModel();
                }
                break;
            case R.id.img_stop_name_asc:
                if (layout2.getVisibility() == View.VISIBLE) {
                    img_bullish_name_asc.performClick();
                    getStopModel();
                }
                break;
            case R.id.img_stop_name_dec:
                if (layout2.getVisibility() == View.VISIBLE) {
                    img_bullish_name_dec.performClick();
                    getStopModel();
                }
                break;
            // Close values are compared as Float values parsed from the strings, so "9.5" sorts
            // before "10", unlike a plain string comparison. A value that Float.valueOf cannot
            // parse throws NumberFormatException out of the sort.
            case R.id.img_bullish_close_asc:
                modelListAfterSorting.clear();
                Collections.sort(modelList, new Comparator<TTDarknetDataModel>() {
                    @Override
                    public int compare(TTDarknetDataModel m1, TTDarknetDataModel m2) {
                        return Float.valueOf(m1.getClose()).compareTo(Float.valueOf(m2.getClose()));
                    }
                });
                getBullishModel();
                break;
            case R.id.img_bullish_close_dec:
                modelListAfterSorting.clear();
                Collections.sort(modelList, new Comparator<TTDarknetDataModel>() {
                    @Override
                    public int compare(TTDarknetDataModel m1, TTDarknetDataModel m2) {
                        return Float.valueOf(m2.getClose()).compareTo(Float.valueOf(m1.getClose()));
                    }
                });
                getBullishModel();
                break;
            case R.id.img_re_bullish_close_asc:
                if (layout3.getVisibility() == View.VISIBLE) {
                    img_bullish_close_asc.performClick();
                    getRebullishModel();
                }
                break;
            case R.id.img_re_bullish_close_dec:
                if (layout3.getVisibility() == View.VISIBLE) {
                    img_bullish_close_dec.performClick();
                    getRebullishModel();
                }
                break;
            case R.id.img_add_close_asc:
                if (layout4.getVisibility() == View.VISIBLE) {
                    img_bullish_close_asc.performClick();
                    getAddOnModel();
                }
                break;
            case R.id.img_add_close_dec:
                if (layout4.getVisibility() == View.VISIBLE) {
                    img_bullish_close_dec.performClick();
                    getAddOnModel();
                }
                break;
            case R.id.img_stop_close_asc:
                if (layout2.getVisibility() == View.VISIBLE) {
                    img_bullish_close_asc.performClick();
                    getStopModel();
                }
                break;
            case R.id.img_stop_close_dec:
                if (layout2.getVisibility() == View.VISIBLE) {
                    img_bullish_close_dec.performClick();
                    getStopModel();
                }
                break;
            // Percent change is compared the same way, so "-2.5" sorts before "1.2" and ascending
            // order puts the largest falls first.
            case R.id.img_bullish_per_asc:
                modelListAfterSorting.clear();
                Collections.sort(modelList, new Comparator<TTDarknetDataModel>() {
                    @Override
                    public int compare(TTDarknetDataModel m1, TTDarknetDataModel m2) {
                        return Float.valueOf(m1.getPer_change()).compareTo(Float.valueOf(m2.getPer_change()));
                    }
                });
                getBullishModel();
                break;
            case R.id.img_bullish_per_dec:
                modelListAfterSorting.clear();
                Collections.sort(modelList, new Comparator<TTDarknetDataModel>() {
                    @Override
                    public int compare(TTDarknetDataModel m1, TTDarknetDataModel m2) {
                        return Float.valueOf(m2.getPer_change()).compareTo(Float.valueOf(m1.getPer_change()));
                    }
                });
                getBullishModel();
                break;
            case R.id.img_re_bullish_per_asc:
                if (layout3.getVisibility() == View.VISIBLE) {
                    img_bullish_per_asc.performClick();
                    getRebullishModel();
                }
                break;
            case R.id.img_re_bullish_per_dec:
                if (layout3.getVisibility() == View.VISIBLE) {
                    img_bullish_per_dec.performClick();
                    getRebullishModel();
                }
                break;
            case R.id.img_add_per_asc:
                if (layout4.getVisibility() == View.VISIBLE) {
                    img_bullish_per_asc.performClick();
                    getAddOnModel();
                }
                break;
            case R.id.img_add_per_dec:
                if (layout4.getVisibility() == View.VISIBLE) {
                    img_bullish_per_dec.performClick();
                    getAddOnModel();
                }
                break;
            case R.id.img_stop_per_asc:
                if (layout2.getVisibility() == View.VISIBLE) {
                    img_bullish_per_asc.performClick();
                    getStopModel();
                }
                break;
            case R.id.img_stop_per_dec:
                if (layout2.getVisibility() == View.VISIBLE) {
                    img_bullish_per_dec.performClick();
                    getStopModel();
                }
                break;
        }
    }

    /**
     * Appends a field-by-field copy of each modelList row to modelListAfterSorting, so callers
     * must clear that list first, as every sort case does. The copy is shown in recycler1 only
     * while section 1 is open. For the other sections, the matching get...Model call shows the
     * same list afterwards.
     */
    public void getBullishModel() {
        for (TTDarknetDataModel d : modelList) {
            model = new TTDarknetDataModel();
            model.setAction_code(d.getAction_code());
            model.setPer_change(d.getPer_change());
            model.setClose(d.getClose());
            model.setStock_code(d.getStock_code());
            model.setStock_name(d.getStock_name());
            modelListAfterSorting.add(model);
        }

        if (layout1.getVisibility() == View.VISIBLE) {
            adapter1 = new TTDarknet_Stocks_Adapter_After_Sorting(getActivity(), modelListAfterSorting, modelListAfterSorting.size());
            recycler1.setAdapter(adapter1);
            recycler1.setNestedScrollingEnabled(false);
            recycler1.setItemAnimator(new DefaultItemAnimator());
            recycler1.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    /**
     * Shows the latest sorted copy in section 3's list without rebuilding it. It relies on a sort
     * case having just filled modelListAfterSorting from modelList, which at that moment holds
     * section 3's rows.
     */
    public void getRebullishModel() {
        adapter1 = new TTDarknet_Stocks_Adapter_After_Sorting(getActivity(), modelListAfterSorting, modelListAfterSorting.size());
        recycler3.setAdapter(adapter1);
        recycler3.setNestedScrollingEnabled(false);
        recycler3.setItemAnimator(new DefaultItemAnimator());
        recycler3.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Shows the latest sorted copy in section 4's list, under the same precondition as
     * getRebullishModel.
     */
    public void getAddOnModel() {
        adapter1 = new TTDarknet_Stocks_Adapter_After_Sorting(getActivity(), modelListAfterSorting, modelListAfterSorting.size());
        recycler4.setAdapter(adapter1);
        recycler4.setNestedScrollingEnabled(false);
        recycler4.setItemAnimator(new DefaultItemAnimator());
        recycler4.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Shows the latest sorted copy in section 2's list, under the same precondition as
     * getRebullishModel.
     */
    public void getStopModel() {
        adapter1 = new TTDarknet_Stocks_Adapter_After_Sorting(getActivity(), modelListAfterSorting, modelListAfterSorting.size());
        recycler2.setAdapter(adapter1);
        recycler2.setNestedScrollingEnabled(false);
        recycler2.setItemAnimator(new DefaultItemAnimator());
        recycler2.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Fills section 1 after a stock fetch when no section is remembered. It opens layout1, closes
     * the other three, and keeps stklist rows in the stock range whose code ends in 1. It appends
     * to modelList, so the caller clears that list first. With a retcode other than "0" it does
     * nothing.
     */
    public void setData() {
        if (stocksModel.retcode.equalsIgnoreCase("0")) {
            layout1.setVisibility(View.VISIBLE);
            img_stk_layout_1.setImageResource(R.mipmap.up);
            img_stk_layout_2.setImageResource(R.mipmap.down);
            img_stk_layout_3.setImageResource(R.mipmap.down);
            img_stk_layout_4.setImageResource(R.mipmap.down);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                    String[] arr = stocksModel.stklist.get(i).split(",");
                    String stock_name = arr[0];
                    String action_code = arr[1];
                    String per_change = arr[2];
                    String close = arr[3];
                    // Uses the same range as the stock tab's section handlers: for example "1" and
                    // "21" are kept as "1", while "11" is skipped.
                    if (Double.parseDouble(action_code) < 10 || (Double.parseDouble(action_code) > 20 && Double.parseDouble(action_code) < 29)) {
                        if (action_code.length() > 1)
                            action_code = action_code.substring(action_code.length() - 1);
                        if (action_code.equalsIgnoreCase("1"))
                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                    }
                }
            }

            if (modelList.size() > 0) {
                recycler1.setVisibility(View.VISIBLE);
                no_data_1.setVisibility(View.GONE);
                adapter = new TTDarknetStocksAdapter(getActivity(), modelList, modelList.size());
                recycler1.setAdapter(adapter);
                recycler1.setNestedScrollingEnabled(false);
                recycler1.setItemAnimator(new DefaultItemAnimator());
                recycler1.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                no_data_1.setVisibility(View.VISIBLE);
                recycler1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills section 1 for the trade tab when no trade section is remembered. It uses the trade
     * range of 10 up to, but not including, 29, so "11" and "21" are kept and "1" is not.
     */
    public void setTradeValue() {
        if (stocksModel.retcode.equalsIgnoreCase("0")) {
            layout1.setVisibility(View.VISIBLE);
            img_stk_layout_1.setImageResource(R.mipmap.up);
            img_stk_layout_2.setImageResource(R.mipmap.down);
            img_stk_layout_3.setImageResource(R.mipmap.down);
            img_stk_layout_4.setImageResource(R.mipmap.down);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            if (stocksModel.stklist.size() > 0 && !stocksModel.stklist.get(0).equalsIgnoreCase("")) {
                for (int i = 0; i < stocksModel.stklist.size(); i++) {
                    String[] arr = stocksModel.stklist.get(i).split(",");
                    String stock_name = arr[0];
                    String action_code = arr[1];
                    String per_change = arr[2];
                    String close = arr[3];
                    if (Double.parseDouble(action_code) >= 10 && Double.parseDouble(action_code) < 29) {
                        if (action_code.length() > 1)
                            action_code = action_code.substring(action_code.length() - 1);
                        if (action_code.equalsIgnoreCase("1"))
                            modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                    }
                }
            }

            if (modelList.size() > 0) {
                recycler1.setVisibility(View.VISIBLE);
                no_data_1.setVisibility(View.GONE);
                adapter = new TTDarknetStocksAdapter(getActivity(), modelList, modelList.size());
                recycler1.setAdapter(adapter);
                recycler1.setNestedScrollingEnabled(false);
                recycler1.setItemAnimator(new DefaultItemAnimator());
                recycler1.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                no_data_1.setVisibility(View.VISIBLE);
                recycler1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills section 1 for the all tab from darknetlist, with no range check and no numeric parse
     * of the code.
     */
    public void setAllValue() {
        if (stocksModel.retcode.equalsIgnoreCase("0")) {
            layout1.setVisibility(View.VISIBLE);
            img_stk_layout_1.setImageResource(R.mipmap.up);
            img_stk_layout_2.setImageResource(R.mipmap.down);
            img_stk_layout_3.setImageResource(R.mipmap.down);
            img_stk_layout_4.setImageResource(R.mipmap.down);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);

            if (stocksModel.darknetlist.size() > 0 && !stocksModel.darknetlist.get(0).equalsIgnoreCase("")) {
                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                    String[] arr = stocksModel.darknetlist.get(i).split(",");
                    String stock_name = arr[0];
                    String action_code = arr[1];
                    String per_change = arr[2];
                    String close = arr[3];
                    if (action_code.length() > 1)
                        action_code = action_code.substring(action_code.length() - 1);
                    if (action_code.equalsIgnoreCase("1"))
                        modelList.add(new TTDarknetDataModel(stock_name, action_code, per_change, close));
                }
            }

            if (modelList.size() > 0) {
                recycler1.setVisibility(View.VISIBLE);
                no_data_1.setVisibility(View.GONE);
                adapter = new TTDarknetStocksAdapter(getActivity(), modelList, modelList.size());
                recycler1.setAdapter(adapter);
                recycler1.setNestedScrollingEnabled(false);
                recycler1.setItemAnimator(new DefaultItemAnimator());
                recycler1.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                no_data_1.setVisibility(View.VISIBLE);
                recycler1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets all twelve direction states back to 1, so the next header tap in any section sorts
     * descending first.
     */
    public void updateClickEvent() {
        bulish_name = 1;
        bulish_close = 1;
        bulish_per_change = 1;
        re_bulish_name = 1;
        re_bulish_close = 1;
        re_bulish_per_change = 1;
        add_name = 1;
        add_close = 1;
        add_per_change = 1;
        stop_name = 1;
        stop_close = 1;
        stop_per_change = 1;
    }

    /**
     * Requests the message list and updates the navigation drawer. group8 is shown and group2
     * hidden when at least one message for the current app initial is dated today, and the reverse
     * otherwise. The request is sent only when isNetAvailable is true at call time, and it carries
     * phone_id and the stored USER_NAME.
     */
    public void messagesAll() {
        if (isNetAvailable) {
            MessageRequestNoProgress loginRequest = new MessageRequestNoProgress(getActivity());
            loginRequest.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    try {
                        // Connectivity is checked again on arrival. When the network is down,
                        // mList keeps its previous contents, and the drawer update below uses
                        // them.
                        isNetAvailable = Utils.checkInternetConnection(getActivity());
                        if (!isNetAvailable) {
                            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                        } else {
                            MessagesModel mModel = (MessagesModel) result;
                            if (mModel.retcode.equalsIgnoreCase("0")) {
                                mList = new ArrayList<MessageDataModel>();
                                String arr[] = new String[100];
                                // After this loop, arr holds only the comma-separated fields of
                                // the last tools entry. Field i is an underscore-separated list of
                                // app initials for message i. If tools is empty, arr keeps 100
                                // null slots, the first split throws, and the catch below ends
                                // parsing.
                                for (int i = 0; i < mModel.tools.size(); i++) {
                                    arr = mModel.tools.get(i).split(",");
                                }
                                for (int i = 0; i < mModel.tom_message.size(); i++) {
                                    String arr1[] = arr[i].split("_");
                                    // A message is kept when any of its initials equals
                                    // MainActivity.aPPInitial exactly. If two initials match, the
                                    // message is added twice.
                                    for (String app : arr1) {
                                        if (app.equals(MainActivity.aPPInitial)) {
                                            // Each message has the form "date~timings~text", and
                                            // literal backslash-n pairs in the text become <br>
                                            // tags. The date must match yyyy-MM-dd HH:mm:ss;
                                            // otherwise the parse throws and the catch ends the
                                            // loop.
                                            String[] msg = mModel.tom_message.get(i).split("~");
                                            String msgDate = msg[0];
                                            String timings = msg[1];
                                            String message = msg[2].replace("\\n", "<br>");

                                            Date dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(msgDate);
                                            Calendar cal1 = Calendar.getInstance();
                                            cal1.setTime(dt);
                                            Calendar cal2 = Calendar.getInstance();
                                            // only messages from today are kept
                                            if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                                                    cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {

                                                mList.add(new MessageDataModel(msgDate, timings, message));

                                            }

                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after an exception, so the drawer reflects whatever was collected
                    // up to that point. mList is null when no reply has carried retcode "0".
                    if (mList == null || mList.isEmpty()) {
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

                // An error reply leaves the drawer groups as they were.
                @Override
                public void onErrorReceived(String error) {

                }
            });
            // The second argument falls back to an empty string when no USER_NAME is stored.
            loginRequest.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));

        }
    }

    /**
     * Keeps a bundle while the view is gone, so that a later onCreateView on this same instance
     * finds it and sets the app initial.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        savedState = saveState();
    }

    /**
     * The bundle's only entry maps "key" to "oa". onCreateView checks only that a bundle exists,
     * not this value.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putCharSequence("key", "oa");
        return state;
    }

    /**
     * Always writes a bundle under "key", so any restored instance takes the branch in
     * onCreateView that sets the app initial.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key", savedState != null ? savedState : saveState());
    }
}
