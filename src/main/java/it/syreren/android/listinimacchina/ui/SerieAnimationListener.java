/*
 * Animation listener that holds back the serie selection until the list's slide-out animation
 * ends. It then passes the serie at the clicked position to every listener registered on
 * SeriesFragment. It reaches those listeners and the adapter through the SerieItemClickListener
 * that started the animation.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.animation.Animation;

import it.syreren.android.listinimacchina.models.Serie;

import java.util.Iterator;

class SerieAnimationListener implements Animation.AnimationListener {

    final SeriesFragment.SerieItemClickListener clickListener;

    /**
     * Adapter position captured at click time. The item at this position is read only when the
     * animation ends.
     */
    final int position;

    SerieAnimationListener(final SeriesFragment.SerieItemClickListener clickListener, final int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Notify interested listeners of the serie selection
        for (Iterator<SeriesFragment.OnSerieSelectedListener> i = clickListener.fragment.listeners.iterator(); i.hasNext(); ) {

            final SeriesFragment.OnSerieSelectedListener listener = i.next();

            // The serie is taken from the adapter at the clicked position
            listener.onSerieSelected((Serie) clickListener.fragment.seriesAdapter.getItem(position));
        }
    }
}
