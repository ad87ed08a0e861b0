package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import app.ui.Dialogs;

class DealerChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final CompanyDetailsFragment fragment;
    final String[] items;
    final String[] keys;
    final boolean[] checked;

    DealerChoiceListener(CompanyDetailsFragment fragment, String[] items, String[] keys, boolean[] checked) {
        this.fragment = fragment;
        this.items = items;
        this.keys = keys;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Keeps selectedDealers in step with the ticked items, keyed by items[which].
        if (isChecked) {
            fragment.selectedDealers.add(items[which]);
        } else {
            fragment.selectedDealers.remove(items[which]);
        }

        // Rebuilds the dealers text on every click from keys and checked. The visit is marked
        // updated but not saved here.
        StringBuilder joinedItems = Dialogs.joinCheckedItems(keys, checked);
        if ("".equals(joinedItems)) { // blank string was selected
            fragment.visit.setDealers("");
        } else {
            fragment.visit.setDealers(joinedItems.toString());
        }
        fragment.visit.markUpdated();
        fragment.updateDealersButton(items, checked);
    }
}
