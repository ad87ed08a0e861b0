/*
 * Robolectric tests that drive the customer list screen. Each test starts from a reset application
 * and a first login, then opens CustomerActivity. The helpers work the screen the way a user
 * would: they sync from the menu, which starts a fresh screen and so replaces `screen`, tick areas
 * on the preferences screen, and type into search and wait for its dialog to close. They read rows
 * by building every adapter view and tap buttons in a row's menu. The tests check the synced
 * customers of area 0, how server errors are reported, letter headers and the section index,
 * search, what a change of areas brings, quotes started from a row, and how VisitComparator orders
 * names.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.syreren.android.listinimacchina.adapter.VisitDto;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Visit;
import it.syreren.android.listinimacchina.models.VisitComparator;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /**
     * Names the test server returns for area 0, in list order. This is the expected list whenever
     * only area 0 is selected, which is how a first login leaves the areas (LoginTest asserts
     * this).
     */
    private static final List<String> AREA_0 = List.of("Acqua Alpina S.r.l.", "Alpe Verde Bevande S.n.c.", "Birrificio Lombardo S.p.A.");

    /**
     * The customers screen under test. sync() swaps in the new instance that the sync starts, so
     * never keep an older reference across a sync.
     */
    private CustomerActivity screen;

    @Before
    public void setUp() throws Exception {
        // Reset first so no user, quotes or visits leak between tests; the login must come before
        // the activity is built, since the screen reads the logged user.
        AppTestSupport.resetApplication();
        AppTestSupport.firstLogin("mrossi", "secret");
        // setup().visible() takes the activity through its start-up lifecycle and shows it, so
        // that menu clicks and view clicks reach it.
        screen = Robolectric.buildActivity(CustomerActivity.class).setup().visible().get();
    }

    /** Taps the sync menu item; the sync reopens the customers screen, which loads its list. */
    private void sync() throws Exception {
        // Copied to a local because `screen` is reassigned below and the lambdas need a variable
        // that does not change.
        CustomerActivity old = screen;
        shadowOf(old).clickMenuItem(R.id.menu_customers_synchronize);
        // The sync runs in the background; it is done when the old screen has started its
        // successor, which peekNextStartedActivity sees without using up the intent.
        AppTestSupport.waitUntil("the customers screen again", () -> shadowOf(old).peekNextStartedActivity() != null);
        screen = AppTestSupport.next(old, CustomerActivity.class);
        // The new screen shows a dialog while it loads its list; the list is read only once that
        // dialog is no longer showing.
        AppTestSupport.waitUntil("the list", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Ticks exactly the given areas on the preferences screen the settings menu opens, then leaves it. */
    private void chooseAreas(Integer... areas) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.menu_customers_settings);
        // The settings menu starts PreferencesActivity; next() hands back that started instance so
        // its views can be used.
        PreferencesActivity prefs = AppTestSupport.next(screen, PreferencesActivity.class);
        ListView list = prefs.findViewById(R.id.fragment_preferences_listView);
        // Each row is built with a null convertView, and its checkbox is set to whether the row
        // index is among the arguments. For chooseAreas(1, 5) rows 1 and 5 end up ticked and every
        // other row is cleared. Boxed Integers are compared by value, so varargs ints match the
        // int index.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ((CheckBox) row.findViewById(R.id.row_preferences_language_checkbox)).setChecked(List.of(areas).contains(i));
        }
        // Leaving with the back menu asks for confirmation; the positive button accepts the new
        // selection, and the wait lasts until the preferences screen is finishing.
        shadowOf(prefs).clickMenuItem(R.id.menu_back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the preferences to close", prefs::isFinishing);
    }

    /**
     * Builds a view for every adapter position, including rows that are off screen. Each call
     * makes new views, so callers see the state as it is at the moment of the call.
     */
    private List<View> rows() {
        ListView list = screen.findViewById(R.id.customer_activity_listView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The customer names, or with headers the letter headers shown above them. */
    private List<String> texts(boolean headers) {
        List<String> texts = new ArrayList<>();
        for (View row : rows()) {
            View header = row.findViewById(R.id.visit_title_LinearLayout);
            TextView text = row.findViewById(headers ? R.id.visit_title_textview : R.id.visit_name_textview);
            texts.add(headers && header.getVisibility() != View.VISIBLE ? "" : text.getText().toString());
        }
        return texts;
    }

    /** Taps a button of the row menu of the customer at the given position. */
    private void rowMenu(int position, int button) {
        View row = rows().get(position);
        // The first click opens the row's menu. The row is then built again, so the button is
        // taken from a view made after the menu opened.
        row.performClick();
        rows().get(position).findViewById(button).performClick();
    }

    /** Types into the search field and waits for any filtering it starts. */
    private void search(String text) throws Exception {
        ((SearchView) screen.findViewById(R.id.customer_activity_searchView)).setQuery(text, false);
        // setQuery with submit false still triggers the text listener. The wait relies on a dialog
        // having been shown at some point, because getLatestDialog is read directly.
        AppTestSupport.waitUntil("the filter", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String alert() {
        // Message text of the most recent AlertDialog, whether it is still showing or was
        // dismissed.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void syncFromMenuListsTheCustomersOfTheArea() throws Exception {
        sync();
        assertEquals(AREA_0, texts(false));
        // The description line joins address, postcode, town and country in the format asserted
        // here.
        assertEquals("Via Roma 1, 24100 Bergamo - Italia", ((TextView) rows().get(0).findViewById(R.id.visit_description_textview)).getText().toString());
        // Contacts arrive with the sync and are reachable through the adapter's VisitDto item.
        assertEquals("Giulia Sala", ((VisitDto) screen.visitAdapter.getItem(0)).getItem().getVisitContacts().get(0).getName());
    }

    @Test
    public void syncShowsTheServerError() throws Exception {
        String password = ListiniMacchinaApplication.getLoggedUser().getPassword();
        // Changing only the stored password makes the server reject the credentials that the sync
        // sends.
        ListiniMacchinaApplication.getLoggedUser().setPassword("changed on the server");
        shadowOf(screen).clickMenuItem(R.id.menu_customers_synchronize);
        // ProgressDialog is itself an AlertDialog, so while the sync runs the latest alert is the
        // progress one; the wait ends when a different alert replaces it.
        AppTestSupport.waitUntil("the error", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Synchronization error.\n\nError message:\nWRONG USERNAME OR PASSWORD", alert());

        // an empty reply is an error too
        ListiniMacchinaApplication.getLoggedUser().setPassword(password);
        // Queues an empty body as the server's next answer for that key, and restores the right
        // password so that this empty body is the only cause of failure.
        AppTestSupport.server().nextAnswers.put("smile_va_cg_clfog", "");
        // Remembers the first error dialog, so the wait below cannot return early on it.
        Object first = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(screen).clickMenuItem(R.id.menu_customers_synchronize);
        AppTestSupport.waitUntil("the second error", () -> ShadowAlertDialog.getLatestAlertDialog() != first
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // Parsing the empty reply fails with an end-of-input error; startsWith is used because the
        // parser message goes on after that text.
        assertTrue(alert().startsWith("Synchronization error.\n\nError message:\nUNEXPECTED END-OF-INPUT"));
    }

    @Test
    public void letterIndexAndSearchFromThreeLetters() throws Exception {
        sync();
        // Rows 0 and 2 start the A and B groups.
        assertEquals(List.of("A", "", "B"), texts(true));
        SectionIndexer index = (SectionIndexer) ((ListView) screen.findViewById(R.id.customer_activity_listView)).getAdapter();
        // The adapter's section index is expected to send section 3 to row 2, where the B header
        // sits.
        assertEquals(2, index.getPositionForSection(3));

        // Two letters do not filter, so all three area-0 customers remain.
        search("Mi");
        assertEquals(AREA_0, texts(false));
        // a nameless customer, as the quote editor's new customer leaves it, is left out of the search too
        Visit nameless = new Visit();
        // Empty name but a locality that would match "mil".
        nameless.setName("");
        nameless.setLocality("Milano");
        ListiniMacchinaApplication.getRepository().saveVisit(nameless);
        // Reloads the in-memory visits so the nameless one is in what the search filters.
        ListiniMacchinaApplication.loadVisits();
        search("mil");
        // Only one customer matches "mil", and the nameless visit stays out even though its
        // locality is Milano.
        assertEquals(List.of("Birrificio Lombardo S.p.A."), texts(false));
        search("");
        // Clearing the query brings back the full list.
        assertEquals(AREA_0, texts(false));
    }

    @Test
    public void changedAreasChangeWhatTheNextSyncBrings() throws Exception {
        sync();
        // Areas 1 and 5 replace area 0, so the next sync brings exactly their two customers.
        chooseAreas(1, 5);
        sync();
        assertEquals(List.of("Bodega del Sur", "Maple Beverages Inc."), texts(false));
    }

    @Test
    public void rowMenuCreatesAndListsTheCustomersQuotes() throws Exception {
        sync();
        rowMenu(1, R.id.visit_dto_submenu_offer_list);
        // The quote list of a customer without quotes shows a message instead of opening a screen.
        assertEquals(screen.getString(R.string.msg_no_quotes_for_customer), alert());

        rowMenu(1, R.id.visit_dto_submenu_offer_creation);
        QuoteDataActivity editor = AppTestSupport.next(screen, QuoteDataActivity.class);
        // The editor opens with the chosen row's customer filled in.
        assertEquals("Alpe Verde Bevande S.n.c.", ((TextView) editor.findViewById(R.id.activity_quote_customer_textview)).getText().toString());
        // the customer's name cleared on the meeting screen the editor opens: the list still shows it, headerless
        editor.findViewById(R.id.activity_quote_edit_customer_imagebutton).performClick();
        ((EditText) AppTestSupport.next(editor, MeetingActivity.class).findViewById(R.id.edittext_name_meeting)).setText("");
        // After the name is cleared on the meeting screen the list still has three rows with the
        // same header layout.
        assertEquals(List.of("A", "", "B"), texts(true));
        // For section 2 the index is expected to give row 2.
        assertEquals(2, ((SectionIndexer) ((ListView) screen.findViewById(R.id.customer_activity_listView)).getAdapter()).getPositionForSection(2));
        rowMenu(2, R.id.visit_dto_submenu_offer_creation);
        AppTestSupport.next(screen, QuoteDataActivity.class);

        // The row-1 customer now has the one quote created above, so its quote list opens with one
        // entry.
        rowMenu(1, R.id.visit_dto_submenu_offer_list);
        QuotesActivity quotes = AppTestSupport.next(screen, QuotesActivity.class);
        ListView list = quotes.findViewById(R.id.fragment_quotes_listView);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void syncKeepsTheCustomersThatQuotesUseOnce() throws Exception {
        sync();
        // Creating a quote for row 0 ties Acqua Alpina to that quote.
        rowMenu(0, R.id.visit_dto_submenu_offer_creation);
        AppTestSupport.next(screen, QuoteDataActivity.class);
        chooseAreas(1);
        // With area 1 alone, the sync still keeps Acqua Alpina because a quote uses it, next to
        // the area-1 customer.
        sync();
        assertEquals(List.of("Acqua Alpina S.r.l.", "Maple Beverages Inc."), texts(false));
        chooseAreas(0);
        sync();
        // Back on area 0 the list is exactly AREA_0, so the kept customer does not show up twice.
        assertEquals(AREA_0, texts(false));
    }

    @Test
    public void customersSortByNameAfterTheNamelessOnes() {
        Visit beta = new Visit();
        beta.setName("beta");
        Visit noName = new Visit();
        noName.setName(null);
        Visit alpha = new Visit();
        alpha.setName("Alpha");
        Visit empty = new Visit();
        empty.setName("");
        List<Visit> visits = new ArrayList<>(List.of(beta, noName, alpha, empty));
        // The expected order puts a null name first, then the empty name, then real names, with
        // "Alpha" before "beta".
        Collections.sort(visits, new VisitComparator());
        assertEquals(List.of(noName, empty, alpha, beta), visits);
    }
}
