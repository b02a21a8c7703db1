/*
 * Array adapter that turns each Moddel in a fixed array into a drawer row showing its icon and
 * name. getView inflates the row layout given at construction and fills it from the entry at
 * data[position].
 */
package com.belrofen.tgsuite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerItemCustomAdapter extends ArrayAdapter<Moddel>  {
    Context mContext;
    int layoutResourceId;
    Moddel data[] = null;
    private int selectedIndex;
    private int mSelectedItem;
    Typeface typeface;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, Moddel[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        selectedIndex = -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mContext must be an Activity, or this cast throws ClassCastException. A fresh row is
        // inflated on every call instead of filling convertView.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View listItem = inflater.inflate(layoutResourceId, parent, false);
        ImageView imageViewIcon = (ImageView) listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView) listItem.findViewById(R.id.textViewName);
        // position indexes the same array that was handed to super, so it stays within data's
        // length.
        Moddel item = data[position];
        imageViewIcon.setImageResource(item.icon);
        textViewName.setText(item.name);

        return listItem;
    }
}
