package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class NoOpCompetitorMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final CompetitorClickListener owner;

    NoOpCompetitorMultiChoiceListener(final CompetitorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // No-op listener
    }
}
