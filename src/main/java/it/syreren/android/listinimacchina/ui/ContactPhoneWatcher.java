package it.syreren.android.listinimacchina.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import it.syreren.android.listinimacchina.models.VisitContact;

/**
 * Writes the phone text into the visit contact on every change.
 */
class ContactPhoneWatcher implements TextWatcher {
    final MeetingFragment fragment;
    final TextView view;

    ContactPhoneWatcher(MeetingFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The view's tag must hold the contact id as a number, or parseInt throws.
        fragment.pendingIndex = Integer.parseInt(view.getTag().toString());
        VisitContact vic = fragment.visit.findContactById(fragment.pendingIndex);
        if ("".equals(charSequence.toString())) {
            vic.setPhone("");
        } else {
            vic.setPhone(charSequence.toString());
        }
        vic.markUpdated();
        // Saved on every keystroke, not only when editing ends.
        fragment.saveContact(vic);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
