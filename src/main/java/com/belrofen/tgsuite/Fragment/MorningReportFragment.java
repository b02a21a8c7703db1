/*
 * Shows a two-column grid of morning report tables fetched from a web service, with an optional
 * advertisement banner and a separate "multi" row that opens another screen. onResume starts the
 * requests, and every result comes back through onSuccess or onFailure keyed by a string tag
 * ("GET_REPORT_TITLE", "ADVERTISE" or "SETTING"). A successful titles response also starts
 * messagesAll, which shows or hides navigation menu groups depending on whether any of today's
 * messages apply. Whether the stored user name contains "@" picks the branch: with "@" the banner
 * is fetched and the multi table is dropped; without it the multi row may appear and settings are
 * requested. A static dialog shows session-expiry alerts, and a small saved Bundle marks a
 * recreated view.
 */
package com.belrofen.tgsuite.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belrofen.tgsuite.Activity.GetMorningsActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Adapter.MRTitleAdapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.MorningReportTitle;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.ProportionalImageView;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.MessageRequestNoProgress;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MorningReportFragment extends Fragment implements ServiceCallBack, View.OnClickListener {

    /**
     * tvTitle is only written when a "multi" table arrives; tvAppName shows MainActivity.appName.
     */
    TextView tvTitle,tvAppName;
    /**
     * Refreshed before each network step, so it only reflects the most recent connectivity check.
     */
    boolean isNetAvailable;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewMulti;

    ArrayList<MorningReportTitle> dataModels;
    private LinearLayout lv_multi;
    /**
     * Today's messages whose tool names match MainActivity.aPPInitial; it is rebuilt on each
     * messages response with retcode "0" and stays null until the first such response.
     */
    ArrayList<MessageDataModel> modelList;
    /**
     * Last parsed settings response, used only to decide the stored notification flag.
     */
    SettingModel settingModel;


    /**
     * Grid entries, replaced by a new list on every successful titles response.
     */
    ArrayList<MorningReportTitle> rowItems;
    List<String> titleArray ;
    ProportionalImageView iv_advertise;

    ImageView img_refresh;

    /**
     * phone_id is filled in onCreateView and sent with the settings and messages requests;
     * link_url comes from the advertise response, and while it is empty a banner tap does nothing.
     */
    private String phone_id = "",link_url = "";

    /**
     * Elapsed-realtime milliseconds of the last accepted tap on the multi row, used for a
     * one-second debounce.
     */
    private long mLastClickTime = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.morning_report, container, false);
        // Utils.sharedPreferences is a shared static field; onResume, onSuccess and messagesAll
        // read it, so it must be assigned here before any of them run.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        phone_id = Utils.getDeviceID(getActivity());
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        ((MainActivity)getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true,
                "", Utils.NAVIGATION_ICON.MENU, false, false);

        // After a system restore, the "key7" bundle written by onSaveInstanceState is taken, but
        // only when no in-memory state survives from onDestroyView.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("key7");
        }

        // Any saved state means the view is being recreated, so aPPInitial is set to "mrp", the
        // token that messagesAll matches tool names against.
        if (savedState != null) {
            MainActivity.aPPInitial = "mrp";
        }

        // Cleared so that the next onDestroyView stores a fresh bundle instead of reusing this
        // one.
        savedState = null;
        initView(view);


        return view;
    }

    /**
     * Binds the views and their click handlers; the grid gets its layout manager and adapter only
     * later, in the GET_REPORT_TITLE branch of onSuccess.
     */
    public void initView(View view) {

        lv_multi = (LinearLayout) view.findViewById(R.id.lv_multi);
        tvTitle =(TextView) view.findViewById(R.id.tvTitle);

        lv_multi.setOnClickListener(this);

        img_refresh = view.findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);


        iv_advertise = view.findViewById(R.id.iv_advertise);
        iv_advertise.setOnClickListener(this);

        tvAppName = view.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoData = view.findViewById(R.id.tvNoData);


    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen reloads the titles and, for "@" users,
        // the banner.
        super.onResume();
        String userName = Utils.sharedPreferences.getString(Utils.USER_NAME, "");

        // For "@" users the banner is shown before any response and the multi row is hidden; the
        // ADVERTISE response may hide the banner again.
        if (userName.contains("@")) {
            iv_advertise.setVisibility(View.VISIBLE);
            lv_multi.setVisibility(View.GONE);
            getadvertise();
            getMCKTab();
        } else {
            iv_advertise.setVisibility(View.GONE);
            getMCKTab();
        }

    }

    /**
     * Offline, it shows an alert, hides the grid and shows the no-data text; online, it requests
     * the titles, and a later successful response makes the grid visible again.
     */
    public void getMCKTab() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The request sends an empty parameter map; its result arrives in onSuccess or
            // onFailure under the "GET_REPORT_TITLE" tag.
            new APICalls().getMorningReportClient((AppCompatActivity) getActivity(), this, map, "GET_REPORT_TITLE", true, true);
        }

    }

    /**
     * When offline this does nothing, so the banner keeps whatever visibility onResume gave it.
     */
    public void getadvertise() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());

        if (isNetAvailable) {
            HashMap<String, String> map = new HashMap<>();
            new APICalls().getMorningReportAdvertise((AppCompatActivity) getActivity(), this, map, "ADVERTISE", true, true);
        }
    }


    // get settings
    public void getSettings() {
        // phid is the device id and phtok the stored USER_ID, sent as an empty string when none is
        // stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("phid", phone_id);
        map.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));

        new APICalls().getSettingApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, map, "SETTING", true, false);
    }

    @Override
    public void onSuccess(String tag, Object result) {
        switch (tag) {
            case "SETTING":
                try {
                    settingModel = new Gson().fromJson(result.toString(), SettingModel.class);
                    // The flag is stored only for retcode "0": a first alerts_messages entry of
                    // "1" stores "1" under NOTIFY_SET in the "notify8" preferences, and any other
                    // value stores "0". An empty list throws, and the broad catch below swallows
                    // it.
                    if (settingModel.retcode.equalsIgnoreCase("0")) {
                        if (settingModel.alerts_messages.get(0).equalsIgnoreCase("1")) {
                            SharedPreferences prefs = getActivity().getSharedPreferences("notify8", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor6 = prefs.edit();
                            editor6.putString(Utils.NOTIFY_SET, "1");
                            editor6.commit();
                        } else {
                            SharedPreferences prefs = getActivity().getSharedPreferences("notify8", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor6 = prefs.edit();
                            editor6.putString(Utils.NOTIFY_SET, "0");
                            editor6.commit();
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case "GET_REPORT_TITLE":
                try {
                    // Both lists are replaced on each response so entries from earlier loads do
                    // not pile up; multiTitle must be empty before the loop because the non-multi
                    // branch tests it.
                    rowItems = new ArrayList<>();
                    multiTitle = new ArrayList<>();
                    // Connectivity is checked again, and a response that arrives while offline
                    // only produces the alert.
                    isNetAvailable = Utils.checkInternetConnection(getActivity());

                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                    } else {
                        // The messages request starts before this response is parsed, so it runs
                        // even if the parsing below fails.
                        messagesAll();
                        JSONObject json = new JSONObject(result.toString());
                        // "datadate" becomes the toolbar title; a missing key throws
                        // JSONException, which is caught below and leaves the grid as it was.
                        String datadate = json.getString("datadate");
                        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true, R.mipmap.refresh, true,
                                datadate, Utils.NAVIGATION_ICON.MENU, false, false);

                        String retCode = json.getString("retcode");
                        if (retCode.equals("0")) {
                            recyclerView.setVisibility(View.VISIBLE);
                            JSONObject jsonObject = json.getJSONObject("tables");
                            // The keys are collected and then sorted as strings, because
                            // JSONObject key order is not fixed; for example "t10" sorts before
                            // "t2".
                            Iterator<String> iter = jsonObject.keys();
                            List<String> keyItems = new ArrayList<>();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                keyItems.add(key);
                            }
                            //Sort the table keys
                            Collections.sort(keyItems);
                            for (int i = 0; i < keyItems.size(); i++) {
                                String val = keyItems.get(i);
                                Log.e("val", val + "");
                                // The icon URL is the prefix returned by Utils.server followed by
                                // the table key and ".png", so key "t1" gives a URL ending in
                                // "t1.png".
                                String resultVal = Utils.server("http://reports.example/", "cgibin/allApp/tableicons/") + val + ".png";
                                final Object data = jsonObject.get(val);
                                // Keys whose value is not an object are skipped and add no grid
                                // entry.
                                if (data instanceof JSONObject) {
                                    JSONObject object = jsonObject.getJSONObject(val);
                                    String title = object.getString("title");
                                    String subtitle = object.getString("subtitle");
                                    ArrayList<String> datavale = new ArrayList<>();
                                    // "outrow" must be an array; each element is read as a string
                                    // in order.
                                    JSONArray Jarray = object.getJSONArray("outrow");
                                    for (int i1 = 0; i1 < Jarray.length(); i1++) {
                                        datavale.add(Jarray.getString(i1));
                                    }

                                    String userName = Utils.sharedPreferences.getString(Utils.USER_NAME, "");

                                    // Users whose name contains "@" never get the multi table, and
                                    // no settings request is sent for them.
                                    if (userName.contains("@")) {
                                        if (!val.equalsIgnoreCase("multi")) {

                                            rowItems.add(new MorningReportTitle(val,
                                                    title, subtitle, datavale, resultVal));

                                        }
                                    } else {
                                        // Without "@", the multi table goes into multiTitle under
                                        // a fixed title and reveals the multi row instead of being
                                        // added to the grid.
                                        if (val.equalsIgnoreCase("multi")) {
                                            lv_multi.setVisibility(View.VISIBLE);
                                            tvTitle.setText("Stocks in Multiple Tables");
                                            multiTitle.add(new MorningReportTitle(val,
                                                    "Stocks in Multiple Tables", subtitle, datavale, resultVal));


                                        } else {
                                            // The row is hidden only while no multi table has been
                                            // seen. With sorted keys ["a", "multi", "z"], "a"
                                            // hides it, "multi" shows it, and "z" leaves it
                                            // visible because multiTitle is no longer empty.
                                            if (multiTitle.isEmpty()) {
                                                lv_multi.setVisibility(View.GONE);
                                            }
                                            rowItems.add(new MorningReportTitle(val,
                                                    title, subtitle, datavale, resultVal));
                                        }
                                        // This runs once for each object-valued table in this
                                        // branch, so a response with five tables sends five
                                        // settings requests.
                                        getSettings();
                                    }


                                    // A new two-column layout manager and adapter are set on every
                                    // loop pass, built over the entries added so far; after the
                                    // last pass the adapter holds the full list.
                                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                                    recyclerView.setLayoutManager(layoutManager);
                                    MRTitleAdapter adapter = new MRTitleAdapter(getActivity(), rowItems);
                                    recyclerView.setAdapter(adapter);

                                }
                            }

                        } else if (retCode.equals("-3")) {
                            // Retcode "-3" shows a non-cancelable alert from the alert_success
                            // layout with the server's status text; the dialog and view are kept
                            // in static fields so onDestroy can dismiss them.
                            final AlertDialog.Builder builderAlert = new AlertDialog.Builder(getActivity());
                            alertView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_success, null);
                            builderAlert.setView(alertView);
                            builderAlert.setCancelable(false);

                            final TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
                            final TextView tvResult = (TextView) alertView.findViewById(R.id.result);
                            final TextView msg = alertView.findViewById(R.id.msg);

                            tvResult.setText("Alert");
                            msg.setText(json.getString("status"));

                            // OK dismisses the dialog, finishes the host activity and opens
                            // LoginActivity. myDialog is assigned before show(), so it is set by
                            // the time the button can be tapped.
                            btn_ok_dialog.setOnClickListener(view -> {

                                myDialog.dismiss();
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            });

                            builderAlert.setCancelable(false);
                            // create alert dialog
                            myDialog = builderAlert.create();
                            // A transparent window background leaves only the inflated layout's
                            // own drawing visible.
                            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            myDialog.show();

                        } else {
                            // Any other retcode just shows the status text in a plain alert.
                            Utils.showMessageOK(getActivity(), "Alert", json.getString("status"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "ADVERTISE":
                try {

                    // Only status "ok" keeps the banner; any other status hides it.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getString("status").equals("ok")) {
                        iv_advertise.setVisibility(View.VISIBLE);

                        if (jsonObject.has("link_url")) {
                            // link_url keeps its previous value when a later response has no
                            // "link_url" key.
                            link_url = jsonObject.getString("link_url");

                        }

                        if (jsonObject.has("image_url")) {
                            Log.e("tt", jsonObject.getString("image_url"));
                            if (!jsonObject.getString("image_url").isEmpty()) {
                                // An empty or missing image_url hides the banner; otherwise
                                // Glide.with(this) ties the image load to this fragment's
                                // lifecycle.
                                loadImage(Glide.with(this), jsonObject.getString("image_url"), iv_advertise);
                            } else {
                                iv_advertise.setVisibility(View.GONE);
                            }
                        } else {
                            iv_advertise.setVisibility(View.GONE);
                        }

                    } else {
                        iv_advertise.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


        }
    }

    @Override
    public void onFailure(String tag, Object error) {
        switch (tag) {

            case "GET_REPORT_TITLE":
                try {
                    JSONObject jsonObject1 = new JSONObject(error.toString());
                    String retCode = jsonObject1.getString("retcode");
                    // Retcode "-3" gives the same session alert and login redirect as the success
                    // path; other codes show the status text.
                    if (retCode.equals("-3")) {
                        final AlertDialog.Builder builderAlert = new AlertDialog.Builder(getActivity());
                        alertView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_success, null);
                        builderAlert.setView(alertView);
                        builderAlert.setCancelable(false);

                        final TextView btn_ok_dialog = (TextView) alertView.findViewById(R.id.btn_ok_dialog);
                        final TextView result = (TextView) alertView.findViewById(R.id.result);
                        final TextView msg = alertView.findViewById(R.id.msg);

                        result.setText("Alert");
                        msg.setText(jsonObject1.getString("status"));

                        btn_ok_dialog.setOnClickListener(view -> {

                            myDialog.dismiss();
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        });

                        builderAlert.setCancelable(false);
                        // create alert dialog
                        myDialog = builderAlert.create();
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myDialog.show();
                    } else {
                        Utils.showMessageOK(getActivity(), "Alert", jsonObject1.getString("status"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "ADVERTISE":
                try {
                    JSONObject jsonObject = new JSONObject(error.toString());
                    // The banner is hidden only when the error text parses as JSON, because the
                    // parse throws before this line otherwise and the banner keeps its state.
                    iv_advertise.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }
    /**
     * Multi tables from the latest titles response; it is null until the first response, and the
     * multi row tap uses only its first entry.
     */
    ArrayList<MorningReportTitle> multiTitle;

    // messages all
    public void messagesAll() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (isNetAvailable) {
            MessageRequestNoProgress messageRequest = new MessageRequestNoProgress(getActivity());

            messageRequest.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {

                    MessagesModel messagesModel = (MessagesModel) result;
                    try {
                        if (messagesModel.retcode.equalsIgnoreCase("0")) {
                            // The list is replaced only for retcode "0"; any other code keeps the
                            // previous list, which may be null.
                            modelList = new ArrayList<>();

                            String totalAppName = "";
                            // After the loop, temp1 holds the comma-split fields of the last tools
                            // entry only, and message i is paired with field i. For example,
                            // fields ["mrp_abc", "xyz"] let message 0 match an initial of "mrp" or
                            // "abc". If there are fewer fields than messages, the index throws and
                            // processing stops with the matches found so far.
                            String temp1[] = new String[100];
                            for (int i = 0; i < messagesModel.tools.size(); i++) {
                                String appStr = messagesModel.tools.get(i);
                                totalAppName = appStr;
                                temp1 = totalAppName.split(",");
                            }

                            for (int i = 0; i < messagesModel.tom_message.size(); i++) {
                                String getMessage = messagesModel.tom_message.get(i);
                                String[] AppName = temp1[i].split("_");
                                for (String str : AppName) {
                                    if (str.equals(MainActivity.aPPInitial)) {
                                        // Each message is "datetime~id~text", and literal
                                        // backslash-n sequences become "<br>"; fewer than three
                                        // parts throws and ends processing through the catch
                                        // below.
                                        String tempString[] = getMessage.split("~");
                                        String dateTimeStr = tempString[0];
                                        String messageId = tempString[1];
                                        String message = tempString[2].replace("\\n", "<br>");

                                        // The timestamp is parsed in the device's default time
                                        // zone, and only messages with the same year and day of
                                        // year as now are kept.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date dt = sdf.parse(dateTimeStr);

                                        /* call dates */
                                        Calendar callCalendarDate = Calendar.getInstance();
                                        callCalendarDate.setTime(dt);

                                        Calendar currentCalenderDate = Calendar.getInstance();

                                        if (callCalendarDate.get(Calendar.YEAR) == currentCalenderDate.get(Calendar.YEAR)) {
                                            if (callCalendarDate.get(Calendar.DAY_OF_YEAR) == currentCalenderDate.get(Calendar.DAY_OF_YEAR)) {
                                                modelList.add(new MessageDataModel(dateTimeStr, messageId, message));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // A list that is null because no successful response came in counts as empty.
                    boolean isEmpty = modelList == null || modelList.isEmpty();
                    String userName = Utils.sharedPreferences.getString(Utils.USER_NAME, "");
                    // Only users without "@" are affected: no messages hides group8 and shows
                    // group2, and any messages reverses that, through the static navigationView.
                    if (!userName.contains("@")) {
                        if (isEmpty) {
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
                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            messageRequest.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // The state is kept in memory when only the view is destroyed while the fragment lives on,
        // so the next onCreateView can see it.
        savedState = saveState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static dialog is dismissed so it is not left attached to a finished activity, and
        // both static references are cleared.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = null;
        alertView = null;
    }

    private Bundle savedState = null;
    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle state = new Bundle();
        state.putCharSequence("key7", "mrp");
        return state;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        /* Store the kept state, or a fresh one if none is kept */
        if (savedState != null) {
            // The bundle is nested under "key7", the key onCreateView reads with getBundle.
            outState.putBundle("key7", savedState);
        } else {
            outState.putBundle("key7", saveState());
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps from the refresh icon, the banner and the multi row.
        switch (view.getId()) {
            // Refresh only reloads the titles; the banner is reloaded on resume, not here.
            case R.id.img_refresh:
                getMCKTab();
                break;
            case R.id.iv_advertise:
                if (!link_url.isEmpty()) {

                    if (!link_url.startsWith("http://") && !link_url.startsWith("https://")) {
                        link_url = "http://" + link_url;
                    }
                    String webLink = link_url;

                    // If no app can open the link, the exception from startActivity is printed and
                    // the tap does nothing.
                    try{
                        Uri webAddress = Uri.parse(webLink);

                        Intent gotoWebPage = new Intent(Intent.ACTION_VIEW, webAddress);
                        getActivity().startActivity(gotoWebPage);

                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                break;


            case R.id.lv_multi:

                // Taps within 1000 ms of the last accepted tap are ignored; the timestamp is
                // updated only when the screen actually opens.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                if (multiTitle == null || multiTitle.isEmpty()) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(getActivity(), GetMorningsActivity.class);
                // Only the first multi entry's key is passed, as the "key" extra.
                intent.putExtra("key", multiTitle.get(0).getKey());
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Starts a Glide load of url into iv using the supplied request manager, which sets the
     * lifecycle the load follows.
     */
    void loadImage(RequestManager with, String url, ImageView iv) {
        //load the iv with glide

        with.load(url).into(iv);
    }

    /**
     * Shown when the titles are requested while offline.
     */
    TextView tvNoData;
    /**
     * Static, so the dialog is shared across fragment instances; the OK handlers and onDestroy all
     * go through this field.
     */
    public static AlertDialog myDialog;
    public static View alertView;


}
