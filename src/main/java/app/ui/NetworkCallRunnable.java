/*
 * Worker-thread body for calls started by PleaseWaitRunnable: adds the call to the queue, runs the
 * queue, and closes the wait dialog afterward.
 */
package app.ui;

import android.app.ProgressDialog;

import it.app3.android.libs.network.CallQueue;

    class NetworkCallRunnable implements Runnable {
        final PleaseWaitRunnable launcher;
        final CallQueue callQueue;
        final ProgressDialog progressDialog;

        NetworkCallRunnable(PleaseWaitRunnable launcher, CallQueue callQueue, ProgressDialog progressDialog) {
            this.launcher = launcher;
            this.callQueue = callQueue;
            this.progressDialog = progressDialog;
        }

        @Override
        public void run() {
            callQueue.addCall(launcher.call);
            try
            {
                callQueue.executeCalls();
            }
            catch(OutOfMemoryError er)
            {
                // An OutOfMemoryError raised while running the calls is reported with an alert on
                // the UI thread, and the dialog below is still dismissed.
                launcher.activity.runOnUiThread(new OutOfMemoryRunnable(this));
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
