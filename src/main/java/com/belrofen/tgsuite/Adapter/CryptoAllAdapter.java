/*
 * Lists CryptoModel rows in a RecyclerView, showing each one's symbol, close, change and row
 * colour. Every bind stores the row's position in the symbol view's tag. A tap on the symbol first
 * runs the caller's listener, then reads that tag back to start DarknetChartActivity for the
 * tapped symbol.
 */
package com.belrofen.tgsuite.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.DarknetChartActivity;
import com.belrofen.tgsuite.Model.CryptoModel;
import com.belrofen.tgsuite.R;

import java.util.List;

public class CryptoAllAdapter extends RecyclerView.Adapter<CryptoAllAdapter.ViewHolder> {

    private List<CryptoModel> allModels;
    private Context context;
    private View.OnClickListener onClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSymbol;
        public TextView tvClose;
        public TextView tvPerChange;
        public LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);

            tvSymbol = itemView.findViewById(R.id.tvSymbol);
            tvClose = itemView.findViewById(R.id.tvClose);
            tvPerChange = itemView.findViewById(R.id.tvPerChange);
            llParent = itemView.findViewById(R.id.llParent);
        }
    }

    /**
     * The list is kept by reference, so getItemCount and the bind and click code all read whatever
     * the caller's list holds at that moment.
     */
    public CryptoAllAdapter(Context context, List<CryptoModel> dataModels, View.OnClickListener onClickListener) {
        this.context = context;
        allModels = dataModels;
        this.onClickListener = onClickListener;
    }

    @Override
    public CryptoAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.row_activity_all, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(CryptoAllAdapter.ViewHolder holder, final int position) {

        // Get the data model based on position
        try {
            // If any step throws, the exception is only printed, and the remaining views of this
            // recycled holder keep the values of the row they showed before.
            holder.tvSymbol.setText(allModels.get(position).getSymbol());
            holder.tvClose.setText(allModels.get(position).getClose());
            holder.tvPerChange.setText(allModels.get(position).getChange());
            holder.llParent.setBackgroundColor(allModels.get(position).getRgbColor());
            // The tag is rewritten on every bind, so a recycled view always points at the item it
            // currently shows. The click handler reads the tag instead of the bound position.
            holder.tvSymbol.setTag(position);
            holder.tvSymbol.setOnClickListener(view -> {
                // The caller's listener runs before the chart screen is started, so it sees every
                // symbol tap.
                onClickListener.onClick(view);
                int pos = (int) view.getTag();

                Intent intent = new Intent(context, DarknetChartActivity.class);
                intent.putExtra("stock_name", allModels.get(pos).getSymbol());
                // This adapter sends the fixed initial "dcr" with the symbol, where the morning
                // report adapters send "mrp".
                intent.putExtra("appInitial", "dcr");
                context.startActivity(intent);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return allModels.size();
    }
}
