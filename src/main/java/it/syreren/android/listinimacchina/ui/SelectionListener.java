/*
 * Row-tap handler opened from CustomerContactClickListener. It stores the tapped index in the
 * activity's selectedPricelistIndex field.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class SelectionListener implements DialogInterface.OnClickListener {

    final QuoteDataActivity.CustomerContactClickListener clickListener;

    SelectionListener(final QuoteDataActivity.CustomerContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.activity.selectedPricelistIndex = which;
    }
}
