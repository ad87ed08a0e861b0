/*
 * Runnable that, when run, hands a check-last-date error message to the call's listener through
 * onErrorMessage.
 */
package app.network.calls;

class CheckLastDateErrorTask implements Runnable {
    final CheckLastDateCall call;
    final String message;
    CheckLastDateErrorTask(CheckLastDateCall call, String message){
        this.call = call;
        this.message = message;
    }
    @Override
    public void run() {
        call.getListener().onErrorMessage(this.call ,this.message);
    }
}
