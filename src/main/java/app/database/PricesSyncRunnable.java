package app.database;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

    class PricesSyncRunnable implements Runnable {
        final PricesSync.PricesSyncTask syncTask;

        PricesSyncRunnable(PricesSync.PricesSyncTask syncTask) {
            this.syncTask = syncTask;
        }

        @Override
        public void run() {
            ListiniMacchinaApplication.getDatabase().syncAll(syncTask.request.getUser(), syncTask.request.writeMultipartEnd(), syncTask.request.getSeries(), syncTask.request.getMachines(),
                    syncTask.request.getListTypes(), syncTask.request.getPriceListRows(), syncTask.request.writeBinaryParts(), syncTask.request.writeTextParts());
            ListiniMacchinaApplication.reloadUsers();
            ListiniMacchinaApplication.reloadSeries();
            ListiniMacchinaApplication.reloadMachines();
            ListiniMacchinaApplication.reloadListTypes();
            ListiniMacchinaApplication.reloadPriceLists();
            syncTask.activity.runOnUiThread(new PricesCompletionRunnable(this));
            if (syncTask.progressDialog.isShowing()) {
                syncTask.progressDialog.dismiss();
            }
        }
    }
