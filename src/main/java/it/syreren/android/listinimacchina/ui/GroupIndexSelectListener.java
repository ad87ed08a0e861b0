package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Only records the chosen position on the fragment. Nothing is saved here.
 */
class GroupIndexSelectListener implements DialogInterface.OnClickListener {
    final GroupCompanyClickListener clickListener;

    GroupIndexSelectListener(GroupCompanyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.fragment.selectedIndex = which;
    }
}
