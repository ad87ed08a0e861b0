package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import app.ui.Dialogs;

class InterestCheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {

    final MeetingFragment owner;

    final String[] labels;

    final boolean[] checked;

    final String[] values;

    InterestCheckedItemsListener(final MeetingFragment owner, final String[] labels, final boolean[] checked, final String[] values) {
        this.owner = owner;
        this.labels = labels;
        this.checked = checked;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

        // selectedInterests is keyed by label text, so two equal labels cannot be told apart.
        if (isChecked) {
            owner.selectedInterests.add(labels[which]);
        } else {
            owner.selectedInterests.remove(labels[which]);
        }

        // The stored interests are joined from the checked array, not from selectedInterests, so
        // both must stay in step.
        StringBuilder joinedResult = Dialogs.joinCheckedItems(labels, checked);

        if ("".equals(joinedResult)) {
            owner.visit.setInterested("");
        } else {
            owner.visit.setInterested(joinedResult.toString());
        }

        owner.visit.markModified();

        // values is read alongside checked, so it must be parallel to labels.
        owner.updateInterestButton(values, checked);
    }
}
