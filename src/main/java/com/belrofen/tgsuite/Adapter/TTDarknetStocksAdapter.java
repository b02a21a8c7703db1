/*
 * Shows TTDarknetDataModel stock rows in a RecyclerView using adapter_stocks: name, action code,
 * close price and percent change. Tapping the stock name opens DarknetChartActivity for that stock
 * with appInitial set to "oa". The number of rows comes from the size passed to the constructor.
 * Each bind also logs the row's name and action code.
 */
package com.belrofen.tgsuite.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.DarknetChartActivity;
import com.belrofen.tgsuite.Model.TTDarknetDataModel;
import com.belrofen.tgsuite.R;

import java.util.List;

public class TTDarknetStocksAdapter extends RecyclerView.Adapter<TTDarknetStocksAdapter.ViewHolder> {

    private Context context;
    private List<TTDarknetDataModel> items;
    /**
     * Returned as is by getItemCount; if it exceeds the list's length, binding the extra positions
     * throws inside the try and the exception is only printed.
     */
    int size;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        public TextView txt_stockname, txt_stockcode, txt_actioncode, txt_close_price, txt_pecent_change;
        public LinearLayout layout;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            txt_stockname = itemView.findViewById(R.id.txt_stockname);
            txt_stockcode = itemView.findViewById(R.id.txt_stockcode);
            txt_actioncode = itemView.findViewById(R.id.txt_actioncode);
            txt_close_price = itemView.findViewById(R.id.txt_close_price);
            txt_pecent_change = itemView.findViewById(R.id.txt_pecent_change);
            layout = itemView.findViewById(R.id.layout);

        }
    }

    public TTDarknetStocksAdapter(Context context, List<TTDarknetDataModel> items, int size) {

        this.context = context;
        this.items = items;
        this.size = size;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_stocks, parent, false);

        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // An exception at any step is printed and skips the remaining steps; views set before it
        // show the new values, and later ones keep what a recycled row showed.
        try {

            holder.txt_stockname.setText(items.get(position).getStock_name());
            holder.txt_actioncode.setText(items.get(position).getAction_code());
            holder.txt_close_price.setText(items.get(position).getClose());
            holder.txt_pecent_change.setText(items.get(position).getPer_change());

            // The lambda keeps the position from this bind and reads items at that index when
            // tapped, even if the list has changed since.
            holder.txt_stockname.setOnClickListener(view -> {
                Intent intent = new Intent(context, DarknetChartActivity.class);
                intent.putExtra("stock_name", items.get(position).getStock_name());
                intent.putExtra("appInitial", "oa");
                context.startActivity(intent);

            });

            // Reads the public fields directly instead of the getters; this logging runs on every
            // bind.
            Log.e("Stock Name : ", items.get(position).stock_name);
            Log.e("Action Code : ", items.get(position).action_code);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return size;
    }
}
