package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class ChoiceSelectListener implements DialogInterface.OnClickListener {
    final ChoiceButtonClickListener clickListener;

    ChoiceSelectListener(ChoiceButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores only the tapped row index on the fragment's selectedIndex.
        clickListener.fragment.selectedIndex = which;
    }
}
