/*
 * Runs the sync task's completion listener when a listener is set, reading it through the sync
 * runnable at run time. Without a listener it does nothing.
 */
package app.database;

    class CustomersCompletionRunnable implements Runnable {
        final CustomersSyncRunnable syncRunnable;

        CustomersCompletionRunnable(CustomersSyncRunnable syncRunnable) {
            this.syncRunnable = syncRunnable;
        }

        @Override
        public void run() {
            if(syncRunnable.syncTask.completionListener != null){
                syncRunnable.syncTask.completionListener.onComplete();
            }
        }
    }
