package app.database;

import android.content.Context;
import android.util.Log;

import app.network.calls.QuoteUploadCall;
import app.network.calls.SyncErrorCallback;
import app.ui.ActivityUtils;

import it.app3.android.libs.network.AbstractCall;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

    class QuotesCallback extends SyncErrorCallback {
        final QuotesSync outerSync;
        final QuoteUploadCall request;

        QuotesCallback(QuotesSync outerSync, Context context, QuoteUploadCall request)
        {
            super(context);
            this.outerSync = outerSync;
            this.request = request;
        }

        @Override
        public void onUserObsolete(AbstractCall syncHelper, String message) {
            ActivityUtils.showMessageOnUi(outerSync.activity, message, true);
        }

        @Override
        public void onCallSuccess(AbstractCall syncHelper) {
            super.onCallSuccess(syncHelper);
			ListiniMacchinaApplication.getRepository().syncQuotesAndVisits(this.request.getQuoteIds(), this.request.getCustomerIds());
            if(outerSync.completionListener != null){
                outerSync.completionListener.onComplete();
            }
        }

        @Override
        public void onUserPasswordExpired(AbstractCall call, String message) {
            ActivityUtils.showMessageOnUi(outerSync.activity, message, false);
        }

        @Override
        public void onCallFailure(AbstractCall syncHelper) {
            super.onCallFailure(syncHelper);
            Log.d(QuotesSync.TAG, "Error on Quotes Synchro: " + syncHelper);
        }
    }
