/*
 * Negative-button listener for the crop confirmation dialog: its click does nothing, so the dialog
 * closes and no attachment is saved.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final CropConfirmDialogFragment fragment;

    CancelListener(CropConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
