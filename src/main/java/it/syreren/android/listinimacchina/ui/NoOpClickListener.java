/*
 * Dialog button handler whose click does nothing. It keeps the SendToSmileClickListener that
 * created it.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final QuoteDataActivity.SendToSmileClickListener clickListener;

    NoOpClickListener(final QuoteDataActivity.SendToSmileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op listener
    }
}
