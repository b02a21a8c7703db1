/*
 * Shows a two-tab stock table ("bullish" rows, whose id ends in 1, and "bearish" rows, whose id
 * ends in 2). The rows come from a web response that is fetched on every resume and on every
 * refresh tap. A successful STOCKS response is parsed into stocksModel, fills the tab dates and
 * the toolbar subtitle, and then goes through setDropDownValue and loadData into loadBullishData
 * or loadBearishData. Those methods filter by the drop-down choice, colour rows by ROI, sort by
 * the chosen column and bind a new adapter. The fields dropDownSelection, tabSelected,
 * whichTabSelected and the three direction flags are shared by all listeners and decide what each
 * rebuild shows. After the stock response, a message request toggles drawer menu groups and a
 * settings request stores the notification flag.
 */
package com.belrofen.tgsuite.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Adapter.WCCDataAdapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.Model.WCCDataModel;
import com.belrofen.tgsuite.Model.WCCStocksModel;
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
 * Receives the API results through ServiceCallBack.onSuccess/onFailure, keyed by the tag passed to
 * each APICalls request ("STOCKS" or "SETTING"), and handles the toolbar refresh icon through its
 * own onClick.
 */
public class WeeklyCashClockFragment extends Fragment implements ServiceCallBack, View.OnClickListener {

    /**
     * Current sort column: 1 = symbol/volume, 2 = close, 3 = ROI. It starts on ROI and is written
     * back by the load methods, so the next header tap can tell whether the same column was tapped
     * again.
     */
    int whichTabSelected = 3;
    /**
     * isDefaultSorted stays true until any column header is tapped. While it is true, loadData
     * forces ROI descending and an all-zero ROI list falls back to the symbol column.
     */
    boolean isDefaultSorted = true, isNetAvailable;
    /**
     * Direction per column, 1 or 2. For close and ROI, 1 is descending and 2 is ascending. For the
     * symbol column, 1 sorts by volume descending and 2 sorts by symbol alphabetically.
     */
    int symbolTabSorting = 1, closeTabSorting = 1, roiTabSorting = 1;
    /**
     * Set in onAttach, then used to build dialogs, adapters and layout managers.
     */
    Context mContext;
    /**
     * Last parsed stock response, replaced on both success and failure. The load methods treat
     * null or a null darknetlist as "no data".
     */
    WCCStocksModel stocksModel;
    /**
     * phone_id is sent as "phid" with the stock, settings and message requests.
     */
    private String phone_id = "", device_id = "";
    /**
     * Holds the bundle from saveState after the view is destroyed. onCreateView reads it once and
     * then clears it.
     */
    private Bundle savedState = null;
    /**
     * Set to false by the listener handed to each WCCDataAdapter.
     */
    boolean doNotLoad = true;
    /**
     * Today's messages for the current MainActivity.aPPInitial. It is rebuilt only when the
     * message response has retcode "0"; otherwise it keeps its previous value, or null.
     */
    ArrayList<MessageDataModel> modelList;

    //    ---------top bar----------
    LinearLayout llParent;
    ImageView ivRefresh;
    RelativeLayout llDropDown;
    TextView tvDropDown, tvAppName;
    /**
     * Static, so the session-expired dialog and its view outlive this instance until its OK button
     * clears them.
     */
    public static AlertDialog myDialog;
    public static View alertView;
    //    -----tabs-----------
    LinearLayout llTabBullish, llTabBearish;
    TextView tvTabBullish, tvTabBearish, tvTabBullishDate, tvTabBearishDate;
    //   ------bullish tab-------
    LinearLayout llBullish, llSymbolBullish;
    TextView tvSymbolBullish, tvCloseBullish, tvROIBullish, tvNoDataBullish;
    ImageView ivSymbolArrowBullish;
    RecyclerView recyclerViewBullish;
    //  ------bearish tab-----
    LinearLayout llBearish, llSymbolBearish;
    TextView tvSymbolBearish, tvCloseBearish, tvROIBearish, tvNoDataBearish;
    ImageView ivSymbolArrowBearish;
    RecyclerView recyclerViewBearish;

    /**
     * Passed into every adapter built by the load methods; any click it receives only clears
     * doNotLoad.
     */
    View.OnClickListener onClickListener = (View view) -> doNotLoad = false;

    /**
     * Keeps the attached context for later dialogs and adapters, because getActivity() is only
     * used where an Activity is needed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Inflates the layout, sets a toolbar with an empty subtitle and stores the shared preferences
     * in the static Utils field. initView reads that field, so the assignment has to come before
     * initView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wcc, container, false);
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, "", Utils.NAVIGATION_ICON.MENU, false, false);
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        // phone_id must be set here before onResume, because stockList and messagesAll send it.
        phone_id = Utils.getDeviceID(getActivity());
        device_id = FirebaseInstanceId.getInstance().getToken();

        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // An in-memory savedState from onDestroyView takes priority over the restored instance
        // bundle.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("key2");
        }
        // Any restored or retained state switches MainActivity.aPPInitial to "mwa", the value that
        // messagesAll matches against each message's tool list. A first creation with no state
        // leaves it unchanged.
        if (savedState != null) {
            MainActivity.aPPInitial = "mwa";
        }
        // Clearing it makes the state apply to one view creation only.
        savedState = null;
        initView(view);

        return view;
    }

    /**
     * Binds every view and wires three listener groups: the drop-down, the two main tabs, and the
     * column headers of each tab.
     */
    public void initView(View view) {
        tvAppName = view.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);
        llParent = view.findViewById(R.id.llParent);
        ivRefresh = view.findViewById(R.id.img_refresh);
        ivRefresh.setOnClickListener(this);
        llDropDown = view.findViewById(R.id.llDropDown);
        llDropDown.setOnClickListener(onDropDownClickListener);
        tvDropDown = view.findViewById(R.id.tvDropDown);
        llTabBullish = view.findViewById(R.id.llTabBullish);
        llTabBullish.setOnClickListener(onTabClickListener);
        tvTabBullish = view.findViewById(R.id.tvTabBullish);
        tvTabBullishDate = view.findViewById(R.id.tvTabBullishDate);
        llTabBearish = view.findViewById(R.id.llTabBearish);
        llTabBearish.setOnClickListener(onTabClickListener);
        tvTabBearish = view.findViewById(R.id.tvTabBearish);
        tvTabBearishDate = view.findViewById(R.id.tvTabBearishDate);
//        ---------bullish view---------
        llBullish = view.findViewById(R.id.llBullish);
        llSymbolBullish = view.findViewById(R.id.llSymbolBullish);
        llSymbolBullish.setOnClickListener(onSubTabClickListener);
        tvSymbolBullish = view.findViewById(R.id.tvSymbolBullish);
        ivSymbolArrowBullish = view.findViewById(R.id.ivSymbolArrowBullish);
        tvCloseBullish = view.findViewById(R.id.tvCloseBullish);
        tvCloseBullish.setOnClickListener(onSubTabClickListener);
        tvROIBullish = view.findViewById(R.id.tvROIBullish);
        tvROIBullish.setOnClickListener(onSubTabClickListener);
        recyclerViewBullish = view.findViewById(R.id.recyclerViewBullish);
        tvNoDataBullish = view.findViewById(R.id.tvNoDataBullish);
//        --------bearish view--------
        llBearish = view.findViewById(R.id.llBearish);
        llSymbolBearish = view.findViewById(R.id.llSymbolBearish);
        llSymbolBearish.setOnClickListener(onSubTabClickListener);
        tvSymbolBearish = view.findViewById(R.id.tvSymbolBearish);
        ivSymbolArrowBearish = view.findViewById(R.id.ivSymbolArrowBearish);
        tvCloseBearish = view.findViewById(R.id.tvCloseBearish);
        tvCloseBearish.setOnClickListener(onSubTabClickListener);
        tvROIBearish = view.findViewById(R.id.tvROIBearish);
        tvROIBearish.setOnClickListener(onSubTabClickListener);
        recyclerViewBearish = view.findViewById(R.id.recyclerViewBearish);
        tvNoDataBearish = view.findViewById(R.id.tvNoDataBearish);
        // Restores the last drop-down index, with 1 as the default. The label in tvDropDown is
        // only set later, when setDropDownValue runs after a successful stock response.
        dropDownSelection = Utils.sharedPreferences.getInt(Utils.LAST_DROP_DOWN_VALUE, 1);


    }


    /**
     * Index into R.array.drop_down_value. The load methods only handle 0, 1 and 2; any other index
     * adds no rows.
     */
    private int dropDownSelection = 1;
    /**
     * Opens a list dialog built from R.array.drop_down_value. The tapped index becomes
     * dropDownSelection, is persisted, and the table is rebuilt.
     */
    View.OnClickListener onDropDownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llDropDown:
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.str_select_option);
                    builder.setItems(R.array.drop_down_value, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // The dialog's "which" is the item position, so the array order must
                            // match the 0/1/2 filter cases in the load methods.
                            dropDownSelection = which;
                            SharedPreferences.Editor editor = Utils.sharedPreferences.edit();
                            editor.putInt(Utils.LAST_DROP_DOWN_VALUE, dropDownSelection);
                            // apply() writes in the background. initView reads this key on the
                            // next view creation.
                            editor.apply();
                            // Updates the label and calls loadData, so the new filter shows at
                            // once without a network request.
                            setDropDownValue();
                            Log.e("drp", dropDownSelection + "");

                        }
                    });
                    builder.create().show();
            }
        }
    };

    /**
     * Shows the label for dropDownSelection and rebuilds the current tab. An index outside the
     * array length would throw here.
     */
    private void setDropDownValue() {
        tvDropDown.setText(getResources().getStringArray(R.array.drop_down_value)[dropDownSelection]);
        Log.e("drp", dropDownSelection + "");
        loadData();
    }

    /**
     * Only 0 and 1 are handled by loadData; any other value loads nothing.
     */
    private int tabSelected = 0; //0 = bullish, 1 = bearish
    /**
     * Swaps the black/white styling of the two tab headers, shows the matching list container, and
     * reloads it with the current sort state.
     */
    View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
//                -------------- Bullish Tab ------------
                case R.id.llTabBullish:
                    tabSelected = 0;
                    llTabBullish.setBackgroundColor(getResources().getColor(R.color.black));
                    tvTabBullish.setTextColor(getResources().getColor(R.color.white));
                    tvTabBullishDate.setTextColor(getResources().getColor(R.color.white));
                    llTabBearish.setBackgroundColor(getResources().getColor(R.color.white));
                    tvTabBearish.setTextColor(getResources().getColor(R.color.black));
                    tvTabBearishDate.setTextColor(getResources().getColor(R.color.black));
                    llBullish.setVisibility(View.VISIBLE);
                    llBearish.setVisibility(View.GONE);
                    // loadData is needed because each tab's RecyclerView is only filled when that
                    // tab is loaded.
                    loadData();
                    break;
//                    -------------- Bearish Tab ------------
                case R.id.llTabBearish:
                    tabSelected = 1;
                    llTabBearish.setBackgroundColor(getResources().getColor(R.color.black));
                    tvTabBearish.setTextColor(getResources().getColor(R.color.white));
                    tvTabBearishDate.setTextColor(getResources().getColor(R.color.white));
                    llTabBullish.setBackgroundColor(getResources().getColor(R.color.white));
                    tvTabBullish.setTextColor(getResources().getColor(R.color.black));
                    tvTabBullishDate.setTextColor(getResources().getColor(R.color.black));
                    llBullish.setVisibility(View.GONE);
                    llBearish.setVisibility(View.VISIBLE);
                    loadData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Header taps in either tab. Tapping the current column flips its direction between 1 and 2.
     * Tapping another column loads it with that column's stored direction, without flipping.
     */
    View.OnClickListener onSubTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean previousIsDefaultSorted = isDefaultSorted;
            // From here on loadData keeps the user's column instead of forcing ROI descending.
            isDefaultSorted = false;
            switch (view.getId()) {
//                -------------- Bullish Sub Tab ------------
                case R.id.llSymbolBullish:
                    // Example: ROI is current (3) with direction 1. Tapping the ROI header flips
                    // it to 2 (ascending). Tapping the close header instead keeps closeTabSorting
                    // as it is and switches the column to 2.
                    if (whichTabSelected == 1) {
                        if (symbolTabSorting == 1)
                            symbolTabSorting = 2;
                        else
                            symbolTabSorting = 1;
                    }
                    // loadBullishData records 1 as the current column, so a second tap on this
                    // header flips the direction.
                    loadBullishData(1);
                    break;
                case R.id.tvCloseBullish:
                    if (whichTabSelected == 2) {
                        if (closeTabSorting == 1)
                            closeTabSorting = 2;
                        else
                            closeTabSorting = 1;
                    }
                    loadBullishData(2);
                    break;
                case R.id.tvROIBullish:
                    if (whichTabSelected == 3) {
                        if (roiTabSorting == 1)
                            roiTabSorting = 2;
                        else
                            roiTabSorting = 1;
                    }
                    loadBullishData(3);
                    break;
//                -------------- Bearish Sub Tab ------------
                case R.id.llSymbolBearish:
                    // Same toggle as the bullish headers; the direction flags are shared by both
                    // tabs.
                    if (whichTabSelected == 1) {
                        if (symbolTabSorting == 1)
                            symbolTabSorting = 2;
                        else
                            symbolTabSorting = 1;
                    }
                    loadBearishData(1);
                    break;
                case R.id.tvCloseBearish:
                    if (whichTabSelected == 2) {
                        if (closeTabSorting == 1)
                            closeTabSorting = 2;
                        else
                            closeTabSorting = 1;
                    }
                    loadBearishData(2);
                    break;
                case R.id.tvROIBearish:
                    if (whichTabSelected == 3) {
                        if (roiTabSorting == 1)
                            roiTabSorting = 2;
                        else
                            roiTabSorting = 1;
                    }
                    loadBearishData(3);
                    break;
            }
        }
    };

    /**
     * Picks the column and directions to use, then rebuilds only the visible tab. In default mode
     * it resets to ROI descending. Otherwise the current column keeps its direction and every
     * other column is reset to 1.
     */
    private void loadData() {
        if (isDefaultSorted) {
            whichTabSelected = 3;
            symbolTabSorting = 1;
            closeTabSorting = 1;
            roiTabSorting = 1;
        } else {
            // Example: the column is 2 with closeTabSorting 2, so close stays ascending while the
            // symbol and ROI flags go back to 1.
            symbolTabSorting = (whichTabSelected == 1) ? symbolTabSorting : 1;
            closeTabSorting = (whichTabSelected == 2) ? closeTabSorting : 1;
            roiTabSorting = (whichTabSelected == 3) ? roiTabSorting : 1;
        }
        switch (tabSelected) {
            case 0:
                loadBullishData(whichTabSelected);
                break;
            case 1:
                loadBearishData(whichTabSelected);
                break;
        }
    }

    /**
     * Rebuilds the bullish list from stocksModel. The parameter shadows the field of the same
     * name; the method reads the parameter for sorting and writes the field for the next header
     * tap.
     */
    private void loadBullishData(int whichTabSelected) {
        // Connectivity is checked again on each load, so going offline hides the list even when a
        // response is cached.
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // Offline, or with no stock list yet, only the empty-state text is shown and stocksModel
        // is not touched.
        if (!isNetAvailable || stocksModel == null || stocksModel.darknetlist == null) {
            llParent.setVisibility(View.VISIBLE);
            recyclerViewBullish.setVisibility(View.GONE);
            tvNoDataBullish.setVisibility(View.VISIBLE);
        } else {
            // Each darknetlist entry is a comma-separated row: symbol and id, then two more text
            // fields, and at index 4 and 5 two numbers passed into WCCDataModel. Rows with fewer
            // than six fields throw here.
            ArrayList<WCCDataModel> mwaList = new ArrayList<>();
            for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                String[] data = stocksModel.darknetlist.get(i).split(",");
                // Only the last digit of the id picks the tab. Example: "431" gives 431 % 10 = 1,
                // which is bullish. A negative id gives a negative remainder and matches neither
                // tab.
                long stockId = Integer.parseInt(data[1]);
                int finalStockId = (int) (stockId % 10);
                if (finalStockId == 1) {
                    WCCDataModel wccDataModel = new WCCDataModel(data[0], data[1], data[2], data[3], Double.parseDouble(data[4]), Double.parseDouble(data[5]), 0);
                    // Each drop-down index keeps the rows whose getDropDownValue1() is one of four
                    // values: 1/3/5/7, 2/3/6/7, or 4/5/6/7. Example: a value of 3 appears under
                    // choices 0 and 1 but not 2, and 7 appears under all three.
                    switch (dropDownSelection) {
                        case 0:
                            if (wccDataModel.getDropDownValue1() == 1.0 ||
                                    wccDataModel.getDropDownValue1() == 3.0 ||
                                    wccDataModel.getDropDownValue1() == 5.0 ||
                                    wccDataModel.getDropDownValue1() == 7.0) {
                                mwaList.add(wccDataModel);
                            }
                            break;
                        case 1:
                            if (wccDataModel.getDropDownValue1() == 2.0 ||
                                    wccDataModel.getDropDownValue1() == 3.0 ||
                                    wccDataModel.getDropDownValue1() == 6.0 ||
                                    wccDataModel.getDropDownValue1() == 7.0) {
                                mwaList.add(wccDataModel);
                            }
                            break;
                        case 2:
                            if (wccDataModel.getDropDownValue1() == 4.0 ||
                                    wccDataModel.getDropDownValue1() == 5.0 ||
                                    wccDataModel.getDropDownValue1() == 6.0 ||
                                    wccDataModel.getDropDownValue1() == 7.0) {
                                mwaList.add(wccDataModel);
                            }
                            break;
                    }
                }
            }
            // Counts rows whose ROI is zero, either the string "0.00" or any text that parses to
            // 0.
            int roiDataFlag = 0;
            for (int i = 0; i < mwaList.size(); i++) {
                if (mwaList.get(i).getRoi().equals("0.00") || Double.parseDouble(mwaList.get(i).getRoi()) == 0) {
                    roiDataFlag++;
                }
            }
            // True when every row has zero ROI, and also when the list is empty (0 == 0). In
            // default mode this switches to the symbol column sorted alphabetically, since ROI
            // ordering would tell nothing. Colouring is then skipped.
            if (roiDataFlag == mwaList.size()) {
                if (isDefaultSorted) {
                    this.whichTabSelected = 1;
                    this.symbolTabSorting = 2;
                    whichTabSelected = 1;
                } else {
                    this.whichTabSelected = whichTabSelected;
                }
                roiDataFlag = 0;
            } else {
                // roiDataFlag is reused as a yes/no switch: 1 means at least one non-zero ROI, so
                // rows get gradient colours.
                this.whichTabSelected = whichTabSelected;
                roiDataFlag = 1;
            }
//        -------------generate color-------------
            if (roiDataFlag != 0) {
                // ROI of zero or more counts as positive. This split has to match the descending
                // ROI sort below, which puts every non-negative row before every negative one.
                int positiveValue = 0, negativeValue = 0;
                for (int i = 0; i < mwaList.size(); i++) {
                    if (Float.parseFloat(mwaList.get(i).getRoi()) >= 0) {
                        positiveValue++;
                    } else {
                        negativeValue++;
                    }
                }
                ArrayList<Integer> stockPositiveColorList;
                ArrayList<Integer> stockNegativeColorList;
                // Positive gradient runs from pale green (229,255,229) to green (0,204,0).
                // Negative gradient runs from pale yellow (255,255,179) to red (255,0,0).
                float r1 = 229, g1 = 255, b1 = 229;
                float r2 = 0, g2 = 204, b2 = 0;
                stockPositiveColorList = listOfColors(r1, g1, b1, r2, g2, b2, positiveValue);
                r1 = 255;
                g1 = 255;
                b1 = 179;
                r2 = 255;
                g2 = 0;
                b2 = 0;
                stockNegativeColorList = listOfColors(r1, g1, b1, r2, g2, b2, negativeValue);
                // A descending ROI sort just for colouring. The colours stay on the row objects,
                // so they survive the column sort that follows.
                Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                    @Override
                    public int compare(WCCDataModel object1, WCCDataModel object2) {
                        return Float.compare(Float.parseFloat(object2.getRoi()), Float.parseFloat(object1.getRoi()));
                    }
                });
                // Positives are indexed from the end of their gradient, so the highest ROI gets
                // full green. Negatives are indexed from the start, so the ROI closest to zero
                // gets pale yellow and the most negative gets red. Example: with 3 positives, rows
                // 0, 1 and 2 get colour indexes 2, 1 and 0.
                int positiveCount = positiveValue, negativeCount = 0;
                for (int i = 0; i < mwaList.size(); i++) {
                    if (i < positiveValue) {
                        positiveCount--;
                        mwaList.get(i).setRgbColor(stockPositiveColorList.get(positiveCount));
                    } else {
                        mwaList.get(i).setRgbColor(stockNegativeColorList.get(negativeCount));
                        negativeCount++;
                    }
                }
            }

            // Resets the first header to "Symbol" with its arrow hidden. Only the volume ordering
            // below changes it.
            ivSymbolArrowBullish.setVisibility(View.INVISIBLE);
            tvSymbolBullish.setText("Symbol");
            switch (whichTabSelected) {
                // Direction 1 of this column sorts by volume, largest first, and relabels the
                // header "Volume". Direction 2 sorts by symbol text using String.compareTo, which
                // is case-sensitive.
                case 1:
                    if (symbolTabSorting == 1) {
                        ivSymbolArrowBullish.setVisibility(View.VISIBLE);
                        tvSymbolBullish.setText("Volume");
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                // Volumes are truncated to int before subtraction, so volumes that
                                // differ only in their fraction compare as equal.
                                return (int) object2.getVolume1() - (int) object1.getVolume1();
                            }
                        });
                    } else {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return object1.getSymbol().compareTo(object2.getSymbol());
                            }
                        });
                    }
                    break;
                // Close and ROI values are stored as text and parsed with Float.parseFloat on
                // every comparison. Text that does not parse makes the sort throw.
                case 2:
                    if (closeTabSorting == 1) {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return Float.compare(Float.parseFloat(object2.getClose()), Float.parseFloat(object1.getClose()));
                            }
                        });
                    } else {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return Float.compare(Float.parseFloat(object1.getClose()), Float.parseFloat(object2.getClose()));
                            }
                        });
                    }
                    break;
                case 3:
                    if (roiTabSorting == 1) {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return Float.compare(Float.parseFloat(object2.getRoi()), Float.parseFloat(object1.getRoi()));
                            }
                        });
                    } else {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return Float.compare(Float.parseFloat(object1.getRoi()), Float.parseFloat(object2.getRoi()));
                            }
                        });
                    }
                    break;
            }

            // A fresh adapter and layout manager are set on each load, so scroll position is not
            // kept across reloads.
            if (mwaList.size() > 0) {
                recyclerViewBullish.setVisibility(View.VISIBLE);
                tvNoDataBullish.setVisibility(View.GONE);
                WCCDataAdapter wccDataAdapter = new WCCDataAdapter(mContext, mwaList,onClickListener);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                recyclerViewBullish.setLayoutManager(mLayoutManager);
                recyclerViewBullish.setAdapter(wccDataAdapter);
            } else {
                recyclerViewBullish.setVisibility(View.GONE);
                tvNoDataBullish.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of loadBullishData for rows whose id ends in 2, with the same filters, colouring and
     * sorting, writing to the bearish views.
     */
    private void loadBearishData(int whichTabSelected) {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // As in the bullish tab, offline or missing data only shows the empty-state text.
        if (!isNetAvailable || stocksModel == null || stocksModel.darknetlist == null) {
            llParent.setVisibility(View.VISIBLE);
            recyclerViewBearish.setVisibility(View.GONE);
            tvNoDataBearish.setVisibility(View.VISIBLE);
        } else {
            ArrayList<WCCDataModel> mwaList = new ArrayList<>();
            for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                String[] data = stocksModel.darknetlist.get(i).split(",");
                long stockId = Integer.parseInt(data[1]);
                int finalStockId = (int) (stockId % 10);
                // Example: id "1232" gives 1232 % 10 = 2, so the row is bearish.
                if (finalStockId == 2) {
                    WCCDataModel wccDataModel = new WCCDataModel(data[0], data[1], data[2], data[3], Double.parseDouble(data[4]), Double.parseDouble(data[5]), 0);
                    switch (dropDownSelection) {
                        case 0:
                            if (wccDataModel.getDropDownValue1() == 1.0 ||
                                    wccDataModel.getDropDownValue1() == 3.0 ||
                                    wccDataModel.getDropDownValue1() == 5.0 ||
                                    wccDataModel.getDropDownValue1() == 7.0) {
                                mwaList.add(wccDataModel);
                            }
                            break;
                        case 1:
                            if (wccDataModel.getDropDownValue1() == 2.0 ||
                                    wccDataModel.getDropDownValue1() == 3.0 ||
                                    wccDataModel.getDropDownValue1() == 6.0 ||
                                    wccDataModel.getDropDownValue1() == 7.0) {
                                mwaList.add(wccDataModel);
                            }
                            break;
                        case 2:
                            if (wccDataModel.getDropDownValue1() == 4.0 ||
                                    wccDataModel.getDropDownValue1() == 5.0 ||
                                    wccDataModel.getDropDownValue1() == 6.0 ||
                                    wccDataModel.getDropDownValue1() == 7.0) {
                                mwaList.add(wccDataModel);
                            }
                            break;
                    }
                }
            }
            int roiDataFlag = 0;
            for (int i = 0; i < mwaList.size(); i++) {
                if (mwaList.get(i).getRoi().equals("0.00") || Double.parseDouble(mwaList.get(i).getRoi()) == 0) {
                    roiDataFlag++;
                }
            }
            // An empty or all-zero ROI list falls back to the symbol column in default mode and
            // gets no colours, as in the bullish tab.
            if (roiDataFlag == mwaList.size()) {
                if (isDefaultSorted) {
                    this.whichTabSelected = 1;
                    this.symbolTabSorting = 2;
                    whichTabSelected = 1;
                } else {
                    this.whichTabSelected = whichTabSelected;
                }
                roiDataFlag = 0;
            } else {
                this.whichTabSelected = whichTabSelected;
                roiDataFlag = 1;
            }
            // Same gradient colours as the bullish tab: green for ROI of zero or more,
            // yellow-to-red for negative ROI.
            if (roiDataFlag != 0) {
                int positiveValue = 0, negativeValue = 0;
                for (int i = 0; i < mwaList.size(); i++) {
                    if (Float.parseFloat(mwaList.get(i).getRoi()) >= 0) {
                        positiveValue++;
                    } else {
                        negativeValue++;
                    }
                }
                ArrayList<Integer> stockNegativeColorList;
                ArrayList<Integer> stockPositiveColorList;
                float r1 = 229, g1 = 255, b1 = 229;
                float r2 = 0, g2 = 204, b2 = 0;
                stockPositiveColorList = listOfColors(r1, g1, b1, r2, g2, b2, positiveValue);
                r1 = 255;
                g1 = 255;
                b1 = 179;
                r2 = 255;
                g2 = 0;
                b2 = 0;
                stockNegativeColorList = listOfColors(r1, g1, b1, r2, g2, b2, negativeValue);
                Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                    @Override
                    public int compare(WCCDataModel object1, WCCDataModel object2) {
                        return Float.compare(Float.parseFloat(object2.getRoi()), Float.parseFloat(object1.getRoi()));
                    }
                });
                // The highest positive ROI gets the last, fully green colour; the first negative
                // gets pale yellow.
                int positiveCount = positiveValue, negativeCount = 0;
                for (int i = 0; i < mwaList.size(); i++) {
                    if (i < positiveValue) {
                        positiveCount--;
                        mwaList.get(i).setRgbColor(stockPositiveColorList.get(positiveCount));
                    } else {
                        mwaList.get(i).setRgbColor(stockNegativeColorList.get(negativeCount));
                        negativeCount++;
                    }
                }
            }

            // Sorting by the chosen column follows here, with the same direction meanings as the
            // bullish tab.
            ivSymbolArrowBearish.setVisibility(View.INVISIBLE);
            tvSymbolBearish.setText("Symbol");
            switch (whichTabSelected) {
                case 1:
                    if (symbolTabSorting == 1) {
                        ivSymbolArrowBearish.setVisibility(View.VISIBLE);
                        tvSymbolBearish.setText("Volume");
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return (int) object2.getVolume1() - (int) object1.getVolume1();
                            }
                        });
                    } else {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return object1.getSymbol().compareTo(object2.getSymbol());
                            }
                        });
                    }
                    break;
                case 2:
                    if (closeTabSorting == 1) {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return Float.compare(Float.parseFloat(object2.getClose()), Float.parseFloat(object1.getClose()));
                            }
                        });
                    } else {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return Float.compare(Float.parseFloat(object1.getClose()), Float.parseFloat(object2.getClose()));
                            }
                        });
                    }
                    break;
                case 3:
                    if (roiTabSorting == 1) {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return Float.compare(Float.parseFloat(object2.getRoi()), Float.parseFloat(object1.getRoi()));
                            }
                        });
                    } else {
                        Collections.sort(mwaList, new Comparator<WCCDataModel>() {
                            @Override
                            public int compare(WCCDataModel object1, WCCDataModel object2) {
                                return Float.compare(Float.parseFloat(object1.getRoi()), Float.parseFloat(object2.getRoi()));
                            }
                        });
                    }
                    break;
            }

            // Shows the list when any row passed the filters; otherwise shows the empty-state
            // text.
            if (mwaList.size() > 0) {
                recyclerViewBearish.setVisibility(View.VISIBLE);
                tvNoDataBearish.setVisibility(View.GONE);
                WCCDataAdapter wccDataAdapter = new WCCDataAdapter(mContext, mwaList,onClickListener);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                recyclerViewBearish.setLayoutManager(mLayoutManager);
                recyclerViewBearish.setAdapter(wccDataAdapter);
            } else {
                recyclerViewBearish.setVisibility(View.GONE);
                tvNoDataBearish.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns count colours, evenly spaced in a straight line from (r1,g1,b1) to (r2,g2,b2), each
     * channel rounded. Count 0 returns an empty list, because the loop never runs.
     */
    private ArrayList<Integer> listOfColors(float r1, float g1, float b1, float r2, float g2, float b2, int count) {
        ArrayList<Integer> list = new ArrayList<>();
        // A single colour is the end colour. This also avoids dividing by count - 1 = 0.
        if (count == 1) {
            list.add(Color.rgb((int) r2, (int) g2, (int) b2));
            return list;
        }
        // Example: 3 positive colours give r steps of (0-229)/2 = -114.5 and g steps of -25.5. The
        // middle colour rounds to (115,230,115).
        float r_dt = (r2 - r1) / (count - 1);
        float b_dt = (b2 - b1) / (count - 1);
        float g_dt = (g2 - g1) / (count - 1);
        for (int i = 0; i < count; i++) {
            float r = Math.round(r1 + (r_dt * i));
            float b = Math.round(b1 + (b_dt * i));
            float g = Math.round(g1 + (g_dt * i));
            list.add(Color.rgb((int) r, (int) g, (int) b));

        }
        return list;
    }


    /**
     * Fetches fresh stock data each time the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        stockList();

    }

    /**
     * Offline, it shows the network alert and calls loadData, which then shows the empty-state
     * text. Online, it posts the "STOCKS" request; its result arrives in onSuccess or onFailure
     * with that tag.
     */
    public void stockList() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            llParent.setVisibility(View.VISIBLE);
            loadData();
        } else {
            // "sortcol" and "sortdir" are sent as "0". Sorting is done locally by the load
            // methods.
            HashMap<String, String> map = new HashMap<>();
            map.put("sortcol", "0");
            map.put("sortdir", "0");
            map.put("phid", phone_id);
            // The stored user id is sent as "phtok"; an empty string goes if none is stored.
            map.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
            APICalls apiCalls = new APICalls();
            apiCalls.getWCCStock((AppCompatActivity) getActivity(), this, map, "STOCKS", true, true);
        }
    }

    /**
     * Posts the "SETTING" request, whose result sets the stored notification flag in onSuccess. It
     * is only called after a stock response has been handled.
     */
    public void getSettings() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phid", phone_id);
        map.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        APICalls apiCalls = new APICalls();
        apiCalls.getSettingApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, map, "SETTING", true, false);
    }

    /**
     * Dispatches on the request tag. Only "SETTING" and "STOCKS" are handled; other tags are
     * ignored.
     */
    @Override
    public void onSuccess(String tag, Object response) {
        switch (tag) {
            case "SETTING":
                try {
                    SettingModel settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                    // Only retcode "0" updates the flag, so other retcodes leave the earlier
                    // stored value in place.
                    if (settingModel.retcode.equalsIgnoreCase("0")) {
                        // The first alerts_messages entry decides the flag: "1" stores "1",
                        // anything else stores "0", in the separate "notify3" preferences file.
                        if (settingModel.alerts_messages.get(0).equalsIgnoreCase("1")) {
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("notify3", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(Utils.NOTIFY_SET, "1");
                            // commit() writes before returning, unlike the apply() used for the
                            // drop-down choice.
                            editor.commit();
                        } else {
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("notify3", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(Utils.NOTIFY_SET, "0");
                            editor.commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Any exception in this branch, such as a short row or a missing date entry, ends in a
            // "Connection Timeout" alert. Earlier steps, including the message request, may
            // already have run.
            case "STOCKS":
                try {
                    // The network can drop between the request and its response; in that case the
                    // cached stocksModel is not replaced.
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                        llParent.setVisibility(View.VISIBLE);
                        loadData();
                    } else {
                        // The message request is started before parsing, so the drawer groups
                        // update even when the stock retcode is not 0.
                        messagesAll();
                        stocksModel = new Gson().fromJson(response.toString(), WCCStocksModel.class);
                        // Only retcode 0 updates the toolbar, the tabs and the lists. Other codes
                        // still go on to the settings request below.
                        if (stocksModel.retcode == 0) {
                            llParent.setVisibility(View.VISIBLE);
                            // darknetdatetime must hold at least three entries: date, time and
                            // status, which are joined into the toolbar subtitle.
                            String mwaDate = stocksModel.darknetdatetime.get(0);
                            String mwaTime = stocksModel.darknetdatetime.get(1);
                            String mwaStatus = stocksModel.darknetdatetime.get(2);
                            // Trims seconds from the time, e.g. "14:05:33" becomes "14:05". If
                            // parsing fails, the original text is kept.
                            if (!mwaTime.isEmpty()) {
                                SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
                                SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                                try {
                                    Date date = inFormat.parse(mwaTime);
                                    mwaTime = outFormat.format(date);
                                } catch (ParseException e) {

                                }
                            }
                            ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, mwaDate + " " + mwaTime + " " + mwaStatus, Utils.NAVIGATION_ICON.MENU, false, false);
                            // Restyles the tab headers from tabSelected, so the tab chosen before
                            // the refresh stays selected.
                            if (stocksModel.darknetlist != null) {
//                  -------buttons display-----
                                llTabBullish.setBackgroundColor(getResources().getColor((tabSelected == 0) ? R.color.black : R.color.white));
                                tvTabBullish.setTextColor(getResources().getColor((tabSelected == 0) ? R.color.white : R.color.black));
                                tvTabBullishDate.setTextColor(getResources().getColor((tabSelected == 0) ? R.color.white : R.color.black));
                                llTabBearish.setBackgroundColor(getResources().getColor((tabSelected == 1) ? R.color.black : R.color.white));
                                tvTabBearish.setTextColor(getResources().getColor((tabSelected == 1) ? R.color.white : R.color.black));
                                tvTabBearishDate.setTextColor(getResources().getColor((tabSelected == 1) ? R.color.white : R.color.black));
                                llBullish.setVisibility((tabSelected == 0) ? View.VISIBLE : View.GONE);
                                llBearish.setVisibility((tabSelected == 1) ? View.VISIBLE : View.GONE);
                                // Each tab's date is column 6 of the last matching row in list
                                // order. Here the id is parsed as a double, but with the same
                                // last-digit rule as the load methods.
                                String bullishDate = "", bearishDate = "";
//                  -------data store-----
                                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                                    // Rows need at least seven fields here, while the load methods
                                    // need six; a shorter row lands in the catch below.
                                    String[] data = stocksModel.darknetlist.get(i).split(",");
                                    if ((Double.parseDouble(data[1]) % 10) == 1) {
                                        bullishDate = data[6];
                                    }
                                    if ((Double.parseDouble(data[1]) % 10) == 2) {
                                        bearishDate = data[6];
                                    }
                                }
                                // When no row of a kind exists, the first entry of bullishDates or
                                // bearishDates is used. That list must then be non-empty.
                                if (bullishDate.isEmpty())
                                    bullishDate = stocksModel.bullishDates.get(0);
                                if (bearishDate.isEmpty())
                                    bearishDate = stocksModel.bearishDates.get(0);
                                tvTabBearishDate.setText(bearishDate);
                                tvTabBullishDate.setText(bullishDate);
                                // Sets the drop-down label and renders the selected tab. This is
                                // the normal way data first reaches the lists after a response.
                                setDropDownValue();
                            }
                        }
                        // Settings are requested after every online STOCKS response, whatever its
                        // retcode.
                        getSettings();
                    }
                } catch (Exception e) {
                    // A failure here still makes the parent layout visible, so the screen does not
                    // stay hidden.
                    e.printStackTrace();
                    llParent.setVisibility(View.VISIBLE);
                    Utils.showMessageOK(getActivity(), "Alert", "Connection Timeout");
                }
                break;
        }
    }

    /**
     * Handles error responses only for "STOCKS"; a failed "SETTING" request is ignored.
     */
    @Override
    public void onFailure(String tag, Object response) {
        switch (tag) {
            case "STOCKS":
                try {
                    // The error body is parsed into stocksModel. This replaces cached rows, and a
                    // later load then shows no data if darknetlist is absent.
                    stocksModel = new Gson().fromJson(response.toString(), WCCStocksModel.class);
                    // retcode -3 shows a dialog with the server status that cannot be dismissed
                    // without OK. OK sends the user back to the login screen.
                    if (stocksModel.retcode == -3) {
                        llParent.setVisibility(View.VISIBLE);
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                        alertView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_success, null);
                        dialogBuilder.setView(alertView);
                        // Not cancelable, so back or an outside tap cannot skip the forced login.
                        dialogBuilder.setCancelable(false);
                        TextView tvOk = alertView.findViewById(R.id.btn_ok_dialog);
                        TextView tvDialogResult = alertView.findViewById(R.id.result);
                        TextView tvDialogMsg = alertView.findViewById(R.id.msg);
                        tvDialogResult.setText("Alert");
                        tvDialogMsg.setText(stocksModel.status);
                        // The static dialog fields are cleared before the activity finishes, so a
                        // later instance starts without a stale dialog.
                        tvOk.setOnClickListener(v -> {
                            myDialog.dismiss();
                            myDialog = null;
                            alertView = null;
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), LoginActivity.class));

                        });
                        myDialog = dialogBuilder.create();
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myDialog.show();
                    } else {
                        // Any other error code shows the server's status text in a simple alert.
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
     * Only the toolbar refresh icon is routed here; a tap re-runs the full fetch in stockList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_refresh:
                stockList();
                break;
        }

    }

    /**
     * Fetches messages and toggles two drawer menu groups: group8 is shown when at least one
     * message for today matches the current aPPInitial, and group2 otherwise. It does nothing when
     * the last connectivity check failed.
     */
    public void messagesAll() {
        if (isNetAvailable) {
            MessageRequestNoProgress messageRequest = new MessageRequestNoProgress(getActivity());
            // The listener runs when the request completes, so the menu change comes some time
            // after the stock table is drawn.
            messageRequest.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    MessagesModel messagesModel = (MessagesModel) result;
                    try {
                        // Any other retcode leaves modelList as it was, and the menu then reflects
                        // an earlier result or the null case.
                        if (messagesModel.retcode.equalsIgnoreCase("0")) {
                            modelList = new ArrayList<>();
                            // After this loop, tools holds the comma-split of the last entry in
                            // messagesModel.tools. Message i is matched against tools[i].
                            String[] tools = new String[100];
                            for (int i = 0; i < messagesModel.tools.size(); i++) {
                                tools = messagesModel.tools.get(i).split(",");
                            }
                            for (int i = 0; i < messagesModel.tom_message.size(); i++) {
                                // Each tools entry is an underscore-separated list of tags. A
                                // message is kept when any tag equals MainActivity.aPPInitial.
                                String[] tool = tools[i].split("_");
                                for (String tools1 : tool) {
                                    if (tools1.equals(MainActivity.aPPInitial)) {
                                        // A message is "date~sender~text". Literal backslash-n
                                        // sequences in the text become <br> for HTML display.
                                        String[] msg = messagesModel.tom_message.get(i).split("~");
                                        String date = msg[0];
                                        String alertFrom = msg[1];
                                        String alert = msg[2].replace("\\n", "<br>");
                                        // Only messages from the current calendar day, by device
                                        // time zone, are kept. A date that does not parse aborts
                                        // the rest of the loop into the catch, keeping what was
                                        // collected so far.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date messageDate = sdf.parse(date);
                                        Calendar messageCal = Calendar.getInstance();
                                        messageCal.setTime(messageDate);
                                        Calendar todayCal = Calendar.getInstance();
                                        if (messageCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) &&
                                                messageCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) {
                                            modelList.add(new MessageDataModel(date, alertFrom, alert));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The menu update below still runs after an exception, using whatever
                        // modelList already holds.
                        e.printStackTrace();
                    }
                    // Null (no successful parse yet) is treated the same as empty.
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

                // Errors leave the drawer groups unchanged.
                @Override
                public void onErrorReceived(String error) {
                }
            });
            // The request takes the phone id and the stored user name; an empty string is sent
            // when no name is stored.
            messageRequest.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    /**
     * Stores the marker bundle so that the next onCreateView of this instance, e.g. when it
     * returns from the back stack, sets aPPInitial.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        savedState = saveState();

    }

    /**
     * Always returns the same bundle: "key2" holding "mwa". onCreateView checks only that the
     * bundle exists, not its content.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putCharSequence("key2", "mwa");
        return state;
    }

    /**
     * Always writes a "key2" bundle, so a recreation after process or configuration restore also
     * sets aPPInitial in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key2", savedState != null ? savedState : saveState());
    }
}
