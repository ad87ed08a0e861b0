package app.database;

import android.content.Context;
import android.util.Log;

import app.network.calls.CatalogSyncCall;
import app.network.calls.LoginCallListener;

import it.app3.android.libs.network.AbstractCall;

    class PricesCallback extends LoginCallListener {
        final PricesSync outerSync;
        final CatalogSyncCall request;

        PricesCallback(PricesSync outerSync, Context context, CatalogSyncCall request)
        {
            super(context);
            this.outerSync = outerSync;
            this.request = request;
        }

        @Override
        public void onCallSuccess(AbstractCall syncHelper) {
            super.onCallSuccess(syncHelper);
            outerSync.activity.runOnUiThread(outerSync.new PricesSyncTask(outerSync.activity, request, outerSync.completionListener));
        }

        @Override
        public void onCallFailure(AbstractCall syncHelper) {
            super.onCallFailure(syncHelper);
            Log.d(PricesSync.TAG, "Error on SynchroCall: " + syncHelper);
        }
    }
