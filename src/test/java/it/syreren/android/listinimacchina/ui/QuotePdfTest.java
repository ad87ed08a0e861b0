/*
 * Tests the PDF of a quote, which the editor's menu builds either as a preview opened through the
 * FileProvider or as a mail attachment offered in a chooser. pricedQuote() builds a quote with two
 * machines, a filled pack and two notes fields. The upload test shares it, along with pages() and
 * assertHas(). Each test reads the written file back with iText and checks the text page by page.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 1 and 2: the quote's PDF previewed from the editor's menu, and generated for a mail. */
@RunWith(RobolectricTestRunner.class)
public class QuotePdfTest {

    private QuoteDataActivity editor;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
        // FileProvider keeps the storage root it first saw in a static cache; each test has a new root.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must make it accessible before the static map is
        // read and cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // This quote already has both machines priced, so each test can go straight to the PDF
        // menu items.
        editor = pricedQuote(QuoteEditorTest.syncedQuotes(), "alpina");
    }

    private static void addMachine(QuoteDataActivity editor, String machine) throws Exception {
        ListView machines = editor.findViewById(R.id.activity_quote_data_listView);
        int before = machines.getAdapter().getCount();
        editor.findViewById(R.id.activity_quote_data_add_machine_button).performClick();
        QuoteEditorTest.searchAndTap(machine);
        // The machine row is added asynchronously, so the count is polled until it grows by one.
        AppTestSupport.waitUntil(machine, () -> machines.getAdapter().getCount() == before + 1);
    }

    /** A complete quote for the customer: EBS 4 with a pack of capacity 1500, LSK 30 without packs, and notes. */
    static QuoteDataActivity pricedQuote(QuotesActivity quotes, String customer) throws Exception {
        QuoteDataActivity editor = QuoteEditorTest.completeQuote(quotes, customer);
        addMachine(editor, "EBS 4");
        ListView machines = editor.findViewById(R.id.activity_quote_data_listView);
        machines.getAdapter().getView(0, null, machines).performClick();
        machines.getAdapter().getView(0, null, machines).findViewById(R.id.row_quotemachine_dto_submenu_packs).performClick();
        // The request is peeked, not taken, so the same request can be handed back with the packs
        // screen's result.
        Intent request = shadowOf(editor).peekNextStartedActivity();
        PacksActivity packs = AppTestSupport.next(editor, PacksActivity.class);
        // Row 0 is the default pack, and child 5 of its field layout is the Capacity field, since
        // each field follows its label.
        shadowOf((ListView) packs.findViewById(R.id.fragment_pack1_listview)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        ((EditText) ((LinearLayout) packs.findViewById(R.id.fragment_pack2_linearlayout)).getChildAt(5)).setText("1500");
        packs.onBackPressed();
        // The back press sets the packs screen's result, and receiveResult delivers it to the
        // editor before the second machine is added.
        shadowOf(editor).receiveResult(request, shadowOf(packs).getResultCode(), shadowOf(packs).getResultIntent());
        // LSK 30 is added without packs. Of the two notes fields that follow, only the printed one
        // may reach the PDF, as the preview test checks.
        addMachine(editor, "LSK 30");
        ((EditText) editor.findViewById(R.id.activity_quote_notes)).setText("Call back in May");
        ((EditText) editor.findViewById(R.id.activity_quote_notes_to_be_printed)).setText("Delivery in June");
        return editor;
    }

    /** The text of each page, as iText reads it back. */
    static List<String> pages(File pdf) throws Exception {
        // iText numbers pages from 1, so the loop runs from 1 to the page count inclusive.
        PdfReader reader = new PdfReader(pdf.getPath());
        List<String> pages = new ArrayList<>();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            pages.add(new PdfTextExtractor(reader).getTextFromPage(page));
        }
        reader.close();
        return pages;
    }

    static void assertHas(String page, String... texts) {
        for (String text : texts) {
            // The failure message carries the whole page text, so a missing phrase can be traced
            // from the report.
            assertTrue(text + " in:\n" + page, page.contains(text));
        }
    }

    @Test
    public void previewWritesTheQuotePdfAndOpensItThroughTheProvider() throws Exception {
        shadowOf(editor).clickMenuItem(R.id.menu_preview_pdf);

        // The preview file is named from the quote's local id with the proposalpreview prefix,
        // unlike the proposal prefix used for mail.
        String name = "proposalpreview" + editor.quote.getId() + ".pdf";
        Intent view = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The preview opens through the app's content provider, which maps the droidtext folder of
        // external storage to a content URI.
        assertEquals("content://it.syreren.android.listinimacchina.ui.provider/external/droidtext/" + name, view.getData().toString());
        // Only the read-permission bit is masked out, so other flags on the intent don't affect
        // the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        List<String> pages = pages(new File(Environment.getExternalStorageDirectory(), "droidtext/" + name));
        assertEquals("intro, the machine with packs, prices, conditions", 4, pages.size());
        // the catalogue's phrases in the user's language, their placeholders filled from the quote
        String number = String.format("Quote no. %05d of ", editor.quote.getId());
        assertHas(pages.get(0), "Administrative office", "Bergamo (BG) - Italy", "To Acqua Alpina S.r.l.",
                "For the attention of Giulia Sala", number, "Dear Customer, please find below our best offer for:",
                "- EBS 4 blow moulder");
        assertHas(pages.get(1), "FORMATS", "EBS 4 blow moulder", "Container type", "Capacity 1500");
        // The two base lines are 420,000.00 and 98,000.00, which sum to the gross total of
        // 518,000.00.
        assertHas(pages.get(2), "PRICE LIST", "Base machine 1 EUR 420,000.00", "Base machine 1 EUR 98,000.00",
                "GROSS TOTAL OF SUPPLY EUR 518,000.00", "Delivery in June");
        // The notes field that is not meant for printing must appear on no page.
        assertFalse(String.join("", pages).contains("Call back in May"));
        assertHas(pages.get(3), "Prices ex works, VAT excluded.", "Offer valid until ");
    }

    @Test
    public void formatsTableGivesEachAccessoryACellUnderEachFormat() throws Exception {
        ListView machines = editor.findViewById(R.id.activity_quote_data_listView);
        machines.getAdapter().getView(0, null, machines).findViewById(R.id.row_quotemachine_dto_submenu_packs).performClick();
        PacksActivity packs = AppTestSupport.next(editor, PacksActivity.class);
        shadowOf((ListView) packs.findViewById(R.id.fragment_pack1_listview)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        ((EditText) ((LinearLayout) packs.findViewById(R.id.fragment_pack2_linearlayout)).getChildAt(19)).setText("PCO 1881");
        shadowOf(packs).clickMenuItem(R.id.pack_menu_addnew);
        // the first format was stored before the database upgrade that brought the Width field
        editor.quote.getQuoteMachines().get(0).getQuoteMachineDefPacks()
                .removeIf(pack -> pack.getPackId() == 1 && "Width (mm)".equals(pack.getDescriptionEn()));
        // The Width entry is removed in memory before the back press saves, so the first pack
        // lacks Width while the new one has it. The formats page must still list Width (mm) with a
        // cell for each format.
        packs.onBackPressed();

        shadowOf(editor).clickMenuItem(R.id.menu_preview_pdf);
        // Page index 1 is the formats page.
        String page = pages(new File(Environment.getExternalStorageDirectory(), "droidtext/proposalpreview" + editor.quote.getId() + ".pdf")).get(1);
        assertHas(page, "Capacity 1500", "Width (mm)", "Neck finish PCO 1881", "Output (pcs/h)");
    }

    @Test
    public void generateForMailWritesThePdfAndSendsItToTheContact() throws Exception {
        shadowOf(editor).clickMenuItem(R.id.menu_generate_pdf);

        // Mail generation starts a chooser for a result and wraps the send intent in EXTRA_INTENT.
        IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("Send by e-mail", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {"g.sala@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Quote", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please find attached our quote.", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File pdf = new File(Environment.getExternalStorageDirectory(), "droidtext/proposal" + editor.quote.getId() + ".pdf");
        // Unlike the preview, the attachment is a file URI to the proposal file in external
        // storage, not a provider URI.
        assertEquals("file://" + pdf, stream.toString());
        // Page index 2 is the price page, checked here for the gross total.
        assertHas(pages(pdf).get(2), "EUR 518,000.00");
    }
}
