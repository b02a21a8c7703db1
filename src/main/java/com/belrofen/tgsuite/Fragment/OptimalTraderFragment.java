/*
 * Shows a list of stocks fetched from a web service, split into a bullish tab ("c") and a bearish
 * tab ("p"), and lets the user sort it by any of four columns. onResume requests the settings and
 * the stock list through APICalls, passing the fragment itself as the callback, and onSuccess and
 * onFailure dispatch on the "SETTING" or "STOCK_LIST" tag. A stock response is filtered by the
 * current tab into dataModels, and sortDataBy then orders that list and rebuilds the RecyclerView
 * adapter. Each stock response also triggers messagesAll, which shows one of two navigation-drawer
 * menu groups depending on whether any of today's messages match MainActivity.aPPInitial. The
 * column directions, the last sorted column and the static tab code are shared by the click
 * listeners and the response handler, so a refresh keeps the user's chosen order.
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
import com.belrofen.tgsuite.Adapter.OptimalDataAdapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.OptimalDataModel;
import com.belrofen.tgsuite.Model.OptimalStocksModelResponse;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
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
 * Both API requests pass this fragment as their ServiceCallBack, so one onSuccess and one
 * onFailure serve every request and tell them apart by the tag string given with each call.
 */
public class OptimalTraderFragment extends Fragment implements View.OnClickListener, ServiceCallBack {

    Context mContext;
    ImageView ivRefresh;
    RecyclerView recyclerView;
    OptimalStocksModelResponse stocksModel;
    TextView tvNoData, tvTabBullish, tvTabBearish, tvAppName, tvColumn1, tvColumn2, tvColumn3, tvColumn4;
    LinearLayout llStockListRow, llTabBullish, llTabBearish, llParent, llBackground;
    private String phone_id = "", device_id = "";
    boolean isNetAvailable;
    ArrayList<MessageDataModel> modelList;
    /**
     * Static, so the chosen tab survives when the fragment is recreated. It holds "c" for bullish
     * and "p" for bearish, and each row's bullbear field is compared against it, ignoring case.
     */
    public static String stockList = "c";
    /**
     * Static dialog state used by the session-expired alert in onFailure; the OK handler nulls
     * both after dismissing.
     */
    public static View alertView;
    public static AlertDialog myDialog;
    /**
     * Sort direction codes. For the symbol and ROI columns, up means ascending. For the two date
     * columns, up puts the latest date first.
     */
    private static int down=1, up = 0;
    /**
     * The direction each column will use the next time it is clicked, when it is not already the
     * active sort column. The defaults are symbol ascending and the other three down.
     */
    private int column1 = up, column2 = down, column3 = down, column4 = down;
    /**
     * lastColumn 0 means nothing has been sorted yet; a stock response then falls back to ROI
     * descending.
     */
    private int lastColumn = 0, lastSort = 0;
    /**
     * Filled in onDestroyView and read back in onCreateView and onSaveInstanceState, so the "key8"
     * marker survives a view being torn down while the fragment stays alive.
     */
    private Bundle savedState = null;
    /**
     * Rebuilt from scratch on every successful stock response and sorted in place by sortDataBy.
     * It is handed straight to each new adapter.
     */
    ArrayList<OptimalDataModel> dataModels = new ArrayList<>();

    public OptimalTraderFragment() {
    }

    boolean doNotLoad=true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the adapter and layout manager that sortDataBy creates.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optimal, container, false);
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, "", Utils.NAVIGATION_ICON.MENU, false, false);
        // Sets the shared Utils.sharedPreferences that getSettings and messagesAll read the user
        // id and user name from, so it must be assigned before onResume fires those requests.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        this.phone_id = Utils.getDeviceID(getActivity());
        // The outer "key8" entry is the Bundle built by saveState. It is only taken from the
        // system state when no in-memory savedState is already held.
        if (savedInstanceState != null) {
            if (this.savedState == null) {
                this.savedState = savedInstanceState.getBundle("key8");
            }
        }
       if(savedState != null)
       {
           // messagesAll keeps only messages whose tool tags contain aPPInitial, so a restored
           // view switches message matching to "ern".
           MainActivity.aPPInitial = "ern";
           initView(view);
       }
        // Cleared once it has been read, so a later onCreateView without saved state does not set
        // aPPInitial again.
        savedState = null;
        initView(view);
        return view;
    }

    public void initView(View view) {
        tvAppName=(TextView)view.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);
        llParent = (LinearLayout) view.findViewById(R.id.llParent);
        ivRefresh = (ImageView) view.findViewById(R.id.img_refresh);
        ivRefresh.setOnClickListener(this);
        llTabBullish=(LinearLayout) view.findViewById(R.id.llTabBullish);
        llTabBullish.setOnClickListener(onTabClickListener);
        tvTabBullish=(TextView)view.findViewById(R.id.tvTabBullish);
        llTabBearish=(LinearLayout) view.findViewById(R.id.llTabBearish);
        llTabBearish.setOnClickListener(onTabClickListener);
        tvTabBearish=(TextView)view.findViewById(R.id.tvTabBearish);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        tvColumn1=(TextView)view.findViewById(R.id.tvColumn1);
        tvColumn1.setOnClickListener(onStockListRowClickListener);
        tvColumn2=(TextView)view.findViewById(R.id.tvColumn2);
        tvColumn2.setOnClickListener(onStockListRowClickListener);
        tvColumn3=(TextView)view.findViewById(R.id.tvColumn3);
        tvColumn3.setOnClickListener(onStockListRowClickListener);
        tvColumn4=(TextView)view.findViewById(R.id.tvColumn4);
        tvColumn4.setOnClickListener(onStockListRowClickListener);
        llBackground=(LinearLayout) view.findViewById(R.id.llBackground);

    }

    /**
     * Given to every OptimalDataAdapter. A row click only flips doNotLoad and starts no request.
     */
    View.OnClickListener onClickListener=view -> {
        doNotLoad=false;
    };

    View.OnClickListener onTabClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked tab gets its highlight colour and black text. The other tab goes white
            // with grey text, and the list background takes the clicked tab's colour.
            llTabBullish.setBackgroundColor(view.getId() == R.id.llTabBullish ? getResources().getColor(R.color.back3) : getResources().getColor(R.color.white));
            llTabBearish.setBackgroundColor(view.getId() == R.id.llTabBearish ? getResources().getColor(R.color.back2) : getResources().getColor(R.color.white));
            tvTabBullish.setTextColor(view.getId() == R.id.llTabBullish ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey));
            tvTabBearish.setTextColor(view.getId() == R.id.llTabBearish ? getResources().getColor(R.color.black) : getResources().getColor(R.color.grey));
            llBackground.setBackgroundColor(view.getId() == R.id.llTabBullish ? getResources().getColor(R.color.back3) : getResources().getColor(R.color.back2));
            stockList = view.getId() == R.id.llTabBullish ? "c" : "p";
            // Every column except the active one goes back to its default direction. The active
            // column keeps its direction, so the new tab's list comes back in the same order.
            resetSortingBy(lastColumn);
            // Switching tabs starts a fresh server request instead of refiltering the current
            // data. The new tab code is applied when the response is filtered in onSuccess.
            stockList();
        }
    };

    /**
     * For example, with sortedColumn 3, columns 1, 2 and 4 are reset to up, down and down, while
     * column3 keeps whatever sortDataBy last stored.
     */
    private void resetSortingBy(int sortedColumn) {
        if(sortedColumn != 1) column1 = up;
        if(sortedColumn != 2) column2 = down;
        if(sortedColumn != 3) column3 = down;
        if(sortedColumn != 4) column4 = down;
    }

    /**
     * Clicking the header of the column already in use flips lastSort. Clicking any other header
     * applies that column's stored direction.
     */
    View.OnClickListener onStockListRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tvColumn1:
                    // Example: after the default ROI sort (lastColumn 4, lastSort down), clicking
                    // this header applies column1, which starts as up, so symbols sort ascending.
                    // Clicking it again flips to down.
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
     * Runs on every return to the screen. The settings request and the stock request are both
     * sent, and their responses may come back in either order.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSettings();
        stockList();
    }

    /**
     * Offline, a network alert is shown and the empty-state text replaces the list. Otherwise the
     * request carries no parameters, and its result arrives in onSuccess or onFailure under the
     * "STOCK_LIST" tag.
     */
    public void stockList() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            llParent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            HashMap<String, String> parms = new HashMap<>();
            new APICalls().getOptimalStockApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, parms, "STOCK_LIST", true, true);
        }
    }

    /**
     * Sends the device id as phid and the stored USER_ID as phtok. It does nothing when offline,
     * so the notification flag keeps its previous value.
     */
    public void getSettings() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (isNetAvailable) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("phid", this.phone_id);
            parms.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            new APICalls().getSettingApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, parms, "SETTING", true, false);
        }
    }

    @Override
    public void onSuccess(String apiTag, Object response) {
        switch (apiTag) {
            case "SETTING":
                try {
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    } else {
                        SettingModel model = new Gson().fromJson(response.toString(), SettingModel.class);
                        if (model.retcode.equalsIgnoreCase("0")) {
                            // The first entry of alerts_messages decides the NOTIFY_SET flag in
                            // the "notify9" preferences: "1" stores "1", and any other value
                            // stores "0". commit writes it synchronously.
                            if (model.alerts_messages.get(0).equalsIgnoreCase("1")) {
                                SharedPreferences preferences = getActivity().getSharedPreferences("notify9", Context.MODE_PRIVATE);
                                preferences.edit().putString(Utils.NOTIFY_SET, "1").commit();
                            } else {
                                SharedPreferences preferences = getActivity().getSharedPreferences("notify9", Context.MODE_PRIVATE);
                                preferences.edit().putString(Utils.NOTIFY_SET, "0").commit();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "STOCK_LIST":
                try {
                    // Connectivity is checked again because it may have dropped between the
                    // request and the response.
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                        llParent.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        dataModels = new ArrayList<>();
                        stocksModel = new Gson().fromJson(response.toString(), OptimalStocksModelResponse.class);
                        // Started before retcode is checked, so the drawer menu groups are
                        // refreshed on every successful stock response.
                        messagesAll();
                        if (stocksModel.retcode == 0) {
                            llParent.setVisibility(View.VISIBLE);
                            String date = stocksModel.data_date;
                            String time = stocksModel.data_time;
                            // The server time is trimmed to hours and minutes; for example
                            // "14:05:30" becomes "14:05". If parsing fails, the raw string is
                            // kept.
                            if (!time.isEmpty()) {
                                SimpleDateFormat crunchifyFormat = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat realTime = new SimpleDateFormat("HH:mm");
                                try {
                                    time = realTime.format(crunchifyFormat.parse(time));
                                } catch (ParseException exc) {
                                }
                            }
                            if (stocksModel.erndata != null) {
                                // An empty data date leaves the toolbar title and the stored
                                // OPTIMAL_DATE unchanged. The stored value has the form date,
                                // space, time, " EST".
                                if (!date.isEmpty()) {
                                    ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, date + " " + time + " EST", Utils.NAVIGATION_ICON.MENU, false, false);
                                    Utils.storeString(Utils.OPTIMAL_DATE, date + " " + time + " EST");
                                }
                                for (int i = 0; i < stocksModel.erndata.size(); i++) {
                                    // Only rows whose bullbear code matches the current tab are
                                    // kept, so each response fills just one tab's list.
                                    if (stocksModel.erndata.get(i).bullbear.equalsIgnoreCase(stockList)) {
                                        OptimalDataModel model = new OptimalDataModel(stocksModel.erndata.get(i).stksym, stocksModel.erndata.get(i).buy_date, stocksModel.erndata.get(i).exit_date, stocksModel.erndata.get(i).avg_roi, stocksModel.erndata.get(i).earn_date, stocksModel.erndata.get(i).earn_type, stocksModel.erndata.get(i).roi_history, stocksModel.erndata.get(i).price, stocksModel.erndata.get(i).date_hilite,stocksModel.erndata.get(i).avg_iv_chg);
                                        dataModels.add(model);
                                    }
                                }
                                // The first load shows the highest average ROI first. Later loads
                                // reapply the last column and direction, for example after a
                                // refresh.
                                if (lastColumn == 0) {
                                    sortDataBy(4, down);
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
        }
    }

    @Override
    public void onFailure(String apiTag, Object response) {
        switch (apiTag) {
            case "SETTING":
                break;
            case "STOCK_LIST":
                try {
                    stocksModel = new Gson().fromJson(response.toString(), OptimalStocksModelResponse.class);
                    // retcode -3 shows a non-cancellable alert whose only way out is OK. OK
                    // dismisses it, clears the static dialog fields, finishes the host activity
                    // and opens LoginActivity.
                    if (stocksModel.retcode == -3) {
                        llParent.setVisibility(View.VISIBLE);
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                        alertView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_success, null);
                        alertbox.setView(alertView);
                        alertbox.setCancelable(false);
                        TextView buttonOk = alertView.findViewById(R.id.btn_ok_dialog);
                        TextView result = alertView.findViewById(R.id.result);
                        TextView message = alertView.findViewById(R.id.msg);
                        result.setText("Alert");
                        message.setText(stocksModel.status);
                        buttonOk.setOnClickListener(v -> {
                            myDialog.dismiss();
                            myDialog = null;
                            alertView = null;
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        });
                        myDialog = alertbox.create();
                        // The window background is made transparent so only the inflated
                        // alert_success layout is drawn.
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myDialog.show();
                    } else {
                        llParent.setVisibility(View.VISIBLE);
                        // Any other failure code just shows the server's status text; the list is
                        // left as it was.
                        Utils.showMessageOK(getActivity(), "Alert", stocksModel.status);
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Records the column and direction before sorting, so the next header click can tell whether
     * to flip. It stores the direction in that column's field, sorts dataModels in place, and
     * replaces the adapter with a fresh one.
     */
    private void sortDataBy(int Column, int sort) {

        Log.e("Column", "" + Column);
        Log.e("sort", "" + sort);
        lastColumn = Column;
        lastSort = sort;

        switch (Column) {
            case 1:
                if (sort == up) {
                    Collections.sort(dataModels, new Comparator<OptimalDataModel>() {
                        @Override
                        public int compare(OptimalDataModel o1, OptimalDataModel o2) {
                            return o1.getSymbol().compareTo(o2.getSymbol());
                        }
                    });
                } else {
                    Collections.sort(dataModels, new Comparator<OptimalDataModel>() {
                        @Override
                        public int compare(OptimalDataModel o1, OptimalDataModel o2) {
                            return o2.getSymbol().compareTo(o1.getSymbol());
                        }
                    });
                }
                column1 = sort;
                break;
            case 2:
                if (sort == up) {
                    Collections.sort(dataModels, new Comparator<OptimalDataModel>() {
                        @Override
                        public int compare(OptimalDataModel o1, OptimalDataModel o2) {
                            // Compares o2 to o1, so up orders entry dates newest first and down
                            // oldest first. Dates go through stringToDate, so a zero or
                            // unparseable date sorts as the current moment.
                            return stringToDate(o2.getEntry()).compareTo(stringToDate(o1.getEntry()));
                        }
                    });
                } else {
                    Collections.sort(dataModels, new Comparator<OptimalDataModel>() {
                        @Override
                        public int compare(OptimalDataModel o1, OptimalDataModel o2) {
                            return stringToDate(o1.getEntry()).compareTo(stringToDate(o2.getEntry()));
                        }
                    });
                }
                column2 = sort;
                break;
            case 3:
                if (sort == up) {
                    Collections.sort(dataModels, new Comparator<OptimalDataModel>() {
                        @Override
                        public int compare(OptimalDataModel o1, OptimalDataModel o2) {
                            // Same direction rule as the entry column, applied to exit dates.
                            return stringToDate(o2.getExit()).compareTo(stringToDate(o1.getExit()));
                        }
                    });
                } else {
                    Collections.sort(dataModels, new Comparator<OptimalDataModel>() {
                        @Override
                        public int compare(OptimalDataModel o1, OptimalDataModel o2) {
                            return stringToDate(o1.getExit()).compareTo(stringToDate(o2.getExit()));
                        }
                    });
                }
                column3 = sort;
                break;
            case 4:
                if(sort == up)
                {
                    Collections.sort(dataModels, new Comparator<OptimalDataModel>() {
                        @Override
                        public int compare(OptimalDataModel o1, OptimalDataModel o2) {
                            // ROI is held as a string and parsed to float on every comparison. Up
                            // gives ascending numeric order, so "2.5" comes before "10".
                            return Float.compare(Float.parseFloat(o1.getRoi()),Float.parseFloat(o2.getRoi()));
                        }
                    });
                } else {
                    Collections.sort(dataModels, new Comparator<OptimalDataModel>() {
                        @Override
                        public int compare(OptimalDataModel o1, OptimalDataModel o2) {
                            return Float.compare(Float.parseFloat(o2.getRoi()),Float.parseFloat(o1.getRoi()));
                        }
                    });
                }
                column4 = sort;
                break;
        }
        // An empty filtered list, for example a tab with no matching rows, hides the list and
        // shows the no-data text.
        if (dataModels.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            OptimalDataAdapter optimalDataAdapter = new OptimalDataAdapter(mContext,dataModels,onClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(optimalDataAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses "yyyy-MM-dd". "0000-00-00", and any string that fails to parse, both return the
     * current moment, because date_ starts as new Date().
     */
    public Date stringToDate(String Date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date_ = new Date();
        if(Date.equals("0000-00-00")) return date_;
        try {
            date_ = dateFormat.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date_;
    }

    /**
     * Fetches all messages with the device id and the stored user name. It keeps those tagged for
     * MainActivity.aPPInitial and dated today, then shows drawer group8 and hides group2 if any
     * match, or does the reverse. It sends nothing when the last connectivity check found no
     * network.
     */
    public void messagesAll() {
        // WebService call here......
        if (isNetAvailable) {
            MessageRequestNoProgress request = new MessageRequestNoProgress(getActivity());
            request.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {
                    MessagesModel res = (MessagesModel) response;
                    try {
                        if (res.retcode.equalsIgnoreCase("0")) {
                            // A new list is made only when retcode is "0". On any other code,
                            // modelList keeps whatever the previous call left in it.
                            modelList = new ArrayList<>();
                            String[] toolsArray = new String[100];
                            for (int i = 0; i < res.tools.size(); i++) {
                                // Each iteration replaces toolsArray, so only the comma-separated
                                // fields of the last tools entry are used. With no tools entries,
                                // the slots stay null and the first split below throws into the
                                // catch.
                                toolsArray = res.tools.get(i).split(",");
                            }
                            // Message i is paired with field i of that tools string. The field is
                            // split on "_", and the message is kept if any tag equals aPPInitial.
                            for (int i = 0; i < res.tom_message.size(); i++) {
                                String toolsStr[] = toolsArray[i].split("_");
                                for (String str : toolsStr) {
                                    if (str.equals(MainActivity.aPPInitial)) {
                                        // A message has the form date-time "~" title "~" body. The
                                        // body's literal backslash-n pairs become "<br>" for HTML
                                        // display.
                                        String messageDetails[] = res.tom_message.get(i).split("~");
                                        String dateTime = messageDetails[0];
                                        String title = messageDetails[1];
                                        String messagee = messageDetails[2];
                                        String messagez = messagee.replace("\\n", "<br>");
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = dateFormat.parse(dateTime);
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(date);
                                        Calendar current = Calendar.getInstance();
                                        // Kept only if its year and day of year match the device's
                                        // current date, so only today's messages count.
                                        if (cal.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                                                && cal.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                                            // Date is same
                                            modelList.add(new MessageDataModel(dateTime, title, messagez));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The menu groups are updated even if parsing stopped part way through the
                    // loop, based on whatever modelList holds at that point.
                    if (modelList == null || modelList.isEmpty()) {
                        // List is empty
                        System.out.println("The ArrayList is empty");
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, false);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, true);
                    } else {
                        // List is not empty
                        System.out.println("The ArrayList is not empty");
                        Log.e("hg", "*****");
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, true);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, false);
                    }
                }

                @Override
                public void onErrorReceived(String result) {

                }
            });
            request.execute(this.phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the "key8" marker in memory, so the next onCreateView for this instance sets
        // aPPInitial to "ern" even without a system-saved state.
        this.savedState = saveState();
    }

    /**
     * Every bundle made here carries the char sequence "ern" under "key8". onCreateView checks
     * only that this bundle exists, not what it contains.
     */
    private Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("key8", "ern");
        return bundle;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = this.savedState;
        // Saves the in-memory marker if the view was already destroyed, and a fresh one otherwise,
        // so recreated state always has the "key8" bundle.
        outState.putBundle("key8", bundle == null ? saveState() : bundle);
    }


    @Override
    public void onClick(View v) {
        // The refresh icon requests the stock list again. The settings request is not repeated.
        if (v.getId() == R.id.img_refresh) {
            stockList();
        }
    }
}
