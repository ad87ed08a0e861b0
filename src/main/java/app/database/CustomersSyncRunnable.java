/*
 * Worker-thread body of the visits sync: saves the downloaded visits through the repository, with
 * the task getting one progress step per visit. It then reloads visits in the application, posts
 * completion to the UI thread and closes the dialog.
 */
package app.database;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

    class CustomersSyncRunnable implements Runnable {
        final CustomersSync.CustomersSyncTask syncTask;

        CustomersSyncRunnable(CustomersSync.CustomersSyncTask syncTask) {
            this.syncTask = syncTask;
        }

        @Override
        public void run() {
            ListiniMacchinaApplication.getRepository().syncVisits(syncTask.request.getVisits(), syncTask);
            ListiniMacchinaApplication.loadVisits();
            syncTask.activity.runOnUiThread(new CustomersCompletionRunnable(this));
            if (syncTask.progressDialog.isShowing()) {
                syncTask.progressDialog.dismiss();
            }
        }
    }
