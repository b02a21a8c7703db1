/*
 * Shows crypto rows under three tabs, each sortable by one of three columns: symbol or volume,
 * close, and change. The tabs are Active, a DarkNet tab that is relabelled MOVING AVERAGES while
 * the switch is on, and All. stockList sends the device id, user id, switch state and
 * moving-average lengths through StocksRequestTask and keeps the reply in stocksModel. loadAll,
 * loadActive and loadDarkNet then rebuild CryptoModel lists from the comma-separated rows of
 * stocksModel.darknetlist, filter them by the phase field, sort them and bind each list to a new
 * CryptoAllAdapter. Tab, section and sort choices live in int fields shared by every click
 * listener, so the load methods need a reply stored before they run. stockLists with onSuccess and
 * onFailure is a second request path through APICalls that feeds the same load methods.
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

public class CryptoFragment extends Fragment implements View.OnClickListener, ServiceCallBack {

    /**
     * Refreshed from Utils.checkInternetConnection at the start of each load and request method,
     * so it only holds the result of the latest check and is not a lasting connection state that
     * other code can rely on.
     */
    boolean isNetAvailable;
    /**
     * The latest stock reply, set by stockList's response, by onSuccess and by onFailure. loadAll,
     * loadActive and loadDarkNet all read darknetlist from it, so it is null until the first reply
     * arrives and must be set before any of them runs.
     */
    CryptoStocksModel stocksModel;
    TextView tvAppName;
    Context mContext;
    /**
     * Rows of the All tab, rebuilt from scratch on each loadAll call and handed to the adapter;
     * unlike the section lists, these models also carry the colors assigned by change.
     */
    ArrayList<CryptoModel> allModels;
    /**
     * Today's messages gathered by messagesAll. It is null until a reply with retcode "0" arrives,
     * and only such a reply replaces it, so other replies leave the previous list, and with it the
     * previous menu state, in place.
     */
    ArrayList<MessageDataModel> modelList;
    /**
     * Device id from Utils.getDeviceID, set in onCreateView and sent as the first value of every
     * request made from this screen.
     */
    private String phone_id = "";
    /**
     * Mirror of the switch, loaded from the "set" preferences in initView and written back on each
     * toggle. While true, the request asks for moving averages, the middle tab is labelled MOVING
     * AVERAGES and the short and long MA row is shown.
     */
    boolean isSwitchOn = true;
    /**
     * Visible tab: 1 is Active, 2 is DarkNet or moving averages, 3 is All. It starts at 3, and a
     * reply received while isReferesh is true forces it back to 3.
     */
    int currentTab = 3;
    ImageView ivRefresh;
    /**
     * Kept so onDetach can dismiss its progress dialog; every stockList call replaces it with a
     * new task.
     */
    StocksRequestTask requestTask;
    SwitchCompat scSwitch;
    LinearLayout llShortLongSection;
    TextView tvChange;
    TextView tvShortMa;
    TextView tvLongMa;
    LinearLayout llParent;
    LinearLayout llActive;
    LinearLayout llDarkNet;
    LinearLayout llAll;
    TextView tvActive;
    TextView tvDarkNet;
    TextView tvAll;
    LinearLayout llSymbol;
    TextView tvSymbol;
    ImageView ivSymbolArrow;
    TextView tvCloseAll;
    TextView tvPerChangeAll;
    RecyclerView recyclerViewAll;
    TextView tvAllNoData;
    LinearLayout llBullishActive;
    TextView tvBullishCloseActive;
    ImageView ivBullishExpandActive;
    TextView tvBullishChangeActive;
    ImageView ivBullishActiveArrow;
    LinearLayout llBullishListActive;
    RecyclerView recyclerViewBullishActive;
    TextView tvNoDataBullishActive;
    LinearLayout llReBullishActive;
    TextView tvReBullishCloseActive;
    TextView tvReBullishChangeActive;
    ImageView ivReBullishExpandActive;
    ImageView ivReBullishActiveArrow;
    LinearLayout llReBullishListActive;
    RecyclerView recyclerViewReBullishActive;
    TextView tvNoDataReBullishActive;
    LinearLayout llAddOnActive;
    TextView tvAddOnCloseActive;
    TextView tvAddOnChangeActive;
    ImageView ivAddOnExpandActive;
    ImageView ivAddOnActiveArrow;
    LinearLayout llAddOnListActive;
    RecyclerView recyclerViewAddOnActive;
    TextView tvNoDataAddOnActive;
    LinearLayout llStopActive;
    TextView tvStopCloseActive;
    TextView tvStopChangeActive;
    ImageView ivStopExpandActive;
    ImageView ivStopActiveArrow;
    LinearLayout llStopListActive;
    RecyclerView recyclerViewStopActive;
    TextView tvNoDataStopActive;
    LinearLayout llBullishDarkNet;
    TextView tvBullishCloseDarkNet;
    ImageView ivBullishExpandDarkNet;
    TextView tvBullishChangeDarkNet;
    ImageView ivBullishDarkNetArrow;
    LinearLayout llBullishListDarkNet;
    RecyclerView recyclerViewBullishDarkNet;
    TextView tvNoDataBullishDarkNet;
    LinearLayout llReBullishDarkNet;
    TextView tvReBullishCloseDarkNet;
    TextView tvReBullishChangeDarkNet;
    ImageView ivReBullishExpandDarkNet;
    ImageView ivReBullishDarkNetArrow;
    LinearLayout llReBullishListDarkNet;
    RecyclerView recyclerViewReBullishDarkNet;
    TextView tvNoDataReBullishDarkNet;
    LinearLayout llAddOnDarkNet;
    TextView tvAddOnCloseDarkNet;
    TextView tvAddOnChangeDarkNet;
    ImageView ivAddOnExpandDarkNet;
    ImageView ivAddOnDarkNetArrow;
    LinearLayout llAddOnListDarkNet;
    RecyclerView recyclerViewAddOnDarkNet;
    TextView tvNoDataAddOnDarkNet;
    LinearLayout llStopDarkNet;
    TextView tvStopCloseDarkNet;
    TextView tvStopChangeDarkNet;
    ImageView ivStopExpandDarkNet;
    ImageView ivStopDarkNetArrow;
    LinearLayout llStopListDarkNet;
    RecyclerView recyclerViewStopDarkNet;
    TextView tvNoDataStopDarkNet;

    /**
     * Outer wrappers of the second and third DarkNet sections. They are hidden while the tab shows
     * moving averages, where only the first and fourth sections are offered.
     */
    LinearLayout llReBullishDarkNetSection;
    LinearLayout llAddOnDarkNetSection;
    /**
     * Divider shown together with the short and long MA row, only while the switch is on.
     */
    View viewMA;
    /**
     * Static, so the retcode -3 dialog and its view are held outside this instance; the dialog's
     * OK button clears both before finishing the activity.
     */
    public static View alertView;
    public static AlertDialog myDialog;

    /**
     * Keeps the attaching context for the dialogs, keyboard hiding, layout managers and adapters
     * created later, since those are built after the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    // THIS METHOD WILL CALL ONCE TO INITIALIZE SCREEN VARIABLES
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, and with it every sort, tab and section field and the stored reply,
        // survives a configuration change; only the views are rebuilt through onCreateView, which
        // is why initView must rewire every control each time.
        setRetainInstance(true);
    }

    // THIS METHOD WILL CALL ON EVERY TIME TO LOAD VIEW
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // SETUP UI
        View rootView = inflater.inflate(R.layout.fragment_microcurrency, container, false);
        // GET INSTANCE FOR SHARED PREFERENCES
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, " ", Utils.NAVIGATION_ICON.MENU, false, false);
        // Utils.sharedPreferences, assigned just above, is static and is read later by stockList,
        // messagesAll and stockLists for the user id and user name, so those calls depend on a
        // view of this fragment having been created first.
        isNetAvailable = Utils.checkInternetConnection(getActivity());

        // GET DEVICE ID
        phone_id = Utils.getDeviceID(getActivity());

        // savedState is set by onDestroyView while this retained instance lives on; after the
        // process is recreated it is null, and the bundle that onSaveInstanceState stored under
        // "key3" is used instead.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("key3");
        }
        // Saved state from either source means the view is being recreated, and only then is
        // MainActivity.aPPInitial set to "dcr"; messagesAll compares each message's tool tags
        // against that value when deciding which menu group to show.
        if (savedState != null) {
            MainActivity.aPPInitial = "dcr";
        }
        // Cleared once read, so the bundle is consumed by this one view creation; the next
        // onDestroyView stores a fresh one.
        savedState = null;
        initView(rootView);
        return rootView;
    }

    // FIND ALL THE COMPONENTS (CONTROLS)
    public void initView(View rootView) {
        // Looks up every control of the three tabs, wires its listener and then applies the saved
        // switch state; it must run before any load method, since all of them touch these fields.
        // The header row and the close and change labels of a section share one listener per
        // section, while the four expand icons of a tab share one listener per tab.
        tvAppName = rootView.findViewById(R.id.tvAppName);
        // Header text comes from the static MainActivity.appName and is read once per view
        // creation.
        tvAppName.setText(MainActivity.appName);
        ivRefresh = rootView.findViewById(R.id.img_refresh);
        viewMA=rootView.findViewById(R.id.viewMA);
        ivRefresh.setOnClickListener(this);
        scSwitch = rootView.findViewById(R.id.scSwitch);
        // Read from the "set" file, which is separate from Utils.PREF_NAME, with false as the
        // value on first launch, so the switch starts off until the user turns it on.
        isSwitchOn =getActivity().getSharedPreferences("set", Context.MODE_PRIVATE).getBoolean(Utils.DASHBOARD_SWITCH_FLAG, false);
        // setChecked runs before the change listener is attached below, so restoring the saved
        // value here does not write preferences or start a request.
        scSwitch.setChecked(isSwitchOn);
        llShortLongSection = rootView.findViewById(R.id.llShortLongSection);
        tvChange = rootView.findViewById(R.id.tvChange);
        tvShortMa = rootView.findViewById(R.id.tvShortMa);
        tvLongMa = rootView.findViewById(R.id.tvLongMa);
        // Tapping the MA label opens the dialog that edits both lengths; stockList disables this
        // label while a request is running.
        tvChange.setOnClickListener(onChangeClickListener);

        llParent = rootView.findViewById(R.id.llParent);
        llActive = rootView.findViewById(R.id.llActive);
        llDarkNet = rootView.findViewById(R.id.llDarkNet);
        llAll = rootView.findViewById(R.id.llAll);
        tvActive = rootView.findViewById(R.id.tvActive);
        tvDarkNet = rootView.findViewById(R.id.tvDarkNet);
        tvAll = rootView.findViewById(R.id.tvAll);

        // One listener serves all three tab labels and tells them apart by view id.
        tvActive.setOnClickListener(onTabClickListener);
        tvDarkNet.setOnClickListener(onTabClickListener);
        tvAll.setOnClickListener(onTabClickListener);

        llSymbol = rootView.findViewById(R.id.llSymbol);
        tvSymbol = rootView.findViewById(R.id.tvSymbol);
        ivSymbolArrow = rootView.findViewById(R.id.ivSymbolArrow);
        tvCloseAll = rootView.findViewById(R.id.tvCloseAll);
        tvPerChangeAll = rootView.findViewById(R.id.tvPerChangeAll);

        // The three column headers of the All tab; each click picks the sort column and may flip
        // its direction.
        llSymbol.setOnClickListener(onSymbolClickListener);
        tvCloseAll.setOnClickListener(onSymbolClickListener);
        tvPerChangeAll.setOnClickListener(onSymbolClickListener);

        recyclerViewAll = rootView.findViewById(R.id.recyclerViewAll);
        tvAllNoData = rootView.findViewById(R.id.tvAllNoData);
        // Each Active section follows the same pattern: the header row and its close and change
        // labels sort the list, the expand icon opens the section, the arrow marks volume sorting,
        // and the no-data text replaces the list when no row matches.
        llBullishActive = rootView.findViewById(R.id.llBullishActive);
        llBullishActive.setOnClickListener(onBullishActiveClickListener);
        tvBullishCloseActive = rootView.findViewById(R.id.tvBullishCloseActive);
        tvBullishCloseActive.setOnClickListener(onBullishActiveClickListener);
        ivBullishExpandActive = rootView.findViewById(R.id.ivBullishExpandActive);
        tvBullishChangeActive = rootView.findViewById(R.id.tvBullishChangeActive);
        tvBullishChangeActive.setOnClickListener(onBullishActiveClickListener);
        ivBullishExpandActive.setOnClickListener(onActiveExpandClickListener);
        ivBullishActiveArrow = rootView.findViewById(R.id.ivBullishActiveArrow);
        llBullishListActive = rootView.findViewById(R.id.llBullishListActive);
        recyclerViewBullishActive = rootView.findViewById(R.id.recyclerViewBullishActive);
        tvNoDataBullishActive = rootView.findViewById(R.id.tvNoDataBullishActive);
        llReBullishActive = rootView.findViewById(R.id.llReBullishActive);
        llReBullishActive.setOnClickListener(onReBullishActiveClickListener);
        tvReBullishCloseActive = rootView.findViewById(R.id.tvReBullishCloseActive);
        tvReBullishCloseActive.setOnClickListener(onReBullishActiveClickListener);
        tvReBullishChangeActive = rootView.findViewById(R.id.tvReBullishChangeActive);
        tvReBullishChangeActive.setOnClickListener(onReBullishActiveClickListener);
        ivReBullishExpandActive = rootView.findViewById(R.id.ivReBullishExpandActive);
        ivReBullishExpandActive.setOnClickListener(onActiveExpandClickListener);
        ivReBullishActiveArrow = rootView.findViewById(R.id.ivReBullishActiveArrow);
        llReBullishListActive = rootView.findViewById(R.id.llReBullishListActive);
        recyclerViewReBullishActive = rootView.findViewById(R.id.recyclerViewReBullishActive);
        tvNoDataReBullishActive = rootView.findViewById(R.id.tvNoDataReBullishActive);
        llAddOnActive = rootView.findViewById(R.id.llAddOnActive);
        llAddOnActive.setOnClickListener(onAddOnActiveClickListener);
        tvAddOnCloseActive = rootView.findViewById(R.id.tvAddOnCloseActive);
        tvAddOnCloseActive.setOnClickListener(onAddOnActiveClickListener);
        tvAddOnChangeActive = rootView.findViewById(R.id.tvAddOnChangeActive);
        tvAddOnChangeActive.setOnClickListener(onAddOnActiveClickListener);
        ivAddOnExpandActive = rootView.findViewById(R.id.ivAddOnExpandActive);
        ivAddOnExpandActive.setOnClickListener(onActiveExpandClickListener);
        ivAddOnActiveArrow = rootView.findViewById(R.id.ivAddOnActiveArrow);
        llAddOnListActive = rootView.findViewById(R.id.llAddOnListActive);
        recyclerViewAddOnActive = rootView.findViewById(R.id.recyclerViewAddOnActive);
        tvNoDataAddOnActive = rootView.findViewById(R.id.tvNoDataAddOnActive);
        llStopActive = rootView.findViewById(R.id.llStopActive);
        llStopActive.setOnClickListener(onStopActiveClickListener);
        tvStopCloseActive = rootView.findViewById(R.id.tvStopCloseActive);
        tvStopCloseActive.setOnClickListener(onStopActiveClickListener);
        tvStopChangeActive = rootView.findViewById(R.id.tvStopChangeActive);
        tvStopChangeActive.setOnClickListener(onStopActiveClickListener);
        ivStopExpandActive = rootView.findViewById(R.id.ivStopExpandActive);
        ivStopExpandActive.setOnClickListener(onActiveExpandClickListener);
        ivStopActiveArrow = rootView.findViewById(R.id.ivStopActiveArrow);
        llStopListActive = rootView.findViewById(R.id.llStopListActive);
        recyclerViewStopActive = rootView.findViewById(R.id.recyclerViewStopActive);
        tvNoDataStopActive = rootView.findViewById(R.id.tvNoDataStopActive);
        // The DarkNet tab repeats the Active pattern with its own listeners; its second and third
        // sections also have outer wrappers that the tab handler can hide as a whole.
        llBullishDarkNet = rootView.findViewById(R.id.llBullishDarkNet);
        llBullishDarkNet.setOnClickListener(onBullishDarkNetClickListener);
        tvBullishCloseDarkNet = rootView.findViewById(R.id.tvBullishCloseDarkNet);
        tvBullishCloseDarkNet.setOnClickListener(onBullishDarkNetClickListener);
        tvBullishChangeDarkNet = rootView.findViewById(R.id.tvBullishChangeDarkNet);
        tvBullishChangeDarkNet.setOnClickListener(onBullishDarkNetClickListener);
        ivBullishExpandDarkNet = rootView.findViewById(R.id.ivBullishExpandDarkNet);
        ivBullishExpandDarkNet.setOnClickListener(onDarkNetExpandClickListener);
        ivBullishDarkNetArrow = rootView.findViewById(R.id.ivBullishDarkNetArrow);
        llBullishListDarkNet = rootView.findViewById(R.id.llBullishListDarkNet);
        recyclerViewBullishDarkNet = rootView.findViewById(R.id.recyclerViewBullishDarkNet);
        tvNoDataBullishDarkNet = rootView.findViewById(R.id.tvNoDataBullishDarkNet);
        llReBullishDarkNet = rootView.findViewById(R.id.llReBullishDarkNet);
        llReBullishDarkNet.setOnClickListener(onReBullishDarkNetClickListener);
        tvReBullishCloseDarkNet = rootView.findViewById(R.id.tvReBullishCloseDarkNet);
        tvReBullishCloseDarkNet.setOnClickListener(onReBullishDarkNetClickListener);
        tvReBullishChangeDarkNet = rootView.findViewById(R.id.tvReBullishChangeDarkNet);
        tvReBullishChangeDarkNet.setOnClickListener(onReBullishDarkNetClickListener);
        ivReBullishExpandDarkNet = rootView.findViewById(R.id.ivReBullishExpandDarkNet);
        ivReBullishExpandDarkNet.setOnClickListener(onDarkNetExpandClickListener);
        ivReBullishDarkNetArrow = rootView.findViewById(R.id.ivReBullishDarkNetArrow);
        llReBullishListDarkNet = rootView.findViewById(R.id.llReBullishListDarkNet);
        llReBullishDarkNetSection = rootView.findViewById(R.id.llReBullishDarkNetSection);
        recyclerViewReBullishDarkNet = rootView.findViewById(R.id.recyclerViewReBullishDarkNet);
        tvNoDataReBullishDarkNet = rootView.findViewById(R.id.tvNoDataReBullishDarkNet);
        llAddOnDarkNet = rootView.findViewById(R.id.llAddOnDarkNet);
        llAddOnDarkNet.setOnClickListener(onAddOnDarkNetClickListener);
        tvAddOnCloseDarkNet = rootView.findViewById(R.id.tvAddOnCloseDarkNet);
        tvAddOnCloseDarkNet.setOnClickListener(onAddOnDarkNetClickListener);
        tvAddOnChangeDarkNet = rootView.findViewById(R.id.tvAddOnChangeDarkNet);
        tvAddOnChangeDarkNet.setOnClickListener(onAddOnDarkNetClickListener);
        ivAddOnExpandDarkNet = rootView.findViewById(R.id.ivAddOnExpandDarkNet);
        ivAddOnExpandDarkNet.setOnClickListener(onDarkNetExpandClickListener);
        ivAddOnDarkNetArrow = rootView.findViewById(R.id.ivAddOnDarkNetArrow);
        llAddOnListDarkNet = rootView.findViewById(R.id.llAddOnListDarkNet);
        llAddOnDarkNetSection = rootView.findViewById(R.id.llAddOnDarkNetSection);
        recyclerViewAddOnDarkNet = rootView.findViewById(R.id.recyclerViewAddOnDarkNet);
        tvNoDataAddOnDarkNet = rootView.findViewById(R.id.tvNoDataAddOnDarkNet);
        llStopDarkNet = rootView.findViewById(R.id.llStopDarkNet);
        llStopDarkNet.setOnClickListener(onStopDarkNetClickListener);
        tvStopCloseDarkNet = rootView.findViewById(R.id.tvStopCloseDarkNet);
        tvStopCloseDarkNet.setOnClickListener(onStopDarkNetClickListener);
        tvStopChangeDarkNet = rootView.findViewById(R.id.tvStopChangeDarkNet);
        tvStopChangeDarkNet.setOnClickListener(onStopDarkNetClickListener);
        ivStopExpandDarkNet = rootView.findViewById(R.id.ivStopExpandDarkNet);
        ivStopExpandDarkNet.setOnClickListener(onDarkNetExpandClickListener);
        ivStopDarkNetArrow = rootView.findViewById(R.id.ivStopDarkNetArrow);
        llStopListDarkNet = rootView.findViewById(R.id.llStopListDarkNet);
        recyclerViewStopDarkNet = rootView.findViewById(R.id.recyclerViewStopDarkNet);
        tvNoDataStopDarkNet = rootView.findViewById(R.id.tvNoDataStopDarkNet);

        // The label doubles as a mode flag: the tvDarkNet click handler compares this exact text
        // with "DARKNET", so the strings set here, in the switch listener and in that comparison
        // must stay in step.
        if(isSwitchOn){
            tvDarkNet.setText("MOVING AVERAGES");
            llShortLongSection.setVisibility(View.VISIBLE);
            viewMA.setVisibility(View.VISIBLE);
        }else {
            tvDarkNet.setText("DARKNET");
            llShortLongSection.setVisibility(View.GONE);
            viewMA.setVisibility(View.GONE);
        }
        ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(false);
        // The moving-average flag in ApplicationLoader was cleared just above and is set only when
        // the switch is on and the tab is 2 or 3; with the starting currentTab of 3, an enabled
        // switch sets it.
        if (isSwitchOn) {
            if (currentTab == 2 || currentTab == 3) {
                ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(true);
            }
        }

        // Handles a user toggle: persists the new state, relabels the middle tab, refreshes that
        // tab if it is visible, closes the two DarkNet lists that moving averages do not offer,
        // recomputes the flag and then requests new data without the first-load reset.
        scSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("switch", "swit "+isChecked);

                // Any view in the window supplies a token for hiding the keyboard; tvChange is
                // used for this throughout the fragment.
                hideKeyboardFrom(mContext,tvChange);

                isSwitchOn = isChecked;

                SharedPreferences sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(Utils.DASHBOARD_SWITCH_FLAG, isSwitchOn);
                // apply writes in the background, but the new value is visible at once to later
                // reads of the same preferences, such as initView on the next view creation.
                editor.apply();

                if(isSwitchOn){
                    tvDarkNet.setText("MOVING AVERAGES");
                    llShortLongSection.setVisibility(View.VISIBLE);
                    viewMA.setVisibility(View.VISIBLE);
                }
                else {
                    tvDarkNet.setText("DARKNET");
                    llShortLongSection.setVisibility(View.GONE);
                    viewMA.setVisibility(View.GONE);
                }

                // Re-clicking the visible middle tab rereads the new label and, in moving-average
                // mode, maps sections 2 and 3 to 4. That click loads from the reply already
                // stored, before the new request below returns with fresh rows.
                if (llDarkNet.getVisibility() == View.VISIBLE) {
                    tvDarkNet.performClick();
                }

                // Closes the second and third DarkNet lists so that, after a mode change, neither
                // is left open inside a wrapper the new mode shows or hides.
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
                // false makes the reply keep the current tab and sort state; only a true value
                // sends the screen back to the All tab with default sorting.
                isReferesh = false;

                // Starts a new request whose values now include or leave out the MA lengths
                // according to the new switch state.
                stockList();
            }
        });
    }

    /**
     * Hides the soft keyboard for the window holding the given view and does nothing when the
     * input method service is unavailable.
     */
    public static void hideKeyboardFrom(Context context, View view) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    View.OnClickListener onChangeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Closes the keyboard first so it does not cover the MA dialog when it opens.
            hideKeyboardFrom(mContext,tvChange);
            openChangeDialog();
        }
    };

    /**
     * Dialog state shared by openChangeDialog, its two buttons and checkValidation; the edit texts
     * are replaced each time the dialog opens, so only the latest dialog's fields are checked.
     */
    public AlertDialog myChangeDialog;
    public EditText etShortMaDialog;
    public EditText etLongMaDialog;
    /**
     * Current MA lengths as text. They stay null until a reply received with the switch on,
     * onSuccess or a dialog submit fills them, and the request carries them only while the switch
     * is checked.
     */
    public String shortMa ;
    public String longMa ;

    /**
     * Builds a fresh dialog on every call, prefilled with the current lengths; a null length shows
     * as an empty field because a TextView treats null text as empty. Submit closes the dialog and
     * applies the values only after checkValidation passes, so a rejected entry leaves the dialog
     * open for correction.
     */
    private void openChangeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.crypto_dialog_ma, null);
        builder.setView(view);
        builder.setCancelable(true);

        etShortMaDialog = view.findViewById(R.id.etShortMaDialog);
        etLongMaDialog = view.findViewById(R.id.etLongMaDialog);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnCancel = view.findViewById(R.id.btnCancel);

        // Prefilled from the fields rather than from ApplicationLoader, so the dialog shows the
        // values last applied on this screen or last read back from a reply.
        etShortMaDialog.setText(shortMa);
        etLongMaDialog.setText(longMa);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs before anything is stored, so ApplicationLoader, the fields and
                // the labels only ever receive lengths within the checked ranges.
                if(checkValidation()){

                    myChangeDialog.dismiss();

                    ((ApplicationLoader) getActivity().getApplicationContext()).setMaShort(etShortMaDialog.getText().toString());
                    ((ApplicationLoader) getActivity().getApplicationContext()).setMaLong(etLongMaDialog.getText().toString());

                    // The same values go to ApplicationLoader and to these fields: the fields feed
                    // the next request, and ApplicationLoader is where the reply handler reads
                    // them back while the switch is on.
                    shortMa = etShortMaDialog.getText().toString();
                    longMa = etLongMaDialog.getText().toString();

                    tvShortMa.setText(shortMa);
                    tvLongMa.setText(longMa);

                    // A submit reloads without the first-load reset, keeping the current tab, and
                    // asks the server for rows computed with the new lengths.
                    isReferesh = false;

                    stockList();


                }

            }
        });

        // Cancel discards the edits; nothing is stored and no request starts.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myChangeDialog.dismiss();
            }
        });

        // The listeners above read myChangeDialog only when clicked, so assigning it here, after
        // they were attached, is enough for both buttons.
        myChangeDialog = builder.create();
        // Replaces the default dialog background with a transparent one, so only the inflated
        // layout is drawn.
        myChangeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myChangeDialog.show();
    }

    /**
     * Checks in order that short is not empty, long is not empty, short is within 1–50, long is
     * within 2–200 and short is below long; the first failure shows its alert and returns false.
     * Example: short 20 and long 10 pass both range checks and fail the last one. Text that is not
     * a plain integer, or too large for an int, makes Integer.parseInt throw
     * NumberFormatException.
     */
    private boolean checkValidation() {

        // Empty fields are tested first so that parseInt is never handed an empty string by the
        // later checks.
        if(etShortMaDialog.getText().toString().isEmpty()){
            Utils.showMessageOK(mContext, "Alert", "SHORT MA must be between 1 and 50.");
            return false;
        }
        else if(etLongMaDialog.getText().toString().isEmpty()){
            Utils.showMessageOK(mContext, "Alert", "LONG MA must be between 2 and 200.");
            return false;
        }
        else if(Integer.parseInt(etShortMaDialog.getText().toString())<1||Integer.parseInt(etShortMaDialog.getText().toString())>50){
            Utils.showMessageOK(mContext, "Alert", "SHORT MA must be between 1 and 50.");
            return false;
        }
        else if(Integer.parseInt(etLongMaDialog.getText().toString())<2||Integer.parseInt(etLongMaDialog.getText().toString())>200){
            Utils.showMessageOK(mContext, "Alert", "LONG MA must be between 2 and 200.");
            return false;
        }
        else if(Integer.parseInt(etShortMaDialog.getText().toString())>=Integer.parseInt(etLongMaDialog.getText().toString())){
            Utils.showMessageOK(mContext, "Alert", "LONG MA must be greater than SHORT MA.");
            return false;
        }

        return true;
    }

    // Linear gradient of colors from (r1, g1, b1) to (r2, g2, b2)
    private ArrayList<Integer> listOfColors(float r1, float g1, float b1, float r2, float g2, float b2, int count) {
        // Returns count colors evenly spaced from the first RGB triple to the second; loadAll
        // calls it once for rows with non-negative change and once for the rest, each time with
        // that group's row count.
        ArrayList<Integer> colorList = new ArrayList<>();

        // Each step is one channel's change per index, so the first color is exactly the start
        // and the last is exactly the end. Example with a count of 3 from (229,255,229) to
        // (0,204,0): the red, green and blue steps are -114.5, -25.5 and -114.5. After rounding
        // this gives (229,255,229), (115,230,115) and (0,204,0). With a count of 0 the loop adds
        // nothing and an empty list comes back.
        float redStep = (r2 - r1) / Math.max(count - 1, 1);
        // Math.max keeps the divisor at least 1, so a count of 1 gives zero steps and a single
        // color equal to the start, instead of dividing by zero.
        float blueStep = (b2 - b1) / Math.max(count - 1, 1);
        float greenStep = (g2 - g1) / Math.max(count - 1, 1);

        for (int i = 0; i < count; i++) {
            // Math.round turns each float channel into an int before Color.rgb packs the three
            // channels into one opaque color value.
            colorList.add(Color.rgb(Math.round((i * redStep) + r1), Math.round((i * greenStep) + g1), Math.round((i * blueStep) + b1)));
        }

        return colorList;
    }

    /**
     * Shared sort state: whichTabSelected is the sort column (1 symbol or volume, 2 close, 3
     * change), whichShorting is the direction last chosen by a header tap (0 until the first tap),
     * and tabSectionSelection is the section last expanded in either the Active or the DarkNet
     * tab.
     */
    int whichTabSelected = 1, whichShorting = 0, tabSectionSelection = 0;

    // SETUP VALUES FOR ALL THREE FILTERS
    int symbolSortingOneTab = 2, closeSortingOneTab = 1, changeSortingOneTab = 1, oneTabSection = 1;
    /**
     * Per-tab directions: One is Active, Two is DarkNet, Three is All. For the symbol column, 2
     * sorts by volume descending with the arrow shown and 1 by symbol ascending; for close and
     * change, 2 sorts ascending and any other value descending. oneTabSection and twoTabSection
     * remember the open section, 1 to 4, of the Active and DarkNet tabs.
     */
    int symbolSortingTwoTab = 2, closeSortingTwoTab = 1, changeSortingTwoTab = 1, twoTabSection = 1;
    int symbolSortingThreeTab = 2, closeSortingThreeTab = 1, changeSortingThreeTab = 1;

    /**
     * Copies whichShorting into the direction field of the current sort column for the given tab:
     * 1 is Active, 2 is DarkNet, any other value All. For the symbol column a 0, meaning no header
     * tap yet, becomes 1 (symbol order), or 2 (volume) on All; close and change take the value as
     * is, and a 0 then sorts descending. Example: column 2, whichShorting 2 and tab 1 set
     * closeSortingOneTab to 2, ascending close.
     */
    public void reSetShorting(int whichTab) {

        if (whichTabSelected == 1) {

            if (whichTab == 1) {
                symbolSortingOneTab = whichShorting == 0 ? 1 : whichShorting;
            } else if (whichTab == 2) {
                symbolSortingTwoTab = whichShorting == 0 ? 1 : whichShorting;

            } else {

                // The All tab defaults to volume sorting
                symbolSortingThreeTab = whichShorting == 0 ? 2 : whichShorting;
            }
        } else if (whichTabSelected == 2) {

            if (whichTab == 1) {
                closeSortingOneTab = whichShorting;
            } else if (whichTab == 2) {
                closeSortingTwoTab = whichShorting;

            } else {
                closeSortingThreeTab = whichShorting;
            }
        } else {

            if (whichTab == 1) {
                changeSortingOneTab = whichShorting;
            } else if (whichTab == 2) {
                changeSortingTwoTab = whichShorting;

            } else {
                changeSortingThreeTab = whichShorting;
            }
        }
    }

    /**
     * Only its initializer sets it true in this file, so only the first reply for this instance
     * resets sorting and jumps to All; the refresh icon, the switch and the MA dialog all set it
     * false before requesting.
     */
    boolean isReferesh = true;
    /**
     * Switches tabs: sets currentTab and the moving-average flag, recolors the three labels, shows
     * one container, returns the other two tabs' sort fields to their defaults, applies
     * whichShorting to this tab, reopens the remembered section and loads it.
     */
    View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tvActive:

                    hideKeyboardFrom(mContext,tvChange);
                    // The Active tab does not use moving averages, so the flag is cleared whatever
                    // the switch state.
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
                    // Leaving the other tabs restores their defaults, so returning to them starts
                    // from symbol order, or from volume order on All.
                    symbolSortingTwoTab = 1;
                    closeSortingTwoTab = 1;
                    changeSortingTwoTab = 1;

                    symbolSortingThreeTab = 2;
                    closeSortingThreeTab = 1;
                    changeSortingThreeTab = 1;
                    // Applies the last header direction to the current column of the Active tab
                    // before the section is reloaded.
                    reSetShorting(1);

                    // Clicking the remembered section's expand icon restores its visibility,
                    // enabled headers and icons and loads it once; loadActive below then loads it
                    // again with the same section and column.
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

                    Log.e("done ",twoTabSection+","+whichTabSelected);

                    hideKeyboardFrom(mContext,tvChange);
                    // currentTab is set before the mode check, so a reply arriving later reloads
                    // this tab and its remembered section.
                    currentTab = 2;
                    // The label text decides the mode: "DARKNET" shows all four sections, any
                    // other label hides sections 2 and 3. Both branches also copy the current MA
                    // fields into ApplicationLoader, which stores null when no reply or submit has
                    // filled them yet.
                    if(tvDarkNet.getText().toString().equals("DARKNET")){
                        ((ApplicationLoader) getActivity().getApplicationContext()).setMovingAverageSelected(false);
                        llReBullishDarkNetSection.setVisibility(View.VISIBLE);
                        llAddOnDarkNetSection.setVisibility(View.VISIBLE);

                        ((ApplicationLoader) getActivity().getApplicationContext()).setMaShort(shortMa);
                        ((ApplicationLoader) getActivity().getApplicationContext()).setMaLong(longMa);
                    }
                    else {
                        // In moving-average mode a remembered section 2 or 3 becomes 4, because
                        // those two sections are hidden in that mode.
                        if(twoTabSection == 2 || twoTabSection == 3){
                            twoTabSection=4;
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
                    symbolSortingOneTab = 1;
                    closeSortingOneTab = 1;
                    changeSortingOneTab = 1;
                    symbolSortingThreeTab = 2;
                    closeSortingThreeTab = 1;
                    changeSortingThreeTab = 1;
                    // Applies the last header direction to the current column of the DarkNet tab
                    // before reopening its section.
                    reSetShorting(2);

                    // After the remap above, a moving-average tab reaches only case 1 or case 4
                    // here.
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

                    Log.e("done", "------ "+whichTabSelected);


                    // In moving-average mode a section 2 or 3 is loaded as 4, the same mapping as
                    // above, so a hidden section is not loaded from this handler.
                    if(tvDarkNet.getText().toString().equals("DARKNET")){
                        Log.e("done","d");
                        loadDarkNet(twoTabSection, whichTabSelected);
                    }
                    else{
                        Log.e("done","d---");
                        if(twoTabSection == 2 || twoTabSection == 3){
                            Log.e("done","d " + twoTabSection);
                            loadDarkNet(4, whichTabSelected);
                        }
                        else {
                            Log.e("done","d " + twoTabSection);
                            loadDarkNet(twoTabSection, whichTabSelected);
                        }
                    }

                    break;

                case R.id.tvAll:
                    hideKeyboardFrom(mContext,tvChange);
                    // The All tab follows the switch directly: the moving-average flag is set
                    // exactly when the switch is on.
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
                    // Active and DarkNet return to symbol order; the All directions are left as
                    // they were, and reSetShorting(3) then applies the last header tap on top of
                    // them.
                    symbolSortingOneTab = 1;
                    closeSortingOneTab = 1;
                    changeSortingOneTab = 1;
                    symbolSortingTwoTab = 1;
                    closeSortingTwoTab = 1;
                    changeSortingTwoTab = 1;
                    reSetShorting(3);
                    // whichTabSelected carries the current column into the All tab, so a tab
                    // change keeps sorting by the same column.
                    loadAll(whichTabSelected);
                    break;
            }
        }
    };

    /**
     * All-tab headers: a tap on the column already selected flips its direction between 1 and 2,
     * while a tap on another column keeps that column's stored direction and just selects it.
     * Example: while sorted by close, tapping Symbol with symbolSortingThreeTab at 2 sorts by
     * volume without flipping anything.
     */
    View.OnClickListener onSymbolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.llSymbol:

                    if (whichTabSelected == 1) {

                        // Symbol flips between 2 (volume descending) and 1 (symbol ascending) only
                        // when symbol is already the column.
                        symbolSortingThreeTab = symbolSortingThreeTab == 1 ? 2 : 1;

                    }

                    // whichShorting records the chosen direction, so later tab switches and a
                    // first reply can reapply it through reSetShorting.
                    whichShorting = symbolSortingThreeTab;
                    loadAll(1);
                    break;

                case R.id.tvCloseAll:

                    if (whichTabSelected == 2) {

                        // Close flips between 2 (ascending) and 1 (descending) only when close is
                        // already the column.
                        closeSortingThreeTab = closeSortingThreeTab == 1 ? 2 : 1;
                    }

                    whichShorting = closeSortingThreeTab;
                    loadAll(2);
                    break;

                case R.id.tvPerChangeAll:

                    if (whichTabSelected == 3) {
                        // Change flips the same way, only when change is already the column.
                        changeSortingThreeTab = changeSortingThreeTab == 1 ? 2 : 1;
                    }

                    whichShorting = changeSortingThreeTab;
                    loadAll(3);
                    break;
            }
        }
    };

    // BUILDS AND SORTS THE LIST OF THE ALL TAB
    private void loadAll(int whichTabSelected) {
        // Rebuilds the All list from stocksModel.darknetlist: each comma-separated row gives the
        // symbol in field 0, fields 2 and 3 for the model and an integer volume in field 4. Rows
        // are colored by change, sorted for the chosen column and bound to a new adapter. Any
        // exception inside, such as a row with fewer than five fields or a change that does not
        // parse as a float, is logged and ends the load early.
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // Offline, the list is hidden and the no-data text shown, and the stored rows are not read
        // at all.
        if (!isNetAvailable) {
            recyclerViewAll.setVisibility(View.GONE);
            tvAllNoData.setVisibility(View.VISIBLE);
        } else {

            allModels = new ArrayList<>();
            try {

                for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                    String[] data = stocksModel.darknetlist.get(i).split(",");
                    int amount=0;
                    try {
                        // A field 4 that is not an integer falls back to 0, so the row is still
                        // listed and ranks as volume 0.
                        amount = Integer.parseInt(data[4]);
                    } catch (NumberFormatException e) {
                    }

                    // The fifth constructor argument is 0 here; the color this tab shows is set
                    // separately below with setRgbColor.
                    allModels.add(new CryptoModel(data[0], data[2], data[3], amount, 0));

                }

                // Counts rows with change of at least 0 and the rest; the two counts size the two
                // gradients so that each row gets exactly one color.
                int positiveValuesList = 0;
                int negativeValuesList = 0;

                for (int i = 0; i < allModels.size(); i++) {
                    if (Float.parseFloat(allModels.get(i).getChange()) >= 0.0) {
                        ++positiveValuesList;
                    } else {
                        ++negativeValuesList;
                    }
                }

                // Non-negative rows run from pale green (229,255,229) to green (0,204,0), negative
                // rows from pale yellow (255,255,179) to red (255,0,0).
                ArrayList<Integer> positiveList = listOfColors(229f, 255f, 229f, 0f, 204f, 0f, positiveValuesList);
                ArrayList<Integer> negativeList = listOfColors(255f, 255f, 179f, 255f, 0f, 0f, negativeValuesList);

                // Sorting by change descending puts exactly the non-negative rows first, because
                // this sort and the counts above use the same parsed change values; index i below
                // then tells which gradient a row belongs to.
                Collections.sort(allModels, new Comparator<CryptoModel>() {

                    @Override
                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                        // ## Descending order
                        return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                    }
                });

                // Non-negative rows take positive colors from the end backwards and negative rows
                // take negative colors from the start forwards, so the color deepens with distance
                // from zero. Example: changes 3, 1, 0, -2, -5 give counts 3 and 2; 3 gets
                // (0,204,0), 1 gets (115,230,115), 0 gets (229,255,229), -2 gets (255,255,179) and
                // -5 gets (255,0,0).
                int colorPositionIndex = positiveValuesList;
                int indexColorValues = 0;
                for (int i = 0; i < allModels.size(); i++) {

                    if (i < positiveValuesList) {
                        allModels.get(i).setRgbColor(positiveList.get(--colorPositionIndex));
                    } else {
                        allModels.get(i).setRgbColor(negativeList.get(indexColorValues));
                        ++indexColorValues;
                    }
                }

                // This symbol sort is the tie-breaker: Collections.sort is stable, so rows that
                // compare equal under the column sort below keep alphabetical order.
                Collections.sort(allModels, new Comparator<CryptoModel>() {

                    @Override
                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                        // ##Ascending order
                        return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                    }
                });

                // The header defaults to Symbol with no arrow; only volume sorting switches it to
                // Volume and shows the arrow.
                ivSymbolArrow.setVisibility(View.INVISIBLE);
                tvSymbol.setText("Symbol");
                // Stored only after the rows were built, so an exception while building or
                // coloring keeps the previous column in the field.
                this.whichTabSelected=whichTabSelected;

                // Column 1 uses symbolSortingThreeTab, column 2 closeSortingThreeTab and column 3
                // changeSortingThreeTab; close and change are parsed as floats again on every
                // comparison, and any other column value keeps symbol order.
                switch (whichTabSelected) {
                    case 1:
                        if (symbolSortingThreeTab == 2) {
                            ivSymbolArrow.setVisibility(View.VISIBLE);
                            tvSymbol.setText("Volume");

                            // Volume order subtracts the two integer volumes, so larger volumes
                            // come first.
                            Collections.sort(allModels, new Comparator<CryptoModel>() {

                                @Override
                                public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                    // ## Descending order
                                    return cryptoModelTwo.getFilter() - cryptoModelOne.getFilter(); // To compare integer values
                                }
                            });
                        } else {
                            Collections.sort(allModels, new Comparator<CryptoModel>() {

                                @Override
                                public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                    // ##Ascending order
                                    return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                                }
                            });
                        }

                        break;

                    case 2:
                        if (closeSortingThreeTab == 2) {

                            Collections.sort(allModels, new Comparator<CryptoModel>() {

                                @Override
                                public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                    // ##Ascending order
                                    return Float.compare(Float.parseFloat(cryptoModelOne.getClose()), Float.parseFloat(cryptoModelTwo.getClose()));
                                }
                            });
                        } else {

                            Collections.sort(allModels, new Comparator<CryptoModel>() {

                                @Override
                                public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                    // ## Descending order
                                    return Float.compare(Float.parseFloat(cryptoModelTwo.getClose()), Float.parseFloat(cryptoModelOne.getClose()));
                                }
                            });
                        }
                        break;

                    case 3:
                        if (changeSortingThreeTab == 2) {

                            Collections.sort(allModels, new Comparator<CryptoModel>() {

                                @Override
                                public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                    // ##Ascending order
                                    return Float.compare(Float.parseFloat(cryptoModelOne.getChange()), Float.parseFloat(cryptoModelTwo.getChange()));
                                }
                            });
                        } else {

                            Collections.sort(allModels, new Comparator<CryptoModel>() {

                                @Override
                                public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                    // ## Descending order
                                    return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }

                // Each load replaces both the layout manager and the adapter instead of updating
                // the ones already set, and onClickListener is handed to every new adapter.
                if (allModels.size() > 0) {

                    recyclerViewAll.setVisibility(View.VISIBLE);
                    tvAllNoData.setVisibility(View.GONE);

                    CryptoAllAdapter cryptoAllAdapter = new CryptoAllAdapter(mContext, allModels, onClickListener);
                    recyclerViewAll.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerViewAll.setAdapter(cryptoAllAdapter);
                } else {
                    recyclerViewAll.setVisibility(View.GONE);
                    tvAllNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                // Logs only; views that the load had not yet reached keep their earlier state.
                Log.e("allex", ex.getMessage());
            }
        }

    }

    // EXPANDS ONE SECTION OF THE ACTIVE TAB
    View.OnClickListener onActiveExpandClickListener = new View.OnClickListener() {
        // Opens one Active section: records it in oneTabSection and tabSectionSelection, shows
        // only its list, enables only its header controls, sets the icons (up for the open
        // section, down for the rest), applies the last direction with reSetShorting(1) and loads
        // the section with the current column.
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
                    // Disabling the closed sections' headers keeps taps from re-sorting a list
                    // that is not shown.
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

                    // Up marks the open section and down the closed ones; the same four
                    // assignments appear in every case with a different icon raised.
                    ivBullishExpandActive.setImageResource(R.mipmap.up);
                    ivReBullishExpandActive.setImageResource(R.mipmap.down);
                    ivAddOnExpandActive.setImageResource(R.mipmap.down);
                    ivStopExpandActive.setImageResource(R.mipmap.down);

                    // whichShorting is written into the current column of the Active tab just
                    // before the section loads, so the new section uses the last chosen direction.
                    reSetShorting(1);
                    loadActive(1, whichTabSelected);
                    break;

                case R.id.ivReBullishExpandActive:

                    // Same steps for the second section, whose rows are phases 20–29.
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

                    // Same steps for the third section, whose rows are phases 40–49.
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

                    // Same steps for the fourth section, whose rows are phases 30–39.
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
     * Header taps of the first Active section: a tap on the current column flips its direction, a
     * tap on another column selects it with its stored direction. All Active sections share the
     * OneTab fields, so the choice carries over when another section is opened.
     */
    View.OnClickListener onBullishActiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llBullishActive:

                    // Only the column already in use flips; tapping the header while sorting by
                    // close keeps symbolSortingOneTab and switches to column 1.
                    if (whichTabSelected == 1) {

                        symbolSortingOneTab = symbolSortingOneTab == 1 ? 2 : 1;
                    }

                    whichShorting = symbolSortingOneTab;
                    // Section and column are passed explicitly, and loadActive stores the column
                    // in whichTabSelected for the next tap.
                    loadActive(1, 1);
                    break;

                case R.id.tvBullishCloseActive:

                    // Close flips between 2 (ascending) and 1 (descending) only when close is
                    // already the column.
                    if (whichTabSelected == 2) {

                        closeSortingOneTab = closeSortingOneTab == 1 ? 2 : 1;
                    }

                    whichShorting = closeSortingOneTab;
                    loadActive(1, 2);
                    break;

                case R.id.tvBullishChangeActive:

                    // Change flips the same way, only when change is already the column.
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
     * Same rules for the second Active section, which shares the OneTab direction fields with the
     * other three.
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
     * Same rules for the third Active section.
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
     * Same rules for the fourth Active section.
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

    // BUILDS AND SORTS THE LIST OF ONE ACTIVE SECTION, SELECTED BY PHASE RANGE
    private void loadActive(int section, int whichTabSelected) {

        // Rebuilds the list of one Active section from rows whose phase, field 1, lies in that
        // section's range: 10–19 for section 1, 20–29 for section 2, 40–49 for section 3 and 30–39
        // for section 4. Section 0 first opens section 1 through its expand icon. Only
        // NumberFormatException is caught, so a row with fewer than five fields, or a close or
        // change that does not parse while sorting, throws out of this method.
        isNetAvailable = Utils.checkInternetConnection(getActivity());

        if (!isNetAvailable) {

            // Section 0 has no list of its own: clicking the first expand icon opens and loads
            // section 1, and the switch below then matches no case.
            if (section == 0) {
                ivBullishExpandActive.performClick();
            }

            this.whichTabSelected = whichTabSelected;
            // All four arrows are hidden first; the section loaded below shows its own arrow again
            // only when it sorts by volume.
            ivBullishActiveArrow.setVisibility(View.INVISIBLE);
            ivReBullishActiveArrow.setVisibility(View.INVISIBLE);
            ivAddOnActiveArrow.setVisibility(View.INVISIBLE);
            ivStopActiveArrow.setVisibility(View.INVISIBLE);

            // Offline, only the chosen section switches to its no-data text, and stocksModel is
            // not read.
            switch (section) {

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
            if (section == 0) {
                ivBullishExpandActive.performClick();
            }

            this.whichTabSelected = whichTabSelected;
            ivBullishActiveArrow.setVisibility(View.INVISIBLE);
            ivReBullishActiveArrow.setVisibility(View.INVISIBLE);
            ivAddOnActiveArrow.setVisibility(View.INVISIBLE);
            ivStopActiveArrow.setVisibility(View.INVISIBLE);

            switch (section) {

                case 1:

                    // Case 1 keeps phases 10–19.
                    recyclerViewBullishActive.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> models = new ArrayList<>();

                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] data = stocksModel.darknetlist.get(i).split(",");
                        // One try covers both parses: if the phase is not an integer both values
                        // stay 0 and the row matches no range; if only the volume fails, the row
                        // is kept with volume 0.
                        int phase=0,volume=0;
                        try {
                            phase = Integer.parseInt(data[1]);
                            volume = Integer.parseInt(data[4]);
                        } catch (NumberFormatException e) {
                        }
                        // Example: phase 15 is kept here, phase 20 belongs to section 2 and phase
                        // 9 to no section.
                        if (phase >= 10 && phase <= 19) {
                            models.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                        }
                    }

                    // Symbol order first, so the stable column sorts below keep ties alphabetical.
                    Collections.sort(models, new Comparator<CryptoModel>() {

                        @Override
                        public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                            // ##Ascending order
                            return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                        }
                    });


                    // Column 1 uses symbolSortingOneTab, column 2 closeSortingOneTab and column 3
                    // changeSortingOneTab; any other column value keeps symbol order.
                    switch (whichTabSelected) {
                        case 1:

                            if (symbolSortingOneTab == 2) {

                                // The arrow is shown only when this section is sorted by volume.
                                ivBullishActiveArrow.setVisibility(View.VISIBLE);

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return cryptoModelTwo.getFilter() - cryptoModelOne.getFilter(); // To compare integer values
                                    }
                                });
                            } else {
                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                                    }
                                });
                            }

                            break;

                        case 2:
                            if (closeSortingOneTab == 2) {

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getClose()), Float.parseFloat(cryptoModelTwo.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getClose()), Float.parseFloat(cryptoModelOne.getClose()));
                                    }
                                });
                            }
                            break;

                        case 3:
                            if (changeSortingOneTab == 2) {

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getChange()), Float.parseFloat(cryptoModelTwo.getChange()));
                                    }
                                });
                            } else {

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                    // An empty match shows the no-data text instead of an empty list.
                    if (models.size() > 0) {

                        recyclerViewBullishActive.setVisibility(View.VISIBLE);
                        tvNoDataBullishActive.setVisibility(View.GONE);
                        CryptoAllAdapter allAdapter = new CryptoAllAdapter(mContext, models, onClickListener);
                        recyclerViewBullishActive.setAdapter(allAdapter);
                    } else {
                        recyclerViewBullishActive.setVisibility(View.GONE);
                        tvNoDataBullishActive.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2:

                    // Case 2 keeps phases 20–29.
                    recyclerViewReBullishActive.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> rebullishModels = new ArrayList<>();

                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] data = stocksModel.darknetlist.get(i).split(",");
                        int phase=0,volume=0;
                        try {
                            phase = Integer.parseInt(data[1]);
                            volume = Integer.parseInt(data[4]);
                        } catch (NumberFormatException e) {
                        }
                        // Example: phase 29 is kept here and phase 30 goes to section 4.
                        if (phase >= 20 && phase <= 29) {
                            rebullishModels.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                        }
                    }

                    Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                        @Override
                        public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                            // ##Ascending order
                            return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                        }
                    });


                    // Same column rules as the first section, on this section's list.
                    switch (whichTabSelected) {
                        case 1:

                            if (symbolSortingOneTab == 2) {

                                ivReBullishActiveArrow.setVisibility(View.VISIBLE);

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return cryptoModelTwo.getFilter() - cryptoModelOne.getFilter(); // To compare integer values
                                    }
                                });
                            } else {
                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                                    }
                                });
                            }

                            break;

                        case 2:
                            if (closeSortingOneTab == 2) {

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getClose()), Float.parseFloat(cryptoModelTwo.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getClose()), Float.parseFloat(cryptoModelOne.getClose()));
                                    }
                                });
                            }
                            break;

                        case 3:
                            if (changeSortingOneTab == 2) {

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getChange()), Float.parseFloat(cryptoModelTwo.getChange()));
                                    }
                                });
                            } else {

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                    if (rebullishModels.size() > 0) {

                        recyclerViewReBullishActive.setVisibility(View.VISIBLE);
                        tvNoDataReBullishActive.setVisibility(View.GONE);
                        CryptoAllAdapter allAdapter = new CryptoAllAdapter(mContext, rebullishModels, onClickListener);
                        recyclerViewReBullishActive.setAdapter(allAdapter);
                    } else {
                        recyclerViewReBullishActive.setVisibility(View.GONE);
                        tvNoDataReBullishActive.setVisibility(View.VISIBLE);
                    }
                    break;

                case 3:

                    // Case 3 keeps phases 40–49, so sections 3 and 4 take their ranges in the
                    // opposite order of their numbers.
                    recyclerViewAddOnActive.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> addonModels = new ArrayList<>();

                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {

                        String[] data = stocksModel.darknetlist.get(i).split(",");
                        int phase=0,volume=0;
                        try {
                            phase = Integer.parseInt(data[1]);
                            volume = Integer.parseInt(data[4]);
                        } catch (NumberFormatException e) {
                        }
                        if (phase >= 40 && phase <= 49) {
                            addonModels.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                        }
                    }

                    Collections.sort(addonModels, new Comparator<CryptoModel>() {

                        @Override
                        public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                            // ##Ascending order
                            return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                        }
                    });


                    switch (whichTabSelected) {
                        case 1:

                            if (symbolSortingOneTab == 2) {

                                ivAddOnActiveArrow.setVisibility(View.VISIBLE);

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return cryptoModelTwo.getFilter() - cryptoModelOne.getFilter(); // To compare integer values
                                    }
                                });
                            } else {
                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                                    }
                                });
                            }

                            break;

                        case 2:
                            if (closeSortingOneTab == 2) {

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getClose()), Float.parseFloat(cryptoModelTwo.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getClose()), Float.parseFloat(cryptoModelOne.getClose()));
                                    }
                                });
                            }
                            break;

                        case 3:
                            if (changeSortingOneTab == 2) {

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getChange()), Float.parseFloat(cryptoModelTwo.getChange()));
                                    }
                                });
                            } else {

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                    if (addonModels.size() > 0) {

                        recyclerViewAddOnActive.setVisibility(View.VISIBLE);
                        tvNoDataAddOnActive.setVisibility(View.GONE);
                        CryptoAllAdapter allAdapter = new CryptoAllAdapter(mContext, addonModels, onClickListener);
                        recyclerViewAddOnActive.setAdapter(allAdapter);
                    } else {
                        recyclerViewAddOnActive.setVisibility(View.GONE);
                        tvNoDataAddOnActive.setVisibility(View.VISIBLE);
                    }
                    break;

                case 4:

                    // Case 4 keeps phases 30–39.
                    recyclerViewStopActive.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> stopModels = new ArrayList<>();

                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {

                        String[] data = stocksModel.darknetlist.get(i).split(",");
                        int phase=0,volume=0;
                        try {
                            phase = Integer.parseInt(data[1]);
                            volume = Integer.parseInt(data[4]);
                        } catch (NumberFormatException e) {
                        }
                        if (phase >= 30 && phase <= 39) {
                            stopModels.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                        }
                    }

                    Collections.sort(stopModels, new Comparator<CryptoModel>() {

                        @Override
                        public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                            // ##Ascending order
                            return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                        }
                    });


                    switch (whichTabSelected) {
                        case 1:

                            if (symbolSortingOneTab == 2) {

                                ivStopActiveArrow.setVisibility(View.VISIBLE);

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return cryptoModelTwo.getFilter() - cryptoModelOne.getFilter(); // To compare integer values
                                    }
                                });
                            } else {
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                                    }
                                });
                            }

                            break;

                        case 2:
                            if (closeSortingOneTab == 2) {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getClose()), Float.parseFloat(cryptoModelTwo.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getClose()), Float.parseFloat(cryptoModelOne.getClose()));
                                    }
                                });
                            }
                            break;

                        case 3:
                            if (changeSortingOneTab == 2) {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getChange()), Float.parseFloat(cryptoModelTwo.getChange()));
                                    }
                                });
                            } else {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                    if (stopModels.size() > 0) {

                        recyclerViewStopActive.setVisibility(View.VISIBLE);
                        tvNoDataStopActive.setVisibility(View.GONE);
                        CryptoAllAdapter allAdapter = new CryptoAllAdapter(mContext, stopModels, onClickListener);
                        recyclerViewStopActive.setAdapter(allAdapter);
                    } else {
                        recyclerViewStopActive.setVisibility(View.GONE);
                        tvNoDataStopActive.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    // EXPANDS ONE SECTION OF THE DARKNET TAB
    View.OnClickListener onDarkNetExpandClickListener = new View.OnClickListener() {
        // Same steps as the Active expand listener, for the DarkNet tab: the open section goes
        // into twoTabSection and tabSectionSelection, and directions are applied with
        // reSetShorting(2).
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
                    // Only the open section's header controls stay enabled, so sort taps reach
                    // only the visible list.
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

                    // The last direction is written into the DarkNet tab's current column before
                    // the section loads.
                    reSetShorting(2);
                    loadDarkNet(1, whichTabSelected);
                    break;

                case R.id.ivReBullishExpandDarkNet:

                    // Same steps for the second DarkNet section, whose rows have phase text ending
                    // in 2.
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

                    // Same steps for the third DarkNet section, whose rows have phase text ending
                    // in 4.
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

                    // Same steps for the fourth DarkNet section, whose rows have phase text ending
                    // in 3.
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
     * Header taps of the first DarkNet section, using the TwoTab direction fields shared by all
     * four DarkNet sections.
     */
    View.OnClickListener onBullishDarkNetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.llBullishDarkNet:

                    // Symbol flips between volume and symbol order only when symbol is already the
                    // column.
                    if (whichTabSelected == 1) {

                        symbolSortingTwoTab = symbolSortingTwoTab == 1 ? 2 : 1;
                    }

                    whichShorting = symbolSortingTwoTab;
                    loadDarkNet(1, 1);
                    break;

                case R.id.tvBullishCloseDarkNet:

                    // Close flips only when close is already the column.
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

    /**
     * Same rules for the second DarkNet section.
     */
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

    /**
     * Same rules for the third DarkNet section.
     */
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

    /**
     * Same rules for the fourth DarkNet section.
     */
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

    // BUILDS AND SORTS THE LIST OF ONE DARKNET SECTION; A ROW MATCHES WHEN ITS PHASE EQUALS OR ENDS WITH THE SECTION DIGIT
    private void loadDarkNet(int section, int whichTabSelected) {

        // Rebuilds one DarkNet section from rows whose phase text ends with the section's digit: 1
        // for section 1, 2 for section 2, 4 for section 3 and 3 for section 4. A phase that is not
        // an integer still matches by its last character, because the text test runs whenever the
        // parsed phase differs from the digit. An empty phase field makes charAt throw, and only
        // NumberFormatException is caught here.
        isNetAvailable = Utils.checkInternetConnection(getActivity());

        if (!isNetAvailable) {
            // Section 0 opens section 1 through its expand icon, as in loadActive.
            if (section == 0) {
                ivBullishExpandDarkNet.performClick();
            }

            this.whichTabSelected = whichTabSelected;
            // All four arrows are hidden first; the loaded section shows its own arrow again only
            // for volume sorting.
            ivBullishDarkNetArrow.setVisibility(View.INVISIBLE);
            ivReBullishDarkNetArrow.setVisibility(View.INVISIBLE);
            ivAddOnDarkNetArrow.setVisibility(View.INVISIBLE);
            ivStopDarkNetArrow.setVisibility(View.INVISIBLE);


            // Offline, only the chosen section switches to its no-data text.
            switch (section) {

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
            if (section == 0) {
                ivBullishExpandDarkNet.performClick();
            }

            this.whichTabSelected = whichTabSelected;
            ivBullishDarkNetArrow.setVisibility(View.INVISIBLE);
            ivReBullishDarkNetArrow.setVisibility(View.INVISIBLE);
            ivAddOnDarkNetArrow.setVisibility(View.INVISIBLE);
            ivStopDarkNetArrow.setVisibility(View.INVISIBLE);

            switch (section) {

                case 1:

                    recyclerViewBullishDarkNet.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> models = new ArrayList<>();

                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] data = stocksModel.darknetlist.get(i).split(",");
                        int phase=0,volume=0;
                        try {
                            phase = Integer.parseInt(data[1]);
                            volume = Integer.parseInt(data[4]);
                        } catch (NumberFormatException e) {
                        }
                        // Example: phase text "1", "11" and "41" all land here, while "12" goes to
                        // section 2; a row matches only one DarkNet section because it has only
                        // one last character.
                        if (phase == 1) {
                            models.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                        } else {

                            // When the parsed phase differs from 1, the raw text's last character
                            // decides: "31" matches here and "13" does not.
                            if(data[1].toString().charAt(data[1].toString().length() - 1) == '1'){
                                models.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                            }
                        }
                    }

                    // Symbol order first; the stable sorts below keep it for ties.
                    Collections.sort(models, new Comparator<CryptoModel>() {

                        @Override
                        public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                            // ##Ascending order
                            return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                        }
                    });


                    // Same column rules as loadActive, using the TwoTab direction fields.
                    switch (whichTabSelected) {
                        case 1:

                            if (symbolSortingTwoTab == 2) {

                                ivBullishDarkNetArrow.setVisibility(View.VISIBLE);

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return cryptoModelTwo.getFilter() - cryptoModelOne.getFilter(); // To compare integer values
                                    }
                                });
                            } else {
                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                                    }
                                });
                            }

                            break;

                        case 2:
                            if (closeSortingTwoTab == 2) {

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getClose()), Float.parseFloat(cryptoModelTwo.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getClose()), Float.parseFloat(cryptoModelOne.getClose()));
                                    }
                                });
                            }
                            break;

                        case 3:
                            if (changeSortingTwoTab == 2) {

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getChange()), Float.parseFloat(cryptoModelTwo.getChange()));
                                    }
                                });
                            } else {

                                Collections.sort(models, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                    // An empty match shows the no-data text instead of an empty list.
                    if (models.size() > 0) {

                        recyclerViewBullishDarkNet.setVisibility(View.VISIBLE);
                        tvNoDataBullishDarkNet.setVisibility(View.GONE);
                        CryptoAllAdapter allAdapter = new CryptoAllAdapter(mContext, models, onClickListener);
                        recyclerViewBullishDarkNet.setAdapter(allAdapter);
                    } else {
                        recyclerViewBullishDarkNet.setVisibility(View.GONE);
                        tvNoDataBullishDarkNet.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2:

                    recyclerViewReBullishDarkNet.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> rebullishModels = new ArrayList<>();

                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {
                        String[] data = stocksModel.darknetlist.get(i).split(",");
                        int phase=0,volume=0;
                        try {
                            phase = Integer.parseInt(data[1]);
                            volume = Integer.parseInt(data[4]);
                        } catch (NumberFormatException e) {
                        }
                        // Phase 2, or any phase text ending in 2.
                        if (phase == 2) {
                            rebullishModels.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                        } else {

                            if(data[1].toString().charAt(data[1].toString().length() - 1) == '2'){
                                rebullishModels.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                            }
                        }
                    }

                    Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                        @Override
                        public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                            // ##Ascending order
                            return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                        }
                    });


                    switch (whichTabSelected) {
                        case 1:

                            if (symbolSortingTwoTab == 2) {

                                ivReBullishDarkNetArrow.setVisibility(View.VISIBLE);

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return cryptoModelTwo.getFilter() - cryptoModelOne.getFilter(); // To compare integer values
                                    }
                                });
                            } else {
                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                                    }
                                });
                            }

                            break;

                        case 2:
                            if (closeSortingTwoTab == 2) {

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getClose()), Float.parseFloat(cryptoModelTwo.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getClose()), Float.parseFloat(cryptoModelOne.getClose()));
                                    }
                                });
                            }
                            break;

                        case 3:
                            if (changeSortingTwoTab == 2) {

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getChange()), Float.parseFloat(cryptoModelTwo.getChange()));
                                    }
                                });
                            } else {

                                Collections.sort(rebullishModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                    if (rebullishModels.size() > 0) {

                        recyclerViewReBullishDarkNet.setVisibility(View.VISIBLE);
                        tvNoDataReBullishDarkNet.setVisibility(View.GONE);
                        CryptoAllAdapter allAdapter = new CryptoAllAdapter(mContext, rebullishModels, onClickListener);
                        recyclerViewReBullishDarkNet.setAdapter(allAdapter);
                    } else {
                        recyclerViewReBullishDarkNet.setVisibility(View.GONE);
                        tvNoDataReBullishDarkNet.setVisibility(View.VISIBLE);
                    }
                    break;

                case 3:

                    recyclerViewAddOnDarkNet.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> addonModels = new ArrayList<>();

                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {

                        String[] data = stocksModel.darknetlist.get(i).split(",");
                        int phase=0,volume=0;
                        try {
                            phase = Integer.parseInt(data[1]);
                            volume = Integer.parseInt(data[4]);
                        } catch (NumberFormatException e) {
                        }
                        // Section 3 takes the digit 4, matching the Active tab, where section 3
                        // uses the 40s.
                        if (phase == 4) {
                            addonModels.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                        } else {

                            if(data[1].toString().charAt(data[1].toString().length() - 1) == '4'){
                                addonModels.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                            }
                        }
                    }

                    Collections.sort(addonModels, new Comparator<CryptoModel>() {

                        @Override
                        public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                            // ##Ascending order
                            return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                        }
                    });


                    switch (whichTabSelected) {
                        case 1:

                            if (symbolSortingTwoTab == 2) {

                                ivAddOnDarkNetArrow.setVisibility(View.VISIBLE);

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return cryptoModelTwo.getFilter() - cryptoModelOne.getFilter(); // To compare integer values
                                    }
                                });
                            } else {
                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                                    }
                                });
                            }

                            break;

                        case 2:
                            if (closeSortingTwoTab == 2) {

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getClose()), Float.parseFloat(cryptoModelTwo.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getClose()), Float.parseFloat(cryptoModelOne.getClose()));
                                    }
                                });
                            }
                            break;

                        case 3:
                            if (changeSortingTwoTab == 2) {

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getChange()), Float.parseFloat(cryptoModelTwo.getChange()));
                                    }
                                });
                            } else {

                                Collections.sort(addonModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                    if (addonModels.size() > 0) {

                        recyclerViewAddOnDarkNet.setVisibility(View.VISIBLE);
                        tvNoDataAddOnDarkNet.setVisibility(View.GONE);
                        CryptoAllAdapter allAdapter = new CryptoAllAdapter(mContext, addonModels, onClickListener);
                        recyclerViewAddOnDarkNet.setAdapter(allAdapter);
                    } else {
                        recyclerViewAddOnDarkNet.setVisibility(View.GONE);
                        tvNoDataAddOnDarkNet.setVisibility(View.VISIBLE);
                    }
                    break;

                case 4:

                    recyclerViewStopDarkNet.setLayoutManager(new LinearLayoutManager(mContext));
                    ArrayList<CryptoModel> stopModels = new ArrayList<>();

                    for (int i = 0; i < stocksModel.darknetlist.size(); i++) {

                        String[] data = stocksModel.darknetlist.get(i).split(",");
                        int phase=0,volume=0;
                        try {
                            phase = Integer.parseInt(data[1]);
                            volume = Integer.parseInt(data[4]);
                        } catch (NumberFormatException e) {
                        }
                        // Section 4 takes the digit 3, matching the Active tab's 30s.
                        if (phase == 3) {
                            stopModels.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                        } else {

                            if(data[1].toString().charAt(data[1].toString().length() - 1) == '3'){
                                stopModels.add(new CryptoModel(data[0], data[2], data[3], volume, 0));
                            }
                        }
                    }

                    Collections.sort(stopModels, new Comparator<CryptoModel>() {

                        @Override
                        public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                            // ##Ascending order
                            return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                        }
                    });


                    switch (whichTabSelected) {
                        case 1:

                            if (symbolSortingTwoTab == 2) {

                                ivStopDarkNetArrow.setVisibility(View.VISIBLE);

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return cryptoModelTwo.getFilter() - cryptoModelOne.getFilter(); // To compare integer values
                                    }
                                });
                            } else {
                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return (cryptoModelOne.getSymbol()).compareTo(cryptoModelTwo.getSymbol()); // To compare string values
                                    }
                                });
                            }

                            break;

                        case 2:
                            if (closeSortingTwoTab == 2) {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getClose()), Float.parseFloat(cryptoModelTwo.getClose()));
                                    }
                                });
                            } else {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getClose()), Float.parseFloat(cryptoModelOne.getClose()));
                                    }
                                });
                            }
                            break;

                        case 3:
                            if (changeSortingTwoTab == 2) {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ##Ascending order
                                        return Float.compare(Float.parseFloat(cryptoModelOne.getChange()), Float.parseFloat(cryptoModelTwo.getChange()));
                                    }
                                });
                            } else {

                                Collections.sort(stopModels, new Comparator<CryptoModel>() {

                                    @Override
                                    public int compare(CryptoModel cryptoModelOne, CryptoModel cryptoModelTwo) {
                                        // ## Descending order
                                        return Float.compare(Float.parseFloat(cryptoModelTwo.getChange()), Float.parseFloat(cryptoModelOne.getChange()));
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                    Log.e("Stock Legnth:", "" + stopModels.size());

                    if (stopModels.size() > 0) {

                        recyclerViewStopDarkNet.setVisibility(View.VISIBLE);
                        tvNoDataStopDarkNet.setVisibility(View.GONE);
                        CryptoAllAdapter allAdapter = new CryptoAllAdapter(mContext, stopModels, onClickListener);
                        recyclerViewStopDarkNet.setAdapter(allAdapter);
                    } else {
                        recyclerViewStopDarkNet.setVisibility(View.GONE);
                        tvNoDataStopDarkNet.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    }

    /**
     * Every resume starts a new request, so returning to this screen reloads the rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("On Resume", "On Resume");
        stockList();
    }
    /**
     * Requests fresh rows through StocksRequestTask. Offline it highlights the current tab and
     * shows the no-data text of its first list, or of All. Online it disables the MA label until
     * the reply or error arrives, shows the timestamp, and either rebuilds All with default
     * sorting on the first reply or reloads the current tab and section. Retcode -3 opens a
     * blocking dialog leading to LoginActivity; other non-zero codes hide the content and show the
     * server status.
     */
    public void stockList() {

        Log.e("On Resume", "stock");

        this.isNetAvailable = Utils.checkInternetConnection(getActivity());
        // Offline the alert is shown and the current tab's container is made visible with its
        // no-data text; no request is made and the other labels keep their colors.
        if (!this.isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            llParent.setVisibility(View.VISIBLE);
            if(currentTab == 3) {
                tvAll.setBackgroundColor(getResources().getColor(R.color.black));
                tvAll.setTextColor(getResources().getColor(R.color.white));
                llAll.setVisibility(View.VISIBLE);
                recyclerViewAll.setVisibility(View.GONE);
                tvAllNoData.setVisibility(View.VISIBLE);
                // The All header shows Volume when volume sorting is stored, so it matches what
                // the next load will use.
                if (symbolSortingThreeTab == 2) {
                    ivSymbolArrow.setVisibility(View.VISIBLE);
                    tvSymbol.setText("Volume");
                }

            } else if(currentTab == 2) {
                // Offline on the middle tab, only the first section's no-data text is shown,
                // whatever section was open.
                tvDarkNet.setBackgroundColor(getResources().getColor(R.color.black));
                tvDarkNet.setTextColor(getResources().getColor(R.color.white));
                llDarkNet.setVisibility(View.VISIBLE);
                recyclerViewBullishDarkNet.setVisibility(View.GONE);
                tvNoDataBullishDarkNet.setVisibility(View.VISIBLE);

            }else{
                tvActive.setBackgroundColor(getResources().getColor(R.color.black));
                tvActive.setTextColor(getResources().getColor(R.color.white));
                llActive.setVisibility(View.VISIBLE);
                recyclerViewBullishActive.setVisibility(View.GONE);
                tvNoDataBullishActive.setVisibility(View.VISIBLE);
            }

        } else {
            // Disabled while the request runs, so the MA dialog cannot change the lengths the
            // request was built from; both callbacks enable it again.
            tvChange.setEnabled(false);
            this.requestTask = new StocksRequestTask(mContext);
            this.requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    tvChange.setEnabled(true);

                    try {
                        // The network is checked again because the reply may arrive after the
                        // connection dropped; in that case nothing is rebuilt.
                        isNetAvailable = Utils.checkInternetConnection(getActivity());
                        if (!isNetAvailable) {
                            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                            llParent.setVisibility(View.VISIBLE);
                        } else {

                            // The message request starts before the reply is examined, so it runs
                            // whatever retcode comes back.
                            messagesAll();

                            // A result that is not a CryptoStocksModel throws ClassCastException,
                            // which the catch below reports as a connection timeout.
                            stocksModel = (CryptoStocksModel) result;
                            if (stocksModel.retcode == 0) {

                                llParent.setVisibility(View.VISIBLE);

                                // With the switch on, the lengths are read back from
                                // ApplicationLoader, the same place the dialog and onSuccess write
                                // them.
                                if (isSwitchOn) {
                                    shortMa = ((ApplicationLoader) getActivity().getApplicationContext()).getMaShort();
                                    longMa = ((ApplicationLoader) getActivity().getApplicationContext()).getMaLong();
                                    tvShortMa.setText(shortMa);
                                    tvLongMa.setText(longMa);
                                }

                                String date="",time="",offset="";

                                // A non-empty darknetdatetime must hold at least three entries,
                                // date, time and offset; fewer make get throw, which ends in the
                                // catch below.
                                if(stocksModel.darknetdatetime.size()>0){
                                    date=stocksModel.darknetdatetime.get(0);
                                    time=stocksModel.darknetdatetime.get(1);
                                    offset=stocksModel.darknetdatetime.get(2);
                                }
                                Log.e("date time",date+","+time+","+offset);

                                if(!time.isEmpty()){
                                    // Drops the seconds: "14:30:05" becomes "14:30". A time
                                    // without a colon gives lastIndexOf -1, substring throws, and
                                    // the catch shows the timeout alert.
                                    time = time.substring(0,time.lastIndexOf(":"));
                                }

                                ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, date+" "+time+" "+offset, Utils.NAVIGATION_ICON.MENU, false, false);

                                // The toolbar now shows date, time and offset instead of the blank
                                // title set in onCreateView. A null or empty darknetlist leaves
                                // the tabs as they were; otherwise all three labels are reset to
                                // white with black text and their containers hidden before one tab
                                // is shown again.
                                if ((stocksModel.darknetlist != null) && (stocksModel.darknetlist.size() > 0)) {

                                    tvActive.setBackgroundColor(getResources().getColor(R.color.white));
                                    tvActive.setTextColor(getResources().getColor(R.color.black));
                                    tvDarkNet.setBackgroundColor(getResources().getColor(R.color.white));
                                    tvDarkNet.setTextColor(getResources().getColor(R.color.black));
                                    tvAll.setBackgroundColor(getResources().getColor(R.color.white));
                                    tvAll.setTextColor(getResources().getColor(R.color.black));
                                    llActive.setVisibility(View.GONE);
                                    llDarkNet.setVisibility(View.GONE);
                                    llAll.setVisibility(View.GONE);
                                    // whichShorting goes into the All tab's current column, so
                                    // reloaded All rows keep the last chosen direction.
                                    reSetShorting(3);

                                    // First reply for this instance: Active and DarkNet return to
                                    // symbol order and the All tab opens. On the very first load
                                    // whichShorting is 0, so column 1 is used, and
                                    // reSetShorting(3) above has set volume sorting.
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

                                        // Later replies reopen the current tab and its remembered
                                        // section with the current column and stored directions.
                                        switch (currentTab){

                                            case 1:

                                                tvActive.setBackgroundColor(getResources().getColor(R.color.black));
                                                tvActive.setTextColor(getResources().getColor(R.color.white));
                                                llActive.setVisibility(View.VISIBLE);
                                                Log.d("loadActive:", " "+oneTabSection +" "+ whichTabSelected);
                                                // oneTabSection is 1 until an expand icon changes
                                                // it.
                                                loadActive(oneTabSection, whichTabSelected);
                                                break;

                                            case 2:

                                                tvDarkNet.setBackgroundColor(getResources().getColor(R.color.black));
                                                tvDarkNet.setTextColor(getResources().getColor(R.color.white));
                                                llDarkNet.setVisibility(View.VISIBLE);
                                                Log.d("loadDarkNet:", " "+twoTabSection +" "+ whichTabSelected);
                                                // twoTabSection may be 4 here after a moving-average
                                                // remap of section 2 or 3.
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

                                // Retcode -3 leaves the content visible under a dialog that cannot
                                // be cancelled, so OK is the only way out.
                                llParent.setVisibility(View.VISIBLE);

                                final AlertDialog.Builder myBuild = new AlertDialog.Builder(getActivity());
                                LayoutInflater inflaterr = LayoutInflater.from(getActivity());
                                alertView = inflaterr.inflate(R.layout.alert_success, null);
                                myBuild.setView(alertView);
                                myBuild.setCancelable(false);
                                TextView btnOk = alertView.findViewById(R.id.btn_ok_dialog);
                                TextView resultTitle = alertView.findViewById(R.id.result);
                                TextView message = alertView.findViewById(R.id.msg);
                                resultTitle.setText("Alert");
                                // The server's status text becomes the dialog message.
                                message.setText(stocksModel.status);

                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog is dismissed and both statics cleared before
                                        // the activity finishes; LoginActivity then starts.
                                        myDialog.dismiss();
                                        myDialog = null;
                                        alertView = null;
                                        getActivity().finish();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });

                                // Stored in the static field so the OK listener can dismiss it.
                                myDialog = myBuild.create();
                                myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                myDialog.show();

                            } else {
                                // Any other retcode hides all content and shows the status text.
                                llParent.setVisibility(View.GONE);
                                Utils.showMessageOK(getActivity(), "Alert", stocksModel.status);

                            }

                            Log.e("fragmenthome", "end");
                        }
                    } catch (Exception ex) {
                        // Any exception while handling the reply, from the cast to a parse, hides
                        // the content and is reported as a connection timeout.
                        Log.e("exception", ex.getMessage());
                        ex.printStackTrace();
                        llParent.setVisibility(View.GONE);
                        Utils.showMessageOK(getActivity(), "Alert", "Connection Timeout");
                    }
                }

                @Override
                public void onErrorReceived(String errorMessage) {
                    // Errors only re-enable the MA label and show an alert; the content keeps its
                    // last state.
                    tvChange.setEnabled(true);
                    Utils.showMessageOK(getActivity(), "Alert", "Connection Timeout");
                }
            });
            // Values in order: device id, stored user id (empty when none is stored), "1" or "0"
            // for the switch, then the short and long MA. Both lengths are sent as empty strings
            // while the switch is off; with the switch on, a length that is still null is passed
            // as null.
            this.requestTask.execute(new String[]{phone_id, Utils.sharedPreferences.getString(Utils.USER_ID, ""), scSwitch.isChecked() ? "1" : "0", scSwitch.isChecked() ? shortMa :"", scSwitch.isChecked() ? longMa :""});
        }
    }
    // SHOWS THE MESSAGES MENU GROUP WHEN THERE ARE MESSAGES FOR TODAY
    public void messagesAll() {
        // Fetches messages with the device id and stored user name and decides which navigation
        // group MainActivity shows: group8 when at least one message dated today carries the tag
        // in MainActivity.aPPInitial, group2 otherwise. Offline it sends nothing and leaves the
        // menu as it is.
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (isNetAvailable) {
            MessageRequestNoProgress messageRequestNoProgress = new MessageRequestNoProgress(getActivity());
            messageRequestNoProgress.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    MessagesModel messageModel = (MessagesModel) result;
                    try {
                        // Only a "0" retcode rebuilds modelList; other replies keep the previous
                        // list, so the menu is decided the same way as before.
                        if (messageModel.retcode.equalsIgnoreCase("0")) {
                            modelList = new ArrayList<>();
                            // Each pass replaces tools with the split of one entry, so only the
                            // last tools entry is kept; its field i is read as the tags of message
                            // i.
                            String tools[] = new String[100];
                            for (int i = 0; i < messageModel.tools.size(); i++) {
                                tools = messageModel.tools.get(i).split(",");
                            }
                            for (int i = 0; i < messageModel.tom_message.size(); i++) {
                                // Tags are separated by underscores. A message list longer than
                                // the tools fields makes tools[i] throw, which ends the loop
                                // through the catch and keeps the messages found so far.
                                String[] buss = tools[i].split("_");
                                for (String str : buss) {
                                    // A message is added once per matching tag, so a tag list
                                    // naming aPPInitial twice adds that message twice.
                                    if (str.equals(MainActivity.aPPInitial)) {
                                        // Message format is date, title and body separated by "~";
                                        // the two literal characters backslash and n in the body
                                        // become <br>.
                                        String message[] = messageModel.tom_message.get(i).split("~");
                                        String date = message[0];
                                        String title = message[1];
                                        String mes = message[2];
                                        String messagemain = mes.replace("\\n", "<br>");
                                        // datetime filter
                                        String pattern = "yyyy-MM-dd HH:mm:ss";
                                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                pattern);
                                        // The date must match yyyy-MM-dd HH:mm:ss; a parse failure
                                        // throws ParseException and ends the loop through the
                                        // catch.
                                        Date cdate = dateFormat.parse(date);
                                        Calendar targetDate = Calendar.getInstance();
                                        targetDate.setTime(cdate);
                                        Calendar currentDate = Calendar.getInstance();
                                        String day_after = String.valueOf(currentDate.get(Calendar.YEAR));
                                        String day_before = String.valueOf(targetDate.get(Calendar.YEAR));
                                        // Kept only when year and day of year equal today's in the
                                        // device's default time zone; the years are compared as
                                        // text.
                                        if (day_after.equals(day_before) &&
                                                currentDate.get(Calendar.DAY_OF_YEAR) == targetDate.get(Calendar.DAY_OF_YEAR)) {
                                            MessageDataModel model = new MessageDataModel(date, title, messagemain);
                                            modelList.add(model);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // null here means no reply with retcode "0" has arrived yet, which shows
                    // group2.
                    if (modelList == null || modelList.isEmpty()) {
                        System.out.println("The ArrayList is empty");

                        // group8 and group2 are always set as opposites.
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, false);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, true);
                    } else {
                        System.out.println("The ArrayList is not empty");

                        Log.e("hg","*****");

                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, true);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, false);
                    }
                }

                // Failures are ignored, leaving the menu unchanged.
                @Override
                public void onErrorReceived(String message) {

                }
            });
            messageRequestNoProgress.execute(new String[]{phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, "")});
        }
    }

    // THIS METHOD FIRE ON CLICK EVENT OF CONTROLS
    @Override
    public void onClick(View view) {
        // The refresh icon reloads while keeping the current tab and sort state.
        switch (view.getId()) {
            case R.id.img_refresh:
                isReferesh=false;
                stockList();
                break;
        }
    }

    /**
     * Saves the marker bundle when the view goes away while the retained instance lives on;
     * onCreateView reads it at the next view creation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        savedState = saveState();
    }

    //Called during onSaveInstanceState to save the state of the Fragment.
    private Bundle saveState() {

        // The bundle holds only a fixed marker under "key3"; its presence, not its content, is
        // what onCreateView checks.
        Bundle state = new Bundle();
        // Put anything to be persisted in the Bundle
        state.putCharSequence("key3", "dcr");
        return state;
    }

    /**
     * Stores savedState if onDestroyView already made it, or a fresh marker, under "key3", so
     * onCreateView sees saved state after a restore either way.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        Bundle b = savedState;
        if(b == null) {
            b = saveState();
        }
        savedInstanceState.putBundle("key3", b);
    }

    /**
     * Set by onDestroyView and cleared in onCreateView once read.
     */
    private Bundle savedState = null;

    /**
     * Dismisses the request task's progress dialog if it is still showing before the fragment
     * leaves its activity.
     */
    @Override
    public void onDetach() {
        if (this.requestTask != null && this.requestTask.mProgressDialog != null && this.requestTask.mProgressDialog.isShowing()) {
            this.requestTask.mProgressDialog.dismiss();
        }
        super.onDetach();
    }


    /**
     * Cleared by any row tap; only its initializer sets it true in this file.
     */
    boolean doNotLoad = true;
    /**
     * Handed to every adapter created by the load methods, so every list in every tab and section
     * shares this one listener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            doNotLoad = false;

        }
    };

    /**
     * Builds the same stock request as a map for APICalls: phid is the device id, phtok the stored
     * user id, doma "1" or "0" from the switch, and mashort and malong are added only when those
     * fields are non-empty. Unlike stockList it sends the lengths whatever the switch state. The
     * reply comes back tagged "STOCK" to onSuccess or onFailure.
     */
    public void stockLists() {

        HashMap<String, String> hm = new HashMap<String, String>();

        hm.put("phid", phone_id);
        hm.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        hm.put("doma", scSwitch.isChecked() ? "1" : "0");

        if (this.shortMa!=null && !this.shortMa.isEmpty()) {
            hm.put("mashort", this.shortMa);
        }
        if (this.longMa!=null && !this.longMa.isEmpty()) {
            hm.put("malong", this.longMa);
        }

        APICalls apiCalls = new APICalls();

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        apiCalls.getCryptoStock(appCompatActivity, this, hm, "STOCK", true, true);

    }

    /**
     * Handles the "STOCK" reply from stockLists: first copies the first mashort and malong
     * entries, when present, into ApplicationLoader, then parses the whole body with Gson and, for
     * retcode 0, follows the same display steps as stockList's reply. Non-zero codes show nothing
     * here, and any exception is only printed.
     */
    @Override
    public void onSuccess(String requestTag, Object result) {

        switch (requestTag) {

            case "STOCK":

                try {
                    // JSON errors here are printed and skipped, so the Gson parse below still
                    // runs.
                    try {
                        JSONObject jsonObject=new JSONObject(result.toString());
                        // Only the first element of each array is used.
                        if(jsonObject.has("mashort")){
                            JSONArray mashort=jsonObject.getJSONArray("mashort");
                            if (mashort.length()>0){
                                String sh=mashort.getString(0);
                                Log.e("sh",sh);
                                ((ApplicationLoader) mContext.getApplicationContext()).setMaShort(sh);
                            }
                        }
                        if(jsonObject.has("malong")){
                            JSONArray malong=jsonObject.getJSONArray("malong");
                            if (malong.length()>0){
                                String ln=malong.getString(0);
                                ((ApplicationLoader) mContext.getApplicationContext()).setMaLong(ln);
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }



                    // Parsed from the raw text; a body that does not fit CryptoStocksModel throws
                    // and is caught at the end.
                    stocksModel = new Gson().fromJson(result.toString(), CryptoStocksModel.class);
                    // Re-enabled on this path as well, so the MA label is usable after any
                    // successful reply.
                    tvChange.setEnabled(true);
                    if (stocksModel.retcode == 0) {

                        // Unlike stockList, messages are requested only after a retcode of 0.
                        messagesAll();

                        llParent.setVisibility(View.VISIBLE);

                        // Reads back the values just stored from mashort and malong, so lengths
                        // returned by the server reach the labels and fields when the switch is
                        // on.
                        if (isSwitchOn) {
                            shortMa = ((ApplicationLoader) getActivity().getApplicationContext()).getMaShort();
                            longMa = ((ApplicationLoader) getActivity().getApplicationContext()).getMaLong();
                            tvShortMa.setText(shortMa);
                            tvLongMa.setText(longMa);
                        }

                        String date="",time="",offset="";

                        // As in stockList, a non-empty darknetdatetime needs date, time and
                        // offset.
                        if(stocksModel.darknetdatetime.size()>0){
                            date=stocksModel.darknetdatetime.get(0);
                            time=stocksModel.darknetdatetime.get(1);
                            offset=stocksModel.darknetdatetime.get(2);
                        }
                        Log.e("date time",date+","+time+","+offset);

                        if(!time.isEmpty()){
                            // Seconds are dropped; a time without a colon throws and lands in the
                            // final catch, which only prints.
                            time = time.substring(0,time.lastIndexOf(":"));
                        }

                        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, date+" "+time+" "+offset, Utils.NAVIGATION_ICON.MENU, false, false);

                        if ((stocksModel.darknetlist != null) && (stocksModel.darknetlist.size() > 0)) {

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

                            // Same first-reply reset as in stockList: Active and DarkNet return to
                            // symbol order and All opens.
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

                                // Same per-tab reload as in stockList, with the remembered section
                                // and current column.
                                switch (currentTab){

                                    case 1:

                                        tvActive.setBackgroundColor(getResources().getColor(R.color.black));
                                        tvActive.setTextColor(getResources().getColor(R.color.white));
                                        llActive.setVisibility(View.VISIBLE);
                                        Log.d("loadActive:", " "+oneTabSection +" "+ whichTabSelected);
                                        loadActive(oneTabSection, whichTabSelected);
                                        break;

                                    case 2:

                                        tvDarkNet.setBackgroundColor(getResources().getColor(R.color.black));
                                        tvDarkNet.setTextColor(getResources().getColor(R.color.white));
                                        llDarkNet.setVisibility(View.VISIBLE);
                                        Log.d("loadDarkNet:", " "+twoTabSection +" "+ whichTabSelected);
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

        }
    }

    /**
     * Parses the failure body with Gson and shows its status only for a non-zero retcode; anything
     * that cannot be parsed is printed and ignored. The parsed object replaces stocksModel, which
     * the next load method reads.
     */
    @Override
    public void onFailure(String requestTag, Object result) {

        switch (requestTag) {

            case "STOCK":

                try {

                    stocksModel = new Gson().fromJson(result.toString(), CryptoStocksModel.class);
                    if (stocksModel.retcode != 0) {
                        Utils.showMessageOK(getActivity(), "Alert", stocksModel.status);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

        }
    }

}
