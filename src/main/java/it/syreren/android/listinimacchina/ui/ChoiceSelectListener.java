package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class ChoiceSelectListener implements DialogInterface.OnClickListener {
    final ChoiceButtonClickListener owner;

    ChoiceSelectListener(ChoiceButtonClickListener choi) {
        owner = choi;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores only the tapped row index on the host's selectedIndex.
        owner.owner.selectedIndex = which;
    }
}
