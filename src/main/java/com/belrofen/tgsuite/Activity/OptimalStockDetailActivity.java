/*
 * Fills a detail screen from the string extras of the starting intent, putting each one into its
 * own TextView. The stock name is kept in a field so the chart button can pass it on. The back
 * arrow and the chart button share one click handler, which switches on the view id.
 */
package com.belrofen.tgsuite.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.R;

/**
 * One Optimal Trader row, from the extras OptimalDataAdapter puts; the chart button opens its
 * chart through DarknetChartActivity's "ern" branch. A highlighted entry date shows light green,
 * as in the list.
 */
public class OptimalStockDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate and read later by onClick, so it must be assigned before either button can
     * be tapped.
     */
    String stock_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimal_stock_detail);
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras, because getExtras returns null when it has none.
        stock_name = extras.getString("stock_name");
        ((TextView) findViewById(R.id.txt_title)).setText(stock_name);
        ((TextView) findViewById(R.id.tvSymbol)).setText(stock_name);
        TextView tvEntryDate = (TextView) findViewById(R.id.tvEntryDate);
        tvEntryDate.setText(extras.getString("entry_date"));
        // Putting the constant first means a missing flag compares against null and gives false,
        // so the view keeps its default background.
        if ("1".equalsIgnoreCase(extras.getString("date_hilite"))) {
            tvEntryDate.setBackgroundColor(getResources().getColor(R.color.light_green));
        }
        ((TextView) findViewById(R.id.tvExitDate)).setText(extras.getString("exit_date"));
        ((TextView) findViewById(R.id.tvNextDate)).setText(extras.getString("next_date"));
        ((TextView) findViewById(R.id.tvEarnType)).setText(extras.getString("earn_type"));
        ((TextView) findViewById(R.id.tvAvgRoi)).setText(extras.getString("avg_roi"));
        ((TextView) findViewById(R.id.tvHistRoi)).setText(extras.getString("historic_roi"));
        ((TextView) findViewById(R.id.tvPrice)).setText(extras.getString("stock_close"));
        ((TextView) findViewById(R.id.tvIvChange)).setText(extras.getString("avg_iv_chg"));
        findViewById(R.id.img_left_logo).setOnClickListener(this);
        findViewById(R.id.btnChart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_logo:
                finish();
                break;
            case R.id.btnChart:
                // The chart screen gets only the name and the "ern" tag; no other extras are
                // passed on.
                startActivity(new Intent(this, DarknetChartActivity.class)
                        .putExtra("stock_name", stock_name)
                        .putExtra("appInitial", "ern"));
                break;
        }
    }
}
