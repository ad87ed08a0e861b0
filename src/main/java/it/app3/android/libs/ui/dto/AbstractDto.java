package it.app3.android.libs.ui.dto;

import android.content.Context;
import android.view.View;

import app.ui.adapter.DtoListAdapter;

import it.app3.android.libs.domain.models.AbstractModel;

import java.io.Serializable;

/**
 * <p>
 * Rappresenta un oggetto {@link AbstractDto} puo' essere associato al
 * {@link DtoListAdapter}, questa classe encapsula il modello dati del MODEL e fornisce
 * metodi utili alla rappresentazione del dato sul listview. Utilizzare questa classe
 * per mantenere l'API inalterata anche se il format visuale del modello nella listview
 * cambia.
 * </p>
 * 
 */
public abstract class AbstractDto<T extends AbstractModel> implements Serializable {

	/**
	 * A fixed serial version keeps DTOs that were already serialised readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = -8778252302183746360L;

	/**
	 * Model che l'oggetto rappresenta.
	 */
	protected T item;

	/**
	 * Generico costruttore.
	 */
	public AbstractDto(T item) {
		// Serialising the DTO also serialises this item, so the item's runtime class must be
		// serializable.
		this.item = item;
	}

	/**
	 * Ritorna l'id dell'oggetto, usato dall'adapter come id della riga e chiave di ricerca.
	 * 
	 * @return id
	 */
	public int getId() {
		return getViewType();
	}

	/**
	 * Crea una view con il layout indicato.
	 * 
	 * @return l'oggetto view.
	 */
	public abstract View createView(Context context, DtoListAdapter<T, AbstractDto<T>> adapter);

	/**
	 * Assegna a una view un item da visualizzare.
	 * 
	 * @param context
	 *            context
	 * @param view
	 *            view
	 * @param adapter
	 *            adapter
	 */
	public abstract void bindView(Context context, View view, DtoListAdapter<T, AbstractDto<T>> adapter);

	/**
	 * Ritorna l'item associato a questo oggetto.
	 * 
	 * @return the item
	 */
	public T getItem() {
		return this.item;
	}

	/**
	 * Ritorna il tipo della view di questo dto. Il valore di ritorno indica
	 * una sola tipologia di view, se un dto rappresenta più viste di tipi
	 * diversi, dovrebbe ritornare 0.
	 * 
	 * @return type
	 */
	public int getViewType() {
		// Returns 0 unless overridden, so every DTO that keeps this default reports the same view
		// type, even when the layouts differ. Override it with a distinct value for each distinct
		// layout.
		return 0;
	}
}
