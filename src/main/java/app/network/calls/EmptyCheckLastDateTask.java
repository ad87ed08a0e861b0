/*
 * Runnable posted on a null check-last-date response; it holds the call and does nothing.
 */
package app.network.calls;

class EmptyCheckLastDateTask implements Runnable {
    final CheckLastDateCall call;
    EmptyCheckLastDateTask(CheckLastDateCall call) {
        this.call = call;
    }
    @Override
    public void run() {
    }
}
