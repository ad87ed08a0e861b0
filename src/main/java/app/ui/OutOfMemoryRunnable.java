package app.ui;

import android.app.Activity;

import it.syreren.android.listinimacchina.ui.R;

    class OutOfMemoryRunnable implements Runnable {
        final NetworkCallRunnable syncRunnable;

        OutOfMemoryRunnable(NetworkCallRunnable syncRunnable) {
            this.syncRunnable = syncRunnable;
        }

        @Override
        public void run() {
            Activity activity = syncRunnable.launcher.activity;
            Dialogs.showAlert(activity, activity.getString(R.string.out_of_memory), new NoOpClickListener(this));
        }
    }
