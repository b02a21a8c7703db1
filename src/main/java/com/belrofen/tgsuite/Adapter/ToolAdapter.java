/*
 * Shows a list of tools, each with a RowItem's title and an image that Picasso loads from the
 * item's URL, and reports taps to the ItemListener set through setOnItemClickListener. When the
 * image URL is the dark variant built from Utils.ICON_URL and the item's app initial, the title
 * turns light grey. Otherwise it goes back to the colour saved when the holder was created. Each
 * bind installs its own click handler on the row, which replaces the one the ViewHolder registers
 * in its constructor.
 */
package com.belrofen.tgsuite.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Model.RowItem;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ViewHolder> {

    Context mContext;

    /**
     * Null until setOnItemClickListener is called. The handler set in onBindViewHolder calls it
     * without a check, so it must be set before any row is tapped.
     */
    protected ItemListener mListener;

    private ArrayList<RowItem> items;

    public ToolAdapter(Context mContext, ArrayList<RowItem> items) {

        this.mContext = mContext;

        this.items = items;
    }


    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater li = LayoutInflater.from(mContext);

        View v = li.inflate(R.layout.view_items, viewGroup, false);

        return new ViewHolder(v);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;
        public ImageView imageView;

        public RelativeLayout relativeLayout;

        CardView cardView;

        /**
         * Saved when the holder is created, so a recycled holder that an earlier dark row turned
         * light grey can be restored.
         */
        ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {

            super(itemView);

            // This handler only applies until the first bind replaces it in onBindViewHolder.
            itemView.setOnClickListener(this);

            this.textView = (TextView) itemView.findViewById(R.id.tvTitle);

            this.defaultTextColors = this.textView.getTextColors();

            this.imageView = (ImageView) itemView.findViewById(R.id.ivImage);

            this.relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

            this.cardView = itemView.findViewById(R.id.cardview);

        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                // getAdapterPosition can return NO_POSITION (-1) while the holder is being removed
                // or updated, and that value is passed on as is.
                mListener.onItemClick(v, getAdapterPosition());

            }

        }

    }


    /**
     * Silences the lint check on using the position parameter inside a listener, because the
     * handler below keeps the position from bind time.
     */
    @SuppressLint("RecyclerView")
    @Override

    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        RowItem rowItem = items.get(position);

        String title = rowItem.getTitle();

        String imageId = rowItem.getImageId();

        rowItem.getPhtok();

        String appInitial = rowItem.getAppInitial();

        viewHolder.textView.setText(title);

        // Dark-variant icons get a lighter title colour
        if (imageId.equals(Utils.ICON_URL + appInitial + "_dark.jpg")) {

            // Example: with appInitial "tt3", only the URL ICON_URL + "tt3_dark.jpg" takes this
            // branch. A null imageId throws before this point.
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.light_grey));

        } else {

            // Restores the saved colours, since a recycled holder may still carry light grey from
            // an earlier dark row.
            viewHolder.textView.setTextColor(viewHolder.defaultTextColors);

        }

        // Picasso loads the image asynchronously, and a new request into the same ImageView
        // replaces any request still pending for it.
        Picasso.with(mContext).load(imageId).into(viewHolder.imageView);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind, which goes stale if items move without a
                // rebind. Throws if no listener has been set.
                mListener.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    /**
     * A single listener serves every row, and calling this again replaces the previous one.
     */
    public void setOnItemClickListener(ItemListener listener) {

        this.mListener = listener;

    }

    public interface ItemListener {

        void onItemClick(View v, int position);

    }

}
