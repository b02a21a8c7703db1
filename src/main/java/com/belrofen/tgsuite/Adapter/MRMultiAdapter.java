/*
 * Lists stocks that appear several times in the morning report, each with its stock name and a
 * count taken from getTimes. Tapping the name opens DarknetChartActivity with "mrp" when the saved
 * user name has no "@". Other taps on the row go to an ItemListener if one was set.
 */
package com.belrofen.tgsuite.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Activity.DarknetChartActivity;
import com.belrofen.tgsuite.Model.MRMultiStock;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;

import java.util.List;

public class MRMultiAdapter extends RecyclerView.Adapter<MRMultiAdapter.ViewHolder> {

    Context mContext;
    private List<MRMultiStock> items;

    public MRMultiAdapter(Context mContext, List<MRMultiStock> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mView;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_multi_stock, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Binding stores the preferences in the shared static field that the click handler reads.
        Utils.sharedPreferences = mContext.getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        MRMultiStock model = items.get(position);
        holder.txt_stocks.setText(model.getStock());
        // getTimes is placed straight into the text view, so it has to be a String or another
        // CharSequence for this setText overload.
        holder.txt_first.setText(model.getTimes());


        // The handler reads the name back from the view and looks up the user name only at tap
        // time, so a name saved after binding still counts.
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


    protected ItemListener mListener;

    public void setOnItemClickListener(final ItemListener listener) {
        this.mListener = listener;
    }

    public interface ItemListener {
        void onItemClick(View view, int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_second;
        public TextView txt_third;
        public TextView txt_stocks;
        public TextView txt_first;

        public ViewHolder(View itemView) {
            super(itemView);
            // Only txt_stocks and txt_first are looked up from the layout.
            itemView.setOnClickListener(this);
            txt_stocks = itemView.findViewById(R.id.txt_stocks);
            txt_first = itemView.findViewById(R.id.txt_first);


        }

        @Override
        public void onClick(View view) {
            if (MRMultiAdapter.this.mListener != null) {
                // The listener receives getAdapterPosition, which may be NO_POSITION (-1) when the
                // holder is no longer bound.
                MRMultiAdapter.this.mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

}
