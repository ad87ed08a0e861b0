/*
 * Robolectric tests of the login flow. They cover a first login through the languages and areas
 * steps of the preferences wizard to the main menu, how the SHA-1 password is stored, switching
 * users with one or two confirmation dialogs, logging in again as the same user, the offline
 * fallback when the server is unreachable, and error and obsolete-user messages. The static
 * helpers areaStep, areaCheck, press and awaitAlert are shared: MainMenuTest uses press and
 * awaitAlert.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

import app.database.PricesSync;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.User;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // Each test begins with no stored user, so the first login below really is a first login.
        AppTestSupport.resetApplication();
    }

    @Test
    public void firstLoginGoesThroughPreferencesToMainMenu() throws Exception {
        PreferencesActivity prefs = AppTestSupport.firstLogin("mrossi", "Secret");
        // The typed username is stored upper-cased, and the display name comes from the server's
        // user data.
        assertEquals("MROSSI", ListiniMacchinaApplication.getLoggedUser().getUsername());
        assertEquals("Mario Rossi", ListiniMacchinaApplication.getLoggedUser().getName());
        // the password goes out (and is kept) as the SHA-1 of the salted, upper-cased password
        byte[] sha = MessageDigest.getInstance("SHA-1").digest("SALT_PLACEHOLDERSECRETSALT_PLACEHOLDER".getBytes("UTF-8"));
        assertEquals(String.format("%040x", new BigInteger(1, sha)), ListiniMacchinaApplication.getLoggedUser().getPassword());

        ListView languages = prefs.findViewById(R.id.fragment_preferences_listView);
        // The languages step has one row for each ListLanguage value.
        assertEquals(Constants.ListLanguage.values().length, languages.getAdapter().getCount());
        languages.getAdapter().getView(2, null, languages).findViewById(R.id.row_preferences_language_checkbox).performClick();
        // Clicking a row's checkbox saves the choice straight to the repository, with no separate
        // save step.
        assertTrue(ListiniMacchinaApplication.getRepository().loadLanguagesSelected().contains(Constants.ListLanguage.values()[2]));
        prefs.findViewById(R.id.fragment_preferences_start_button).performClick();

        // Start on the languages step opens a second PreferencesActivity for the areas, with one
        // row for each region name.
        PreferencesActivity areas = AppTestSupport.next(prefs, PreferencesActivity.class);
        ListView areaList = areas.findViewById(R.id.fragment_preferences_listView);
        assertEquals(Constants.regionNames.size(), areaList.getAdapter().getCount());
        areas.findViewById(R.id.fragment_preferences_start_button).performClick();
        // Start on the areas step finishes the wizard at the main menu.
        MainActivity main = AppTestSupport.next(areas, MainActivity.class);
        assertTrue(main.findViewById(R.id.mainactivity_menu_gridview).isShown());
    }

    @Test
    public void anotherUserIsAskedForAndTwiceWithUnsentQuotes() throws Exception {
        ListView areas = areaStep(AppTestSupport.firstLogin("mrossi", "secret"));
        // Row 0 comes up ticked after a first login, so clicking rows 0, 5 and 9 clears 0 and
        // ticks the other two, which leaves [5, 9].
        for (int row : new int[] {0, 5, 9}) {
            areaCheck(areas, row).performClick();
        }
        assertEquals(Arrays.asList(5, 9), ListiniMacchinaApplication.getRepository().loadAreasSelected());
        // Logging in as a different user first asks for confirmation.
        LoginActivity login = AppTestSupport.typeLogin("lbianchi", "agent7");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.confirm_change_user), shadowOf(ask).getMessage());
        // Declining keeps the current user logged in.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("MROSSI", ListiniMacchinaApplication.getLoggedUser().getUsername());

        // An unsent quote is saved and the quotes are reloaded, so the next user change has
        // pending work to warn about.
        Quote unsent = new Quote();
        ListiniMacchinaApplication.getRepository().saveQuote(unsent, true);
        ListiniMacchinaApplication.loadQuotes();
        login.findViewById(R.id.login_button).performClick();
        // Confirming the change opens a second dialog that names the current user; confirming that
        // one goes ahead.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(again).getMessage().toString().contains("MROSSI"));
        press(again, DialogInterface.BUTTON_POSITIVE);

        // The switch finishes in the background; the wait ends when the login screen has started
        // the wizard again.
        AppTestSupport.waitUntil("the preferences", () -> shadowOf(login).peekNextStartedActivity() != null);
        ListView newAreas = areaStep(AppTestSupport.next(login, PreferencesActivity.class));
        assertEquals("LBIANCHI", ListiniMacchinaApplication.getLoggedUser().getUsername());
        // The previous user's quotes are gone.
        assertTrue(ListiniMacchinaApplication.getQuotes().isEmpty());
        // the new user starts from area 0 alone, not from the previous user's areas
        for (int row = 0; row < newAreas.getAdapter().getCount(); row++) {
            // Only row 0 is ticked for the new user.
            assertEquals("area row " + row, row == 0, areaCheck(newAreas, row).isChecked());
        }
        assertEquals(Arrays.asList(0), ListiniMacchinaApplication.getRepository().loadAreasSelected());
    }

    /** From the wizard's languages step, taps start and gives the areas step's list. */
    static ListView areaStep(PreferencesActivity languages) {
        // Pressing start on the languages step and taking the next started activity gives the
        // areas step, whose list uses the same view id.
        languages.findViewById(R.id.fragment_preferences_start_button).performClick();
        return AppTestSupport.next(languages, PreferencesActivity.class).findViewById(R.id.fragment_preferences_listView);
    }

    static CheckBox areaCheck(ListView areas, int row) {
        // Builds a fresh row view, so isChecked shows the stored selection and performClick acts
        // on it.
        return areas.getAdapter().getView(row, null, areas).findViewById(R.id.row_preferences_language_checkbox);
    }

    @Test
    public void sameUserGoesToMainMenu() throws Exception {
        AppTestSupport.firstLogin("mrossi", "secret");
        // Same user, same password as the stored credentials.
        LoginActivity login = AppTestSupport.typeLogin("mrossi", "secret");
        AppTestSupport.waitUntil("the main menu", () -> shadowOf(login).peekNextStartedActivity() != null);
        AppTestSupport.next(login, MainActivity.class);
        // No toast, so this is an online login and not the offline fallback.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void serverUnreachableWorksOfflineOnlyWithStoredCredentials() throws Exception {
        AppTestSupport.firstLogin("mrossi", "secret");
        // Binding port 0 gets a free port from the OS; the socket closes at the end of the try, so
        // the API client points at a port where nothing listens.
        try (ServerSocket free = new ServerSocket(0)) {
            ListiniMacchinaApplication.getApiClient(RuntimeEnvironment.getApplication()).setPort(free.getLocalPort());
        }
        // When the server cannot be reached, a password that differs from the stored one is
        // refused and no screen starts.
        LoginActivity wrong = AppTestSupport.typeLogin("mrossi", "other");
        awaitAlert("the login error", R.string.login_error);
        assertNull(shadowOf(wrong).peekNextStartedActivity());

        LoginActivity login = AppTestSupport.typeLogin("mrossi", "secret");
        AppTestSupport.waitUntil("the main menu", () -> shadowOf(login).peekNextStartedActivity() != null);
        // With the stored credentials the app logs in offline, shows a toast saying so and opens
        // the main menu.
        assertEquals(login.getString(R.string.message_working_offline), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // with the device itself offline there is no offline fallback
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoginActivity offline = AppTestSupport.typeLogin("mrossi", "secret");
        awaitAlert("the login error", R.string.login_error);
        // Even with the right stored credentials, the login fails and no screen starts.
        assertNull(shadowOf(offline).peekNextStartedActivity());
    }

    @Test
    public void loginErrors() throws Exception {
        AppTestSupport.server();
        LoginActivity empty = AppTestSupport.typeLogin("", "secret");
        EditText username = empty.findViewById(R.id.login_username_edittext);
        // An empty username is reported as an error on its field.
        assertEquals(empty.getString(R.string.empty_error), String.valueOf(username.getError()));

        AppTestSupport.typeLogin("mrossi", "wrong");
        awaitAlert("the login error", R.string.login_error);
        // A wrong password against the server leaves nobody logged in.
        assertNull(ListiniMacchinaApplication.getLoggedUser());

        // a stored user that the server has since made obsolete: its data goes
        for (String obsolete : new String[] {"olduser", "nolist"}) {
            User stored = new User();
            // Stores a user built from server-style JSON fields, with a hash of the upper-cased
            // password and a past sync date, so it looks like an earlier login.
            stored.loadFromJson(new JSONObject().put("LOGIN_CO", obsolete.toUpperCase()).put("Azienda", "SMI")
                    .put("CodiceReparto", "COMM").put("Nominativo", "Was Active").put("CodContatto", "SMI9")
                    .put("RagSociale", "SMI").put("Valuta", "EUR").put("LinguaSmile", "US"));
            stored.setPassword(PricesSync.sha1Hex("SECRET"));
            stored.setLastSynchronyDate(new Date());
            ListiniMacchinaApplication.getRepository().saveUser(stored);
            // Reloading the user puts the stored one in memory before the login.
            ListiniMacchinaApplication.loadUser();
            AppTestSupport.typeLogin(obsolete, "secret");
            // For these usernames the server answers in a way that leads to the message that all
            // data will be deleted, and afterwards no user is logged in.
            awaitAlert("the data-deleted message", R.string.user_obsolete_all_data_be_deleted);
            assertNull(ListiniMacchinaApplication.getLoggedUser());
        }
        // the same users on a first login are told so too, and stay on the login screen
        for (String obsolete : new String[] {"olduser", "nolist"}) {
            // The stored users were removed by the loop above, so each login here is a first
            // login.
            LoginActivity first = AppTestSupport.typeLogin(obsolete, "secret");
            awaitAlert("the data-deleted message", R.string.user_obsolete_all_data_be_deleted);
            assertNull(shadowOf(first).peekNextStartedActivity());
        }
    }

    static void press(AlertDialog dialog, int button) {
        // The button click posts its handling to the main looper; idling runs it, so the next
        // dialog or activity is there when the caller reads it.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the alert with the given message, then closes it. */
    static void awaitAlert(String what, int message) throws InterruptedException {
        // Polls until the latest alert is showing and its message equals the given string
        // resource.
        AppTestSupport.waitUntil(what, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && RuntimeEnvironment.getApplication().getString(message)
                    .equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        // Dismissing it means a later awaitAlert for the same message cannot match this dialog
        // again, since it is no longer showing.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }
}
