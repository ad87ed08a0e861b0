package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/** Dialog listener that notifies the pack listeners of the removal when confirmed. */
class ConfirmNotifyListener implements DialogInterface.OnClickListener {

	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	/** Owner of the confirmation. */
	final ExpenseFragment.TrashClickListener trashListener;
	
	// === services ===
	
	// === private methods ===
	/** Creates a new listener.
	 * @param trashListener The trash click that asked for the confirmation. */
	ConfirmNotifyListener(ExpenseFragment.TrashClickListener trashListener) {
		this.trashListener = trashListener;
	}
	
	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button notifies. Any other button just closes the dialog. Every
		// listener of the outer fragment gets the same machine and pack id.
		if (which == DialogInterface.BUTTON_POSITIVE)
			for (ExpenseFragment.OnMachineChangeListener listener : trashListener.outer.listeners)
				listener.onChanged(
						trashListener.outer.quoteMachine,
						trashListener.outer.packId
						);		
	}
}
