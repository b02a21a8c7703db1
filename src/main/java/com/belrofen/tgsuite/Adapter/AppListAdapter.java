/*
 * Shows a list of app entries, each with a title and an icon downloaded with Picasso from the URL
 * the entry carries. getView builds each row from scratch and fills it through a ViewHolder. When
 * the icon URL equals the dark variant built from Utils.ICON_URL and the entry's initial, it
 * switches the title text to light grey.
 */
package com.belrofen.tgsuite.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrofen.tgsuite.Model.RowItem;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<RowItem> {

    static class ViewHolder {
        TextView appName;
        ImageView imageIcon;
    }

    private ArrayList<RowItem> list;
    private Context mCtx;

    /**
     * The same list object is handed to ArrayAdapter and kept here, so the parent's count and the
     * lookups in getView read one list.
     */
    public AppListAdapter(ArrayList<RowItem> DataArrayList, Context context) {
        super(context, R.layout.adapter_app_list, DataArrayList);

        this.list = DataArrayList;
        this.mCtx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View rowView;
        String appInitial = "";

        // a new row is inflated on every call, convertView is not reused
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        rowView = inflater.inflate(R.layout.adapter_app_list, null, true);
        // configure view holder
        viewHolder = new ViewHolder();
        viewHolder.appName = (TextView) rowView.findViewById(R.id.appName);
        viewHolder.imageIcon = (ImageView) rowView.findViewById(R.id.imageIcon);

        final RowItem row = list.get(position);

        viewHolder.appName.setText(row.getTitle());
        row.getPhtok();
        appInitial = row.getAppInitial();

        // dark icons get a lighter title colour
        String imgUrl_dark = Utils.ICON_URL + appInitial + "_dark.jpg";
        // For an initial "abc" the comparison string is Utils.ICON_URL + "abc_dark.jpg", and only
        // an exact match recolours the title. The row is freshly inflated, so no other branch has
        // to reset the colour.
        if(row.getImageId().equals(imgUrl_dark)) {
            viewHolder.appName.setTextColor(mCtx.getResources().getColor(R.color.light_grey));
        }
        // Picasso loads the image in the background and sets it into the view later, so getView
        // returns before the icon appears.
        Picasso.with(mCtx).load(row.getImageId()).into(viewHolder.imageIcon);

        return rowView;
    }
}
