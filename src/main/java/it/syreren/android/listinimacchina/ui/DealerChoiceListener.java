package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import app.ui.Dialogs;

class DealerChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final CompanyDetailsFragment fragment;
    final String[] items;
    final String[] labels;
    final boolean[] checked;

    DealerChoiceListener(CompanyDetailsFragment fragment, String[] items, String[] labels, boolean[] checkedMonths) {
        this.fragment = fragment;
        this.items = items;
        this.labels = labels;
        this.checked = checkedMonths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Keeps selectedDealers in step with the ticked items, keyed by items[which].
        if (isChecked) {
            ((CompanyDetailsFragment)fragment).selectedDealers.add(items[which]);
        } else {
            ((CompanyDetailsFragment)fragment).selectedDealers.remove(items[which]);
        }

        // Rebuilds the dealers text on every click from labels and checked. The visit is marked
        // updated but not saved here.
        StringBuilder temp = Dialogs.joinCheckedItems(labels, checked);
        if ("".equals(temp)) { // blank string was selected
            ((CompanyDetailsFragment)fragment).visit.setDealers("");
        } else {
            ((CompanyDetailsFragment)fragment).visit.setDealers(temp.toString());
        }
        ((CompanyDetailsFragment)fragment).visit.markUpdated();
        ((CompanyDetailsFragment)fragment).updateDealersButton(items, checked);
    }
}
