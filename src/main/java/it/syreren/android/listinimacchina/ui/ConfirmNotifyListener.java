package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/** Dialog listener that notifies the pack listeners of the removal when confirmed. */
class ConfirmNotifyListener implements DialogInterface.OnClickListener {

	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	/** Owner of the confirmation. */
	final PackFragment.ConfirmOwner owner;
	
	// === services ===
	
	// === private methods ===
	/** Creates a new listener.
	 * @param confirmer The current context. */
	ConfirmNotifyListener(PackFragment.ConfirmOwner confirmer) {
		owner = confirmer;
	}
	
	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button notifies. Any other button just closes the dialog. Every
		// listener of the outer fragment gets the same machine and pack id.
		if (which == DialogInterface.BUTTON_POSITIVE)
			for (PackFragment.PackListener listener : owner.outer.listeners)
				listener.onPackRemoved(
						owner.outer.quoteMachine,
						owner.outer.packId
						);		
	}
}
