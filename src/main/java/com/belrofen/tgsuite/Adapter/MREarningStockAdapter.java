/*
 * Shows morning report stock rows with name, high, low and current values and a background colour
 * taken from the model. For the keys "emover" and "eivmover" the current value is split on
 * underscores and shown as space-separated words. The second column turns green when the row
 * colour is black. Tapping the stock name opens DarknetChartActivity with "mrp" unless the saved
 * user name contains "@". A tap elsewhere on the row goes to an optional ItemListener.
 */
package com.belrofen.tgsuite.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class MREarningStockAdapter extends RecyclerView.Adapter<MREarningStockAdapter.ViewHolder> {

    Context mContext;
    private List<MorningReportStock> items;

    public MREarningStockAdapter(Context mContext, List<MorningReportStock> items,String key) {
        this.mContext = mContext;
        this.items = items;
        this.key = key;
    }
    /**
     * The key is fixed at construction and compared on every bind to choose how the third column
     * is formatted.
     */
    String key;
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mView;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_earing_table, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Assigns the shared static Utils.sharedPreferences on every bind, because the click
        // handler below reads the saved user name through that field.
        Utils.sharedPreferences = mContext.getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        MorningReportStock model = items.get(position);
        if (key.equals("emover")) {
            // Worked example: "a_b_c" splits to [a, b, c], Arrays.toString gives "[a, b, c]", the
            // brackets become spaces giving " a, b, c ", and removing commas leaves " a b c " with
            // its outer spaces kept.
            String modString = Arrays.toString(model.getCurr_iv().split("_"));
            modString = modString.replaceAll("\\[|\\]", " ");
            modString = modString.replaceAll(",", "");
            holder.txt_third.setText(modString);
        } else if (key.equals("eivmover")) {
            String modString = Arrays.toString(model.getCurr_iv().split("_"));
            modString = modString.replaceAll("\\[|\\]", " ");
            modString = modString.replaceAll(",", "");
            holder.txt_third.setText(modString);

        } else {
            holder.txt_third.setText(model.getCurr_iv());


        }
        holder.txt_stocks.setText(model.getStock());
        holder.txt_first.setText(model.getHigh_iv());
        holder.txt_second.setText(model.getLow_iv());
        holder.llParent.setBackgroundColor(model.getRgbColor());

        // Colours are compared as exact ints, so only pure opaque black matches. The else branch
        // resets recycled holders that were green before.
        if (model.getRgbColor() == Color.BLACK) {
            holder.txt_second.setBackgroundColor(Color.GREEN);
        } else {
            holder.txt_second.setBackgroundColor(Color.TRANSPARENT);
        }

        // The symbol is read back from the view, which holds model.getStock() from this bind. With
        // no saved name the default "" has no "@", so the chart opens. A name containing "@" makes
        // the tap do nothing.
        holder.txt_stocks.setOnClickListener(view -> {
            String email = Utils.sharedPreferences.getString(Utils.USER_NAME, "");
            if (!email.contains("@")) {
                Intent intent = new Intent(mContext, DarknetChartActivity.class);
                intent.putExtra("stock_name", holder.txt_stocks.getText().toString());
                intent.putExtra("appInitial", "mrp");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The listener stays null until setOnItemClickListener is called, and ViewHolder.onClick
     * checks for that.
     */
    protected ItemListener mListener;

    public void setOnItemClickListener(final ItemListener listener) {
        this.mListener = listener;
    }

    public interface ItemListener {
        void onItemClick(View view, int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_rnk;
        public TextView txt_stocks;
        public TextView txt_first;
        public TextView txt_second;
        public TextView txt_third;
        public LinearLayout llParent;


        public ViewHolder(View itemView) {
            super(itemView);
            // Taps on txt_stocks are handled by the listener set on that view during binding. Taps
            // on the rest of the row reach this holder's onClick.
            itemView.setOnClickListener(this);
            txt_stocks = itemView.findViewById(R.id.txt_stocks);
            txt_first = itemView.findViewById(R.id.txt_first);
            txt_second = itemView.findViewById(R.id.txt_second);
            txt_third = itemView.findViewById(R.id.txt_third);
            llParent = itemView.findViewById(R.id.llParentEarning);



        }

        @Override
        public void onClick(View view) {
            if (MREarningStockAdapter.this.mListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                // being laid out or removed, and that value is passed to the listener as it is.
                MREarningStockAdapter.this.mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}
