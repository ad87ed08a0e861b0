/*
 * View click handler that closes the contact dialog held by a
 * QuoteDataActivity.NewContactClickListener; the isShowing check skips a dialog that is already
 * closed.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

class ContactDialogDismissListener implements View.OnClickListener {
    final QuoteDataActivity.NewContactClickListener dialogHolder;

    ContactDialogDismissListener(QuoteDataActivity.NewContactClickListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View view) {
        if (dialogHolder.dialog.isShowing())
            dialogHolder.dialog.dismiss();
    }
}
