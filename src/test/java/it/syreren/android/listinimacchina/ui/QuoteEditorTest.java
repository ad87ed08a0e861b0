/*
 * Exercises the quote editor through Robolectric and provides setup helpers that QuoteListTest
 * reuses: a synced catalogue and customer list, a new or complete quote, a search in the pick
 * dialog, and a choice in a list dialog. Most checks read a value both on screen and back from the
 * repository, so each edit is seen to be stored, not only displayed. The tests cover customer,
 * contact, list type, notes and the send mark, and contacts and customers created from the editor.
 * They also cover the order of mandatory checks that blocks sending or adding machines, the
 * read-only state of a sent quote, and the quote language chosen from the menu.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.Visit;

/** Job 2 and 5: the quote editor's customer, contact, list type, send mark, notes, total, read-only and language. */
@RunWith(RobolectricTestRunner.class)
public class QuoteEditorTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
    }

    /** A first login, the catalogue and the customers synced through their screens, then the quote list. */
    static QuotesActivity syncedQuotes() throws Exception {
        // The catalogue sync runs first, and the customers are then synced on top of it.
        CatalogSyncTest.syncedPriceLists();
        CustomerActivity customers = Robolectric.buildActivity(CustomerActivity.class).setup().visible().get();
        // The customer sync restarts the customer screen; the first wait catches the restart and
        // the second waits for the new screen's dialog to close before the quote list is built.
        shadowOf(customers).clickMenuItem(R.id.menu_customers_synchronize);
        AppTestSupport.waitUntil("the customers again", () -> shadowOf(customers).peekNextStartedActivity() != null);
        AppTestSupport.next(customers, CustomerActivity.class);
        AppTestSupport.waitUntil("the customer list", () -> !ShadowDialog.getLatestDialog().isShowing());
        return Robolectric.buildActivity(QuotesActivity.class).setup().visible().get();
    }

    /** A new quote from the list's menu. */
    static QuoteDataActivity newQuote(QuotesActivity quotes) {
        // The menu's add item opens the editor on an empty quote with no customer picked.
        shadowOf(quotes).clickMenuItem(R.id.quotes_addnew);
        return AppTestSupport.next(quotes, QuoteDataActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the query into the open search dialog and taps its first row. */
    static void searchAndTap(String query) {
        // Reads the newest dialog, so this must follow the click that opens the search dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.search_dialog_searchView)).setQuery(query, false);
        // The looper runs once so the filter applies before the first row is clicked, and again so
        // the click's effect reaches the editor before the caller reads it.
        ShadowLooper.idleMainLooper();
        ListView list = dialog.findViewById(R.id.search_dialog_listView);
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();
    }

    /** Picks the row of the choice dialog the view opens, then Done (or Cancel). */
    static void choose(Activity activity, int viewId, int row, boolean done) {
        // The click opens a single-choice AlertDialog; the row is marked, then the positive or
        // negative button decides whether the choice is applied.
        activity.findViewById(viewId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(row);
        dialog.getButton(done ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A quote for the given customer with its first contact: complete. */
    static QuoteDataActivity completeQuote(QuotesActivity quotes, String customer) {
        // The customer is picked before the contact, and the contact comes from row 0 of the
        // contact dialog.
        QuoteDataActivity editor = newQuote(quotes);
        editor.findViewById(R.id.activity_quote_customer_textview).performClick();
        searchAndTap(customer);
        choose(editor, R.id.activity_quote_customer_contact_textview, 0, true);
        return editor;
    }

    static String alert() {
        // Message of the latest alert; it fails if no alert has been shown.
        return shadowOf(CatalogSyncTest.lastAlert()).getMessage().toString();
    }

    static void answer(int button) {
        CatalogSyncTest.lastAlert().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Quote stored(QuoteDataActivity editor) {
        // Finds the editor's quote among all stored quotes by id; it returns null when the quote
        // was never saved, which makes the caller's next call fail.
        for (Quote quote : ListiniMacchinaApplication.getRepository().loadQuotes()) {
            if (quote.getId() == editor.quote.getId()) {
                return quote;
            }
        }
        return null;
    }

    @Test
    public void customerContactListTypeNotesAndSendMarkAreShownAndStored() throws Exception {
        QuoteDataActivity editor = newQuote(syncedQuotes());
        // A new quote starts with the placeholder customer and the EUR base list.
        assertEquals("Select a customer", text(editor, R.id.activity_quote_customer_textview));
        assertEquals("EUR", text(editor, R.id.activity_quote_pricelist_type_textview));

        editor.findViewById(R.id.activity_quote_customer_textview).performClick();
        // The lower-case query still finds the customer, so the search ignores case.
        searchAndTap("lombardo");
        assertEquals("Birrificio Lombardo S.p.A.", text(editor, R.id.activity_quote_customer_textview));
        // Row 1 rather than row 0, so the stored contact is shown to be the chosen one and not
        // just the first.
        choose(editor, R.id.activity_quote_customer_contact_textview, 1, true);
        assertEquals("Sara Conti", text(editor, R.id.activity_quote_customer_contact_textview));
        choose(editor, R.id.activity_quote_pricelist_type_textview, 1, true);
        assertEquals("EUR *Dealer list +10%", text(editor, R.id.activity_quote_pricelist_type_textview));
        ((EditText) editor.findViewById(R.id.activity_quote_notes)).setText("Call back in May");
        ((EditText) editor.findViewById(R.id.activity_quote_notes_to_be_printed)).setText("Delivery: 12 weeks");
        // On a complete quote the send tick only shows the message that the quote goes with the
        // next synchronisation.
        editor.findViewById(R.id.activity_quote_send_to_smile_checkbox).performClick();
        assertEquals(editor.getString(R.string.msg_synchronize_next_time), alert());

        // The test calls no save, so these values being read back from the repository shows the
        // editor stores each change as it is made.
        Quote stored = stored(editor);
        // The contact is stored as a customer id plus a contact id and is resolved back to its
        // name here.
        assertEquals("Sara Conti", ListiniMacchinaApplication.findVisitById(stored.getIdVisit()).findContactById(stored.getIdVisitContact()).getName());
        assertEquals("EUR *Dealer list +10%", stored.getCurrencyDisplay());
        assertEquals("Call back in May", stored.getNotes());
        assertEquals("Delivery: 12 weeks", stored.getNotesToBePrinted());
        assertTrue(stored.isToBeSended());

        // a machine at the dealer list: 420,000.00 + 10%, rounded to hundreds
        editor.findViewById(R.id.activity_quote_data_add_machine_button).performClick();
        // Adds the machine at the dealer list the quote now uses.
        searchAndTap("EBS 4");
        // The total is polled until it reads 420,000.00 × 1.1 = 462,000.00.
        AppTestSupport.waitUntil("the machine", () -> text(editor, R.id.activity_quote_data_price_textView).equals("Total: 462,000.00"));
        choose(editor, R.id.activity_quote_pricelist_type_textview, 0, true);
        // Back at the base list (row 0), the same machine totals 420,000.00.
        assertEquals("Total: 420,000.00", text(editor, R.id.activity_quote_data_price_textView));
    }

    @Test
    public void newContactNewCustomerAndEditCustomer() throws Exception {
        QuoteDataActivity editor = completeQuote(syncedQuotes(), "alpina");

        // Opens the new-contact dialog, where only the name and e-mail are filled.
        editor.findViewById(R.id.activity_quote_add_customer_contact_imagebutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_new_contact_name_surname)).setText("Anna Neri");
        ((EditText) dialog.findViewById(R.id.dialog_new_contact_email)).setText("a.neri@example.com");
        dialog.findViewById(R.id.dialog_new_contact_positiveButton).performClick();
        // The positive button closes the dialog and makes the new contact the quote's contact.
        assertFalse(dialog.isShowing());
        assertEquals("Anna Neri", text(editor, R.id.activity_quote_customer_contact_textview));
        Quote stored = stored(editor);
        // The customer is loaded straight from the repository to show that the contact and its
        // e-mail were stored under the quote's customer.
        Visit alpina = ListiniMacchinaApplication.getRepository().loadVisits().stream()
                .filter(v -> v.getId() == stored.getIdVisit()).findFirst().get();
        assertEquals("a.neri@example.com", alpina.findContactById(stored.getIdVisitContact()).getEmail());

        // Editing the customer opens the meeting screen with the quote's own customer id.
        editor.findViewById(R.id.activity_quote_edit_customer_imagebutton).performClick();
        Intent meeting = shadowOf(editor).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(alpina.getId(), meeting.getIntExtra("Extra_IdVisit_Int", 0));

        int customersBefore = ListiniMacchinaApplication.getVisits().size();
        // The new customer record exists before the meeting screen opens: the count grows by one
        // and the record already holds three contacts.
        editor.findViewById(R.id.activity_quote_add_customer_imagebutton).performClick();
        meeting = shadowOf(editor).getNextStartedActivity();
        int newVisit = meeting.getIntExtra("Extra_IdVisit_Int", 0);
        assertEquals(customersBefore + 1, ListiniMacchinaApplication.getVisits().size());
        assertEquals(3, ListiniMacchinaApplication.findVisitById(newVisit).getVisitContacts().size());
        // the meeting screen gives the new customer a name and returns its id
        ListiniMacchinaApplication.findVisitById(newVisit).setName("Nuova Fonte S.r.l.");
        // A result of Constants.tabOne with the id makes the editor show the new customer and
        // store it on the quote.
        shadowOf(editor).receiveResult(meeting, Constants.tabOne, new Intent().putExtra("Extra_IdVisit_Int", newVisit));
        assertEquals("Nuova Fonte S.r.l.", text(editor, R.id.activity_quote_customer_textview));
        assertEquals(newVisit, stored(editor).getIdVisit());
    }

    @Test
    public void incompleteQuoteShowsTheMandatoryMessageAndCannotBeSent() throws Exception {
        QuotesActivity quotes = syncedQuotes();
        QuoteDataActivity editor = newQuote(quotes);
        String interview = editor.getString(R.string.msg_mandatory_interview);
        String contact = editor.getString(R.string.msg_mandatory_contact);

        // With no customer the send tick is refused: the interview message shows, the box stays
        // unticked and the stored quote isn't marked to be sent.
        editor.findViewById(R.id.activity_quote_send_to_smile_checkbox).performClick();
        assertEquals("no customer", interview, alert());
        assertFalse(((android.widget.CheckBox) editor.findViewById(R.id.activity_quote_send_to_smile_checkbox)).isChecked());
        assertFalse(stored(editor).isToBeSended());

        // a new customer, given on the meeting screen everything but its sector
        editor.findViewById(R.id.activity_quote_add_customer_imagebutton).performClick();
        Intent meeting = shadowOf(editor).getNextStartedActivity();
        // Every customer field but the sector is filled, so the next check fails on the sector
        // alone.
        Visit visit = ListiniMacchinaApplication.findVisitById(meeting.getIntExtra("Extra_IdVisit_Int", 0));
        visit.setName("Fonte Nuova");
        visit.setAddress("Via Po 2");
        visit.setLocality("Torino");
        visit.setProvince("TO");
        visit.setCap("10100");
        shadowOf(editor).receiveResult(meeting, Constants.tabOne, new Intent().putExtra("Extra_IdVisit_Int", visit.getId()));
        // Clears Robolectric's record of shown dialogs, so the alert read next comes from the
        // click that follows.
        ShadowDialog.reset();
        editor.findViewById(R.id.activity_quote_data_add_machine_button).performClick();
        // Adding a machine runs the mandatory checks too, and a customer without a sector still
        // fails with the interview message.
        assertEquals("no sector", interview, alert());

        // With the sector set, the customer passes and the contact check is the next to fail.
        visit.setSettore("A");
        editor.findViewById(R.id.activity_quote_data_add_machine_button).performClick();
        assertEquals("no contact", contact, alert());

        // Picking the new customer's first contact isn't enough, since those three contacts hold
        // no data.
        choose(editor, R.id.activity_quote_customer_contact_textview, 0, true);
        editor.findViewById(R.id.activity_quote_data_add_machine_button).performClick();
        assertEquals("the contacts of a new customer are empty", contact, alert());

        editor.findViewById(R.id.activity_quote_add_customer_contact_imagebutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_new_contact_name_surname)).setText("Luca Bo");
        dialog.findViewById(R.id.dialog_new_contact_positiveButton).performClick();
        ShadowDialog.reset();
        // With every mandatory field present the send tick is accepted and stored.
        editor.findViewById(R.id.activity_quote_send_to_smile_checkbox).performClick();
        assertEquals(editor.getString(R.string.msg_synchronize_next_time), alert());
        assertTrue(stored(editor).isToBeSended());
    }

    @Test
    public void sentQuoteIsReadOnly() throws Exception {
        QuotesActivity quotes = syncedQuotes();
        QuoteDataActivity editor = completeQuote(quotes, "alpina");
        editor.findViewById(R.id.activity_quote_data_add_machine_button).performClick();
        searchAndTap("EBS 4");
        // Waits for the machine row so the sent quote has one machine to try to delete.
        AppTestSupport.waitUntil("the machine", () -> ((ListView) editor.findViewById(R.id.activity_quote_data_listView)).getCount() == 1);
        // what an upload leaves: the quote marked sent under the server's id
        ListiniMacchinaApplication.getRepository().syncQuotesAndVisits(java.util.Map.of(editor.quote.getId(), 5000), java.util.Map.of());

        // A fresh editor opened by quote id loads the quote as stored, now marked as sent.
        Intent open = new Intent(quotes, QuoteDataActivity.class).putExtra(Constants.quoteKey, editor.quote.getId());
        QuoteDataActivity sent = Robolectric.buildActivity(QuoteDataActivity.class, open).setup().visible().get();
        for (int id : new int[] {R.id.activity_quote_customer_textview, R.id.activity_quote_customer_contact_textview,
                R.id.activity_quote_pricelist_type_textview, R.id.activity_quote_send_to_smile_checkbox, R.id.activity_quote_notes,
                R.id.activity_quote_add_customer_imagebutton, R.id.activity_quote_data_add_machine_button}) {
            // Each control that could change the quote must be disabled; the resource name in the
            // failure message shows which one wasn't.
            assertFalse(sent.getResources().getResourceEntryName(id), sent.findViewById(id).isEnabled());
        }
        ListView machines = sent.findViewById(R.id.activity_quote_data_listView);
        // Clicks the trash icon on a row view built straight from the adapter.
        machines.getAdapter().getView(0, null, machines).findViewById(R.id.row_quotemachine_dto_submenu_trash).performClick();
        ShadowLooper.idleMainLooper();
        // The latest alert isn't showing and the quote still has its one machine, so a sent
        // quote's machine can't be deleted.
        assertFalse(CatalogSyncTest.lastAlert().isShowing());
        assertEquals(1, ListiniMacchinaApplication.getRepository().loadQuoteMachines(editor.quote.getId()).size());
    }

    @Test
    public void languageFromTheMenuIsTheUsersQuoteLanguage() throws Exception {
        QuoteDataActivity editor = newQuote(syncedQuotes());
        // The logged user starts with the US list language.
        assertEquals(Constants.ListLanguage.US, ListiniMacchinaApplication.getLoggedUser().getSmileLanguage());
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(editor);
        editor.onCreateOptionsMenu(menu);
        android.view.MenuItem italian = null;
        for (int i = 0; i < menu.size(); i++) {
            // The loop keeps the last item with this title; if none has it, italian stays null.
            if (menu.getItem(i).getTitle().toString().equals("Change to Italian")) {
                italian = menu.getItem(i);
            }
        }
        editor.onOptionsItemSelected(italian);
        // The confirmation message is the language-change format filled with the language name.
        assertEquals(String.format(editor.getString(R.string.message_change_language_to), "Italian"), alert());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The user is reloaded from the repository, so the new language must have been saved, not
        // only held in memory.
        assertEquals(Constants.ListLanguage.I, ListiniMacchinaApplication.getRepository().loadUser().getSmileLanguage());
    }
}
