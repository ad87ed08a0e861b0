package it.syreren.android.listinimacchina.ui;

/**
 * Declares no fields or methods. It exists only as a type.
 */
class EmptyPlaceholder {

	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	
	// === services ===
	
	// === private methods ===
	
	// === UI handlers ===
}
