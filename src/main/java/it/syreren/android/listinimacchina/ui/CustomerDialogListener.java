package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/** Event listener for dialog buttons. */
class CustomerDialogListener implements DialogInterface.OnClickListener {
	
	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	/** Current context. */
	final CustomerActivity activity;
	
	// === services ===
	
	// === private methods ===
	/** Creates a new listener that does nothing on click.
	 * @param activity The current activity. */
	CustomerDialogListener(CustomerActivity activity) {
		this.activity = activity;
	}
	
	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing.
	}
	
}
