/*
 * Row-tap handler for the incoming dialog. It only records the tapped index on the company details
 * fragment, which it reaches through the click listener that opened the dialog.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class IndexSelectListener implements DialogInterface.OnClickListener {

    final IncomingCompanyClickListener clickListener;

    IndexSelectListener(final IncomingCompanyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the tapped row. CompanyDetailsChoiceListener later reads it as selectedIndex.
        clickListener.fragment.selectedIndex = which;
    }
}
