/*
 * Lists yearly trade records, showing symbol, direction, and start and end times formatted as
 * minutes and seconds. Rows whose direction is exactly "Long" get a green background and all
 * others red. A symbol tap is throttled to one per second across the whole adapter. It runs the
 * caller's listener, then opens MCKStockDetailActivity with the serialized model and that row's
 * trades array. Two helpers convert between "yyyy-MM-dd" strings and Date, and from Date to a
 * "MM-dd" string.
 */
package com.belrofen.tgsuite.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.MCKStockDetailActivity;
import com.belrofen.tgsuite.Model.GetYearlyTradeModel;
import com.belrofen.tgsuite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MCKAdapter extends RecyclerView.Adapter<MCKAdapter.ViewHolder> {

    private List<GetYearlyTradeModel> dataModels;
    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * One timestamp is shared by every row, so a tap on any row blocks taps on all rows for a
     * second. Starting at zero lets the first tap through once the device has been up for more
     * than a second.
     */
    private long mLastClickTime = 0;
    int startTime, endTime;
    double total_str, draw_str, profit, avg;
    private int display;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSymbol;
        public TextView tvDirection;
        public TextView tvStartTime;
        public TextView tvEndTime;
        public LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);

            tvSymbol = itemView.findViewById(R.id.tvSymbol);
            tvDirection = itemView.findViewById(R.id.tvDirection);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            llParent = itemView.findViewById(R.id.llParent);
        }
    }

    public MCKAdapter(Context context, List<GetYearlyTradeModel> dataModels, View.OnClickListener onClickListener) {
        this.context = context;
        this.dataModels = dataModels;
        this.onClickListener = onClickListener;
    }

    @Override
    public MCKAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.mck_activity_data, parent, false);

        // Return a new holder instance
        MCKAdapter.ViewHolder viewHolder = new MCKAdapter.ViewHolder(contactView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(MCKAdapter.ViewHolder holder, final int position) {

        // Get the data model based on position

        try {

            // Times arrive as whole seconds in a string, so 125 becomes "02:05". Minutes are not
            // capped, so 6000 gives "100:00". A non-numeric value throws, and the row's views are
            // cleared.
            int total_seconds = Integer.parseInt(dataModels.get(position).getStart_time());
            int minutes = total_seconds / 60;
            int seconds = total_seconds % 60;
            String start_time = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

            int entotal_seconds = Integer.parseInt(dataModels.get(position).getEnd_time());
            int enminutes = entotal_seconds / 60;
            int enseconds = entotal_seconds % 60;
            String end_time = String.format("%02d", enminutes) + ":" + String.format("%02d", enseconds);

            holder.tvSymbol.setText(dataModels.get(position).getSymbol());
            holder.tvDirection.setText(dataModels.get(position).getDirection());
            holder.tvStartTime.setText(start_time);
            holder.tvEndTime.setText(end_time);

            // The comparison is exact and case-sensitive, so "long" or "Short" both give red. A
            // null direction throws here and lands in the catch block, which blanks the row.
            if (dataModels.get(position).getDirection().equals("Long")) {
                holder.llParent.setBackgroundColor(Color.parseColor("#1B981B"));
            } else {
                holder.llParent.setBackgroundColor(Color.parseColor("#CC0000"));
            }
            // The bound position stored here is read back as index in the click handler. It
            // matches the position captured for object because both come from the same bind.
            holder.tvSymbol.setTag(position);
            holder.tvSymbol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GetYearlyTradeModel object = dataModels.get(position);

                    // ignore repeated clicks within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    onClickListener.onClick(view);
                    int index = (int) view.getTag();

                    Intent intent = new Intent(context, MCKStockDetailActivity.class);

                    Bundle args = new Bundle();
                    // The model travels under the key "model" as a Serializable, so the detail
                    // screen receives a copy made through serialization rather than this list's
                    // object.
                    args.putSerializable("model", object);
                    intent.putExtras(args);

                    intent.putExtra("trades", dataModels.get(index).getTradesArray());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the texts, the tag and the listener stops a recycled holder from showing,
            // or opening, the trade it was bound to before.
            holder.tvSymbol.setText("");
            holder.tvDirection.setText("");
            holder.tvStartTime.setText("");
            holder.tvEndTime.setText("");
            holder.tvSymbol.setTag(null);
            holder.tvSymbol.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return dataModels.size();
    }

    /**
     * Returns the date together with a flag saying whether parsing succeeded. "0000-00-00" skips
     * parsing and yields the current time with false. A string such as "abc" fails to parse and
     * also returns the current time (the Date made below) with false. A null argument throws at
     * the equals check.
     */
    public Pair<Date, Boolean> stringToDate(String aDate) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        if (aDate.equals("0000-00-00")) {
            return new Pair<>(new Date(), false);
        } else {
            try {
                date = simpledateformat.parse(aDate);
                return new Pair<>(date, true);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return new Pair<>(date, false);
        }
    }

    /**
     * Only month and day are formatted, so the year is lost. The result is also printed to
     * standard output on every call.
     */
    public String dateToString(Date aDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String dateStr = sdf.format(aDate);
        System.out.println("Current Date Time : " + dateStr);

        return dateStr;
    }
}
