/*
 * Handles the result of the quote upload. On success it updates local quotes and visits for the
 * ids the request carried, then calls the completion listener directly on the thread that delivers
 * the callback, without posting to the UI thread. Failures are logged after the base handling, and
 * the account-state callbacks show the server's message.
 */
package app.database;

import android.content.Context;
import android.util.Log;

import app.network.calls.QuoteUploadCall;
import app.network.calls.SyncErrorCallback;
import app.ui.ActivityUtils;

import it.app3.android.libs.network.AbstractCall;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

    class QuotesCallback extends SyncErrorCallback {
        final QuotesSync quotesSync;
        final QuoteUploadCall request;

        QuotesCallback(QuotesSync quotesSync, Context context, QuoteUploadCall request)
        {
            super(context);
            this.quotesSync = quotesSync;
            this.request = request;
        }

        @Override
        public void onUserObsolete(AbstractCall call, String message) {
            // Differs from onUserPasswordExpired only in the true flag passed along with the
            // message.
            ActivityUtils.showMessageOnUi(quotesSync.activity, message, true);
        }

        @Override
        public void onCallSuccess(AbstractCall call) {
            super.onCallSuccess(call);
			// Passes this request's quote ids and customer ids to the repository, so the update is
			// tied to what this upload sent.
			ListiniMacchinaApplication.getRepository().syncQuotesAndVisits(this.request.getQuoteIds(), this.request.getCustomerIds());
            // The listener is read at success time, so a listener set after start still applies;
            // null means no notification.
            if(quotesSync.completionListener != null){
                quotesSync.completionListener.onComplete();
            }
        }

        @Override
        public void onUserPasswordExpired(AbstractCall call, String message) {
            ActivityUtils.showMessageOnUi(quotesSync.activity, message, false);
        }

        @Override
        public void onCallFailure(AbstractCall call) {
            super.onCallFailure(call);
            Log.d(QuotesSync.TAG, "Error on Quotes Synchro: " + call);
        }
    }
