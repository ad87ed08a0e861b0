/*
 * Runnable that calls show on the ProgressDialog it was built with, so the call can be posted to
 * the UI thread as a single step.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
    final QuoteDataActivity.MachineSearchClickListener.MachineItemClickListener holder;
    final ProgressDialog dialog;

    ShowProgressRunnable(QuoteDataActivity.MachineSearchClickListener.MachineItemClickListener holder, ProgressDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
