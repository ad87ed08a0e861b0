package it.app3.android.libs.network;

/**
 * Notifies the listener of an internal error when the HTTP
 * method is not supported.
 */
class UnsupportedMethodNotifier implements Runnable {

    final AbstractCall call;

    UnsupportedMethodNotifier(AbstractCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        // Reports an unsupported method through onCallInternalError; does nothing without a listener.
        if(call.getListener() != null) {
            call.getListener().onCallInternalError(call);
        }
    }
}
