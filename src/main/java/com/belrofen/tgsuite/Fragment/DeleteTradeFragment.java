package com.belrofen.tgsuite.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Opened by My Trades' Delete with the folder argument "id". The code has no call that deletes
 * a trade, so it only shows its title.
 */
public class DeleteTradeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText("Delete Trade (folder " + getArguments().getString("id") + ")");
        return view;
    }
}
