/*
 * Redraws the customer screen's visit list, then hides the filter task's progress dialog if it is
 * still on screen.
 */
package it.syreren.android.listinimacchina.ui;

class ListRefreshDismissRunnable implements Runnable {
    final VisitFilterTask owner;

    ListRefreshDismissRunnable(VisitFilterTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.visitAdapter.notifyDataSetChanged();
        if (owner.mProgressDialog.isShowing()) owner.mProgressDialog.dismiss();
    }
}
