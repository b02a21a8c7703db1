/*
 * Handles drawer menu selections for MainActivity. It closes the drawer, then acts by item id: it
 * starts another activity, rebuilds the home screen and its menu visibility, opens the report
 * fragment, or shows a logout confirmation dialog. It reads and writes fields of the given
 * activity and static members of MainActivity and Utils, so the drawer, navigation view and shared
 * preferences must be set up before any item is selected. Whether the stored user name contains
 * '@' decides which menu groups are shown and whether the lists item does anything.
 */
package com.belrofen.tgsuite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.belrofen.tgsuite.Activity.AboutUsActivity;
import com.belrofen.tgsuite.Activity.AlertActivitySettings;
import com.belrofen.tgsuite.Activity.HelpActivity;
import com.belrofen.tgsuite.Activity.LoginActivity;
import com.belrofen.tgsuite.Activity.LoginActivitySettings;
import com.belrofen.tgsuite.Activity.MessagesActivity;
import com.belrofen.tgsuite.Activity.SettingsNewActivity;
import com.belrofen.tgsuite.Fragment.FragmentHome;
import com.belrofen.tgsuite.Fragment.MorningReportFragment;
import com.google.android.material.navigation.NavigationView;

class MainDrawerListener implements NavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The drawer closes first for every item, including ids that reach default.
        activity.drawerLayout.closeDrawers();
        switch (itemId) {
            case R.id.nav_about:
                activity.startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.nav_alerts:
                activity.startActivity(new Intent(activity, AlertActivitySettings.class));
                break;
            // Home sets the app mode back to "all", checks and retitles item 0, applies the group
            // visibility for the user type again, calls getAutoLogin with "0", and replaces the
            // content with a new home fragment built from rowItems, without adding it to the back
            // stack.
            case R.id.nav_backHome:
                MainActivity.aPPInitial = "all";
                MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
                MainActivity.navigationView.getMenu().getItem(0).setTitle("Sams Option Tools");
                // A user name containing '@' hides groups 2 and 3 and shows groups 9 and 10. Any
                // other name, including the empty default when none is stored, gets the reverse.
                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                    MainActivity.navigationView.getMenu().setGroupVisible(R.id.group3, false);
                    MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, false);
                    MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, true);
                    MainActivity.navigationView.getMenu().setGroupVisible(R.id.group10, true);
                } else {
                    MainActivity.navigationView.getMenu().setGroupVisible(R.id.group3, true);
                    MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, true);
                    MainActivity.navigationView.getMenu().setGroupVisible(R.id.group9, false);
                    MainActivity.navigationView.getMenu().setGroupVisible(R.id.group10, false);
                }
                MainActivity.navigationView.getMenu().setGroupVisible(R.id.group5, true);
                MainActivity.navigationView.getMenu().setGroupVisible(R.id.group6, false);
                MainActivity.navigationView.getMenu().setGroupVisible(R.id.group7, false);
                activity.getAutoLogin("0");
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, FragmentHome.newInstance(activity.rowItems));
                transaction.commit();
                // Group 8 is shown only for a user name without '@' and a non-empty modelList. In
                // that case group 2 follows the list: shown when it is empty, hidden when it is
                // not. For '@' users group 2 stays hidden. These calls override the group 2
                // setting made above.
                if (activity.modelList == null || activity.modelList.isEmpty()) {
                    System.out.println("The ArrayList is empty");
                    if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, false);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, false);
                        break;
                    } else {
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, false);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, true);
                        break;
                    }
                } else {
                    System.out.println("The ArrayList is not empty");
                    Log.e("hg", "*****");
                    if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, false);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, false);
                        break;
                    } else {
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group8, true);
                        MainActivity.navigationView.getMenu().setGroupVisible(R.id.group2, false);
                        break;
                    }
                }
            case R.id.nav_help:
                activity.startActivity(new Intent(activity, HelpActivity.class));
                break;
            case R.id.nav_indicate_messages:
                activity.startActivity(new Intent(activity, MessagesActivity.class));
                break;
            // Lists does nothing unless the user name contains '@'. In that case the morning
            // report fragment replaces the content and is added to the back stack under the
            // activity's TAG, so Back returns to the previous content.
            case R.id.nav_lists:
                if (Utils.sharedPreferences.getString(Utils.USER_NAME, "").contains("@")) {
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new MorningReportFragment()).addToBackStack(activity.TAG).commit();
                    break;
                }
                break;
            case R.id.nav_login_settings:
                activity.startActivity(new Intent(activity, LoginActivitySettings.class));
                break;
            // Logout builds a dialog from alert_view_logout that the user cannot cancel. Both the
            // view and the dialog are stored on the activity so that the cancel listener can
            // dismiss it.
            case R.id.nav_logout:
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                @SuppressLint({"ResourceType"}) LayoutInflater mInflater = LayoutInflater.from(activity);
                activity.alertView = mInflater.inflate(R.layout.alert_view_logout, null);
                mBuilder.setView(activity.alertView);
                mBuilder.setCancelable(false);
                TextView mTitle = (TextView) activity.alertView.findViewById(R.id.txt);
                TextView mYes = (TextView) activity.alertView.findViewById(R.id.btn_ok_dialog);
                TextView mNo = (TextView) activity.alertView.findViewById(R.id.btn_cancel_dialog);
                ((TextView) activity.alertView.findViewById(R.id.txt1)).setText("LOGOUT");
                mTitle.setText("Are you sure you want to Logout?");
                // Yes clears every key in the Utils.PREF_NAME preferences, writing synchronously
                // with commit, before it opens the login screen and finishes this activity.
                // Nothing from that file survives into the login screen.
                mYes.setOnClickListener(v -> {
                    SharedPreferences.Editor prefs = activity.getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE).edit();
                    prefs.clear();
                    prefs.commit();
                    activity.myDialog.dismiss();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                });
                mNo.setOnClickListener(new LogoutCancelListener(this));
                activity.myDialog = mBuilder.create();
                // The transparent window background hides the default dialog background, so only
                // the inflated layout is drawn.
                activity.myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                activity.myDialog.show();
                break;
            case R.id.nav_messages:
                activity.startActivity(new Intent(activity, MessagesActivity.class));
                break;
            case R.id.nav_settings:
                activity.startActivity(new Intent(activity, SettingsNewActivity.class));
                break;
            default:
                break;
        }
        // Returning true for every id, default included, tells NavigationView to show the item as
        // selected.
        return true;
    }
}
