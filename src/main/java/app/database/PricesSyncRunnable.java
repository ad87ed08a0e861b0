/*
 * Worker-thread body of the price sync: passes all eight collections from the CatalogSyncCall to
 * the repository in a single syncAll call. It then reloads user, series, machines, list types and
 * divisions through the application class, posts PricesCompletionRunnable to the UI thread and
 * closes the dialog.
 */
package app.database;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

    class PricesSyncRunnable implements Runnable {
        final PricesSync.PricesSyncTask syncTask;

        PricesSyncRunnable(PricesSync.PricesSyncTask syncTask) {
            this.syncTask = syncTask;
        }

        @Override
        public void run() {
            ListiniMacchinaApplication.getRepository().syncAll(syncTask.request.getUser(), syncTask.request.getDivisions(), syncTask.request.getSeries(), syncTask.request.getMachines(),
                    syncTask.request.getListTypes(), syncTask.request.getPriceListRows(), syncTask.request.getArticleDescriptions(), syncTask.request.getHetes());
            // The reloads come after syncAll so that they read the data just saved.
            ListiniMacchinaApplication.loadUser();
            ListiniMacchinaApplication.loadSeries();
            ListiniMacchinaApplication.loadMachines();
            ListiniMacchinaApplication.loadListTypes();
            ListiniMacchinaApplication.loadDivisions();
            syncTask.activity.runOnUiThread(new PricesCompletionRunnable(this));
            if (syncTask.progressDialog.isShowing()) {
                syncTask.progressDialog.dismiss();
            }
        }
    }
