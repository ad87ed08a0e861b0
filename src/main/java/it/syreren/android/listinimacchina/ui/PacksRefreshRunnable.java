/*
 * Redraws the quote-machine fragment's pack list, so the refresh can be posted to the UI thread.
 */
package it.syreren.android.listinimacchina.ui;

class PacksRefreshRunnable implements Runnable {
    final QuoteMachineFragment owner;

    PacksRefreshRunnable(QuoteMachineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
    }
}
