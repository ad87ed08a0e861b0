/*
 * Multi-choice handler for the interests dialog. Each tick adds or removes that row's label in
 * fragment.selectedInterests. It then rebuilds the visit's interest text from labels and the
 * checked array, marks the visit modified, and refreshes the interest button.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import app.ui.Dialogs;

class InterestCheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {

    final MeetingFragment fragment;

    final String[] labels;

    final boolean[] checked;

    final String[] values;

    InterestCheckedItemsListener(final MeetingFragment fragment, final String[] labels, final boolean[] checked, final String[] values) {
        this.fragment = fragment;
        this.labels = labels;
        this.checked = checked;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

        if (isChecked) {
            // The label is taken by row index, so which must fall inside the labels array.
            fragment.selectedInterests.add(labels[which]);
        } else {
            fragment.selectedInterests.remove(labels[which]);
        }

        StringBuilder joinedResult = Dialogs.joinCheckedItems(labels, checked);

        if ("".equals(joinedResult)) {
            fragment.visit.setInterested("");
        } else {
            fragment.visit.setInterested(joinedResult.toString());
        }

        fragment.visit.markModified();

        fragment.updateInterestButton(values, checked);
    }
}
