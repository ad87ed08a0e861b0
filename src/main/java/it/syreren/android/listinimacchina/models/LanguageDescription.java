/*
 * Holds a short and an extended description tagged with a language code string. It is filled
 * either from a database row or from one JSON object. Division and Machine keep lists of these and
 * pick an entry by comparing getLang() with a language's toString().
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class LanguageDescription implements Serializable {

	private static final long serialVersionUID = -5774033773892870441L;
	private String mLang;
	private String mDescription;
	private String mDescriptionExtended;
	
	public LanguageDescription() {
		
	}
	
	public String getDescription() {
		return mDescription;
	}

	/**
	 * Column names are lowercase and differ from the JSON keys read by parseJson.
	 */
	public void loadFromCursor(Cursor cursor) {
		this.mLang = cursor.getString(cursor.getColumnIndex("lang"));
		this.mDescription = cursor.getString(cursor.getColumnIndex("description"));
		this.mDescriptionExtended = cursor.getString(cursor.getColumnIndex("descriptionextended"));
	}

	/**
	 * Expects the parser to be on this element's opening brace. It returns with the parser on the
	 * matching closing brace, which lets an enclosing array loop continue with nextValue. Errors
	 * are printed, and the fields read so far are kept.
	 */
	public void parseJson(JsonParser jParser) {
		try {
			// loop until token equal to "}"
			while (jParser.nextToken() != JsonToken.END_OBJECT) {

				String fieldname = jParser.getCurrentName();
				// Move to the value
				jParser.nextToken();
				if (fieldname.equals("LNG_CO")) {
					this.mLang = jParser.getText();
				} else if (fieldname.equals("DESCR_DE")) {
					this.mDescription =  jParser.getText();
				} else if (fieldname.equals("DESEX_DE")) {
					this.mDescriptionExtended = jParser.getText();
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getDescriptionExtended() {
		return mDescriptionExtended ;
	}

	@Override
	public String toString() {
		return "LanguageDescription [mLang=" + mLang + ", mDescription=" + mDescription + ", mDescriptionExtended=" + mDescriptionExtended + "]";
	}

	public String getLang() {
		return mLang;
	}

}
