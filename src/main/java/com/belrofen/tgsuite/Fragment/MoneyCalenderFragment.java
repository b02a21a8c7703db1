/*
 * Shows a trading-day summary screen: each time it resumes or the refresh icon is tapped, it logs
 * in again with stored credentials, then loads the day's data and today's messages. The chain runs
 * in order getAutoLogin, then getMCkSetting and getDay, then messagesAll, with each later call
 * started from the earlier one's success callback. The day response switches the screen between a
 * coloured symbols panel and a market-closed panel. The message result toggles two navigation-menu
 * groups in MainActivity. Login errors open a dialog whose OK button goes to LoginActivity, and
 * saved state restores MainActivity.aPPInitial to "mc", which messagesAll uses to filter messages.
 */
package com.belrofen.tgsuite.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

import com.belrofen.tgsuite.Activity.GetSymbolsActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.GetDayModel;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.RowItem;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.TextViewPlus;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.GetDayTask;
import com.belrofen.tgsuite.WebService.LoginRequestNoProgress;
import com.belrofen.tgsuite.WebService.MessageRequestNoProgress;
import com.belrofen.tgsuite.helpers.DateHelper;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyCalenderFragment extends Fragment implements View.OnClickListener, ServiceCallBack {

    /**
     * Static, so the most recent dialog view and dialog are shared by every instance; onDetach
     * clears both.
     */
    public static View alertView;
    public static AlertDialog myDialog;
    /**
     * Set to 1 before each day request; nothing in this class reads it.
     */
    int flag = 1;
    /**
     * Rebuilt on every login response with one RowItem per returned app whose code appears in the
     * toolids list.
     */
    ArrayList<RowItem> rowItems;
    LinearLayout llParent;
    ImageView ivRefresh;
    TextViewPlus tvAppName, tvMarketClosed, tvTotal, tvBullish, tvBearish, tvTodayDate;
    boolean isNetAvailable;
    GetDayTask getDayTask;
    LinearLayout llSymbols, llClosed;
    /**
     * Stays null until the first day response arrives; the symbols click handler reads its date.
     */
    GetDayModel getDayModel = null;
    private String phone_id = "";
    private String device_id = "";
    private String code = "";
    LoginRequestNoProgress requestNoTask;
    public String from = "";
    /**
     * Collects the error text of each accepted app in a login response and is reset on every
     * response.
     */
    ArrayList<String> reterrorArray;
    ArrayList<MessageDataModel> modelList = new ArrayList<>();
    private Bundle savedState = null;
    /**
     * Holds the last parsed settings response; onSuccess overwrites it.
     */
    SettingModel settingModel;

    /**
     * Kept as a field because each app object in the login response overwrites it, and the
     * no-error branch reads it back through the outer instance.
     */
    String reterror = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps savedState across configuration changes, so onCreateView can
        // still see what onDestroyView stored.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_money_calender, container, false);
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, "", Utils.NAVIGATION_ICON.MENU, false, false);
        // Every request below reads credentials from Utils.sharedPreferences, so it must be
        // assigned before onResume starts the login.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        phone_id = Utils.getDeviceID(getActivity());
        // The Firebase token is passed as the device id argument of the login request.
        device_id = FirebaseInstanceId.getInstance().getToken();

        if (savedInstanceState != null) {
            if (savedState == null) {
                // A bundle restored from the system is used only when the retained field is empty,
                // so a bundle saved by onDestroyView takes priority.
                savedState = savedInstanceState.getBundle("key1");
            }
        }
        if (savedState != null) {
            // Any saved bundle, from either source, restores aPPInitial to "mc", the key that
            // messagesAll matches against each message's tool ids.
            MainActivity.aPPInitial = "mc";
        }
        // Cleared once used, so the next view creation restores aPPInitial only if onDestroyView
        // or the system has saved state again.
        savedState = null;
        initView(v);
        return v;
    }

    public void initView(View view) {

        tvAppName = (TextViewPlus) view.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);
        llParent = (LinearLayout) view.findViewById(R.id.llParent);
        ivRefresh = (ImageView) view.findViewById(R.id.img_refresh);
        ivRefresh.setOnClickListener(this);
        llSymbols = (LinearLayout) view.findViewById(R.id.llSymbols);
        llClosed = (LinearLayout) view.findViewById(R.id.llClosed);
        tvTodayDate = (TextViewPlus) view.findViewById(R.id.tvTodayDate);
        tvTotal = (TextViewPlus) view.findViewById(R.id.tvTotal);
        tvBullish = (TextViewPlus) view.findViewById(R.id.tvBullish);
        tvBearish = (TextViewPlus) view.findViewById(R.id.tvBearish);
        tvMarketClosed = (TextViewPlus) view.findViewById(R.id.tvMarketClosed);

        // Connectivity is checked again at tap time; offline taps do nothing instead of opening
        // GetSymbolsActivity.
        llSymbols.setOnClickListener((view1) ->{
            isNetAvailable = Utils.checkInternetConnection(getActivity());
            if (isNetAvailable) {
                Intent intent = new Intent(getContext(), GetSymbolsActivity.class);
                // The date from the last day response goes to GetSymbolsActivity as the "date"
                // extra.
                intent.putExtra("date", getDayModel.date);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // Offline, the parent layout is still shown so the screen is not blank behind the message.
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            llParent.setVisibility(View.VISIBLE);
        } else {
            // Every resume starts the full chain again with reload flag "0", so returning to this
            // screen always refreshes its data.
            getAutoLogin("0");

        }
    }

    /**
     * Called only from the login callback, after the account has been accepted.
     */
    public void getDay() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            llParent.setVisibility(View.VISIBLE);
        } else {
            flag = 1;
            getDayTask = new GetDayTask(getActivity());
            getDayTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {
                    // The callback can arrive after the fragment has detached; without this check
                    // getActivity() would be null in the calls below.
                    if (getActivity() == null) {
                        return;
                    }

                    isNetAvailable = Utils.checkInternetConnection(getActivity());

                    if (!isNetAvailable) {
                        llParent.setVisibility(View.VISIBLE);

                    } else {
                        // Message loading starts before the day model is read, so the menu groups
                        // update even when the day data is a closed day.
                        messagesAll();
                        getDayModel = (GetDayModel) response;
                        llParent.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true, getDayModel.date, Utils.NAVIGATION_ICON.MENU, false, false);

                        // On a trade day the symbols panel replaces the closed panel and shows the
                        // total, bullish and bearish values.
                        if (getDayModel.tradeDay == true) {
                            llSymbols.setVisibility(View.VISIBLE);
                            llClosed.setVisibility(View.GONE);
                            tvTodayDate.setText(DateHelper.getFormmattedDate("yyyy-MM-dd", "MMM dd, yyyy", getDayModel.date));
                            tvTotal.setText(String.valueOf(getDayModel.total));
                            tvBullish.setText(getDayModel.bullish);
                            tvBearish.setText(getDayModel.bearish);
                            // The color field is a comma-separated triple, and each part is parsed
                            // as a double and truncated; for example "12.0,200.7,34" becomes
                            // rgb(12, 200, 34).
                            String[] colors = getDayModel.color.split(",");
                            int red = (int) Double.parseDouble(colors[0]);
                            int green = (int) Double.parseDouble(colors[1]);
                            int blue = (int) Double.parseDouble(colors[2]);

                            int colors_123 = Color.rgb(red, green, blue);
                            llSymbols.setBackground(getDrawableWithRadius(colors_123));

                        } else if (!getDayModel.tradeDay || getDayModel.total == 0) {
                            //not trade day or holiday
                            llSymbols.setVisibility(View.GONE);
                            // This branch runs only when tradeDay is false, because true is
                            // handled above; the closed panel then shows the server's text.
                            llClosed.setVisibility(View.VISIBLE);
                            tvMarketClosed.setText(getDayModel.text);
                            tvTodayDate.setText(DateHelper.getFormmattedDate("yyyy-MM-dd", "MMM dd, yyyy", getDayModel.date));
                        }
                    }
                }

                @Override
                public void onErrorReceived(String msg) {
                    // A failed day request only logs and reveals the parent layout; the panels
                    // keep what they showed before.
                    Log.e("sdf", msg);
                    llParent.setVisibility(View.VISIBLE);
                }
            });
            getDayTask.execute();
        }
    }

    /**
     * Wraps a colour in a shape with 50-pixel rounded corners; the eight radii are x and y pairs
     * for the four corners.
     */
    private Drawable getDrawableWithRadius(int solidColor) {

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
        shape.setColor(solidColor);
        return shape;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_refresh:
                // Refresh runs the same login chain as onResume, with reload flag "0".
                getAutoLogin("0");
                break;
        }
    }
    /**
     * Reads isNetAvailable as set by the caller's last connectivity check, not a fresh one.
     */
    public void messagesAll() {
        if (isNetAvailable) {

            MessageRequestNoProgress requestWithoutTask = new MessageRequestNoProgress(getActivity());
            requestWithoutTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {
                    // The list is cleared before parsing, so a response that fails to parse leaves
                    // it empty and the empty-list menu state is applied.
                    modelList.clear();
                    MessagesModel model = (MessagesModel) response;
                    try {

                        if (model.retcode.equalsIgnoreCase("0")) {
                            String toolIdsSplit[] = new String[100];

                            // Each pass replaces toolIdsSplit, so after the loop it holds the
                            // comma-split of the last tools entry only.
                            for (int i = 0; i < model.tools
                                    .size(); i++) {
                                toolIdsSplit = model.tools
                                        .get(i).split(",");
                            }

                            // Message i is paired with element i of toolIdsSplit, and that element
                            // is split on "_" into tool codes.
                            for (int i = 0; i < model.tom_message
                                    .size(); i++) {

                                String toolid[] = toolIdsSplit[i].split("_");

                                for (String s : toolid) {
                                    // A message is considered only when one of its tool codes
                                    // equals the current aPPInitial.
                                    if (s.equals(MainActivity.aPPInitial)) {

                                        // Each message is a "~"-separated record of timestamp,
                                        // message id and text; a record with fewer than three
                                        // parts throws and stops the loop in the catch below.
                                        String main_data[] = model.tom_message
                                                .get(i).split("~");

                                        String time = main_data[0];
                                        String msgId = main_data[1];
                                        String message = main_data[2];
                                        // Literal backslash-n sequences in the text become HTML
                                        // line breaks.
                                        message = message.replace("\\n",
                                                "<br>");

                                        SimpleDateFormat sdf = new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss");

                                        // A timestamp not in yyyy-MM-dd HH:mm:ss form throws
                                        // ParseException, which the catch below also handles.
                                        Date date1 = sdf.parse(time);
                                        Calendar cal_alert = Calendar.getInstance();
                                        cal_alert.setTime(date1);

                                        Calendar cal_today = Calendar.getInstance();

                                        // Only messages from today are kept: same year and day of
                                        // year as the device clock, in the default time zone.
                                        if (cal_alert.get(Calendar.YEAR) == cal_today.get(Calendar.YEAR)
                                                &&
                                                cal_alert.get(Calendar.DAY_OF_YEAR) == cal_today.get(Calendar.DAY_OF_YEAR)) {
                                            modelList.add(new MessageDataModel(time, msgId, message));
                                        }

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The menu is updated after the try block, so it changes even when parsing
                    // failed: no messages shows group2 and hides group8, and any message does the
                    // reverse.
                    if(modelList.isEmpty()){
                        System.out.println("The ArrayList is empty");
                        MainActivity.navigationView.getMenu()
                                .setGroupVisible(R.id.group8,
                                        false);
                        MainActivity.navigationView.getMenu()
                                .setGroupVisible(R.id.group2,
                                        true);
                    } else{
                        System.out.println("The ArrayList is not empty");
                        Log.e("hg", "*****");
                        MainActivity.navigationView.getMenu()
                                .setGroupVisible(R.id.group8,
                                        true);
                        MainActivity.navigationView.getMenu()
                                .setGroupVisible(R.id.group2,
                                        false);

                    }
                }

                @Override
                public void onErrorReceived(String msg) {
                }
            });
            // Sends the phone id and the stored user name.
            requestWithoutTask.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here lets the retained instance carry the "mc" marker to the next onCreateView
        // even when the system never calls onSaveInstanceState.
        savedState = saveState();
    }

    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle state = new Bundle();
        // The value itself is never read back; onCreateView only checks whether the "key1" bundle
        // exists.
        state.putCharSequence("key1", "mc");
        return state;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reuses the bundle from onDestroyView when there is one, otherwise builds a new one, so
        // the outgoing state always has a "key1" bundle.
        Bundle state = savedState != null ? savedState : saveState();
        outState.putBundle("key1", state);
    }

    @Override
    public void onDetach() {
        // A progress dialog still showing would belong to a window that is going away, so it is
        // dismissed first.
        if (getDayTask != null && getDayTask.mProgressDialog != null && getDayTask.mProgressDialog.isShowing()) {
            getDayTask.mProgressDialog.dismiss();
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        // Clearing the static references stops them from holding the dialog and inflated view of
        // an activity that is going away.
        myDialog = null;
        alertView = null;
        super.onDetach();
    }

    /**
     * isReload is passed unchanged as the seventh request argument; both callers here pass "0".
     */
    public void getAutoLogin(String isReload) {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            llParent.setVisibility(View.VISIBLE);
        } else {
            requestNoTask = new LoginRequestNoProgress(getActivity());
            requestNoTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {
                    // Like the day callback, this returns early if the fragment has detached
                    // before the response arrives.
                    if (getActivity() == null) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        // Both lists are rebuilt for every response, so data from an earlier login
                        // never carries over.
                        rowItems = new ArrayList<>();
                        reterrorArray = new ArrayList<>();

                        isNetAvailable = Utils.checkInternetConnection(getActivity());

                        if (!isNetAvailable) {
                            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);

                        } else {
                            // Settings are requested before the response is checked, so they load
                            // even when the login status is not ok.
                            getMCkSetting();

                            String icon;
                            jsonObject = new JSONObject(response.toString());
                            String retcode = jsonObject.getString("retcode");
                            String status = jsonObject.getString("status");

                            // Only a response with status "ok" and retcode "0" is walked; every
                            // other response goes to the message fallback below.
                            if (status.equals("ok") && retcode.equals("0")) {
                                String toollist = jsonObject.getString("toolids");
                                String toolIdsSplit[] = toollist.split(",");
                                Iterator iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    // Only values that are JSON objects are treated as app
                                    // entries, so scalar keys such as status, retcode and toolids
                                    // are skipped.
                                    if ((jsonObject.get(key) instanceof JSONObject)) {
                                        JSONObject explrObject = jsonObject.getJSONObject(key);

                                        String app = explrObject.getString("app");
                                        String appname = explrObject.getString("appname");
                                        String phtok = explrObject.getString("phtok");
                                        reterror = explrObject.getString("reterror");
                                        // An app counts as enabled only when "enabled" is present
                                        // and equals "1"; that picks the ".png" icon, and any
                                        // other case picks the "_dark.jpg" icon.
                                        if (explrObject.has("enabled")) {
                                            if (explrObject.optString("enabled").equals("1")) {
                                                icon = Utils.ICON_URL + app + ".png";
                                            } else {
                                                icon = Utils.ICON_URL + app + "_dark.jpg";
                                            }

                                        } else {
                                            icon = Utils.ICON_URL + app + "_dark.jpg";
                                        }
                                        if (!reterror.isEmpty()) {
                                            // A non-empty reterror has the form "text|code"; for
                                            // example "Limit reached|-18" leaves reterror as
                                            // "Limit reached" and code as "-18".
                                            StringTokenizer stringTokenizer = new StringTokenizer(reterror, "|");
                                            reterror = stringTokenizer.nextToken();
                                            code = stringTokenizer.nextToken();
                                            // Code -23 and every code other than -18 show the text
                                            // and return, which stops processing of the remaining
                                            // app entries.
                                            if (code.equals("-23")) {
                                                showAlert(reterror);
                                                return;

                                            } else if (code.equals("-18")) {
                                                reterrorArray.add(reterror);

                                                for (String title : toolIdsSplit) {
                                                    if (app.equals(title)) {
                                                        rowItems.add(new RowItem(appname, icon, app, phtok, reterror));
                                                    }
                                                }
                                                getDay();
                                            } else {
                                                showAlert(reterror);
                                                return;
                                            }
                                        } else {
                                            // In this branch the field holds the empty string read
                                            // above, so the row gets an empty error.
                                            reterrorArray.add(MoneyCalenderFragment.this.reterror);
                                            for (String title : toolIdsSplit) {
                                                if (app.equals(title)) {
                                                    rowItems.add(new RowItem(appname, icon, app, phtok, MoneyCalenderFragment.this.reterror));
                                                }
                                            }
                                            // getDay runs once for every accepted app object, so a
                                            // response with several apps starts several day
                                            // requests.
                                            getDay();
                                        }
                                    }
                                }
                            } else {
                                // Takes the first of "status", "message" and "msg" that is
                                // present, and shows it only when it is not empty.
                                String message = "";
                                if (jsonObject.has("status")) {
                                    message = jsonObject.getString("status");
                                } else if (jsonObject.has("message")) {
                                    message = jsonObject.getString("message");
                                } else if (jsonObject.has("msg")) {
                                    message = jsonObject.getString("msg");
                                }
                                if (!message.isEmpty()) {
                                    showAlert(message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSON errors are caught here; the parsing above throws JSONException
                        // when a required key is missing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorReceived(String msg) {
                }
            });
            // The stored user name and password are sent with the phone id, the push token and
            // fixed arguments "a", "1" and "all".
            requestNoTask.execute(Utils.sharedPreferences.getString(Utils.USER_NAME, ""),
                    Utils.sharedPreferences.getString(Utils.PASSWORD, ""), phone_id, device_id, "a", "1", isReload, "all");
        }
    }

    public void showAlert(String message) {
        // The dialog can be dismissed with back, which skips the move to LoginActivity; only the
        // OK button navigates.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // this is set the view from XML inside AlertDialog
        alertView = inflater.inflate(R.layout.alert_success, null);
        builder.setView(alertView);
        builder.setCancelable(true);
        TextView btn_ok = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        TextView result = (TextView) alertView.findViewById(R.id.result);
        TextView msg = (TextView) alertView.findViewById(R.id.msg);
        result.setText("Alert");
        msg.setText(message);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismisses the dialog held in the static field, which is the one created
                // below unless another dialog has replaced it.
                myDialog.dismiss();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });

        myDialog = builder.create();
        // A transparent window background lets only the inflated layout's own background show.
        myDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * This dialog cannot be dismissed with back or an outside touch, so the user has to pick a
     * button: OK opens LoginActivity and Cancel only closes the dialog.
     */
    public void clearDeviceAuto() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // this is set the view from XML inside AlertDialog
        alertView = inflater.inflate(R.layout.alert_view_logout, null);
        // disallow cancel of AlertDialog on click of back button and outside touch
        builder.setView(alertView);
        builder.setCancelable(false);

        TextView txt = (TextView) alertView.findViewById(R.id.txt);
        TextView btn_ok = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
        TextView btn_cancel = (TextView) alertView.findViewById(R.id.btn_cancel_dialog);
        TextView txt1 = (TextView) alertView.findViewById(R.id.txt1);
        txt1.setText("Unable to add phone");

        txt.setText("Do you want to clear all previously registered devices and " +
                "register the current device?");


        btn_ok.setOnClickListener((v) -> {
            myDialog.dismiss();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        });

        btn_cancel.setOnClickListener((v) -> myDialog.dismiss());

        myDialog = builder.create();
        myDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * The phone id and the stored USER_ID value go in as phid and phtok; the "DARKNET_SETTING" tag
     * routes the reply to onSuccess.
     */
    public void getMCkSetting() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phid", phone_id);
        params.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        APICalls apiCalls = new APICalls();
        apiCalls.getSettingApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, params, "DARKNET_SETTING", true, false);
    }


    @Override
    public void onSuccess(String tag, Object data) {
        // The tag tells replies apart; any tag other than "DARKNET_SETTING" is ignored.
        switch (tag) {
            case "DARKNET_SETTING":
                try {
                    settingModel = new Gson().fromJson(data.toString(), SettingModel.class);
                    if (settingModel.retcode.equalsIgnoreCase("0")) {

                        // Only the first alerts_messages entry is read: "1" stores NOTIFY_SET as
                        // "1" in the "notify2" preferences, and any other value stores "0".
                        if (settingModel.alerts_messages.get(0).equalsIgnoreCase("1")) {
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("notify2", Context.MODE_PRIVATE).edit();
                            editor.putString(Utils.NOTIFY_SET, "1");
                            // commit writes synchronously, so the stored flag is up to date as
                            // soon as this returns.
                            editor.commit();
                        } else {
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("notify2", Context.MODE_PRIVATE).edit();
                            editor.putString(Utils.NOTIFY_SET, "0");
                            editor.commit();
                        }

                    }

                } catch (Exception e) {
                    // Malformed JSON, a missing field or an empty alerts list ends up here, and
                    // the stored flag is left unchanged.
                    e.printStackTrace();
                }
                break;

        }
    }



    /**
     * Failed settings calls are ignored, so the previously stored notification flag stays in
     * effect.
     */
    @Override
    public void onFailure(String tag, Object data) {

    }
}
