/*
 * Shows a dashboard of symbol rows with close and change values in three tabs, Active, DARKNET
 * (relabelled MOVING AVERAGES when the switch is on) and All, each built from the comma-separated
 * strings in CryptoStocksModel.darknetlist. stockList fetches that model through
 * StocksRequestTask, while stockLists and getSettings go through APICalls, whose replies come back
 * by tag in onSuccess and onFailure. The stock paths store the model, update the toolbar time
 * stamp, start the message fetch and rebuild a tab. loadAll, loadActive and loadDarkNet filter the
 * rows by their status field, sort them and bind a CryptoAllAdapter, reading sort flags, the
 * selected column in whichTabSelected and the open section in oneTabSection or twoTabSection, all
 * set by the click listeners before they call a loader. The loaders read stocksModel, so they rely
 * on a stock reply having arrived first.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Adapter.CryptoAllAdapter;
import com.belrofen.tgsuite.ApplicationLoader;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.CryptoModel;
import com.belrofen.tgsuite.Model.CryptoStocksModel;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.MessageRequestNoProgress;
import com.belrofen.tgsuite.WebService.StocksRequestTask;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as View.OnClickListener only for the refresh icon wired in initView, and as ServiceCallBack
 * for the APICalls replies tagged "STOCK" and "SETTING"; every other control uses one of the
 * listener fields declared below.
 */
public class MicroFragment extends Fragment implements View.OnClickListener, ServiceCallBack {

    /**
     * Context saved in onAttach and used for dialogs, adapters, layout managers and the keyboard
     * service, so those calls expect the fragment to be attached.
     */
    Context mContext;
    /**
     * Tab strip: llActive, llDarkNet and llAll are the three tab bodies, of which a tab click
     * leaves exactly one visible, and tvActive, tvDarkNet and tvAll are their buttons, painted
     * black text on white when idle and white text on black when selected.
     */
    LinearLayout llParent, llShortLongSection, llActive, llDarkNet, llAll;
    TextView tvChange, tvShortMa, tvLongMa, tvActive, tvDarkNet, tvAll;
    /**
     * Header of the All list: tvSymbol switches between "Symbol" and "Volume" and ivSymbolArrow is
     * shown only in Volume order; tvAllNoData takes the place of recyclerViewAll when there is no
     * network or no row.
     */
    TextView tvSymbol, tvCloseAll, tvPerChangeAll, tvAllNoData;
    /**
     * Active tab: four collapsible sections (Bullish, ReBullish, AddOn, Stop), each with a header
     * row whose cells pick the sort column, an expand icon, a sort arrow visible only in the
     * section's Volume order, a list container, a RecyclerView and a no-data label.
     */
    LinearLayout llSymbol, llBullishActive, llReBullishActive, llAddOnActive, llStopActive;
    TextView tvBullishCloseActive, tvBullishChangeActive, tvNoDataBullishActive;
    TextView tvReBullishCloseActive, tvReBullishChangeActive, tvNoDataReBullishActive;
    TextView tvAddOnCloseActive, tvAddOnChangeActive, tvNoDataAddOnActive;
    TextView tvStopCloseActive, tvStopChangeActive, tvNoDataStopActive;
    ImageView ivSymbolArrow, ivBullishActiveArrow, ivReBullishActiveArrow;
    ImageView ivAddOnActiveArrow, ivStopActiveArrow;
    ImageView ivBullishExpandActive, ivReBullishExpandActive;
    ImageView ivAddOnExpandActive, ivStopExpandActive;
    RecyclerView recyclerViewAll, recyclerViewBullishActive, recyclerViewReBullishActive, recyclerViewAddOnActive, recyclerViewStopActive;
    LinearLayout llBullishListActive, llReBullishListActive, llAddOnListActive, llStopListActive;

    /**
     * DarkNet tab views mirror the Active ones section for section, but are filled by loadDarkNet
     * with its own status matching and the TwoTab sort flags.
     */
    LinearLayout llBullishDarkNet, llReBullishDarkNet, llAddOnDarkNet, llStopDarkNet;
    TextView tvBullishCloseDarkNet, tvBullishChangeDarkNet, tvNoDataBullishDarkNet;
    TextView tvReBullishCloseDarkNet, tvReBullishChangeDarkNet, tvNoDataReBullishDarkNet;
    TextView tvAddOnCloseDarkNet, tvAddOnChangeDarkNet, tvNoDataAddOnDarkNet;
    TextView tvStopCloseDarkNet, tvStopChangeDarkNet, tvNoDataStopDarkNet;
    ImageView ivBullishDarkNetArrow, ivReBullishDarkNetArrow;
    ImageView ivAddOnDarkNetArrow, ivStopDarkNetArrow;
    ImageView ivBullishExpandDarkNet, ivReBullishExpandDarkNet;
    ImageView ivAddOnExpandDarkNet, ivStopExpandDarkNet;
    RecyclerView recyclerViewBullishDarkNet, recyclerViewReBullishDarkNet, recyclerViewAddOnDarkNet, recyclerViewStopDarkNet;
    LinearLayout llBullishListDarkNet, llReBullishListDarkNet, llAddOnListDarkNet, llStopListDarkNet;
    /**
     * Wrappers around the ReBullish and AddOn DarkNet sections; the tab click hides both while the
     * tab is in MOVING AVERAGES mode and shows them in DARKNET mode.
     */
    LinearLayout llReBullishDarkNetSection, llAddOnDarkNetSection;

    /**
     * Fields of the MA dialog; each openChangeDialog call inflates a new layout and points these
     * at it, so checkValidation and the submit handler read the dialog opened most recently.
     */
    public EditText etShortMaDialog, etLongMaDialog;
    public AlertDialog myChangeDialog;

    /**
     * Rows shown on the All tab, replaced with a fresh list on each online loadAll.
     */
    ArrayList<CryptoModel> allModels;
    TextView tvAppName;
    ImageView ivRefresh;
    /**
     * Today's messages for the current app tag, built by messagesAll; stays null until a messages
     * reply with retcode "0" arrives, and the emptiness check treats null as no messages.
     */
    ArrayList<MessageDataModel> modelList;
    /**
     * Device id read in onCreateView and sent first (or as phid) in every request made here.
     */
    private String phone_id = "";

    //data
    CryptoStocksModel stocksModel;
    /**
     * Last parsed SETTING reply; only its retcode and first alerts_messages entry are read.
     */
    SettingModel settingModel;
    /**
     * Kept so onDetach can dismiss the progress dialog of the latest stock request.
     */
    StocksRequestTask requestTask;
    /**
     * Mirror of scSwitch, loaded from the "set" preferences in initView and updated by its
     * listener; when true, replies refresh the MA labels from ApplicationLoader and the DarkNet
     * tab runs in MOVING AVERAGES mode.
     */
    boolean isSwitchOn = true;
    /**
     * MA periods shown in tvShortMa and tvLongMa, sent with the stock request while the switch is
     * on and used to prefill the dialog; null until a reply with the switch on or a dialog submit
     * sets them.
     */
    public String shortMa, longMa;
    /**
     * Current tab as set by the tab clicks: 1 Active, 2 DarkNet, 3 All. It starts at 3 and decides
     * which tab a non-refresh reply rebuilds and which tab the offline path highlights.
     */
    int currentTab = 3;

    /**
     * Static, so the session-expired dialog and its view are shared by every instance of this
     * fragment; the OK handler clears both before leaving for the login screen.
     */
    public static AlertDialog myDialog;
    public static View alertView;
    /**
     * Recomputed from Utils.checkInternetConnection at the top of each loader and request, so it
     * only holds the result of the latest check.
     */
    boolean isNetAvailable;
    /**
     * Starts true; the switch, the MA dialog and the refresh icon set it false and nothing here
     * sets it back. While true, a stock reply resets the Active and DarkNet sort flags and jumps
     * to the All tab; once false, a reply rebuilds the current tab instead.
     */
    boolean isReferesh = true;
    SwitchCompat scSwitch;

    /**
     * Bundle written by onDestroyView and read back in onCreateView; because the instance is
     * retained, it survives view recreation and marks that a view was built before.
     */
    private Bundle savedState = null;
    View viewMA;
    /**
     * Cleared by any adapter row click through onClickListener.
     */
    boolean doNotLoad = true;

    /**
     * Passed to every CryptoAllAdapter built here, so a tap on a row of any tab runs this handler.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doNotLoad = false;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreateView runs, so initView, the dialogs and the listeners can use it.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so sort flags, tab and section
        // choices, MA values and stocksModel persist while onCreateView rebuilds the views.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_microcurrency, container, false);

        // Sets the shared Utils.sharedPreferences from which stockList, messagesAll and the
        // APICalls maps read the user id and name; it must run before initView starts the first
        // request.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, " ", Utils.NAVIGATION_ICON.MENU, false, false);
        isNetAvailable = Utils.checkInternetConnection(getActivity());

        // Device id captured once per view creation and reused by every request below.
        phone_id = Utils.getDeviceID(getActivity());

        // State saved under "key3" is taken from the system bundle only when savedState is still
        // null, so a bundle kept from onDestroyView wins over a restored one.
        if (savedInstanceState != null) {
            if (savedState == null) {
                savedState = savedInstanceState.getBundle("key3");
            }
        }

        // Any saved state, from either source, sets MainActivity.aPPInitial, the tag messagesAll
        // filters messages by, to "dcr"; a first creation leaves that tag as it was.
        if (savedState != null) {
            MainActivity.aPPInitial = "dcr";
        }
        // Cleared so the next onDestroyView writes a fresh bundle and onSaveInstanceState falls
        // back to saveState when the view is still alive.
        savedState = null;
        // Binds views and listeners and starts the stock request, which needs the preferences and
        // phone_id set just above.
        initView(view);

        return view;
    }

    /**
     * Looks up every view, wires the listeners, applies the saved switch state and ends with
     * stockList; the switch listener is attached only after setChecked, and stockList runs last
     * because it touches views found earlier in the method.
     */
    public void initView(View view) {

        tvAppName = view.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);

        // The refresh icon is routed to this fragment's own onClick, which reloads without leaving
        // the current tab.
        ivRefresh = view.findViewById(R.id.img_refresh);
        viewMA = view.findViewById(R.id.viewMA);
        ivRefresh.setOnClickListener(this);

        scSwitch = view.findViewById(R.id.scSwitch);

        // Reads the persisted switch state from the "set" file under Utils.DASHBOARD_SWITCH_FLAG,
        // defaulting to off; the listener writes the same key.
        isSwitchOn = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE).getBoolean(Utils.DASHBOARD_SWITCH_FLAG, false);
        // Set before the listener is attached further down, so restoring the saved value neither
        // fires a second request nor writes the preference back.
        scSwitch.setChecked(isSwitchOn);

        llShortLongSection = view.findViewById(R.id.llShortLongSection);
        tvChange = view.findViewById(R.id.tvChange);
        tvShortMa = view.findViewById(R.id.tvShortMa);
        tvLongMa = view.findViewById(R.id.tvLongMa);
        // The MA change button; stockList disables it while a request is in flight and both of its
        // callbacks re-enable it.
        tvChange.setOnClickListener(onChangeClickListener);


        llParent = view.findViewById(R.id.llParent);

        llActive = view.findViewById(R.id.llActive);
        llDarkNet = view.findViewById(R.id.llDarkNet);
        llAll = view.findViewById(R.id.llAll);

        tvActive = view.findViewById(R.id.tvActive);
        tvDarkNet = view.findViewById(R.id.tvDarkNet);
        tvAll = view.findViewById(R.id.tvAll);

        // All three tab buttons share one listener that switches on the view id.
        tvActive.setOnClickListener(onTabClickListener);
        tvDarkNet.setOnClickListener(onTabClickListener);
        tvAll.setOnClickListener(onTabClickListener);

        llSymbol = view.findViewById(R.id.llSymbol);
        tvSymbol = view.findViewById(R.id.tvSymbol);
        ivSymbolArrow = view.findViewById(R.id.ivSymbolArrow);
        tvCloseAll = view.findViewById(R.id.tvCloseAll);
        tvPerChangeAll = view.findViewById(R.id.tvPerChangeAll);
        // The Symbol cell and the Close and Change labels of the All header share
        // onSymbolClickListener, which maps them to sort columns 1, 2 and 3.
        llSymbol.setOnClickListener(onSymbolClickListener);
        tvCloseAll.setOnClickListener(onSymbolClickListener);
        tvPerChangeAll.setOnClickListener(onSymbolClickListener);
        recyclerViewAll = view.findViewById(R.id.recyclerViewAll);
        tvAllNoData = view.findViewById(R.id.tvAllNoData);

        llBullishActive = view.findViewById(R.id.llBullishActive);
        // Tapping a section's header row or its Close or Change label re-sorts that section, while
        // its expand icon opens it; the same wiring repeats for every Active and DarkNet section
        // below.
        llBullishActive.setOnClickListener(onBullishActiveClickListener);
        tvBullishCloseActive = view.findViewById(R.id.tvBullishCloseActive);
        tvBullishCloseActive.setOnClickListener(onBullishActiveClickListener);
        ivBullishExpandActive = view.findViewById(R.id.ivBullishExpandActive);
        tvBullishChangeActive = view.findViewById(R.id.tvBullishChangeActive);
        tvBullishChangeActive.setOnClickListener(onBullishActiveClickListener);
        ivBullishExpandActive.setOnClickListener(onActiveExpandClickListener);
        ivBullishActiveArrow = view.findViewById(R.id.ivBullishActiveArrow);
        llBullishListActive = view.findViewById(R.id.llBullishListActive);
        recyclerViewBullishActive = view.findViewById(R.id.recyclerViewBullishActive);
        tvNoDataBullishActive = view.findViewById(R.id.tvNoDataBullishActive);

        llReBullishActive = view.findViewById(R.id.llReBullishActive);
        llReBullishActive.setOnClickListener(onReBullishActiveClickListener);
        tvReBullishCloseActive = view.findViewById(R.id.tvReBullishCloseActive);
        tvReBullishCloseActive.setOnClickListener(onReBullishActiveClickListener);
        tvReBullishChangeActive = view.findViewById(R.id.tvReBullishChangeActive);
        tvReBullishChangeActive.setOnClickListener(onReBullishActiveClickListener);
        ivReBullishExpandActive = view.findViewById(R.id.ivReBullishExpandActive);
        ivReBullishExpandActive.setOnClickListener(onActiveExpandClickListener);
        ivReBullishActiveArrow = view.findViewById(R.id.ivReBullishActiveArrow);
        llReBullishListActive = view.findViewById(R.id.llReBullishListActive);
        recyclerViewReBullishActive = view.findViewById(R.id.recyclerViewReBullishActive);
        tvNoDataReBullishActive = view.findViewById(R.id.tvNoDataReBullishActive);

        llAddOnActive = view.findViewById(R.id.llAddOnActive);
        llAddOnActive.setOnClickListener(onAddOnActiveClickListener);
        tvAddOnCloseActive = view.findViewById(R.id.tvAddOnCloseActive);
        tvAddOnCloseActive.setOnClickListener(onAddOnActiveClickListener);
        tvAddOnChangeActive = view.findViewById(R.id.tvAddOnChangeActive);
        tvAddOnChangeActive.setOnClickListener(onAddOnActiveClickListener);
        ivAddOnExpandActive = view.findViewById(R.id.ivAddOnExpandActive);
        ivAddOnExpandActive.setOnClickListener(onActiveExpandClickListener);
        ivAddOnActiveArrow = view.findViewById(R.id.ivAddOnActiveArrow);
        llAddOnListActive = view.findViewById(R.id.llAddOnListActive);
        recyclerViewAddOnActive = view.findViewById(R.id.recyclerViewAddOnActive);
        tvNoDataAddOnActive = view.findViewById(R.id.tvNoDataAddOnActive);

        llStopActive = view.findViewById(R.id.llStopActive);
        llStopActive.setOnClickListener(onStopActiveClickListener);
        tvStopCloseActive = view.findViewById(R.id.tvStopCloseActive);
        tvStopCloseActive.setOnClickListener(onStopActiveClickListener);
        tvStopChangeActive = view.findViewById(R.id.tvStopChangeActive);
        tvStopChangeActive.setOnClickListener(onStopActiveClickListener);
        ivStopExpandActive = view.findViewById(R.id.ivStopExpandActive);
        ivStopExpandActive.setOnClickListener(onActiveExpandClickListener);
        ivStopActiveArrow = view.findViewById(R.id.ivStopActiveArrow);
        llStopListActive = view.findViewById(R.id.llStopListActive);
        recyclerViewStopActive = view.findViewById(R.id.recyclerViewStopActive);
        tvNoDataStopActive = view.findViewById(R.id.tvNoDataStopActive);

        llBullishDarkNet = view.findViewById(R.id.llBullishDarkNet);
        llBullishDarkNet.setOnClickListener(onBullishDarkNetClickListener);
        tvBullishCloseDarkNet = view.findViewById(R.id.tvBullishCloseDarkNet);
        tvBullishCloseDarkNet.setOnClickListener(onBullishDarkNetClickListener);
        tvBullishChangeDarkNet = view.findViewById(R.id.tvBullishChangeDarkNet);
        tvBullishChangeDarkNet.setOnClickListener(onBullishDarkNetClickListener);
        ivBullishExpandDarkNet = view.findViewById(R.id.ivBullishExpandDarkNet);
        ivBullishExpandDarkNet.setOnClickListener(onDarkNetExpandClickListener);
        ivBullishDarkNetArrow = view.findViewById(R.id.ivBullishDarkNetArrow);
        llBullishListDarkNet = view.findViewById(R.id.llBullishListDarkNet);
        recyclerViewBullishDarkNet = view.findViewById(R.id.recyclerViewBullishDarkNet);
        tvNoDataBullishDarkNet = view.findViewById(R.id.tvNoDataBullishDarkNet);

        llReBullishDarkNet = view.findViewById(R.id.llReBullishDarkNet);
        llReBullishDarkNet.setOnClickListener(onReBullishDarkNetClickListener);
        tvReBullishCloseDarkNet = view.findViewById(R.id.tvReBullishCloseDarkNet);
        tvReBullishCloseDarkNet.setOnClickListener(onReBullishDarkNetClickListener);
        tvReBullishChangeDarkNet = view.findViewById(R.id.tvReBullishChangeDarkNet);
        tvReBullishChangeDarkNet.setOnClickListener(onReBullishDarkNetClickListener);
        ivReBullishExpandDarkNet = view.findViewById(R.id.ivReBullishExpandDarkNet);
        ivReBullishExpandDarkNet.setOnClickListener(onDarkNetExpandClickListener);
        ivReBullishDarkNetArrow = view.findViewById(R.id.ivReBullishDarkNetArrow);
        llReBullishListDarkNet = view.findViewById(R.id.llReBullishListDarkNet);
        llReBullishDarkNetSection = view.findViewById(R.id.llReBullishDarkNetSection);
        recyclerViewReBullishDarkNet = view.findViewById(R.id.recyclerViewReBullishDarkNet);
        tvNoDataReBullishDarkNet = view.findViewById(R.id.tvNoDataReBullishDarkNet);

        llAddOnDarkNet = view.findViewById(R.id.llAddOnDarkNet);
        llAddOnDarkNet.setOnClickListener(onAddOnDarkNetClickListener);
        tvAddOnCloseDarkNet = view.findViewById(R.id.tvAddOnCloseDarkNet);
        tvAddOnCloseDarkNet.setOnClickListener(onAddOnDarkNetClickListener);
        tvAddOnChangeDarkNet = view.findViewById(R.id.tvAddOnChangeDarkNet);
        tvAddOnChangeDarkNet.setOnClickListener(onAddOnDarkNetClickListener);
        ivAddOnExpandDarkNet = view.findViewById(R.id.ivAddOnExpandDarkNet);
        ivAddOnExpandDarkNet.setOnClickListener(onDarkNetExpandClickListener);
        ivAddOnDarkNetArrow = view.findViewById(R.id.ivAddOnDarkNetArrow);
        llAddOnListDarkNet = view.findViewById(R.id.llAddOnListDarkNet);
        llAddOnDarkNetSection = view.findViewById(R.id.llAddOnDarkNetSection);
        recyclerViewAddOnDarkNet = view.findViewById(R.id.recyclerViewAddOnDarkNet);
        tvNoDataAddOnDarkNet = view.findViewById(R.id.tvNoDataAddOnDarkNet);

        llStopDarkNet = view.findViewById(R.id.llStopDarkNet);
        llStopDarkNet.setOnClickListener(onStopDarkNetClickListener);
        tvStopCloseDarkNet = view.findViewById(R.id.tvStopCloseDarkNet);
        tvStopCloseDarkNet.setOnClickListener(onStopDarkNetClickListener);
        tvStopChangeDarkNet = view.findViewById(R.id.tvStopChangeDarkNet);
        tvStopChangeDarkNet.setOnClickListener(onStopDarkNetClickListener);
        ivStopExpandDarkNet = view.findViewById(R.id.ivStopExpandDarkNet);
        ivStopExpandDarkNet.setOnClickListener(onDarkNetExpandClickListener);
        ivStopDarkNetArrow = view.findViewById(R.id.ivStopDarkNetArrow);
        llStopListDarkNet = view.findViewById(R.id.llStopListDarkNet);
        recyclerViewStopDarkNet = view.findViewById(R.id.recyclerViewStopDarkNet);
        tvNoDataStopDarkNet = view.findViewById(R.id.tvNoDataStopDarkNet);

        // The DarkNet button's label doubles as the mode flag: the tab click tests for "DARKNET",
        // so the label has to track isSwitchOn here and in the switch listener.
        if (isSwitchOn) {
            tvDarkNet.setText("MOVING AVERAGES");
            llShortLongSection.setVisibility(View.VISIBLE);
            viewMA.setVisibility(View.VISIBLE);
        } else {
            tvDarkNet.setText("DARKNET");
            llShortLongSection.setVisibility(View.GONE);
            viewMA.setVisibility(View.GONE);
        }

        ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(false);
        // Moving-average mode is marked selected only when the switch is on and the current tab is
        // DarkNet or All; it is cleared first, so the Active tab or a switch that is off leaves it
        // false.
        if (isSwitchOn) {
            if (currentTab == 2 || currentTab == 3) {
                ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(true);
            }
        }

        scSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("switch", "swit " + isChecked);
                // Hides the keyboard through tvChange's window token before the view changes and
                // the reload.
                hideKeyboardFrom(mContext, tvChange);
                isSwitchOn = isChecked;
                // Persisted asynchronously with apply under the same key initView reads.
                SharedPreferences.Editor editor_p = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE).edit();
                editor_p.putBoolean(Utils.DASHBOARD_SWITCH_FLAG, isChecked);
                editor_p.apply();

                if (isSwitchOn) {
                    tvDarkNet.setText("MOVING AVERAGES");
                    llShortLongSection.setVisibility(View.VISIBLE);
                    viewMA.setVisibility(View.VISIBLE);
                } else {
                    tvDarkNet.setText("DARKNET");
                    llShortLongSection.setVisibility(View.GONE);
                    viewMA.setVisibility(View.GONE);
                }

                // If the DarkNet tab is showing, re-running its click rebuilds it in the new mode,
                // showing or hiding the ReBullish and AddOn sections and moving a ReBullish or
                // AddOn selection to Stop when entering MA mode; it uses the stocksModel already
                // held, before the refetch below.
                if (llDarkNet.getVisibility() == View.VISIBLE) {
                    tvDarkNet.performClick();
                }


                // Collapses the ReBullish and AddOn DarkNet lists; twoTabSection itself is not
                // changed here.
                if (llReBullishListDarkNet.getVisibility() == View.VISIBLE) {
                    llReBullishListDarkNet.setVisibility(View.GONE);
                }

                if (llAddOnListDarkNet.getVisibility() == View.VISIBLE) {
                    llAddOnListDarkNet.setVisibility(View.GONE);
                }

                ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(false);
                if (isSwitchOn) {
                    if (currentTab == 2 || currentTab == 3) {
                        ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(true);
                    }
                }

                // Reload without returning to the All tab, sending the new switch value and, when
                // on, the current MA periods.
                isReferesh = false;
                stockList();


            }
        });

        // First load for this view; whether it jumps to the All tab depends on isReferesh, which a
        // retained instance may already have cleared.
        stockList();

    }

    /**
     * Static helper that asks the input method manager to hide the soft keyboard of the window
     * holding the given view; it does nothing if the service is unavailable.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The MA change button hides the keyboard and opens the period dialog.
     */
    View.OnClickListener onChangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboardFrom(mContext, tvChange);
            openChangeDialog();
        }
    };

    // open Alert dialog
    private void openChangeDialog() {

        // Builds a cancelable dialog from crypto_dialog_ma; it is kept in myChangeDialog so the
        // button handlers can dismiss it.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.crypto_dialog_ma, null);
        mBuilder.setView(mView);
        mBuilder.setCancelable(true);

        etShortMaDialog = mView.findViewById(R.id.etShortMaDialog);
        etLongMaDialog = mView.findViewById(R.id.etLongMaDialog);

        Button btnSubmit = mView.findViewById(R.id.btnSubmit);
        Button btnCancel = mView.findViewById(R.id.btnCancel);

        // Prefills both fields with the periods currently held in the fields of this fragment.
        etShortMaDialog.setText(shortMa);
        etLongMaDialog.setText(longMa);

        /**
         * on submit store the values and reload the stock list
         */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is stored or fetched unless both periods pass checkValidation, which
                // shows its own alert on failure and leaves the dialog open for another try.
                if (checkValidation()) {

                    myChangeDialog.dismiss();
                    ((ApplicationLoader) getActivity().getApplicationContext()).setMaShort(etShortMaDialog.getText().toString());
                    ((ApplicationLoader) getActivity().getApplicationContext()).setMaLong(etLongMaDialog.getText().toString());
                    // The periods go to ApplicationLoader above, where the DarkNet tab and later
                    // replies read them back, and to these fields and labels, which the next
                    // request sends.
                    shortMa = etShortMaDialog.getText().toString();
                    longMa = etLongMaDialog.getText().toString();
                    tvShortMa.setText(shortMa);
                    tvLongMa.setText(longMa);
                    // Reloads in place, keeping the current tab and section.
                    isReferesh = false;
                    stockList();
                }
            }
        });

        /**
         * on cancel button clicked
         */
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myChangeDialog.dismiss();
            }
        });
        // The dialog is created after the listeners are set but before any of them can run, so
        // myChangeDialog is assigned by the time a button is pressed.
        myChangeDialog = mBuilder.create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        myChangeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myChangeDialog.show();
    }

    /**
     * Returns true only when 1 ≤ short ≤ 50, 2 ≤ long ≤ 200 and short < long; the first failing
     * rule shows its alert and stops. Examples: 9 and 21 pass; 60 and 100 fail the short range; 20
     * and 20 fail the ordering; an empty long field fails before any parsing.
     */
    private boolean checkValidation() {

        // Empty fields are rejected first, so Integer.parseInt below never sees an empty string.
        if (etShortMaDialog.getText().toString().isEmpty()) {
            Utils.showMessageOK(mContext, "Alert", "SHORT MA must be between 1 and 50.");

            return false;
        }

        if (etLongMaDialog.getText().toString().isEmpty()) {
            Utils.showMessageOK(mContext, "Alert", "LONG MA must be between 2 and 200.");

            return false;
        }

        if (!(Integer.parseInt(etShortMaDialog.getText().toString()) >= 1 &&
                Integer.parseInt(etShortMaDialog.getText().toString()) <= 50)) {
            Utils.showMessageOK(mContext, "Alert", "SHORT MA must be between 1 and 50.");
            return false;
        }

        if (!(Integer.parseInt(etLongMaDialog.getText().toString()) >= 2 &&
                Integer.parseInt(etLongMaDialog.getText().toString()) <= 200)) {
            Utils.showMessageOK(mContext, "Alert", "LONG MA must be between 2 and 200.");
            return false;
        }

        // Equal periods are rejected too, since the test is short ≥ long.
        if (Integer.parseInt(etShortMaDialog.getText().toString()) >= Integer.parseInt(etLongMaDialog.getText().toString())) {
            Utils.showMessageOK(mContext, "Alert", "LONG MA must be greater than SHORT MA.");
            return false;
        }

        return true;
    }


    // Builds a linear color gradient from (r1, g1, b1) to (r2, g2, b2) with the given number of steps
    private ArrayList<Integer> listOfColors(float r1, float g1, float b1, float r2, float g2, float b2, int number_of_items) {

        ArrayList<Integer> colors = new ArrayList<>();

        // With n items the colors sit at n - 1 equal steps from start to end; div is forced to 1
        // when n is 0 or 1, so one item gets just the start color and zero items give an empty
        // list. Example: from (229,255,229) to (0,204,0) with 3 items the red step is -114.5,
        // giving reds 229, 115 and 0.
        float div = number_of_items > 1 ? number_of_items - 1 : 1;

        float factorStepR = (r2 - r1) / div;
        float factorStepG = (g2 - g1) / div;
        float factorStepB = (b2 - b1) / div;

        // Each channel is rounded on its own with Math.round, so 114.5 becomes 115, and the end
        // color is reached exactly at i = n - 1.
        for (int i = 0; i < number_of_items; ++i) {
            // Calculate r, g, and b values
            int r = Math.round(i * factorStepR + r1);
            int g = Math.round(i * factorStepG + g1);
            int b = Math.round(i * factorStepB + b1);
            int rgbColor = Color.rgb(r, g, b);
            colors.add(rgbColor);
        }
        return colors;
    }

    /**
     * Copies whichShorting, the direction last picked on a header, into the flag for the column in
     * whichTabSelected (1 symbol, 2 close, 3 change) of the given tab (1 Active, 2 DarkNet,
     * anything else All). A whichShorting of 0, which holds until the first header tap, maps to 1
     * for the symbol flags of tabs 1 and 2 and to 2 for the All tab. Example: whichTabSelected 2,
     * whichShorting 2, which 1 sets closeSortingOneTab to 2.
     */
    public void reSetShorting(int which) {
        if (whichTabSelected == 1) {
            if (which == 1) {
                symbolSortingOneTab = whichShorting == 0 ? 1 : whichShorting;
            } else if (which == 2) {
                symbolSortingTwoTab = whichShorting == 0 ? 1 : whichShorting;
            } else {
                symbolSortingThreeTab = whichShorting == 0 ? 2 : whichShorting;
            }

        } else if (whichTabSelected == 2) {
            if (which == 1) {
                // Close and change flags take whichShorting as it is, 0 included; the loaders only
                // test for 2, so 0 sorts like 1.
                closeSortingOneTab = whichShorting;
            } else if (which == 2) {
                closeSortingTwoTab = whichShorting;
            } else {
                closeSortingThreeTab = whichShorting;
            }

        } else {
            if (which == 1) {
                changeSortingOneTab = whichShorting;
            } else if (which == 2) {
                changeSortingTwoTab = whichShorting;
            } else {
                changeSortingThreeTab = whichShorting;
            }

        }


    }

    /**
     * Builds the All tab from every row, whatever its status field; offline it only shows the
     * no-data label and leaves the list and column as they were.
     */
    private void loadAll(int whichTab) {

        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            recyclerViewAll.setVisibility(View.GONE);
            tvAllNoData.setVisibility(View.VISIBLE);
        } else {
            allModels = new ArrayList<>();
            try {
                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {

                    // Each row is split on commas; fields 0, 2, 3 and 4 (parsed as a double) make
                    // the model, and a row that is too short or whose field 4 is not a number is
                    // skipped by the inner catch.
                    String[] details = stocksModel.darknetlist.get(i).split(",");
                    try {
                        CryptoModel allModel = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                        allModels.add(allModel);
                    } catch (Exception e) {

                    }

                }

                // Rows whose change parses to 0 or more count as positive and the rest as
                // negative; these counts size the two gradients.
                int countPositive = 0;
                int countNegative = 0;
                for (int i = 0; i < allModels.size(); i++) {
                    if (Float.parseFloat(allModels.get(i).getChange()) >= 0) {
                        countPositive++;
                    } else {
                        countNegative++;
                    }
                }

                // Positives get a light-to-strong green ramp and negatives a pale-yellow-to-red
                // ramp, each with exactly one color per row.
                ArrayList<Integer> colorListPositive = listOfColors(229, 255, 229, 0, 204, 0, countPositive);
                ArrayList<Integer> colorListNegative = listOfColors(255, 255, 179, 255, 0, 0, countNegative);

                // Sorting by change, highest first, places every positive before every negative,
                // which the coloring loop below relies on.
                Collections.sort(allModels, new Comparator<CryptoModel>() {
                    public int compare(CryptoModel o1, CryptoModel o2) {
                        return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                    }
                });

                // The i-th positive (po = i + 1) takes color countPositive - po, so the largest
                // change gets the strongest green and the smallest non-negative the lightest;
                // negatives take colors from index 0, so the one closest to zero is palest and the
                // most negative is red. Example: changes 5, 2, 0, -1, -4 give greens at indices 2,
                // 1, 0, then pale yellow for -1 and red for -4.
                int po = 0;
                int no = 0;
                for (int i = 0; i < allModels.size(); i++) {
                    if (i < countPositive) {
                        po++;
                        allModels.get(i).setRgbColor(colorListPositive.get(countPositive - po));
                    } else {

                        allModels.get(i).setRgbColor(colorListNegative.get(no));
                        no++;
                    }
                }

                // Colors now live on the models, so re-sorting keeps them. Collections.sort is
                // stable, so this symbol order breaks ties in whichever column sort follows.
                Collections.sort(allModels, new Comparator<CryptoModel>() {
                    public int compare(CryptoModel o1, CryptoModel o2) {

                        return o1.getSymbol().compareTo(o2.getSymbol());
                    }
                });

                // Resets the header to Symbol with no arrow; only the Volume order below turns the
                // arrow back on.
                ivSymbolArrow.setVisibility(View.INVISIBLE);
                tvSymbol.setText("Symbol");
                // Records the chosen column, which also decides which flag a later tap on the same
                // header toggles.
                whichTabSelected = whichTab;
                switch (whichTab) {
                    case 1:
                        // Column 1: flag 2 means Volume order, rows by getFilter1 truncated to int
                        // with the largest first, so rows with the same whole number stay in
                        // symbol order; any other value keeps plain symbol order.
                        if (symbolSortingThreeTab == 2) {
                            ivSymbolArrow.setVisibility(View.VISIBLE);
                            tvSymbol.setText("Volume");
                            Collections.sort(allModels, new Comparator<CryptoModel>() {
                                public int compare(CryptoModel o1, CryptoModel o2) {

                                    return (int) o2.getFilter1() - (int) o1.getFilter1();
                                }
                            });
                        } else {
                            Collections.sort(allModels, new Comparator<CryptoModel>() {
                                public int compare(CryptoModel o1, CryptoModel o2) {

                                    return o1.getSymbol().compareTo(o2.getSymbol());
                                }
                            });
                        }
                        break;
                    case 2:
                        // Column 2: flag 2 sorts close ascending, any other value descending.
                        if (closeSortingThreeTab == 2) {

                            Collections.sort(allModels, new Comparator<CryptoModel>() {
                                public int compare(CryptoModel o1, CryptoModel o2) {
                                    return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                                }
                            });
                        } else {

                            Collections.sort(allModels, new Comparator<CryptoModel>() {
                                public int compare(CryptoModel o1, CryptoModel o2) {
                                    return Float.compare(Float.parseFloat(o2.getClose()), Float.parseFloat(o1.getClose()));
                                }
                            });
                        }
                        break;
                    case 3:
                        // Column 3 uses the same rule on change: 2 ascending, otherwise
                        // descending.
                        if (changeSortingThreeTab == 2) {
                            Collections.sort(allModels, new Comparator<CryptoModel>() {
                                public int compare(CryptoModel o1, CryptoModel o2) {
                                    return Float.compare(Float.parseFloat(o1.getChange()), Float.parseFloat(o2.getChange()));
                                }
                            });
                        } else {
                            Collections.sort(allModels, new Comparator<CryptoModel>() {
                                public int compare(CryptoModel o1, CryptoModel o2) {
                                    return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                                }
                            });
                        }
                        break;
                }

                // A new adapter and layout manager are set on each build; an empty result shows
                // the no-data label instead of the list.
                if (allModels.size() > 0) {
                    recyclerViewAll.setVisibility(View.VISIBLE);
                    tvAllNoData.setVisibility(View.GONE);
                    CryptoAllAdapter adapter = new CryptoAllAdapter(mContext, allModels, onClickListener);
                    recyclerViewAll.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerViewAll.setAdapter(adapter);
                } else {
                    recyclerViewAll.setVisibility(View.GONE);
                    tvAllNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                // A failure after the rows are read, such as a close or change that does not parse
                // as a float, is only logged, and the list keeps whatever it showed before.
                Log.e("allex", ex.getMessage());
            }
        }

    }

    /**
     * Builds one Active section: which 1 to 4 selects Bullish, ReBullish, AddOn or Stop and
     * whichTab the sort column. A which of 0 opens the Bullish section through its expand icon,
     * whose handler does the load, and then matches no case below.
     */
    private void loadActive(int which, int whichTab) {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // Offline, the chosen section only shows its no-data label, after the same column record
        // and arrow reset as the online path.
        if (!isNetAvailable) {
            if (which == 0) {
                ivBullishExpandActive.performClick();
            }

            whichTabSelected = whichTab;
            ivBullishActiveArrow.setVisibility(View.INVISIBLE);
            ivReBullishActiveArrow.setVisibility(View.INVISIBLE);
            ivAddOnActiveArrow.setVisibility(View.INVISIBLE);
            ivStopActiveArrow.setVisibility(View.INVISIBLE);
            switch (which) {
                case 1:
                    recyclerViewBullishActive.setVisibility(View.GONE);
                    tvNoDataBullishActive.setVisibility(View.VISIBLE);
                    break;
                case 2:

                    recyclerViewReBullishActive.setVisibility(View.GONE);
                    tvNoDataReBullishActive.setVisibility(View.VISIBLE);
                    break;
                case 3:

                    recyclerViewAddOnActive.setVisibility(View.GONE);
                    tvNoDataAddOnActive.setVisibility(View.VISIBLE);
                    break;
                case 4:

                    recyclerViewStopActive.setVisibility(View.GONE);
                    tvNoDataStopActive.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            if (which == 0) {
                ivBullishExpandActive.performClick();
            }

            whichTabSelected = whichTab;
            // All four arrows are hidden first, so at most the built section's arrow comes back,
            // and only in Volume order.
            ivBullishActiveArrow.setVisibility(View.INVISIBLE);
            ivReBullishActiveArrow.setVisibility(View.INVISIBLE);
            ivAddOnActiveArrow.setVisibility(View.INVISIBLE);
            ivStopActiveArrow.setVisibility(View.INVISIBLE);
            switch (which) {

                case 1:
                    recyclerViewBullishActive.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> bullishModels = new ArrayList<>();
                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] details = stocksModel.darknetlist.get(i).split(",");

                        // The status in field 1 is parsed as an integer; a non-numeric value stays
                        // 0, which falls in no Active range, so such rows never appear on this
                        // tab.
                        int n = 0;
                        try {
                            n = Integer.parseInt(details[1]);
                        } catch (NumberFormatException e) {

                        }

                        // Bullish takes status codes 10 to 19 inclusive; ReBullish takes 20 to 29,
                        // AddOn 40 to 49 and Stop 30 to 39 further down. Example: a row with
                        // status 14 lands in Bullish and one with 31 in Stop.
                        if (n >= 10 && n <= 19) {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            bullishModels.add(model);
                        }
                    }

                    // Symbol order first; because the sort is stable, it becomes the tiebreak for
                    // the column sort that follows.
                    Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                        public int compare(CryptoModel o1, CryptoModel o2) {

                            return o1.getSymbol().compareTo(o2.getSymbol());
                        }
                    });

                    // The Active tab reads the OneTab flags: symbolSortingOneTab 2 means Volume
                    // order with the arrow, closeSortingOneTab and changeSortingOneTab 2 mean
                    // ascending, anything else descending.
                    switch (whichTab) {
                        case 1:
                            if (symbolSortingOneTab == 2) {
                                ivBullishActiveArrow.setVisibility(View.VISIBLE);
                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return (int) o2.getFilter1() - (int) o1.getFilter1();
                                    }
                                });
                            } else {
                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return o1.getSymbol().compareTo(o2.getSymbol());
                                    }
                                });
                            }
                            break;
                        case 2:
                            if (closeSortingOneTab == 2) {

                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getClose()), Float.parseFloat(o1.getClose()));
                                    }
                                });
                            }
                            break;
                        case 3:
                            if (changeSortingOneTab == 2) {
                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getChange()), Float.parseFloat(o2.getChange()));
                                    }
                                });
                            } else {
                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                                    }
                                });
                            }
                            break;
                    }
                    // A fresh adapter is bound on every build, so the RecyclerView always shows
                    // the latest order.
                    if (bullishModels.size() > 0) {
                        recyclerViewBullishActive.setVisibility(View.VISIBLE);
                        tvNoDataBullishActive.setVisibility(View.GONE);
                        CryptoAllAdapter adapter = new CryptoAllAdapter(mContext, bullishModels, onClickListener);
                        recyclerViewBullishActive.setAdapter(adapter);
                    } else {

                        recyclerViewBullishActive.setVisibility(View.GONE);
                        tvNoDataBullishActive.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // ReBullish repeats the Bullish steps with status codes 20 to 29.
                    recyclerViewReBullishActive.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> reBullishModels = new ArrayList<>();
                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] details = stocksModel.darknetlist.get(i).split(",");


                        int n = 0;
                        try {
                            n = Integer.parseInt(details[1]);
                        } catch (NumberFormatException e) {

                        }

                        if (n >= 20 && n <= 29) {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            reBullishModels.add(model);
                        }
                    }

                    Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                        public int compare(CryptoModel o1, CryptoModel o2) {

                            return o1.getSymbol().compareTo(o2.getSymbol());
                        }
                    });

                    switch (whichTab) {
                        case 1:
                            if (symbolSortingOneTab == 2) {
                                ivReBullishActiveArrow.setVisibility(View.VISIBLE);
                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return (int) o2.getFilter1() - (int) o1.getFilter1();
                                    }
                                });
                            } else {
                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return o1.getSymbol().compareTo(o2.getSymbol());
                                    }
                                });
                            }
                            break;
                        case 2:
                            if (closeSortingOneTab == 2) {

                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getClose()), Float.parseFloat(o1.getClose()));
                                    }
                                });

                            }
                            break;
                        case 3:
                            if (changeSortingOneTab == 2) {
                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getChange()), Float.parseFloat(o2.getChange()));
                                    }
                                });
                            } else {
                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                                    }
                                });
                            }
                            break;
                    }
                    if (reBullishModels.size() > 0) {
                        recyclerViewReBullishActive.setVisibility(View.VISIBLE);
                        tvNoDataReBullishActive.setVisibility(View.GONE);
                        CryptoAllAdapter adapter = new CryptoAllAdapter(mContext, reBullishModels, onClickListener);
                        recyclerViewReBullishActive.setAdapter(adapter);
                    } else {

                        recyclerViewReBullishActive.setVisibility(View.GONE);
                        tvNoDataReBullishActive.setVisibility(View.VISIBLE);
                    }
                    break;
                // AddOn is section 3 and takes status codes 40 to 49, so section order and code
                // order differ for AddOn and Stop.
                case 3:
                    recyclerViewAddOnActive.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> addOnModels = new ArrayList<>();
                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] details = stocksModel.darknetlist.get(i).split(",");


                        int n = 0;


                        try {
                            n = Integer.parseInt(details[1]);
                        } catch (NumberFormatException e) {

                        }

                        if (n >= 40 && n <= 49) {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            addOnModels.add(model);
                        }
                    }

                    Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                        public int compare(CryptoModel o1, CryptoModel o2) {

                            return o1.getSymbol().compareTo(o2.getSymbol());
                        }
                    });

                    switch (whichTab) {
                        case 1:
                            if (symbolSortingOneTab == 2) {
                                ivAddOnActiveArrow.setVisibility(View.VISIBLE);
                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return (int) o2.getFilter1() - (int) o1.getFilter1();

                                    }
                                });
                            } else {
                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return o1.getSymbol().compareTo(o2.getSymbol());

                                    }
                                });
                            }
                            break;
                        case 2:
                            if (closeSortingOneTab == 2) {

                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getClose()), Float.parseFloat(o1.getClose()));
                                    }
                                });
                            }
                            break;
                        case 3:
                            if (changeSortingOneTab == 2) {
                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getChange()), Float.parseFloat(o2.getChange()));
                                    }
                                });
                            } else {
                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                                    }
                                });
                            }
                            break;
                    }

                    if (addOnModels.size() > 0) {
                        recyclerViewAddOnActive.setVisibility(View.VISIBLE);
                        tvNoDataAddOnActive.setVisibility(View.GONE);
                        CryptoAllAdapter adapter = new CryptoAllAdapter(mContext, addOnModels, onClickListener);
                        recyclerViewAddOnActive.setAdapter(adapter);
                    } else {

                        recyclerViewAddOnActive.setVisibility(View.GONE);
                        tvNoDataAddOnActive.setVisibility(View.VISIBLE);
                    }
                    break;
                // Stop is section 4 and takes status codes 30 to 39.
                case 4:
                    recyclerViewStopActive.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> stopModels = new ArrayList<>();
                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] details = stocksModel.darknetlist.get(i).split(",");


                        int n = 0;
                        try {
                            n = Integer.parseInt(details[1]);
                        } catch (NumberFormatException e) {

                        }

                        if (n >= 30 && n <= 39) {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            stopModels.add(model);
                        }
                    }

                    Collections.sort(stopModels, new Comparator<CryptoModel>() {
                        public int compare(CryptoModel o1, CryptoModel o2) {

                            return o1.getSymbol().compareTo(o2.getSymbol());

                        }
                    });

                    switch (whichTab) {
                        case 1:
                            if (symbolSortingOneTab == 2) {
                                ivStopActiveArrow.setVisibility(View.VISIBLE);
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return (int) o2.getFilter1() - (int) o1.getFilter1();

                                    }
                                });
                            } else {
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return o1.getSymbol().compareTo(o2.getSymbol());

                                    }
                                });
                            }
                            break;
                        case 2:
                            if (closeSortingOneTab == 2) {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getClose()), Float.parseFloat(o1.getClose()));
                                    }
                                });
                            }
                            break;
                        case 3:
                            if (changeSortingOneTab == 2) {
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getChange()), Float.parseFloat(o2.getChange()));
                                    }
                                });
                            } else {
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                                    }
                                });
                            }
                            break;
                    }

                    if (stopModels.size() > 0) {
                        recyclerViewStopActive.setVisibility(View.VISIBLE);
                        tvNoDataStopActive.setVisibility(View.GONE);
                        CryptoAllAdapter adapter = new CryptoAllAdapter(mContext, stopModels, onClickListener);
                        recyclerViewStopActive.setAdapter(adapter);
                    } else {

                        recyclerViewStopActive.setVisibility(View.GONE);
                        tvNoDataStopActive.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Same shape as loadActive, with which 0 opening Bullish through its expand icon, but rows are
     * matched on the last character of the status field and the TwoTab flags pick the order.
     */
    private void loadDarkNet(int which, int whichTab) {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            if (which == 0) {
                ivBullishExpandDarkNet.performClick();
            }

            whichTabSelected = whichTab;
            ivBullishDarkNetArrow.setVisibility(View.INVISIBLE);
            ivReBullishDarkNetArrow.setVisibility(View.INVISIBLE);
            ivAddOnDarkNetArrow.setVisibility(View.INVISIBLE);
            ivStopDarkNetArrow.setVisibility(View.INVISIBLE);
            switch (which) {
                case 1:
                    recyclerViewBullishDarkNet.setVisibility(View.GONE);
                    tvNoDataBullishDarkNet.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    recyclerViewReBullishDarkNet.setVisibility(View.GONE);
                    tvNoDataReBullishDarkNet.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    recyclerViewAddOnDarkNet.setVisibility(View.GONE);
                    tvNoDataAddOnDarkNet.setVisibility(View.VISIBLE);
                    break;
                case 4:

                    recyclerViewStopDarkNet.setVisibility(View.GONE);
                    tvNoDataStopDarkNet.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            if (which == 0) {
                ivBullishExpandDarkNet.performClick();
            }

            whichTabSelected = whichTab;
            ivBullishDarkNetArrow.setVisibility(View.INVISIBLE);
            ivReBullishDarkNetArrow.setVisibility(View.INVISIBLE);
            ivAddOnDarkNetArrow.setVisibility(View.INVISIBLE);
            ivStopDarkNetArrow.setVisibility(View.INVISIBLE);
            switch (which) {

                case 1:
                    recyclerViewBullishDarkNet.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> bullishModels = new ArrayList<>();
                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] details = stocksModel.darknetlist.get(i).split(",");


                        // n is used only for the exact-match test; a non-numeric status leaves it
                        // 0 and can still match on its last character.
                        int n = 0;
                        try {
                            n = Integer.parseInt(details[1]);
                        } catch (NumberFormatException e) {

                        }

                        // A row joins Bullish when its status is exactly 1 or its text ends in
                        // '1': 1, 11 and 21 match, 12 does not. A row can sit both here and on the
                        // Active tab, e.g. 21 also falls in Active ReBullish.
                        if (n == 1) {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            bullishModels.add(model);
                        } else if (details[1].toString().charAt(details[1].toString().length() - 1) == '1') {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            bullishModels.add(model);
                        }
                    }

                    Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                        public int compare(CryptoModel o1, CryptoModel o2) {

                            return o1.getSymbol().compareTo(o2.getSymbol());
                        }
                    });

                    // Sort rules match loadActive but read symbolSortingTwoTab, closeSortingTwoTab
                    // and changeSortingTwoTab.
                    switch (whichTab) {
                        case 1:
                            if (symbolSortingTwoTab == 2) {
                                ivBullishDarkNetArrow.setVisibility(View.VISIBLE);
                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return (int) o2.getFilter1() - (int) o1.getFilter1();
                                    }
                                });
                            } else {
                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return o1.getSymbol().compareTo(o2.getSymbol());
                                    }
                                });
                            }
                            break;
                        case 2:
                            if (closeSortingTwoTab == 2) {

                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getClose()), Float.parseFloat(o1.getClose()));
                                    }
                                });
                            }
                            break;
                        case 3:
                            if (changeSortingTwoTab == 2) {
                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getChange()), Float.parseFloat(o2.getChange()));
                                    }
                                });
                            } else {
                                Collections.sort(bullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                                    }
                                });
                            }
                            break;
                    }
                    if (bullishModels.size() > 0) {
                        recyclerViewBullishDarkNet.setVisibility(View.VISIBLE);
                        tvNoDataBullishDarkNet.setVisibility(View.GONE);
                        CryptoAllAdapter adapter = new CryptoAllAdapter(mContext, bullishModels, onClickListener);
                        recyclerViewBullishDarkNet.setAdapter(adapter);
                    } else {

                        recyclerViewBullishDarkNet.setVisibility(View.GONE);
                        tvNoDataBullishDarkNet.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    recyclerViewReBullishDarkNet.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> reBullishModels = new ArrayList<>();
                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] details = stocksModel.darknetlist.get(i).split(",");


                        int n = 0;
                        try {
                            n = Integer.parseInt(details[1]);
                        } catch (NumberFormatException e) {

                        }

                        // ReBullish matches status 2 or any status ending in '2'.
                        if (n == 2) {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            reBullishModels.add(model);
                        } else if (details[1].toString().charAt(details[1].toString().length() - 1) == '2') {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            reBullishModels.add(model);
                        }
                    }

                    Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                        public int compare(CryptoModel o1, CryptoModel o2) {

                            return o1.getSymbol().compareTo(o2.getSymbol());
                        }
                    });

                    switch (whichTab) {
                        case 1:
                            if (symbolSortingTwoTab == 2) {
                                ivReBullishDarkNetArrow.setVisibility(View.VISIBLE);
                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return (int) o2.getFilter1() - (int) o1.getFilter1();
                                    }
                                });
                            } else {
                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return o1.getSymbol().compareTo(o2.getSymbol());
                                    }
                                });
                            }
                            break;
                        case 2:
                            if (closeSortingTwoTab == 2) {

                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getClose()), Float.parseFloat(o1.getClose()));
                                    }
                                });
                            }
                            break;
                        case 3:
                            if (changeSortingTwoTab == 2) {
                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getChange()), Float.parseFloat(o2.getChange()));
                                    }
                                });
                            } else {
                                Collections.sort(reBullishModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                                    }
                                });
                            }
                            break;
                    }
                    if (reBullishModels.size() > 0) {
                        recyclerViewReBullishDarkNet.setVisibility(View.VISIBLE);
                        tvNoDataReBullishDarkNet.setVisibility(View.GONE);
                        CryptoAllAdapter adapter = new CryptoAllAdapter(mContext, reBullishModels, onClickListener);
                        recyclerViewReBullishDarkNet.setAdapter(adapter);
                    } else {
                        recyclerViewReBullishDarkNet.setVisibility(View.GONE);
                        tvNoDataReBullishDarkNet.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    recyclerViewAddOnDarkNet.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> addOnModels = new ArrayList<>();
                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] details = stocksModel.darknetlist.get(i).split(",");


                        int n = 0;
                        try {
                            n = Integer.parseInt(details[1]);
                        } catch (NumberFormatException e) {

                        }

                        // AddOn, section 3, matches status 4 or a status ending in '4', while
                        // Stop, section 4, matches '3', the reverse of the section numbers.
                        if (n == 4) {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            addOnModels.add(model);
                        } else if (details[1].toString().charAt(details[1].toString().length() - 1) == '4') {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            addOnModels.add(model);
                        }
                    }

                    Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                        public int compare(CryptoModel o1, CryptoModel o2) {

                            return o1.getSymbol().compareTo(o2.getSymbol());
                        }
                    });

                    switch (whichTab) {
                        case 1:
                            if (symbolSortingTwoTab == 2) {
                                ivAddOnDarkNetArrow.setVisibility(View.VISIBLE);
                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return (int) o2.getFilter1() - (int) o1.getFilter1();

                                    }
                                });
                            } else {
                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return o1.getSymbol().compareTo(o2.getSymbol());

                                    }
                                });
                            }
                            break;
                        case 2:
                            if (closeSortingTwoTab == 2) {

                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getClose()), Float.parseFloat(o1.getClose()));
                                    }
                                });
                            }
                            break;
                        case 3:
                            if (changeSortingTwoTab == 2) {
                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getChange()), Float.parseFloat(o2.getChange()));
                                    }
                                });
                            } else {
                                Collections.sort(addOnModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                                    }
                                });
                            }
                            break;
                    }

                    if (addOnModels.size() > 0) {
                        recyclerViewAddOnDarkNet.setVisibility(View.VISIBLE);
                        tvNoDataAddOnDarkNet.setVisibility(View.GONE);
                        CryptoAllAdapter adapter = new CryptoAllAdapter(mContext, addOnModels, onClickListener);
                        recyclerViewAddOnDarkNet.setAdapter(adapter);
                    } else {

                        recyclerViewAddOnDarkNet.setVisibility(View.GONE);
                        tvNoDataAddOnDarkNet.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    recyclerViewStopDarkNet.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> stopModels = new ArrayList<>();
                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] details = stocksModel.darknetlist.get(i).split(",");
                        int n = 0;
                        try {
                            n = Integer.parseInt(details[1]);
                        } catch (NumberFormatException e) {

                        }

                        // Stop matches status 3 or a status ending in '3'; for example 13 and 43
                        // both land here.
                        if (n == 3) {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            stopModels.add(model);
                        } else if (details[1].toString().charAt(details[1].toString().length() - 1) == '3') {
                            CryptoModel model = new CryptoModel(details[0], details[2], details[3], Double.parseDouble(details[4]), 0);
                            stopModels.add(model);
                        }
                    }

                    Collections.sort(stopModels, new Comparator<CryptoModel>() {
                        public int compare(CryptoModel o1, CryptoModel o2) {

                            return o1.getSymbol().compareTo(o2.getSymbol());

                        }
                    });

                    switch (whichTab) {
                        case 1:
                            if (symbolSortingTwoTab == 2) {
                                ivStopDarkNetArrow.setVisibility(View.VISIBLE);
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return (int) o2.getFilter1() - (int) o1.getFilter1();

                                    }
                                });
                            } else {
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {

                                        return o1.getSymbol().compareTo(o2.getSymbol());

                                    }
                                });
                            }
                            break;
                        case 2:
                            if (closeSortingTwoTab == 2) {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getClose()), Float.parseFloat(o2.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getClose()), Float.parseFloat(o1.getClose()));
                                    }
                                });
                            }
                            break;
                        case 3:
                            if (changeSortingTwoTab == 2) {
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o1.getChange()), Float.parseFloat(o2.getChange()));
                                    }
                                });
                            } else {
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {
                                    public int compare(CryptoModel o1, CryptoModel o2) {
                                        return Float.compare(Float.parseFloat(o2.getChange()), Float.parseFloat(o1.getChange()));
                                    }
                                });
                            }
                            break;
                    }
                    Log.e("Stock Legnth:", "" + stopModels.size());
                    if (stopModels.size() > 0) {
                        recyclerViewStopDarkNet.setVisibility(View.VISIBLE);
                        tvNoDataStopDarkNet.setVisibility(View.GONE);
                        CryptoAllAdapter adapter = new CryptoAllAdapter(mContext, stopModels, onClickListener);
                        recyclerViewStopDarkNet.setAdapter(adapter);
                    } else {

                        recyclerViewStopDarkNet.setVisibility(View.GONE);
                        tvNoDataStopDarkNet.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Switches tabs: repaints the three buttons, shows one body, resets the sort flags of the
     * other two tabs to their defaults, copies the last header choice into this tab through
     * reSetShorting, reopens the tab's remembered section and rebuilds it.
     */
    View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvActive:
                    hideKeyboardFrom(mContext, tvChange);
                    // Active clears moving-average mode in ApplicationLoader whatever the switch
                    // says.
                    currentTab = 1;
                    ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(false);
                    tvActive.setBackgroundColor(getResources().getColor(R.color.black));
                    tvActive.setTextColor(getResources().getColor(R.color.white));

                    tvDarkNet.setBackgroundColor(getResources().getColor(R.color.white));
                    tvDarkNet.setTextColor(getResources().getColor(R.color.black));

                    tvAll.setBackgroundColor(getResources().getColor(R.color.white));
                    tvAll.setTextColor(getResources().getColor(R.color.black));

                    llActive.setVisibility(View.VISIBLE);
                    llDarkNet.setVisibility(View.GONE);
                    llAll.setVisibility(View.GONE);
                    // Leaving the other tabs resets them: DarkNet flags to 1, All to Volume order
                    // (symbol 2) with close and change at 1.
                    symbolSortingTwoTab = 1;
                    closeSortingTwoTab = 1;
                    changeSortingTwoTab = 1;
                    symbolSortingThreeTab = 2;
                    closeSortingThreeTab = 1;
                    changeSortingThreeTab = 1;
                    reSetShorting(1);
                    // Re-clicking the remembered section's expand icon restores which list is open
                    // and which headers are enabled; that handler already loads the section, and
                    // loadActive below builds it once more with the same column.
                    switch (oneTabSection) {
                        case 1:
                            ivBullishExpandActive.performClick();
                            break;
                        case 2:
                            ivReBullishExpandActive.performClick();
                            break;
                        case 3:
                            ivAddOnExpandActive.performClick();
                            break;
                        case 4:
                            ivStopExpandActive.performClick();
                            break;
                    }
                    loadActive(oneTabSection, whichTabSelected);
                    break;

                case R.id.tvDarkNet:
                    Log.e("done ", twoTabSection + "," + whichTabSelected);
                    hideKeyboardFrom(mContext, tvChange);
                    currentTab = 2;
                    // The label, not isSwitchOn, picks the mode here. DARKNET mode shows all four
                    // sections; MOVING AVERAGES mode hides ReBullish and AddOn. Both modes pass
                    // the current periods to ApplicationLoader.
                    if (tvDarkNet.getText().toString().equals("DARKNET")) {
                        ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(false);
                        llReBullishDarkNetSection.setVisibility(View.VISIBLE);
                        llAddOnDarkNetSection.setVisibility(View.VISIBLE);

                        ((ApplicationLoader) getActivity().getApplicationContext()).setMaShort(shortMa);
                        ((ApplicationLoader) getActivity().getApplicationContext()).setMaLong(longMa);
                    } else {
                        // In MA mode a remembered ReBullish or AddOn section, now hidden, is
                        // replaced by Stop, so the Stop list opens instead.
                        if (twoTabSection == 2 || twoTabSection == 3) {
                            twoTabSection = 4;
                        }
                        ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(true);
                        llReBullishDarkNetSection.setVisibility(View.GONE);
                        llAddOnDarkNetSection.setVisibility(View.GONE);

                        ((ApplicationLoader) getActivity().getApplicationContext()).setMaShort(shortMa);
                        ((ApplicationLoader) getActivity().getApplicationContext()).setMaLong(longMa);
                    }

                    tvActive.setBackgroundColor(getResources().getColor(R.color.white));
                    tvActive.setTextColor(getResources().getColor(R.color.black));

                    tvDarkNet.setBackgroundColor(getResources().getColor(R.color.black));
                    tvDarkNet.setTextColor(getResources().getColor(R.color.white));

                    tvAll.setBackgroundColor(getResources().getColor(R.color.white));
                    tvAll.setTextColor(getResources().getColor(R.color.black));

                    llActive.setVisibility(View.GONE);
                    llDarkNet.setVisibility(View.VISIBLE);
                    llAll.setVisibility(View.GONE);
                    // Resets the Active flags to 1 and the All flags to Volume order before
                    // reSetShorting(2) writes the last header choice into the DarkNet flags.
                    symbolSortingOneTab = 1;
                    closeSortingOneTab = 1;
                    changeSortingOneTab = 1;
                    symbolSortingThreeTab = 2;
                    closeSortingThreeTab = 1;
                    changeSortingThreeTab = 1;
                    reSetShorting(2);
                    switch (twoTabSection) {
                        case 1:
                            ivBullishExpandDarkNet.performClick();
                            break;
                        case 2:
                            ivReBullishExpandDarkNet.performClick();
                            break;
                        case 3:
                            ivAddOnExpandDarkNet.performClick();
                            break;
                        case 4:
                            ivStopExpandDarkNet.performClick();
                            break;
                    }
                    Log.e("done", "------ " + whichTabSelected);
                    // DARKNET mode loads the remembered section; MA mode loads Stop in place of
                    // ReBullish or AddOn, which the check above has already turned into 4.
                    if (tvDarkNet.getText().toString().equals("DARKNET")) {
                        Log.e("done", "d");
                        loadDarkNet(twoTabSection, whichTabSelected);
                    } else {
                        Log.e("done", "d---");
                        if (twoTabSection == 2 || twoTabSection == 3) {
                            Log.e("done", "d " + twoTabSection);
                            loadDarkNet(4, whichTabSelected);
                        } else {
                            Log.e("done", "d " + twoTabSection);
                            loadDarkNet(twoTabSection, whichTabSelected);
                        }

                    }

                    break;

                case R.id.tvAll:
                    hideKeyboardFrom(mContext, tvChange);
                    // All sets moving-average mode to the switch state, resets the Active and
                    // DarkNet flags to 1, keeps its own flags and rebuilds with the current
                    // column.
                    currentTab = 3;
                    ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(isSwitchOn);

                    tvActive.setBackgroundColor(getResources().getColor(R.color.white));
                    tvActive.setTextColor(getResources().getColor(R.color.black));

                    tvDarkNet.setBackgroundColor(getResources().getColor(R.color.white));
                    tvDarkNet.setTextColor(getResources().getColor(R.color.black));

                    tvAll.setBackgroundColor(getResources().getColor(R.color.black));
                    tvAll.setTextColor(getResources().getColor(R.color.white));

                    llActive.setVisibility(View.GONE);
                    llDarkNet.setVisibility(View.GONE);
                    llAll.setVisibility(View.VISIBLE);

                    symbolSortingOneTab = 1;
                    closeSortingOneTab = 1;
                    changeSortingOneTab = 1;
                    symbolSortingTwoTab = 1;
                    closeSortingTwoTab = 1;
                    changeSortingTwoTab = 1;

                    reSetShorting(3);

                    loadAll(whichTabSelected);

                    break;

            }
        }
    };

    /**
     * Selected sort column, shared by all tabs: 1 symbol or volume, 2 close, 3 change. The loaders
     * set it, and a header tap toggles direction only when its column is already the selected one.
     */
    int whichTabSelected = 1;
    /**
     * Direction from the last header tap (1 or 2), 0 until the first tap; reSetShorting copies it
     * into a tab's flags, and a first stock reply uses 0 to load the All tab by column 1.
     */
    int whichShorting = 0;
    /**
     * Set to the opened section number by both expand listeners.
     */
    int tabSectionSelection = 0;

    /**
     * All-tab header taps: a tap on the already selected column flips its flag between 1 and 2, a
     * tap on another column keeps that column's flag and selects it. Example: with Close selected
     * and closeSortingThreeTab 1, tapping Close sorts ascending; tapping Change instead sorts by
     * change in its stored direction.
     */
    View.OnClickListener onSymbolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llSymbol:
                    if (whichTabSelected == 1) {
                        symbolSortingThreeTab = symbolSortingThreeTab == 1 ? 2 : 1;
                    }
                    // whichShorting keeps the chosen direction so a later tab switch or section
                    // change can carry it over through reSetShorting.
                    whichShorting = symbolSortingThreeTab;
                    loadAll(1);
                    break;

                case R.id.tvCloseAll:
                    if (whichTabSelected == 2) {
                        closeSortingThreeTab = closeSortingThreeTab == 1 ? 2 : 1;
                    }
                    whichShorting = closeSortingThreeTab;
                    loadAll(2);
                    break;
                case R.id.tvPerChangeAll:
                    if (whichTabSelected == 3) {
                        changeSortingThreeTab = changeSortingThreeTab == 1 ? 2 : 1;
                    }
                    whichShorting = changeSortingThreeTab;
                    loadAll(3);
                    break;
            }
        }
    };


    /**
     * Active sort flags: symbol 2 is Volume order, close and change 2 are ascending; any other
     * value gives symbol order, descending close or descending change.
     */
    int symbolSortingOneTab = 2;
    int closeSortingOneTab = 1;
    int changeSortingOneTab = 1;
    /**
     * Open Active section, 1 Bullish to 4 Stop; restored when the Active tab is chosen and when a
     * reply rebuilds that tab.
     */
    int oneTabSection = 1;
    /**
     * Opening an Active section closes the other three, enables only its own header cells so taps
     * on closed headers do not re-sort, flips the icons to mark the open one, folds whichShorting
     * into the Active flags and builds the list.
     */
    View.OnClickListener onActiveExpandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ivBullishExpandActive:
                    oneTabSection = 1;
                    tabSectionSelection = 1;
                    llBullishListActive.setVisibility(View.VISIBLE);
                    llReBullishListActive.setVisibility(View.GONE);
                    llAddOnListActive.setVisibility(View.GONE);
                    llStopListActive.setVisibility(View.GONE);

                    llBullishActive.setEnabled(true);
                    tvBullishCloseActive.setEnabled(true);
                    tvBullishChangeActive.setEnabled(true);

                    llReBullishActive.setEnabled(false);
                    tvReBullishCloseActive.setEnabled(false);
                    tvReBullishChangeActive.setEnabled(false);

                    llAddOnActive.setEnabled(false);
                    tvAddOnCloseActive.setEnabled(false);
                    tvAddOnChangeActive.setEnabled(false);

                    llStopActive.setEnabled(false);
                    tvStopCloseActive.setEnabled(false);
                    tvStopChangeActive.setEnabled(false);

                    ivBullishExpandActive.setImageResource(R.mipmap.up);
                    ivReBullishExpandActive.setImageResource(R.mipmap.down);
                    ivAddOnExpandActive.setImageResource(R.mipmap.down);
                    ivStopExpandActive.setImageResource(R.mipmap.down);
                    // reSetShorting runs before the load so the section opens in the last
                    // direction picked for the selected column.
                    reSetShorting(1);
                    loadActive(1, whichTabSelected);
                    break;
                case R.id.ivReBullishExpandActive:
                    oneTabSection = 2;
                    tabSectionSelection = 2;
                    llBullishListActive.setVisibility(View.GONE);
                    llReBullishListActive.setVisibility(View.VISIBLE);
                    llAddOnListActive.setVisibility(View.GONE);
                    llStopListActive.setVisibility(View.GONE);

                    llBullishActive.setEnabled(false);
                    tvBullishCloseActive.setEnabled(false);
                    tvBullishChangeActive.setEnabled(false);

                    llReBullishActive.setEnabled(true);
                    tvReBullishCloseActive.setEnabled(true);
                    tvReBullishChangeActive.setEnabled(true);

                    llAddOnActive.setEnabled(false);
                    tvAddOnCloseActive.setEnabled(false);
                    tvAddOnChangeActive.setEnabled(false);

                    llStopActive.setEnabled(false);
                    tvStopCloseActive.setEnabled(false);
                    tvStopChangeActive.setEnabled(false);

                    ivBullishExpandActive.setImageResource(R.mipmap.down);
                    ivReBullishExpandActive.setImageResource(R.mipmap.up);
                    ivAddOnExpandActive.setImageResource(R.mipmap.down);
                    ivStopExpandActive.setImageResource(R.mipmap.down);
                    reSetShorting(1);
                    loadActive(2, whichTabSelected);
                    break;
                case R.id.ivAddOnExpandActive:
                    oneTabSection = 3;
                    tabSectionSelection = 3;
                    llBullishListActive.setVisibility(View.GONE);
                    llReBullishListActive.setVisibility(View.GONE);
                    llAddOnListActive.setVisibility(View.VISIBLE);
                    llStopListActive.setVisibility(View.GONE);

                    llBullishActive.setEnabled(false);
                    tvBullishCloseActive.setEnabled(false);
                    tvBullishChangeActive.setEnabled(false);

                    llReBullishActive.setEnabled(false);
                    tvReBullishCloseActive.setEnabled(false);
                    tvReBullishChangeActive.setEnabled(false);

                    llAddOnActive.setEnabled(true);
                    tvAddOnCloseActive.setEnabled(true);
                    tvAddOnChangeActive.setEnabled(true);

                    llStopActive.setEnabled(false);
                    tvStopCloseActive.setEnabled(false);
                    tvStopChangeActive.setEnabled(false);

                    ivBullishExpandActive.setImageResource(R.mipmap.down);
                    ivReBullishExpandActive.setImageResource(R.mipmap.down);
                    ivAddOnExpandActive.setImageResource(R.mipmap.up);
                    ivStopExpandActive.setImageResource(R.mipmap.down);
                    reSetShorting(1);
                    loadActive(3, whichTabSelected);
                    break;
                case R.id.ivStopExpandActive:
                    oneTabSection = 4;
                    tabSectionSelection = 4;
                    llBullishListActive.setVisibility(View.GONE);
                    llReBullishListActive.setVisibility(View.GONE);
                    llAddOnListActive.setVisibility(View.GONE);
                    llStopListActive.setVisibility(View.VISIBLE);

                    llBullishActive.setEnabled(false);
                    tvBullishCloseActive.setEnabled(false);
                    tvBullishChangeActive.setEnabled(false);

                    llReBullishActive.setEnabled(false);
                    tvReBullishCloseActive.setEnabled(false);
                    tvReBullishChangeActive.setEnabled(false);

                    llAddOnActive.setEnabled(false);
                    tvAddOnCloseActive.setEnabled(false);
                    tvAddOnChangeActive.setEnabled(false);

                    llStopActive.setEnabled(true);
                    tvStopCloseActive.setEnabled(true);
                    tvStopChangeActive.setEnabled(true);

                    ivBullishExpandActive.setImageResource(R.mipmap.down);
                    ivReBullishExpandActive.setImageResource(R.mipmap.down);
                    ivAddOnExpandActive.setImageResource(R.mipmap.down);
                    ivStopExpandActive.setImageResource(R.mipmap.up);
                    reSetShorting(1);
                    loadActive(4, whichTabSelected);
                    break;
            }
        }
    };

    /**
     * Header taps of the Bullish Active section follow the toggle rule of the All header, but call
     * loadActive with section 1 and the tapped column; the ReBullish, AddOn and Stop listeners
     * below differ only in the section passed.
     */
    View.OnClickListener onBullishActiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.llBullishActive:
                    if (whichTabSelected == 1) {
                        symbolSortingOneTab = symbolSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = symbolSortingOneTab;
                    loadActive(1, 1);
                    break;
                case R.id.tvBullishCloseActive:
                    if (whichTabSelected == 2) {
                        closeSortingOneTab = closeSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = closeSortingOneTab;
                    loadActive(1, 2);
                    break;
                case R.id.tvBullishChangeActive:
                    if (whichTabSelected == 3) {
                        changeSortingOneTab = changeSortingOneTab == 1 ? 2 : 1;
                    }

                    whichShorting = changeSortingOneTab;
                    loadActive(1, 3);
                    break;


            }
        }
    };

    /**
     * Same rules with section 2; the Active flags are shared by all four sections, so a direction
     * set here also applies when another section opens.
     */
    View.OnClickListener onReBullishActiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            switch (v.getId()) {
                case R.id.llReBullishActive:
                    if (whichTabSelected == 1) {
                        symbolSortingOneTab = symbolSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = symbolSortingOneTab;
                    loadActive(2, 1);
                    break;
                case R.id.tvReBullishCloseActive:
                    if (whichTabSelected == 2) {
                        closeSortingOneTab = closeSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = closeSortingOneTab;
                    loadActive(2, 2);
                    break;
                case R.id.tvReBullishChangeActive:

                    if (whichTabSelected == 3) {
                        changeSortingOneTab = changeSortingOneTab == 1 ? 2 : 1;
                    }

                    whichShorting = changeSortingOneTab;
                    loadActive(2, 3);
                    break;


            }
        }
    };

    /**
     * Section 3 (AddOn) variant of the Active header listener.
     */
    View.OnClickListener onAddOnActiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.llAddOnActive:
                    if (whichTabSelected == 1) {
                        symbolSortingOneTab = symbolSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = symbolSortingOneTab;
                    loadActive(3, 1);
                    break;
                case R.id.tvAddOnCloseActive:

                    if (whichTabSelected == 2) {
                        closeSortingOneTab = closeSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = closeSortingOneTab;
                    loadActive(3, 2);
                    break;
                case R.id.tvAddOnChangeActive:

                    if (whichTabSelected == 3) {
                        changeSortingOneTab = changeSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = changeSortingOneTab;
                    loadActive(3, 3);
                    break;


            }
        }
    };

    /**
     * Section 4 (Stop) variant of the Active header listener.
     */
    View.OnClickListener onStopActiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.llStopActive:
                    if (whichTabSelected == 1) {
                        symbolSortingOneTab = symbolSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = symbolSortingOneTab;
                    loadActive(4, 1);
                    break;
                case R.id.tvStopCloseActive:

                    if (whichTabSelected == 2) {
                        closeSortingOneTab = closeSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = closeSortingOneTab;
                    loadActive(4, 2);
                    break;
                case R.id.tvStopChangeActive:

                    if (whichTabSelected == 3) {
                        changeSortingOneTab = changeSortingOneTab == 1 ? 2 : 1;
                    }
                    whichShorting = changeSortingOneTab;
                    loadActive(4, 3);
                    break;


            }
        }
    };

    /**
     * DarkNet sort flags, read by loadDarkNet with the same meaning as the OneTab flags.
     */
    int symbolSortingTwoTab = 2;
    int closeSortingTwoTab = 1;
    int changeSortingTwoTab = 1;
    /**
     * Open DarkNet section, 1 to 4; the tab click turns 2 or 3 into 4 in MA mode.
     */
    int twoTabSection = 1;
    /**
     * All tab flags; symbolSortingThreeTab 2 is Volume order, which is also the value tab switches
     * reset it to.
     */
    int symbolSortingThreeTab = 2;
    int closeSortingThreeTab = 1;
    int changeSortingThreeTab = 1;
    /**
     * DarkNet counterpart of the Active expand listener, using twoTabSection, reSetShorting(2) and
     * loadDarkNet.
     */
    View.OnClickListener onDarkNetExpandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivBullishExpandDarkNet:
                    twoTabSection = 1;
                    tabSectionSelection = 1;
                    llBullishListDarkNet.setVisibility(View.VISIBLE);
                    llReBullishListDarkNet.setVisibility(View.GONE);
                    llAddOnListDarkNet.setVisibility(View.GONE);
                    llStopListDarkNet.setVisibility(View.GONE);

                    llBullishDarkNet.setEnabled(true);
                    tvBullishCloseDarkNet.setEnabled(true);
                    tvBullishChangeDarkNet.setEnabled(true);

                    llReBullishDarkNet.setEnabled(false);
                    tvReBullishCloseDarkNet.setEnabled(false);
                    tvReBullishChangeDarkNet.setEnabled(false);

                    llAddOnDarkNet.setEnabled(false);
                    tvAddOnCloseDarkNet.setEnabled(false);
                    tvAddOnChangeDarkNet.setEnabled(false);

                    llStopDarkNet.setEnabled(false);
                    tvStopCloseDarkNet.setEnabled(false);
                    tvStopChangeDarkNet.setEnabled(false);

                    ivBullishExpandDarkNet.setImageResource(R.mipmap.up);
                    ivReBullishExpandDarkNet.setImageResource(R.mipmap.down);
                    ivAddOnExpandDarkNet.setImageResource(R.mipmap.down);
                    ivStopExpandDarkNet.setImageResource(R.mipmap.down);
                    reSetShorting(2);
                    loadDarkNet(1, whichTabSelected);
                    break;
                case R.id.ivReBullishExpandDarkNet:
                    twoTabSection = 2;
                    tabSectionSelection = 2;
                    llBullishListDarkNet.setVisibility(View.GONE);
                    llReBullishListDarkNet.setVisibility(View.VISIBLE);
                    llAddOnListDarkNet.setVisibility(View.GONE);
                    llStopListDarkNet.setVisibility(View.GONE);

                    llBullishDarkNet.setEnabled(false);
                    tvBullishCloseDarkNet.setEnabled(false);
                    tvBullishChangeDarkNet.setEnabled(false);

                    llReBullishDarkNet.setEnabled(true);
                    tvReBullishCloseDarkNet.setEnabled(true);
                    tvReBullishChangeDarkNet.setEnabled(true);

                    llAddOnDarkNet.setEnabled(false);
                    tvAddOnCloseDarkNet.setEnabled(false);
                    tvAddOnChangeDarkNet.setEnabled(false);

                    llStopDarkNet.setEnabled(false);
                    tvStopCloseDarkNet.setEnabled(false);
                    tvStopChangeDarkNet.setEnabled(false);

                    ivBullishExpandDarkNet.setImageResource(R.mipmap.down);
                    ivReBullishExpandDarkNet.setImageResource(R.mipmap.up);
                    ivAddOnExpandDarkNet.setImageResource(R.mipmap.down);
                    ivStopExpandDarkNet.setImageResource(R.mipmap.down);
                    reSetShorting(2);
                    loadDarkNet(2, whichTabSelected);
                    break;
                case R.id.ivAddOnExpandDarkNet:
                    twoTabSection = 3;
                    tabSectionSelection = 3;
                    llBullishListDarkNet.setVisibility(View.GONE);
                    llReBullishListDarkNet.setVisibility(View.GONE);
                    llAddOnListDarkNet.setVisibility(View.VISIBLE);
                    llStopListDarkNet.setVisibility(View.GONE);

                    llBullishDarkNet.setEnabled(false);
                    tvBullishCloseDarkNet.setEnabled(false);
                    tvBullishChangeDarkNet.setEnabled(false);

                    llReBullishDarkNet.setEnabled(false);
                    tvReBullishCloseDarkNet.setEnabled(false);
                    tvReBullishChangeDarkNet.setEnabled(false);

                    llAddOnDarkNet.setEnabled(true);
                    tvAddOnCloseDarkNet.setEnabled(true);
                    tvAddOnChangeDarkNet.setEnabled(true);

                    llStopDarkNet.setEnabled(false);
                    tvStopCloseDarkNet.setEnabled(false);
                    tvStopChangeDarkNet.setEnabled(false);

                    ivBullishExpandDarkNet.setImageResource(R.mipmap.down);
                    ivReBullishExpandDarkNet.setImageResource(R.mipmap.down);
                    ivAddOnExpandDarkNet.setImageResource(R.mipmap.up);
                    ivStopExpandDarkNet.setImageResource(R.mipmap.down);
                    reSetShorting(2);
                    loadDarkNet(3, whichTabSelected);
                    break;
                case R.id.ivStopExpandDarkNet:
                    twoTabSection = 4;
                    tabSectionSelection = 4;
                    llBullishListDarkNet.setVisibility(View.GONE);
                    llReBullishListDarkNet.setVisibility(View.GONE);
                    llAddOnListDarkNet.setVisibility(View.GONE);
                    llStopListDarkNet.setVisibility(View.VISIBLE);

                    llBullishDarkNet.setEnabled(false);
                    tvBullishCloseDarkNet.setEnabled(false);
                    tvBullishChangeDarkNet.setEnabled(false);

                    llReBullishDarkNet.setEnabled(false);
                    tvReBullishCloseDarkNet.setEnabled(false);
                    tvReBullishChangeDarkNet.setEnabled(false);

                    llAddOnDarkNet.setEnabled(false);
                    tvAddOnCloseDarkNet.setEnabled(false);
                    tvAddOnChangeDarkNet.setEnabled(false);

                    llStopDarkNet.setEnabled(true);
                    tvStopCloseDarkNet.setEnabled(true);
                    tvStopChangeDarkNet.setEnabled(true);

                    ivBullishExpandDarkNet.setImageResource(R.mipmap.down);
                    ivReBullishExpandDarkNet.setImageResource(R.mipmap.down);
                    ivAddOnExpandDarkNet.setImageResource(R.mipmap.down);
                    ivStopExpandDarkNet.setImageResource(R.mipmap.up);
                    reSetShorting(2);
                    loadDarkNet(4, whichTabSelected);
                    break;


            }
        }
    };

    /**
     * DarkNet header taps mirror the Active ones but toggle the TwoTab flags and call loadDarkNet;
     * the next three listeners differ only in the section number.
     */
    View.OnClickListener onBullishDarkNetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.llBullishDarkNet:
                    if (whichTabSelected == 1) {
                        symbolSortingTwoTab = symbolSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = symbolSortingTwoTab;
                    loadDarkNet(1, 1);
                    break;
                case R.id.tvBullishCloseDarkNet:

                    if (whichTabSelected == 2) {
                        closeSortingTwoTab = closeSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = closeSortingTwoTab;
                    loadDarkNet(1, 2);
                    break;
                case R.id.tvBullishChangeDarkNet:

                    if (whichTabSelected == 3) {
                        changeSortingTwoTab = changeSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = changeSortingTwoTab;
                    loadDarkNet(1, 3);
                    break;


            }
        }
    };

    View.OnClickListener onReBullishDarkNetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.llReBullishDarkNet:
                    if (whichTabSelected == 1) {
                        symbolSortingTwoTab = symbolSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = symbolSortingTwoTab;
                    loadDarkNet(2, 1);
                    break;
                case R.id.tvReBullishCloseDarkNet:
                    if (whichTabSelected == 2) {
                        closeSortingTwoTab = closeSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = closeSortingTwoTab;
                    loadDarkNet(2, 2);
                    break;
                case R.id.tvReBullishChangeDarkNet:

                    if (whichTabSelected == 3) {
                        changeSortingTwoTab = changeSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = changeSortingTwoTab;
                    loadDarkNet(2, 3);
                    break;


            }
        }
    };

    View.OnClickListener onAddOnDarkNetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.llAddOnDarkNet:
                    if (whichTabSelected == 1) {
                        symbolSortingTwoTab = symbolSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = symbolSortingTwoTab;
                    loadDarkNet(3, 1);
                    break;
                case R.id.tvAddOnCloseDarkNet:

                    if (whichTabSelected == 2) {
                        closeSortingTwoTab = closeSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = closeSortingTwoTab;
                    loadDarkNet(3, 2);
                    break;
                case R.id.tvAddOnChangeDarkNet:

                    if (whichTabSelected == 3) {
                        changeSortingTwoTab = changeSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = changeSortingTwoTab;
                    loadDarkNet(3, 3);
                    break;


            }
        }
    };

    View.OnClickListener onStopDarkNetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.llStopDarkNet:
                    if (whichTabSelected == 1) {
                        symbolSortingTwoTab = symbolSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = symbolSortingTwoTab;
                    loadDarkNet(4, 1);
                    break;
                case R.id.tvStopCloseDarkNet:

                    if (whichTabSelected == 2) {
                        closeSortingTwoTab = closeSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = closeSortingTwoTab;
                    loadDarkNet(4, 2);
                    break;
                case R.id.tvStopChangeDarkNet:

                    if (whichTabSelected == 3) {
                        changeSortingTwoTab = changeSortingTwoTab == 1 ? 2 : 1;
                    }
                    whichShorting = changeSortingTwoTab;
                    loadDarkNet(4, 3);
                    break;


            }
        }
    };


    /**
     * Only logs; reloads start from initView, the switch, the MA dialog and the refresh icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("On Resume", "On Resume");
    }

    /**
     * Fetches the dashboard through StocksRequestTask with the device id, user id, switch flag
     * and, when the switch is on, the MA periods. Offline it shows the network alert and the
     * current tab's empty state without calling the server.
     */
    public void stockList() {
        Log.e("On Resume", "stock");
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            llParent.setVisibility(View.VISIBLE);
            // Offline, only the current tab is highlighted and shows its no-data label; for
            // DarkNet and Active that is the Bullish label, whichever section is remembered.
            if (currentTab == 3) {
                tvAll.setBackgroundColor(getResources().getColor(R.color.black));
                tvAll.setTextColor(getResources().getColor(R.color.white));
                llAll.setVisibility(View.VISIBLE);
                recyclerViewAll.setVisibility(View.GONE);
                tvAllNoData.setVisibility(View.VISIBLE);
                // Restores the Volume header when the All flag is in Volume order, matching what
                // an online load would show.
                if (symbolSortingThreeTab == 2) {
                    ivSymbolArrow.setVisibility(View.VISIBLE);
                    tvSymbol.setText("Volume");
                }


            } else if (currentTab == 2) {
                tvDarkNet.setBackgroundColor(getResources().getColor(R.color.black));
                tvDarkNet.setTextColor(getResources().getColor(R.color.white));
                llDarkNet.setVisibility(View.VISIBLE);
                recyclerViewBullishDarkNet.setVisibility(View.GONE);
                tvNoDataBullishDarkNet.setVisibility(View.VISIBLE);
            } else {

                tvActive.setBackgroundColor(getResources().getColor(R.color.black));
                tvActive.setTextColor(getResources().getColor(R.color.white));
                llActive.setVisibility(View.VISIBLE);
                recyclerViewBullishActive.setVisibility(View.GONE);
                tvNoDataBullishActive.setVisibility(View.VISIBLE);
            }
        } else {
            // Blocks the MA dialog until this request answers; both callbacks re-enable it.
            tvChange.setEnabled(false);
            requestTask = new StocksRequestTask(mContext);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {
                    tvChange.setEnabled(true);
                    try {

                        // Network is checked again on reply; if it has dropped, the reply is not
                        // used and only the alert shows, with the dashboard left visible.
                        isNetAvailable = Utils.checkInternetConnection(getActivity());
                        if (!isNetAvailable) {
                            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                            llParent.setVisibility(View.VISIBLE);
                        } else {

                            // The message fetch runs on every reply handled while online, before
                            // retcode is checked.
                            messagesAll();
                            stocksModel = (CryptoStocksModel) response;

                            // retcode 0 shows the data, -3 forces a return to login, and any other
                            // value hides the dashboard and shows the status text.
                            if (stocksModel.retcode == 0) {

                                llParent.setVisibility(View.VISIBLE);
                                // With the switch on, the periods stored in ApplicationLoader are
                                // copied into the fields and labels.
                                if (isSwitchOn) {
                                    shortMa = ((ApplicationLoader) getActivity().getApplicationContext()).getMaShort();
                                    longMa = ((ApplicationLoader) getActivity().getApplicationContext()).getMaLong();
                                    tvShortMa.setText(shortMa);
                                    tvLongMa.setText(longMa);
                                }

                                // darknetdatetime is read as date, time and time zone at indices 0
                                // to 2; when it is empty the toolbar subtitle is just spaces.
                                String date = "", time = "", timezone = "";
                                if (stocksModel.darknetdatetime.size() > 0) {
                                    date = stocksModel.darknetdatetime.get(0);
                                    time = stocksModel.darknetdatetime.get(1);
                                    timezone = stocksModel.darknetdatetime.get(2);
                                }
                                Log.e("date time", date + "," + time + "," + timezone);

                                // Drops the seconds by cutting at the last colon, so "14:05:33"
                                // becomes "14:05".
                                if (!time.isEmpty()) {
                                    time = time.substring(0, time.lastIndexOf(":"));
                                }
                                ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, date + " " + time + " " + timezone, Utils.NAVIGATION_ICON.MENU, false, false);

                                // A missing or empty row list leaves the tabs as they were;
                                // otherwise all three are set to unselected before one is chosen
                                // below.
                                if (stocksModel.darknetlist != null && stocksModel.darknetlist.size() > 0) {

                                    tvActive.setBackgroundColor(getResources().getColor(R.color.white));
                                    tvActive.setTextColor(getResources().getColor(R.color.black));

                                    tvDarkNet.setBackgroundColor(getResources().getColor(R.color.white));
                                    tvDarkNet.setTextColor(getResources().getColor(R.color.black));

                                    tvAll.setBackgroundColor(getResources().getColor(R.color.white));
                                    tvAll.setTextColor(getResources().getColor(R.color.black));


                                    llActive.setVisibility(View.GONE);
                                    llDarkNet.setVisibility(View.GONE);
                                    llAll.setVisibility(View.GONE);

                                    // Writes the last header direction into the All flags before
                                    // either branch loads.
                                    reSetShorting(3);

                                    // First load: Active and DarkNet flags back to 1 and the All
                                    // tab shown. Before any header tap whichShorting is 0, so
                                    // column 1 is loaded, which by default is Volume order.
                                    if (isReferesh) {

                                        symbolSortingOneTab = 1;
                                        closeSortingOneTab = 1;
                                        changeSortingOneTab = 1;
                                        symbolSortingTwoTab = 1;
                                        closeSortingTwoTab = 1;
                                        changeSortingTwoTab = 1;


                                        currentTab = 3;

                                        tvAll.setBackgroundColor(getResources().getColor(R.color.black));
                                        tvAll.setTextColor(getResources().getColor(R.color.white));
                                        llAll.setVisibility(View.VISIBLE);

                                        loadAll(whichShorting == 0 ? 1 : whichTabSelected);
                                    } else {

                                        // Later loads rebuild the current tab with its remembered
                                        // section and column.
                                        switch (currentTab) {
                                            case 1:
                                                tvActive.setBackgroundColor(getResources().getColor(R.color.black));
                                                tvActive.setTextColor(getResources().getColor(R.color.white));
                                                llActive.setVisibility(View.VISIBLE);
                                                Log.d("loadActive:", " " + oneTabSection + " " + whichTabSelected);
                                                loadActive(oneTabSection, whichTabSelected);
                                                break;
                                            case 2:
                                                tvDarkNet.setBackgroundColor(getResources().getColor(R.color.black));
                                                tvDarkNet.setTextColor(getResources().getColor(R.color.white));
                                                llDarkNet.setVisibility(View.VISIBLE);
                                                Log.d("loadDarkNet:", " " + twoTabSection + " " + whichTabSelected);
                                                loadDarkNet(twoTabSection, whichTabSelected);
                                                break;
                                            case 3:
                                                tvAll.setBackgroundColor(getResources().getColor(R.color.black));
                                                tvAll.setTextColor(getResources().getColor(R.color.white));
                                                llAll.setVisibility(View.VISIBLE);
                                                loadAll(whichTabSelected);
                                                break;
                                        }
                                    }

                                }
                            } else if (stocksModel.retcode == -3) {
                                // Session rejected: a dialog that cannot be cancelled shows the
                                // status, and its OK clears the static dialog fields, finishes the
                                // activity and opens LoginActivity.
                                llParent.setVisibility(View.VISIBLE);
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                alertView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_success, null);
                                dialogBuilder.setView(alertView);
                                dialogBuilder.setCancelable(false);
                                final TextView buttonOk = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
                                TextView tvResult = (TextView) alertView.findViewById(R.id.result);
                                TextView tvMsg = (TextView) alertView.findViewById(R.id.msg);

                                tvResult.setText("Alert");
                                tvMsg.setText(stocksModel.status);
                                buttonOk.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        myDialog = null;
                                        alertView = null;
                                        getActivity().finish();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });

                                myDialog = dialogBuilder.create();
                                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                myDialog.show();
                            } else {
                                // Other codes hide the whole dashboard and show the server's
                                // status text.
                                llParent.setVisibility(View.GONE);
                                Utils.showMessageOK(getActivity(), "Alert", stocksModel.status);
                            }

                            // Settings are fetched after every reply that gets this far, whatever
                            // its retcode.
                            getSettings();

                            Log.e("fragmenthome", "end");
                        }

                    } catch (Exception e) {
                        // An exception while handling the reply, including a response of another
                        // type, hides the dashboard and reports Connection Timeout.
                        Log.e("exception", e.getMessage());
                        e.printStackTrace();
                        llParent.setVisibility(View.GONE);
                        Utils.showMessageOK(getActivity(), "Alert", "Connection Timeout");
                    }
                }

                @Override
                public void onErrorReceived(String error) {
                    // An error re-enables the MA button and reports Connection Timeout; the screen
                    // keeps what it was showing.
                    tvChange.setEnabled(true);
                    Utils.showMessageOK(getActivity(), "Alert", "Connection Timeout");
                }
            });
            // Parameter order: device id, user id from preferences, "1" or "0" for the switch,
            // then short and long MA, or empty strings when the switch is off. The switch itself
            // is read here, not isSwitchOn.
            requestTask.execute(new String[]{phone_id, Utils.sharedPreferences.getString(Utils.USER_ID, ""),
                    scSwitch.isChecked() ? "1" : "0",
                    scSwitch.isChecked() ? shortMa : "",
                    scSwitch.isChecked() ? longMa : ""});
        }
    }

    /**
     * Fetches messages without a progress dialog; when the reply holds any for today under
     * MainActivity.aPPInitial, navigation group8 is shown and group2 hidden, otherwise the
     * reverse. Offline it does nothing and leaves the menu as it was.
     */
    public void messagesAll() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            // Internet Error
        } else {
            // instantiate the class
            MessageRequestNoProgress stockRequestTask = new MessageRequestNoProgress(getActivity());

            // call listener
            stockRequestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {

                    MessagesModel messagesModel = (MessagesModel) response;
                    try {
                        // Each tom_message entry has the form date~id~text, with the date in
                        // yyyy-MM-dd HH:mm:ss. Entry k is kept when the k-th underscore-separated
                        // tag group lists MainActivity.aPPInitial and its date falls on today in
                        // the device's time zone. Literal \n sequences in the text become <br>.
                        if (messagesModel.retcode.equalsIgnoreCase("0")) {

                            modelList = new ArrayList<>();
                            // After the tools loop spamID holds the comma split of the last tools
                            // entry only, and its entry k is the tag list for message k.
                            String[] spamID = new String[100];
                            String[] tech;
                            for (int j = 0; j < messagesModel.tools.size(); j++) {
                                spamID = messagesModel.tools.get(j).split(",");
                            }

                            for (int k = 0; k < messagesModel.tom_message.size(); k++) {
                                tech = spamID[k].split("_");
                                for (String s : tech) {
                                    if (s.equals(MainActivity.aPPInitial)) {
                                        String detailsMessage = messagesModel.tom_message.get(k);
                                        String[] split = detailsMessage.split("~");
                                        String dates = split[0];
                                        String msgId = split[1];
                                        String message = split[2];
                                        String replacedString = message.replace("\\n", "<br>");


                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date oldDate = formatter.parse(dates);

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(oldDate);

                                        Calendar todayCalendar = Calendar.getInstance();

                                        if (calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) &&
                                                calendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
                                            MessageDataModel messageDataModel = new MessageDataModel(dates, msgId, replacedString);
                                            modelList.add(messageDataModel);
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A failure stops the scan but keeps the messages collected so far for the
                        // menu decision below.
                        e.printStackTrace();
                    }
                    // A null list, left when no reply with retcode "0" has arrived, counts as
                    // empty; a reply with another retcode leaves the previous list in place.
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
                public void onErrorReceived(String error) {
                }
            });
            // Sends the device id and the stored user name.
            stockRequestTask.execute(new String[]{phone_id,
                    Utils.sharedPreferences.getString(Utils.USER_NAME, "")});

        }
    }

    @Override
    public void onClick(View v) {
        // Refresh keeps the current tab and section by clearing isReferesh before reloading.
        switch (v.getId()) {
            case R.id.img_refresh:
                isReferesh = false;
                stockList();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here, not only in onSaveInstanceState, lets the retained instance see that a view
        // existed when onCreateView runs again.
        savedState = saveState();
    }

    /**
     * The bundle only carries the "dcr" tag under "key3"; onCreateView checks that it is present,
     * not what it holds.
     */
    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle state = new Bundle();
        state.putCharSequence("key3", "dcr");
        return state;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nests the bundle under "key3", the key onCreateView reads back with getBundle.
        outState.putBundle("key3", savedState != null ? savedState : saveState());
    }

    @Override
    public void onDetach() {
        // A stock request still running when the fragment detaches would otherwise leave its
        // progress dialog showing.
        if (requestTask != null && requestTask.mProgressDialog != null && requestTask.mProgressDialog.isShowing()) {
            requestTask.mProgressDialog.dismiss();
        }
        super.onDetach();
    }

    /**
     * APICalls variant of the stock request, sending a query map; unlike stockList, mashort and
     * malong go along whenever they are non-empty, even with the switch off. The reply arrives in
     * onSuccess or onFailure under the "STOCK" tag.
     */
    public void stockLists() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phid", phone_id);
        hashMap.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        hashMap.put("doma", scSwitch.isChecked() ? "1" : "0");
        if (shortMa != null && !shortMa.isEmpty()) {
            hashMap.put("mashort", shortMa);
        }
        if (longMa != null && !longMa.isEmpty()) {
            hashMap.put("malong", longMa);
        }

        new APICalls().getCryptoStock((AppCompatActivity) getActivity(), this, hashMap, "STOCK", true, true);
    }

    /**
     * Requests the settings with device id and user id; the reply is handled under "SETTING" in
     * onSuccess.
     */
    public void getSettings() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phid", phone_id);
        hashMap.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));

        new APICalls().getSettingApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, hashMap, "SETTING", true, false);
    }

    @Override
    public void onSuccess(String TAG, Object response) {
        // Dispatches APICalls replies by the tag given with the request.
        switch (TAG) {
            case "SETTING":
                try {
                    // Stores the notification flag in the "notify4" preferences as "1" when the
                    // first alerts_messages entry is "1" and "0" otherwise; commit writes
                    // synchronously. A failure, such as an empty alerts list, is only logged.
                    settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                    if (settingModel.retcode.equalsIgnoreCase("0")) {

                        if (settingModel.alerts_messages.get(0).equalsIgnoreCase("1")) {
                            SharedPreferences.Editor editor_p = getActivity().getSharedPreferences("notify4", Context.MODE_PRIVATE).edit();
                            editor_p.putString(Utils.NOTIFY_SET, "1");
                            editor_p.commit();
                        } else {
                            SharedPreferences.Editor editor_p = getActivity().getSharedPreferences("notify4", Context.MODE_PRIVATE).edit();
                            editor_p.putString(Utils.NOTIFY_SET, "0");
                            editor_p.commit();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "STOCK":
                try {
                    // First copies the first element of the optional mashort and malong arrays
                    // into ApplicationLoader, so the block below reads the server's periods; a
                    // JSON error here is logged and the reply is still parsed.
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        if (jsonObject.has("mashort")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("mashort");
                            if (jsonArray.length() > 0) {
                                String maShort = jsonArray.getString(0);
                                Log.e("sh", maShort);
                                ((ApplicationLoader) mContext.getApplicationContext()).setMaShort(maShort);
                            }
                        }

                        if (jsonObject.has("malong")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("malong");
                            if (jsonArray.length() > 0) {
                                String maLong = jsonArray.getString(0);
                                ((ApplicationLoader) mContext.getApplicationContext()).setMaLong(maLong);
                            }
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    // From here handling follows stockList's retcode 0 path, except that messages
                    // are fetched only on retcode 0, other codes do nothing and settings are not
                    // requested.
                    stocksModel = new Gson().fromJson(response.toString(), CryptoStocksModel.class);
                    tvChange.setEnabled(true);

                    if (stocksModel.retcode == 0) {
                        messagesAll();

                        llParent.setVisibility(View.VISIBLE);
                        if (isSwitchOn) {
                            shortMa = ((ApplicationLoader) getActivity().getApplicationContext()).getMaShort();
                            longMa = ((ApplicationLoader) getActivity().getApplicationContext()).getMaLong();
                            tvShortMa.setText(shortMa);
                            tvLongMa.setText(longMa);
                        }

                        String date = "", time = "", timezone = "";
                        if (stocksModel.darknetdatetime.size() > 0) {
                            date = stocksModel.darknetdatetime.get(0);
                            time = stocksModel.darknetdatetime.get(1);
                            timezone = stocksModel.darknetdatetime.get(2);
                        }
                        Log.e("date time", date + "," + time + "," + timezone);

                        if (!time.isEmpty()) {
                            time = time.substring(0, time.lastIndexOf(":"));
                        }

                        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, date + " " + time + " " + timezone, Utils.NAVIGATION_ICON.MENU, false, false);

                        if (stocksModel.darknetlist != null && stocksModel.darknetlist.size() > 0) {

                            tvActive.setBackgroundColor(getResources().getColor(R.color.white));
                            tvActive.setTextColor(getResources().getColor(R.color.black));

                            tvDarkNet.setBackgroundColor(getResources().getColor(R.color.white));
                            tvDarkNet.setTextColor(getResources().getColor(R.color.black));

                            tvAll.setBackgroundColor(getResources().getColor(R.color.white));
                            tvAll.setTextColor(getResources().getColor(R.color.black));


                            llActive.setVisibility(View.GONE);
                            llDarkNet.setVisibility(View.GONE);
                            llAll.setVisibility(View.GONE);

                            reSetShorting(3);

                            if (isReferesh) {

                                symbolSortingOneTab = 1;
                                closeSortingOneTab = 1;
                                changeSortingOneTab = 1;
                                symbolSortingTwoTab = 1;
                                closeSortingTwoTab = 1;
                                changeSortingTwoTab = 1;


                                currentTab = 3;

                                tvAll.setBackgroundColor(getResources().getColor(R.color.black));
                                tvAll.setTextColor(getResources().getColor(R.color.white));
                                llAll.setVisibility(View.VISIBLE);

                                loadAll(whichShorting == 0 ? 1 : whichTabSelected);
                            } else {

                                switch (currentTab) {
                                    case 1:
                                        tvActive.setBackgroundColor(getResources().getColor(R.color.black));
                                        tvActive.setTextColor(getResources().getColor(R.color.white));
                                        llActive.setVisibility(View.VISIBLE);
                                        Log.d("loadActive:", " " + oneTabSection + " " + whichTabSelected);
                                        loadActive(oneTabSection, whichTabSelected);
                                        break;
                                    case 2:
                                        tvDarkNet.setBackgroundColor(getResources().getColor(R.color.black));
                                        tvDarkNet.setTextColor(getResources().getColor(R.color.white));
                                        llDarkNet.setVisibility(View.VISIBLE);
                                        Log.d("loadDarkNet:", " " + twoTabSection + " " + whichTabSelected);
                                        loadDarkNet(twoTabSection, whichTabSelected);
                                        break;
                                    case 3:
                                        tvAll.setBackgroundColor(getResources().getColor(R.color.black));
                                        tvAll.setTextColor(getResources().getColor(R.color.white));
                                        llAll.setVisibility(View.VISIBLE);
                                        loadAll(whichTabSelected);
                                        break;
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
    public void onFailure(String TAG, Object response) {
        // Only STOCK failures are handled: the body is parsed as a stock model and its status
        // shown when retcode is not 0; a body that does not parse is only logged.
        switch (TAG) {
            case "STOCK":
                try {
                    stocksModel = new Gson().fromJson(response.toString(), CryptoStocksModel.class);
                    if (stocksModel.retcode != 0) {
                        Utils.showMessageOK(getActivity(), "Alert", stocksModel.status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
