package it.app3.android.libs.network;

/**
 * Notifies the listener that the method is not allowed (HTTP 405).
 */
class MethodNotAllowedNotifier implements Runnable {

    final AbstractCall call;

    MethodNotAllowedNotifier(AbstractCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        // Reports a 405 through onCallMethodNotAllowed; does nothing without a listener.
        if(call.getListener() != null) {
            call.getListener().onCallMethodNotAllowed(call);
        }
    }
}
