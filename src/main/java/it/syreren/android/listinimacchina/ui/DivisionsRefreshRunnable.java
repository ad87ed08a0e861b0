package it.syreren.android.listinimacchina.ui;

/** Command to refresh the data shown in the UI. */
class DivisionsRefreshRunnable implements Runnable {
	
	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	/** The parent fragment. */
	final DivisionsFragment fragment;
	
	// === services ===
	
	// === private methods ===
	/** Creates a new command.
	 * @param fragment The owner of the command. */
	DivisionsRefreshRunnable(DivisionsFragment fragment) {
		this.fragment = fragment;
	}
	
	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	public void run() {
		// Adapter change notifications must happen on the UI thread, so this is run there.
		fragment.adapter.notifyDataSetChanged();
	}
}
