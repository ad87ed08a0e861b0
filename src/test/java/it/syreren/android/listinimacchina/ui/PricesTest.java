/*
 * Drives the price-list screen through Robolectric against the stub company server, reaching it by
 * tapping the first division, the first series and a chosen machine on the synced price lists.
 * Helpers read one column of the list by building each row through the adapter, and another picks
 * a menu item, confirms the alert and follows the screen that replaces the finished one. The tests
 * check row values and the live total, search, and the list-type and language switches that
 * recompute or translate the rows. They also check that an expired list is refused, and that an
 * opened list's access survives three failing checks and reaches the server once on the next good
 * one.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.List;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import stubserver.CompanyServer;

/** Job 3: a machine's price list, its total, search, list types and languages; the expiry check. */
@RunWith(RobolectricTestRunner.class)
public class PricesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
    }

    /** Taps the division, series and machine at the given positions of the synced price lists. */
    private static MachinePriceListActivity tapMachine(int machine) throws Exception {
        // The taps are made on the price-list screen and that screen is returned; callers fetch
        // the price screen it starts with AppTestSupport.next.
        MachinePriceListActivity priceLists = CatalogSyncTest.syncedPriceLists();
        CatalogBrowseTest.tap(priceLists, R.id.divisionsfragment_menu_gridview, 0);
        CatalogBrowseTest.tap(priceLists, R.id.fragment_series_listView, 0);
        CatalogBrowseTest.tap(priceLists, R.id.fragment_machines_listView, machine);
        return priceLists;
    }

    /**
     * Returns the given text view's value from every row, in list order, so a whole column
     * compares against one list.
     */
    private static List<String> column(PricesActivity prices, int textId) {
        return CatalogBrowseTest.texts(prices, R.id.fragment_prices_listView, textId);
    }

    /**
     * Passing null as the old view makes the adapter build a fresh row, so the values reflect the
     * adapter's current data rather than a view it handed out earlier.
     */
    private static View row(PricesActivity prices, int position) {
        ListView list = prices.findViewById(R.id.fragment_prices_listView);
        return list.getAdapter().getView(position, null, list);
    }

    private static String total(PricesActivity prices) {
        return ((TextView) prices.findViewById(R.id.fragment_prices_total)).getText().toString();
    }

    /** Picks the menu item with the given title, confirms, and returns the price list reopened. */
    private static PricesActivity choose(PricesActivity prices, String title) {
        // A RoboMenu filled by the activity's own onCreateOptionsMenu lets the test select items
        // without a visible action bar.
        RoboMenu menu = new RoboMenu(prices);
        prices.onCreateOptionsMenu(menu);
        // The loop doesn't stop at a match, so every item carrying the title is selected.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                prices.onOptionsItemSelected(item);
            }
        }
        // Confirms the alert the selection raises; the screen must then be finishing, since the
        // change restarts the price list rather than updating the rows in place.
        CatalogSyncTest.lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prices.isFinishing());
        return AppTestSupport.next(prices, PricesActivity.class);
    }

    @Test
    public void machinePriceListShowsRowsAndLiveTotalAndItsAccessIsSentOnTheNextCheck() throws Exception {
        CompanyServer server = AppTestSupport.server();
        // Counted before anything is opened, so the assertions at the end measure only the access
        // this test causes.
        int accessesBefore = server.priceListAccesses.size();
        PricesActivity prices = AppTestSupport.next(tapMachine(0), PricesActivity.class);

        assertEquals("EBS 4 ERGON", ((TextView) prices.findViewById(R.id.fragment_prices_machine_name_textView)).getText().toString());
        assertEquals(List.of("Base machine", "Extra oven", "Film unwinder", "Spare parts kit"),
                column(prices, R.id.row_price_description_textView));
        assertEquals(List.of("1", "1", "2", "1"), column(prices, R.id.row_price_quantity_editText));
        // the oven row moves to another view, then its old view is recycled for the film row
        ListView list = prices.findViewById(R.id.fragment_prices_listView);
        // The view built for row 1 is kept, row 1 is built again, and the kept view is then passed
        // as the old view for row 2; the quantities must still read 1, 1, 2, 1, so a reused view
        // can't carry the oven's quantity into the film row.
        View recycled = row(prices, 1);
        row(prices, 1);
        list.getAdapter().getView(2, recycled, list);
        assertEquals(List.of("1", "1", "2", "1"), column(prices, R.id.row_price_quantity_editText));
        // The last row has no price, which shows as an empty string.
        assertEquals(List.of("420,000.00", "12,500.50", "6,800.50", ""), column(prices, R.id.row_price_price_textView));
        CheckBox base = row(prices, 0).findViewById(R.id.row_price_price_checkBox);
        assertTrue("the only required row is included and fixed", base.isChecked() && !base.isEnabled());
        // At first only the required base row counts: 420,000.00.
        assertEquals("EUR 420,000.00", total(prices));

        ((CheckBox) row(prices, 1).findViewById(R.id.row_price_price_checkBox)).setChecked(true);
        // Ticking the oven row adds its price: 420,000.00 + 12,500.50 = 432,500.50.
        assertEquals("EUR 432,500.50", total(prices));
        View film = row(prices, 2);
        ((EditText) film.findViewById(R.id.row_price_quantity_editText)).setText("3");
        // The film row shows 6,800.50 for 2 units, so 3,400.25 each; setting 3 units gives 3 ×
        // 3,400.25 = 10,200.75.
        assertEquals("10,200.75", ((TextView) film.findViewById(R.id.row_price_price_textView)).getText().toString());
        assertEquals("an unselected row stays out of the total", "EUR 432,500.50", total(prices));
        ((CheckBox) film.findViewById(R.id.row_price_price_checkBox)).setChecked(true);
        // With the film row ticked as well: 432,500.50 + 10,200.75 = 442,701.25.
        assertEquals("EUR 442,701.25", total(prices));
        // unreadable quantities count as 0
        for (String unreadable : new String[] {".", "1,5"}) {
            ((EditText) film.findViewById(R.id.row_price_quantity_editText)).setText(unreadable);
            // Both "." and "1,5" remove the film row's share, so the total falls back to
            // 432,500.50 even though the row stays ticked.
            assertEquals("EUR 432,500.50", total(prices));
        }

        ((SearchView) prices.findViewById(R.id.fragment_prices_searchView)).setQuery("OVEN", false);
        // Running the main looper lets the search filter apply before the rows are read; "OVEN"
        // finds "Extra oven", so the match ignores case.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Extra oven"), column(prices, R.id.row_price_description_textView));

        // a check that gets no reply keeps the access for the next one
        try (ServerSocket free = new ServerSocket(0)) {
            // The ServerSocket is closed when the try block ends, so the port it was given has
            // nothing listening when the check runs.
            ListiniMacchinaApplication.getApiClient(prices).setPort(free.getLocalPort());
        }
        // Building MainActivity starts a sync check; each wait ends once the check's dialog is no
        // longer showing.
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        AppTestSupport.waitUntil("the unanswered check", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Each failure is undone before the next is set up, so only one thing goes wrong per
        // check.
        ListiniMacchinaApplication.getApiClient(prices).setPort(CompanyServer.PORT);
        // so does a check whose server address is mistyped
        ListiniMacchinaApplication.getApiClient(prices).setScheme("htp");
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        AppTestSupport.waitUntil("the check with no connection", () -> !ShadowDialog.getLatestDialog().isShowing());
        ListiniMacchinaApplication.getApiClient(prices).setScheme("http");
        // and one refused because the password changed on the server
        String password = ListiniMacchinaApplication.getLoggedUser().getPassword();
        // A password the server won't accept makes it refuse the check, which the test detects by
        // the log-in-again alert text.
        ListiniMacchinaApplication.getLoggedUser().setPassword("stale");
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        AppTestSupport.waitUntil("the refused check", () -> CatalogSyncTest.lastAlert() != null
                && "Your password has changed: log in again".equals(shadowOf(CatalogSyncTest.lastAlert()).getMessage().toString()));
        ListiniMacchinaApplication.getLoggedUser().setPassword(password);
        // With the password restored, this last check succeeds and sends what the failed ones
        // kept.
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        AppTestSupport.waitUntil("the next sync check", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Exactly one new access after three failed checks and one good one: the failures neither
        // lost it nor sent it.
        assertEquals(accessesBefore + 1, server.priceListAccesses.size());
        String[] access = server.priceListAccesses.get(accessesBefore);
        // The access record is compared field by field, the logged user's code first.
        assertEquals("MROSSI", access[0]);
        assertEquals("100", access[1]);
    }

    @Test
    public void listTypeAndLanguageFromTheMenuRecomputeAndTranslateTheRows() throws Exception {
        PricesActivity prices = AppTestSupport.next(tapMachine(0), PricesActivity.class);

        // +10%, rounded to hundreds
        PricesActivity dealer = choose(prices, "Change to EUR Dealer list +10%");
        // At the dealer list every priced row is marked "€*"; 420,000.00 × 1.1 = 462,000.00,
        // 12,500.50 × 1.1 = 13,750.55 shown as 13,800.00, and 6,800.50 × 1.1 = 7,480.55 shown as
        // 7,500.00.
        assertEquals(List.of("€*", "€*", "€*", ""), column(dealer, R.id.row_price_currency_textView));
        assertEquals(List.of("462,000.00", "13,800.00", "7,500.00", ""), column(dealer, R.id.row_price_price_textView));
        assertEquals("EUR 462,000.00", total(dealer));

        // the exchange rate the sync check brought (1.08), rounded to units
        PricesActivity dollars = choose(dealer, "Change to USD Dollar list");
        // The dollar list starts from the base prices, not the dealer ones: 420,000.00 × 1.08 =
        // 453,600.00, 12,500.50 × 1.08 = 13,500.54 shown as 13,501.00, and 6,800.50 × 1.08 =
        // 7,344.54 shown as 7,345.00.
        assertEquals(List.of("453,600.00", "13,501.00", "7,345.00", ""), column(dollars, R.id.row_price_price_textView));
        assertEquals("USD 453,600.00", total(dollars));

        // Each choose call returns the restarted screen, so every switch acts on the screen the
        // previous one left.
        PricesActivity italian = choose(dollars, "Change to Italian");
        assertEquals(List.of("Macchina base", "Forno aggiuntivo", "Svolgitore film", "Kit ricambi"),
                column(italian, R.id.row_price_description_textView));
    }

    @Test
    public void expiredPriceListShowsTooOldAndDoesNotOpen() throws Exception {
        // The second machine's price list is past its expiry date, so the tap raises the too-old
        // alert instead of opening the price screen.
        MachinePriceListActivity priceLists = tapMachine(1);
        assertEquals(priceLists.getString(R.string.message_price_list_too_old),
                shadowOf(CatalogSyncTest.lastAlert()).getMessage().toString());
        // No activity started and no access recorded: an expired list is neither shown nor counted
        // as opened.
        assertNull(shadowOf(priceLists).getNextStartedActivity());
        assertFalse(ListiniMacchinaApplication.getPriceListAccesses().iterator().hasNext());
    }
}
