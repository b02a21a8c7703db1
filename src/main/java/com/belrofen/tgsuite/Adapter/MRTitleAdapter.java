/*
 * Lists morning-report table titles in a RecyclerView, one view_mrtitle_items row per
 * MorningReportTitle. Binding renames two titles, switches between a card layout and a
 * multiple-tables layout by the item's key, and loads the table icon through Picasso. A row tap
 * opens GetMorningsActivity carrying the item's key. A one-second guard applies to taps on every
 * row through the shared mLastClickTime.
 */
package com.belrofen.tgsuite.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.GetMorningsActivity;
import com.belrofen.tgsuite.Model.MorningReportTitle;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.View.ProportionalImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MRTitleAdapter extends RecyclerView.Adapter<MRTitleAdapter.ViewHolder> {

    private ArrayList<MorningReportTitle> items;
    Context mContext;
    /**
     * Time of the last accepted tap on the SystemClock.elapsedRealtime scale; one field serves the
     * whole adapter, so a tap on any row blocks taps on every row for a second.
     */
    private long mLastClickTime = 0;

    protected ItemListener mListener;

    public MRTitleAdapter(Context mContext, ArrayList<MorningReportTitle> items) {
        this.mContext = mContext;
        this.items = items;
    }

    public interface ItemListener {
        void onItemClick(View v, int position);
    }

    @NonNull
    @Override
    public MRTitleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_mrtitle_items, parent, false);
        return new MRTitleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MRTitleAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        MorningReportTitle item = items.get(position);
        String title = item.getTitle();
        String key = item.getKey();
        // Display-only renames: "Cheap IV" shows as "Low IV" and "Expensive IV" as "High IV";
        // other titles show as given, and the key used for navigation is left untouched.
        if (title.equals("Cheap IV")) {
            holder.textView.setText("Low IV");
        } else if (title.equals("Expensive IV")) {
            holder.textView.setText("High IV");
        } else {
            holder.textView.setText(title);
        }
        // A key of "multi" in any letter case hides the card and shows the multi-table header.
        // Both branches set both visibilities, because a recycled holder may carry the other
        // state.
        if (key.equalsIgnoreCase("multi")) {
            holder.cardView.setVisibility(View.GONE);
            holder.lv_multi.setVisibility(View.VISIBLE);
            holder.tvMultiTitle.setText("Stocks in Multiple Tables");
        } else {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.lv_multi.setVisibility(View.GONE);
        }
        // The icon is loaded whatever the key, so multi rows load it too.
        Picasso.with(mContext).load(item.getTableIconUrl()).into(holder.ivImage);
        // Replaces the listener the ViewHolder constructor installed on the same view, so once a
        // row is bound, taps open GetMorningsActivity and do not reach mListener.
        holder.itemView.setOnClickListener(view -> {
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            // elapsedRealtime counts from boot and is unaffected by wall-clock changes, so the
            // one-second window holds even if the user changes the time.
            mLastClickTime = SystemClock.elapsedRealtime();

            Intent intent = new Intent(mContext, GetMorningsActivity.class);
            intent.putExtra("key", item.getKey());
            mContext.startActivity(intent);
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

        public TextView textView, tvMultiTitle;
        public ProportionalImageView ivImage;
        public LinearLayout cardView, lv_multi;

        public ViewHolder(View itemView) {
            super(itemView);
            // Installed before binding; onBindViewHolder later sets a new listener on itemView,
            // which takes its place.
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.tvTitle);
            ivImage = itemView.findViewById(R.id.ivImage);
            cardView = itemView.findViewById(R.id.cardView);
            lv_multi = itemView.findViewById(R.id.lv_multi);
            tvMultiTitle = itemView.findViewById(R.id.tvMultiTitle);


        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {
                mListener.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
