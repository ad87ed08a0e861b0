/*
 * Runnable that filterQuotes posts to the UI thread to tell the quotes adapter its contents
 * changed.
 */
package it.syreren.android.listinimacchina.ui;

class QuotesRefreshRunnable implements Runnable {

    final QuotesFragment fragment;

    QuotesRefreshRunnable(final QuotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.quotesAdapter.notifyDataSetChanged();
    }
}
