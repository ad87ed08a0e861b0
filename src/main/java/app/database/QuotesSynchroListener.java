/*
 * Keeps the sync and its QuoteUploadCall and is set as the call's listener in QuotesSync.start
 * right after QuotesCallback.
 */
package app.database;

import app.network.calls.QuoteUploadCall;

import it.app3.android.libs.network.call.ListenerCall.Callback;

    class QuotesSynchroListener implements Callback {
        final QuotesSync quotesSync;
        final QuoteUploadCall request;

        QuotesSynchroListener(QuotesSync quotesSync, QuoteUploadCall request) {
            this.quotesSync = quotesSync;
            this.request = request;
        }
    }
