/*
 * Runnable posted when the login status is KO; it forwards the call to the listener's
 * onSynchronizeError.
 */
package app.network.calls;

class LoginSynchronizeErrorTask implements Runnable {
    final LoginCall call;
    LoginSynchronizeErrorTask(LoginCall call) {
        this.call = call;
    }
    @Override
    public void run() {
        call.getListener().onSynchronizeError(call);
    }
}
