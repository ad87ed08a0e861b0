package app.database;

import app.network.calls.CatalogSyncCall;

import it.app3.android.libs.network.call.ListenerCall.Callback;

    class PricesSynchroListener implements Callback {
        final PricesSync outerSync;
        final CatalogSyncCall request;

        PricesSynchroListener(PricesSync outerSync, CatalogSyncCall request) {
            this.outerSync = outerSync;
            this.request = request;
        }
    }
