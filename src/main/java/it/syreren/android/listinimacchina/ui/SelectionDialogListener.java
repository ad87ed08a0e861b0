package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class SelectionDialogListener implements DialogInterface.OnClickListener {

    final QuoteDataActivity.PriceListClickListener holder;

    SelectionDialogListener(final QuoteDataActivity.PriceListClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Writes the same selectedPricelistIndex field as SelectionListener, so the last tap wins.
        holder.activity.selectedPricelistIndex = which;
    }
}
