/*
 * Multi-choice handler for the dealers dialog that ignores every tick. It keeps the
 * DealersClickListener that opened it.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class NoOpMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final DealersClickListener clickListener;

    NoOpMultiChoiceListener(final DealersClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // No-op listener
    }
}
