/*
 * Robolectric tests of the main menu. openMainMenu logs in, starts MainActivity and dismisses the
 * sync-confirmation alert that the last-date check brings up. The tests check that the grid opens
 * the price lists, customers and quotes screens in that order, the footer showing user, company
 * and app version, that a dealer user is sent straight to the price lists, the settings menu,
 * logout with its two confirmations when a quote is unsent, and exit.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Quote;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
        // The storage permission is granted on the test application before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs in and opens the main menu, waiting for the server's answer to its last-date check. */
    private static MainActivity openMainMenu() throws Exception {
        AppTestSupport.firstLogin("mrossi", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Without this wait, the confirm-sync alert would still be the latest dialog when the test
        // looks for its own dialogs.
        LoginTest.awaitAlert("the last-date answer", R.string.confirm_sync);
        return main;
    }

    @Test
    public void gridOpensEachScreenAndFooterShowsUser() throws Exception {
        MainActivity main = openMainMenu();
        GridView grid = main.findViewById(R.id.mainactivity_menu_gridview);
        Class<?>[] screens = {MachinePriceListActivity.class, CustomerActivity.class, QuotesActivity.class};
        // The grid has exactly three entries, one for each screen listed.
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
            // getNextStartedActivity takes the intent off the queue, so each click is checked
            // against its own intent.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        String footer = ((TextView) main.findViewById(R.id.user_company_textview)).getText().toString();
        // The footer puts name, company and version together in this format, including the double
        // space before "v.".
        assertEquals("Mario Rossi - SMI S.p.A. -  v. " + ListiniMacchinaApplication.getAppVersionName(), footer);
    }

    @Test
    public void dealerGoesStraightToPriceLists() throws Exception {
        AppTestSupport.firstLogin("dealer1", "dealer");
        // The dealer user is logged in, but the activity is only set up and never shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For this user the main menu finishes at once and opens the price lists in its place.
        assertTrue(main.isFinishing());
        assertEquals(MachinePriceListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSettingsLogoutAndExit() throws Exception {
        MainActivity main = openMainMenu();
        shadowOf(main).clickMenuItem(R.id.menu_pricelist_settings);
        Intent settings = shadowOf(main).peekNextStartedActivityForResult().intent;
        // Settings is started for a result, with preference type 1; the languages list it shows
        // has one row for each language.
        assertEquals(1, settings.getIntExtra(Constants.preferenceType, 0));
        PreferencesActivity prefs = AppTestSupport.next(main, PreferencesActivity.class);
        ListView languages = prefs.findViewById(R.id.fragment_preferences_listView);
        assertEquals(Constants.ListLanguage.values().length, languages.getAdapter().getCount());

        Quote unsent = new Quote();
        ListiniMacchinaApplication.getRepository().saveQuote(unsent, true);
        ListiniMacchinaApplication.loadQuotes();
        // Logout with a stored unsent quote asks twice. The second dialog names the user, and
        // confirming both clears the user and the quotes and returns to login.
        shadowOf(main).clickMenuItem(R.id.menu_mainactivity_menu_logout);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.confirm_logout), shadowOf(ask).getMessage());
        LoginTest.press(ask, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(again).getMessage().toString().contains("MROSSI"));
        LoginTest.press(again, DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.next(main, LoginActivity.class);
        assertNull(ListiniMacchinaApplication.getLoggedUser());
        assertTrue(ListiniMacchinaApplication.getQuotes().isEmpty());

        // A fresh login and main menu, since logout has cleared the user.
        MainActivity other = openMainMenu();
        shadowOf(other).clickMenuItem(R.id.menu_mainactivity_menu_exit);
        // Exit finishes the main menu.
        assertTrue(other.isFinishing());
    }
}
