package it.syreren.android.listinimacchina.ui;

/**
 * Posted to the UI thread so the pack list redraws after refreshItems.
 */
class AdapterRefreshRunnable implements Runnable {
    final QuoteMachineFragment owner;

    AdapterRefreshRunnable(QuoteMachineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
    }
}
