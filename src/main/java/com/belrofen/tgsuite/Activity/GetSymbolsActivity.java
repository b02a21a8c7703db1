/*
 * Lists the symbols returned for the "date" intent extra and draws each row's duration as a
 * horizontal bar whose length scales with that duration. On every resume initView checks
 * connectivity and starts a GetSymbolsTask. The task's listener stores the result in
 * getSymbolsModels and attaches a new GetSymbolAdapter. initView also registers a one-time layout
 * listener that derives width from the list's measured width. The adapter reads getSymbolsModels
 * and width on each getView, and tapping a row opens MoCalTradeDetailsActivity with that row's
 * symbol and oid. onDestroy cancels the task and closes its progress dialog.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.Model.GetSymbolsModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.View.TextViewPlus;
import com.belrofen.tgsuite.WebService.AsyncCallListener;
import com.belrofen.tgsuite.WebService.GetSymbolsTask;
import com.belrofen.tgsuite.interfaces.OnItemClickListener;

import java.util.ArrayList;

public class GetSymbolsActivity extends AppCompatActivity implements OnItemClickListener {
    private String TAG = "Settings";

    ListView listView;
    boolean isNetAvailable;
    ArrayList<GetSymbolsModel> getSymbolsModels;
    GetSymbolsTask getSymbolsTask;
    /**
     * Maximum bar width in pixels, derived from the list width after layout. It stays 0 until the
     * first layout pass completes, so any row bound before then gets a zero-width bar.
     */
    int width = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getResources().getBoolean(R.bool.portrait_only)) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_symbols);
        isNetAvailable = Utils.checkInternetConnection(GetSymbolsActivity.this);

        ((ImageView) findViewById(R.id.img_left_logo)).setImageResource(R.mipmap.icon_back);
        ((ImageView) findViewById(R.id.img_refresh)).setImageResource(R.drawable.calendar);
        ((TextViewPlus) findViewById(R.id.txt_title)).setText("The Money Calendar");
        ((ImageView) findViewById(R.id.img_left_logo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    public void initView() {
        // Runs on every resume, so the symbol list is fetched again each time the screen returns
        // to the foreground.
        isNetAvailable = Utils.checkInternetConnection(this);
        listView = findViewById(R.id.listView);


        isNetAvailable = Utils.checkInternetConnection(GetSymbolsActivity.this);

        if (!isNetAvailable) {
            Utils.showMessageOK(GetSymbolsActivity.this, "Alert", Utils.NETWORK_ERROR);
        } else {
            // Gives getSymbolsModels a non-null list before any result has arrived.
            if (getSymbolsModels == null) {
                getSymbolsModels = new ArrayList<GetSymbolsModel>();
            }
            getSymbolsTask = new GetSymbolsTask(GetSymbolsActivity.this);
            getSymbolsTask.setAsyncCallListener(new AsyncCallListener() {
                @Override
                public void onResponseReceived(Object result) {
                    // Connectivity is checked again when the result arrives; if it dropped, only
                    // the alert is shown and the list keeps its previous adapter.
                    isNetAvailable = Utils.checkInternetConnection(GetSymbolsActivity.this);

                    if (!isNetAvailable) {
                        Utils.showMessageOK(GetSymbolsActivity.this, "Alert", Utils.NETWORK_ERROR);
                    } else {
                        // Unchecked cast of the task result. A new adapter is attached around the
                        // new list rather than notifying the old one.
                        getSymbolsModels = (ArrayList<GetSymbolsModel>) result;
                        GetSymbolAdapter getSymbolAdapter = new GetSymbolAdapter();
                        listView.setAdapter(getSymbolAdapter);

                    }

                }

                @Override
                public void onErrorReceived(String error) {
                    Toast.makeText(GetSymbolsActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
            // The "date" extra is the task's only parameter.
            getSymbolsTask.execute(getIntent().getStringExtra("date"));
        }
        // Registered on each initView call; it removes itself after its first callback, so each
        // registration gives exactly one width update.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("size", "" + listView.getMeasuredWidth());
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Integer truncation of the measured width divided by 1.75: a 700 px list gives
                // width 400.
                width = (int) (listView.getMeasuredWidth() / 1.75);
            }
        });
    }


    @Override
    public void onItemClick(int position) {

    }


    /**
     * Reads the activity's getSymbolsModels field directly, so it shows whichever list that field
     * holds when a row is drawn.
     */
    class GetSymbolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getSymbolsModels.size();
        }

        @Override
        public GetSymbolsModel getItem(int position) {
            return getSymbolsModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; row clicks find their item through the position tag
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Both branches bind the same views the same way. A recycled row is fully rebound, so
            // nothing from its previous position survives that is set here.
            if (view == null) {
                LayoutInflater li = LayoutInflater.from(GetSymbolsActivity.this);
                view = li.inflate(R.layout.row_activity_get_symbols, parent, false);

                Log.e("ss", "" + width);

                ((TextViewPlus) view.findViewById(R.id.tvName)).setText(getItem(position).getSymbol());

                ((TextViewPlus) view.findViewById(R.id.tvProgress)).setText(getItem(position).getDuration());

                // Bar length is width times duration over 30 in integer math: width 400 and
                // duration "15" give 400 * 15 / 30 = 200 px. The duration must parse as an
                // integer.
                int width1 = width * Integer.parseInt(getItem(position).getDuration()) / 30;
                ViewGroup.LayoutParams layoutParams = ((TextViewPlus) view.findViewById(R.id.tvProgress)).getLayoutParams();
                layoutParams.width = width1;
                ((TextViewPlus) view.findViewById(R.id.tvProgress)).setLayoutParams(layoutParams);
                LinearLayout linearLayout = view.findViewById(R.id.llParent);
                // The position is stored as a tag and read back on click, so a recycled row opens
                // the item it currently shows.
                linearLayout.setTag(position);
                linearLayout.setOnClickListener(v -> {
                    int position2 = (int) v.getTag();
                    Intent intent = new Intent(GetSymbolsActivity.this, MoCalTradeDetailsActivity.class);
                    intent.putExtra("symbol", getSymbolsModels.get(position2).getSymbol());
                    intent.putExtra("oid", getSymbolsModels.get(position2).getOid());
                    startActivity(intent);
                });

            } else {

                ((TextViewPlus) view.findViewById(R.id.tvName)).setText(getItem(position).getSymbol());
                ((TextViewPlus) view.findViewById(R.id.tvProgress)).setText(getItem(position).getDuration());
                int width1 = width * Integer.parseInt(getItem(position).getDuration()) / 30;
                ViewGroup.LayoutParams layoutParams = ((TextViewPlus) view.findViewById(R.id.tvProgress)).getLayoutParams();
                layoutParams.width = width1;
                ((TextViewPlus) view.findViewById(R.id.tvProgress)).setLayoutParams(layoutParams);
                LinearLayout linearLayout = view.findViewById(R.id.llParent);
                linearLayout.setTag(position);
                // The tag and listener are set again on each recycle, replacing those from the
                // row's previous position.
                linearLayout.setOnClickListener(v -> {
                    int position2 = (int) v.getTag();
                    Intent intent = new Intent(GetSymbolsActivity.this, MoCalTradeDetailsActivity.class);
                    intent.putExtra("symbol", getSymbolsModels.get(position2).getSymbol());
                    intent.putExtra("oid", getSymbolsModels.get(position2).getOid());
                    startActivity(intent);
                });
            }

            // Trimmed durations "0" and "1" hide the bar container and show the value in
            // tvOneProgress. Other durations show the bar with right-aligned text.
            if (getSymbolsModels.get(position).getDuration().trim().equals("0") || getSymbolsModels.get(position).getDuration().trim().equals("1")) {
                ((RelativeLayout) view.findViewById(R.id.rlViewProgress)).setVisibility(View.GONE);
                ((TextViewPlus) view.findViewById(R.id.tvOneProgress)).setVisibility(View.VISIBLE);
                ((TextViewPlus) view.findViewById(R.id.tvOneProgress)).setText(getSymbolsModels.get(position).getDuration());
                // A bs value of 1 colours the cell back3, and any other integer colours it back2;
                // the bar branch below uses the same rule.
                if (Integer.parseInt(getSymbolsModels.get(position).getBs()) == 1) {
                    ((TextViewPlus) view.findViewById(R.id.tvOneProgress)).setBackgroundColor(getResources().getColor(R.color.back3));
                } else {
                    ((TextViewPlus) view.findViewById(R.id.tvOneProgress)).setBackgroundColor(getResources().getColor(R.color.back2));
                }
            } else {
                ((RelativeLayout) view.findViewById(R.id.rlViewProgress)).setVisibility(View.VISIBLE);
                ((TextViewPlus) view.findViewById(R.id.tvOneProgress)).setVisibility(View.GONE);
                ((TextViewPlus) view.findViewById(R.id.tvProgress)).setText(getSymbolsModels.get(position).getDuration());
                ((TextViewPlus) view.findViewById(R.id.tvProgress)).measure(0, 0);
                ((TextViewPlus) view.findViewById(R.id.tvProgress)).setGravity(Gravity.RIGHT);
                if (Integer.parseInt(getSymbolsModels.get(position).getBs()) == 1) {
                    ((TextViewPlus) view.findViewById(R.id.tvProgress)).setBackgroundColor(getResources().getColor(R.color.back3));
                } else {
                    ((TextViewPlus) view.findViewById(R.id.tvProgress)).setBackgroundColor(getResources().getColor(R.color.back2));
                }
            }
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling with interruption and dismissing a showing progress dialog keeps the dialog
        // from outliving this activity's window.
        if (getSymbolsTask != null) {
            getSymbolsTask.cancel(true);
            if (getSymbolsTask.mProgressDialog != null && getSymbolsTask.mProgressDialog.isShowing()) {
                getSymbolsTask.mProgressDialog.dismiss();
            }

        }

        super.onDestroy();
    }

}
