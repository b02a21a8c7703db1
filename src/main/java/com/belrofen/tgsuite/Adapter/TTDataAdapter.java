/*
 * Shows one row per TTDataModel with its symbol, its close price to two decimals and a cross date
 * as month-day, and opens DarknetChartActivity when a symbol is tapped. onBindViewHolder reads
 * each model through stringToDate and Double.parseDouble and writes the results into the
 * adapter-wide fields crossDate and close, which every bind overwrites. A tap first goes to the
 * listener given to the constructor, then sets the shared Utils.STOCK_SYMBOL and starts the chart
 * screen with app tag "tt3". A single mLastClickTime on the adapter debounces taps across all
 * rows, not per row.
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

import com.belrofen.tgsuite.Activity.DarknetChartActivity;
import com.belrofen.tgsuite.Model.TTDataModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TTDataAdapter extends RecyclerView.Adapter<TTDataAdapter.ViewHolder> {
    /**
     * crossDate and close are overwritten on every bind, so they only hold the values of the row
     * bound most recently.
     */
    Pair<Date, Boolean> entryDate, crossDate;
    double profit, stop_loss;
    double entry_price;
    double close;

    /**
     * Elapsed-realtime milliseconds of the last accepted symbol tap. Starting at 0 lets the first
     * tap through once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;

    /**
     * Caches the row's views, found once when the layout is inflated, so binds do not repeat the
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvClose;
        public TextView tvSymbol;
        public TextView tvCross;
        public LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tvSymbol = (TextView) itemView.findViewById(R.id.tvSymbol);
            this.tvClose = (TextView) itemView.findViewById(R.id.tvClose);
            this.tvCross = itemView.findViewById(R.id.tvCross);
            this.llParent = (LinearLayout) itemView.findViewById(R.id.llParent);

        }

    }

    // Store a member variable for the data models
    private List<TTDataModel> dataModels;
    /**
     * Used both to inflate rows and to start the chart activity on tap.
     */
    private Context context;
    private int display;
    private View.OnClickListener onClickListener;



    // Pass in the data models into the constructor
    public TTDataAdapter(Context context, List<TTDataModel> contacts, View.OnClickListener onClickListener) {
        this.context = context;
        // Only the reference is stored, so later changes the caller makes to this list show up
        // once the adapter is notified.
        this.dataModels = contacts;
        this.onClickListener = onClickListener;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public TTDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.row_activity_data, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder

    @Override
    public void onBindViewHolder(TTDataAdapter.ViewHolder viewHolder, int position) {

        try {

            // Any exception in this block stops the bind at that step. The catch below then shows
            // this row's symbol and tag with placeholder values for the close and cross views.
            crossDate = stringToDate(dataModels.get(position).getCross());

            // A null close throws NullPointerException and non-numeric text throws
            // NumberFormatException, and both end in the catch below. For example, "12.5" displays
            // as "12.50" through %.2f, using the default locale's decimal separator.
            close = Double.parseDouble(dataModels.get(position).getClose());

            TextView tvSymbol = viewHolder.tvSymbol;
            tvSymbol.setText((dataModels.get(position).getSymbol()));

            TextView tvClose = viewHolder.tvClose;
            tvClose.setText(String.format("%.2f", close));

            TextView tvProfit = viewHolder.tvCross;
            // crossDate.second is true only when the string parsed, so "0000-00-00" or unparseable
            // text shows "00-00".
            tvProfit.setText((crossDate.second) ? dateToString(crossDate.first) : "00-00");

            // The tag carries the bound position, so the tap handler reads the row this view shows
            // now, even after it is recycled.
            viewHolder.tvSymbol.setTag(position);

            viewHolder.tvSymbol.setOnClickListener(view -> {
                // Taps within 1000 ms of the last accepted one are dropped. For example, with a
                // tap accepted at 5000, a tap at 5800 is ignored and one at 6100 goes through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The caller's listener runs before the intent is built.
                onClickListener.onClick(view);

                int stock = (int) view.getTag();
                Intent intent = new Intent(context, DarknetChartActivity.class);

                // The symbol is written to the static Utils.STOCK_SYMBOL as well as passed as an
                // extra.
                Utils.STOCK_SYMBOL = dataModels.get(stock).getSymbol();

                intent.putExtra("stock_name", Utils.STOCK_SYMBOL);
                intent.putExtra("appInitial", "tt3");

                context.startActivity(intent);

            });


        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.tvSymbol.setText(dataModels.get(position).getSymbol());
            // The tag is set here too, so a click listener left on this recycled view from an
            // earlier bind opens this row's symbol.
            viewHolder.tvSymbol.setTag(position);
            viewHolder.tvClose.setText("");
            viewHolder.tvCross.setText("00-00");
        }
    }

    @Override
    public int getItemCount() {
        return dataModels.size();
    }

    /**
     * Parses a yyyy-MM-dd string, and second is true only on success. "0000-00-00" and unparseable
     * text both return the current time with false, and a null string throws from equals.
     */
    public Pair<Date, Boolean> stringToDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dateSet = new Date();
        boolean isNull;

        if (date.equals("0000-00-00")) {
            return new Pair<>(new Date(), false);
        } else {
            try {
                // SimpleDateFormat is lenient by default, so trailing text is ignored and
                // out-of-range month or day values roll over instead of failing.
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
     * standard output on every call, which is once per bind that has a valid date.
     */
    public String dateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        String strDate = dateFormat.format(date);
        System.out.println("Current Date Time : " + strDate);
        return strDate;
    }
}
