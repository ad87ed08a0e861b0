/*
 * Adds a machine to the activity's quote, saves the resulting quote line under the quote's id, and
 * then posts CloseProgressRunnable to the UI thread to refresh the views and close the progress
 * dialog.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.ProgressDialog;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.QuoteMachine;

class QuoteSaveRunnable implements Runnable {
    final QuoteDataActivity.MachineSearchClickListener.MachineItemClickListener holder;
    final Machine machine;
    final ProgressDialog dialog;

    QuoteSaveRunnable(QuoteDataActivity.MachineSearchClickListener.MachineItemClickListener holder, Machine machine, ProgressDialog dialog) {
        this.holder = holder;
        this.machine = machine;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        QuoteMachine quoteMachine = holder.searchListener.activity.quote.addMachine(machine);
        ListiniMacchinaApplication.getRepository().saveQuoteMachine(quoteMachine, holder.searchListener.activity.quote.getId(), false);
        // Posted only after the save returns; if addMachine or the save throws,
        // CloseProgressRunnable is never posted and the dialog stays open.
        holder.searchListener.activity.runOnUiThread(new CloseProgressRunnable(this));
    }
}
