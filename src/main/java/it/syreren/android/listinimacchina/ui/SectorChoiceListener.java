/*
 * Stores the clicked position of the sector single-choice dialog in the meeting fragment's
 * choiceIndex; a click writes nothing else.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class SectorChoiceListener implements DialogInterface.OnClickListener {
    final SectorClickListener clickListener;

    SectorChoiceListener(SectorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.fragment.choiceIndex = which;
    }
}
