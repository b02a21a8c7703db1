/*
 * Fills a list or grid of morning report sections, each with a title and an icon loaded through
 * Picasso. Views are reused through the holder stored in the view's tag. Two titles are renamed
 * for display. Tapping a section's card opens GetMorningActivity with the displayed title,
 * subtitle, trades array and key of that section.
 */
package com.belrofen.tgsuite.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrofen.tgsuite.Activity.GetMorningActivity;
import com.belrofen.tgsuite.Model.MorningReportTitle;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.View.ProportionalImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MRMultiTitleAdapter extends BaseAdapter {

    Context mContext;
    private ArrayList<MorningReportTitle> items;

    public MRMultiTitleAdapter(Context mContext, ArrayList<MorningReportTitle> items) {
        this.mContext = mContext;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        // getItem and getItemId give null and 0 for every position, so the section model is
        // reached only through the items list.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        String titleString;
        // A new row is inflated only when there is no view to reuse. A reused view carries its
        // holder in its tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mrtitle_items, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MorningReportTitle item = items.get(position);
        titleString = item.getTitle();
        item.getKey();
        // "Cheap IV" is shown as "Low IV" and "Expensive IV" as "High IV". Any other title is
        // shown unchanged, and a null title throws here.
        if (titleString.equals("Cheap IV")) {
            viewHolder.textView.setText("Low IV");
        } else if (titleString.equals("Expensive IV")) {
            viewHolder.textView.setText("High IV");
        } else {
            viewHolder.textView.setText(titleString);

        }

        Picasso.with(this.mContext).load(item.getTableIconUrl()).into(viewHolder.ivImage);

        // A fresh listener is set on every getView, so a reused card always opens the current
        // item. The title extra is the displayed text, for example "Low IV" rather than "Cheap
        // IV".
        viewHolder.cardView.setOnClickListener(view -> {
            Intent intent = new Intent(this.mContext, GetMorningActivity.class);
            intent.putExtra("stock_title", viewHolder.textView.getText().toString());
            intent.putExtra("subtitle", item.getSubtitle());
            intent.putExtra("stocks", item.getTradesArray());
            intent.putExtra("key", item.getKey());
            mContext.startActivity(intent);
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView textView;
        public ProportionalImageView ivImage;
        public LinearLayout lv_multi;
        public LinearLayout cardView;
        public TextView tvMultiTitle;

        public ViewHolder(View view) {
            textView = view.findViewById(R.id.tvTitle);
            ivImage = view.findViewById(R.id.ivImage);
            cardView = view.findViewById(R.id.cardView);
            lv_multi = view.findViewById(R.id.lv_multi);
            tvMultiTitle = view.findViewById(R.id.tvMultiTitle);
        }
    }
}
