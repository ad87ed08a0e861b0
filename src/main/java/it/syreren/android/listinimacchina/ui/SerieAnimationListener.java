package it.syreren.android.listinimacchina.ui;

import android.view.animation.Animation;

import it.syreren.android.listinimacchina.models.Serie;

import java.util.Iterator;

/**
 * Reports the clicked serie once the slide-out animation ends.
 */
class SerieAnimationListener implements Animation.AnimationListener {

    final SeriesFragment.SerieItemClickListener owner;

    final int position;

    SerieAnimationListener(final SeriesFragment.SerieItemClickListener owner, final int position) {
        this.owner = owner;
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
        for (Iterator<SeriesFragment.OnSerieSelectedListener> i = owner.fragment.listeners.iterator(); i.hasNext(); ) {

            final SeriesFragment.OnSerieSelectedListener listener = i.next();

            // The serie is taken from the adapter at the clicked position
            listener.onSerieSelected((Serie) owner.fragment.seriesAdapter.getItem(position));
        }
    }
}
