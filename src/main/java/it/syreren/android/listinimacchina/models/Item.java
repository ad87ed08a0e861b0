/*
 * Holds one field definition read from a database row: its id, order number, Italian and English
 * descriptions, a numeric flag, a type, a map name and a printable flag. loadFromCursor fills
 * every field by column name, and the getters expose them unchanged.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import it.syreren.android.listinimacchina.application.Constants;

public class Item 
{
	protected int id;
	protected int orderNumber;
	protected String descriptionIt;
	protected String descriptionEn;
	protected boolean numeric;
	protected String type;
	protected String mapName;
	protected boolean printable;

	public String getDescriptionEn() {
		return descriptionEn;
	}
	
	/**
	 * Italian text is returned only for IT; any other language, present or future, falls back to
	 * the English description.
	 */
	public String getDescription( Constants.Language language )
	{
		switch( language )
		{
			case IT:
				return this.getDescriptionIt();
			default:
				return this.getDescriptionEn();
		}
	}
	
	/**
	 * The cursor must already be on a row, and the columns are looked up by name on each call. The
	 * two flags are true only when the stored integer is exactly 1, so 0, 2 or any other value
	 * reads as false.
	 */
	public void loadFromCursor( Cursor cursor )
	{
		this.id = cursor.getInt( cursor.getColumnIndex( "id" ) );
		this.orderNumber = cursor.getInt( cursor.getColumnIndex( "ordernumber" ) );
		this.descriptionIt = cursor.getString( cursor.getColumnIndex( "des_it" ) );
		this.descriptionEn = cursor.getString( cursor.getColumnIndex( "des_en" ) );
		this.numeric = cursor.getInt( cursor.getColumnIndex( "numeric" ) ) == 1;
		this.type = cursor.getString( cursor.getColumnIndex( "tipo" ) );
		this.mapName = cursor.getString( cursor.getColumnIndex( "nomemap" ) );
		this.printable = cursor.getInt( cursor.getColumnIndex( "printable" ) ) == 1;
	}

	public String getDescriptionIt() {
		return descriptionIt;
	}

	public int getId() {
		return id;
	}

	public String getMapName() {
		return mapName;
	}
	
	public int getOrderNumber() {
		return orderNumber;
	}

	public String getType() {
		return type;
	}

	public boolean isNumeric() {
		return numeric;
	}

	public boolean isPrintable() {
		return printable;
	}
	
	
}
