package it.syreren.android.listinimacchina.ui;

/**
 * Clears the customer screen's visit list from a Runnable so the UI thread can run it.
 */
class ClearVisitsRunnable implements Runnable {
    final VisitFilterTask owner;

    ClearVisitsRunnable(VisitFilterTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.visitAdapter.clear();
    }
}
