package app.ui;

import android.app.Activity;

import it.app3.android.libs.network.AbstractCall;

public class CallLauncher {

    public static void runWithDialog(Activity context, AbstractCall call) {
        // the dialog is shown on the UI thread, the call itself then runs on a worker thread
        context.runOnUiThread(new PleaseWaitRunnable(context, call));
    }
}
