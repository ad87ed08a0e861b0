package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import it.syreren.android.listinimacchina.models.Pack;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ExpenseFragment owner;
    final TextView target;
    final String[] keys, values;

    ChoiceClickListener(ExpenseFragment owner, TextView target, String[] keys, String[] values) {
        this.owner = owner;
        this.target = target;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Pack pk = (Pack) target.getTag();
        pk.setValue(keys[this.owner.selectedIndex]);
        target.setText(values[this.owner.selectedIndex]);
    }
}
