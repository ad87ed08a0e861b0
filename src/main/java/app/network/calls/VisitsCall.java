/*
 * Posts the logged user's credentials, device details and selected area ids to the visits
 * endpoint. It parses the reply with a Jackson streaming parser instead of building a JSON tree.
 * parseResponse reads top-level values up to status and fails with the msg seen so far unless
 * status is OK. It then skips ahead to CUSTOMERS and turns each element of that array into a
 * Visit, appended to the list that getVisits returns. Failures go to the LoggingCallListener from
 * setListener, through a posted task for a null body, otherwise through
 * ActivityUtils.callWithServerMessage.
 */
package app.network.calls;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.ui.ActivityUtils;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.app3.android.libs.network.AbstractCall;
import it.app3.android.libs.network.call.ListenerCall;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.User;
import it.syreren.android.listinimacchina.models.Visit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches customer visits for the selected area ids; parsed results build up in visits.
 */
public class VisitsCall extends ListenerCall {
    private static final String logTag = "g";
    /**
     * Only appended to, never cleared, so each successful parse on the same call adds to what
     * earlier parses read.
     */
    private List<Visit> visits = new ArrayList<>();
    protected LoggingCallListener callListener;

    public VisitsCall() {
        this.path = "/listini/getstream/smile_va_cg_clfog";
        JSONObject params = new JSONObject();
        // With no logged user, the first put throws, the catch below swallows it, and an empty
        // data object is sent.
        User user = ListiniMacchinaApplication.getLoggedUser();
        try {
            params.put("username", user.getUsername());
            params.put("password", user.getPassword());
            params.put("versionnumber", Integer.toString(ListiniMacchinaApplication.getAppVersionCode()));
            params.put("versionname", ListiniMacchinaApplication.getAppVersionName());
            params.put("UDID", Settings.Secure.getString(ListiniMacchinaApplication.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            params.put("device", Build.DEVICE);
            params.put("modelInfo", Build.MODEL + " # " + Build.MANUFACTURER + " # " + Build.VERSION.RELEASE);
            params.put("platform", "android");
            params.put("version", Build.VERSION.RELEASE);
            params.put("appName", ListiniMacchinaApplication.getContext().getPackageName());

            //Aggiungo parametri microaree
            JSONArray microAreas = new JSONArray();
            List<Integer> microareeLoadedList = ListiniMacchinaApplication.getSelectedAreaIds();
            // Each area id becomes one object: ids 3 and 7 give [{"AREEC_NU":3},{"AREEC_NU":7}].
            for (Integer areaId : microareeLoadedList) {
                JSONObject microArea = new JSONObject();
                microArea.put("AREEC_NU", areaId);
                microAreas.put(microArea);
            }
            params.put("MICROAREE", microAreas);

        } catch (Exception ex) {
        }
        this.addParameter("data", params.toString());
    }

    private void reportError(String errorMessage, String jsonString) {
        // Passes the text and the body to ActivityUtils; a status failure passes null as the body.
        ActivityUtils.callWithServerMessage(this, this.getListener(), errorMessage, jsonString);
    }

    public void setListener(LoggingCallListener listener) {
        this.callListener = listener;
    }

    @Override
    public boolean parseResponse(String jsonString) {
        // Stays empty unless msg comes before status.
        String errorMessage = "";
        if (jsonString == null) {
            this.post(new VisitsServerErrorTask(this));
            return false;
        }

        JsonFactory jsonFactory = new JsonFactory();
        JsonParser parser;

        try {
            parser = jsonFactory.createParser(jsonString);
            String currentFieldName = "";
            // Streams tokens; msg must come before status to be reported, because the failure is
            // reported as soon as status is read.
            // The end of the body fails the parse: it was empty or not an object.
            while (CatalogSyncCall.nextValueOrFail(parser) != JsonToken.END_OBJECT) {
                if (parser.getCurrentName() != null) {
                    currentFieldName = parser.getCurrentName();
                    // {"msg":"denied","status":"KO"} reports denied, while
                    // {"status":"KO","msg":"denied"} reports an empty message.
                    if (currentFieldName.equals("msg")) {
                        errorMessage = parser.getText();
                    }
                    if (currentFieldName.equals("status")) {
                        String status = parser.getText();
                        // Status is compared ignoring case. OK leaves the loop with the parser on
                        // status, so the next loop starts from the value after it.
                        if (!status.equalsIgnoreCase("OK")) {
                            reportError(errorMessage, null);
                            return false;
                        } else {
                            break;
                        }
                    }
                }
            }

            // Advances to the CUSTOMERS field; if the object ends first, no visits are read.
            // The end of the body fails the parse: it held no status.
            while (CatalogSyncCall.nextValueOrFail(parser) != JsonToken.END_OBJECT) {
                if (parser.getCurrentName() != null) {
                    currentFieldName = parser.getCurrentName();
                    if (currentFieldName.equals("CUSTOMERS")) {
                        break;
                    }
                }
            }

            // Visits are read only when the loop stopped on CUSTOMERS. Each nextValue lands on one
            // array element, which Visit.readJson reads from the parser.
            if (parser != null && parser.getCurrentName() != null && parser.getCurrentName().equals("CUSTOMERS")) {
                while (parser.nextValue() != JsonToken.END_ARRAY) {
                    Visit visit = new Visit();
                    visit.readJson(parser);
                    this.visits.add(visit);
                }
            }


        } catch (JsonParseException e) {
            e.printStackTrace();
            Log.d(this.logTag, e.getMessage());
            this.reportError(e.getLocalizedMessage(), jsonString);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(this.logTag, e.getMessage());
            this.reportError(e.getLocalizedMessage(), jsonString);
            return false;
        }


        return true;
    }


    @Override
    public LoggingCallListener getListener() {
        return callListener;
    }

    @Override
    protected void setup() {
        // The request is sent as an HTTP POST.
        this.method = AbstractCall.HttpMethod.Post;
    }

    public List<Visit> getVisits() {
        return visits;
    }
}
