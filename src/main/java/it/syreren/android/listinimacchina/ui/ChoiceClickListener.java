/*
 * Handles the Done button of a single-choice dialog by writing the chosen key into the Pack stored
 * as the target view's tag and showing the matching label.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import it.syreren.android.listinimacchina.models.Pack;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ExpenseFragment fragment;
    final TextView target;
    final String[] keys, values;

    ChoiceClickListener(ExpenseFragment fragment, TextView target, String[] keys, String[] values) {
        this.fragment = fragment;
        this.target = target;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Pack) target.getTag()).setValue(keys[this.fragment.selectedIndex]);
        target.setText(values[this.fragment.selectedIndex]);
    }
}
