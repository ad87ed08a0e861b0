/*
 * Runnable that calls notifyDataSetChanged on the machine adapter held by a
 * MachineSearchClickListener, so the list redraws its rows.
 */
package it.syreren.android.listinimacchina.ui;

class NotifyAdapterRunnable implements Runnable {
    final QuoteDataActivity.MachineSearchClickListener holder;

    NotifyAdapterRunnable(QuoteDataActivity.MachineSearchClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.machineAdapter.notifyDataSetChanged();
    }
}
