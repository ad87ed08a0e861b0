/*
 * Models a customer visit that can be filled from a database cursor row, from a compact JSON
 * object with one-letter keys, or reset to defaults for a new entry. toJson serialises it back
 * under long column-style keys, so input and output use different key sets. Contacts and
 * attachments are fetched lazily from the application on first access and cached in fields, so
 * later adds and lookups all work on that same cached list. markUpdated stamps the logged user and
 * the current time and is meant to run before the visit is written back.
 */
package it.syreren.android.listinimacchina.models;

import android.content.Context;
import android.database.Cursor;

import app.ui.DateUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.app3.android.libs.domain.models.AbstractModel;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Visit extends AbstractModel {

    private static final long serialVersionUID = -7631692768599595232L;

    /**
     * mId starts at -1 and mIdSyreRen at 0 until a cursor, JSON or setter supplies them. toJson
     * sends both, as SPMOB_NU and ID_NU.
     */
    private int mId = -1;
    private int mIdSyreRen = 0;
    private String mSettore;

    private String mFirmCode;
    private String mName;
    private String mAddress;
    private String mCap;
    private String mLocality;
    private String mProvince;
    private String mCountryCode;
    private String mCountry;

    private String mSubject;
    private String mNotes;
    private double mLatitude;
    private double mLongitude;
    private String mGrouppo;
    private int mIncoming = 0;
    private int mEmp = 0;
    private String mCreatedBy;
    private String mUpdatedBy;
    private Date mCreationDate = new Date();
    private Date mUpdatedDate = new Date();

    private String mProduct;
    private String mInterested;
    private String mDealers;
    private String mCompetitors;

    private String mCompany;
    private int mIdProject = 0;
    private int mIdFiera;

    /**
     * Date of the visit itself, kept apart from the creation and update timestamps. It is sent as
     * LEVIS_DA with a different formatter from the other two dates.
     */
    private Date mDate;

    /**
     * Null means the contacts have not been loaded yet, and getVisitContacts fetches them on first
     * use. readJson replaces this list when a CONTACTS array is present.
     */
    private List<VisitContact> mVisitContacts;
    /**
     * Null until getAttachments first loads them by mId.
     */
    private List<Attachment> mAttachments;
    private String mOwnproduct;

    public void setDate(Date date) {
        mDate = date;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setSettore(String settore) {
        this.mSettore = settore;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setLocality(String locality) {
        this.mLocality = locality;
    }

    public void setProvince(String province) {
        this.mProvince = province;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public void setCap(String cap) {
        this.mCap = cap;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public void setOwnproduct(String product) {
        this.mOwnproduct = product;
    }

    public Date getDate() {
        return mDate;
    }

    public String getNotes() {
        return mNotes;
    }

    public int getId() {
        return mId;
    }

    public String getSettore() {
        return mSettore;
    }

    public void setEmp(int emp) {
        this.mEmp = emp;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getLocality() {
        return mLocality;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getCap() {
        return mCap;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getOwnproduct() {
        return mOwnproduct;
    }

    public int getEmp() {
        return mEmp;
    }

    /**
     * The parts are joined with no separator, and a null part becomes the text "null" through
     * string concatenation. The country part goes through getCountry, so it may be a name looked
     * up from the country code.
     */
    public String getSearchText() {
        return getName() + getAddress() + getCap() + getLocality() + getCountry();
    }

    /**
     * Loads the stored user from the repository and clears the descriptive fields to empty
     * strings. mCompany is set to "ACME" and the date to now. mId, the address fields, the
     * coordinates and the creation and update dates are not touched. If no user is stored,
     * createdBy and updatedBy keep their previous values.
     */
    public void resetForNew(Context context) {
        User user = ListiniMacchinaApplication.getRepository().loadUser();
        mIdSyreRen = 0;
        mCompany = "ACME";
        mDate = new Date();

        mName = "";
        mNotes = "";
        mIdFiera = 0;
        mIncoming = 0;
        mEmp = 0;
        if (user != null) {
            mCreatedBy = user.getUsername();
            mUpdatedBy = user.getUsername();
        }
        mProduct = "";
        mInterested = "";
        mDealers = "";
        mCompetitors = "";
    }

    /**
     * The cursor must already be positioned on a row and must contain every column named here.
     * Each value is read by column name, so the order of the columns in the query does not matter.
     */
    public void loadFromCursor(Cursor cursor) {
        mId = cursor.getInt(cursor.getColumnIndex("id"));
        mIdSyreRen = cursor.getInt(cursor.getColumnIndex("idSyreRen"));
        mIdFiera = cursor.getInt(cursor.getColumnIndex("idFiera"));
        mIdProject = cursor.getInt(cursor.getColumnIndex("idProject"));
        mCompany = cursor.getString(cursor.getColumnIndex("company"));
        mSettore = cursor.getString(cursor.getColumnIndex("settore"));
        mFirmCode = cursor.getString(cursor.getColumnIndex("firmCode"));
        mName = cursor.getString(cursor.getColumnIndex("name"));
        mAddress = cursor.getString(cursor.getColumnIndex("address"));
        mCap = cursor.getString(cursor.getColumnIndex("cap"));
        mLocality = cursor.getString(cursor.getColumnIndex("locality"));
        mProvince = cursor.getString(cursor.getColumnIndex("province"));
        mCountryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
        mCountry = cursor.getString(cursor.getColumnIndex("country"));
        mSubject = cursor.getString(cursor.getColumnIndex("subject"));
        mNotes = cursor.getString(cursor.getColumnIndex("notes"));
        mLatitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        mLongitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        mGrouppo = cursor.getString(cursor.getColumnIndex("grouppo"));
        mOwnproduct = cursor.getString(cursor.getColumnIndex("ownproduct"));
        mIncoming = cursor.getInt(cursor.getColumnIndex("incoming"));
        mEmp = cursor.getInt(cursor.getColumnIndex("emp"));
        // The creationDate column goes through parseIsoDate, but date and updatedDate go through
        // parseDateTime. Each column must hold the format its own parser expects.
        mDate = DateUtils.parseDateTime(cursor.getString(cursor
                .getColumnIndex("date")));
        // createdBy and updatedBy come straight from their columns; only the date columns go
        // through DateUtils.
        mCreatedBy = cursor.getString(cursor.getColumnIndex("createdBy"));
        mCreationDate = DateUtils.parseIsoDate(cursor.getString(cursor
                .getColumnIndex("creationDate")));
        mUpdatedBy = cursor.getString(cursor.getColumnIndex("updatedBy"));
        mUpdatedDate = DateUtils.parseDateTime(cursor.getString(cursor
                .getColumnIndex("updatedDate")));
        mProduct = cursor.getString(cursor.getColumnIndex("product"));
        mInterested = cursor.getString(cursor.getColumnIndex("interested"));
        mDealers = cursor.getString(cursor.getColumnIndex("dealers"));
        mCompetitors = cursor.getString(cursor.getColumnIndex("competitors"));
    }

    /**
     * Expects the parser to be at the START_OBJECT of one visit. The three ids are cleared first
     * because the compact payload has no key for them, so values from an earlier load cannot
     * survive. mId is not reset.
     */
    public void readJson(JsonParser parser) {
        try {
            mIdSyreRen = 0;
            mIdProject = 0;
            mIdFiera = 0;
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = parser.getCurrentName();
                // Advances from the key to its value token before any branch reads it. Keys that
                // match no branch are passed over after this one step.
                parser.nextToken();
                if (fieldname.equals("K")) {
                    try {
                        // An unparseable coordinate falls back to 0 instead of stopping the load:
                        // "" for K gives latitude 0. The text "NaN" does parse, though, and leaves
                        // NaN in place.
                        mLatitude = Double.parseDouble(parser.getText());
                    } catch (NumberFormatException e) {
                        mLatitude = 0;
                    }
                } else if (fieldname.equals("L")) {
                    try {
                        mLongitude = Double.parseDouble(parser.getText());
                    } catch (NumberFormatException e) {
                        mLongitude = 0;
                    }
                } else if (fieldname.equals("M")) {
                    mSettore = parser.getText();
                } else if (fieldname.equals("A")) {
                    mFirmCode = parser.getText();
                } else if (fieldname.equals("B")) {
                    mName = parser.getText();
                } else if (fieldname.equals("C")) {
                    mAddress = parser.getText();
                } else if (fieldname.equals("E")) {
                    mCap = parser.getText();
                } else if (fieldname.equals("F")) {
                    mLocality = parser.getText();
                } else if (fieldname.equals("D")) {
                    mProvince = parser.getText();
                } else if (fieldname.equals("G")) {
                    mCountryCode = parser.getText();
                } else if (fieldname.equals("P")) {
                    mCountry = parser.getText();
                } else if (fieldname.equals("P")) {
                    mCountry = parser.getText();
                } else if (fieldname.equals("N")) {
                    mGrouppo = parser.getText();
                } else if (fieldname.equals("O")) {
                    mOwnproduct = parser.getText();
                } else if (fieldname.equals("J")) {
                    try {
                        // Same fallback as the coordinates: a non-numeric J value stores 0.
                        mEmp = Integer.parseInt(parser.getText());
                    } catch (NumberFormatException e) {
                        mEmp = 0;
                    }
                } else if (fieldname.equals("Q")) {
                    mInterested = parser.getText();
                } else if (fieldname.equals("R")) {
                    mProduct = parser.getText();
                } else if (fieldname.equals("S")) {
                    mCompetitors = parser.getText();
                } else if (fieldname.equals("T")) {
                    mDealers = parser.getText();
                } else if (fieldname.equals("U")) {
                    try {
                        mIncoming = Integer.parseInt(parser.getText());
                    } catch (NumberFormatException e) {
                        mIncoming = 0;
                    }
                } else if (fieldname.equals("I")) {
                    mCreatedBy = parser.getText();
                } else if (fieldname.equals("CONTACTS")) {
                    // Here the parser sits on the array's START_ARRAY. nextValue steps onto each
                    // element's START_OBJECT, and VisitContact.readJson consumes the fields up to
                    // that element's END_OBJECT. The loop ends at END_ARRAY. Because this assigns
                    // a non-null list, getVisitContacts will not fetch contacts from the
                    // application afterwards.
                    mVisitContacts = new ArrayList<VisitContact>();
                    while (parser.nextValue() != JsonToken.END_ARRAY) {
                        VisitContact contact = new VisitContact();
                        contact.readJson(parser);
                        mVisitContacts.add(contact);
                    }
                }
            }
        } catch (JsonParseException e) {
            // On error the visit keeps the fields read so far, and any contacts already added stay
            // in the list.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if any put fails. For example, org.json rejects a NaN or infinite coordinate.
     * With Android's org.json, putting a null string removes the key, so null fields are left out
     * rather than sent as null. mCompany, mCountry, mIdProject, mIdFiera and the contacts are not
     * included.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("SPMOB_NU", mId);
            json.put("ID_NU", mIdSyreRen);
            json.put("LATIT_NU", mLatitude);
            json.put("LONGI_NU", mLongitude);
            json.put("SETT1_CO", mSettore);
            json.put("CLIFO_CO", mFirmCode);
            json.put("RAGS1_DE", mName);
            json.put("INDIR_DE", mAddress);
            json.put("CAP_CO", mCap);
            json.put("LOCAL_DE", mLocality);
            json.put("PROVI_CO", mProvince);
            json.put("ISO_CO", mCountryCode);
            json.put("OGGET_DE", mSubject);
            json.put("VISIT_DE", mNotes);
            json.put("GROUP_CO", mGrouppo);
            json.put("MARC1_CO", mOwnproduct);
            json.put("FATTU_NU", mIncoming);
            json.put("DPOPE_NU", mEmp);
            json.put("TIPO_INTERESSE", mInterested);
            json.put("TIPO_PRODOTTO", mProduct);
            json.put("CUNCURRENCY_MACHINE", mCompetitors);
            json.put("TIPO_CONCESSIONARIO", mDealers);
            json.put("LEVIS_DA", DateUtils.dateTimeToString(mDate));
            json.put("UTCRE_CO", mCreatedBy);
            // The two audit dates use romeDateTimeToJson, while the visit date above uses
            // dateTimeToString. Each matches its own key.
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
        return "Visit [mId=" + mId + ", mIdSyreRen=" + mIdSyreRen
                + ", mIdProject=" + mIdProject + ", mIdFiera=" + mIdFiera
                + ", mCompany=" + mCompany + ", mDate=" + mDate
                + ", mSettore=" + mSettore + ", mFirmCode=" + mFirmCode
                + ", mName=" + mName + ", mAddress=" + mAddress + ", mCap="
                + mCap + ", mLocality=" + mLocality + ", mProvince="
                + mProvince + ", mCountryCode=" + mCountryCode + ", mCountry="
                + mCountry + ", mSubject=" + mSubject + ", mNotes=" + mNotes
                + ", mLatitude=" + mLatitude + ", mLongitude=" + mLongitude
                + ", mGrouppo=" + mGrouppo + ", mOwnproduct=" + mOwnproduct
                + ", mIncoming=" + mIncoming + ", mEmp=" + mEmp
                + ", mCreatedBy=" + mCreatedBy + ", mCreationDate="
                + mCreationDate + ", mUpdatedBy=" + mUpdatedBy
                + ", mUpdatedDate=" + mUpdatedDate + ", mProduct=" + mProduct
                + ", mInterested=" + mInterested + ", mDealers=" + mDealers
                + ", mCompetitors=" + mCompetitors + ", mVisitContacts="
                + mVisitContacts + "]";
    }

    public int getIdFiera() {
        return mIdFiera;
    }

    public int getIdSyreRen() {
        return mIdSyreRen;
    }

    public void setIdSyreRen(int idSyreRen) {
        this.mIdSyreRen = idSyreRen;
    }

    public void setGrouppo(String grouppo) {
        this.mGrouppo = grouppo;
    }

    public String getGrouppo() {
        return mGrouppo;
    }

    public String getCompany() {
        return mCompany;
    }

    public int getIdProject() {
        return mIdProject;
    }

    public String getFirmCode() {
        return mFirmCode;
    }

    public int getIncoming() {
        return mIncoming;
    }

    public void setIncoming(int incoming) {
        this.mIncoming = incoming;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public Date getCreationDate() {
        return mCreationDate;
    }

    public String getUpdatedBy() {
        return mUpdatedBy;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public void markUpdated() {
        // The user comes from the logged-in session here. resetForNew reads the user stored in the
        // repository instead. With no logged user, updatedBy stays as it was but the date still
        // moves to now.
        User user = ListiniMacchinaApplication.getLoggedUser();
        if (user != null) {
            mUpdatedBy = user.getUsername();
        }
        mUpdatedDate = new Date();
    }

    public void setProduct(String product) {
        this.mProduct = product;
    }

    public String getProduct() {
        return mProduct;
    }

    public void setDealers(String dealers) {
        this.mDealers = dealers;
    }

    public String getDealers() {
        return mDealers;
    }

    public void setInterested(String interested) {
        this.mInterested = interested;
    }

    public String getInterested() {
        return mInterested;
    }

    public void setCompetitors(String competitors) {
        this.mCompetitors = competitors;
    }

    public String getCompetitors() {
        return mCompetitors;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    // Falls back to the country name looked up from the country code
    public String getCountry() {
        if (mCountry == null) {
            return Constants.countryName(mCountryCode,
                    ListiniMacchinaApplication.getLanguage());
        } else {
            return mCountry;
        }
    }

    /**
     * Fetches the list once and then returns the same instance each time. addContact changes only
     * this cached list in memory. If the fetch returns null, the field stays null and the next
     * call fetches again.
     */
    public List<VisitContact> getVisitContacts() {
        if (mVisitContacts == null) {
            mVisitContacts = ListiniMacchinaApplication.getVisitContacts(this);
        }
        return mVisitContacts;
    }

    public void addContact(VisitContact contact) {
        getVisitContacts().add(contact);
    }

    /**
     * Linear scan that returns the first match, or null if none matches. Unsaved contacts all have
     * id -1, so searching for -1 returns the first unsaved contact in list order.
     */
    public VisitContact findContactById(int id) {
        for (VisitContact contact : getVisitContacts()) {
            if (contact.getId() == id) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Loads by mId and caches the result. If it runs while mId is still -1, the -1 lookup is kept
     * even after the visit later receives a real id.
     */
    public List<Attachment> getAttachments() {
        if (mAttachments == null) {
            mAttachments = ListiniMacchinaApplication.getRepository().loadAttachments(mId);
        }
        return mAttachments;
    }

}
