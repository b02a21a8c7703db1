/*
 * Loads the server's message list and shows the entries tagged for the current app. onCreate binds
 * the views and passes MainActivity.aPPInitial to getAppInitial, which starts messagesAll for each
 * listed initial. messagesAll sends the phone id and user name through MessageRequestTask. On
 * retcode "0", it pairs each tom_message entry with a tools field and keeps those whose
 * "_"-separated names include the current initial. The kept entries go into a RecyclerView through
 * Message_Adapter; tapping a row opens ReadFullNotificationMessageActivity with that message's id.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Adapter.Message_Adapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.MessageRequestTask;

import java.util.ArrayList;

public class MessagesActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "Messages", phone_id = "";
    boolean isNetAvailable;
    MessageRequestTask requestTask;
    /**
     * Rebuilt on every successful response; mViewClickListener uses a row's tag as an index into
     * it.
     */
    ArrayList<MessageDataModel> modelList;
    Message_Adapter adapter;
    RecyclerView recycler;
    ImageView img_left_logo;
    TextView txt_title;
    MessageDataModel model;
    /**
     * Position of the last tapped row.
     */
    int pos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        // Rebinds the shared static preferences so the USER_NAME read in messagesAll uses the
        // PREF_NAME file.
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        isNetAvailable = Utils.checkInternetConnection(this);
        phone_id = Utils.getDeviceID(this);

        img_left_logo = (ImageView) findViewById(R.id.img_left_logo);
        img_left_logo.setImageResource(R.mipmap.icon_back);
        img_left_logo.setOnClickListener(this);


        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Messages");
        txt_title.setVisibility(View.VISIBLE);

        recycler = (RecyclerView) findViewById(R.id.recycler);

        getAppInitial(MainActivity.aPPInitial);

    }

    public void getAppInitial(String initial) {
        Log.e("mes", initial);
        // Any initial not listed here sends no request and leaves the list empty.
        switch (initial) {
            case "all":
            case "oa":
            case "mc":
            case "mck":
            case "mwa":
            case "v3":
            case "dcr":
            case "mrp":
            case "msc":
            case "ern":
            case "tt3":
                messagesAll();
                break;
        }
    }

    public void messagesAll() {
        isNetAvailable = Utils.checkInternetConnection(this);
        if (!isNetAvailable) {
            Utils.showMessageOK(this, "Alert", Utils.NETWORK_ERROR);
        } else {
            requestTask = new MessageRequestTask(this);
            requestTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object response) {
                    try {
                        isNetAvailable = Utils.checkInternetConnection(MessagesActivity.this);
                        if (!isNetAvailable) {
                            Utils.showMessageOK(MessagesActivity.this, "Alert", Utils.NETWORK_ERROR);
                        } else {
                            // Each tom_message entry is "~"-separated as date, message id, text. For
                            // example, "2024-03-01~101~A\nB" gives messageDate "2024-03-01", msgId
                            // "101", and message "A<br>B", where the literal backslash-n becomes
                            // "<br>". An entry with fewer than three parts throws, and the catch
                            // below only logs it.
                            String messageDate = "";
                            String msgId = "", message = "";
                            MessagesModel model = (MessagesModel) response;
                            if (model.retcode.equalsIgnoreCase("0")) {
                                modelList = new ArrayList<>();
                                // After the loop below, this holds the comma-split of the last
                                // tools entry. If tools is empty, it stays 100 nulls, the split at
                                // toolFields[i] throws, and the catch shows "Unable to load
                                // messages."
                                String[] toolFields = new String[100];
                                for (int i = 0; i < model.tools.size(); i++) {
                                    toolFields = model.tools.get(i).split(",");
                                }
                                for (int i = 0; i < model.tom_message.size(); i++) {
                                    // Field i belongs to message i. For example, with tools
                                    // ["all_oa,mc"] and initial "oa", field 0 splits into "all"
                                    // and "oa", so message 0 is kept, and message 1 ("mc") is
                                    // skipped. Fewer fields than messages throws out of bounds
                                    // after the earlier matches are already shown.
                                    String[] appName = toolFields[i].split("_");
                                    for (String s : appName) {
                                        if (s.equals(MainActivity.aPPInitial)) {
                                            String[] parts = model.tom_message.get(i).split("~");
                                            messageDate = parts[0];

                                            msgId = parts[1];

                                            message = parts[2];
                                            message = message.replace("\\n", "<br>");

                                            modelList.add(new MessageDataModel(messageDate, msgId, message));
                                            recycler.setVisibility(View.VISIBLE);
                                            // The adapter is replaced after each match, so the
                                            // last one holds every matched entry in tom_message
                                            // order. If nothing matches, the recycler's visibility
                                            // and adapter are left as they were.
                                            adapter = new Message_Adapter(MessagesActivity.this, modelList, modelList.size(), mViewClickListener);
                                            recycler.setAdapter(adapter);
                                            recycler.setNestedScrollingEnabled(false);
                                            recycler.setItemAnimator(new DefaultItemAnimator());
                                            recycler.setLayoutManager(new LinearLayoutManager(MessagesActivity.this));
                                        }
                                    }
                                }
                            } else {
                                // A non-"0" retcode shows the server's status text instead of a
                                // list.
                                Utils.showMessageOK(MessagesActivity.this, "Alert", model.status);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showMessageOK(MessagesActivity.this, "Alert", "Unable to load messages.");
                    }
                }

                @Override
                public void onErrorReceived(String failureMessage) {
                    Utils.showMessageOK(MessagesActivity.this, "Alert", Utils.NETWORK_ERROR);
                }
            });
            // The phone id goes first and the stored user name second, or "" when none is stored.
            requestTask.execute(phone_id, Utils.sharedPreferences.getString(Utils.USER_NAME, ""));
        }
    }

    private View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is cast to int and used as a modelList index. The extras pass the message id
            // and mark that the opener is this activity.
            pos = (int) view.getTag();
            Intent i = new Intent(MessagesActivity.this, ReadFullNotificationMessageActivity.class);
            i.putExtra("msg_id", modelList.get(pos).getMsg_id());
            i.putExtra("From", "Activity");
            i.putExtra("appStack", "1");
            startActivity(i);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_logo:
                // Unlike the settings screen, this only finishes and starts no other activity.
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key only finishes; false is returned for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing load dialog so it does not outlive the activity window.
        if (requestTask != null && requestTask.mProgressDialog != null &&
                requestTask.mProgressDialog.isShowing())
            requestTask.mProgressDialog.dismiss();

        super.onDestroy();
    }
}
