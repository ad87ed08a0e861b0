/*
 * Dialog button handler whose click does nothing on purpose. It holds the meeting fragment it was
 * built with.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

    final MeetingFragment fragment;

    EmptyDialogListener(final MeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // NO-OP
    }
}
