/*
 * Base network listener that handles each callback by writing one line to the Android log under
 * the tag CallListener. Failures go at error level; start, finish and success go at debug level.
 * LoginCallListener and SyncCallListener build on it through super and add dialogs.
 */
package app.network.calls;

import android.util.Log;

import it.app3.android.libs.network.AbstractCall;

public class LoggingCallListener implements NetworkCallListener {
    @Override
    public void onCallInternalError(AbstractCall call) {
        Log.e("CallListener", "onInternalError");
    }

    @Override
    public void onCallServerError(AbstractCall call) {
        Log.e("CallListener", "onServerError");
    }

    @Override
    public void onCallUnauthorized(AbstractCall call) {
        Log.e("CallListener", "onUnauthorized");
    }

    @Override
    public void onCallFinish(AbstractCall call, boolean success) {
        // The success flag is the only detail logged; nothing about the call itself is written.
        Log.d("CallListener", "onFinish " + success);
    }

    @Override
    public void onCallOutOfMemory(AbstractCall call) {
        Log.e("CallListener", "onOutOfMemoryError");
    }

    @Override
    public void onCallFailure(AbstractCall call) {
        Log.e("CallListener", "onError");
    }

    @Override
    public void onCallNotFound(AbstractCall call) {
        Log.e("CallListener", "onResourceNotFoundError");
    }

    @Override
    public void onCallSuccess(AbstractCall call) {
        // Logs the same onFinish text as onCallFinish, without the flag.
        Log.d("CallListener", "onFinish");
    }

    @Override
    public void onCallMethodNotAllowed(AbstractCall call) {
        Log.e("CallListener", "onMethodNotAllowed");
    }

    @Override
    public void onCallStart(AbstractCall call) {
        Log.d("CallListener", "onStart");
    }

    /**
     * This callback and the two below are not overrides; the calls in this package invoke them
     * directly or through posted tasks.
     */
    public void onUserPasswordExpired(AbstractCall call,String message) {
        Log.e("CallListener", "onUserPasswordExpired");
    }

    public void onUserObsolete(AbstractCall call,String message) {
        Log.e("CallListener", "onUserObsolete");
    }

    public void onSynchronizeError(AbstractCall call) {
        Log.e("CallListener", "onSynchronizeError");
    }

    public void onErrorMessage(AbstractCall call, String errorMessage) {
        // The base listener has no handling; subclasses override this
        throw null;
    }
}
