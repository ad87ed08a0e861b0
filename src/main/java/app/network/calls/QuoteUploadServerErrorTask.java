/*
 * Runnable that, when run, reports a server error for a QuoteUploadCall to that call's own
 * listener.
 */
package app.network.calls;

class QuoteUploadServerErrorTask implements Runnable {
    final QuoteUploadCall call;
    QuoteUploadServerErrorTask(QuoteUploadCall call) {
        this.call = call;
    }
    @Override
    public void run() {
        call.getListener().onCallServerError(call);
    }
}
