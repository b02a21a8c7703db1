/*
 * Shows a grid of report tables fetched from a web service, with an optional advertisement banner
 * and a footer for the "multi" table. onCreateView calls initView, which always requests the table
 * titles and, for users whose stored user name contains "@", the advertisement as well. Both
 * replies come back through onSuccess or onFailure, told apart by the API name strings
 * "GET_REPORT_TITLE" and "ADVERTISE". A successful title reply also starts messagesAll, which
 * shows or hides navigation drawer groups based on today's messages. The temp field, set to "0" by
 * the refresh icon, decides whether the reply adds another grid footer.
 */
package com.belrofen.tgsuite.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import com.belrofen.tgsuite.Activity.GetMorningActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Adapter.MRMultiTitleAdapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.MorningReportTitle;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.ProportionalImageView;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.MessageRequestNoProgress;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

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

/**
 * Acts as the ServiceCallBack for its own APICalls requests and as the click listener for the
 * title text, the refresh icon and the advertisement image.
 */
public class MorningReportGridFragment extends Fragment implements ServiceCallBack, View.OnClickListener {

    private GridViewWithHeaderAndFooter grid_view;
    private LinearLayout lv_multi;
    TextView tvTitle, tvAppName, tvNoData;
    ProportionalImageView iv_advertise;
    ImageView img_refresh;
    /**
     * rowItems feeds the grid adapter; multiTitle only receives "multi" tables, and only for users
     * without "@" in their user name. Both lists are rebuilt on each successful title reply.
     */
    ArrayList<MorningReportTitle> dataModels, multiTitle, rowItems;
    ArrayList<MessageDataModel> modelList;
    boolean isNetAvailable;
    /**
     * Static, so the dialog and its view are shared across instances; the OK handler sets both
     * back to null.
     */
    public static View alertView;
    public static AlertDialog myDialog;
    /**
     * Holds the bundle built in onDestroyView, so that a later onCreateView on the same instance
     * can tell the view was shown before.
     */
    private Bundle savedState = null;
    private String phone_id = "";
    private String link_url= "";
    /**
     * Starts as "1" and becomes "0" after a refresh click. onSuccess reads it as this.temp because
     * a local JSONObject there is also named temp.
     */
    public String temp = "1";
    List<String> titleArray;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.morning_report_back_up, container, false);
        // Assigns the shared preferences Utils uses; initView and the callbacks read USER_NAME
        // from it, so this must run before initView.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        phone_id=Utils.getDeviceID(getActivity());
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true,
                R.mipmap.refresh, true, "", Utils.NAVIGATION_ICON.MENU, false, false);
        // A restored bundle is taken only when no in-memory state exists. Either source sets
        // MainActivity.aPPInitial to "mrp", which messagesAll matches message tags against. The
        // state is then cleared, so it applies once.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("key7");
        }
        if (savedState != null) {
            MainActivity.aPPInitial = "mrp";
        }
        savedState = null;
        initView(view);
        return view;
    }

    public void initView(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setOnClickListener(this);
        img_refresh = view.findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);
        iv_advertise = view.findViewById(R.id.iv_advertise);
        iv_advertise.setOnClickListener(this);
        tvAppName = view.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);
        grid_view = view.findViewById(R.id.grid_view);
        tvNoData = view.findViewById(R.id.tvNoData);
        // Both branches load the table titles; only users whose stored name contains "@" also see
        // the banner and request the advertisement.
        if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
            iv_advertise.setVisibility(View.VISIBLE);
            getadvertise();
            getMCKTab();
        } else {
            iv_advertise.setVisibility(View.GONE);
            getMCKTab();
        }
    }

    public void getMCKTab() {
        // With no connection the grid is hidden and the no-data text shown. No request is sent, so
        // onSuccess never runs.
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
            grid_view.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            HashMap<String, String> mRequestParams = new HashMap<String, String>();
            // Sends no parameters. The reply returns to onSuccess or onFailure tagged
            // "GET_REPORT_TITLE".
            new APICalls().getMorningReportClient((AppCompatActivity) getActivity(), this, mRequestParams, "GET_REPORT_TITLE", true, true);
        }
    }

    public void getadvertise() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
        } else {
            HashMap<String, String> mRequestParams = new HashMap<String, String>();
            new APICalls().getMorningReportAdvertise((AppCompatActivity) getActivity(), this, mRequestParams, "ADVERTISE", true, true);
        }
    }

    @Override
    public void onSuccess(String mApiName, Object mObject) {
        switch (mApiName) {
            case "GET_REPORT_TITLE":
                try {
                    // Fresh lists on each reply keep a refresh from appending to the previous
                    // tables.
                    rowItems = new ArrayList<MorningReportTitle>();
                    multiTitle = new ArrayList<MorningReportTitle>();
                    isNetAvailable = Utils.checkInternetConnection(getActivity());
                    if (!isNetAvailable) {
                        Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
                        return;
                    }
                    // Starts the message request on its own listener; its result changes only the
                    // drawer and does not block parsing here.
                    messagesAll();
                    JSONObject temp = new JSONObject(mObject.toString());
                    // A missing "datadate" or "retcode" throws JSONException, which the catch
                    // below only logs, so the grid stays as it was.
                    String date = temp.getString("datadate");
                    ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, true,
                            R.mipmap.refresh, true, date, Utils.NAVIGATION_ICON.MENU, false, false);
                    String retcode = temp.getString("retcode");
                    // "0" fills the grid, "-3" forces a return to login through a dialog, and any
                    // other code shows the reply's status text.
                    if (retcode.equals("0")) {
                        grid_view.setVisibility(View.VISIBLE);

                        JSONObject jsonObj = temp.getJSONObject("tables");
                        // Keys are copied out and sorted as strings so the grid order is fixed.
                        // For example, "t2", "multi" and "t10" become "multi", "t10", "t2".
                        Iterator iterator = jsonObj.keys();
                        ArrayList<String> resultList = new ArrayList<>();
                        while (iterator.hasNext()) {
                            resultList.add((String) iterator.next());
                        }
                        Collections.sort(resultList);

                        for (int i = 0; i < resultList.size(); i++) {
                            ArrayList<String> arrayListjObjOut = new ArrayList<String>();
                            String val = resultList.get(i);
                            Log.e("val", val);
                            // The icon path is the table key plus ".png", appended to the base
                            // Utils.server returns, so key "t2" ends in "tableicons/t2.png".
                            String imageurl = Utils.server("http://reports.example/", "cgibin/allApp/tableicons/") + val + ".png";

                            // Keys whose value is not a JSON object are skipped. A missing
                            // "title", "subtitle" or "outrow" throws and ends the whole parse.
                            if (jsonObj.get(val) instanceof JSONObject) {
                                JSONObject obj1 = jsonObj.getJSONObject(val);
                                String title = obj1.getString("title");
                                String subtitle = obj1.getString("subtitle");
                                JSONArray jObjOut = obj1.getJSONArray("outrow");
                                for (int k = 0; k < jObjOut.length(); k++) {
                                    arrayListjObjOut.add(jObjOut.getString(k));
                                }
                                // For "@" users the "multi" table is dropped. For others it goes
                                // to multiTitle and labels tvTitle, and all other tables go to the
                                // grid.
                                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                                    if (!val.equalsIgnoreCase("multi")) {
                                        rowItems.add(new MorningReportTitle(val, title, subtitle, arrayListjObjOut, imageurl));

                                    }
                                } else {
                                    if (val.equalsIgnoreCase("multi")) {
                                        tvTitle.setText("Stocks in Multiple Tables");
                                        multiTitle.add(new MorningReportTitle(val, "Stocks in Multiple Tables", subtitle, arrayListjObjOut, imageurl));
                                    } else {
                                        rowItems.add(new MorningReportTitle(val, title, subtitle, arrayListjObjOut, imageurl));
                                    }

                                }
                            }
                        }

                        // "0" means the list was refreshed, so the footer is not added again
                        if (this.temp.equalsIgnoreCase("0")) {
                            // After a refresh, a footer is added only when no "multi" table came
                            // back and the grid has no footer. On the first load a footer is added
                            // in both cases, with lv_multi visible only when a "multi" table
                            // exists.
                            if (multiTitle.isEmpty()) {
                                System.out.println("The ArrayList is empty");
                                // A footer is added only when the grid has none yet.
                                if (grid_view.getFooterViewCount() == 0) {
                                    setGridViewHeaderAndFooter("Stocks in Multiple Tables");
                                }
                            } else {
                                System.out.println("The ArrayList is not empty");
                            }
                        } else {
                            if (multiTitle.isEmpty()) {
                                System.out.println("The ArrayList is empty");
                                setGridViewHeaderAndFooter("Stocks in Multiple Tables");
                            } else {
                                System.out.println("The ArrayList is not empty");
                                setGridViewHeaderAndFooter("Stocks in Multiple Tables");
                            }
                        }
                        // A new adapter over the rebuilt rowItems replaces the old one on each
                        // successful reply.
                        MRMultiTitleAdapter adapter = new MRMultiTitleAdapter(getActivity(), rowItems);
                        grid_view.setAdapter(adapter);

                    } else if (retcode.equals("-3")) {
                        // The dialog cannot be cancelled. Its OK button is the only way out: it
                        // finishes the host activity and opens LoginActivity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        alertView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_success, null);
                        builder.setView(alertView);
                        builder.setCancelable(false);
                        TextView ok_dialog = alertView.findViewById(R.id.btn_ok_dialog);
                        TextView result = alertView.findViewById(R.id.result);
                        TextView msg = alertView.findViewById(R.id.msg);
                        result.setText("Alert");
                        msg.setText(temp.getString("status"));
                        ok_dialog.setOnClickListener((View v1) -> {
                            myDialog.dismiss();
                            myDialog = null;
                            alertView = null;
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        });
                        myDialog = builder.create();
                        // A transparent window background leaves only the inflated layout's own
                        // look visible.
                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myDialog.show();
                    } else {
                        Utils.showMessageOK(getActivity(), "Alert", temp.getString("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "ADVERTISE":
                try {
                    // A missing "status" throws and leaves the banner as it is. With "ok", a
                    // missing "link_url" or "image_url" also throws, leaving the banner visible
                    // but not loaded.
                    JSONObject temp = new JSONObject(mObject.toString());
                    String status = temp.getString("status");

                    if (status.equals("ok")) {
                        iv_advertise.setVisibility(View.VISIBLE);
                        link_url = temp.getString("link_url");
                        Picasso.with(getActivity()).load(temp.getString("image_url")).into(iv_advertise);
                    } else {
                        iv_advertise.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The footer's lv_multi section shows only when the first multiTitle entry has key "multi";
     * the click handler reads multiTitle.get(0), and does nothing while the list is empty.
     */
    private void setGridViewHeaderAndFooter(String val) {
        // Each call inflates a new footer and adds it to the grid, which is why the refresh path
        // first checks getFooterViewCount.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.table_dash_footer, null, false);
        lv_multi = footerView.findViewById(R.id.lv_multi);

        if (multiTitle != null && !multiTitle.isEmpty()) {
            if (multiTitle.get(0).getKey().equalsIgnoreCase("multi")) {
                lv_multi.setVisibility(View.VISIBLE);
            } else {
                lv_multi.setVisibility(View.GONE);
            }
        } else
            lv_multi.setVisibility(View.GONE);
        TextView mTv = footerView.findViewById(R.id.tvMultiTitle);
        mTv.setText(val);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // multiTitle is read when the footer is clicked, so the footer uses whatever list
                // the latest reply built.
                if (multiTitle == null || multiTitle.isEmpty()) return;
                Intent i = new Intent(getActivity(), GetMorningActivity.class);
                i.putExtra("stock_title", multiTitle.get(0).getTitle());
                i.putExtra("subtitle", multiTitle.get(0).getSubtitle());
                i.putExtra("stocks", multiTitle.get(0).getTradesArray());
                i.putExtra("key", multiTitle.get(0).getKey());
                getActivity().startActivity(i);
            }
        });
        grid_view.addFooterView(footerView);
    }

    @Override
    public void onFailure(String mApiName, Object mObject) {
        // Both branches only try to parse the failure body. The banner is hidden only when the
        // ADVERTISE body parses as JSON; a body that is not JSON leaves the banner as it was.
        switch (mApiName) {
            case "GET_REPORT_TITLE":
                try {
                    new JSONObject(mObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "ADVERTISE":
                try {
                    new JSONObject(mObject.toString());
                    iv_advertise.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    public void messagesAll() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (isNetAvailable) {
            // The request carries the device id and stored user name, and its listener receives a
            // MessagesModel. Errors are ignored, leaving the drawer unchanged.
            MessageRequestNoProgress request = new MessageRequestNoProgress(getActivity());
            request.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onErrorReceived(String msg) {

                }

                @Override
                public void onResponseReceived(Object response) {
                    MessagesModel dT = (MessagesModel) response;
                    try {
                        if (dT.retcode.equalsIgnoreCase("0")) {
                            modelList = new ArrayList<>();
                            // Each pass overwrites item, so only the comma-split of the last tools
                            // entry is used. Entry j of that split is paired with message j: if
                            // tools ends with "mrp_abc,xyz", message 0 is tagged "mrp" and "abc",
                            // and message 1 is tagged "xyz".
                            String[] item = new String[100];
                            for (int i = 0; i < dT.tools.size(); i++) {
                                item = dT.tools.get(i).split(",");
                            }
                            for (int j = 0; j < dT.tom_message.size(); j++) {
                                // If item is shorter than tom_message, or a message lacks three
                                // "~" parts or a parseable date, the catch below stops the loop.
                                // Messages already added are kept.
                                String[] extraItem = item[j].split("_");
                                for (String key : extraItem) {
                                    if (key.equals(MainActivity.aPPInitial)) {
                                        // Each message is split on "~" into send time, title and
                                        // details, in that order.
                                        String[] value = dT.tom_message.get(j).split("~");
                                        String rdate = value[0];
                                        String title = value[1];
                                        String details = value[2];

                                        // Turns literal backslash-n pairs in the text into HTML
                                        // line breaks.
                                        details = details.replace("\\n", "<br>");
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = formatter.parse(rdate);
                                        Calendar newDate = Calendar.getInstance();
                                        newDate.setTime(date);
                                        Calendar now = Calendar.getInstance();

                                        // keep only today's messages
                                        if ((newDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                                                && newDate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR))) {
                                            modelList.add(new MessageDataModel(rdate, title, details));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // modelList is reset only when retcode is "0"; otherwise it keeps the list
                    // from an earlier reply, or stays null before the first one.
                    boolean isEmpty = modelList == null || modelList.isEmpty();
                    // Only users without "@" have their drawer changed: group8 shows when today's
                    // messages exist, and group2 shows when there are none.
                    if (!Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                        if (isEmpty == true) {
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
            });
            request.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves a marker bundle so the next onCreateView on this instance, as when it returns
        // from the back stack, sets aPPInitial to "mrp".
        savedState = saveState();
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putCharSequence("key7", "mrp");
        return state;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always writes "key7": the bundle kept from onDestroyView if there is one, otherwise a
        // new one with the same content.
        if (savedState != null) {
            outState.putBundle("key7", savedState);
        } else
            outState.putBundle("key7", saveState());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_advertise:
                if (!link_url.startsWith("http://") && !link_url.startsWith("https://"))
                    link_url = "http://" + link_url;
                String url = link_url;
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_refresh:
                // Marks the next title reply as a refresh so it does not add a second footer.
                temp = "0";
                getMCKTab();
                break;
            case R.id.tvTitle:
                // Clicking the title opens the same screen as the footer with the first "multi"
                // table's data, and does nothing when there is none.
                if (multiTitle == null || multiTitle.isEmpty()) break;
                Intent i1 = new Intent(getActivity(), GetMorningActivity.class);
                i1.putExtra("stock_title", multiTitle.get(0).getTitle());
                i1.putExtra("subtitle", multiTitle.get(0).getSubtitle());
                i1.putExtra("stocks", multiTitle.get(0).getTradesArray());
                i1.putExtra("key", multiTitle.get(0).getKey());
                getActivity().startActivity(i1);
                break;
        }
    }
}
