package it.syreren.android.listinimacchina.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

/** Event listener for a click on an item of the list of divisions.
 * It creates an animation that slides the item out, then notifies
 * the listeners of the selected division. */
class ItemSlideListener implements AdapterView.OnItemClickListener {

	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	/** The parent fragment. */
	final DivisionsFragment fragment;
	
	// === services ===
	
	// === private methods ===
	/** Creates a new listener.
	 * @param fragment The fragment whose list was clicked. */
	ItemSlideListener(DivisionsFragment fragment) {
		this.fragment = fragment;
	}
	
	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The slide distance is the width of the list (the item's parent), so the row moves fully
		// out to the left. The animation runs on the grandparent view.
		Animation slideOut = new TranslateAnimation(0, - ((View) view.getParent()).getWidth(), 0, 0);
		slideOut.setDuration(300);
		((View) ((View) view.getParent()).getParent()).startAnimation(slideOut);
		// The listener is attached after startAnimation. This still works because the animation
		// only begins on a later frame.
		slideOut.setAnimationListener(new SlideOutAnimationListener(this, position));
	}	
}
