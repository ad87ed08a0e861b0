/*
 * Runnable that filterSeries posts to the UI thread to tell the series adapter its contents
 * changed.
 */
package it.syreren.android.listinimacchina.ui;

class SeriesRefreshRunnable implements Runnable {

    final SeriesFragment fragment;

    SeriesRefreshRunnable(final SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.seriesAdapter.notifyDataSetChanged();
    }
}
