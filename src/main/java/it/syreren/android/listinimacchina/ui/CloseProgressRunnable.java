/*
 * Runs on the UI thread once QuoteSaveRunnable's save returns: it refreshes the activity's views
 * and closes the progress dialog if it is still showing.
 */
package it.syreren.android.listinimacchina.ui;

class CloseProgressRunnable implements Runnable {
    final QuoteSaveRunnable task;

    CloseProgressRunnable(QuoteSaveRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.holder.searchListener.activity.refreshViews();
        if (task.dialog.isShowing()) {
            task.dialog.dismiss();
        }
    }
}
