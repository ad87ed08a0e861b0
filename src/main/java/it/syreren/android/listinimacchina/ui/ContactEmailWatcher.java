/*
 * Text watcher for a contact's email field that pushes each change into the matching visit contact
 * and saves it through the fragment. Only onTextChanged acts. The view's tag must hold the
 * contact's numeric index, and that index is also left in fragment.pendingIndex.
 */
package it.syreren.android.listinimacchina.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import it.syreren.android.listinimacchina.models.VisitContact;

class ContactEmailWatcher implements TextWatcher {

    final MeetingFragment fragment;

    final TextView view;

    ContactEmailWatcher(final MeetingFragment fragment, final TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The view's tag holds the index of the edited contact
        fragment.pendingIndex = Integer.parseInt(view.getTag().toString());

        VisitContact contact = fragment.visit.findContactById(fragment.pendingIndex);

        if ("".equals(s.toString())) {
            contact.setEmail("");
        } else {
            contact.setEmail(s.toString());
        }

        // The contact is marked modified and saved on every text change, so typing "abc" saves
        // three times.
        contact.markModified();

        fragment.saveContact(contact);
    }
}
