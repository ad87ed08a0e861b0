/*
 * Models a machine in a price list series, with per-language descriptions and a list of price
 * rows. A database row or parseJson sets the id, code, series id and end date, and parseJson also
 * reads the description list. The price rows are not loaded by either. getMachinePriceList fetches
 * them from the application on first access and then keeps them. The total and multiple-price
 * checks work out each row's price for a given ListType through
 * MachinePriceListRow.calculatePrice.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;
import android.util.Log;

import app.ui.DateUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Machine implements Serializable {

	private static final long serialVersionUID = -8375543828610373109L;
	protected static final String TAG = "Machine";
	protected int mMachineId;
	protected String mMachineCode;
	protected int mSerieId;
	private Date mEndListDate;
	protected List<LanguageDescription> mMachineLangDescription;
	protected List<MachinePriceListRow> mMachinePriceList;

	public Machine() {

	}

	/**
	 * There is no null check here, unlike in Division, so the description list must be set before
	 * calling. If no entry matches the language, the result is an empty string, not null.
	 */
	public String getDescription(Constants.Language language) {

		for (LanguageDescription languageDescription : mMachineLangDescription) {
			if (languageDescription.getLang().equals(language.toString())) {
				return languageDescription.getDescription();
			}
		}

		return "";
	}

	// Sums the prices of the selected rows for the given list type
	public BigDecimal getTotalPrice(ListType listType) {
		BigDecimal total = BigDecimal.ZERO;
		// This reads the field directly rather than through getMachinePriceList, so the rows must
		// already be loaded. Rows that are not selected, and rows whose price is null, add
		// nothing. For example, selected rows priced 100 and 50 plus an unselected row priced 30
		// give 150.
		for (MachinePriceListRow machinePriceListRow : this.mMachinePriceList) {
			if (machinePriceListRow.isSelected()) {
				BigDecimal rowPrice = machinePriceListRow
						.calculatePrice(listType);
				if (rowPrice != null) {
					Log.d(TAG, "Add to total: " + rowPrice);
					total = total.add(rowPrice);
				}
			}
		}
		Log.d(TAG, "Total= " + total.toString());
		return total;
	}

	public Date getEndListDate() {
		return mEndListDate;
	}

	public void loadFromCursor(Cursor cursor) {
		this.mMachineId = cursor.getInt(cursor
				.getColumnIndex("machineid"));
		this.mMachineCode = cursor.getString(cursor
				.getColumnIndex("machinecode"));
		this.mSerieId = cursor.getInt(cursor
				.getColumnIndex("serieid"));
		this.mEndListDate = DateUtils.parseIsoDate(cursor.getString(cursor
				.getColumnIndex("enddate")));
	}

	public void parseJson(JsonParser jParser) {
		try {
			// loop until token equal to "}"
			while (jParser.nextToken() != JsonToken.END_OBJECT) {

				String fieldname = jParser.getCurrentName();
				// Move to the value
				jParser.nextToken();
				if (fieldname.equals("PRVID_NU")) {
					this.mMachineId = Integer.parseInt(jParser.getText());
				} else if (fieldname.equals("PRVID_CO")) {
					this.mMachineCode = jParser.getText();
				} else if (fieldname.equals("PRSID_NU")) {
					this.mSerieId = Integer.parseInt(jParser.getText());
				} else if (fieldname.equals("SCADE_DA")) {
					this.mEndListDate = DateUtils.parseIsoDate(jParser
							.getText());
				} else if (fieldname.equals("DESCRIPTIONS")) {
					if (mMachineLangDescription != null)
						mMachineLangDescription.clear();
					else
						mMachineLangDescription = new ArrayList<LanguageDescription>();
					while (jParser.nextValue() != JsonToken.END_ARRAY) {
						LanguageDescription languageDescription = new LanguageDescription();
						languageDescription.parseJson(jParser);
						this.mMachineLangDescription.add(languageDescription);
					}
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setMachineLangDescription(
			List<LanguageDescription> machineLangDescription) {
		this.mMachineLangDescription = machineLangDescription;
	}

	public String getMachineCode() {
		return mMachineCode;
	}

	// True when more than one non-optional row has a price for the given list type
	public boolean hasMultiplePricedRows(ListType listType) {
		boolean hasMultiplePricedRows = false;
		int pricedRowsNumber = 0;

		// Calling the getter here triggers the lazy load of the rows if it hasn't happened yet.
		if (this.getMachinePriceList() != null) {
			for (MachinePriceListRow priceListRow : this.getMachinePriceList()) {
				// Optional rows don't count, although their price is still computed. For example,
				// rows priced null, 20 (optional), 40 and 60 bring the count to 1 at 40 and to 2
				// at 60, so the result is true and the loop stops there.
				if (priceListRow.calculatePrice(listType) != null
						&& !priceListRow.isOptional())
					pricedRowsNumber++;
				if (pricedRowsNumber > 1) {
					hasMultiplePricedRows = true;
					break;
				}
			}
		}
		return hasMultiplePricedRows;
	}

	public int getMachineId() {
		return mMachineId;
	}

	public List<LanguageDescription> getMachineLangDescription() {
		return mMachineLangDescription;
	}

	// Price rows are loaded lazily on first access
	public List<MachinePriceListRow> getMachinePriceList() {
		// Once loaded, the list is reused for the life of this object. Only a null result would
		// cause the rows to be fetched again on the next call.
		if (this.mMachinePriceList == null) {
			this.mMachinePriceList = ListiniMacchinaApplication.getPriceRows(this);
		}
		return this.mMachinePriceList;
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on the machine id, and the cast assumes the argument is a Machine.
		return ((Machine) o).getMachineId() == this.mMachineId;
	}

	public int getSerieId() {
		return mSerieId;
	}

	@Override
	public String toString() {
		// This uses the field directly, so it does not trigger the lazy load. The price list
		// prints as null if it was never accessed.
		return "Machine [mMachineId=" + mMachineId + ", mMachineCode="
				+ mMachineCode + ", mSerieId=" + mSerieId + ", mEndListDate="
				+ mEndListDate + ", mMachineLangDescription="
				+ mMachineLangDescription + ", mMachinePriceList="
				+ mMachinePriceList + "]";
	}

}
