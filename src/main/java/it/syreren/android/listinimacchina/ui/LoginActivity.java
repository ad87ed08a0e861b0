/*
 * Runs the login screen: it hashes the entered credentials and chooses between a remote login, a
 * confirmed user switch and an offline fallback. attemptLogin normalises case and hashes the
 * password with SHA-1, then loginWithConfirmation picks a path. With no stored user or a different
 * one, the path runs through confirmUserChange and login; with the same user it goes to
 * startRemoteLogin. loginOrOffline compares the hash with the stored user to allow offline entry,
 * and for login type "U" retries in "L" mode. The logged-in user is read from
 * ListiniMacchinaApplication throughout.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import it.app3.android.libs.ui.widgets.ValidatedEditText;
import it.app3.android.libs.ui.widgets.validators.AbstractValidator;
import it.app3.android.libs.ui.widgets.validators.RequiredValidator;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import app.network.calls.LoginCall;
import app.database.PricesSync;
import app.ui.Dialogs;
import app.ui.ShortCallLauncher;

import java.util.Locale;

/**
 * A login screen that offers login via username/password.
 */
public class LoginActivity extends Activity {

    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * The username is always lower-cased. The password is upper-cased for login type "U" (any
     * case) and lower-cased otherwise, so "Secret" is hashed as "SECRET" under "U" and as "secret"
     * under "L". Only the hex SHA-1 of that string leaves this method.
     */
    void attemptLogin(String loginType) {
        String username = ((ValidatedEditText) findViewById(R.id.login_username_edittext)).getText().toString().toLowerCase(Locale.getDefault());
        String password = loginType.equalsIgnoreCase("U")?
                ((ValidatedEditText) findViewById(R.id.login_password_edittext)).getText().toString().toUpperCase(Locale.getDefault()):
                ((ValidatedEditText) findViewById(R.id.login_password_edittext)).getText().toString().toLowerCase(Locale.getDefault());
        password = PricesSync.sha1Hex(password);

        loginWithConfirmation(username, password, loginType);
    }

    /**
     * Login used on the user-change path: data is reloaded first, then the call runs behind a
     * short progress dialog and reports to PreferencesLoginCallback; the login type is not passed
     * along here.
     */
    final void login(final String username, final String password) {
        ListiniMacchinaApplication.loadAll();

        PreferencesLoginCallback callback = new PreferencesLoginCallback(this, this);
        LoginCall login = new LoginCall(username, password, this, true);
        login.setListener(callback);
        ShortCallLauncher.runWithShortDialog(this, login);
    }


    /**
     * Offline entry needs a case-insensitive username match and an exact match on the stored hash,
     * and expects a logged user to be stored. On a mismatch, a "U" attempt is repeated with the
     * lower-cased password; any other type ends in a login-error alert.
     */
    final void loginOrOffline(String username, String password, String loginType) {
        if (ListiniMacchinaApplication.getLoggedUser().getUsername().equalsIgnoreCase(username)
                && ListiniMacchinaApplication.getLoggedUser().getPassword().equals(password)) {
            Toast.makeText(this, getString(R.string.message_working_offline), Toast.LENGTH_LONG).show();
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        } else if (loginType.equalsIgnoreCase("U")) {
            attemptLogin("L");
        } else {
            Dialogs.showAlert(LoginActivity.this, getString(R.string.login_error), null);
        }
    }

    /**
     * Application data is reloaded before the alert shows either the obsolete-user message or the
     * generic login error.
     */
    void showLoginError(boolean obsolete) {
        ListiniMacchinaApplication.loadAll();
        Dialogs.showAlert(this, getString(obsolete ? R.string.user_obsolete_all_data_be_deleted : R.string.login_error), null);
    }

    /**
     * Runs the validators attached to the username field, which onCreate sets up as a
     * RequiredValidator.
     */
    final boolean isUsernameValid() {
        ValidatedEditText usernameEditText = findViewById(R.id.login_username_edittext);
        return usernameEditText.validate();
    }

    //---- Cambiamento utente ---//
    private void confirmUserChange(String username, String password) {
        // Switching away from an existing user needs confirmation through LoginConfirmListener;
        // with nobody stored, login starts at once.
        if (ListiniMacchinaApplication.getLoggedUser() != null) {
            String ok = getResources().getString(R.string.ok);
            String cancel = getResources().getString(R.string.cancel);
            String message = getResources().getString(R.string.confirm_change_user);
            Dialogs.showConfirmDialog(this, message, ok, cancel, new LoginConfirmListener(this, username, password));
        } else {
            login(username, password);
        }
    }

    private void loginWithConfirmation(String username, String password, String loginType) {
        // The same username (ignoring case) means a plain re-login that keeps the login type; no
        // stored user or another name goes through the user-change path.
        if (ListiniMacchinaApplication.getLoggedUser() == null
                || !ListiniMacchinaApplication.getLoggedUser().getUsername().equalsIgnoreCase(username)) {
            confirmUserChange(username, password);
        } else {
            startRemoteLogin(username, password, loginType);
        }
    }

    private void startRemoteLogin(String username, String password, String loginType) {
        // The false flag sets this call apart from the one in login; LoginCallback receives the
        // username, hash and type, the same arguments that loginOrOffline takes.
        LoginCall login = new LoginCall(username, password, this, false);
        login.setListener(new LoginCallback(this, this, username, password, loginType));
        ShortCallLauncher.runWithShortDialog(this, login);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar and home icon are looked up before setContentView; the icon may be
        // absent, hence the null check.
        final ActionBar actionBar = getActionBar();
        ImageView homeIcon = findViewById(android.R.id.home);
        actionBar.setSubtitle(R.string.login);
        if (homeIcon != null)
            homeIcon.setPadding(10, 0, 20, 0);
        setContentView(R.layout.activity_login);

        // Imposto il validatore sullo username
        AbstractValidator usernameValidator = new RequiredValidator(this);
        usernameValidator.setMessage(getString(R.string.empty_error));
        ((ValidatedEditText) findViewById(R.id.login_username_edittext)).addValidator(usernameValidator);

        // Ripristina il font predefinito sul campo password
        ((EditText) findViewById(R.id.login_password_edittext)).setTypeface(Typeface.DEFAULT);

        // Imposta l'utente che ha fatto l'ultimo login come default
        if (ListiniMacchinaApplication.getLoggedUser() != null) {
            ((ValidatedEditText) findViewById(R.id.login_username_edittext))
                    .setText(ListiniMacchinaApplication.getLoggedUser().getUsername());
        }


        findViewById(R.id.login_button).setOnClickListener(new LoginButtonListener(LoginActivity.this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 is handled; an empty result or a denial shows an alert whose
        // dismissal goes to LoginCancelListener.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Permission READ_PHONE_STATE granted");
            } else {
                Log.d(TAG, "Permission READ_PHONE_STATE NOT granted!");
                Dialogs.showAlert(
                        this,
                        getString(R.string.msg_needs_read_phone_state_grant),
                        new LoginCancelListener(this));

            }
        }
    }
}
