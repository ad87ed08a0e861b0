/*
 * Holds one machine series that is filled either from a database cursor or from a streamed JSON
 * object, together with its per-language descriptions. loadFromCursor and parseFromJson both set
 * the id, code and division, but only parseFromJson or setSerieLangDescription fill the
 * description list that getDescription searches. Equality and hashing rest on the numeric id
 * alone, so two instances with the same id but different codes compare equal. getIconResource is
 * static and maps a code string to a drawable without needing an instance.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.ui.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Serie implements Serializable {
	
	private static final long serialVersionUID = 385181318231562906L;
	
	protected int mSerieId;
	protected String mSerieCode, mDivision;
	
	protected List<LanguageDescription> mSerieLangDescription;	

	/**
	 * Tests the code against each case in order, and the first match wins. Most tests are exact,
	 * but ECOBLOC and FILLER-CAPPER use contains, so "XECOBLOC2" gets the ecobloc icon. Several
	 * codes share an icon: HST with SK, EBS with SR, and both FP codes. Any unmatched code falls
	 * through to subsupply_little, and a null code throws NullPointerException on the first
	 * equals.
	 */
	public static int getIconResource(String seriesCode){
		if(seriesCode.equals("LSK"))
			return R.drawable.lsk;
		if(seriesCode.equals("SK"))
			return R.drawable.sk;
		if(seriesCode.equals("CSK"))
			return R.drawable.csk;
		if(seriesCode.equals("AFW"))
			return R.drawable.afw;
		if(seriesCode.equals("HST"))
			return R.drawable.sk;
		if(seriesCode.equals("WP"))
			return R.drawable.wp;
		if(seriesCode.equals("CM"))
			return R.drawable.cm;
		if(seriesCode.equals("LCM"))
			return R.drawable.lcm;
		if(seriesCode.equals("LWP"))
			return R.drawable.lwp;
		if(seriesCode.equals("CWP"))
			return R.drawable.cwp;
		if(seriesCode.equals("MP"))
			return R.drawable.mp;
		if(seriesCode.equals("TF"))
			return R.drawable.tf;
		if(seriesCode.equals("APS"))
			return R.drawable.aps;
		if(seriesCode.contains("ECOBLOC"))
			return R.drawable.ecobloc;
		if(seriesCode.contains("FILLER-CAPPER"))
			return R.drawable.subsupply_little;
		if(seriesCode.equals("SR"))
			return R.drawable.sr;
		if(seriesCode.equals("EBS"))
			return R.drawable.sr;
		if(seriesCode.equals("DIVIPACK"))
			return R.drawable.divipack;
		if(seriesCode.equals("CONVEYOR"))
			return R.drawable.conveyor;
		if(seriesCode.equals("HA"))
			return R.drawable.ha;
		if(seriesCode.equals("S"))
			return R.drawable.s;
		if(seriesCode.equals("SL"))
			return R.drawable.sl;
		if(seriesCode.equals("T"))
			return R.drawable.t;
		if(seriesCode.equals("FP AUTO"))
			return R.drawable.fp;
		if(seriesCode.equals("FP SEMIAUTO"))
			return R.drawable.fp;
		if(seriesCode.equals("BP"))
			return R.drawable.bp;
		if(seriesCode.equals("GH"))
			return R.drawable.gh;
		if(seriesCode.equals("HS"))
			return R.drawable.hs;
		if(seriesCode.equals("PX"))
			return R.drawable.px;
		if(seriesCode.equals("XP"))
			return R.drawable.xp;
		if(seriesCode.equals("EVF"))
			return R.drawable.evf;
		if(seriesCode.equals("EMF"))
			return R.drawable.emf;
		if(seriesCode.equals("ELC"))
			return R.drawable.elc;
		if(seriesCode.equals("RLF"))
			return R.drawable.rlf;
		
		return R.drawable.subsupply_little;
	}
	
	public String getDivision() {
		return mDivision;
	}

	// Metodo che restituisce la descrizione nella lingua interessata
	public String getDescription(Constants.Language language){
		// Compares each entry's lang string with the enum's toString and returns the first match.
		// If nothing matches it returns an empty string. It throws NullPointerException if the
		// list was never set, as after a cursor-only load.
		for (LanguageDescription languageDescription : mSerieLangDescription) 
			if(languageDescription.getLang().equals(language.toString()))
				return languageDescription.getDescription();
			
		return "";
	}
	
	/**
	 * The description list is not touched here, so an instance loaded this way keeps whatever list
	 * it had before, possibly null.
	 */
	public void loadFromCursor(Cursor cursor){
		mSerieId = cursor.getInt(cursor.getColumnIndex("serieid"));
		mSerieCode = cursor.getString(cursor.getColumnIndex("seriecode"));
		mDivision = cursor.getString(cursor.getColumnIndex("divisioncode"));
	}
	
	public void parseFromJson(JsonParser jsonParser){
		try {
			// Each pass reads the field name and then advances once onto that field's value, so
			// the branches below read the value token directly. The loop ends at the series'
			// END_OBJECT. Fields with an unrecognised name get no branch and are only stepped over
			// by that single advance.
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {				
				String fieldName = jsonParser.getCurrentName();
                 
				jsonParser.nextToken();
                 
                if (fieldName.equals("PRSID_NU")) {
                    // The id arrives as text, and a non-numeric value throws
                    // NumberFormatException, which neither catch below handles.
                    mSerieId = Integer.parseInt(jsonParser.getText());
                } else if (fieldName.equals("DIVIS_CO")) {
                	mDivision = jsonParser.getText();
                } else if (fieldName.equals("PRSID_CO")) {
                	mSerieCode = jsonParser.getText();
                } else if (fieldName.equals("DESCRIPTIONS")) {
                	
				 	// Clearing an existing list keeps a second parse from appending duplicates. It
				 	// also empties a list given through setSerieLangDescription, since the same
				 	// reference is held.
				 	if(mSerieLangDescription != null)
				 		mSerieLangDescription.clear();
				 	else	
				 		mSerieLangDescription = new ArrayList<LanguageDescription>();

				 	// The current token is the array start, and nextValue steps onto each element.
				 	// The loop relies on parseJson consuming a whole element, so that the next
				 	// nextValue lands on the following element or on END_ARRAY.
				 	while (jsonParser.nextValue() != JsonToken.END_ARRAY) {
				 		LanguageDescription languageDescription = new LanguageDescription();
				 		languageDescription.parseJson(jsonParser);
				 		mSerieLangDescription.add(languageDescription);
				 	}
                } 
            }
		} catch (JsonParseException e) { e.printStackTrace();
		} catch (IOException e) { e.printStackTrace(); }
	} 
	
	public void setSerieLangDescription(ArrayList<LanguageDescription> serieLangDescription){
		mSerieLangDescription = serieLangDescription;
	}

	public List<LanguageDescription> getSerieLangDescription() {
		return mSerieLangDescription;
	}

	public String getSerieCode() {
		return mSerieCode;
	}

	public int getSerieId() {
		return mSerieId;
	}
	
	/**
	 * Matches the id-only identity used by hashCode, so the instance can serve as a set or map key
	 * by id.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof Serie && ((Serie) obj).getSerieId() == mSerieId; 
	}
	
	@Override
	public int hashCode() {
		return mSerieId;
	}
	
	@Override
	public String toString() {
		return "Serie [mSerieId=" + mSerieId + ", mSerieCode=" + mSerieCode
				+ ", mDivision=" + mDivision + ", mSerieLangDescription="
				+ mSerieLangDescription + "]";
	}
}
