package it.app3.android.libs.network;

/**
 * Notifies the listener that the call was not authorized (HTTP 401).
 */
class UnauthorizedNotifier implements Runnable {

    final AbstractCall call;

    UnauthorizedNotifier(AbstractCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        // Reports a 401 through onCallUnauthorized; does nothing without a listener.
        if(call.getListener() != null) {
            call.getListener().onCallUnauthorized(call);
        }
    }
}
