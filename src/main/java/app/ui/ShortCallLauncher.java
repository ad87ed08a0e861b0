/*
 * Runs a call behind the short wait dialog by posting PleaseWaitShortRunnable to the activity's UI
 * thread.
 */
package app.ui;

import android.app.Activity;

import it.app3.android.libs.network.AbstractCall;

public class ShortCallLauncher {
    public static void runWithShortDialog(Activity context, AbstractCall call) {
        context.runOnUiThread(new PleaseWaitShortRunnable(context, call));
    }
}
