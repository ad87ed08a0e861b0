/*
 * Runnable that tells the visit search adapter its data changed. The adapter is held by
 * QuoteDataActivity's VisitSearchClickListener, which is passed in as the holder.
 */
package it.syreren.android.listinimacchina.ui;

class VisitSearchRefreshRunnable implements Runnable {

    final QuoteDataActivity.VisitSearchClickListener holder;

    VisitSearchRefreshRunnable(
        final QuoteDataActivity.VisitSearchClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.visitAdapter.notifyDataSetChanged();
    }
}
