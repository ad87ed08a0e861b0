package it.app3.android.libs.network;

/**
 * Notifies the listener that the execution of the call has started.
 */
class StartNotifier implements Runnable {

    final AbstractCall call;

    StartNotifier(AbstractCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        // Reports the start through onCallStart; does nothing without a listener.
        if(call.getListener() != null) {
            call.getListener().onCallStart(call);
        }
    }
}
