package it.app3.android.libs.network;

/**
 * Notifies the listener of the call queue.
 */
class ListenerNotifier implements Runnable {

    final CallQueue handler;

    ListenerNotifier(CallQueue handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Reports queue start through onQueueStart; does nothing without a listener.
        if(handler.getListener() != null) {
            handler.getListener().onQueueStart(handler);
        }
    }
}
