package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class SelectionListener implements DialogInterface.OnClickListener {

    final QuoteDataActivity.CustomerContactClickListener holder;

    SelectionListener(final QuoteDataActivity.CustomerContactClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Records the tapped row index on the activity. No data changes in this handler.
        holder.activity.selectedPricelistIndex = which;
    }
}
