package it.app3.android.libs.network;

/**
 * Notifies the listener of an internal error of the call.
 */
class InternalErrorNotifier implements Runnable {

    final AbstractCall call;

    InternalErrorNotifier(AbstractCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        // Reports an internal error through onCallInternalError; needs a listener.
        if(call.getListener() != null) {
            call.getListener().onCallInternalError(call);
        }
    }
}
