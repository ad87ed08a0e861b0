package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Does nothing, so ticking a product has no effect by itself.
 */
class ProductNoopMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final VisitProductClickListener host;

    ProductNoopMultiChoiceListener(VisitProductClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean b) {

    }
}
