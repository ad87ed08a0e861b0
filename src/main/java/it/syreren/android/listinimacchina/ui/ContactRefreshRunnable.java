package it.syreren.android.listinimacchina.ui;

/**
 * Clears the holder fragment's adapter from a Runnable so the UI thread can run it.
 */
class ContactRefreshRunnable implements Runnable {
    final VisitFilterTask owner;

    ContactRefreshRunnable(VisitFilterTask holder) {
        owner = holder;
    }

    @Override
    public void run() {
        owner.activity.visitAdapter.clear();
    }
}
