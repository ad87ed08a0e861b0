/*
 * Models a user profile that is filled from a local database row or from a server JSON object,
 * then partly changed through setters. loadFromJson leaves the password, favourite list type and
 * sync date as they were, while loadFromCursor restores all of them, including the stored
 * password. setSmileLanguage is the only setter that persists at once, writing the whole user
 * through the application repository; the other setters change memory only.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import app.ui.DateUtils;

import it.app3.android.libs.domain.models.AbstractModel;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.Constants.ListLanguage;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends AbstractModel {

	private static final long serialVersionUID = -6244841445807202628L;
	
	private String mUsername, mPassword, mCompany, mDepartment, mName, mContactCode,
			mFirmName, mCap, mCity, mAddress, mCountry, mProvince, mEmail, mCurrency;

	/**
	 * This is not part of the JSON load and comes only from the cursor or from the setter.
	 */
	private int mIdFavouriteListType;
	private Constants.ListLanguage mSmileLanguage;
	/**
	 * Holds the construction time until a cursor load or setLastSynchronyDate replaces it.
	 */
	private Date mLastSynchronyDate = new Date();
	
    public User() {
    	
    }
	
	public String getAddress() {
		return mAddress;
	}
	
	public void setIdFavouriteListType(int idFavouriteListType) {
		mIdFavouriteListType = idFavouriteListType;
	}
	
	public void loadFromCursor(Cursor cursor){
		mUsername = cursor.getString(cursor.getColumnIndex("username"));
		mPassword = cursor.getString(cursor.getColumnIndex("password"));	
		mCompany = cursor.getString(cursor.getColumnIndex("company"));
		mDepartment = cursor.getString(cursor.getColumnIndex("department"));
		mName = cursor.getString(cursor.getColumnIndex("name"));
		mContactCode = cursor.getString(cursor.getColumnIndex("contactCode"));
		mFirmName = cursor.getString(cursor.getColumnIndex("firmName"));
		mCap = cursor.getString(cursor.getColumnIndex("cap"));
		mCity = cursor.getString(cursor.getColumnIndex("city"));
		mAddress = cursor.getString(cursor.getColumnIndex("address"));
		mCountry = cursor.getString(cursor.getColumnIndex("country"));
		mProvince = cursor.getString(cursor.getColumnIndex("province"));
		mEmail = cursor.getString(cursor.getColumnIndex("email"));
		mCurrency = cursor.getString(cursor.getColumnIndex("currency"));
		// The stored string must exactly name a ListLanguage constant. Otherwise valueOf throws
		// IllegalArgumentException, and a null column gives NullPointerException.
		mSmileLanguage = ListLanguage.valueOf(cursor.getString(cursor.getColumnIndex("smilelanguage")));
		mIdFavouriteListType = cursor.getInt(cursor.getColumnIndex("idFavouriteListType"));
		mLastSynchronyDate = DateUtils.parseDateTime(cursor.getString(cursor.getColumnIndex("lastSynchronyDate")));
	}
	
	/**
	 * Saving right after the change also persists any other unsaved in-memory edits, because the
	 * whole user is written.
	 */
	public void setSmileLanguage(ListLanguage smileLanguage) {
		mSmileLanguage = smileLanguage;
		ListiniMacchinaApplication.getRepository().saveUser(this);
	}
	
	public void setCurrency(String currency) {
		mCurrency = currency;
	}
	
	public void setLastSynchronyDate(Date lastSynchronyDate) {
		mLastSynchronyDate = lastSynchronyDate;
	}
	
	/**
	 * The keys read with getString are required, so a missing one throws JSONException partway
	 * through and leaves the earlier fields already overwritten. The address-like keys read with
	 * optString default to an empty string.
	 */
	public void loadFromJson(JSONObject json) throws JSONException{
		mUsername = json.getString("LOGIN_CO");
		mCompany = json.getString("Azienda");
		mDepartment = json.getString("CodiceReparto");
		mName = json.getString("Nominativo");
		mContactCode = json.getString("CodContatto");
		mFirmName = json.getString("RagSociale");		
		mCurrency = json.getString("Valuta");
		mCap = json.optString("CAP", "");
		mCity = json.optString("Citta", "");
		mAddress =  json.optString("Indirizzo", "");
		mCountry = json.optString("Stato", "");
		mProvince = json.optString("Provincia", "");
		mEmail = json.optString("Email", "");
		// The server's "GB" maps to the US constant, and other codes pass through unchanged: "IT"
		// becomes valueOf("IT"). A missing key yields valueOf(""), which throws
		// IllegalArgumentException rather than JSONException.
		mSmileLanguage = ListLanguage.valueOf(json.optString("LinguaSmile", "").equals("GB") ? "US" : json.optString("LinguaSmile", ""));
	}
	
	public String getCap() {
		return mCap;
	}
	
	public void setPassword(String password) {
		mPassword = password;
	}

	public String getCity() {
		return mCity;
	}

	public String getCompany() {
		return mCompany;
	}

	public String getContactCode() {
		return mContactCode;
	}

	public String getCountry() {
		return mCountry;
	}
	
	public String getCurrency() {
		return mCurrency;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getDepartment() {
		return mDepartment;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getFirmName() {
		return mFirmName;
	}

	public int getIdFavouriteListType() {
		return mIdFavouriteListType;
	}

	public Date getLastSynchronyDate() {
		return mLastSynchronyDate;
	}

	public String getName() {
		return mName;
	}

	public String getProvince() {
		return mProvince;
	}

	public ListLanguage getSmileLanguage() {
		return mSmileLanguage;
	}

	public String getUsername() {
		return mUsername;
	}

	@Override
	public String toString() {
		return "User{" +
				"mUsername='" + mUsername + '\'' +
				", mPassword='" + mPassword + '\'' +
				", mCompany='" + mCompany + '\'' +
				", mDepartment='" + mDepartment + '\'' +
				", mName='" + mName + '\'' +
				", mContactCode='" + mContactCode + '\'' +
				", mFirmName='" + mFirmName + '\'' +
				", mCap='" + mCap + '\'' +
				", mCity='" + mCity + '\'' +
				", mAddress='" + mAddress + '\'' +
				", mCountry='" + mCountry + '\'' +
				", mProvince='" + mProvince + '\'' +
				", mEmail='" + mEmail + '\'' +
				", mCurrency='" + mCurrency + '\'' +
				", mIdFavouriteListType=" + mIdFavouriteListType +
				", mSmileLanguage=" + mSmileLanguage +
				", mLastSynchronyDate=" + mLastSynchronyDate +
				'}';
	}
}
