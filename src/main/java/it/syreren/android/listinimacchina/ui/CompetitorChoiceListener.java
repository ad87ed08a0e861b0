/*
 * Applies one toggle in the competitors multi-choice dialog: the label at the clicked position is
 * added to or removed from the fragment's selection list, the visit's competitors string is
 * rebuilt, the visit is marked updated and the button text is refreshed.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import app.ui.Dialogs;

class CompetitorChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final CompanyDetailsFragment fragment;
    final String[] items;
    final String[] keys;
    final boolean[] checked;

    CompetitorChoiceListener(CompanyDetailsFragment fragment, String[] items,
                             String[] keys, boolean[] checked) {
        this.fragment = fragment;
        this.items = items;
        this.keys = keys;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which,
                        boolean isChecked) {
        if (isChecked) {
            fragment.selectedCompetitors.add(items[which]);
        } else {
            fragment.selectedCompetitors.remove(items[which]);
        }
        // Built from keys, not labels, and from the dialog's checked array, which already holds
        // this toggle; restoreSelections later maps these keys back to labels.
        StringBuilder joinedItems = Dialogs.joinCheckedItems(keys,checked);
        if("".equals(joinedItems)){
            fragment.visit.setCompetitors("");
        } else {
            fragment.visit.setCompetitors(joinedItems.toString());
        }
        fragment.visit.markUpdated();
        fragment.updateCompetitorsButton(items, checked);
    }
}
