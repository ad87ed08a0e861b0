package it.syreren.android.listinimacchina.ui;

/**
 * Clears the holder fragment's adapter from a Runnable so the UI thread can run it.
 */
class ContactRefreshRunnable implements Runnable {
    final AdapterDialogHolder owner;

    ContactRefreshRunnable(AdapterDialogHolder holder) {
        owner = holder;
    }

    @Override
    public void run() {
        owner.fragment.adapter.clear();
    }
}
