package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Only records the chosen position i on the owner. Nothing is saved here.
 */
class GroupIndexSelectListener implements DialogInterface.OnClickListener {
    final GroupCompanyClickListener holder;

    GroupIndexSelectListener(GroupCompanyClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        holder.owner.selectedIndex = i;
    }
}
