package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class IndexSelectListener implements DialogInterface.OnClickListener {

    final IncomingCompanyClickListener owner;

    IndexSelectListener(final IncomingCompanyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the tapped row. CompanyDetailsChoiceListener later reads it as selectedIndex.
        owner.owner.selectedIndex = which;
    }
}
