package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final MeetingFragment owner;

    CloseDialogListener(final MeetingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. The visit and fragment are left untouched.
        dialog.dismiss();
    }
}
