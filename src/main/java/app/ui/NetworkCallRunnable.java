package app.ui;

import android.app.ProgressDialog;

import it.app3.android.libs.network.CallQueue;

    class NetworkCallRunnable implements Runnable {
        final PleaseWaitRunnable launcher;
        final CallQueue networkCall;
        final ProgressDialog progressDialog;

        NetworkCallRunnable(PleaseWaitRunnable ctx, CallQueue networkCall, ProgressDialog progressDialog) {
            this.launcher = ctx;
            this.networkCall = networkCall;
            this.progressDialog = progressDialog;
        }

        @Override
        public void run() {
            networkCall.addCall(launcher.call);
            try
            {
                networkCall.executeCalls();
            }
            catch(OutOfMemoryError er)
            {
                launcher.activity.runOnUiThread(new OutOfMemoryRunnable(this));
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
