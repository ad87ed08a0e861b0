/*
 * Multi-choice listener for the interest dialog; its onClick is empty, so ticking or unticking an
 * interest triggers nothing in this class.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class VisitInterestNoopListener implements DialogInterface.OnMultiChoiceClickListener {
    final VisitInterestClickListener clickListener;

    VisitInterestNoopListener(VisitInterestClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

    }
}
