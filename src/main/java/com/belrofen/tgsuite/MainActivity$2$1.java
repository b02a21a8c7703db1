package com.belrofen.tgsuite;

import android.view.View;

class MainActivity$2$1 implements View.OnClickListener {
    final MainActivity$2 owner;

    MainActivity$2$1(MainActivity$2 owner) {

        this.owner = owner;
    }

    /**
     * Logout dialog cancel: closes it and re-checks the first drawer item.
     */
    public void onClick(View v) {
        this.owner.this$0.myDialog.dismiss();
        MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
    }
}
