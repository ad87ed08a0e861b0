/*
 * Handles ticks in the products multi-choice dialog. Each click adds or removes the label in the
 * fragment's selectedProducts, rebuilds the visit's product text from the checked labels, marks
 * the visit modified and refreshes the product button.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import app.ui.Dialogs;

class ProductCheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {

    final MeetingFragment fragment;

    final String[] labels;

    final boolean[] checked;

    final String[] values;

    ProductCheckedItemsListener(final MeetingFragment fragment, final String[] labels, final boolean[] checked, final String[] values) {
        this.fragment = fragment;
        this.labels = labels;
        this.checked = checked;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

        if (isChecked) {
            fragment.selectedProducts.add(labels[which]);
        } else {
            fragment.selectedProducts.remove(labels[which]);
        }

        StringBuilder joinedResult = Dialogs.joinCheckedItems(labels, checked);

        if ("".equals(joinedResult)) {
            fragment.visit.setProduct("");
        } else {
            fragment.visit.setProduct(joinedResult.toString());
        }

        fragment.visit.markModified();

        // The button is refreshed from values rather than labels, read against checked, so values
        // must be indexed like labels.
        fragment.updateProductButton(values, checked);
    }
}
