package it.syreren.android.listinimacchina.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import it.syreren.android.listinimacchina.models.Pack;

/**
 * Writes the typed text into the pack field tagged on the view.
 */
class ExpenseTextWatcher implements TextWatcher {
    final ExpenseFragment fragment;
    final EditText view;

    ExpenseTextWatcher(ExpenseFragment fragment, EditText view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ((Pack) view.getTag()).setValue(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
