package com.belrofen.tgsuite.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.Model.MessagesModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.MessageDetailRequestTask;

/**
 * One whole message, fetched by its "msg_id" extra. "From" tells who opened it: the messages list
 * ("Activity"), or a notification ("Notification"), whose "appStack" is "1" when the app was in
 * the foreground. Back returns to the list, or to the app's start when it was not running.
 */
public class ReadFullNotificationMessageActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_title, txt_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_full_message);
        Utils.sharedPreferences = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        findViewById(R.id.img_left_logo).setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_message = (TextView) findViewById(R.id.txt_message);
        txt_title.setText("Message");

        MessageDetailRequestTask requestTask = new MessageDetailRequestTask(this);
        requestTask.setAsyncCallListener(new AsyncCallListener() {
            @Override
            public void onResponseReceived(Object result) {
                MessagesModel model = (MessagesModel) result;
                if (model.tom_message != null && !model.tom_message.isEmpty()) {
                    // An entry is "date~id~text", as in the messages list.
                    String[] parts = model.tom_message.get(0).split("~");
                    txt_title.setText(parts[0]);
                    txt_message.setText(Html.fromHtml(parts[parts.length - 1].replace("\\n", "<br>")));
                } else if (model.status != null) {
                    Utils.showMessageOK(ReadFullNotificationMessageActivity.this, "Alert", model.status);
                }
            }

            @Override
            public void onErrorReceived(String failureMessage) {
            }
        });
        requestTask.execute(Utils.getDeviceID(this), Utils.sharedPreferences.getString(Utils.USER_NAME, ""),
                getIntent().getStringExtra("msg_id"));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if ("Notification".equals(getIntent().getStringExtra("From")) && !"1".equals(getIntent().getStringExtra("appStack"))) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
