/*
 * Keeps the sync and its CatalogSyncCall and is set as the call's listener in PricesSync.start
 * right after PricesCallback.
 */
package app.database;

import app.network.calls.CatalogSyncCall;

import it.app3.android.libs.network.call.ListenerCall.Callback;

    class PricesSynchroListener implements Callback {
        final PricesSync pricesSync;
        final CatalogSyncCall request;

        PricesSynchroListener(PricesSync pricesSync, CatalogSyncCall request) {
            this.pricesSync = pricesSync;
            this.request = request;
        }
    }
