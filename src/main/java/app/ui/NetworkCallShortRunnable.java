package app.ui;

import android.app.ProgressDialog;

import it.app3.android.libs.network.CallQueue;

    class NetworkCallShortRunnable implements Runnable {
        final PleaseWaitShortRunnable launcher;
        final CallQueue networkCall;
        final ProgressDialog progressDialog;

        NetworkCallShortRunnable(PleaseWaitShortRunnable ctx, CallQueue networkCall, ProgressDialog progressDialog) {
            this.launcher = ctx;
            this.networkCall = networkCall;
            this.progressDialog = progressDialog;
        }

        @Override
        public void run() {
            networkCall.addCall(launcher.call);
            networkCall.executeCalls();

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }
