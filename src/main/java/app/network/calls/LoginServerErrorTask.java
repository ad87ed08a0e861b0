/*
 * Runnable posted on a null login response; it reports a server error to the call's listener.
 */
package app.network.calls;

class LoginServerErrorTask implements Runnable {
    final LoginCall call;
    LoginServerErrorTask(LoginCall call) {
        this.call = call;
    }
    @Override
    public void run() {
        call.getListener().onCallServerError(call);
    }
}
