/*
 * Sends the typed credentials with app and device details to the login endpoint and, on a usable
 * reply, stores the returned user as the logged-in user. parseResponse checks, in order, for no
 * body, an unreadable body, status KO, no userData, price lists not allowed and user data that
 * won't load. Each of these returns false, most after posting a task or a message for the
 * LoginCallListener from setListener. On success the new user keeps the favourite list type and
 * last sync date of the user logged in before.
 */
package app.network.calls;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.database.DatabaseManager;
import app.ui.ActivityUtils;
import it.app3.android.libs.network.AbstractCall;
import it.app3.android.libs.network.call.JsonCall;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.User;

import java.util.Locale;

import org.json.JSONObject;

public class LoginCall extends JsonCall {
    private String password;
    private User user;
    private boolean obsolete;
    protected LoginCallListener loginListener;
    /**
     * On by default. When cleared, a body that ActivityUtils recognises as server-unavailable is
     * accepted as success instead of being reported.
     */
    boolean rejectServerUnavailable = true;

    public LoginCall(String username, String password, Context ctx, boolean firstLogin) {
        this.path = "/listini/getstream/login_smyquotes";
        // Kept so it can be set on the stored user after parsing.
        this.password = password;

        JSONObject params = new JSONObject();
        try {
            // Username is sent upper-cased whatever the device's locale; the password is sent
            // exactly as typed.
            params.put("username", username.toUpperCase(Locale.ROOT));
            params.put("password", password);
            // notfirstlogin is sent only as "1" and only on later logins; a first login omits it.
            if (!firstLogin)
                params.put("notfirstlogin", "1");
            params.put("appVersionNumber", Integer.toString(ListiniMacchinaApplication.getAppVersionCode()));
            params.put("appVersionName", ListiniMacchinaApplication.getAppVersionName());
            params.put("deviceUdid", Settings.Secure.getString(ListiniMacchinaApplication.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            params.put("device", Build.DEVICE);
            params.put("deviceModelInfo", Build.MODEL + " # " + Build.MANUFACTURER + " # " + Build.VERSION.RELEASE);
            params.put("os", "android");
            params.put("versionOs", Build.VERSION.RELEASE);
            params.put("appName", ListiniMacchinaApplication.getContext().getPackageName());
        } catch (Exception ex) {
        }
        // Any exception while building is swallowed, and the fields put before it are still sent.
        addParameter("data", params.toString());
    }

    public void setListener(LoginCallListener listener) {
        this.loginListener = listener;
    }

    @Override
    public boolean parseResponse(String jsonString) {
        if (jsonString == null) {
            // A null body becomes a server error through the posted task.
            post(new LoginServerErrorTask(this));
            return false;
        }

        try {
            json = new JSONObject(jsonString);
        } catch (Exception ex) {
            // With rejectServerUnavailable off, a body recognised as server-unavailable counts as success,
            // though no user is stored.
            if(this.rejectServerUnavailable == false && ActivityUtils.isServerUnavailableError(jsonString)){
                return true;
            }else{
                ActivityUtils.callWithServerMessage(this, this.getListener(), ex.getLocalizedMessage(), jsonString);
                return false;
            }
        }

        String status = json.optString("status");
        String message = json.optString("msg");

        // Only KO, case ignored, stops here; an empty status or any other value, OK included, goes
        // on to the user data.
        if (status == null || status.equals("")) {
            // no status in the response: go on with the user data
        } else if (status.equalsIgnoreCase("KO")) {
            post(new LoginSynchronizeErrorTask(this));
            return false;
        }

        JSONObject userData;
        try {
            userData = json.optJSONObject("userData");
        } catch (Exception e) {
            ActivityUtils.callWithServerMessage(this, this.getListener(), e.getLocalizedMessage(), "");
            return false;
        }

        // With no userData the call fails with no callback. A MachinePriceListAllowed of 0, or a
        // missing one since optInt defaults to 0, takes the obsolete path; any other number loads
        // the user.
        if (userData != null) {
                    /* verifico se vuole accedere con user obsoleto */
            if (!(userData.optInt("MachinePriceListAllowed") == 0)) {
                this.user = new User();
                try {
                    user.loadFromJson(userData);
                    // The stored password is the one typed, not anything from userData.
                    user.setPassword(password);
                    // Only the exact value T marks the user obsolete; any other value, or none,
                    // leaves it false.
                    obsolete = "T".equals(userData.optString("OBSOL_FL"));
                } catch (Exception e) {
                    if(this.rejectServerUnavailable == false && ActivityUtils.isServerUnavailableError(jsonString)){
                        return true;
                    }else{
                        // The server's msg is shown here, not the exception text, and no body is
                        // passed.
                        ActivityUtils.callWithServerMessage(this, this.getListener(), message, null);
                        return false;
                    }
                }

                DatabaseManager db = ListiniMacchinaApplication.getRepository();
                User currentUser = ListiniMacchinaApplication.getLoggedUser();
                // Carries these two values over from the previous logged user so that saving the
                // new record keeps them. With nobody logged in, they stay as loaded from userData.
                if (currentUser != null) {
                    this.user.setIdFavouriteListType(currentUser.getIdFavouriteListType());
                    this.user.setLastSynchronyDate(currentUser.getLastSynchronyDate());
                }
                db.saveUser(user);
                // Reloads so that the application's logged user is the record just saved.
                ListiniMacchinaApplication.loadUser();
                return true;
            } else {
                // Posts the obsolete notice; the login still counts as failed.
                post(new LoginObsoleteTask(this));
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public LoginCallListener getListener() {
        return loginListener;
    }

    @Override
    protected void setup() {
        this.method = AbstractCall.HttpMethod.Post;
    }

    @Override
    protected void prepareConnection() {
        super.prepareConnection();
    }

    /**
     * True only after a successful load whose OBSOL_FL was T; false by default.
     */
    public boolean isObsolete() {
        return obsolete;
    }
}
