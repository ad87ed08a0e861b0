/*
 * Mirrors one edit field into a visit contact's phone. The field's tag gives the contact id, which
 * is stored as the fragment's pendingIndex, and every change marks the contact updated and saves
 * it.
 */
package it.syreren.android.listinimacchina.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import it.syreren.android.listinimacchina.models.VisitContact;

class ContactPhoneWatcher implements TextWatcher {
    final MeetingFragment fragment;
    final TextView view;

    ContactPhoneWatcher(MeetingFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.pendingIndex = Integer.parseInt(view.getTag().toString());
        VisitContact contact = fragment.visit.findContactById(fragment.pendingIndex);
        if ("".equals(s.toString())) {
            contact.setPhone("");
        } else {
            contact.setPhone(s.toString());
        }
        contact.markUpdated();
        // A save runs on each keystroke, so typing a ten-digit number saves the contact ten times.
        fragment.saveContact(contact);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
