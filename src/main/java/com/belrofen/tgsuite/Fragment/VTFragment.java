/*
 * Fetches a stock list from the web service for the chosen bullish or bearish tab and the Pending,
 * Today or Active view, turns its comma-separated rows into VTDataModel objects, sorts them
 * locally by one of four header columns and shows them in a RecyclerView. onResume, tab clicks and
 * the refresh icon all go through stockList(). Its response arrives in onSuccess, which also
 * starts messagesAll (today's messages switch navigation menu groups) and getSettings (stores a
 * notification flag). The sort state in lastColumn, lastSort and column1..column4 outlives each
 * refetch, so a new list is re-sorted the same way. A -3 failure code sends the user back to
 * login, and a bundle under "key4" sets MainActivity.aPPInitial when the view is recreated.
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
import com.belrofen.tgsuite.Adapter.VTDataAdapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.Model.VTDataModel;
import com.belrofen.tgsuite.Model.VTStocksModel;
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

/**
 * Web service results come back through onSuccess and onFailure, told apart by the request tags
 * "STOCK_LIST" and "SETTING". The View.OnClickListener implementation handles only the refresh
 * icon; tabs and headers have their own listener fields.
 */
public class VTFragment extends Fragment implements ServiceCallBack, View.OnClickListener {
    /**
     * Static so that the OK handler built in onFailure can dismiss the dialog; both are set back
     * to null when OK is pressed.
     */
    public static AlertDialog myDialog;
    public static View alertView;
    RecyclerView recyclerView;
    LinearLayout llParent,llBackground;
    LinearLayout llTabBullish, llTabBearish, llTabPending, llTabToday, llTabActive;
    TextView tvTabBearish, tvTabBullish, tvPending, tvTabToday, tvTabActive, tvNoData;
    /**
     * Filled in onCreateView and sent as "phid" with every request and as the first argument of
     * the message request.
     */
    private String phone_id = "";
    private String device_id = "";
    /**
     * A value of 0 means no column has been sorted yet, and onSuccess then sorts column 1
     * ascending; values 1 to 4 match tvColumn1 to tvColumn4.
     */
    private int lastColumn = 0;
    private int lastSort = 0;
    /**
     * up has no initializer, so it is 0, and down is 1; these two values are the only sort
     * directions stored in lastSort and column1..column4.
     */
    private static int up;
    private static int down = 1;
    /**
     * Each column remembers the direction it will use when the user switches to it from another
     * column. The defaults are ascending for the symbol column and descending for the other three,
     * and resetSortingBy restores them.
     */
    private int column1 = up;
    private int column2 = down;
    private int column3 = down;
    private int column4 = down;
    /**
     * 1 means bullish and 2 bearish, sent as "stocklist". Being static, the choice outlives this
     * fragment instance and is requested again on the next onResume.
     */
    public static int stockList = 1;
    /**
     * 0 is Pending, 1 Today and 2 Active, and Active is the default. The column 4 switch in
     * sortDataBy tests the literals 0, 1 and 2, so these values must stay equal to Pending, Today
     * and Active.
     */
    public static int display = 2;
    private static int Bullish = 1;
    private static int Pending = 0;
    private static int Today = 1;
    public static int Active = 2;
    Context mContext;
    /**
     * Replaced on each successful STOCK_LIST response and then sorted in place by sortDataBy.
     */
    ArrayList<VTDataModel> dataModels = new ArrayList<>();
    /**
     * Holds today's messages for the current app tag; whether it is empty decides which navigation
     * menu group is shown.
     */
    ArrayList<MessageDataModel> modelList = new ArrayList<>();
    /**
     * Taken from darknetdatetime and joined into the toolbar title.
     */
    public String date, time, est;
    ImageView ivRefresh;
    LinearLayout llStockListRow;
    TextView tvColumn1, tvColumn2, tvColumn3, tvColumn4, tvAppName;
    boolean isNetAvailable;

    /**
     * Set in onDestroyView and read in the next onCreateView, so a view recreated on the same
     * fragment instance sees it even without a saved instance bundle.
     */
    private Bundle savedState = null;
    /**
     * Starts true and is cleared by onClickListener when the adapter fires it.
     */
    boolean doNotLoad = true;

    public VTFragment() {
    }

    /**
     * The context kept here is used later by sortDataBy for the adapter and the layout manager.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Given to every VTDataAdapter that sortDataBy creates.
     */
    View.OnClickListener onClickListener = view -> {
        doNotLoad = false;
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vt, container, false);
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, "", Utils.NAVIGATION_ICON.MENU, false, false);
        // Must be set before onResume runs stockList, which reads USER_ID from these preferences.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        phone_id = Utils.getDeviceID(getActivity());
        device_id = FirebaseInstanceId.getInstance().getToken();
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // An in-memory savedState from onDestroyView wins over the restored bundle; the bundle is
        // read only when nothing is held in memory.
        if (savedInstanceState != null && savedState == null)
            savedState = savedInstanceState.getBundle("key4");
        // A non-null bundle on either path means the view is being recreated rather than shown for
        // the first time, so aPPInitial becomes "v3", the tag messagesAll matches messages
        // against.
        if (savedState != null) {
            MainActivity.aPPInitial = "v3";
        }
        // Cleared so that only the next onDestroyView can mark a later recreation.
        savedState = null;
        initView(view);
        return view;
    }

    //Initialize
    public void initView(View root) {
        tvAppName = root.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);

        llParent = root.findViewById(R.id.llParent);
        ivRefresh = root.findViewById(R.id.img_refresh);
        // The refresh icon uses this fragment's own onClick, which calls stockList again.
        ivRefresh.setOnClickListener(this);

        llTabBullish = root.findViewById(R.id.llTabBullish);
        llTabBullish.setOnClickListener(onTabClickListener);
        tvTabBullish = root.findViewById(R.id.tvTabBullish);
        llTabBearish = root.findViewById(R.id.llTabBearish);
        llTabBearish.setOnClickListener(onTabClickListener);
        tvTabBearish = root.findViewById(R.id.tvTabBearish);
        llTabActive = root.findViewById(R.id.llTabActive);
        llTabPending = root.findViewById(R.id.llTabPending);
        llTabToday = root.findViewById(R.id.llTabToday);
        llBackground = root.findViewById(R.id.llBackground);
        llStockListRow = root.findViewById(R.id.llStockListRow);
        tvColumn1 = root.findViewById(R.id.tvColumn1);
        // Header clicks re-sort the current list locally; they send no new request.
        tvColumn1.setOnClickListener(onStockListRowClickListener);
        tvColumn2 = root.findViewById(R.id.tvColumn2);
        tvColumn2.setOnClickListener(onStockListRowClickListener);
        tvColumn3 = root.findViewById(R.id.tvColumn3);
        tvColumn3.setOnClickListener(onStockListRowClickListener);
        tvColumn4 = root.findViewById(R.id.tvColumn4);
        tvColumn4.setOnClickListener(onStockListRowClickListener);

        tvPending = root.findViewById(R.id.tvPending);
        tvTabToday = root.findViewById(R.id.tvTabToday);
        tvTabActive = root.findViewById(R.id.tvTabActive);
        // The three view tabs share one listener, which sets display and refetches.
        llTabActive.setOnClickListener(onSubTabClickListener);
        llTabPending.setOnClickListener(onSubTabClickListener);
        llTabToday.setOnClickListener(onSubTabClickListener);

        recyclerView = root.findViewById(R.id.recyclerView);
        tvNoData = root.findViewById(R.id.tvNoData);
    }

    @Override
    public void onResume() {
        // Fetches on every resume using the static stockList and display, so returning to the
        // screen reloads the last chosen tab and view.
        super.onResume();
        stockList();
    }


    View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped tab gets its colour (back3 for bullish, back2 for bearish) and black
            // text; the other tab goes white with grey text.
            llTabBullish.setBackgroundColor(v.getId() == R.id.llTabBullish ? getResources().getColor(R.color.back3) : getResources().getColor(R.color.white));
            llTabBearish.setBackgroundColor(v.getId() == R.id.llTabBearish ? getResources().getColor(R.color.back2) : getResources().getColor(R.color.white));
            tvTabBullish.setTextColor(v.getId() == R.id.llTabBullish ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey));
            tvTabBearish.setTextColor(v.getId() == R.id.llTabBearish ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey));
            llBackground.setBackgroundColor(v.getId() == R.id.llTabBullish ? getResources().getColor(R.color.back3) : getResources().getColor(R.color.back2));
            // Any id other than llTabBullish counts as bearish, giving 2.
            stockList = v.getId() == R.id.llTabBullish ? 1 : 2;
            // Keeps the direction of the column currently sorted and resets the others. After the
            // refetch, onSuccess reapplies lastColumn and lastSort to the new list, so the visible
            // order carries over the tab change.
            resetSortingBy(lastColumn);
            stockList();
        }
    };

    //Sub Tab ClickListener
    View.OnClickListener onSubTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three tabs are first reset to white with grey text, so only the one chosen in
            // the switch ends up highlighted.
            llTabPending.setBackgroundColor(getResources().getColor(R.color.white));
            tvPending.setTextColor(getResources().getColor(R.color.grey));
            llTabToday.setBackgroundColor(getResources().getColor(R.color.white));
            tvTabToday.setTextColor(getResources().getColor(R.color.grey));
            llTabActive.setBackgroundColor(getResources().getColor(R.color.white));
            tvTabActive.setTextColor(getResources().getColor(R.color.grey));

            switch (v.getId()) {
                case R.id.llTabActive:
                    display = Active;
                    llTabActive.setBackgroundColor(getResources().getColor(R.color.black));
                    tvTabActive.setTextColor(getResources().getColor(R.color.white));
                    break;
                case R.id.llTabPending:
                    display = Pending;
                    llTabPending.setBackgroundColor(getResources().getColor(R.color.black));
                    tvPending.setTextColor(getResources().getColor(R.color.white));
                    break;
                case R.id.llTabToday:
                    display = Today;
                    llTabToday.setBackgroundColor(getResources().getColor(R.color.black));
                    tvTabToday.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
            // The header labels match the fields sortDataBy uses: in Active, column 3 sorts by
            // profit_exit and column 4 by stop_loss; otherwise column 3 sorts by spike date and
            // column 4 by entry date (Pending) or entry price (Today).
            tvColumn3.setText(display == Active ? "Profit" : "Spike");
            tvColumn4.setText(display == Active ? "Stop" : "Entry");
            resetSortingBy(lastColumn);
            stockList();
        }
    };

    //Call Stock List
    public void stockList() {
        // When offline, a message is shown, the list is hidden and the no-data text appears; no
        // request is sent.
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            llParent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            // phtok is the stored USER_ID, or an empty string when none is saved.
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("phid", phone_id);
            stringStringHashMap.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            stringStringHashMap.put("stocklist", String.valueOf(stockList));
            stringStringHashMap.put("display", String.valueOf(display));
            // The server is always asked for sort column and direction "0"; the order the user
            // sees comes from sortDataBy after the response.
            stringStringHashMap.put("sortcol", "0");
            stringStringHashMap.put("sortdir", "0");
            APICalls apiCalls = new APICalls();
            // The result comes back to onSuccess or onFailure with the tag "STOCK_LIST".
            apiCalls.getStockApiCallWithQueryParameter((AppCompatActivity) getActivity(),
                    this,
                    stringStringHashMap,
                    "STOCK_LIST", true, true);
        }
    }

    /**
     * Called only from the STOCK_LIST branch of onSuccess; the result comes back tagged "SETTING".
     */
    public void getSettings() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("phid", phone_id);
        stringStringHashMap.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        APICalls apiCalls = new APICalls();
        apiCalls.getSettingApiCallWithQueryParameter((AppCompatActivity) getActivity(),
                this,
                stringStringHashMap,
                "SETTING", true, false);
    }

    @Override
    public void onSuccess(String requestTag, Object response) {
        switch (requestTag) {
            case "STOCK_LIST":
                try {
                    // The network is checked again before parsing, and the same offline view as in
                    // stockList is shown if the connection is gone.
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                        llParent.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        // A fresh list, so rows from an earlier response never mix with the new
                        // ones.
                        dataModels = new ArrayList<>();
                        VTStocksModel stocksModel = new Gson().fromJson(response.toString(), VTStocksModel.class);
                        // The message fetch starts before retcode is checked, so it runs for every
                        // STOCK_LIST response received while online.
                        messagesAll();
                        if (stocksModel.retcode == 0) {

                            llParent.setVisibility(View.VISIBLE);
                            // darknetdatetime must have at least three entries: date, time and the
                            // est text, in that order.
                            date = stocksModel.darknetdatetime.get(0);
                            time = stocksModel.darknetdatetime.get(1);
                            est = stocksModel.darknetdatetime.get(2);
                            // Seconds are dropped from the time, so "14:05:30" becomes "14:05". An
                            // empty time is left as it is, and so is a time that fails to parse,
                            // because the exception is ignored.
                            if(!time.isEmpty()) {
                                SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                                try {
                                    time = outFormat.format(inFormat.parse(time));
                                } catch (ParseException e) {
                                }
                            }
                            ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh,
                                    true, date + " " + time + " " + est, Utils.NAVIGATION_ICON.MENU, false, false);

                            if (stocksModel.darknetlist != null) {
                                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                                    // Empty rows are skipped rather than split.
                                    if (!stocksModel.darknetlist.get(i).equals("")) {
                                        // Each row must have at least ten comma-separated fields,
                                        // because index 9 is read and index 7 is not. The
                                        // constructor gets the fields in the order 0, 1, 5, 6, 2,
                                        // 3, 4, 9, 8. A shorter row throws, and the catch below
                                        // only logs it, so the rest of the rows, the sort and
                                        // getSettings are all skipped for that response.
                                        String str[] = stocksModel.darknetlist.get(i).split(",");
                                        VTDataModel dataModel = new VTDataModel(str[0], str[1], str[5], str[6], str[2], str[3], str[4], str[9], str[8]);
                                        dataModels.add(dataModel);
                                    }
                                }
                                // The first load sorts by symbol ascending; later loads repeat the
                                // user's last column and direction.
                                if (lastColumn == 0)
                                    sortDataBy(1, up);
                                else
                                    sortDataBy(lastColumn, lastSort);
                            }
                        }
                        // Runs after every online STOCK_LIST response, whatever its retcode, as
                        // long as nothing above threw.
                        getSettings();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "SETTING":
                try {
                    SettingModel settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                    // In this model retcode is a string, while VTStocksModel compares retcode as
                    // an int.
                    if (settingModel.retcode.equalsIgnoreCase("0")) {
                        // A first alerts_messages entry equal to "1" (case ignored) stores "1"
                        // under NOTIFY_SET in the "notify5" preferences; any other value stores
                        // "0". commit writes the value synchronously.
                        if (settingModel.alerts_messages.get(0).equalsIgnoreCase("1")) {
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("notify5", Context.MODE_PRIVATE).edit();
                            editor.putString(Utils.NOTIFY_SET, "1");
                            editor.commit();
                        } else {
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("notify5", Context.MODE_PRIVATE).edit();
                            editor.putString(Utils.NOTIFY_SET, "0");
                            editor.commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onFailure(String requestTag, Object response) {
        switch (requestTag) {
            case "STOCK_LIST":
                try {
                    VTStocksModel stocksModel = new Gson().fromJson(response.toString(), VTStocksModel.class);
                    // Code -3 shows a blocking dialog that leads to the login screen; any other
                    // failure only shows the status text.
                    if(stocksModel.retcode == -3) {
                        llParent.setVisibility(View.VISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        alertView = inflater.inflate(R.layout.alert_success, null);
                        builder.setView(alertView);
                        // Not cancelable, so back or an outside tap cannot close it; only the OK
                        // button does.
                        builder.setCancelable(false);
                        TextView okButton = alertView.findViewById(R.id.btn_ok_dialog);
                        TextView tvResult = alertView.findViewById(R.id.result);
                        TextView tvDresult = alertView.findViewById(R.id.msg);

                        tvResult.setText("Alert");
                        tvDresult.setText(stocksModel.status);
                        // OK dismisses the dialog, clears both static fields, finishes the host
                        // activity and opens LoginActivity.
                        okButton.setOnClickListener(view1 -> {
                            myDialog.dismiss();
                            myDialog = null;
                            alertView = null;
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        });
                        myDialog = builder.create();
                        // The transparent window background leaves only the inflated alert layout
                        // visible around the content.
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myDialog.show();
                    } else {
                        // The user stays on this screen and sees the server's status message.
                        llParent.setVisibility(View.VISIBLE);
                        Utils.showMessageOK(getActivity(), "Alert", stocksModel.status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sorts dataModels in place, records the column and direction in lastColumn, lastSort and that
     * column's own field, then builds a new VTDataAdapter and layout manager for the list. Every
     * call replaces the adapter, even when the list is empty.
     */
    private void sortDataBy(int column, int sort) {
        Log.e("Column", "" + column);
        Log.e("sort", "" + sort);
        lastColumn = column;
        lastSort = sort;
        switch (column) {
            case 1:
                if (sort == up) {
                    Collections.sort(dataModels, new Comparator<VTDataModel>() {
                        public int compare(VTDataModel emp1, VTDataModel emp2) {
                            // String.compareTo orders symbols case-sensitively, so uppercase
                            // letters come before lowercase ones.
                            return emp1.getSymbol().compareTo(emp2.getSymbol());
                        }
                    });
                } else {
                    Collections.sort(dataModels, new Comparator<VTDataModel>() {
                        public int compare(VTDataModel emp1, VTDataModel emp2) {
                            return emp2.getSymbol().compareTo(emp1.getSymbol());
                        }
                    });

                }
                column1 = sort;
                break;
            case 2:
                if (sort == up) {
                    Collections.sort(dataModels, new Comparator<VTDataModel>() {
                        public int compare(VTDataModel emp1, VTDataModel emp2) {
                            // Prices are parsed as floats, so the order is numeric: "9.5" comes
                            // before "10.2", while a plain string compare would put "10.2" first.
                            return Float.compare(Float.parseFloat(emp1.getStock_close()), Float.parseFloat(emp2.getStock_close()));
                        }
                    });
                } else {
                    Collections.sort(dataModels, new Comparator<VTDataModel>() {
                        public int compare(VTDataModel emp1, VTDataModel emp2) {
                            return Float.compare(Float.parseFloat(emp2.getStock_close()), Float.parseFloat(emp1.getStock_close()));
                        }
                    });
                }
                column2 = sort;
                break;
            case 3:
                // Column 3 holds a different field depending on the view, matching the header text
                // set in onSubTabClickListener.
                if (display == Active) {
                    if (sort == up) {
                        Collections.sort(dataModels, new Comparator<VTDataModel>() {
                            public int compare(VTDataModel emp1, VTDataModel emp2) {
                                return Float.compare(Float.parseFloat(emp1.getProfit_exit()), Float.parseFloat(emp2.getProfit_exit()));
                            }
                        });
                    } else {
                        Collections.sort(dataModels, new Comparator<VTDataModel>() {
                            public int compare(VTDataModel emp1, VTDataModel emp2) {
                                return Float.compare(Float.parseFloat(emp2.getProfit_exit()), Float.parseFloat(emp1.getProfit_exit()));
                            }
                        });
                    }
                } else {
                    if (sort == up) {
                        Collections.sort(dataModels, new Comparator<VTDataModel>() {
                            public int compare(VTDataModel emp1, VTDataModel emp2) {
                                // Dates go through stringToDate, which turns "0000-00-00" into the
                                // current time, so undated rows come after all past dates when
                                // ascending and first when descending.
                                return stringToDate(emp1.getSpike_date()).compareTo(stringToDate(emp2.getSpike_date()));
                            }
                        });
                    } else {
                        Collections.sort(dataModels, new Comparator<VTDataModel>() {
                            public int compare(VTDataModel emp1, VTDataModel emp2) {
                                return stringToDate(emp2.getSpike_date()).compareTo(stringToDate(emp1.getSpike_date()));
                            }
                        });
                    }
                }
                column3 = sort;
                break;
            case 4:
                // The literals 0, 1 and 2 stand for Pending, Today and Active; for any other
                // display value nothing is sorted, but column4 is still updated.
                switch (display) {
                    case 0: //Pending
                        if (sort == up) {
                            Collections.sort(dataModels, new Comparator<VTDataModel>() {
                                public int compare(VTDataModel emp1, VTDataModel emp2) {
                                    return stringToDate(emp1.getEntry_date()).compareTo(stringToDate(emp2.getEntry_date()));
                                }
                            });
                        } else {
                            Collections.sort(dataModels, new Comparator<VTDataModel>() {
                                public int compare(VTDataModel emp1, VTDataModel emp2) {
                                    return stringToDate(emp2.getEntry_date()).compareTo(stringToDate(emp1.getEntry_date()));
                                }
                            });
                        }
                        break;
                    case 1: //Today
                        if (sort == up) {
                            Collections.sort(dataModels, new Comparator<VTDataModel>() {
                                public int compare(VTDataModel emp1, VTDataModel emp2) {
                                    return Float.compare(Float.parseFloat(emp1.getEntry_price()), Float.parseFloat(emp2.getEntry_price()));
                                }
                            });
                        } else {
                            Collections.sort(dataModels, new Comparator<VTDataModel>() {
                                public int compare(VTDataModel emp1, VTDataModel emp2) {
                                    return Float.compare(Float.parseFloat(emp2.getEntry_price()), Float.parseFloat(emp1.getEntry_price()));
                                }
                            });
                        }
                        break;
                    case 2: // Active
                        if (sort == up) {
                            Collections.sort(dataModels, new Comparator<VTDataModel>() {
                                public int compare(VTDataModel emp1, VTDataModel emp2) {
                                    return Float.compare(Float.parseFloat(emp1.getStop_loss()), Float.parseFloat(emp2.getStop_loss()));
                                }
                            });
                        } else {
                            Collections.sort(dataModels, new Comparator<VTDataModel>() {
                                public int compare(VTDataModel emp1, VTDataModel emp2) {
                                    return Float.compare(Float.parseFloat(emp2.getStop_loss()), Float.parseFloat(emp1.getStop_loss()));
                                }
                            });
                        }
                        break;
                }
                column4 = sort;
                break;
        }

        // An empty list hides the RecyclerView and shows tvNoData instead.
        if (dataModels.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            // The adapter gets the current display value and the shared click listener.
            VTDataAdapter dataAdapter = new VTDataAdapter(mContext, dataModels, display, onClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(dataAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener onStockListRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicking the column that is already sorted reverses its direction; clicking another
            // column uses that column's remembered direction. Example: after column 2 descending,
            // tapping column 3 uses column3 (default down), so spike dates run newest first;
            // tapping it again finds lastColumn 3 and lastSort down, and sorts ascending.
            switch (view.getId()) {
                case R.id.tvColumn1:
                    sortDataBy(1, lastColumn == 1 ? (lastSort == up ? down : up) : column1);
                    break;
                case R.id.tvColumn2:
                    sortDataBy(2, lastColumn == 2 ? (lastSort == up ? down : up) : column2);
                    break;
                case R.id.tvColumn3:
                    sortDataBy(3, lastColumn == 3 ? (lastSort == up ? down : up) : column3);
                    break;
                case R.id.tvColumn4:
                    sortDataBy(4, lastColumn == 4 ? (lastSort == up ? down : up) : column4);
                    break;
            }
        }
    };

    /**
     * Resets every column except index to its default (column1 ascending, the rest descending), so
     * only the column passed in keeps the direction the user chose.
     */
    private void resetSortingBy(int index) {
        if (index != 1)
            column1 = up;
        if (index != 2)
            column2 = down;
        if (index != 3)
            column3 = down;
        if (index != 4)
            column4 = down;
    }

    /**
     * Parses a "yyyy-MM-dd" string for the date comparators. Both the "0000-00-00" placeholder and
     * a string that fails to parse return the current moment, which is the value tempDate starts
     * with.
     */
    public Date stringToDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tempDate = new Date();
        if(date.equals("0000-00-00"))
            return tempDate;
        try {
            tempDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tempDate;
    }

    @Override
    public void onClick(View view) {
        // Only the refresh icon reaches this handler; it reloads the list with the current tab and
        // view.
        switch (view.getId()) {
            case R.id.img_refresh:
                stockList();
                break;
        }
    }

    /**
     * Fetches messages in the background only when online, keeps those tagged with
     * MainActivity.aPPInitial and dated today, and then shows or hides navigation menu groups to
     * match.
     */
    public void messagesAll() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (isNetAvailable) {
            MessageRequestNoProgress updateProfileAsyncCall = new MessageRequestNoProgress(getActivity());
            updateProfileAsyncCall.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object object) {
                    MessagesModel response = (MessagesModel) object;
                    try {
                        // modelList is reset only when retcode is "0"; for any other code the
                        // previous list stays and decides the menu below.
                        if (response.retcode.equalsIgnoreCase("0")) {
                            modelList = new ArrayList<>();
                            String stg[] = new String[100];
                            // Each pass overwrites stg, so it ends up holding the comma-split of
                            // the last tools entry, and its i-th element is the tag list for
                            // message i.
                            for (int j = 0; j < response.tools.size(); j++) {
                                stg = response.tools.get(j).split(",");
                            }
                            for (int i = 0; i < response.tom_message.size(); i++) {
                                // Example: a last tools entry of "v3_v1,v2" gives stg =
                                // ["v3_v1","v2"]; message 0 has tags v3 and v1 and is kept when
                                // aPPInitial is "v3". If there are fewer tag lists than messages,
                                // indexing throws and the catch keeps whatever was collected so
                                // far.
                                String s[] = stg[i].split("_");
                                for (String st : s) {
                                    if (st.equals(MainActivity.aPPInitial)) {
                                        // Each message is date~title~body. The literal backslash-n
                                        // sequences in the body become HTML line breaks.
                                        String str[] = response.tom_message.get(i).split("~");
                                        String date = str[0];
                                        String title = str[1];
                                        String message = str[2].replace("\\n", "<br>");
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date1 = format.parse(date);
                                        Calendar msgDate = Calendar.getInstance();
                                        msgDate.setTime(date1);
                                        Calendar now = Calendar.getInstance();
                                        // Only messages whose year and day of year match today in
                                        // the device's calendar are kept.
                                        if (msgDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                                                && msgDate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                                            modelList.add(new MessageDataModel(date, title, message));
                                        }
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs after the try even when parsing failed. Group8 is shown only when
                    // today's messages exist, and group2 takes its place otherwise.
                    if (modelList.isEmpty()) {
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
                public void onErrorReceived(String error) {

                }
            });
            // The request is sent with the device id and the stored USER_NAME, or an empty string
            // when none is saved.
            updateProfileAsyncCall.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Holds the marker bundle in memory so the next onCreateView on this instance sets
        // aPPInitial.
        savedState = saveState();
    }

    /**
     * The bundle always holds "key4" set to "v3"; onCreateView only checks that a bundle is
     * present, not what it contains.
     */
    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle state = new Bundle();
        state.putCharSequence("key4", "v3");
        return state;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bundle kept by onDestroyView if there is one, and otherwise a new one; the
        // content is the same either way, so a restored fragment also sets aPPInitial.
        Bundle w = savedState;
        if (w == null) {
            w = saveState();
        }
        outState.putBundle("key4", w);
    }


}
