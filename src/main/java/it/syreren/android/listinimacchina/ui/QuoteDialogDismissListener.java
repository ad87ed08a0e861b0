/*
 * Dialog listener bound to a QuoteDataActivity; it acts only on the dialog passed to onClick and
 * ignores both the activity and the which value.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button was pressed.
 */
class QuoteDialogDismissListener implements DialogInterface.OnClickListener {
    final QuoteDataActivity activity;

    QuoteDialogDismissListener(QuoteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
