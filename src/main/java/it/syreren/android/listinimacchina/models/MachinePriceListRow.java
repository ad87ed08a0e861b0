/*
 * Holds one row of a machine price list, with per-language descriptions, quantity and prices. It
 * can be filled from a database Cursor or from a streaming Jackson parser, and it can be written
 * back out as an org.json object. calculatePrice combines the row's shown price and quantity with
 * the list type's increment and rounding. clone builds an independent copy whose description map
 * is separate from this row's. The description readers add to the same map that the row readers
 * create or clear.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import app.ui.DateUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.syreren.android.listinimacchina.application.Constants;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MachinePriceListRow implements Serializable {

	private static final long serialVersionUID = -4939623640353750155L;
	/**
	 * Stays -1 until an id is read or set.
	 */
	protected int mId = -1;
	protected int mIdPriceList;
	protected int mMachineId;
	protected int mIdFather;
	protected String mArticle;
	protected String mLastRevision;
	protected String mUnitMeasure;
	protected String mAlternativePrice;
	protected BigDecimal mQuantity;
	protected boolean mOptional;
	protected BigDecimal mPrice;
	protected BigDecimal mPriceToBeViewed;
	/**
	 * Created empty in the constructor so that getDescription and both description readers can be
	 * used at once; setLangDescription replaces it with the map it is given.
	 */
	protected Map<Constants.ListLanguage, String> mLangDescription;
	protected boolean mSelected;
	
	public MachinePriceListRow() {
		// Init descriptions
		mLangDescription = new HashMap<Constants.ListLanguage, String>();
		// Init selected
		mSelected = false;
	}

	public String getAlternativePrice() {
		return mAlternativePrice;
	}

	/**
	 * Returns null when no description has been stored for the language.
	 */
	public String getDescription(Constants.ListLanguage lang) {
		return mLangDescription.get(lang);
	}
	
	/**
	 * Returns null when the price to show is null or zero, whatever its scale. Quantity must not
	 * be null past this check.
	 */
	public BigDecimal calculatePrice(ListType listType){
		// Check price
		if(mPriceToBeViewed == null || mPriceToBeViewed.compareTo(BigDecimal.ZERO) == 0)
			return null;
		
		// Calculate price
		if(mPriceToBeViewed != null){
			// A negative round value rounds to a power of ten above the units: the product is
			// scaled down, rounded to an integer, then scaled back up. For example, with round -2,
			// price 1234.5, quantity 2 and increment 1: 2469 times 0.01 is about 24.69, which
			// rounds to 25, and 25 times 100 gives 2500.
			if(listType.getRoundValue() < 0){
				return (mPriceToBeViewed.multiply(mQuantity).multiply(listType.getIncrementValue()).multiply(new BigDecimal(Math.pow(10, listType.getRoundValue())))).setScale(0, RoundingMode.HALF_UP).multiply(new BigDecimal(Math.pow(10, Math.abs(listType.getRoundValue()) )));
			} else {
				// A zero or positive round value is the number of decimals kept with HALF_UP
				// rounding; for example, 10.005 with round 2 gives 10.01.
				return mPriceToBeViewed.multiply(mQuantity).multiply(listType.getIncrementValue()).setScale(listType.getRoundValue(), RoundingMode.HALF_UP);				
			}
		}
		return null;
	}
	
	public void setId(int id){
		mId = id;
	}
	
	/**
	 * Expects the cursor to already be on a row; the parent id, article and other columns are read
	 * by name.
	 */
	public void readRowFromCursor(Cursor cursor){
		// Extract value
		mId = cursor.getInt(cursor.getColumnIndex("id"));
		// idpricelist, machineid and selected are optional columns: any IllegalArgumentException
		// or IllegalStateException while reading them is ignored, and the field keeps its previous
		// value.
		try {
			mIdPriceList = cursor.getInt(cursor.getColumnIndex("idpricelist"));
		} catch (IllegalArgumentException | IllegalStateException e) {
		}
		try {
			mMachineId = cursor.getInt(cursor.getColumnIndexOrThrow("machineid"));
		} catch (IllegalArgumentException | IllegalStateException e) {
		}
		mIdFather = cursor.getInt(cursor.getColumnIndex("idfather"));
		mArticle = cursor.getString(cursor.getColumnIndex("article"));
		mLastRevision = cursor.getString(cursor.getColumnIndex("lastrevision"));
		mUnitMeasure = cursor.getString(cursor.getColumnIndex("unitmeasure"));
		mAlternativePrice = cursor.getString(cursor.getColumnIndex("alternativeprice"));
		// The three decimal columns are stored as text and converted with parseDecimal.
		mQuantity = DateUtils.parseDecimal(cursor.getString(cursor.getColumnIndex("quantity")));
		mPrice = DateUtils.parseDecimal(cursor.getString(cursor.getColumnIndex("price")));
		mPriceToBeViewed = DateUtils.parseDecimal(cursor.getString(cursor.getColumnIndex("pricetobeviewed")));
		// Only the value 1 means optional; any other value means not optional.
		mOptional = cursor.getInt(cursor.getColumnIndex("optional")) == 1;
		try {
			mSelected = cursor.getInt(cursor.getColumnIndexOrThrow("selected")) == 1;
		} catch (IllegalArgumentException | IllegalStateException e) {
		}
	}
	
	/**
	 * Expects the parser to be positioned on the row's START_OBJECT, and leaves it on the matching
	 * END_OBJECT. On a parse or IO error the trace is printed and reading stops, so fields read
	 * before the error keep their new values.
	 */
	public void readRowFromJson(JsonParser jp){
		try {
			// Read properties
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				// Read property name
            	String fieldName = jp.getCurrentName();
            	// Move to value
                jp.nextToken();
                // Check property name
                if (fieldName.equals("a")){
                	mId = Integer.parseInt(jp.getText());
                } else if (fieldName.equals("b")) {
                	// An empty b or c value leaves the current id unchanged.
                	if(!jp.getText().isEmpty())
                		mMachineId = Integer.parseInt(jp.getText());
                } else if (fieldName.equals("c")){
                	if(!jp.getText().isEmpty())
                		mIdFather = Integer.parseInt(jp.getText());
                } else if (fieldName.equals("d")) {
                	mArticle = jp.getText();
                } else if (fieldName.equals("e")){
                	mLastRevision = jp.getText();
                } else if (fieldName.equals("f")) {
                	mUnitMeasure = jp.getText();
                } else if (fieldName.equals("g")){
                	// Unlike the ids, an empty g, h or i value clears the decimal to null.
                	if(!jp.getText().isEmpty())
                		mQuantity = DateUtils.parseDecimal(jp.getText());
                	else
                		mQuantity = null;
                } else if (fieldName.equals("h")) {
                	if(!jp.getText().isEmpty())
                		mPrice = DateUtils.parseDecimal(jp.getText());
                	else
                		mPrice = null;
                } else if (fieldName.equals("i")) {
                	if(!jp.getText().isEmpty())
                		mPriceToBeViewed = DateUtils.parseDecimal(jp.getText());
                	else
                		mPriceToBeViewed = null;
                } else if (fieldName.equals("l")) {
                	mAlternativePrice = jp.getText();
                } else if (fieldName.equals("m")){
                	// Only the exact text T makes the row optional.
                	if(jp.getText().equals("T"))
                		mOptional = true;
                	else
                		mOptional = false;
                } else if (fieldName.equals("DESCRIPTIONS")) {
                	// iterate descriptions
                	if(mLangDescription != null)
                		mLangDescription.clear();
                	// The first nextToken after the field name has moved onto the array start;
                	// nextValue then stops on each element's START_OBJECT, and
                	// readDescriptionFromJson reads that element up to its END_OBJECT. Existing
                	// descriptions were cleared first, so the array replaces them all.
                	while (jp.nextValue() != JsonToken.END_ARRAY) {
                		readDescriptionFromJson(jp);
                	}
                }
            }
		} catch (JsonParseException e){
			e.printStackTrace();			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setAlternativePrice(String alternativePrice) {
		mAlternativePrice = alternativePrice;
	}

	public void setPrice(BigDecimal price) {
		mPrice = price;
	}

	/**
	 * Keeps the reference it is given, so later changes to that map show up in this row.
	 */
	public void setLangDescription(Map<Constants.ListLanguage, String> langDescription) {
		mLangDescription = langDescription;
	}

	public void setOptional(boolean optional) {
		mOptional = optional;
	}

	public String getArticle() {
		return mArticle;
	}

	public void setIdFather(int idFather) {
		mIdFather = idFather;
	}

	/**
	 * The lang column must hold the exact name of a ListLanguage constant, or valueOf throws
	 * IllegalArgumentException. A second row for the same language replaces the earlier
	 * description.
	 */
	public void readDescriptionFromCursor(Cursor cursor) {
		Constants.ListLanguage lang = Constants.ListLanguage.valueOf(cursor.getString(cursor.getColumnIndex("lang")));
		mLangDescription.put(lang, cursor.getString(cursor.getColumnIndex("description")));
	}

	/**
	 * Reads one description object whose a field is the language name and whose b field is the
	 * text. The language must match a ListLanguage constant name, or valueOf throws
	 * IllegalArgumentException, which this method does not catch.
	 */
	public void readDescriptionFromJson(JsonParser jp) {
		String lang = new String();
		String description = new String();
		try {
			// Read properties
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				// Read property name
            	String fieldName = jp.getCurrentName();
            	// Move to value
                jp.nextToken();
                // Check property name
                if (fieldName.equals("a")){
                	lang = jp.getText();
                } else if (fieldName.equals("b")){
                	description = jp.getText();
                }
                
			}
			// Add to map
			mLangDescription.put(Constants.ListLanguage.valueOf(lang), description);					
		} catch (JsonParseException e){
			e.printStackTrace();			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public void setArticle(String article) {
		mArticle = article;
	}

	public void setPriceToBeViewed(BigDecimal priceToBeViewed) {
		mPriceToBeViewed = priceToBeViewed;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public int getId() {
		return mId;
	}

	public void setIdPriceList(int idPriceList) {
		mIdPriceList = idPriceList;
	}

	public void setLastRevision(String lastRevision) {
		mLastRevision = lastRevision;
	}

	public void setQuantity(BigDecimal quantity) {
		mQuantity = quantity;
	}
	
	/**
	 * Builds a new row field by field. The BigDecimal and String values are immutable, so sharing
	 * them is harmless.
	 */
	@Override
	public MachinePriceListRow clone(){
		MachinePriceListRow newRow = new MachinePriceListRow();
		newRow.setId(mId);
		newRow.setIdPriceList(mIdPriceList);
		newRow.setMachineId(mMachineId);
		newRow.setIdFather(mIdFather);
		newRow.setArticle(mArticle);
		newRow.setLastRevision(mLastRevision);
		newRow.setUnitMeasure(mUnitMeasure);
		newRow.setAlternativePrice(mAlternativePrice);
		newRow.setQuantity(mQuantity);
		newRow.setOptional(mOptional);
		newRow.setPrice(mPrice);
		newRow.setPriceToBeViewed(mPriceToBeViewed);
		// Manage description
		newRow.setLangDescription(new HashMap<Constants.ListLanguage, String>());
		for(Map.Entry<Constants.ListLanguage, String> entry : this.getLangDescription().entrySet())
			newRow.getLangDescription().put(entry.getKey(), entry.getValue());
		// Set selected
		newRow.setSelected(mSelected);
		// Return new row
		return newRow;
	}

	public int getIdFather() {
		return mIdFather;
	}

	public void setMachineId(int machineId) {
		mMachineId = machineId;
	}

	public void setUnitMeasure(String unitMeasure) {
		mUnitMeasure = unitMeasure;
	}

	public int getIdPriceList() {
		return mIdPriceList;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<Constants.ListLanguage, String> getLangDescription() {
		return mLangDescription;
	}

	public String getLastRevision() {
		return mLastRevision;
	}

	public int getMachineId() {
		return mMachineId;
	}

	public BigDecimal getPrice() {
		return mPrice;
	}

	public BigDecimal getPriceToBeViewed() {
		return mPriceToBeViewed;
	}

	public BigDecimal getQuantity() {
		return mQuantity;
	}

	public String getUnitMeasure() {
		return mUnitMeasure;
	}

	public boolean isOptional() {
		return mOptional;
	}

	public boolean isSelected() {
		return mSelected;
	}

	/**
	 * Writes the list id, parent id, article, revision, unit, the three decimals and both flags.
	 * The row id, machine id, alternative price and descriptions are left out. Returns null if a
	 * put throws JSONException.
	 */
	public JSONObject toJson() {
		JSONObject jsonRow = new JSONObject();
		try {
			jsonRow.put("IDLIS_NU", mIdPriceList);
			jsonRow.put("IDPAD_NU", mIdFather);
			jsonRow.put("ARTIC_CO", mArticle);
			jsonRow.put("REVIS_CO", mLastRevision);
			jsonRow.put("UNMIS_CO", mUnitMeasure);
			jsonRow.put("LMDET_QT", DateUtils.decimalToJson(mQuantity));
			jsonRow.put("PREAZ_VA", DateUtils.decimalToJson(mPrice));
			jsonRow.put("PRLIS_VA", DateUtils.decimalToJson(mPriceToBeViewed));
			// The flags are written as JSON booleans, not as the 1/0 the cursor uses or the T text
			// the JSON reader checks.
			jsonRow.put("OPZIO_FL", mOptional);
			jsonRow.put("SELEC_FL", mSelected);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonRow;
	}

	@Override
	public String toString() {
		return "MachinePriceListRow [mId=" + mId + ", mIdPriceList="
				+ mIdPriceList + ", mMachineId=" + mMachineId + ", mIdFather="
				+ mIdFather + ", mArticle=" + mArticle + ", mLastRevision="
				+ mLastRevision + ", mUnitMeasure=" + mUnitMeasure
				+ ", mAlternativePrice=" + mAlternativePrice + ", mQuantity="
				+ mQuantity + ", mOptional=" + mOptional + ", mPrice="
				+ mPrice + ", mPriceToBeViewed=" + mPriceToBeViewed
				+ ", mLangDescription=" + mLangDescription + ", mSelected="
				+ mSelected + "]";
	}

}
