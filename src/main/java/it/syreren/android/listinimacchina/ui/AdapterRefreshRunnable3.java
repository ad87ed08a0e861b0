package it.syreren.android.listinimacchina.ui;

/**
 * Wraps the visit list refresh so it can be posted to the UI thread.
 */
class AdapterRefreshRunnable3 implements Runnable {

    final QuoteDataActivity.VisitSearchClickListener holder;

    AdapterRefreshRunnable3(
        final QuoteDataActivity.VisitSearchClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.visitAdapter.notifyDataSetChanged();
    }
}
