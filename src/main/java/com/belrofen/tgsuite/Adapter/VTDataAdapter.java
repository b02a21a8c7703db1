/*
 * Shows one row per VTDataModel: its symbol, its close price to two decimals and two more columns
 * whose content depends on the display mode passed to the constructor. With display 2 those
 * columns show profit exit and stop loss. With any other value they show the spike date as
 * month-day and the entry price. onBindViewHolder parses the model's strings into adapter-wide
 * fields that every bind overwrites, and a tap on the symbol reparses the tapped row into the same
 * fields before opening VTStockDetailActivity. A single mLastClickTime on the adapter debounces
 * taps across all rows.
 */
package com.belrofen.tgsuite.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.VTStockDetailActivity;
import com.belrofen.tgsuite.Model.VTDataModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VTDataAdapter extends RecyclerView.Adapter<VTDataAdapter.ViewHolder> {
    /**
     * Written by both the bind and the tap handler, so these fields hold the values of whichever
     * row was processed last.
     */
    Pair<Date, Boolean> entryDate, spikeDate;
    double profit, stop_loss;
    double entry_price;
    double close;

    /**
     * Elapsed-realtime milliseconds of the last accepted tap, shared by all rows.
     */
    private long mLastClickTime = 0;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvClose;
        public TextView tvSymbol;
        public TextView tvStop;
        public TextView tvProfit;
        public LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tvSymbol = (TextView) itemView.findViewById(R.id.tvSymbol);
            this.tvClose = (TextView) itemView.findViewById(R.id.tvClose);
            this.tvProfit = (TextView) itemView.findViewById(R.id.tvProfit);
            this.tvStop = (TextView) itemView.findViewById(R.id.tvStop);
            this.llParent = (LinearLayout) itemView.findViewById(R.id.llParent);

        }

    }

    // Store a member variable for the data models
    private List<VTDataModel> dataModels;
    private Context context;
    /**
     * Set only in the constructor, and only the value 2 is tested, so switching modes needs a new
     * adapter.
     */
    private int display;
    private View.OnClickListener onClickListener;

    // Pass in the data models into the constructor
    public VTDataAdapter(Context context, List<VTDataModel> contacts, int display, View.OnClickListener onClickListener) {
        this.context = context;
        this.dataModels = contacts;
        this.display = display;
        this.onClickListener = onClickListener;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public VTDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.vt_activity_data, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(VTDataAdapter.ViewHolder viewHolder, int position) {

        try {

            // All six values are parsed before any view is set. If any one fails (null or
            // non-numeric), the whole row is skipped and the recycled views are cleared.
            spikeDate = stringToDate(dataModels.get(position).getSpike_date());
            // The entry date is parsed but not displayed. Only a null string makes it throw, which
            // then skips the row.
            entryDate = stringToDate(dataModels.get(position).getEntry_date());
            profit = Double.parseDouble(dataModels.get(position).getProfit_exit());
            stop_loss = Double.parseDouble(dataModels.get(position).getStop_loss());
            entry_price = Double.parseDouble(dataModels.get(position).getEntry_price());
            close = Double.parseDouble(dataModels.get(position).getStock_close());

            TextView tvSymbol = viewHolder.tvSymbol;
            tvSymbol.setText((dataModels.get(position).getSymbol()));

            TextView tvClose = viewHolder.tvClose;
            tvClose.setText(String.format("%.2f", close));

            TextView tvProfit = viewHolder.tvProfit;
            // Example: with display 2, profit "3.456" shows "3.46". With display 1, a spike date
            // of "0000-00-00" shows "00-00", and a valid date shows its month and day.
            tvProfit.setText((display == 2) ? String.format("%.2f",profit) : (spikeDate.second) ? dateToString(spikeDate.first) : "00-00");

            TextView tvStop = viewHolder.tvStop;
            // Display 2 shows the stop loss, any other mode the entry price, both to two decimals.
            // For example, entry "20" shows "20.00".
            tvStop.setText(String.format("%.2f", (display == 2) ? stop_loss : entry_price));

            viewHolder.tvSymbol.setTag(position);

            viewHolder.tvSymbol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps less than 1000 ms after the last accepted tap on any row are ignored.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // The caller's listener runs before this row's detail screen is started.
                    onClickListener.onClick(view);

                    int stock = (int) view.getTag();
                    Intent intent = new Intent(context, VTStockDetailActivity.class);

                    Utils.STOCK_SYMBOL = dataModels.get(stock).getSymbol();

                    // These parse calls run at tap time, outside the bind's try, and refresh the
                    // shared fields with the tapped row. Only the symbol goes into the intent.
                    spikeDate = stringToDate(dataModels.get(stock).getSpike_date());
                    entryDate = stringToDate(dataModels.get(stock).getEntry_date());
                    profit = Double.parseDouble(dataModels.get(stock).getProfit_exit());
                    stop_loss = Double.parseDouble(dataModels.get(stock).getStop_loss());
                    entry_price = Double.parseDouble(dataModels.get(stock).getEntry_price());
                    close = Double.parseDouble(dataModels.get(stock).getStock_close());
                    intent.putExtra("stock_name", Utils.STOCK_SYMBOL);
                    context.startActivity(intent);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.tvSymbol.setText("");
            viewHolder.tvClose.setText("");
            viewHolder.tvProfit.setText("");
            viewHolder.tvStop.setText("");
            // Removing the tag and listener makes taps on a row that failed to bind do nothing,
            // and stops a listener from an earlier row staying on this recycled view.
            viewHolder.tvSymbol.setTag(null);
            viewHolder.tvSymbol.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return dataModels.size();
    }

    /**
     * Parses a yyyy-MM-dd string, and second is true only on success. "0000-00-00" and unparseable
     * text return the current time with false, and a null string throws.
     */
    public Pair<Date, Boolean> stringToDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dateSet = new Date();
        boolean isNull;

        if (date.equals("0000-00-00")) {
            return new Pair<>(new Date(), false);
        } else {
            try {
                dateSet = dateFormat.parse(date);
                isNull = true;
            } catch (ParseException e) {
                isNull = false;
                e.printStackTrace();
            }
        }
        return new Pair<>(dateSet, isNull);
    }

    /**
     * Formats the date as a two-digit month and day joined by a hyphen, and prints the result to
     * standard output on each call.
     */
    public String dateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        String strDate = dateFormat.format(date);
        System.out.println("Current Date Time : " + strDate);
        return strDate;
    }
}
