/*
 * Multi-choice listener for the visit product dialog whose onClick is empty, so ticking or
 * unticking an item runs no code here.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class ProductNoopMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final VisitProductClickListener clickListener;

    ProductNoopMultiChoiceListener(VisitProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

    }
}
