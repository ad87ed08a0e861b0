/*
 * Posted to the UI thread once the catalog data is saved; it calls the completion listener copied
 * into the task and does nothing when none was set.
 */
package app.database;

    class PricesCompletionRunnable implements Runnable {
        final PricesSyncRunnable syncRunnable;

        PricesCompletionRunnable(PricesSyncRunnable syncRunnable) {
            this.syncRunnable = syncRunnable;
        }

        @Override
        public void run() {
            if(syncRunnable.syncTask.completionListener != null){
                syncRunnable.syncTask.completionListener.onComplete();
            }
        }
    }
