package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

    final MeetingFragment owner;

    EmptyDialogListener(final MeetingFragment owner) {
        this.owner = owner;
    }

    /**
     * Does nothing, so the button only gets the default dialog dismissal.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // NO-OP
    }
}
