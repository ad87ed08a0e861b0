package it.app3.android.libs.network;

/**
 * Notification class to be used when the method execution has
 * finished. The status of the method might still be invalid
 * (ie the data is not consistent).
 *
 * @see AbstractCall#execute()
 */
class FinishNotifier implements Runnable {

    final AbstractCall call;
    final boolean success;

    FinishNotifier(AbstractCall call, boolean success) {
        this.call = call;
        this.success = success;
    }

    @Override
    public void run() {
        // Success calls onCallFailure, otherwise onCallRetry; then onCallStart(call, success) runs
        // in both cases. Nothing runs without a listener.
        if(call.getListener() != null) {
            if(success) {
                call.getListener().onCallFailure(call);
            } else {
                call.getListener().onCallRetry(call);
            }
            call.getListener().onCallStart(call, success);
        }
    }
}
