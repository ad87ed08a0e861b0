package it.app3.android.libs.network;

/**
 * Notifies the listener of a server error (HTTP 500).
 */
class ServerErrorNotifier implements Runnable {

    final AbstractCall call;

    ServerErrorNotifier(AbstractCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        // Reports a 500 through onCallServerError; does nothing without a listener.
        if(call.getListener() != null) {
            call.getListener().onCallServerError(call);
        }
    }
}
