/*
 * Cancel handler for the logout dialog: it dismisses the dialog stored on the owner's activity and
 * checks the first drawer menu item again.
 */
package com.belrofen.tgsuite;

import android.view.View;

class LogoutCancelListener implements View.OnClickListener {
    final MainDrawerListener owner;

    LogoutCancelListener(MainDrawerListener owner) {

        this.owner = owner;
    }

    public void onClick(View v) {
        owner.activity.myDialog.dismiss();
        MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
    }
}
