/*
 * Models a division of a company, with a list of per-language descriptions and an image URL.
 * Database rows fill only the code, company code and image URL. The descriptions arrive through
 * setLangDescription, or through parseJson, which parses the DESCRIPTIONS array into
 * LanguageDescription objects. Description lookups match a Constants.Language against each entry's
 * stored language string. The static helper maps a division code to its logo drawable, choosing
 * the tablet or phone variant.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.ui.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Division implements Serializable {

	private static final long serialVersionUID = 4607055454093689637L;
	protected String mCode;
	protected String mCompanyCode;
	protected List<LanguageDescription> mLangDescription;
	protected String mImageUrl;

	// Logo drawable of the division (tablet or phone variant); 0 for an unknown code
	public static int getDrawableResId(String divisionCode) {
		// divisionCode must be non-null, because equals is called on it. A code that matches none
		// of the branches leaves the result at 0.
		int resImage = 0;
		
		if (divisionCode.equals("SS")) {
			if(ListiniMacchinaApplication.isTablet())
				resImage = R.drawable.smiflexi;
			else 
				resImage = R.drawable.smiflexi_phone;
		} else if (divisionCode.equals("SF")) {
			if(ListiniMacchinaApplication.isTablet())
				resImage = R.drawable.smiform;
			else 
				resImage = R.drawable.smiform_phone;
		} else if (divisionCode.equals("SA")) {
			if(ListiniMacchinaApplication.isTablet())
				resImage = R.drawable.smipal;
			else 
				resImage = R.drawable.smipal_phone;
		} else if (divisionCode.equals("SB")) {
			if(ListiniMacchinaApplication.isTablet())
				resImage = R.drawable.subsupply;
			else 
				resImage = R.drawable.subsupply_phone;
		} else if (divisionCode.equals("SP")) {
			if(ListiniMacchinaApplication.isTablet())
				resImage = R.drawable.smipack;
			else 
				resImage = R.drawable.smipack_phone;
		} else if (divisionCode.equals("SL")) {
			if(ListiniMacchinaApplication.isTablet())
				resImage = R.drawable.smiline;
			else 
				resImage = R.drawable.smiline_phone;
		} else if (divisionCode.equals("EN")) {
			if(ListiniMacchinaApplication.isTablet())
				resImage = R.drawable.enoberg;
			else 
				resImage = R.drawable.enoberg_phone;
		}
		return resImage;
	}

	public Division() {
		
	}
	
	public String getCode() {
		return mCode;
	}

	/**
	 * Returns the description of the first entry whose language string equals language.toString().
	 * It returns null when the list was never set or no entry matches.
	 */
	public String getDescription(Constants.Language language) {
		if (mLangDescription != null) {
			for (LanguageDescription languageDescription : mLangDescription) {
				if (languageDescription.getLang().equals(language.toString())) {
					return languageDescription.getDescription();
				}
			}
		}
		return null;
	}

	/**
	 * Descriptions are not part of the row, so mLangDescription is left as it was.
	 */
	public void loadFromCursor(Cursor cursor) {
		this.mCode = cursor.getString(cursor.getColumnIndex("code"));
		this.mCompanyCode = cursor.getString(cursor.getColumnIndex("companyCode"));
		this.mImageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
	}
	
	public void parseJson(JsonParser jParser) {
		try {
			// loop until token equal to "}"
			while (jParser.nextToken() != JsonToken.END_OBJECT) {

				String fieldname = jParser.getCurrentName();
				// Move to the value
				jParser.nextToken();
				if (fieldname.equals("DIVIS_CO")) {
					this.mCode = jParser.getText();
				} else if (fieldname.equals("AZIEN_CO")) {
					this.mCompanyCode = jParser.getText();
				} else if (fieldname.equals("DESCRIPTIONS")) {
					// Reusing and clearing the list makes a second parse replace the descriptions
					// instead of appending to them.
					if(mLangDescription != null)
						mLangDescription.clear();
					else
						mLangDescription = new ArrayList<LanguageDescription>();
					// nextValue moves onto each element's opening brace.
					// LanguageDescription.parseJson then consumes up to that element's closing
					// brace, so the next nextValue sees either another element or the array end.
					while (jParser.nextValue() != JsonToken.END_ARRAY) {
						LanguageDescription languageDescription = new LanguageDescription();
						languageDescription.parseJson(jParser);
						this.mLangDescription.add(languageDescription);
					}
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public void setLangDescription(List<LanguageDescription> langDescription) {
		this.mLangDescription = langDescription;
	}

	public String getCompanyCode() {
		return mCompanyCode;
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on the division code, and two null codes count as equal. The cast
		// assumes the argument is a Division.
		String code = ((Division) o).getCode();
		return code == null ? this.mCode == null : code.equals(this.mCode);
	}
	
	@Override
	public String toString() {
		return "Division{mCode='" + mCode + "', mCompanyCode='" + mCompanyCode + "', mLangDescription="
				+ mLangDescription + ", mImageUrl='" + mImageUrl + "'}";
	}

	/**
	 * Works the same way as getDescription, but returns the extended text of the first matching
	 * language entry.
	 */
	public String getDescriptionExtended(Constants.Language language) {
		if (mLangDescription != null) {
			for (LanguageDescription languageDescription : mLangDescription) {
				if (languageDescription.getLang().equals(language.toString())) {
					return languageDescription.getDescriptionExtended();
				}
			}
		}
		return null;
	}
	public String getImageUrl() {
		return mImageUrl;
	}

	public List<LanguageDescription> getLangDescription() {
		return mLangDescription;
	}


}
