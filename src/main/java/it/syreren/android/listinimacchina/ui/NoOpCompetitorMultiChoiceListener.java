/*
 * Multi-choice handler for the competitors dialog that ignores every tick. Checking rows there
 * changes neither the fragment nor its visit.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class NoOpCompetitorMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final CompetitorClickListener clickListener;

    NoOpCompetitorMultiChoiceListener(final CompetitorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // No-op listener
    }
}
