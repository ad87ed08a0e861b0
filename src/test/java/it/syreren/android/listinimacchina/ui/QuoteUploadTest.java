/*
 * Tests uploading quotes to the server from the quote list's sync menu. A quote is marked by
 * clicking the send checkbox in its editor. The upload sends each marked quote with its customer,
 * contacts, machines, packs, attachments and PDF. The server answers with ids for the quote and
 * the customer, which are stored locally. The server's list of received records outlives each
 * test, so setUp notes its size and lookups start after that point; a failed login instead shows
 * an error alert and leaves local data as it was.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import app.pdf.QuotePdfBuilder;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Attachment;
import it.syreren.android.listinimacchina.models.Quote;

/** Job 3: the quotes marked to be sent go to the server from the quote list's menu, and come back sent. */
@RunWith(RobolectricTestRunner.class)
public class QuoteUploadTest {

    private QuotesActivity start;
    /**
     * The number of server records received before this test; only records after this index belong
     * to it.
     */
    private int before;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
        start = QuoteEditorTest.syncedQuotes();
        before = received().size();
    }

    /** What the server stored of each quote it got (any test's), as {"quote": sent, "id": answered}. */
    private static List<String> received() throws Exception {
        return AppTestSupport.server().uploadedQuotes;
    }

    /** The server's record of the last upload of the local quote since the test started. */
    private JSONObject received(QuoteDataActivity editor) throws Exception {
        JSONObject found = null;
        // Only records since the test began are searched, matched on the local id sent as
        // IDMOB_NU. The last match wins, so after a re-upload the newest record is returned, and
        // null if there is none.
        for (String record : received().subList(before, received().size())) {
            if (new JSONObject(record).getJSONObject("quote").getInt("IDMOB_NU") == editor.quote.getId()) {
                found = new JSONObject(record);
            }
        }
        return found;
    }

    private static QuoteDataActivity marked(QuoteDataActivity editor) {
        // The click toggles the checkbox, so calling this on a quote that is already marked would
        // unmark it.
        editor.findViewById(R.id.activity_quote_send_to_smile_checkbox).performClick();
        return editor;
    }

    /** Taps upload on the list's menu; on success the list is reopened. */
    private static QuotesActivity upload(QuotesActivity quotes) throws Exception {
        while (shadowOf(quotes).getNextStartedActivity() != null) {
            // screens and alerts from before the upload don't count as its answer
        }
        // A leftover alert is dismissed so that only an alert shown by this upload ends the wait.
        if (CatalogSyncTest.lastAlert() != null) {
            CatalogSyncTest.lastAlert().dismiss();
        }
        shadowOf(quotes).clickMenuItem(R.id.quotes_syncronize);
        // Success shows as a started screen and failure as a showing alert; whichever comes first
        // ends the wait.
        AppTestSupport.waitUntil("the upload", () -> shadowOf(quotes).peekNextStartedActivity() != null
                || CatalogSyncTest.lastAlert() != null && CatalogSyncTest.lastAlert().isShowing());
        // Null means the upload ended in an alert; otherwise the reopened list is returned.
        return shadowOf(quotes).peekNextStartedActivity() == null ? null : AppTestSupport.next(quotes, QuotesActivity.class);
    }

    private static Quote stored(QuoteDataActivity editor) {
        // get() throws if the quote is not stored, which fails the test.
        return ListiniMacchinaApplication.getRepository().loadQuotes().stream().filter(q -> q.getId() == editor.quote.getId()).findFirst().get();
    }

    private static List<String> customers(QuotesActivity quotes, int tab) {
        // Tab 0 lists quotes not yet sent and tab 1 lists those sent, as the upload test's
        // assertions show.
        quotes.getActionBar().selectTab(quotes.getActionBar().getTabAt(tab));
        ShadowLooper.idleMainLooper();
        ListView list = quotes.findViewById(R.id.fragment_quotes_listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.row_quotes_textView3)).getText().toString());
        }
        return names;
    }

    @Test
    public void markedQuotesGoWithCustomerMachinesPhotoAndPdfAndComeBackSentUnderTheServersIds() throws Exception {
        QuoteDataActivity alpina = marked(QuotePdfTest.pricedQuote(start, "alpina"));
        QuoteDataActivity lombardo = marked(QuoteEditorTest.completeQuote(start, "lombardo"));
        QuoteDataActivity verde = QuoteEditorTest.completeQuote(start, "verde");
        Attachment photo = new Attachment();
        // The photo is attached to the visit of alpina's quote, so it goes with that quote. The
        // image is a blank 200 by 150 JPEG saved through the repository.
        photo.setIdVisit(alpina.quote.getIdVisit());
        photo.setCreationDate(new Date());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ListiniMacchinaApplication.getRepository().saveAttachment(photo, jpeg.toByteArray());

        // The upload runs from a newly built list, so it sees the quotes the editors just saved.
        QuotesActivity after = upload(Robolectric.buildActivity(QuotesActivity.class).setup().visible().get());

        // Verde is not marked, so exactly two records arrive.
        assertEquals("the two marked quotes", before + 2, received().size());
        JSONObject sent = received(alpina).getJSONObject("quote");
        assertEquals("Acqua Alpina S.r.l.", sent.getJSONObject("CUSTOMER").getString("RAGS1_DE"));
        JSONObject contact = sent.getJSONArray("CONTACTS").getJSONObject(0);
        assertEquals("Giulia Sala true", contact.getString("CONTA_DE") + " " + contact.getBoolean("SELEZ_FL"));
        JSONArray machines = sent.getJSONArray("MACHINES");
        // Machines are sent in list order, so EBS 4 comes first and LSK 30 second.
        assertEquals("100 200", machines.getJSONObject(0).getInt("PRVID_NU") + " " + machines.getJSONObject(1).getInt("PRVID_NU"));
        // Pack field 2 is Capacity, which pricedQuote set to 1500.
        assertEquals("1500", machines.getJSONObject(0).getJSONArray("PACKS").getJSONObject(2).getString("VALUE_DE"));
        String photoPath = photo.getPath();
        String pdfName = "proposal" + alpina.quote.getId() + ".pdf";
        JSONArray attachs = sent.getJSONArray("ATTACHS");
        // The photo is listed before the quote's PDF.
        assertEquals(photoPath + " " + pdfName, attachs.getJSONObject(0).getString("PATH") + " " + attachs.getJSONObject(1).getString("PATH"));
        File uploads = new File("target/stub-server-uploads");
        // The path's first character is dropped so the path resolves under the server's upload
        // folder, where the stored bytes must equal the JPEG.
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(new File(uploads, photoPath.substring(1)).toPath()));
        QuotePdfTest.assertHas(QuotePdfTest.pages(new File(uploads, pdfName)).get(2), "EUR 518,000.00");
        // The PDF written for the upload is removed locally once it has been sent.
        assertFalse("the local PDF is gone", new File(QuotePdfBuilder.getPdfPath(alpina.quote, false, false)).exists());

        for (QuoteDataActivity editor : List.of(alpina, lombardo)) {
            JSONObject id = received(editor).getJSONObject("id");
            // Each sent quote stores the server's idsmile, and its visit stores idsmilecustomer.
            assertEquals(id.getInt("idsmile"), stored(editor).getIdSmile());
            assertEquals(id.getInt("idsmilecustomer"), ListiniMacchinaApplication.getRepository().loadVisits().stream()
                    .filter(v -> v.getId() == editor.quote.getIdVisit()).findFirst().get().getIdSyreRen());
        }
        // The unmarked quote keeps server id 0 and stays on the unsent tab.
        assertEquals(0, stored(verde).getIdSmile());
        assertEquals(List.of("Alpe Verde Bevande S.n.c."), customers(after, 0));
        assertEquals(2, customers(after, 1).size());

        assertTrue("the photo is stored as uploaded",
                ListiniMacchinaApplication.getRepository().loadAttachments(alpina.quote.getIdVisit()).get(0).isUploaded());

        // Next time only the new quote goes, for the customer the server now knows by its id, without the photo.
        File uploadedPhoto = new File(uploads, photoPath.substring(1));
        // Deleting the uploaded copy lets the final check prove that the already-uploaded photo is
        // not sent again.
        uploadedPhoto.delete();
        QuoteDataActivity again = marked(QuoteEditorTest.completeQuote(after, "alpina"));
        upload(after);
        // Only the new quote goes, so there is one more record: 3 since the test began.
        assertEquals(before + 3, received().size());
        // The new quote names its customer by the server id returned for the first alpina upload.
        assertEquals(received(alpina).getJSONObject("id").getInt("idsmilecustomer"),
                received(again).getJSONObject("quote").getJSONObject("CUSTOMER").getInt("ID_NU"));
        assertFalse("the photo is not sent again", uploadedPhoto.exists());
    }

    @Test
    public void serverErrorShowsItsMessageAndChangesNothing() throws Exception {
        QuoteDataActivity editor = marked(QuoteEditorTest.completeQuote(start, "alpina"));
        // the password was changed on the server since this login
        ListiniMacchinaApplication.getLoggedUser().setPassword("0000");

        // Changing the logged user's password above makes the server refuse the login, so the
        // upload must end in an alert.
        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class).setup().visible().get();
        // Null means no list was reopened.
        assertNull(upload(quotes));
        assertEquals("Synchronization error.\n\nError message:\nWRONG USERNAME OR PASSWORD", QuoteEditorTest.alert());
        // The server recorded nothing, and the quote keeps no server id, stays unsynchronized and
        // remains on the unsent tab.
        assertEquals(before, received().size());
        assertEquals(0, stored(editor).getIdSmile());
        assertFalse(stored(editor).isSynchronized());
        assertEquals(List.of("Acqua Alpina S.r.l."), customers(quotes, 0));
    }
}
