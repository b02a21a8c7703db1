/*
 * Lists OptimalDataModel rows in a RecyclerView: symbol, entry date, exit date and ROI, with the
 * entry date highlighted when date_hilite is "1". Dates pass through stringToDate, which pairs
 * each Date with a validity flag. dateToString then shows valid dates as month-day, and invalid
 * ones show "00-00". Tapping a symbol first notifies the listener given to the constructor, then
 * stores the symbol in Utils.STOCK_SYMBOL and opens OptimalStockDetailActivity with the row's
 * fields as extras. One one-second guard in mLastClickTime covers taps on all rows.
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

import com.belrofen.tgsuite.Activity.OptimalStockDetailActivity;
import com.belrofen.tgsuite.Model.OptimalDataModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OptimalDataAdapter extends RecyclerView.Adapter<OptimalDataAdapter.ViewHolder> {

    private Context context;
    private List<OptimalDataModel> dataModels;
    private View.OnClickListener onClickListener;
    /**
     * Scratch results of the latest bind or tap; these fields are shared by all rows, so each use
     * recomputes them from that row's model first.
     */
    Pair<Date, Boolean> crossDate;
    Pair<Date, Boolean> exitDate;
    Pair<Date, Boolean> nextDate;
    /**
     * close holds the ROI parsed during the latest bind.
     */
    double stop_loss, entry_price, close, profit;
    private int display;
    /**
     * Last accepted symbol tap on the elapsedRealtime clock, shared by every row.
     */
    private long mLastClickTime = 0;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSymbol, tvEntryDate, tvExitDate, tvROI;
        public LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSymbol = itemView.findViewById(R.id.tvSymbol);
            tvEntryDate = itemView.findViewById(R.id.tvEntryDate);
            tvExitDate = itemView.findViewById(R.id.tvExitDate);
            tvROI = itemView.findViewById(R.id.tvROI);
            llParent = itemView.findViewById(R.id.llParent);
        }
    }

    public OptimalDataAdapter(Context context, List<OptimalDataModel> dataModels, View.OnClickListener onClickListener) {

        this.context = context;
        this.dataModels = dataModels;
        this.onClickListener = onClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.optimal_row_activity_data, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // A null date string comes back from stringToDate as unparsable.
            crossDate = stringToDate(dataModels.get(position).getEntry());
            exitDate = stringToDate(dataModels.get(position).getExit());
            nextDate = stringToDate(dataModels.get(position).getEarn_date());


            holder.tvSymbol.setText(dataModels.get(position).getSymbol());
            // Both branches set background and text color, so a recycled row does not keep the
            // green highlight; the comparison ignores case and is false for a null value.
            if ("1".equalsIgnoreCase(dataModels.get(position).getDate_hilite())) {
                holder.tvEntryDate.setBackgroundColor(context.getResources().getColor(R.color.light_green));
                holder.tvEntryDate.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.tvEntryDate.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tvEntryDate.setTextColor(context.getResources().getColor(R.color.black));
            }
            // Cleared before parsing so that, if the ROI parse below throws, the row shows no ROI
            // rather than a value left from a recycled row.
            holder.tvROI.setText("");
            // Dates flagged invalid show the "00-00" placeholder instead of the current date that
            // stringToDate returns with them.
            String crossDt = crossDate.second ? dateToString(crossDate.first) : "00-00";
            String exitDt = exitDate.second ? dateToString(exitDate.first) : "00-00";
            holder.tvEntryDate.setText(crossDt);
            holder.tvExitDate.setText(exitDt);

            // The click handler reads this tag to find the row's model.
            holder.tvSymbol.setTag(position);

            holder.tvSymbol.setOnClickListener(view -> {

                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The caller's listener runs before navigation and receives the same view, so it
                // can also read the position tag.
                onClickListener.onClick(view);
                int actual_position = (Integer) view.getTag();

                Intent intent = new Intent(context, OptimalStockDetailActivity.class);
                Utils.STOCK_SYMBOL = dataModels.get(actual_position).getSymbol();
                intent.putExtra("stock_name", Utils.STOCK_SYMBOL);
                // Entry and exit dates are passed as the displayed text, already in month-day form
                // or "00-00".
                intent.putExtra("entry_date", holder.tvEntryDate.getText().toString());
                intent.putExtra("exit_date", holder.tvExitDate.getText().toString());

                // The earnings date is parsed again from the model at tap time, not taken from the
                // value stored during binding.
                nextDate = stringToDate(dataModels.get(actual_position).getEarn_date());
                intent.putExtra("next_date", nextDate.second ? dateToString(nextDate.first) : "00-00");
                intent.putExtra("earn_type", dataModels.get(actual_position).getEarn_type());
                intent.putExtra("avg_roi", dataModels.get(actual_position).getRoi());
                intent.putExtra("historic_roi", dataModels.get(actual_position).getRoi_history());
                intent.putExtra("stock_close", dataModels.get(actual_position).getPrice());
                intent.putExtra("date_hilite", dataModels.get(actual_position).getDate_hilite());
                intent.putExtra("avg_iv_chg", dataModels.get(actual_position).getAvg_iv_chg());

                context.startActivity(intent);

            });

            // A non-numeric ROI throws here, after the symbol and dates are set. For example,
            // "3.5" is shown as "3.50", using the default locale's decimal separator.
            close = Double.parseDouble(dataModels.get(position).getRoi());
            holder.tvROI.setText(String.format("%.2f", close));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return dataModels.size();
    }

    /**
     * Returns the parsed date with true. For "0000-00-00" or unparsable text it returns the
     * current time with false. A null argument is treated as unparsable. Parsing is lenient, so out-of-range fields
     * roll over, and any text after the date is ignored.
     */
    public Pair<Date, Boolean> stringToDate(String aDate) {

        // The pattern has no time part, so a parsed Date is midnight of that day in the default
        // time zone.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        boolean status = false;

        if (aDate == null || aDate.equals("0000-00-00")) {
            status = false;
            date = new Date();
        } else {
            try {
                date = simpledateformat.parse(aDate);
                status = true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return new Pair<>(date, status);

    }

    /**
     * Formats a Date as a two-digit month and a two-digit day joined by a hyphen, the same shape
     * as the "00-00" placeholder, and also prints it to standard output.
     */
    public String dateToString(Date aDate) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM-dd");
        String format = dateFormat.format(aDate);
        System.out.println("Current Date Time : " + format);
        return format;
    }
}
