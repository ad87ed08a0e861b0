/*
 * Row-tap handler for the price list dialog. It stores the tapped index in the activity's
 * selectedPricelistIndex, reached through the PriceListClickListener that opened it.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class SelectionDialogListener implements DialogInterface.OnClickListener {

    final QuoteDataActivity.PriceListClickListener clickListener;

    SelectionDialogListener(final QuoteDataActivity.PriceListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.activity.selectedPricelistIndex = which;
    }
}
