/*
 * Answers each listener callback with a single line in the Android log under a fixed tag and takes
 * no other action. Error and failure events log at error level, while start, success and finish
 * log at debug level.
 */
package it.app3.android.libs.network;

import android.util.Log;

/**
 * Default call listener, which only logs the events.
 */
public class DefaultCallListener implements CallListener {
    /**
     * Each method only logs. Its log text names the event the notifiers route to it, e.g.
     * onCallNotFound for a 404.
     */
    private String TAG = "CallListener";


    @Override
    public void onCallServerError(AbstractCall call) {
        Log.e(TAG, "onServerError");
    }

    /**
     * FinishNotifier calls this after onCallSuccess or onCallFailure, passing the flag that
     * execute got from parseResponse; the flag is appended to the log text.
     */
    @Override
    public void onCallFinish(AbstractCall call, boolean success) {
        Log.d(TAG, "onFinish "+success);
    }

    @Override
    public void onCallUnauthorized(AbstractCall call) {
        Log.e(TAG, "onUnauthorized");
    }

    @Override
    public void onCallSuccess(AbstractCall call) {
        Log.d(TAG, "onFinish");
    }

    /**
     * Reached directly from prepareConnection and fetchFromNetwork on the running thread, and also
     * through InternalErrorNotifier and UnsupportedMethodNotifier when they are posted to the
     * executor.
     */
    @Override
    public void onCallInternalError(AbstractCall call) {
        Log.e(TAG, "onInternalError");
    }

    @Override
    public void onCallFailure(AbstractCall call) {
        Log.e(TAG, "onError");
    }

    @Override
    public void onCallNotFound(AbstractCall call) {
        Log.e(TAG, "onResourceNotFoundError");
    }

    @Override
    public void onCallMethodNotAllowed(AbstractCall call) {
        Log.e(TAG, "onMethodNotAllowed");
    }

    @Override
    public void onCallStart(AbstractCall call) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onCallOutOfMemory(AbstractCall call) {
        Log.e(TAG, "onMethodNotAllowed");
    }

}
