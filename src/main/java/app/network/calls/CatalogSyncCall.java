/*
 * Downloads the price-list catalogue for the logged-in user and streams the JSON reply into
 * in-memory lists. The constructor builds a single "data" POST parameter from the user's
 * credentials, last sync date, device details and list languages, and setup makes the call a POST.
 * parseResponse walks the reply with a Jackson streaming parser. It reads header fields until
 * "status", fills one list per section in a fixed order and, after a full parse, stamps the user's
 * last sync date. Callers read the results through the getters, and errors reach the listener
 * through showError.
 */
package app.network.calls;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import app.ui.ActivityUtils;
import app.ui.DateUtils;
import it.app3.android.libs.network.call.ListenerCall;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ArticleDescription;
import it.syreren.android.listinimacchina.models.DefConditions;
import it.syreren.android.listinimacchina.models.Division;
import it.syreren.android.listinimacchina.models.ListType;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.MachinePriceListRow;
import it.syreren.android.listinimacchina.models.Serie;
import it.syreren.android.listinimacchina.models.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogSyncCall extends ListenerCall {
    protected LoggingCallListener listener;
    /**
     * Captured when the call is created; parseResponse updates this same user object's sync date
     * after a full parse.
     */
    private User user = ListiniMacchinaApplication.getLoggedUser();

    /**
     * One list per reply section, filled in place by parseResponse; a failed parse keeps the rows
     * read before the error.
     */
    private List<Division> divisions = new ArrayList<>();
    private List<Serie> series = new ArrayList<>();
    private List<Machine> machines = new ArrayList<>();
    private List<ListType> listTypes = new ArrayList<>();
    private List<MachinePriceListRow> priceListRows = new ArrayList<>();
    private List<ArticleDescription> articleDescriptions = new ArrayList<>();
    private List<DefConditions> hetes = new ArrayList<>();

    private static final String TAG = "r";

    public CatalogSyncCall() {
        super();
        this.path = "/listini/getstream/smile_oc_lmdet_online";


        JSONObject jsonObject = new JSONObject();
        User user = ListiniMacchinaApplication.getLoggedUser();
        try {
            // parseResponse sets this date to the current time after a full parse, so each
            // successful sync moves the value sent here forward.
            jsonObject.put("lastSynchroDate", DateUtils.romeDateTimeToJson(user.getLastSynchronyDate()));
            jsonObject.put("username", user.getUsername());
            jsonObject.put("password", user.getPassword());
            jsonObject.put("versionnumber", Integer.toString(ListiniMacchinaApplication.getAppVersionCode()));
            jsonObject.put("versionname", ListiniMacchinaApplication.getAppVersionName());
            // The device identifier is the Android ID read from the secure settings.
            jsonObject.put("UDID", Settings.Secure.getString(ListiniMacchinaApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("device", Build.DEVICE);
            // Model, manufacturer and OS release are joined with " # " into one string.
            jsonObject.put("modelInfo", Build.MODEL + " # " + Build.MANUFACTURER + " # " + Build.VERSION.RELEASE);
            jsonObject.put("platform", "android");
            jsonObject.put("version", Build.VERSION.RELEASE);
            jsonObject.put("appName", ListiniMacchinaApplication.getContext().getPackageName());
            JSONArray languagesArray = new JSONArray();
            // Each configured list language is sent as its toString text.
            for (Constants.ListLanguage lang : ListiniMacchinaApplication.getListLanguages()) {
                languagesArray.put(lang.toString());
            }
            jsonObject.put("languages", languagesArray);
        } catch (Exception ignored) {
        }
        // Any exception above is swallowed, so the fields put before it are still sent in this
        // parameter.
        addParameter("data", jsonObject.toString());
    }

    /**
     * nextValue, except that the end of the reply fails the parse instead of giving null from then
     * on: the reply was empty, not an object, or lacked a section.
     */
    static JsonToken nextValueOrFail(JsonParser parser) throws IOException {
        JsonToken token = parser.nextValue();
        if (token == null) {
            // Being a JsonParseException, this lands in parseResponse's first catch, which reports
            // it together with the whole reply text.
            throw new JsonParseException(parser, "Unexpected end-of-input");
        }
        return token;
    }

    private void showError(String message, String responseText) {
        ActivityUtils.callWithServerMessage(this, getListener(), message, responseText);
    }

    public void setListener(LoggingCallListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean parseResponse(String response) {
        // No reply at all is handed to CatalogServerErrorTask instead of showError.
        if (response == null) {
            post(new CatalogServerErrorTask(this));
            return false;
        }

        JsonFactory jsonFactory = new JsonFactory();
        try {
            JsonParser parser = jsonFactory.createParser(response);
            String message = "";
            // "msg" is only remembered if it comes before "status", because the loop stops at
            // "status". A non-OK status reports that message, or an empty one if none came first,
            // and returns false. OK breaks out to the sections.
            while (nextValueOrFail(parser) != JsonToken.END_OBJECT) {
                if (parser.getCurrentName() != null && parser.getCurrentName().equals("msg")) {
                    message = parser.getText();
                }
                if (parser.getCurrentName() != null && parser.getCurrentName().equals("status")) {
                    if (!parser.getText().equalsIgnoreCase("OK")) {
                        showError(message, null);
                        return false;
                    } else {
                        break;
                    }
                }
            }
            // Skips tokens until the value of the "DIVISIONS" key, which must be an array; the
            // parser then sits on its START_ARRAY and the loop below reads one element per pass.
            while (nextValueOrFail(parser) != JsonToken.END_OBJECT && (parser.getCurrentName() == null || !parser.getCurrentName().equals("DIVISIONS")))
                ;

            // Each pass moves to the next element's first token, and the element's parse method
            // must consume it up to its last token so the next call lands on the following element
            // or on END_ARRAY. For example, "DIVISIONS":[{..},{..}] runs two passes and stops on
            // the "]".
            while (nextValueOrFail(parser) != JsonToken.END_ARRAY) {
                Division division = new Division();
                division.parseJson(parser);
                divisions.add(division);
            }

            // The skip runs unless the current name is already "SERIES", and the same pattern
            // repeats for each later section. Because the parser only moves forward, the sections
            // have to arrive in this order: DIVISIONS, SERIES, MACHINES, LISTTYPES, PRICELIST,
            // ITEMSDESCRIPTIONS, HETES.
            if (!parser.getCurrentName().equals("SERIES")) {
                while (parser.nextValue() != JsonToken.END_OBJECT && (parser.getCurrentName() == null || !parser.getCurrentName().equals("SERIES")))
                    ;
            }
            while (nextValueOrFail(parser) != JsonToken.END_ARRAY) {
                Serie serie = new Serie();
                serie.parseFromJson(parser);
                series.add(serie);
            }

            if (!parser.getCurrentName().equals("MACHINES")) {
                while (parser.nextValue() != JsonToken.END_OBJECT && (parser.getCurrentName() == null || !parser.getCurrentName().equals("MACHINES")))
                    ;
            }
            while (nextValueOrFail(parser) != JsonToken.END_ARRAY) {
                Machine machine = new Machine();
                machine.parseJson(parser);
                machines.add(machine);
            }

            if (!parser.getCurrentName().equals("LISTTYPES")) {
                while (parser.nextValue() != JsonToken.END_OBJECT && (parser.getCurrentName() == null || !parser.getCurrentName().equals("LISTTYPES")))
                    ;
            }
            while (nextValueOrFail(parser) != JsonToken.END_ARRAY) {
                ListType listType = new ListType();
                listType.parseJson(parser);
                listTypes.add(listType);
            }


            if (!parser.getCurrentName().equals("PRICELIST")) {
                while (parser.nextValue() != JsonToken.END_OBJECT && (parser.getCurrentName() == null || !parser.getCurrentName().equals("PRICELIST")))
                    ;
            }
            while (nextValueOrFail(parser) != JsonToken.END_ARRAY) {
                MachinePriceListRow priceListRow = new MachinePriceListRow();
                priceListRow.readRowFromJson(parser);
                priceListRows.add(priceListRow);
            }

            if (!parser.getCurrentName().equals("ITEMSDESCRIPTIONS")) {
                while (parser.nextValue() != JsonToken.END_OBJECT && (parser.getCurrentName() == null || !parser.getCurrentName().equals("ITEMSDESCRIPTIONS")))
                    ;
            }
            while (nextValueOrFail(parser) != JsonToken.END_ARRAY) {
                ArticleDescription articleDescription = new ArticleDescription();
                articleDescription.parseJson(parser);
                articleDescriptions.add(articleDescription);
            }

            // hetes

            while (parser.nextValue() != JsonToken.END_OBJECT) {
                if (parser.getCurrentName() != null && parser.getCurrentName().equals("HETES")) {
                    Log.d("JORDAN", "trovato hetes");
                    break;
                }
            }
            while (nextValueOrFail(parser) != JsonToken.END_ARRAY) {
                DefConditions conditions = new DefConditions();
                conditions.readJson(parser);
                hetes.add(conditions);
            }

            // Only reached after every section was read; a failed parse leaves the previous date
            // in place.
            user.setLastSynchronyDate(new Date());
            return true;
        } catch (JsonParseException e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
            showError(e.getLocalizedMessage(), response);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
            showError(e.getLocalizedMessage(), response);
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


    /**
     * The getters return the lists themselves, not copies, so they are only complete after
     * parseResponse returned true.
     */
    public List<ArticleDescription> getArticleDescriptions() {
        return articleDescriptions;
    }

    public List<DefConditions> getHetes() {
        return hetes;
    }

    public List<Division> getDivisions() {
        return divisions;
    }

    public List<ListType> getListTypes() {
        return listTypes;
    }

    public List<MachinePriceListRow> getPriceListRows() {
        return priceListRows;
    }

    public List<Machine> getMachines() {
        return machines;
    }

    public List<Serie> getSeries() {
        return series;
    }

    public User getUser() {
        return user;
    }
}
