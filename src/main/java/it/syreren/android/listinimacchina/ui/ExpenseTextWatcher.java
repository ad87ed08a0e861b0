/*
 * Keeps a Pack in step with an EditText: each text change writes the whole current text into the
 * Pack held as the view's tag.
 */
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The tag must hold a Pack, or the cast throws ClassCastException; the full text is stored,
     * not just the changed range.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((Pack) view.getTag()).setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
