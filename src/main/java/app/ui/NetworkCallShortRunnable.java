/*
 * Worker-thread body for calls started by PleaseWaitShortRunnable: adds the call to the queue,
 * runs the queue, and then closes the short wait dialog.
 */
package app.ui;

import android.app.ProgressDialog;

import it.app3.android.libs.network.CallQueue;

    class NetworkCallShortRunnable implements Runnable {
        final PleaseWaitShortRunnable launcher;
        final CallQueue callQueue;
        final ProgressDialog progressDialog;

        NetworkCallShortRunnable(PleaseWaitShortRunnable launcher, CallQueue callQueue, ProgressDialog progressDialog) {
            this.launcher = launcher;
            this.callQueue = callQueue;
            this.progressDialog = progressDialog;
        }

        @Override
        public void run() {
            callQueue.addCall(launcher.call);
            // Unlike NetworkCallRunnable, this catches no error, so the dismiss below runs only if
            // executeCalls returns.
            callQueue.executeCalls();

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }
