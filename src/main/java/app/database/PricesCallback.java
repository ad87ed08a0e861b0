/*
 * Handles the result of the catalog download. On success it builds a PricesSyncTask, whose
 * constructor already shows the progress dialog, and posts it to the UI thread to start saving. On
 * failure it only logs the call after the base handling.
 */
package app.database;

import android.content.Context;
import android.util.Log;

import app.network.calls.CatalogSyncCall;
import app.network.calls.LoginCallListener;

import it.app3.android.libs.network.AbstractCall;

    class PricesCallback extends LoginCallListener {
        final PricesSync pricesSync;
        final CatalogSyncCall request;

        PricesCallback(PricesSync pricesSync, Context context, CatalogSyncCall request)
        {
            super(context);
            this.pricesSync = pricesSync;
            this.request = request;
        }

        @Override
        public void onCallSuccess(AbstractCall call) {
            super.onCallSuccess(call);
            pricesSync.activity.runOnUiThread(pricesSync.new PricesSyncTask(pricesSync.activity, request, pricesSync.completionListener));
        }

        @Override
        public void onCallFailure(AbstractCall call) {
            super.onCallFailure(call);
            Log.d(PricesSync.TAG, "Error on SynchroCall: " + call);
        }
    }
