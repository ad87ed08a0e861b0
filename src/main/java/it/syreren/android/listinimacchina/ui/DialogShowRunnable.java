/*
 * Wraps showing a progress dialog in a Runnable, so the call can be posted to the thread that owns
 * the dialog.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.ProgressDialog;

class DialogShowRunnable implements Runnable {
    final CustomerActivity activity;
    final ProgressDialog dialog;

    DialogShowRunnable(CustomerActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
