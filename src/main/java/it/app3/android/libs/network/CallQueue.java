/*
 * Runs queued network calls in order on the calling thread and stops at the first call whose
 * execute returns false. addCall gives each call this queue and its config, and start and finish
 * notices go out through postRunnable.
 */
package it.app3.android.libs.network;

import android.os.Handler;
import android.util.Log;

import java.util.LinkedList;

public final class CallQueue {
	private final static String TAG = "m";
	protected LinkedList<AbstractCall> calls = new LinkedList<AbstractCall>();
	private CallQueueListener listener = new CallQueueListener();
	protected Handler handler = new Handler();
	protected NetworkConfig networkConfig;
	private boolean running;
	private boolean stopped;
	private boolean synchronous;

	protected CallQueue() {
		
	}

	/**
	 * Execute the calls inside the queue.
	 */
	public void executeCalls() {
		// A nested executeCalls while calls are running only logs. The running flag is cleared in
		// finally even if a call throws, but the finish notice is then not posted.
		if (running) {
			Log.d(TAG, "execution of calls is already running");
		} else {
			// Start call queue.
			postRunnable(new QueueStartNotifier(this));
			// Execute calls.
			try {
				Log.d(TAG, "start syncronous execution of calls");
				running = true;
				stopped = false;
				while (calls.isEmpty() == false && !stopped) {
					stopped = !calls.removeFirst().execute();
				}
			} finally {
				Log.d(TAG, "syncronous execution finished");
				running = false;
			}
			// Finalise call queue.
			postRunnable(new QueueFinishNotifier(this));
		}
	}

	/**
	 * Add a call to the queue.
	 * 
	 * @param call
	 *            call to be executed
	 */
	public void addCall(AbstractCall call) {
		Log.d(TAG, "add a new call to queue");
		call.config = this.networkConfig;
		call.executor = this;
		calls.addLast(call);
	}

	/**
	 * Without the synchronous flag the runnable is only posted to the Handler and runs later on
	 * that Handler's thread; with the flag, the caller waits for a new thread to finish it.
	 */
	protected void postRunnable(Runnable runnable) {
		if (!synchronous) {
			handler.post(runnable);
		} else {
			Thread thread = new Thread(runnable);
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) {
				Log.d(TAG, e.getMessage());
			}
		}
	}

	public CallQueueListener getListener() {
		return listener;
	}

}
