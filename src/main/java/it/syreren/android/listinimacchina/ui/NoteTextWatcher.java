package it.syreren.android.listinimacchina.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the text into the visit's notes on every change. It only marks the visit updated and does
 * not save it.
 */
class NoteTextWatcher implements TextWatcher {
    final MeetingFragment fragment;

    NoteTextWatcher(MeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.visit.setNotes(s.toString());
        fragment.visit.markUpdated();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
