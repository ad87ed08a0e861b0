/*
 * Runnable posted on a null visits response; it reports a server error to the call's listener.
 */
package app.network.calls;

class VisitsServerErrorTask implements Runnable {
    final VisitsCall call;
    VisitsServerErrorTask(VisitsCall call) {
        this.call = call;
    }
    @Override
    public void run() {
        call.getListener().onCallServerError(call);
    }
}
