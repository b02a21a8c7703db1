/*
 * Shows the user's trade folders in three dropdowns and also decides which navigation-drawer group
 * is visible, based on today's messages. onCreateView stores the shared preferences in Utils, then
 * initView wires the buttons and calls getFolderList. That call's async response fills the
 * spinners, puts the server time in the toolbar and, when status is "ok", starts messagesAll.
 * messagesAll keeps only messages tagged with the tool code in MainActivity.aPPInitial, which
 * onCreateView sets to "msc" whenever a saved "key9" bundle exists. The settings call reports back
 * through the ServiceCallBack methods and stores a notification flag.
 */
package com.belrofen.tgsuite.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.Model.SettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.GetTradeFolderListRequestTask;
import com.belrofen.tgsuite.WebService.MessageRequestNoProgress;
import com.belrofen.tgsuite.retrofitwebservice.APICalls;
import com.belrofen.tgsuite.retrofitwebservice.ServiceCallBack;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTradeFragment extends Fragment implements View.OnClickListener, ServiceCallBack {
    boolean isNetAvailable;
    ImageView ivRefresh,ivSpinner;
    TextView tvAppName,tvColumn1,tvColumn2,tvColumn3,tvCreateTrade,tvDeleteTrade,tv_moving_average,tv_moving_average_value;
    AppCompatSpinner spFolder,spTradeFolder,spTrades;
    RecyclerView recyclerView;
    /**
     * Filled together by getFolderList, each starting with a placeholder. folderList and
     * tradeFolderList stay index-aligned (name and id of the same folder), while tradeList is a
     * flat list of every folder's trades.
     */
    List<String> folderList,tradeFolderList,tradeList;
    public static AlertDialog myDialog;
    public static View alertView;
    /**
     * Holds the bundle built in onDestroyView while the fragment object lives on without a view,
     * such as on the back stack, so a later onCreateView can see it even when the system passes no
     * bundle.
     */
    private Bundle savedState = null;
    private String phone_id="";
    LinearLayout llParent;
    /**
     * Rebuilt only when a messages response has retcode "0"; otherwise the list from an earlier
     * response still decides the drawer groups.
     */
    ArrayList<MessageDataModel> modelList;
    TextView tvNoData;
    GetTradeFolderListRequestTask requestTask;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_trade, container, false);
        ((MainActivity)getActivity()).updatedToolbar(true,true, R.mipmap.icon_menu_bar,true, R.mipmap.refresh,true,"", Utils.NAVIGATION_ICON.MENU,false,false);

        // Must run before getFolderList, getSettings and messagesAll, which all read
        // Utils.sharedPreferences.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(getActivity());

        phone_id = Utils.getDeviceID(getActivity());

        // In-memory state from onDestroyView takes priority; the system bundle is read only when
        // none is held.
        if (savedInstanceState != null && savedState==null) {
            savedState = savedInstanceState.getBundle("key9");

        }
        // Both restore paths carry the same "msc" value, so any restored state forces that tool
        // code for message filtering.
        if (savedState != null) {
            MainActivity.aPPInitial = "msc";
        }
        // Cleared so the next view creation depends on fresh state from onDestroyView or the
        // system bundle.
        savedState=null;
        initView(rootView);


        return rootView;
    }
    public void initView(View rootView){
        tvAppName=rootView.findViewById(R.id.tvAppName);
        tvAppName.setText(MainActivity.appName);
        llParent=rootView.findViewById(R.id.llParent);
        tvDeleteTrade=rootView.findViewById(R.id.tvDeleteTrade);
        tvCreateTrade=rootView.findViewById(R.id.tvCreateTrade);
        tvCreateTrade.setOnClickListener(this);
        tvDeleteTrade.setOnClickListener(this);

        ivRefresh=rootView.findViewById(R.id.img_refresh);
        ivRefresh.setOnClickListener(this);
        spFolder=rootView.findViewById(R.id.spFolder);
        spTradeFolder=rootView.findViewById(R.id.spTradeFolder);
        spTrades=rootView.findViewById(R.id.spTrades);
        // Starts the network load as soon as the views exist; the spinners stay empty until the
        // response arrives.
        getFolderList();

    }
    public void getFolderList() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (!isNetAvailable) {
            Utils.showMessageOK(getActivity(), "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new GetTradeFolderListRequestTask(getActivity());
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {
                    // The response can arrive after the fragment is detached; without this check
                    // the adapters and toolbar would get a null context.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        folderList = new ArrayList<>();
                        tradeFolderList = new ArrayList<>();
                        tradeList = new ArrayList<>();
                        folderList.add("Select Folder");
                        tradeFolderList.add("Select Trade Folder");
                        tradeList.add("Select Trades");
                        // A missing "status" or "datetime" throws JSONException, which is caught
                        // below, so the spinners keep their previous adapters.
                        JSONObject obj = new JSONObject( response.toString());
                        String status = obj.getString("status");
                        String datetime= obj.getString("datetime");
                        ((MainActivity)getActivity()).updatedToolbar(true,true, R.mipmap.icon_menu_bar,true, R.mipmap.refresh,true,datetime+" EST", Utils.NAVIGATION_ICON.MENU,false,false);

                        if(status.equals("ok")){

                            // Runs in parallel with the parsing below; its result only affects the
                            // navigation drawer.
                            messagesAll();

                            // Collects the keys first in the order keys() returns them. Only those
                            // whose values are objects are treated as folders, so scalar fields
                            // like "status" and "datetime" are skipped.
                            Iterator<String> iterator = obj.keys();
                            ArrayList<String> OldVersion = new ArrayList<>();
                            while (iterator.hasNext()) {
                                OldVersion.add(iterator.next());

                            }
                            // Every JSON object entry in the response describes one folder
                            for (int i = 0; i < OldVersion.size(); i++) {
                                String val=OldVersion.get(i);
                                Log.e("val",val);
                                if (obj.get(val) instanceof JSONObject) {
                                    JSONObject jsonObject = obj.getJSONObject(val);
                                    String folderId = jsonObject.getString("folder_id");
                                    String folderName = jsonObject.getString("folder_name");
                                    String trades = jsonObject.getString("trades");
                                    // The test looks only for a plain space, but the split uses
                                    // any whitespace run. For example, "AAPL  MSFT" yields two
                                    // entries, and a leading space would yield an empty first
                                    // entry.
                                    if (trades.contains(" ")) {
                                        String[] array = trades.split("\\s+");
                                        for (int j = 0; j < array.length; j++) {
                                            String str = array[j];
                                            tradeList.add(str);
                                        }
                                    }else {
                                        tradeList.add(trades);
                                    }
                                    // Name and id are appended at the same position, so spinner
                                    // index n in spFolder matches index n in spTradeFolder.
                                    folderList.add(folderName);
                                    tradeFolderList.add(folderId);

                                }
                            }
                        }

                        // The adapters are set even when status is not "ok", leaving each spinner
                        // with just its placeholder.
                        ArrayAdapter<String> folderAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_my_trade_text, R.id.tvName, folderList);
                        spFolder.setAdapter(folderAdapter);

                        ArrayAdapter<String> tradeFolderAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_my_trade_text, R.id.tvName, tradeFolderList);
                        spTradeFolder.setAdapter(tradeFolderAdapter);

                        ArrayAdapter<String> tradeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_my_trade_text, R.id.tvName, tradeList);
                        spTrades.setAdapter(tradeAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Errors are ignored, so the screen keeps whatever it showed before.
                @Override
                public void onErrorReceived(String error) {

                }
            });
            // Sends the stored TTR_ID, or an empty string when none was saved.
            requestTask.execute(Utils.sharedPreferences.getString(Utils.TTR_ID,""));
        }

    }

    @Override
    public void onClick(View v) {
        // Create and Delete replace R.id.content and push a back-stack entry named like its tag, so
        // Back returns to this fragment.
        switch (v.getId()){
            case R.id.img_refresh:
                getFolderList();
                break;
            case R.id.tvDeleteTrade:
                MainActivity mcontxt = (MainActivity)v.getContext();
                Fragment fragment = new DeleteTradeFragment();
                Bundle args = new Bundle();
                // Both target fragments receive the same "id" argument of "1".
                args.putString("id", "1");
                fragment.setArguments(args);
                mcontxt.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "deleteTrade").addToBackStack("deleteTrade").setReorderingAllowed(true).commit();
                break;
            case R.id.tvCreateTrade:

                 mcontxt = (MainActivity)v.getContext();
                 fragment = new CreateTradeFragment();
                 args = new Bundle();
                args.putString("id", "1");
                fragment.setArguments(args);
                mcontxt.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "createTrade").addToBackStack("createTrade").setReorderingAllowed(true).commit();
                break;
        }
    }
    /**
     * Sends the device id and the stored USER_ID as query values. The "SETTING" tag is how
     * onSuccess recognizes the reply.
     */
    public void getSettings() {
        HashMap<String, String> jsonValues = new HashMap<String, String>();
        jsonValues.put("phid", phone_id);
        jsonValues.put("phtok", Utils.sharedPreferences.getString(Utils.USER_ID, ""));
        new APICalls().getSettingApiCallWithQueryParameter((AppCompatActivity) getActivity(), this, jsonValues, "SETTING", true,false);

    }
    @Override
    public void onSuccess(String action, Object response) {
        switch (action) {
            case "SETTING":

                try {
                    SettingModel settingModel = new Gson().fromJson(response.toString(), SettingModel.class);
                    // Any retcode other than "0" leaves the stored flag unchanged.
                    if (settingModel.retcode.equalsIgnoreCase("0")) {
                        // An empty alerts_messages list throws on get(0); the catch below swallows
                        // it, so nothing is stored.
                        if (settingModel.alerts_messages.get(0).equalsIgnoreCase("1")) {

                            SharedPreferences preferences5 = this.getActivity().getSharedPreferences("notify5", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor5 = preferences5.edit();
                            editor5.putString(Utils.NOTIFY_SET, "1");
                            // commit writes synchronously, so the flag is on disk before this
                            // callback returns.
                            editor5.commit();
                        } else {
                            SharedPreferences preferences5 = this.getActivity().getSharedPreferences("notify5", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor5 = preferences5.edit();
                            editor5.putString(Utils.NOTIFY_SET, "0");
                            editor5.commit();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onFailure(String action, Object response) {

    }
    /**
     * Does nothing when offline, which leaves the drawer groups as they were.
     */
    public void messagesAll() {
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        if (isNetAvailable) {
            MessageRequestNoProgress requestNoProgress = new MessageRequestNoProgress(getActivity());
            requestNoProgress.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {


                    MessagesModel messagesModel = (MessagesModel) response;
                    try {

                        if (messagesModel.retcode.equalsIgnoreCase("0")) {

                            modelList = new ArrayList<MessageDataModel>();
                            String tools = "";
                            // The initial 100-slot array is replaced by the split. Because the
                            // loop reassigns it for every tools entry, only the last entry's split
                            // is used below.
                            String[] tools_array = new String[100];
                            for (int i = 0; i < messagesModel.tools.size(); i++) {
                                tools = messagesModel.tools.get(i);
                                tools_array = tools.split(",");
                            }
                            for (int i = 0; i < messagesModel.tom_message.size(); i++) {
                                // Message i takes the i-th comma-separated tools group. If there
                                // are more messages than groups, the index throws and the catch
                                // below stops the scan with the list built so far.
                                String tools1 = tools_array[i];
                                String finalTools = tools1;
                                // A group may hold several codes joined by "_". For example,
                                // "msc_xyz" matches when aPPInitial is "msc". If a code repeats
                                // within a group, the message is added once per repeat.
                                String[] finalTools_array = finalTools.split("_");
                                for (String item : finalTools_array) {
                                    if (item.equals(MainActivity.aPPInitial)) {

                                        String message = messagesModel.tom_message.get(i);
                                        // Each message is expected as "timestamp~sender~text".
                                        // With fewer than three parts, indexing throws and the
                                        // rest of the scan is abandoned.
                                        String[] messages_array = message.split("~");
                                        String timestamp = messages_array[0];
                                        String from = messages_array[1];
                                        String message1 = messages_array[2];
                                        String datetime = timestamp;
                                        // Replaces the two-character sequence backslash-n, not a
                                        // real newline, with an HTML break.
                                        message1 = message1.replace("\\n", "<br>");
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date1;
                                        // A timestamp that doesn't match "yyyy-MM-dd HH:mm:ss"
                                        // throws ParseException, which ends the scan through the
                                        // catch below.
                                        date1 = simpleDateFormat.parse(datetime);
                                        Calendar cal_alert = Calendar.getInstance();
                                        cal_alert.setTime(date1);
                                        Calendar cal_now = Calendar.getInstance();
                                        // Compares year and day-of-year in the device's default
                                        // time zone. For example, a message stamped 23:59
                                        // yesterday is dropped even if it is only minutes old.
                                        boolean sameDay = cal_alert.get(Calendar.YEAR) == cal_now.get(Calendar.YEAR) && cal_alert.get(Calendar.DAY_OF_YEAR) == cal_now.get(Calendar.DAY_OF_YEAR);
                                        if (sameDay) {
                                            MessageDataModel model = new MessageDataModel(
                                                    timestamp, from, message1
                                            );
                                            modelList.add(model);

                                        }
                                    }
                                }

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // No same-day messages (or no successful response yet) shows group2 and hides
                    // group8; any match does the opposite. The two groups are always toggled as a
                    // pair.
                    if(modelList == null || modelList.isEmpty())
                    {
                        // ArrayList Empty
                        System.out.println("The ArrayList is empty");
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, false);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, true);


                    }
                    else
                    {
                        // ArrayList Not Empty
                        System.out.println("The ArrayList is not empty");
                        Log.e("hg","*****");
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, true);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, false);
                    }

                }

                @Override
                public void onErrorReceived(String error) {

                }
            });
            // Sends the device id and the stored USER_NAME, defaulting to an empty string.
            requestNoProgress.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));

        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Kept in the field because the fragment object may outlive its view; onCreateView reads
        // it when the view is rebuilt.
        savedState = saveState();
    }

    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle state = new Bundle();
        state.putCharSequence("key9", "msc");
        return state;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the view was already destroyed, the held bundle is reused; otherwise a new one is
        // built. Both contain "msc" under "key9".
        Bundle state = savedState != null ? savedState : saveState();
        outState.putBundle("key9", state);
    }
}
