/*
 * UI-thread step of ShortCallLauncher, built like PleaseWaitRunnable but with the short wait
 * message and NetworkCallShortRunnable. It shows the dialog, takes the call queue from the
 * application's API client, and starts the worker that runs the call and then closes the dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import it.app3.android.libs.network.AbstractCall;
import it.app3.android.libs.network.CallQueue;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.ui.R;

final class PleaseWaitShortRunnable implements Runnable {
    final Activity activity;
    final AbstractCall call;

    PleaseWaitShortRunnable(Activity activity, AbstractCall call) {
        this.activity = activity;
        this.call = call;
    }

    @Override
    public void run() {
        final ProgressDialog progressDialog = ProgressDialog.show(
                activity,
                "",
                activity.getString(R.string.please_wait_short));
        CallQueue callQueue = ListiniMacchinaApplication.getApiClient(activity).getCallQueue();
        new Thread(new NetworkCallShortRunnable(this, callQueue, progressDialog)).start();
    }
}
