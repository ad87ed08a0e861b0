package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/** Dialog listener that notifies the pack listeners of the removal when confirmed. */
class ConfirmNotifyListener implements DialogInterface.OnClickListener {

	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	/** Owner of the confirmation. */
	final ExpenseFragment.TrashClickListener owner;
	
	// === services ===
	
	// === private methods ===
	/** Creates a new listener.
	 * @param confirmer The current context. */
	ConfirmNotifyListener(ExpenseFragment.TrashClickListener confirmer) {
		owner = confirmer;
	}
	
	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button notifies. Any other button just closes the dialog. Every
		// listener of the outer fragment gets the same machine and pack id.
		if (which == DialogInterface.BUTTON_POSITIVE)
			for (ExpenseFragment.OnMachineChangeListener listener : owner.outer.listeners)
				listener.onChanged(
						owner.outer.quoteMachine,
						owner.outer.machineIndex
						);		
	}
}
