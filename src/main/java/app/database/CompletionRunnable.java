package app.database;

    class CompletionRunnable implements Runnable {
        final CustomersSyncRunnable syncRunnable;

        CompletionRunnable(CustomersSyncRunnable syncRunnable) {
            this.syncRunnable = syncRunnable;
        }

        @Override
        public void run() {
            if(syncRunnable.syncTask.completionListener != null){
                syncRunnable.syncTask.completionListener.onComplete();
            }
        }
    }
