package it.app3.android.libs.network;

import android.util.Log;

/**
 * This class is used by {@link CallQueue} to notify about it's different
 * states. Override this class and override the methods you want to get informed
 * about.
 * 
 */
public class CallQueueListener {

	/**
	 * Notifies about the queue start.
	 * 
	 * @param queue
	 */
	public void onQueueStart(CallQueue queue) {
		// The default only logs, so subclasses can override it without calling super.
		Log.d("CallQueueListener", "onQueueStart");
	}

	/**
	 * Notifies about the queue finish.
	 * 
	 * @param queue
	 */
	public void onQueueFinish(CallQueue queue) {
		// Runs through the queue's postRunnable, not inline inside executeCalls.
		Log.d("CallQueueListener", "onQueueFinish");
	}

}
