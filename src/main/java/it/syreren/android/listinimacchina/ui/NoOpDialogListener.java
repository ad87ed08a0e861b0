/*
 * Dialog button handler whose click does nothing. It keeps the meeting fragment it was built with.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final MeetingFragment fragment;

    NoOpDialogListener(final MeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op listener
    }
}
