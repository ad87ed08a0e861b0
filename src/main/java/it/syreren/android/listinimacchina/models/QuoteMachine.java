/*
 * Holds one machine inside a quote: which catalog machine it is, its position (order) among the
 * quote's machines, its localized descriptions, the price rows chosen for it and its default
 * option packs. Price rows and packs load lazily from ListiniMacchinaApplication the first time
 * they are read, and the totals, the checks and the JSON output all go through those getters.
 * Totals are priced against a ListType supplied by the caller, normally the owning quote's
 * settings.
 */
package it.syreren.android.listinimacchina.models;

import android.database.Cursor;

import app.ui.DateUtils;

import it.app3.android.libs.domain.models.AbstractModel;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteMachine extends AbstractModel {

    private static final long serialVersionUID = 2793507008016971038L;

    /**
     * Stays -1 until the machine is saved or loaded.
     */
    protected int mId = -1;
    protected int mIdMachine;
    protected String mMachineCode;
    protected String mDivisionCode;
    /**
     * Sort position within the quote; the quote assigns it in steps of 10 and swaps it to move
     * machines.
     */
    protected int mOrder;
    protected String mCreatedBy;
    protected Date mCreationDate;
    protected String mUpdatedBy;
    protected Date mUpdatedDate;
    protected List<MachinePriceListRow> mQuotePriceList;
    protected List<Pack> mQuoteMachineDefPacks;
    protected List<LanguageDescription> mMachineLangDescription;

    public QuoteMachine() {

    }

    /**
     * Returns the description of the first entry whose language code equals language.toString(),
     * or an empty string when none matches or no descriptions are set.
     */
    public String getMachineDescription(Constants.Language language) {
        if (mMachineLangDescription != null)
            for (LanguageDescription langDescription : mMachineLangDescription)
                if (langDescription.getLang().equals(language.toString()))
                    return langDescription.getDescription();

        return "";
    }

    /**
     * Sums the prices of selected rows only, pricing each with the given list; rows whose price is
     * null are skipped. Selected rows priced 100, null and 50 give 150. Reading the rows may
     * trigger their lazy load.
     */
    public BigDecimal calculateTotal(ListType list) {
        BigDecimal result = BigDecimal.ZERO;

        if (getQuotePriceList() != null)
            for (MachinePriceListRow row : getQuotePriceList())
                if (row.isSelected()) {
                    BigDecimal price = row.calculatePrice(list);
                    if (price != null)
                        result = result.add(price);
                }

        return result;

    }

    /**
     * Appends the division's option packs to the default packs. After sorting the existing packs,
     * the next pack id is one more than the last pack's id, or 1 if there are none, and every pack
     * added in this call gets that same id: with a last pack id of 3, all new packs get 4.
     */
    public void addDefaultPacks() {
        Collections.sort(getQuoteMachineDefPacks(), new QuoteItemComparator());
        int order = 1;
        if (getQuoteMachineDefPacks().size() > 0)
            order += getQuoteMachineDefPacks().get(getQuoteMachineDefPacks().size() - 1).getPackId();

        List<Pack> machinePacks = ListiniMacchinaApplication.getOptionsByCode(mDivisionCode);
        for (Pack pack : machinePacks) {
            pack.setPackId(order);
            getQuoteMachineDefPacks().add(pack);
        }
    }

    public void setId(int id) {
        this.mId = id;
    }

    /**
     * Reads one row of the quote machine table; price rows, packs and descriptions are not read
     * here and are loaded separately.
     */
    @Override
    public void loadFromCursor(Cursor cursor) {
        mId = cursor.getInt(cursor.getColumnIndex("id"));
        mIdMachine = cursor.getInt(cursor.getColumnIndex("idmachine"));
        mMachineCode = cursor.getString(cursor.getColumnIndex("machinecode"));
        mOrder = cursor.getInt(cursor.getColumnIndex("ordernumber"));
        mDivisionCode = cursor.getString(cursor.getColumnIndex("divisioncode"));
        mCreatedBy = cursor.getString(cursor.getColumnIndex("createdBy"));
        mCreationDate = DateUtils.parseIsoDate(cursor.getString(cursor.getColumnIndex("creationDate")));
        mUpdatedBy = cursor.getString(cursor.getColumnIndex("updatedBy"));
        mUpdatedDate = DateUtils.parseDateTime(cursor.getString(cursor.getColumnIndex("updatedDate")));
    }

    public void setDivisionCode(String divisionCode) {
        this.mDivisionCode = divisionCode;
    }

    public void setMachineLangDescription(List<LanguageDescription> machineLangDescription) {
        this.mMachineLangDescription = machineLangDescription;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public void setIdMachine(int idMachine) {
        this.mIdMachine = idMachine;
    }

    public void setMachineCode(String machineCode) {
        this.mMachineCode = machineCode;
    }

    public void setQuotePriceList(List<MachinePriceListRow> quotePriceList) {
        this.mQuotePriceList = quotePriceList;
    }

    /**
     * True once a second row counts as active, meaning mandatory and with a price under the given
     * list; optional rows and unpriced rows never count. Mandatory rows priced 10, null and 20
     * return true on the third row.
     */
    public boolean hasMultipleActiveRows(ListType list) {
        if (getQuotePriceList() != null) {
            int activeRows = 0;
            for (MachinePriceListRow row : getQuotePriceList())
                if (row.calculatePrice(list) != null && !row.isOptional())
                    if (++activeRows > 1)
                        return true;
        }
        return false;
    }

    public Date getCreationDate() {
        return mCreationDate;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

    public String getDivisionCode() {
        return mDivisionCode;
    }

    public int getId() {
        return mId;
    }

    public int getIdMachine() {
        return mIdMachine;
    }

    public String getMachineCode() {
        return mMachineCode;
    }

    public List<LanguageDescription> getMachineLangDescription() {
        return mMachineLangDescription;
    }

    public int getOrder() {
        return mOrder;
    }

    /**
     * Loads the packs for this machine on first call; if the loader returns null the field stays
     * null and the load is tried again on the next call.
     */
    public List<Pack> getQuoteMachineDefPacks() {
        if (mQuoteMachineDefPacks == null)
            mQuoteMachineDefPacks = ListiniMacchinaApplication.getMachineOptions(this);

        return mQuoteMachineDefPacks;
    }

    /**
     * Same lazy load as the packs: the rows are fetched once per machine and then kept, including
     * any selection changes made to them.
     */
    public List<MachinePriceListRow> getQuotePriceList() {
        if (mQuotePriceList == null)
            mQuotePriceList = ListiniMacchinaApplication.getMachinePriceRows(this);

        return mQuotePriceList;
    }

    public String getUpdatedBy() {
        return mUpdatedBy;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    /**
     * Builds this machine's sync payload, keyed by the catalog machine id and order; reading the
     * price list and packs here can load them. Any JSONException makes the whole result null.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.put("PRVID_NU", mIdMachine);
            result.put("ORDER_NU", mOrder);
            result.put("UTCRE_CO", mCreatedBy);
            result.put("CREAZ_DA", DateUtils.dateTimeToString(mCreationDate));
            result.put("UTMOD_CO", mUpdatedBy);
            result.put("MODIF_DA", DateUtils.dateTimeToString(mUpdatedDate));

            if (getQuotePriceList() != null) {
                JSONArray jsonPriceList = new JSONArray();
                for (MachinePriceListRow row : getQuotePriceList())
                    jsonPriceList.put(row.toJson());

                result.put("PRICELIST", jsonPriceList);
            }

            if (getQuoteMachineDefPacks() != null) {
                JSONArray jsonPacks = new JSONArray();
                for (Pack pack : getQuoteMachineDefPacks())
                    jsonPacks.put(pack.toJson());

                result.put("PACKS", jsonPacks);
            }

        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
            result = null;
        }

        return result;
    }

    @Override
    public String toString() {
        return "QuoteMachine [mId=" + mId + ", mIdMachine=" + mIdMachine + ", mMachineCode=" + mMachineCode
                + ", mDivisionCode=" + mDivisionCode + ", mOrder=" + mOrder + ", mCreatedBy=" + mCreatedBy
                + ", mCreationDate=" + mCreationDate + ", mUpdatedBy=" + mUpdatedBy + ", mUpdatedDate=" + mUpdatedDate
                + ", mMachineLangDescription=" + mMachineLangDescription + ", mQuotePriceList=" + mQuotePriceList + "]";
    }
}
