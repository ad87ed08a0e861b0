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
            ((CompanyDetailsFragment)fragment).selectedDealers.add(items[which]);
        } else {
            ((CompanyDetailsFragment)fragment).selectedDealers.remove(items[which]);
        }

        // Rebuilds the dealers text on every click from keys and checked. The visit is marked
        // updated but not saved here.
        StringBuilder joinedItems = Dialogs.joinCheckedItems(keys, checked);
        if ("".equals(joinedItems)) { // blank string was selected
            ((CompanyDetailsFragment)fragment).visit.setDealers("");
        } else {
            ((CompanyDetailsFragment)fragment).visit.setDealers(joinedItems.toString());
        }
        ((CompanyDetailsFragment)fragment).visit.markUpdated();
        ((CompanyDetailsFragment)fragment).updateDealersButton(items, checked);
    }
}
