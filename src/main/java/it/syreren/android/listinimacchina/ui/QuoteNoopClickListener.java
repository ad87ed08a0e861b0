/*
 * Dialog click handler tied to a QuoteDataActivity whose onClick runs no code, so the button has
 * no effect of its own.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class QuoteNoopClickListener implements DialogInterface.OnClickListener {
    final QuoteDataActivity activity;

    QuoteNoopClickListener(QuoteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
