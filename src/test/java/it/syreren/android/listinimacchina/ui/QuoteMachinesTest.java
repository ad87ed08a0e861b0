/*
 * Drives the quote editor under Robolectric to test a quote's machines: adding them from the
 * search, refusing a machine whose price list is too old, moving rows up and down, opening a
 * machine's price list and packs screens, and deleting after a confirmation. Each test starts from
 * a reset application and a complete quote for the alpina customer. The helpers read the list two
 * ways: shown() from the row views, and stored() from the repository sorted by order. Comparing
 * the two checks that moves are saved. The last test sorts machines with the comparator alone.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.MachinePriceListRow;
import it.syreren.android.listinimacchina.models.QuoteMachine;
import it.syreren.android.listinimacchina.models.QuoteMachineComparator;

/** Job 3: a quote's machines: add (expired lists refused), move, price list, packs, delete. */
@RunWith(RobolectricTestRunner.class)
public class QuoteMachinesTest {

    /**
     * The quote under test, rebuilt before each test so that no rows carry over from another test.
     */
    private QuoteDataActivity editor;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
        editor = QuoteEditorTest.completeQuote(QuoteEditorTest.syncedQuotes(), "alpina");
    }

    private ListView list() {
        return editor.findViewById(R.id.activity_quote_data_listView);
    }

    private void add(String machine) throws Exception {
        int before = list().getAdapter().getCount();
        editor.findViewById(R.id.activity_quote_data_add_machine_button).performClick();
        QuoteEditorTest.searchAndTap(machine);
        // The row appears asynchronously, so the helper polls until the count grows by exactly
        // one; a refused machine leaves the count unchanged and the wait times out.
        AppTestSupport.waitUntil(machine, () -> list().getAdapter().getCount() == before + 1);
    }

    /** Selects the machine row at the position, then taps the given button of its submenu. */
    private void rowMenu(int position, int button) {
        // The first click selects the row, and the button is then clicked on a freshly built row
        // view that reflects the new selection. Idling the looper afterwards lets posted work,
        // such as a dialog or a screen start, run before the caller asserts.
        list().getAdapter().getView(position, null, list()).performClick();
        list().getAdapter().getView(position, null, list()).findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Machine codes as shown, and as stored in their stored order. */
    private List<String> shown() {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            View row = list().getAdapter().getView(i, null, list());
            codes.add(((TextView) row.findViewById(R.id.row_quotemachine_name_textview)).getText().toString());
        }
        return codes;
    }

    private List<String> stored() {
        List<QuoteMachine> machines = ListiniMacchinaApplication.getRepository().loadQuoteMachines(editor.quote.getId());
        // The stored order numbers decide each machine's position, so sorting by them gives the
        // sequence the editor should show.
        machines.sort((a, b) -> a.getOrder() - b.getOrder());
        List<String> codes = new ArrayList<>();
        machines.forEach(m -> codes.add(m.getMachineCode()));
        return codes;
    }

    private String total() {
        return QuoteEditorTest.text(editor, R.id.activity_quote_data_price_textView);
    }

    @Test
    public void addMachinesButNotAnExpiredOneThenMoveOpenItsPriceListAndPacksAndDeleteIt() throws Exception {
        add("EBS 4");
        editor.findViewById(R.id.activity_quote_data_add_machine_button).performClick();
        QuoteEditorTest.searchAndTap("EBS 6");
        // No wait follows because nothing is added. The next add() counts from one row, so it also
        // proves EBS 6 was kept out.
        assertEquals(editor.getString(R.string.message_price_list_too_old), QuoteEditorTest.alert());
        add("LSK 30");
        assertEquals(List.of("EBS 4 ERGON", "LSK 30F"), shown());
        // 518,000.00 is 420,000.00 for EBS 4 plus 98,000.00 for LSK 30, the two base prices that
        // the PDF test reads back.
        assertEquals("Total: 518,000.00", total());
        assertEquals("LSK 30 F shrink wrapper",
                ((TextView) list().getAdapter().getView(1, null, list()).findViewById(R.id.row_quotemachine_description_textview)).getText().toString());

        // Moving row 1 up swaps it with row 0, and stored() must agree with the screen after the
        // swap.
        rowMenu(1, R.id.row_quotemachine_dto_submenu_up);
        assertEquals(List.of("LSK 30F", "EBS 4 ERGON"), shown());
        assertEquals(shown(), stored());

        rowMenu(0, R.id.row_quotemachine_dto_submenu_pricelist);
        // The request intent is peeked, not taken, so the same intent can be handed back below
        // with the price screen's result.
        Intent started = shadowOf(editor).peekNextStartedActivity();
        PricesActivity prices = AppTestSupport.next(editor, PricesActivity.class);
        assertEquals("LSK 30F", QuoteEditorTest.text(prices, R.id.fragment_prices_machine_name_textView));
        ListView rows = prices.findViewById(R.id.fragment_prices_listView);
        ((CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.row_price_price_checkBox)).setChecked(true);
        prices.onBackPressed();
        // The back press sets the price screen's result, and receiveResult delivers it to the
        // editor, which shows a new total: 530,500.50 minus 518,000.00 means the checked row 1
        // adds 12,500.50.
        shadowOf(editor).receiveResult(started, shadowOf(prices).getResultCode(), shadowOf(prices).getResultIntent());
        assertEquals("Total: 530,500.50", total());
        // After the move, LSK 30F is machine 0 of the quote, so its saved price list must hold row
        // 1 as checked.
        List<MachinePriceListRow> saved = ListiniMacchinaApplication.getRepository().loadQuotePriceList(editor.quote.getQuoteMachines().get(0).getId());
        assertEquals("OPT-HEAT", saved.get(1).getArticle());
        assertTrue(saved.get(1).isSelected());

        rowMenu(0, R.id.row_quotemachine_dto_submenu_packs);
        Intent packs = shadowOf(editor).getNextStartedActivity();
        assertEquals(PacksActivity.class.getName(), packs.getComponent().getClassName());
        // The packs screen is told which machine to edit by that machine's id in the extra.
        assertEquals(editor.quote.getQuoteMachines().get(0).getId(), packs.getIntExtra(Constants.quoteMachineKey, 0));

        rowMenu(0, R.id.row_quotemachine_dto_submenu_trash);
        assertEquals("Do you really want to delete this LSK 30F?", QuoteEditorTest.alert());
        // Declining the delete keeps both machines in the repository, in the same order.
        QuoteEditorTest.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("LSK 30F", "EBS 4 ERGON"), stored());
        rowMenu(0, R.id.row_quotemachine_dto_submenu_trash);
        QuoteEditorTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("EBS 4 ERGON"), shown());
        assertEquals(List.of("EBS 4 ERGON"), stored());
        // Deleting LSK 30F removes its 98,000.00 and its 12,500.50 option, leaving EBS 4's
        // 420,000.00.
        assertEquals("Total: 420,000.00", total());
        // None of the steps since the packs intent was taken started another screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void movesSwapWithTheNeighbourAndStopAtTheEnds() throws Exception {
        add("EBS 4");
        add("LSK 30");
        add("CSK");
        // Up on the first row and down on the last row change nothing, so the order stays as
        // added.
        rowMenu(0, R.id.row_quotemachine_dto_submenu_up);
        rowMenu(2, R.id.row_quotemachine_dto_submenu_down);
        assertEquals(List.of("EBS 4 ERGON", "LSK 30F", "CSK 50T"), shown());
        // Down on row 0 puts LSK 30F ahead of EBS 4, then down on row 1 moves EBS 4 past CSK 50T
        // to the end.
        rowMenu(0, R.id.row_quotemachine_dto_submenu_down);
        rowMenu(1, R.id.row_quotemachine_dto_submenu_down);
        assertEquals(List.of("LSK 30F", "CSK 50T", "EBS 4 ERGON"), shown());
        assertEquals(shown(), stored());
        add("CONV");
        // CONV is added last, at index 3, and moving it up swaps it only with EBS 4.
        rowMenu(3, R.id.row_quotemachine_dto_submenu_up);
        assertEquals(List.of("LSK 30F", "CSK 50T", "CONV 1", "EBS 4 ERGON"), shown());
        assertEquals(shown(), stored());
    }

    @Test
    public void machinesWithTheSameOrderSort() {
        List<QuoteMachine> machines = new ArrayList<>();
        // Thirty-two elements is where Java's TimSort merges runs instead of only
        // insertion-sorting, so a comparator that is inconsistent on equal orders can show up
        // there. Half the orders are 0 and half are 10, so indices 0 to 15 must hold 0 and indices
        // 16 to 31 must hold 10.
        for (int i = 0; i < 32; i++) {
            QuoteMachine machine = new QuoteMachine();
            machine.setOrder(i % 2 * 10);
            machines.add(machine);
        }
        Collections.sort(machines, new QuoteMachineComparator());
        assertEquals(0, machines.get(15).getOrder());
        assertEquals(10, machines.get(16).getOrder());
    }
}
