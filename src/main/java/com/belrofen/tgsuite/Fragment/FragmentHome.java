/*
 * Shows a three-column grid of tool tiles built from the RowItem list passed in through
 * newInstance, and opens the tool behind a tapped tile or explains why it cannot. A tap on one of
 * the first ten positions stores the tile's token in preferences. A non-empty token goes to
 * getAPP, which switches on the tile's app initial, reshapes the drawer groups of MainActivity's
 * static navigationView, sets static settings on the target fragment and swaps it into the content
 * container through loadFragment. An empty token leads to an alert, either this class's own dialog
 * with a tappable support address that opens an email chooser, or Utils.showMessageOK. The code
 * shares state through MainActivity's static fields (aPPInitial, appIcon, appName, navigationView)
 * and through Utils.sharedPreferences, which onCreateView assigns before any tap can read it.
 */
package com.belrofen.tgsuite.Fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Adapter.ToolAdapter;
import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Model.DataModel;
import com.belrofen.tgsuite.Model.RowItem;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

/**
 * onCreateView reads its tile list from the arguments that newInstance stores, so instances are
 * meant to be created through newInstance.
 */
public class FragmentHome extends Fragment {
    RecyclerView recyclerView;
    ToolAdapter adapter;
    boolean isNetAvailable;
    private String phone_id = "";
    private String device_id = "";
    public static String aPPInitial = "oa";
    /**
     * Token of the most recently tapped tile. Whether it is empty decides between opening the tool
     * and showing an alert.
     */
    private String phtok = "";
    /**
     * Layout inflated by the latest showMessageOK call. It is replaced on every call, so it only
     * ever refers to the newest dialog.
     */
    private View alertView;
    /**
     * Tiles shown in the grid. The adapter position of a tap is used directly as the index into
     * this list.
     */
    ArrayList<RowItem> rowItems;
    ArrayList<DataModel> arrayList;

    /**
     * Dialog created by the latest showMessageOK call. The OK button's listener dismisses whatever
     * this field holds at the moment of the click.
     */
    private AlertDialog myDialog;
    /**
     * Error text of the last tapped tile. It is checked for the support address to choose which
     * dialog shows it.
     */
    String reterror = "";
    /**
     * Fixed text shown when a tile has no token and the stored user name contains "@". It contains
     * the support address, so the local dialog can make that address tappable.
     */
    String free_user_error = "Email support@optiontools.example for more information on app access";


    /**
     * Packs the list into the arguments under the key "model" as a Serializable. ArrayList itself
     * is Serializable, but the RowItem elements must be too for the bundle to survive being saved.
     */
    public static FragmentHome newInstance(ArrayList<RowItem> rowItems) {

        FragmentHome fragment = new FragmentHome();
        Bundle args = new Bundle();
        args.putSerializable("model", rowItems);


        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Builds the grid and wires the tap handling. Later taps rely on the preferences, device
     * values and drawer state set up here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home, container, false);
        // Resets the shared current-tool marker to "all" each time the home grid is built. getAPP
        // overwrites it once a tile opens a tool.
        MainActivity.aPPInitial = "all";
        isNetAvailable = Utils.checkInternetConnection(getActivity());
        // Assigns the shared static preferences object. Both the tap handler and getAPP read
        // USER_NAME from Utils.sharedPreferences, so this must run before any tile can be tapped.
        Utils.sharedPreferences = getActivity().getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
         // Device identifier from Utils. Here it is only stored in the field.
         phone_id = Utils.getDeviceID(getActivity());
         // FirebaseInstanceId.getToken can return null until a token has been generated. The value
         // is only stored in device_id here.
         device_id = FirebaseInstanceId.getInstance().getToken();
        ((MainActivity) getActivity()).updatedToolbar(true, true, R.mipmap.icon_menu_bar, false, R.mipmap.refresh, true, "Option Tools", Utils.NAVIGATION_ICON.MENU, false, true);

        // Marks the first drawer entry as selected while the home grid is showing. getAPP later
        // renames that same entry to "Lists".
        MainActivity.navigationView.getMenu().getItem(0).setChecked(true);

        // The cast from Serializable is unchecked. The list must be the ArrayList of RowItem that
        // newInstance stored under "model".
        rowItems = (ArrayList<RowItem>) getArguments().getSerializable("model");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // With three columns and one cell per item, position p sits at row p / 3 and column p % 3.
        // For example, position 7 is in row 2, column 1, counting from zero.
        GridLayoutManager layoutManager = new GridLayoutManager(
                getActivity(), 3);


        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the same list object that the tap handler indexes, so positions
        // reported by the adapter line up with rowItems.
        adapter = new ToolAdapter(getActivity(), rowItems);
        recyclerView.setAdapter(adapter);
        // The listener receives the adapter position of the tapped tile. Every handled case reads
        // its data from rowItems at that position.
        adapter.setOnItemClickListener(new ToolAdapter.ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Cases 0 through 9 run identical steps. The labels only limit which positions
                // react, so a tile at position 10 or later does nothing when tapped.
                switch (position) {
                    case 0:
                    {

                        // Reads the tile's token and publishes the tile's image id as the shared
                        // app icon before any check. This means even a refused tap changes
                        // MainActivity.appIcon.
                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        // The token is written under USER_ID before it is checked, so an empty
                        // token also overwrites whatever was stored earlier.
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        // Keeps the tile's error text in the field so the routing below can test
                        // it for the support address.
                        reterror = rowItems.get(position).getReterror();
                        // A non-empty token opens the tool. The tile's app initial becomes the
                        // shared marker, and getAPP dispatches on that same string.
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            // No token, and the stored user name contains "@": the fixed
                            // free_user_error text is shown in the local dialog, whatever the
                            // tile's own error text says. For example, an empty token with a
                            // stored name containing "@" always lands here.
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            // Only messages that contain the support address go to the local
                            // showMessageOK, whose tappable span is found by searching the message
                            // for that address.
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                // Any other error text, including an empty one, is shown by the
                                // shared Utils dialog instead.
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }
                    }
                    break;
                    // Same flow as position 0, for the second tile, which is the middle column of
                    // the first grid row.
                    case 1:
                    {
                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        reterror = rowItems.get(position).getReterror();
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }
                    }
                    break;
                    // Position 2 is the third column of the first row, since 2 / 3 = 0 and 2 % 3 =
                    // 2.
                    case 2:
                    {
                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        reterror = rowItems.get(position).getReterror();
                        // As in every case, an empty token skips getAPP, leaving the drawer and
                        // the shared app initial as they were before the tap.
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }


                    }
                    break;
                    // Position 3 begins the second row, since 3 / 3 = 1 and 3 % 3 = 0.
                    case 3:
                    {


                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        reterror = rowItems.get(position).getReterror();
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }
                    }
                    break;
                    // Position 4 is the middle column of the second row.
                    case 4:
                    {
                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        reterror = rowItems.get(position).getReterror();
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }
                    }
                    break;

                    // Position 5 ends the second row, in column 5 % 3 = 2.
                    case 5:
                    {
                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        reterror = rowItems.get(position).getReterror();
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }
                    }
                    break;


                    // Position 6 begins the third row, since 6 / 3 = 2.
                    case 6:
                    {
                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        reterror = rowItems.get(position).getReterror();
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }
                    }
                    break;

                    // Position 7 is the middle column of the third row.
                    case 7:
                    {
                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        reterror = rowItems.get(position).getReterror();
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }
                    }
                    break;


                    // Position 8 ends the third row.
                    case 8:
                    {
                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        reterror = rowItems.get(position).getReterror();
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }
                    }
                    break;
                    // Position 9 is the highest position that is handled. It sits in the first
                    // column of the fourth row.
                    case 9:
                    {

                        FragmentHome.this.phtok = rowItems.get(position).getPhtok();
                        MainActivity.appIcon = rowItems.get(position).getImageId();
                        Utils.storeString(Utils.USER_ID, FragmentHome.this.phtok);
                        reterror = rowItems.get(position).getReterror();
                        if ((!FragmentHome.this.phtok.equals("")) && (!FragmentHome.this.phtok.equals(null))) {
                            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
                            getAPP(position, MainActivity.aPPInitial);
                        } else if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                            showMessageOK(getActivity(), "Alert", free_user_error);
                        } else {
                            if (reterror.contains("support@optiontools.example")) {
                                showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            } else {
                                Utils.showMessageOK(getActivity(), "Alert", rowItems.get(position).getReterror());
                            }
                        }
                    }
                    break;
                    // Positions 10 and above land here and are ignored, with no token stored and
                    // no icon change.
                    default:
                        break;
                }
            }
        });

        return view;
    }


    // Opens the tool matching the app initial and sets up the drawer menu groups for it.
    public void getAPP(int position, String appInitial){
    // Dispatches on the app initial string. Every case takes the app initial and title from
    // rowItems at the given position, marks drawer item 0 as checked and renames it "Lists", hides
    // group5 and group9, shows group7, and loads a new fragment. Only "oa" shows group6; every
    // other case hides it. An unknown initial matches no case and changes nothing.
    switch (appInitial){
        case "oa":
        {
            // Re-reads the initial from the tile even though the caller already stored the same
            // value, so getAPP also sets the marker when called directly.
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            // The tile's title becomes the shared app name, which screens elsewhere can read
            // through MainActivity.appName.
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            // A new fragment instance is created on each call, so reopening a tool never reuses an
            // earlier instance.
            TTDarknetFragment fragment = new TTDarknetFragment();
            loadFragment(fragment);
        }
        break;
        case "mc":
        {
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            // Same drawer layout as the other non-"oa" tools, with group6 hidden.
            MoneyCalenderFragment fragment = new MoneyCalenderFragment();
            loadFragment(fragment);
        }
        break;
        case "mwa":
        {
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            // The drawer setup is identical to the "mc" case; only the fragment type differs.
            WeeklyCashClockFragment fragment = new WeeklyCashClockFragment();
            loadFragment(fragment);
        }
        break;
        case "dcr":
        {
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            // The drawer setup is identical to "mc" and "mwa"; only the fragment type differs.
            MicroFragment fragment = new MicroFragment();
            loadFragment(fragment);
        }
        break;
        case "v3":
        {
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            // These static fields are set before the fragment is built and loaded. Being static,
            // the values stay in place for any later instance of that fragment as well.
            VTFragment.stockList = 1;
            VTFragment.display = 2;
            loadFragment(new VTFragment());
        }
        break;

        case "tt3":
        {
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            // Sets a static selection value before loading, like the "v3" case, but sets only one
            // field.
            TTRFragment.stockList = 1;
            loadFragment(new TTRFragment());
        }
        break;
        case "mck":
        {
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            // Stores the id as a string in the fragment's static field before the new instance is
            // loaded.
            MCKFragment.id = "1";
            loadFragment(new MCKFragment());
        }
        break;
        case "mrp":
        {
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            // Only this tool reads the stored user name. A name containing "@" hides group2,
            // group3 and group10; otherwise group2 and group3 are shown.
            if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                MainActivity.navigationView.getMenu().setGroupVisible(R.id.group3, false);
                MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, false);
                // group10 is changed only in the "@" branch. Without "@", it keeps whatever
                // visibility it had before this call.
                MainActivity.navigationView.getMenu().setGroupVisible(R.id.group10, false);
            } else {
                MainActivity.navigationView.getMenu().setGroupVisible(R.id.group3, true);
                MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, true);
            }
            // Below this point the common group settings apply as in the other cases, including
            // hiding group6.
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MorningReportFragment ts = new MorningReportFragment();
            loadFragment(ts);
        }
        break;
        case "ern":
        {
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            // Sets the fragment's static list selector to "c" before the new instance is loaded.
            OptimalTraderFragment.stockList = "c";
            OptimalTraderFragment ts = new OptimalTraderFragment();
            loadFragment(ts);
        }
        break;
        case "msc":
        {
            MainActivity.aPPInitial = rowItems.get(position).getAppInitial();
            MainActivity.appName = rowItems.get(position).getTitle();
            MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            MainActivity.navigationView.getMenu().getItem(0).setTitle("Lists");
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, true);
            MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
            // Unlike most cases, this one sets no static fragment settings before loading.
            loadFragment(new MyTradeFragment());
        }
        break;

        // Any other initial falls through with no drawer change and no navigation.
        default:
            break;
    }
}

/**
 * Replaces whatever is in the content container with the given fragment and adds the transaction
 * to the back stack, so Back returns to the previous screen. commitAllowingStateLoss commits even
 * after the activity has saved its state, at the price of the change possibly being lost if that
 * state is restored. A null fragment is skipped.
 */
public void loadFragment(Fragment fragment) {
    // load fragment
    if (fragment != null) {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
    /**
     * Shows a custom dialog with resul as the heading and result as the message. The support
     * address inside the message becomes a tappable link. Callers here pass only messages that
     * contain that address.
     */
    public void showMessageOK(Context context, String resul, String result) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflating with a null parent is normal for dialog content, because the dialog supplies
        // its own window.
        this.alertView = LayoutInflater.from(context).inflate(R.layout.alert_success_new, null);
        builder.setView(this.alertView);
        builder.setCancelable(true);
        // A TextView in the layout acts as the OK button. Its listener is attached below.
        final TextView tvOKDialog = (TextView) this.alertView.findViewById(R.id.btn_ok_dialog);
        TextView alert = this.alertView.findViewById(R.id.result);
        TextView referralStatus = this.alertView.findViewById(R.id.msg);
        alert.setText(resul);
        referralStatus.setText(result);


        // make the support address in the message clickable

        SpannableStringBuilder spannable = new SpannableStringBuilder(result);

        // The span covers the first occurrence of the support address. For free_user_error, which
        // starts with "Email ", the start index is 6 and the end index is 6 plus the length of the
        // address. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from joining the span.
        spannable.setSpan(new ClickableSpan() {
                              @Override
                              public void onClick(View view) {

                                  // Tapping the address starts the email chooser addressed to the
                                  // support mailbox.
                                  sendEmail("support@optiontools.example");
                              }


                              // Draws the link in dark holo blue without an underline and removes
                              // any shadow, overriding the default link look.
                              @Override
                              public void updateDrawState(@NonNull TextPaint ds) {
                                  super.updateDrawState(ds);
                                  ds.setColor(FragmentHome.this.getResources().getColor(android.R.color.holo_blue_dark));
                                  ds.setUnderlineText(false);
                                  ds.clearShadowLayer();

                              }

                          }, result.indexOf("support@optiontools.example"),

                result.indexOf("support@optiontools.example") + String.valueOf("support@optiontools.example").length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the plain text set a few lines earlier with the spanned version, so the span's
        // click handling and styling take effect.
        referralStatus.setText(spannable);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        referralStatus.setMovementMethod(LinkMovementMethod.getInstance());
        // Colour shown behind the link while it is being pressed.
        referralStatus.setHighlightColor(getResources().getColor(android.R.color.holo_blue_light));
        tvOKDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the field when the button is clicked, which is after the assignment below,
                // so it dismisses the dialog created in this call unless a newer call has replaced
                // it.
                FragmentHome.this.myDialog.dismiss();
            }
        });
        // The dialog is created only after the view and listeners are ready, and it is stored in
        // the field before it is shown.
        this.myDialog = builder.create();
        // A transparent window background removes the default dialog frame, leaving only the
        // inflated layout's own look.
        this.myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.myDialog.show();

    }


    /**
     * Builds a plain-text send intent addressed to the given email and shows it through a system
     * chooser.
     */
    protected void sendEmail(String email) {
        Log.i("Send email", "");

        // EXTRA_EMAIL expects an array of recipient addresses, so the single address is wrapped in
        // one.
        String[] TO = {email};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");


        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        // The subject and body are fixed strings. The user can edit them in the mail app that
        // opens.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

        try {
            // The chooser lets the user pick among the apps that handle the intent. If no activity
            // can be started, ActivityNotFoundException is caught and a short toast is shown
            // instead.
            getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(),
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

}
