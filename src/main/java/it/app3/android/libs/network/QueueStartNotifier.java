package it.app3.android.libs.network;

/**
 * Notifies the call queue's listener that the queue has started.
 */
class QueueStartNotifier implements Runnable {

    final CallQueue queue;

    QueueStartNotifier(CallQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // Reports queue start through onQueueStart; does nothing without a listener.
        if(queue.getListener() != null) {
            queue.getListener().onQueueStart(queue);
        }
    }
}
