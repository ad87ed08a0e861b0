package app.database;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

    class CustomersSyncRunnable implements Runnable {
        final CustomersSync.CustomersSyncTask syncTask;

        CustomersSyncRunnable(CustomersSync.CustomersSyncTask syncTask) {
            this.syncTask = syncTask;
        }

        @Override
        public void run() {
            ListiniMacchinaApplication.getDatabase().syncVisits(syncTask.request.writeBinaryParts(), syncTask);
            ListiniMacchinaApplication.reloadCustomers();
            syncTask.activity.runOnUiThread(new CompletionRunnable(this));
            if (syncTask.progressDialog.isShowing()) {
                syncTask.progressDialog.dismiss();
            }
        }
    }
