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
        // Success calls onCallSuccess, otherwise onCallFailure; then onCallFinish(call, success) runs
        // in both cases. Nothing runs without a listener.
        if(call.getListener() != null) {
            if(success) {
                call.getListener().onCallSuccess(call);
            } else {
                call.getListener().onCallFailure(call);
            }
            call.getListener().onCallFinish(call, success);
        }
    }
}
