/*
 * Copies the text of an edit field into the visit's own-product value on each change and marks the
 * visit updated; nothing is written to the database here.
 */
package it.syreren.android.listinimacchina.ui;

import android.text.Editable;
import android.text.TextWatcher;

class OwnProductWatcher implements TextWatcher {
    final CompanyDetailsFragment host;

    OwnProductWatcher(CompanyDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field stores an empty string, so clearing the text clears the value.
        if ("".equals(s.toString())) {
            host.visit.setOwnproduct("");
        } else {
            host.visit.setOwnproduct(s.toString());
        }
        host.visit.markUpdated();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
