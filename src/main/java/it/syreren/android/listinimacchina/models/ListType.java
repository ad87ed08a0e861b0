/*
 * Describes a price list variant: a company and currency, plus an increment with its description
 * and value, a rounding value and an exchange date. It is filled by the constructor, from a
 * database row, or from a JSON object through parseJson. equals identifies a variant by company,
 * currency and increment, not by id. getCurrencyLabel builds the text shown for it, marking an
 * increment with an asterisk.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import app.ui.DateUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ListType  implements Serializable {

	private static final long serialVersionUID = 236385399986780881L;

	/**
	 * Stays -1 until setId, loadFromCursor or the constructor assigns an id. parseJson never sets
	 * it.
	 */
	protected int mId = -1;
	protected String mCompany;
	protected String mCurrency;
	protected int mIncrement;
	protected String mIncrementDescription;
	protected BigDecimal mIncrementValue;
	protected int mRoundValue;
	protected Date mExchangeDate;

	public ListType() {
	}

	/**
	 * The exchange date is not a parameter here, so it stays null until setExchangeDate is called.
	 */
	public ListType(int id, String company, String currency,
			int increment, String incrementDescription,
			BigDecimal incrementValue, int roundValue) {
		this.mId = id;
		this.mCompany = company;
		this.mCurrency = currency;
		this.mIncrement = increment;
		this.mIncrementDescription = incrementDescription;
		this.mIncrementValue = incrementValue;
		this.mRoundValue = roundValue;
	}

	public String getCompany() {
		return mCompany;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public void loadFromCursor(Cursor cursor) {
		this.mId = cursor.getInt(cursor.getColumnIndex("id"));
		this.mCompany = cursor.getString(cursor.getColumnIndex("company"));
		this.mCurrency = cursor.getString(cursor.getColumnIndex("currency"));
		this.mIncrement = cursor.getInt(cursor.getColumnIndex("increment"));
		this.mIncrementDescription = cursor.getString(cursor.getColumnIndex("incrementdescription"));
		// The increment value and the exchange date are stored as strings. They are converted with
		// the DateUtils parsing helpers, the same ones parseJson uses.
		this.mIncrementValue = DateUtils.parseDecimal(cursor.getString(cursor.getColumnIndex("incrementvalue")));
		this.mRoundValue = cursor.getInt(cursor.getColumnIndex("roundvalue"));
		this.mExchangeDate = DateUtils.parseIsoDate(cursor.getString(cursor.getColumnIndex("exchangedate")));
	}
	
	public void parseJson(JsonParser jParser) {
		try {
			// loop until token equal to "}"
			while (jParser.nextToken() != JsonToken.END_OBJECT) {

				String fieldname = jParser.getCurrentName();
				//Move to the value
				jParser.nextToken();
				if (fieldname.equals("AZIEN_CO")) {
					this.mCompany = jParser.getText();
				} else if (fieldname.equals("VALUT_CO")) {
					this.mCurrency = jParser.getText();
				} else if (fieldname.equals("INCRE_NU")) {
					// Integer.parseInt is used on the text. A non-numeric value throws
					// NumberFormatException, which the catch blocks below don't handle. The same
					// holds for CAMBI_ARROT_NU.
					this.mIncrement = Integer.parseInt(jParser.getText());
				} else if (fieldname.equals("INCRE_DE")) {
					this.mIncrementDescription = jParser.getText();
				} else if (fieldname.equals("INCRE_VA")) {
					this.mIncrementValue = DateUtils.parseDecimal(jParser.getText());
				} else if (fieldname.equals("CAMBI_ARROT_NU")) {
					this.mRoundValue = Integer.parseInt(jParser.getText());
				}  else if (fieldname.equals("CAMBI_DA")) {
					this.mExchangeDate = DateUtils.parseIsoDate(jParser.getText());
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setIncrementValue(BigDecimal incrementValue) {
		this.mIncrementValue = incrementValue;
	}

	public void setExchangeDate(Date exchangeDate) {
		this.mExchangeDate = exchangeDate;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public Date getExchangeDate() {
		return mExchangeDate;
	}

	public int getId() {
		return mId;
	}

	public int getIncrement() {
		return mIncrement;
	}



	@Override
	public boolean equals(Object o) {
		// Id, increment description, increment value, rounding value and exchange date are
		// ignored. Two rows with different ids but the same company, currency and increment are
		// therefore equal. An argument with a null currency is never equal.
		ListType listType = (ListType) o;
		if (listType.getCurrency() == null) {
			return false;
		}
		return listType.getCompany().equals(this.mCompany) && listType.getCurrency().equals(this.mCurrency) && listType.getIncrement() == this.mIncrement;
	}

	public String getIncrementDescription() {
		return mIncrementDescription;
	}

	public BigDecimal getIncrementValue() {
		return mIncrementValue;
	}

	public String getCurrencyLabel() {
		// Example: currency "EUR" with increment 3 and description "10%" gives "EUR *10%". With
		// increment 0 it gives just "EUR". A null currency gives an empty string.
		String currencyLabel = "";
		if (this.getCurrency() != null) {
			currencyLabel += this.getCurrency();
			if (this.getIncrement() != 0) {
				currencyLabel += " *"
						+ this.getIncrementDescription();
			}
		}
		return currencyLabel;
	}
	
	@Override
    public String toString() {
        return "ListType{" +
                "mId=" + mId +
                ", mCompany='" + mCompany + '\'' +
                ", mCurrency='" + mCurrency + '\'' +
                ", mIncrement=" + mIncrement +
                ", mIncrementDescription='" + mIncrementDescription + '\'' +
                ", mIncrementValue=" + mIncrementValue +
                ", mRoundValue=" + mRoundValue +
                ", mExchangeDate=" + mExchangeDate +
                '}';
    }

	public int getRoundValue() {
		return mRoundValue;
	}




}
