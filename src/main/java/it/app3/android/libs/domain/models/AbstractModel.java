package it.app3.android.libs.domain.models;

import android.database.Cursor;

import java.io.Serializable;

/**
 * Base dei modelli dati, associabili a un {@link it.app3.android.libs.ui.dto.AbstractDto}.
 */
public abstract class AbstractModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Indica se il modello e' stato modificato.
	 */
	private boolean modified;

	/**
	 * Carica il modello dalla riga corrente del cursore.
	 * 
	 * @param cursor
	 *            cursore
	 */
	public void loadFromCursor(Cursor cursor) {
	}

	/**
	 * Segna il modello come modificato.
	 */
	public void markModified() {
		this.modified = true;
	}

	/**
	 * @return true se il modello e' stato modificato
	 */
	public boolean isModified() {
		return this.modified;
	}
}
