package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import app.ui.Dialogs;

class DealerChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final CompanyDetailsFragment host;
    final String[] items;
    final String[] labels;
    final boolean[] checked;

    DealerChoiceListener(CompanyDetailsFragment host, String[] items, String[] labels, boolean[] checkedMonths) {
        this.host = host;
        this.items = items;
        this.labels = labels;
        this.checked = checkedMonths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Keeps selectedDealers in step with the ticked items, keyed by items[which].
        if (isChecked) {
            ((CompanyDetailsFragment)host).selectedDealers.add(items[which]);
        } else {
            ((CompanyDetailsFragment)host).selectedDealers.remove(items[which]);
        }

        // Rebuilds the dealers text on every click from labels and checked. The visit is marked
        // updated but not saved here.
        StringBuilder temp = Dialogs.joinCheckedItems(labels, checked);
        if ("".equals(temp)) { // blank string was selected
            ((CompanyDetailsFragment)host).visit.setDealers("");
        } else {
            ((CompanyDetailsFragment)host).visit.setDealers(temp.toString());
        }
        ((CompanyDetailsFragment)host).visit.markUpdated();
        ((CompanyDetailsFragment)host).updateDealersButton(items, checked);
    }
}
