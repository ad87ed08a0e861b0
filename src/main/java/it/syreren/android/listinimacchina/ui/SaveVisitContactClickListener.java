/*
 * Handles the save button of the new-contact dialog. When a name is given, it builds a
 * VisitContact from the four fields, adds it to the visit, saves it, links it to the activity's
 * quote, saves the quote and refreshes the views. The dialog is closed in every case, so pressing
 * save with an empty name just closes it.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Visit;
import it.syreren.android.listinimacchina.models.VisitContact;

class SaveVisitContactClickListener implements View.OnClickListener {
    final QuoteDataActivity.NewContactClickListener dialogHolder;
    final Visit visit;

    SaveVisitContactClickListener(QuoteDataActivity.NewContactClickListener dialogHolder, Visit visit) {
        this.dialogHolder = dialogHolder;
        this.visit = visit;
    }

    @Override
    public void onClick(View view) {


        // Only the name is required; role, phone and email may be empty strings.
        if (dialogHolder.nameEditText.getText().toString() != null && !dialogHolder.nameEditText.getText().toString().isEmpty()) {
            VisitContact visitContact = new VisitContact();
            visitContact.setName(dialogHolder.nameEditText.getText().toString());
            visitContact.setRole(dialogHolder.roleEditText.getText().toString());
            visitContact.setPhone(dialogHolder.phoneEditText.getText().toString());
            visitContact.setEmail(dialogHolder.emailEditText.getText().toString());
            visit.addContact(visitContact);
            // saveVisitContact runs before getId is read below, so any id the save assigns is the
            // one that gets linked to the quote.
            ListiniMacchinaApplication.getRepository().saveVisitContact(visitContact, visit.getId());
            dialogHolder.activity.quote.setIdVisitContact(visitContact.getId());
            ListiniMacchinaApplication.getRepository().saveQuote(dialogHolder.activity.quote,true);
            dialogHolder.activity.refreshViews();
        }

        // The isShowing check skips a dialog that is already closed.
        if (dialogHolder.dialog.isShowing())
            dialogHolder.dialog.dismiss();
    }
}
