/*
 * Runs on the UI thread after NetworkCallRunnable catches an OutOfMemoryError, and shows the
 * out-of-memory alert on the launching activity with an OK button that does nothing more.
 */
package app.ui;

import android.app.Activity;

import it.syreren.android.listinimacchina.ui.R;

    class OutOfMemoryRunnable implements Runnable {
        final NetworkCallRunnable callRunnable;

        OutOfMemoryRunnable(NetworkCallRunnable callRunnable) {
            this.callRunnable = callRunnable;
        }

        @Override
        public void run() {
            Activity activity = callRunnable.launcher.activity;
            Dialogs.showAlert(activity, activity.getString(R.string.out_of_memory), new NoOpClickListener(this));
        }
    }
