/*
 * Dialog listener bound to MainActivity; its handler calls finish on that activity and ignores
 * both the dialog and the which value.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Finishes the activity whichever button was pressed.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
