/*
 * Checks the quote list screen by making quotes through the editor helpers, giving them fixed
 * creation days, marking one as sent through the repository's sync, and reading the list back row
 * by row. Each row becomes one string of day header, number, user, customer and send mark, so a
 * whole tab compares against one list. The tests cover day grouping and order, search, reopening a
 * quote and adding one, the sent tab kept across recreation, and the comparator placing unsaved
 * quotes first.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteComparator;

/** Job 1: the quote list's two tabs, day groups, rows, search, opening a quote and adding one. */
@RunWith(RobolectricTestRunner.class)
public class QuoteListTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
    }

    /** Each row as "header|number|user|customer|mark", the header empty where hidden. */
    private static List<String> rows(QuotesActivity quotes) {
        ListView list = quotes.findViewById(R.id.fragment_quotes_listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so its header visibility reflects the
            // row's place in its day group.
            View row = list.getAdapter().getView(i, null, list);
            // A hidden header becomes an empty first field, so only the first row of each day
            // carries the day.
            boolean header = row.findViewById(R.id.row_quotes_title).getVisibility() == View.VISIBLE;
            rows.add((header ? text(row, R.id.row_quotes_title_textView1) : "") + "|" + text(row, R.id.row_quotes_textView1) + "|"
                    + text(row, R.id.row_quotes_textView2) + "|" + text(row, R.id.row_quotes_textView3) + "|"
                    + (row.findViewById(R.id.row_quotes_to_be_synchronized).getVisibility() == View.VISIBLE ? "to send" : ""));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void createdOn(QuoteDataActivity editor, int day) {
        // Puts each quote at noon on the chosen day of the same month (GregorianCalendar counts
        // months from 0) and saves it again.
        editor.quote.setCreationDate(new GregorianCalendar(2026, 2, day, 12, 0).getTime());
        ListiniMacchinaApplication.getRepository().saveQuote(editor.quote, true);
    }

    @Test
    public void tabsShowUnsentAndSentQuotesByDayWithSearchAndOpenOrAddQuotes() throws Exception {
        QuotesActivity start = QuoteEditorTest.syncedQuotes();
        QuoteDataActivity alpina = QuoteEditorTest.completeQuote(start, "alpina");
        // The first quote for this customer is the only one given the send mark.
        alpina.findViewById(R.id.activity_quote_send_to_smile_checkbox).performClick();
        createdOn(alpina, 2);
        createdOn(QuoteEditorTest.completeQuote(start, "lombardo"), 2);
        QuoteDataActivity verde = QuoteEditorTest.completeQuote(start, "verde");
        createdOn(verde, 1);
        // A second quote for the same customer, on a later day, is the one the sync below marks as
        // sent.
        QuoteDataActivity sent = QuoteEditorTest.completeQuote(start, "alpina");
        createdOn(sent, 3);
        // what an upload leaves: the quote marked sent under the server's id
        ListiniMacchinaApplication.getRepository().syncQuotesAndVisits(Map.of(sent.quote.getId(), 5000), Map.of());

        ActivityController<QuotesActivity> controller = Robolectric.buildActivity(QuotesActivity.class).setup().visible();
        QuotesActivity quotes = controller.get();
        // The first tab lists the three unsent quotes, the later day first; the two quotes of the
        // same day and hour come with the higher number first, and the day header shows only on
        // the first of them.
        assertEquals(List.of("02-03-2026|00002|Mario Rossi|Birrificio Lombardo S.p.A.|", "|00001|Mario Rossi|Acqua Alpina S.r.l.|to send",
                "01-03-2026|00003|Mario Rossi|Alpe Verde Bevande S.n.c.|"), rows(quotes));
        ((SearchView) quotes.findViewById(R.id.fragment_quotes_searchView)).setQuery("VERDE", false);
        ShadowLooper.idleMainLooper();
        // The upper-case query matches by customer name, ignoring case.
        assertEquals(List.of("01-03-2026|00003|Mario Rossi|Alpe Verde Bevande S.n.c.|"), rows(quotes));

        ListView list = quotes.findViewById(R.id.fragment_quotes_listView);
        // After filtering, position 0 holds the third quote, so the editor opened must have its
        // id.
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(quotes).peekNextStartedActivity();
        QuoteDataActivity editor = AppTestSupport.next(quotes, QuoteDataActivity.class);
        assertEquals(verde.quote.getId(), editor.quote.getId());
        editor.findViewById(R.id.activity_quote_send_to_smile_checkbox).performClick();
        editor.onBackPressed();
        // Robolectric doesn't pass the result back by itself, so the editor's result code is
        // handed to the list, which reloads and now shows the mark on that quote.
        shadowOf(quotes).receiveResult(open, shadowOf(editor).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("reloaded with the mark", "to send", rows(quotes).get(2).split("\\|", -1)[4]);

        shadowOf(quotes).clickMenuItem(R.id.quotes_addnew);
        Intent add = shadowOf(quotes).peekNextStartedActivity();
        QuoteDataActivity added = AppTestSupport.next(quotes, QuoteDataActivity.class);
        // Four quotes exist already, so the new one gets id 5.
        assertEquals(5, added.quote.getId());
        assertEquals("Select a customer", QuoteEditorTest.text(added, R.id.activity_quote_customer_textview));
        shadowOf(added).clickMenuItem(R.id.menu_back);
        shadowOf(quotes).receiveResult(add, shadowOf(added).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        // The first tab now has the three earlier unsent quotes plus the new empty one.
        assertEquals("the menu's Back lists the new quote", 4, rows(quotes).size());

        // The second tab holds only the quote the sync marked as sent.
        quotes.getActionBar().selectTab(quotes.getActionBar().getTabAt(1));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("03-03-2026|00004|Mario Rossi|Acqua Alpina S.r.l.|"), rows(quotes));

        // rotated: the screen comes back on the sent tab
        quotes = controller.recreate().get();
        // After recreation the screen comes back on the tab that was selected.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("03-03-2026|00004|Mario Rossi|Acqua Alpina S.r.l.|"), rows(quotes));
    }

    @Test
    public void unsavedQuotesSortFirstAndKeepTheirOrder() {
        Quote saved = new Quote();
        saved.setId(3);
        saved.setCreationDate(new GregorianCalendar(2026, 2, 1).getTime());
        // Quotes built with no id and no creation date count as unsaved.
        Quote first = new Quote();
        Quote second = new Quote();
        List<Quote> list = new ArrayList<>(List.of(first, second, saved));
        // Collections.sort is stable, so the two unsaved quotes keep their order as long as the
        // comparator ranks them equal and places both before the saved one.
        Collections.sort(list, new QuoteComparator());
        assertEquals(List.of(first, second, saved), list);
    }
}
