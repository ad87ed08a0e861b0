package app.database;

import app.network.calls.QuoteUploadCall;

import it.app3.android.libs.network.call.ListenerCall.Callback;

    class QuotesSynchroListener implements Callback {
        final QuotesSync outerSync;
        final QuoteUploadCall request;

        QuotesSynchroListener(QuotesSync outerSync, QuoteUploadCall request) {
            this.outerSync = outerSync;
            this.request = request;
        }
    }
