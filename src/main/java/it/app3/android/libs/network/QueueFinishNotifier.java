/*
 * Runnable that passes its queue to the listener's onQueueFinish when a listener exists.
 */
package it.app3.android.libs.network;

class QueueFinishNotifier implements Runnable {
	final CallQueue queue;

	QueueFinishNotifier(CallQueue queue) {
		this.queue = queue;
	}

	@Override
	public void run() {
		if (queue.getListener() != null) {
			queue.getListener().onQueueFinish(queue);
		}
	}
}
