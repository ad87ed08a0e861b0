package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class SectorChoiceListener implements DialogInterface.OnClickListener {
    final SectorClickListener parent;

    SectorChoiceListener(SectorClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only records the tapped position on the fragment. The visit is not changed here.
        parent.fragment.choiceIndex = which;
    }
}
