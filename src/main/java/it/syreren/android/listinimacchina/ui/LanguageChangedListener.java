package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/** Event listener for the change of the languages order. */
class LanguageChangedListener implements DialogInterface.OnClickListener {

	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	/** The current context. */
	final PreferencesActivity activity;
	
	// === services ===
	
	// === private methods ===
	LanguageChangedListener(PreferencesActivity activity) {
		this.activity = activity;
	}
	
	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button pressed is ignored. Every click finishes this screen and redirects.
		activity.finishAndRedirect();
	}

}
