package it.syreren.android.listinimacchina.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the text into the visit's subject on every change. It only marks the visit updated and does
 * not save it.
 */
class ObjectsTextWatcher implements TextWatcher {
    final MeetingFragment owner;

    ObjectsTextWatcher(MeetingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.visit.setSubject(s.toString());
        owner.visit.markUpdated();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
