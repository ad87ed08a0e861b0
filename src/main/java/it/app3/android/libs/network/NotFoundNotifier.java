package it.app3.android.libs.network;

/**
 * Notifies the listener that the resource was not found (HTTP 404).
 */
class NotFoundNotifier implements Runnable {

    final AbstractCall call;

    NotFoundNotifier(AbstractCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        // Reports a 404 through onCallNotFound; does nothing without a listener.
        if(call.getListener() != null) {
            call.getListener().onCallNotFound(call);
        }
    }
}
