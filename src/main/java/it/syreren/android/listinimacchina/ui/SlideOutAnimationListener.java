package it.syreren.android.listinimacchina.ui;

import android.view.animation.Animation;

import it.syreren.android.listinimacchina.models.Division;

/** Event listener for the slide out of an item. */
class SlideOutAnimationListener implements Animation.AnimationListener {
	
	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	/** The click listener that started the slide. */
	final ItemSlideListener clickListener;
	
	/** The position in the list of the touched item. */
	final int position;
	
	// === services ===
	
	// === private methods ===
	/** Creates a new animation listener.
	 * @param clickListener The click listener that started the slide.
	 * @param position The position in the list of the touched item. */
	SlideOutAnimationListener(ItemSlideListener clickListener, int position) {
		this.clickListener = clickListener;
		this.position = position;
	}
	
	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	public void onAnimationEnd(Animation animation) {
		// Listeners are told only once the slide-out has finished, so they react after the row has
		// left the screen. The position is the one captured at click time.
		for (DivisionsFragment.DivisionListener listener : clickListener.fragment.listeners)
			listener.onDivisionSelected((Division)clickListener.fragment.adapter.getItem(position));
	}
	
	/** {@inheritDoc} */
	@Override
	public void onAnimationRepeat(Animation animation) {/*do nothing*/}
	
	/** {@inheritDoc} */
	@Override
	public void onAnimationStart(Animation animation) {/*do nothing*/}		
}
