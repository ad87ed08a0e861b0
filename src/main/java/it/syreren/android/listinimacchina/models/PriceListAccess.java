/*
 * Records one access to a machine's price list: the machine id, a time, and a flag telling whether
 * it has been sent. It is read from a database cursor and turned into a JSON request.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import app.ui.DateUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceListAccess implements Serializable {

	private static final long serialVersionUID = 4665694520372522850L;
	protected int mId = -1;
	protected int mMachineId;
	protected boolean mSended;
	protected Date mDateTime;
	
	public PriceListAccess(){
		
	}
	
	public PriceListAccess(int id, int machineId, boolean sended,
			Date dateTime) {
		super();
		mId = id;
		mMachineId = machineId;
		mSended = sended;
		mDateTime = dateTime;
	}

	public Date getDateTime() {
		return mDateTime;
	}

	/**
	 * These column names are in camelCase, and dateTime is parsed from text with parseDateTime.
	 */
	public void readFromCursor(Cursor cursor) {
		// Extract value
		mId = cursor.getInt(cursor.getColumnIndex("id"));
		mMachineId = cursor.getInt(cursor.getColumnIndex("machineId"));
		mSended = cursor.getInt(cursor.getColumnIndex("sended")) == 1;
		mDateTime = DateUtils.parseDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
	}

	public void setSended(boolean sended) {
		mSended = sended;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public int getMachineId() {
		return mMachineId;
	}

	public boolean isSended() {
		return mSended;
	}

	/**
	 * The request carries only the machine id and the formatted time; the id and the sent flag
	 * stay local. Returns null if a put throws JSONException.
	 */
	public JSONObject toJson() {
		// Build request
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("PRVID_NU", mMachineId);
			jsonRequest.put("DATE_DA", DateUtils.dateTimeToString(mDateTime));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonRequest;
	}

	@Override
	public String toString() {
		return "PriceListAccess [mId=" + mId + ", mMachineId=" + mMachineId
				+ ", mSended=" + mSended + ", mDateTime=" + mDateTime + "]";
	}

}
