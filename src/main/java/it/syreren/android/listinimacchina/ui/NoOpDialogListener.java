package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final MeetingFragment owner;

    NoOpDialogListener(final MeetingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op listener
    }
}
