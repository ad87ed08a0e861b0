/*
 * Holds one quote: the customer visit and contact it belongs to, its pricing settings (currency,
 * increment, rounding) and its ordered list of quoted machines. The machine list is loaded lazily
 * from ListiniMacchinaApplication on first access and then shared by every method that reads or
 * changes it. Catalog machines enter through addMachine, which copies their price rows into the
 * quote, and the machines' order values are later swapped by the move methods. The quote can be
 * turned into text for printed sections by filling placeholders, into a grand total priced with
 * its own settings, or into a JSON payload that also carries the customer, contacts and
 * attachments.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import app.ui.DateUtils;

import app.pdf.QuotePdfBuilder;

import it.app3.android.libs.domain.models.AbstractModel;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quote extends AbstractModel {

    private static final long serialVersionUID = 4204531344679142010L;

    /**
     * Builds an unsaved quote (id stays -1) and copies the list type's pricing settings into it;
     * with a null listType the currency and increment fields keep their defaults (null text, 0
     * numbers, null increment value).
     */
    public static Quote create(String createdBy,
                               Date creationDate,
                               ListType listType) {
        Quote result = new Quote();
        result.setCreatedBy(createdBy);
        result.setCreationDate(creationDate);

        if (listType != null) {
            result.setCurrency(listType.getCurrency());
            result.setIncrement(listType.getIncrement());
            result.setIncrementDescription(listType.getIncrementDescription());
            result.setIncrementValue(listType.getIncrementValue());
            result.setRoundValue(listType.getRoundValue());
        }

        return result;
    }

    /**
     * Fills each known placeholder in one localized line; a placeholder whose data is missing,
     * such as an unknown visit or contact, becomes an empty string rather than staying in the
     * text.
     */
    private String replacePlaceholders(String text,
                                       Constants.ListLanguage language,
                                       Constants.Language descriptionLanguage) {
        if (text.indexOf("<CLIENTE>") != -1)
            if (ListiniMacchinaApplication.findVisitById(mIdVisit) != null)
                text = text.replace("<CLIENTE>", ListiniMacchinaApplication.findVisitById(mIdVisit).getName());
            else
                text = text.replace("<CLIENTE>", "");

        if (text.indexOf("<CONTATTO>") != -1)
            if (ListiniMacchinaApplication.findVisitById(mIdVisit) != null
                    && ListiniMacchinaApplication.findVisitById(mIdVisit).findContactById(mIdVisitContact) != null)
                text = text.replace("<CONTATTO>", ListiniMacchinaApplication.findVisitById(mIdVisit).findContactById(mIdVisitContact).getName());
            else
                text = text.replace("<CONTATTO>", "");

        // The quote number is zero-padded to five digits, so id 42 prints as "00042".
        if (text.indexOf("<NUMPROPOSTA>") != -1)
            text = text.replace("<NUMPROPOSTA>", String.format("%05d", mId));

        if (text.indexOf("<DATA>") != -1)
            text = text.replace("<DATA>", DateUtils.dateToRomeDayMonthYear(getCreationDate()));

        // The offer expiry is the creation date plus one calendar year, formatted the same way as
        // the quote date.
        if (text.indexOf("<SCADENZA_OFFERTA>") != -1) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(getCreationDate());
            cal.add(Calendar.YEAR, 1);
            text = text.replace("<SCADENZA_OFFERTA>", DateUtils.dateToRomeDayMonthYear(cal.getTime()));
        }

        if (text.indexOf("<LISTA_MACCHINE>") != -1)
            text = text.replace("<LISTA_MACCHINE>", getMachinesDescription(descriptionLanguage));

        return text;
    }

    /**
     * Returns the order value for a machine about to be appended: the order of the last machine
     * after sorting, plus 10. With orders 10, 20, 30 it returns 40; with no machines it returns
     * 10. Sorting happens in place on the shared list, so callers see the list re-sorted as a side
     * effect.
     */
    private int calculateNextOrder() {
        int order = 0;
        Collections.sort(getQuoteMachines(), new QuoteMachineComparator());
        for (QuoteMachine machine : getQuoteMachines()) {
            order = machine.getOrder();
        }
        return order + 10;
    }

    /**
     * Describes the quote's own PDF as an attachment of the visit: id 0, not yet uploaded, stamped
     * with the current time and pointing at the path QuotePdfBuilder gives for this quote. Returns
     * null when the JSON cannot be built, and toJson then leaves it out.
     */
    private JSONObject buildAttachJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("ID_ATTACH", 0);
            result.put("VISIT_NU", mIdVisit);
            result.put("CREAZ_DA", DateUtils.romeDateTimeToJson(new Date()));
            result.put("UPLOADED", false);
            result.put("PATH", QuotePdfBuilder.getPdfPath(this, false, true));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Stays -1 until the quote is saved or loaded; toJson sends it as the mobile-side id and
     * placeholders print it as the quote number.
     */
    protected int mId = -1;
    protected int mIdSmile;
    /**
     * Key of the visit the customer name, contacts and attachments are looked up from.
     */
    protected int mIdVisit;
    /**
     * Matched against the visit's contact ids to pick the contact named in text and flagged in
     * JSON.
     */
    protected int mIdVisitContact;
    protected String mCurrency;
    protected int mIncrement;
    protected String mIncrementDescription;
    protected BigDecimal mIncrementValue;
    protected int mRoundValue;
    protected boolean mToBeSended;
    protected boolean mSynchronized;
    protected String mNotes;
    protected String mNotesToBePrinted;
    protected String mCreatedBy;
    protected Date mCreationDate;
    protected String mUpdatedBy;
    protected Date mUpdatedDate;
    /**
     * Null until getQuoteMachines loads it; always read through that getter so the lazy load
     * happens.
     */
    protected List<QuoteMachine> mQuoteMachines;

    public Quote() {

    }

    /**
     * Linear search by QuoteMachine id; returns null when no machine matches. Machines added in
     * this session still carry id -1 until saved.
     */
    public QuoteMachine findMachineById(int machineId) {
        if (getQuoteMachines() != null)
            for (QuoteMachine machine : getQuoteMachines())
                if (machine.getId() == machineId)
                    return machine;

        return null;
    }

    /**
     * Turns a catalog machine into a quoted machine and appends it. calculateNextOrder must run
     * before the add, because it reads the existing list to place the new machine after the
     * current last one.
     */
    public QuoteMachine addMachine(Machine machine) {
        QuoteMachine newQuoteMachine = new QuoteMachine();
        newQuoteMachine.setIdMachine(machine.getMachineId());
        newQuoteMachine.setMachineCode(machine.getMachineCode());
        // The division code comes from the machine's series and is later used to pick default
        // packs and to decide how a machine without a description is listed.
        newQuoteMachine.setDivisionCode(ListiniMacchinaApplication.findSerieById(machine.getSerieId()).getDivision());
        newQuoteMachine.setOrder(calculateNextOrder());
        newQuoteMachine.setMachineLangDescription(machine.getMachineLangDescription());

        // Each catalog row is cloned so that selecting or editing rows in the quote does not
        // change the catalog machine.
        if (machine.getMachinePriceList() != null) {
            newQuoteMachine.setQuotePriceList(new ArrayList<>(machine.getMachinePriceList().size()));
            for (MachinePriceListRow row : machine.getMachinePriceList())
                newQuoteMachine.getQuotePriceList().add(row.clone());
        }

        // When the catalog gave no price list, this getter loads rows for the new machine from the
        // application instead, so the loop may also touch rows that were not cloned here.
        if (newQuoteMachine.getQuotePriceList() != null)
            for (MachinePriceListRow row : newQuoteMachine.getQuotePriceList()) {
                // The cloned row's catalog id is kept as its price-list reference and its own id
                // reset to -1, like any new model; mandatory rows start selected and optional ones
                // unselected.
                row.setIdPriceList(row.getId());
                row.setId(-1);
                row.setSelected(!row.isOptional());
            }

        getQuoteMachines().add(newQuoteMachine);
        return newQuoteMachine;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    /**
     * Builds one bullet line per machine, preferring its localized description and falling back to
     * its machine code. A machine with no description in division "SB" contributes no line: the
     * newline added for it is removed again. With "Alpha", an SB machine without description and
     * "Gamma", the result is "- Alpha\n- Gamma".
     */
    public String getMachinesDescription(Constants.Language language) {
        String description = "";
        if (getQuoteMachines() != null)
            for (QuoteMachine machine : getQuoteMachines()) {
                if (!description.isEmpty())
                    description += "\n";

                if (machine.getMachineDescription(language) != null && !machine.getMachineDescription(language).isEmpty())
                    description += "- " + machine.getMachineDescription(language);
                else if (!machine.getDivisionCode().equals("SB"))
                    description += "- " + machine.getMachineCode();
                else if (description.endsWith("\n"))
                    description = description.substring(0, description.length() - 1);
            }

        return description;
    }

    /**
     * When no localized strings exist for sectionCode, this returns an empty list.
     */
    public List<String> getLocalizedLines(String sectionCode,
                                          Constants.ListLanguage language,
                                          Constants.Language descriptionLanguage) {
        List<String> result = new ArrayList<>();

        // The localized strings are fetched twice, once for the null check and once for the loop;
        // each line is passed through replacePlaceholders in order.
        if (ListiniMacchinaApplication.getLocalizedStrings(sectionCode, language) != null)
            for (String line : ListiniMacchinaApplication.getLocalizedStrings(sectionCode, language))
                result.add(replacePlaceholders(line, language, descriptionLanguage));

        return result;
    }

    /**
     * Reads one row of the quote table; flags stored as integers count as true only when equal to
     * 1. Machines are not read here but loaded lazily by getQuoteMachines.
     */
    @Override
    public void loadFromCursor(Cursor cursor) {
        mId = cursor.getInt(cursor.getColumnIndex("id"));
        mIdSmile = cursor.getInt(cursor.getColumnIndex("idsmile"));
        mIdVisit = cursor.getInt(cursor.getColumnIndex("idvisit"));
        mIdVisitContact = cursor.getInt(cursor.getColumnIndex("idvisitcontact"));
        mCurrency = cursor.getString(cursor.getColumnIndex("currency"));
        mIncrement = cursor.getInt(cursor.getColumnIndex("increment"));
        mIncrementDescription = cursor.getString(cursor.getColumnIndex("incrementdescription"));
        mIncrementValue = DateUtils.parseDecimal(cursor.getString(cursor.getColumnIndex("incrementvalue")));
        mRoundValue = cursor.getInt(cursor.getColumnIndex("roundvalue"));
        mToBeSended = cursor.getInt(cursor.getColumnIndex("tobesended")) == 1;
        mSynchronized = cursor.getInt(cursor.getColumnIndex("synchronized")) == 1;
        mNotes = cursor.getString(cursor.getColumnIndex("notes"));
        mNotesToBePrinted = cursor.getString(cursor.getColumnIndex("notestobeprinted"));
        mCreatedBy = cursor.getString(cursor.getColumnIndex("createdBy"));
        mCreationDate = DateUtils.parseIsoDate(cursor.getString(cursor.getColumnIndex("creationDate")));
        mUpdatedBy = cursor.getString(cursor.getColumnIndex("updatedBy"));
        mUpdatedDate = DateUtils.parseDateTime(cursor.getString(cursor.getColumnIndex("updatedDate")));
    }

    public void removeMachine(QuoteMachine quoteMachine) {
        getQuoteMachines().remove(quoteMachine);
    }

    public void setCreatedBy(String createdBy) {
        this.mCreatedBy = createdBy;
    }

    public void setIncrementValue(BigDecimal incrementValue) {
        this.mIncrementValue = incrementValue;
    }

    public void setCreationDate(Date creationDate) {
        this.mCreationDate = creationDate;
    }

    public void setSynchronized(boolean synced) {
        this.mSynchronized = synced;
    }

    public Date getCreationDate() {
        return mCreationDate;
    }

    public void setId(int id) {
        this.mId = id;

    }

    /**
     * Swaps order values with the next machine in the current list instead of moving list entries,
     * so the list itself is only re-sorted by a later calculateNextOrder or reload. The last
     * machine is left unchanged. The position is found with lastIndexOf, so it depends on
     * QuoteMachine equality.
     */
    public void moveMachineDown(QuoteMachine machine) {
        int pos = getQuoteMachines().lastIndexOf(machine);
        if (pos < getQuoteMachines().size() - 1) {
            int tmpOrder = machine.getOrder();

            machine.setOrder(getQuoteMachines().get(pos + 1).getOrder());
            getQuoteMachines().get(pos + 1).setOrder(tmpOrder);
        }
    }

    public void setCurrency(String currency) {
        this.mCurrency = currency;
    }

    public void setToBeSended(boolean toBeSended) {
        this.mToBeSended = toBeSended;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setIdSmile(int idSmile) {
        this.mIdSmile = idSmile;
    }

    /**
     * Mirror of moveMachineDown: swaps order values with the previous machine. The first machine,
     * and a machine not found in the list (position -1), are left unchanged.
     */
    public void moveMachineUp(QuoteMachine machine) {
        int pos = getQuoteMachines().lastIndexOf(machine);

        if (pos > 0) {
            int tmpOrder = machine.getOrder();

            machine.setOrder(getQuoteMachines().get(pos - 1).getOrder());
            getQuoteMachines().get(pos - 1).setOrder(tmpOrder);
        }
    }

    public void setIncrementDescription(String incrementDescription) {
        this.mIncrementDescription = incrementDescription;
    }

    /**
     * Concatenates id, machine codes and customer name with no separators: id 7, machines "A - B"
     * and customer "Cust" give "7A - BCust". An unknown visit gives an empty customer part.
     */
    public String getTitle() {
        String customer = "";

        if (ListiniMacchinaApplication.findVisitById(getIdVisit()) != null)
            customer = ListiniMacchinaApplication.findVisitById(getIdVisit()).getName();

        return Integer.toString(getId()) + getMachineNames() + customer;
    }

    public void setIdVisit(int idVisit) {
        this.mIdVisit = idVisit;
    }

    public void setNotes(String notes) {
        this.mNotes = notes;
    }

    public int getId() {
        return mId;
    }

    public void setIdVisitContact(int idVisitContact) {
        this.mIdVisitContact = idVisitContact;
    }

    public void setNotesToBePrinted(String notesToBePrinted) {
        this.mNotesToBePrinted = notesToBePrinted;
    }

    public int getIdSmile() {
        return mIdSmile;
    }

    public void setIncrement(int increment) {
        this.mIncrement = increment;
    }

    public int getIdVisit() {
        return mIdVisit;
    }

    public void setRoundValue(int roundValue) {
        this.mRoundValue = roundValue;
    }

    public int getIdVisitContact() {
        return mIdVisitContact;
    }

    public int getIncrement() {
        return mIncrement;
    }

    public String getIncrementDescription() {
        return mIncrementDescription;
    }

    public BigDecimal getIncrementValue() {
        return mIncrementValue;
    }

    /**
     * Wraps the quote's own pricing settings in a ListType with id 0 and the logged user's
     * company, so machine prices are calculated with the quote's settings rather than a catalog
     * list.
     */
    public ListType toListType() {
        return new ListType(0,
                ListiniMacchinaApplication.getLoggedUser().getCompany(),
                mCurrency,
                mIncrement,
                mIncrementDescription,
                mIncrementValue,
                mRoundValue);
    }

    /**
     * Shows the currency alone, or followed by " *" and the increment description when an
     * increment is set: currency "EUR" with a non-zero increment described as "X" gives "EUR *X".
     * A null currency gives an empty string.
     */
    public String getCurrencyDisplay() {
        if (getCurrency() != null) {
            String result = getCurrency();
            if (getIncrement() != 0)
                result += " *" + getIncrementDescription();

            return result;
        } else
            return "";
    }

    public String getNotes() {
        return mNotes;
    }

    public String getNotesToBePrinted() {
        return mNotesToBePrinted;
    }

    /**
     * Loads the quote's machines from the application on first call and sorts them once; machines
     * added later are appended unsorted until something sorts the list again.
     */
    public List<QuoteMachine> getQuoteMachines() {
        if (mQuoteMachines == null) {
            mQuoteMachines = ListiniMacchinaApplication.getQuoteMachines(this);
            Collections.sort(mQuoteMachines, new QuoteMachineComparator());
        }
        return mQuoteMachines;
    }

    public int getRoundValue() {
        return mRoundValue;
    }

    public String getMachineNames() {
        String names = "";
        if (getQuoteMachines() != null)
            for (QuoteMachine machine : getQuoteMachines()) {
                if (!names.isEmpty())
                    names += " - ";
                names += machine.getMachineCode();
            }

        return names;
    }

    /**
     * Sums every machine's total; a new ListType is built from the quote's settings for each
     * machine, so each total uses the settings current at the time of the call.
     */
    public BigDecimal getTotal() {
        BigDecimal result = BigDecimal.ZERO;
        for (QuoteMachine machine : getQuoteMachines()) {
            result = result.add(machine.calculateTotal(toListType()));
        }

        return result;
    }

    public String getUpdatedBy() {
        return mUpdatedBy;
    }

    @Override
    public String toString() {
        return "Quote [mId=" + mId + ", mIdSmile=" + mIdSmile + ", mIdVisit=" + mIdVisit + ", mIdVisitContact="
                + mIdVisitContact + ", mCurrency=" + mCurrency + ", mIncrement=" + mIncrement + ", mIncrementDescription="
                + mIncrementDescription + ", mIncrementValue=" + mIncrementValue + ", mRoundValue=" + mRoundValue
                + ", mToBeSended=" + mToBeSended + ", mSynchronized=" + mSynchronized + ", mNotes=" + mNotes
                + ", mNotesToBePrinted=" + mNotesToBePrinted + ", mCreatedBy=" + mCreatedBy + ", mCreationDate="
                + mCreationDate + ", mUpdatedBy=" + mUpdatedBy + ", mUpdatedDate=" + mUpdatedDate + ", mQuoteMachines="
                + mQuoteMachines + "]";
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isSynchronized() {
        return mSynchronized;
    }

    public boolean isToBeSended() {
        return mToBeSended;
    }

    /**
     * Builds the sync payload. Customer, contacts and attachments are added only when the visit is
     * found, and the contacts and attachment arrays only when the visit has those lists. Any
     * JSONException makes the whole result null.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.put("IDMOB_NU", mId);
            result.put("ID_NU", mIdSmile);
            result.put("VALUT_CO", mCurrency);
            result.put("INCRE_NU", mIncrement);
            result.put("INCRE_VA", mIncrementValue);
            result.put("ARROT_NU", mRoundValue);
            result.put("NOTES_NO", mNotes);
            result.put("NOTPR_NO", mNotesToBePrinted);
            result.put("UTCRE_CO", mCreatedBy);
            result.put("CREAZ_DA", DateUtils.dateTimeToString(mCreationDate));
            result.put("UTMOD_CO", mUpdatedBy);
            result.put("MODIF_DA", DateUtils.dateTimeToString(mUpdatedDate));

            if (ListiniMacchinaApplication.findVisitById(mIdVisit) != null) {
                Visit visit = ListiniMacchinaApplication.findVisitById(mIdVisit);

                result.put("CUSTOMER", visit.toJson());

                if (visit.getVisitContacts() != null) {
                    JSONArray contactsJson = new JSONArray();
                    for (VisitContact contact : visit.getVisitContacts()) {
                        JSONObject contactJson = null;
                        // The contact chosen for this quote is serialized with the flag true,
                        // every other contact with false.
                        if (contact.getId() == mIdVisitContact)
                            contactJson = contact.toJson(true);
                        else
                            contactJson = contact.toJson(false);
                        contactsJson.put(contactJson);
                    }

                    result.put("CONTACTS", contactsJson);
                }

                if (visit.getAttachments() != null) {
                    JSONArray attachmentsJson = new JSONArray();
                    for (Attachment attachment : visit.getAttachments())
                        attachmentsJson.put(attachment.toJson());

                    // The quote's own PDF entry is appended after the visit's existing
                    // attachments; each buildAttachJson call builds a fresh object, so the one
                    // appended is not the one null-checked.
                    if (buildAttachJson() != null)
                        attachmentsJson.put(buildAttachJson());

                    result.put("ATTACHS", attachmentsJson);
                }
            }

            // Reading the machines here triggers their lazy load, and each machine's JSON in turn
            // loads its price rows and packs.
            if (getQuoteMachines() != null) {
                JSONArray jsonMachines = new JSONArray();
                for (QuoteMachine machine : getQuoteMachines())
                    jsonMachines.put(machine.toJson());

                result.put("MACHINES", jsonMachines);
            }

        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
            result = null;
        }

        return result;
    }

}
