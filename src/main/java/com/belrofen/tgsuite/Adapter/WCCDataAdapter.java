/*
 * Shows one row per WCCDataModel with its symbol, close and ROI text exactly as the model holds
 * them, plus a row background colour from the model. A tapped symbol opens DarknetChartActivity
 * with app tag "mwa". Unlike the other data adapters it parses nothing, keeps no per-row state on
 * the adapter and has no tap debounce, so each quick repeated tap starts the activity again.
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
import com.belrofen.tgsuite.Model.WCCDataModel;
import com.belrofen.tgsuite.R;

import java.util.List;

public class WCCDataAdapter extends RecyclerView.Adapter<WCCDataAdapter.ViewHolder> {


    /**
     * Caches the row's views, found once when the wcc_activity_data layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvClose;
        public TextView tvSymbol;
        public TextView tvPerChange;

        public LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tvSymbol = (TextView) itemView.findViewById(R.id.tvSymbol);
            this.tvClose = (TextView) itemView.findViewById(R.id.tvClose);
            this.tvPerChange = (TextView) itemView.findViewById(R.id.tvPerChange);

            this.llParent = (LinearLayout) itemView.findViewById(R.id.llParent);

        }

    }

    // Store a member variable for the data models
    private List<WCCDataModel> dataModels;
    private Context context;
    private View.OnClickListener onClickListener;


    // Pass in the data models into the constructor
    public WCCDataAdapter(Context context, List<WCCDataModel> contacts, View.OnClickListener onClickListener) {
        this.context = context;
        // Only the reference is stored, so the caller's later changes to the list show up after
        // the adapter is notified.
        this.dataModels = contacts;
        this.onClickListener = onClickListener;

    }


    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public WCCDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.wcc_activity_data, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(WCCDataAdapter.ViewHolder viewHolder, int position) {

        try {

            TextView tvSymbol = viewHolder.tvSymbol;
            tvSymbol.setText((dataModels.get(position).getSymbol()));

            TextView tvClose = viewHolder.tvClose;
            // Close and ROI go straight to setText, so they display exactly as the model's
            // strings, with no rounding.
            tvClose.setText(dataModels.get(position).getClose());

            TextView tvPerChange = viewHolder.tvPerChange;
            tvPerChange.setText(dataModels.get(position).getRoi());

            LinearLayout llParent = viewHolder.llParent;
            // setBackgroundColor treats the value as a packed ARGB int, so its top byte is alpha.
            // For example, 0x00FF0000 draws transparent, while 0xFFFF0000 draws opaque red.
            llParent.setBackgroundColor(dataModels.get(position).getRgbColor());

            // The tag holds the bound position, so the tap handler reads the row this recycled
            // view currently shows.
            viewHolder.tvSymbol.setTag(position);

            viewHolder.tvSymbol.setOnClickListener(view -> {
                // The caller's listener runs first. With no debounce, every tap starts another
                // activity.
                onClickListener.onClick(view);
                int stock = (int) view.getTag();
                Intent intent = new Intent(context, DarknetChartActivity.class);

                // The symbol is read at tap time from the tag's position, so the list must still
                // hold that index when the tap happens.
                intent.putExtra("stock_name", dataModels.get(stock).getSymbol());

                intent.putExtra("appInitial", "mwa");

                context.startActivity(intent);
            });


        } catch (Exception e) {
            // Only logged. Views set before the failing step keep this row's values, later ones
            // keep what the recycled holder showed before, and the click listener may be one from
            // an earlier bind.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the list passed to the constructor.
        return dataModels.size();
    }

}
