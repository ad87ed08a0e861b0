/*
 * Extends the field definition with a value set for it inside a pack: the pack id, the id of the
 * value row and the text value. The definition comes from the inherited loadFromCursor and the
 * value from a separate row through loadValueFromCursor or the setters. getDisplayValue turns the
 * stored value into text for display, and toJson sends the ids and the value.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class Pack extends Item
{
	protected int packId;
	/**
	 * Stays -1 until a value row is loaded or the setter is called.
	 */
	protected int valueId = -1;
	protected String value;
	
	public Pack()
	{
		super();
	}

	public void setPackId(int packId) {
		this.packId = packId;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public void setValueId(int valueId) {
		this.valueId = valueId;
	}

	/**
	 * The row's "id" goes into valueId, not the inherited id, so the definition id and the value
	 * id are both kept.
	 */
	public void loadValueFromCursor( Cursor cursor )
	{
		this.valueId = cursor.getInt( cursor.getColumnIndex( "id" ) );
		this.packId = cursor.getInt( cursor.getColumnIndex( "idpack" ) );
		this.value = cursor.getString( cursor.getColumnIndex( "value" ) );
	}

	public int getPackId() {
		return packId;
	}

	public int getValueId() {
		return valueId;
	}
	
	public String getValue() {
		return value;
	}

	/**
	 * For type "list", the stored value is used as a key into the options for mapName in the
	 * logged user's language; any other type returns the raw value. type must be non-null.
	 */
	public String getDisplayValue()
	{
		String displayValue = this.value;
		
		if( this.type.equals( "list" ) )
		{
			displayValue = Constants.packFieldOptions( this.mapName, ListiniMacchinaApplication.toAppLanguage( ListiniMacchinaApplication.getLoggedUser().getSmileLanguage() ) ).get( this.value );
		}

		return displayValue;
	}
	
	/**
	 * IDDFP_NU takes the inherited definition id. If value is null, JSONObject.put drops VALUE_DE
	 * instead of writing it. On JSONException the result is null, so callers must check for it.
	 */
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put( "IDPAC_NU", this.packId );
			json.put( "IDDFP_NU", this.id );
			json.put( "VALUE_DE", this.value );
		}
		catch( JSONException ex )
		{
			ex.printStackTrace();
			json = null;
		}
		
		return json;
	}
}
