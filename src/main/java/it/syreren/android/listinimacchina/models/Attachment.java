/*
 * Models a picture attached to a visit, identified by the visit id plus its own id. It is filled
 * from a database row or through setters. It is exported with toJson together with its relative
 * file path. The picture bytes themselves are fetched from the application repository by id. Until
 * an id is assigned, mId stays -1.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import app.ui.DateUtils;

import it.app3.android.libs.domain.models.AbstractModel;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Attachment extends AbstractModel {

	private static final long serialVersionUID = -9043206382167336598L;
	/**
	 * -1 means no id has been assigned yet. getPath still works with it, so visit 12 would give
	 * "/12_-1.jpg".
	 */
	private int mId = -1;
	private int mIdVisit;
	private Date mCreationDate = new Date();
	private boolean mUploaded = false;

	public Attachment() {
	}
	
	public void setId(int id) {
		this.mId = id;
	}

	// Relative image path: "/<visit id>_<attachment id>.jpg"
	public String getPath() {
		// For example, visit 12 and attachment 5 give "/12_5.jpg".
		return String.format(Locale.getDefault(), "/%d_%d.jpg", mIdVisit, mId);
	}
	
	/**
	 * Columns are looked up by name. The uploaded flag is stored as an integer, and only the value
	 * 1 counts as true.
	 */
	public void loadFromCursor(Cursor cursor) {
		this.mId = cursor.getInt(cursor.getColumnIndex("id"));
		this.mIdVisit = cursor.getInt(cursor.getColumnIndex("idVisit"));
		this.mCreationDate = DateUtils.parseDateTime(cursor.getString(cursor.getColumnIndex("creationDate")));
		this.mUploaded = cursor.getInt(cursor.getColumnIndex("uploaded")) == 1;
	}
	
	public void setCreationDate(Date creationDate) {
		this.mCreationDate = creationDate;
	}

	
	public void setUploaded(boolean uploaded) {
		this.mUploaded = uploaded;
	}

	public Date getCreationDate() {
		return mCreationDate;
	}

	public void setIdVisit(int idVisit) {
		this.mIdVisit = idVisit;
	}

	public int getId() {
		return mId;
	}
	public int getIdVisit() {
		return mIdVisit;
	}
	
	/**
	 * Each call asks the repository again. Nothing is cached on this object.
	 */
	public byte[] getImageBytes() {
		return ListiniMacchinaApplication.getRepository().loadAttachmentPicture(this.mId);
	}
	
	public boolean isUploaded() {
		return mUploaded;
	}
	
	/**
	 * The keys are the names the JSON export uses. The path comes from getPath, so it always
	 * matches the visit and attachment ids.
	 */
	public JSONObject toJson() {
		JSONObject attachment = new JSONObject();
		try {
			attachment.put("ID_ATTACH", mId);
			attachment.put("VISIT_NU", mIdVisit);
			attachment.put("CREAZ_DA", DateUtils.romeDateTimeToJson(mCreationDate));
			attachment.put("UPLOADED", mUploaded);
			attachment.put("PATH", this.getPath());
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the method returns null instead of a partly filled object, so
			// callers must check for null.
			attachment = null;
		}
		return attachment;
	}

	@Override
	public String toString() {
		return "Attachment [mId=" + mId + ", mIdVisit=" + mIdVisit + ", mCreationDate=" + mCreationDate + ", mUploaded=" + mUploaded + "]";
	}
}
