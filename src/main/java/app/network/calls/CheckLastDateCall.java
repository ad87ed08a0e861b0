/*
 * Builds a POST asking the server whether data changed since the user's last sync. It carries
 * device details, the count of unsynced quotes and any price list accesses not yet sent.
 * parseResponse either reports a failure, putting the accesses back to unsent by reloading them,
 * or applies the returned exchange rates to matching list types and saves the accesses as sent. It
 * then stores the version and sync answers on the SyncCallListener given by setListener.
 */
package app.network.calls;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.ui.DateUtils;
import it.app3.android.libs.network.AbstractCall;
import it.app3.android.libs.network.call.JsonCall;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ListType;
import it.syreren.android.listinimacchina.models.PriceListAccess;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.User;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Check if there are changes in server and update local data
 */
public class CheckLastDateCall extends JsonCall {

    protected SyncCallListener syncListener;
    /**
     * Log tag used for parse failures.
     */
    private static final String logTag = "d";

    public CheckLastDateCall(User user) {
        this.path = "/listini/getstream/smile_oc_lmtes_online_checklastdate";

        JSONObject params = new JSONObject();
        try {
            // The last sync date is sent as the text of its Rome-time JSON form.
            params.put("date", DateUtils.romeDateTimeToJson(user.getLastSynchronyDate()).toString());
            params.put("username", user.getUsername());
            params.put("password", user.getPassword());
            params.put("versionnumber", Integer.toString(ListiniMacchinaApplication.getAppVersionCode()));
            params.put("versionname", ListiniMacchinaApplication.getAppVersionName());
            // Settings.Secure.ANDROID_ID identifies the device to the server.
            params.put("UDID", Settings.Secure.getString(ListiniMacchinaApplication.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            params.put("device", Build.DEVICE);
            params.put("deviceModelInfo", Build.MODEL + " # " + Build.MANUFACTURER + " # " + Build.VERSION.RELEASE);
            params.put("os", "android");
            params.put("versionOs", Build.VERSION.RELEASE);
            params.put("appName", ListiniMacchinaApplication.getContext().getPackageName());

            //Attach the number of quotation not sent
            if (ListiniMacchinaApplication.getQuotes() != null) {
                // Counts only quotes not yet synchronized: three quotes of which one is
                // synchronized send "2". With no quote list at all, the field is left out.
                int notSendedCount = 0;
                for (Quote quote : ListiniMacchinaApplication.getQuotes()) {
                    if (!quote.isSynchronized()) {
                        notSendedCount++;
                    }
                }
                params.put("numberofquotationsnotsended", String.valueOf(notSendedCount));
            }
            //Attach PRICELISTACCESS
            JSONArray accessesArray = new JSONArray();
            JSONObject accessesObject = new JSONObject();
            for (PriceListAccess access : ListiniMacchinaApplication.getPriceListAccesses()) {
                if (!access.isSended()) {
                    accessesArray.put(access.toJson());
                    // Marked as sent as soon as it goes into the body; the success path of
                    // parseResponse saves these flags, and a failed check reloads them unsent.
                    access.setSended(true);
                }
                // These two puts run inside the loop, once per access, on the same objects. With
                // no accesses at all, datapricelistaccess is left out of the request.
                accessesObject.put("PRICELISTACCESS", accessesArray);
                params.put("datapricelistaccess", accessesObject);
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; the fields put before it are still sent.
            e.printStackTrace();
        }
        // The whole JSON object goes as a single form parameter named data.
        this.addParameter("data", params.toString());

    }

    private void postError(String errorMessage) {
        // The error is handed to post rather than delivered here; CheckLastDateErrorTask forwards
        // it to the listener's onErrorMessage.
        this.post(new CheckLastDateErrorTask(this , errorMessage));
    }

    /**
     * Reached on no response, on a non-OK status and on a reply that can't be read.
     */
    private void reloadPriceListAccesses() {
        ListiniMacchinaApplication.loadPriceListAccesses();
    }

    public void setListener(SyncCallListener listener) {
        this.syncListener = listener;
    }

    @Override
    public boolean parseResponse(String jsonString) {
        // A null body means no response: the accesses marked as sent are reloaded unsent. The
        // posted task does nothing, so no error callback follows.
        if (jsonString == null) {
            this.reloadPriceListAccesses();
            this.post(new EmptyCheckLastDateTask( this ));
            return false;
        }

        try {
            json = new JSONObject(jsonString);
            String status = json.getString("status");
            String errormessage = json.optString("msg");
            int obsolete = json.optInt("obsolete");
            int changepwd = json.optInt("changepwd");

            // Any status but OK, case ignored, is a failure. obsolete is checked before changepwd,
            // and both default to 0 when absent, which leads to the generic error.
            if (!status.equalsIgnoreCase("OK")) {
                this.reloadPriceListAccesses();
                if (obsolete == 1) {
                    // Unlike postError, these two listener calls run directly on the parsing path,
                    // not through post.
                    syncListener.onUserObsolete(this, errormessage);
                } else if (changepwd == 1) {
                    syncListener.onUserPasswordExpired(this, errormessage);
                } else {
                    this.postError(errormessage);
                }
                return false;
            }

            // EXCHANGES is optional; when it is missing or empty, no list type changes.
            JSONArray exchangesArray = json.optJSONArray("EXCHANGES");

            if (exchangesArray != null && exchangesArray.length() > 0) {
                List<ListType> lists = ListiniMacchinaApplication.getListTypes();

                for (int i = 0; i < exchangesArray.length(); i++) {
                    JSONObject exchange = exchangesArray.getJSONObject(i);
                    String company = exchange.optString("AZIEN_CO");
                    String currency = exchange.optString("VALUT_CO");
                    BigDecimal exchangeRate = DateUtils.parseDecimal(exchange.optString("CAMBI_VA"));
                    Date exchangeDate = DateUtils.parseIsoDate(exchange.optString("CAMBI_DA"));

                    // A list type takes the rate and date when both currency and company match,
                    // case ignored. Every list type is saved for each exchange row, matched or
                    // not: 2 rows and 3 list types give 6 saves.
                    for (int j = 0; j < lists.size(); j++) {
                        if (lists.get(j).getCurrency().equalsIgnoreCase(currency) &&
                                lists.get(j).getCompany().equalsIgnoreCase(company)) {
                            lists.get(j).setIncrementValue(exchangeRate);
                            lists.get(j).setExchangeDate(exchangeDate);
                        }
                        ListiniMacchinaApplication.getRepository().saveListType(lists.get(j));
                    }
                }
            }
            // Reached only on an OK reply. It saves the accesses whose sent flags the constructor
            // set, so that state lasts.
            ListiniMacchinaApplication.getRepository().savePriceListAccesses(ListiniMacchinaApplication.getPriceListAccesses());
        } catch (JSONException e) {
            // Both catches undo the sent flags by reloading and report the exception text through
            // postError.
            e.printStackTrace();
            Log.d(logTag, e.getMessage());
            this.reloadPriceListAccesses();
            this.postError(e.getLocalizedMessage());
            return false;
        } catch (Exception e) {
            Log.d(logTag, e.getMessage());
            this.reloadPriceListAccesses();
            this.postError(e.getLocalizedMessage());
            return false;
        }

        try {
            // versionname is read as an integer and compared with this app's version code: "42"
            // against code 41 sets updateAvailable true. A missing or non-numeric value posts an
            // error and fails, though rates and accesses are already saved by then.
            if (Integer.parseInt(json.getString("versionname")) > ListiniMacchinaApplication.getAppVersionCode()) {
                this.getListener().setUpdateAvailable(true);
            } else this.getListener().setUpdateAvailable(false);
        } catch (Exception e) {
            this.postError(e.getLocalizedMessage());
            return false;
        }

        try {
            // Only the exact text yes turns synchronizing on. Any other value turns it off, and a
            // missing field is reported as an error.
            if (json.getString("sync").equals("yes")) {
                if (this.getListener() instanceof SyncCallListener) {
                    this.getListener().setSynchronizing(true);
                }
            }else
                this.getListener().setSynchronizing(false);
        } catch (Exception e) {
            this.postError(e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    @Override
    public SyncCallListener getListener() {
        // Returns the listener from setListener; null until it is set.
        return syncListener;
    }

    @Override
    protected void setup() {
        // The check is sent as an HTTP POST.
        this.method = AbstractCall.HttpMethod.Post;
    }

    @Override
    protected void prepareConnection() {
        super.prepareConnection();
    }
}
