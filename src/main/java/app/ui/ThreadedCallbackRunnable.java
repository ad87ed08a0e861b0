/*
 * Delivers a single error message to a LoggingCallListener through onErrorMessage, on whichever
 * thread runs it, for example the UI thread when posted with runOnUiThread.
 */
package app.ui;

import app.network.calls.LoggingCallListener;

import it.app3.android.libs.network.AbstractCall;

final class ThreadedCallbackRunnable implements Runnable {
    final LoggingCallListener listener;
    final AbstractCall call;
    final String message;

    ThreadedCallbackRunnable(LoggingCallListener listener, AbstractCall call, String message) {
        this.listener = listener;
        this.call = call;
        this.message = message;
    }

    @Override
    public void run() {
        listener.onErrorMessage(call, message);
    }
}
