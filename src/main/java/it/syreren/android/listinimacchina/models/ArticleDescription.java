/*
 * Holds one article's description text in one list language, filled by reading the fields of a
 * single JSON object from a Jackson parser. parseJson sets the three fields, and the getters and
 * toString only read them back.
 */
package it.syreren.android.listinimacchina.models;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.syreren.android.listinimacchina.application.Constants;

import java.io.IOException;
import java.io.Serializable;

public class ArticleDescription implements Serializable {

	private static final long serialVersionUID = -3072879837154760812L;
	protected String mArticle;
	protected Constants.ListLanguage mLang;
	protected String mDescription;

	
	public ArticleDescription() {
		
	}

	public String getArticle() {
		return mArticle;
	}

	/**
	 * The parser must sit on the object's opening brace. Each pass reads a field name and steps to
	 * its value. The loop ends on the closing brace, so unknown scalar keys are passed over. On a
	 * parse or I/O error the trace is printed, and the fields read so far stay set.
	 */
	public void parseJson(JsonParser jParser) {
		try {
			// loop until token equal to "}"
			while (jParser.nextToken() != JsonToken.END_OBJECT) {

				String fieldname = jParser.getCurrentName();
				//Move to the value
				jParser.nextToken();
				if (fieldname.equals("a")) {
					this.mArticle = jParser.getText();
				} else if (fieldname.equals("b")) {
					// A text that names no ListLanguage constant makes valueOf throw
					// IllegalArgumentException, and neither catch block below handles it.
					this.mLang = Constants.ListLanguage.valueOf(jParser.getText());
				} else if (fieldname.equals("c")) {
					this.mDescription = jParser.getText();
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public String getDescription() {
		return mDescription;
	}

	public Constants.ListLanguage getLang() {
		return mLang;
	}

	@Override
	public String toString() {
		return "ArticleDescription [mArticle=" + mArticle + ", mLang=" + mLang + ", mDescription=" + mDescription + "]";
	}

}
