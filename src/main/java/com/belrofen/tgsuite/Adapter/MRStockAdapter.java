/*
 * Feeds a RecyclerView with one row per MorningReportStock, inflating view_mrtitle_stock and
 * filling four text columns plus a background color taken from the item. The key passed to the
 * constructor picks how the third column is rendered. The stored user name decides whether tapping
 * a stock name opens DarknetChartActivity. Whole-row taps go to an optional ItemListener
 * registered with setOnItemClickListener, which the ViewHolder calls with the adapter position.
 */
package com.belrofen.tgsuite.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.DarknetChartActivity;
import com.belrofen.tgsuite.Model.MorningReportStock;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import java.util.Arrays;
import java.util.List;

public class MRStockAdapter extends RecyclerView.Adapter<MRStockAdapter.ViewHolder> {

    private List<MorningReportStock> items;
    Context mContext;
    /**
     * Must not be null, since onBindViewHolder calls equals on it; values other than "emover" and
     * "eivmover" show curr_iv unchanged.
     */
    String key;

    protected ItemListener mListener;

    public MRStockAdapter(Context mContext, List<MorningReportStock> items, String key) {
        this.mContext = mContext;
        this.items = items;
        this.key = key;

    }

    public interface ItemListener {
        void onItemClick(View v, int position);
    }

    @NonNull
    @Override
    public MRStockAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_mrtitle_stock, parent, false);
        return new MRStockAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MRStockAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Refreshes the shared Utils.sharedPreferences on each bind so the click handler below
        // reads the app's private preferences file.
        Utils.sharedPreferences = mContext.getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        MorningReportStock item = items.get(position);
        if (key.equals("emover")) {
            // Splits curr_iv on underscores and turns the array text into spaced words: "a_b"
            // becomes "[a, b]", then " a, b " once the brackets become spaces, then " a b " once
            // the commas are removed.
            String s = Arrays.toString(item.getCurr_iv().split("_")).replaceAll("[\\[\\]]", " ").replaceAll(",", "");
            holder.txt_third.setText(s);
        } else if (key.equals("eivmover")) {
            String s = Arrays.toString(item.getCurr_iv().split("_")).replaceAll("[\\[\\]]", " ").replaceAll(",", "");
            holder.txt_third.setText(s);
        } else {
            holder.txt_third.setText(item.getCurr_iv());
        }
        holder.txt_stocks.setText(item.getStock());
        holder.txt_first.setText(item.getHigh_iv());
        holder.txt_second.setText(item.getLow_iv());

        holder.llParent.setBackgroundColor(item.getRgbColor());

        holder.txt_stocks.setOnClickListener(view -> {

            // Only a stored user name without "@" opens the chart; with no stored name the default
            // empty string passes, so the chart opens.
            if (!Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                Intent intent = new Intent(mContext, DarknetChartActivity.class);
                intent.putExtra("stock_name", holder.txt_stocks.getText().toString());
                intent.putExtra("appInitial", "mrp");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout llParent;
        public TextView txt_stocks, txt_first, txt_second, txt_third, txt_rnk;

        public ViewHolder(View itemView) {
            super(itemView);
            // Whole-row taps reach this holder's onClick, because onBindViewHolder attaches its
            // listener only to the stock name view and leaves this one in place.
            itemView.setOnClickListener(this);
            txt_stocks = itemView.findViewById(R.id.txt_stocks);
            txt_first = itemView.findViewById(R.id.txt_first);
            txt_second = itemView.findViewById(R.id.txt_second);
            txt_third = itemView.findViewById(R.id.txt_third);
            llParent = itemView.findViewById(R.id.llParent);
        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // current adapter position, and that value is passed on as is.
                mListener.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
