/*
 * Uploads, in one POST, the quotes flagged to be sent and not yet synchronized, together with
 * their unsent visit attachments and a generated PDF per quote. The constructor builds the "data"
 * JSON (credentials, device details and a QUOTES array) and adds each file as a binary parameter.
 * On success, parseResponse records from the returned "id" array which server ids match the local
 * quote and customer ids. It also deletes each local PDF and marks the attachments uploaded, and
 * the caller reads the id pairs through the getters.
 */
package app.network.calls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.pdf.QuotePdfBuilder;
import app.ui.ActivityUtils;
import it.app3.android.libs.network.call.ListenerCall;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Attachment;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.User;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteUploadCall extends ListenerCall {
    private static final String TAG = "o";
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> quoteIds = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> customerIds = new HashMap<>();

    protected LoggingCallListener listener;
    /**
     * Taken from the application when the call is created; only the constructor walks it.
     */
    private List<Quote> quotes = ListiniMacchinaApplication.getQuotes();
    private Activity activity;

    public QuoteUploadCall(Activity activity) {
        this.activity = activity;

        this.path = "/listini/getstream/smile_oc_quote_mobile";

        JSONObject jsonObject = new JSONObject();
        User user = ListiniMacchinaApplication.getLoggedUser();
        try {
            jsonObject.put("username", user.getUsername());
            jsonObject.put("password", user.getPassword());
            jsonObject.put("versionnumber", Integer.toString(ListiniMacchinaApplication.getAppVersionCode()));
            jsonObject.put("versionname", ListiniMacchinaApplication.getAppVersionName());
            jsonObject.put("UDID", Settings.Secure.getString(ListiniMacchinaApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("device", Build.DEVICE);
            jsonObject.put("modelInfo", Build.MODEL + " # " + Build.MANUFACTURER + " # " + Build.VERSION.RELEASE);
            jsonObject.put("platform", "android");
            jsonObject.put("version", Build.VERSION.RELEASE);
            jsonObject.put("appName", ListiniMacchinaApplication.getContext().getPackageName());
        } catch (Exception ignored) {
        }

        JSONArray dataArray = new JSONArray();
        for (Quote quote : quotes) {
            // Quotes failing either test add nothing to the request, neither JSON nor files.
            if (!quote.isSynchronized() && quote.isToBeSended()) {
                dataArray.put(quote.toJson());

                // Every attachment of the quote's visit that is not yet uploaded is sent, named by
                // its path; parseResponse later flags the visit's not-yet-uploaded attachments as
                // uploaded.
                for (Attachment attachment : ListiniMacchinaApplication.findVisitById(quote.getIdVisit()).getAttachments()) {
                    if (!attachment.isUploaded()) {
                        addBinaryParameter(attachment.getPath(), attachment.getImageBytes(), attachment.getPath());
                    }
                }


                // The PDF is regenerated on each send and read back from disk; an absent or empty
                // file has length 0 and is left out of the request.
                QuotePdfBuilder.generatePdf(this.activity, quote, false);

                File pdfFile = new File(QuotePdfBuilder.getPdfPath(quote, false, false));
                if (pdfFile.length() > 0) {
                    // The parameter is named with the getPdfPath variant whose last flag is true,
                    // while the bytes come from the path built with false.
                    addBinaryParameter(QuotePdfBuilder.getPdfPath(quote, false, true), ActivityUtils.readFileBytes(pdfFile), QuotePdfBuilder.getPdfPath(quote, false, true));
                }
            }
        }

        try {
            // QUOTES is put even when empty, so a call with nothing to send still posts the
            // credentials and device fields.
            jsonObject.put("QUOTES", dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addParameter("data", jsonObject.toString());
    }

    private void showError(String message, String responseText) {
        ActivityUtils.callWithServerMessage(this, getListener(), message, responseText);
    }

    public void setListener(LoggingCallListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean parseResponse(String response) {
        if (response == null) {
            post(new QuoteUploadServerErrorTask(this));
            return false;
        }

        try {
            JSONObject streamJson = new JSONObject(response);
            // A missing "status" throws a JSONException, which the outer catch reports with the
            // whole reply. On failure, "obsolete" takes precedence over "changepwd". optInt gives
            // 0 for an absent flag, so only a value of 1 selects those listener callbacks, and
            // anything else shows the message.
            if (!streamJson.getString("status").equalsIgnoreCase("OK")) {
                String message = streamJson.optString("msg");
                int obsolete = streamJson.optInt("obsolete");
                int changepwd = streamJson.optInt("changepwd");
                if (obsolete == 1) {
                    listener.onUserObsolete(this, message);
                } else if (changepwd == 1) {
                    listener.onUserPasswordExpired(this, message);
                } else
                    showError(message, null);
                return false;
            } else {

                try {
                    // Without an "id" array the upload still counts as successful. A missing key
                    // reads as 0 through optInt, so an entry without "idmobilecustomer" maps
                    // customer 0 to its "idsmilecustomer".
                    JSONArray jsonArray = streamJson.optJSONArray("id");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            quoteIds.put(json.optInt("idmobile"), json.optInt("idsmile"));
                            customerIds.put(json.optInt("idmobilecustomer"), json.optInt("idsmilecustomer"));
                            Quote quote = ListiniMacchinaApplication.findQuoteById(json.optInt("idmobile"));
                            if (quote != null) {
                                // Deletes the PDF generated in the constructor for this quote.
                                File file = new File(QuotePdfBuilder.getPdfPath(quote, false, false));
                                file.delete();
                                // The attachments sent with the quote are stored as uploaded.
                                for (Attachment attachment : ListiniMacchinaApplication.findVisitById(quote.getIdVisit()).getAttachments()) {
                                    if (!attachment.isUploaded()) {
                                        attachment.setUploaded(true);
                                        ListiniMacchinaApplication.getRepository().saveAttachment(attachment, null);
                                    }
                                }
                            }
                        }
                    }
                    return true;
                } catch (JSONException e) {
                    // Raised when an entry of the "id" array is not an object; the ids read before
                    // it stay stored, and the error is reported with the raw reply.
                    Log.d(TAG, e.getStackTrace() + e.getMessage());
                    this.showError(e.getLocalizedMessage(), response);
                    return false;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getStackTrace() + e.getMessage());
            this.showError(e.getLocalizedMessage(), response);
            return false;
        }
    }

    @Override
    public LoggingCallListener getListener() {
        return listener;
    }

    @Override
    protected void setup() {
        this.method = HttpMethod.Post;
    }

    public Map<Integer, Integer> getCustomerIds() {
        return customerIds;
    }

    public Map<Integer, Integer> getQuoteIds() {
        return quoteIds;
    }
}
