/*
 * Dialog button handler that dismisses the dialog for any button index it receives, and keeps the
 * meeting fragment it was built with.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final MeetingFragment fragment;

    CloseDialogListener(final MeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
