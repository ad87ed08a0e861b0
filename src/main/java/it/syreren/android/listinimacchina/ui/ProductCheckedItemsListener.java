package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import app.ui.Dialogs;

class ProductCheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {

    final MeetingFragment owner;

    final String[] labels;

    final boolean[] checked;

    final String[] values;

    ProductCheckedItemsListener(final MeetingFragment owner, final String[] labels, final boolean[] checked, final String[] values) {
        this.owner = owner;
        this.labels = labels;
        this.checked = checked;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

        if (isChecked) {
            owner.selectedProducts.add(labels[which]);
        } else {
            owner.selectedProducts.remove(labels[which]);
        }

        StringBuilder joinedResult = Dialogs.joinCheckedItems(labels, checked);

        if ("".equals(joinedResult)) {
            owner.visit.setProduct("");
        } else {
            owner.visit.setProduct(joinedResult.toString());
        }

        owner.visit.markModified();

        owner.updateProductButton(values, checked);
    }
}
