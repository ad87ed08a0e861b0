/*
 * Runnable that closes the machine search dialog reached through the holder's searchListener, and
 * does nothing when that dialog is no longer showing.
 */
package it.syreren.android.listinimacchina.ui;

class DismissContactDialogRunnable implements Runnable {
    final QuoteDataActivity.MachineSearchClickListener.MachineItemClickListener holder;

    DismissContactDialogRunnable(QuoteDataActivity.MachineSearchClickListener.MachineItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.searchListener.dialog.isShowing()) {
            holder.searchListener.dialog.dismiss();
        }
    }
}
