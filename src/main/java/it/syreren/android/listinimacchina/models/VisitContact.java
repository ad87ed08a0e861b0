/*
 * Models one contact person linked to a visit. The link is held twice: by the visit's server id
 * (mIdVisit) and by its device id (mIdVisitDevice). A contact is filled from a cursor row, from a
 * compact JSON element nested inside Visit.readJson, or reset for a given visit. It is sent back
 * with toJson, together with a selection flag supplied by the caller.
 */
package it.syreren.android.listinimacchina.models;

import android.content.Context;
import android.database.Cursor;

import app.ui.DateUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.app3.android.libs.domain.models.AbstractModel;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitContact extends AbstractModel {

    private static final long serialVersionUID = -1054073104775120557L;

    private int mId = -1;
    private int mIdSyreRen = 0;
    private int mIdProject = 0;
    /**
     * Copied from the visit's server id, which is 0 until the server assigns one.
     */
    private int mIdVisit = 0;
    /**
     * Copied from the visit's local id, which is -1 for a visit not yet saved.
     */
    private int mIdVisitDevice = 0;
    /**
     * Only loadFromCursor sets this. Contacts built from JSON or resetForVisit keep 0 and send 0
     * as IDSMI_NU.
     */
    private int mIdContact;
    private String mName;
    private String mEmail;
    private String mPhone;
    private String mRole;

    private String mCreatedBy;
    private Date mCreationDate = new Date();
    private String mUpdatedBy;
    private Date mUpdatedDate = new Date();

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        this.mRole = role;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public int getIdProject() {
        return mIdProject;
    }

    public int getIdSyreRen() {
        return mIdSyreRen;
    }

    public void setIdVisit(int idVisit) {
        this.mIdVisit = idVisit;
    }

    public void setIdVisitDevice(int idVisitDevice) {
        this.mIdVisitDevice = idVisitDevice;
    }

    public int getIdVisit() {
        return mIdVisit;
    }

    public int getIdVisitDevice() {
        return mIdVisitDevice;
    }

    public int getId() {
        return mId;
    }

    public Date getCreationDate() {
        return mCreationDate;
    }

    public int getIdContact() {
        return mIdContact;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public String getUpdatedBy() {
        return mUpdatedBy;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    /**
     * Uses the logged-in session user. If there is none, updatedBy is unchanged but the timestamp
     * is still refreshed.
     */
    public void markUpdated() {
        User user = ListiniMacchinaApplication.getLoggedUser();
        if (user != null) {
            mUpdatedBy = user.getUsername();
        }
        mUpdatedDate = new Date();
    }

    /**
     * Copies both visit ids and the project id from the visit, so call it after the visit's own
     * ids are set. For an unsaved visit this gives mIdVisitDevice -1 and mIdVisit 0. Only the name
     * is cleared; email, phone, role and mId keep their previous values.
     */
    public void resetForVisit(Context context, Visit visit) {
        User user = ListiniMacchinaApplication.getRepository().loadUser();
        mIdVisit = visit.getIdSyreRen();
        mIdVisitDevice = visit.getId();
        mIdProject = visit.getIdProject();
        mIdSyreRen = 0;
        mName = "";
        if (user != null) {
            mCreatedBy = user.getUsername();
            mUpdatedBy = user.getUsername();
        }
    }

    // method load da JSON
    public void readJson(JsonParser parser) {
        try {
            // The compact payload carries no project or visit ids, so they are zeroed here. The
            // parent link has to be restored afterwards through setIdVisit and setIdVisitDevice.
            mIdProject = 0;
            mIdVisit = 0;
            mIdVisitDevice = 0;
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = parser.getCurrentName();
                parser.nextToken();

                if (fieldname.equals("A")) {
                    try {
                        // A non-numeric A value stores 0 rather than ending the load.
                        mIdSyreRen = Integer.parseInt(parser.getText());
                    } catch (NumberFormatException e) {
                        mIdSyreRen = 0;
                    }
                } else if (fieldname.equals("A")) {
                    try {
                        mIdSyreRen = Integer.parseInt(parser.getText());
                    } catch (NumberFormatException e) {
                        mIdSyreRen = 0;
                    }
                } else if (fieldname.equals("B")) {
                    mName = parser.getText();
                } else if (fieldname.equals("C")) {
                    mEmail = parser.getText();
                } else if (fieldname.equals("D")) {
                    mPhone = parser.getText();
                } else if (fieldname.equals("E")) {
                    mRole = parser.getText();
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // method load da cursor
    public void loadFromCursor(Cursor cursor) {
        // Same rule as Visit.loadFromCursor: the cursor must be on a row that has every column
        // named here.
        mId = cursor.getInt(cursor.getColumnIndex("id"));
        mIdProject = cursor.getInt(cursor.getColumnIndex("idProject"));
        mIdSyreRen = cursor.getInt(cursor.getColumnIndex("idSyreRen"));
        mIdVisit = cursor.getInt(cursor.getColumnIndex("idVisit"));
        mIdVisitDevice = cursor.getInt(cursor.getColumnIndex("idVisitDevice"));
        mIdContact = cursor.getInt(cursor.getColumnIndex("idContact"));
        mName = cursor.getString(cursor.getColumnIndex("name"));
        mEmail = cursor.getString(cursor.getColumnIndex("email"));
        mPhone = cursor.getString(cursor.getColumnIndex("phone"));
        mRole = cursor.getString(cursor.getColumnIndex("role"));
        mCreatedBy = cursor.getString(cursor.getColumnIndex("createdBy"));
        // creationDate is parsed with parseIsoDate and updatedDate with parseDateTime, so each
        // column has to hold the format its parser reads.
        mCreationDate = DateUtils.parseIsoDate(cursor.getString(cursor
                .getColumnIndex("creationDate")));
        mUpdatedBy = cursor.getString(cursor.getColumnIndex("updatedBy"));
        mUpdatedDate = DateUtils.parseDateTime(cursor.getString(cursor
                .getColumnIndex("updatedDate")));
    }

    // method toJSON
    public JSONObject toJson(boolean selected) {
        JSONObject json = new JSONObject();
        try {
            json.put("SPMOB_NU", mId);
            json.put("IDCON_NU", mIdSyreRen);
            json.put("IDSMI_NU", mIdContact);
            json.put("CONTA_DE", mName);
            json.put("EMAIL_CO", mEmail);
            json.put("TELEF_CO", mPhone);
            json.put("RUOLO_DE", mRole);
            json.put("SELEZ_FL", selected);
            json.put("UTCRE_CO", mCreatedBy);
            json.put("CREAZ_DA", DateUtils.romeDateTimeToJson(mCreationDate));
            json.put("UTMOD_CO", mUpdatedBy);
            json.put("MODIF_DA", DateUtils.romeDateTimeToJson(mUpdatedDate));

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public String toString() {
        return "Visitcontact [mId=" + mId + ", mIdSyreRen=" + mIdSyreRen
                + ", mIdProject=" + mIdProject + ", mIdVisit=" + mIdVisit
                + ", mIdVisitDevice=" + mIdVisitDevice + ", mIdContact="
                + mIdContact + ", mName=" + mName + ", mEmail=" + mEmail
                + ", mPhone=" + mPhone + ", mRole=" + mRole + ", mCreatedBy="
                + mCreatedBy + ", mCreationDate=" + mCreationDate
                + ", mUpdatedBy=" + mUpdatedBy + ", mUpdatedDate="
                + mUpdatedDate + "]";
    }

}
