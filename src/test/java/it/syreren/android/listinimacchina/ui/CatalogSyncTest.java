/*
 * Tests of the sync check, which asks whether to download the catalogue, and of the download
 * itself, using the stub server. Each test resets the application and logs in, then opens the
 * price lists or the main menu, whose check raises a question or an error alert. The helpers find
 * the newest non-progress alert, wait for the question, answer yes, and wait until the price lists
 * start a fresh copy of themselves whose own check ends with no dialog showing. CatalogBrowseTest
 * and AttachmentTest build on these helpers. The error tests feed a truncated catalogue or a stale
 * password and check the message shown and that no sync date was stored.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import app.database.DatabaseManager;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ListType;

/** Job 1: the sync check on the main menu and price lists, the catalogue download, the server's error answers. */
@RunWith(RobolectricTestRunner.class)
public class CatalogSyncTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
    }

    /** The last message or question shown (not a progress dialog), or null. */
    static AlertDialog lastAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The scan runs from newest to oldest and skips ProgressDialog, which is itself an
        // AlertDialog, so a spinner shown after a question never hides the question.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The sync question the check raised, once the check has finished. */
    static AlertDialog question() throws InterruptedException {
        // The check runs in the background and posts its dialog, so the condition needs both an
        // alert and that alert showing.
        AppTestSupport.waitUntil("the sync check", () -> lastAlert() != null && lastAlert().isShowing());
        return lastAlert();
    }

    /** Answers yes to the sync question on the price lists and waits for them to be reopened. */
    static MachinePriceListActivity syncFrom(MachinePriceListActivity priceLists) throws Exception {
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return reopened(priceLists);
    }

    private static MachinePriceListActivity reopened(MachinePriceListActivity priceLists) throws Exception {
        // After the download the price lists start a new MachinePriceListActivity. The copy is
        // built from that intent, and its own check runs on creation.
        AppTestSupport.waitUntil("the price lists reopened", () -> shadowOf(priceLists).peekNextStartedActivity() != null);
        MachinePriceListActivity reopened = AppTestSupport.next(priceLists, MachinePriceListActivity.class);
        // The reopened screen's check is over once the newest dialog is no longer showing. With a
        // current catalogue it asks nothing.
        AppTestSupport.waitUntil("the next sync check", () -> !ShadowDialog.getLatestDialog().isShowing());
        return reopened;
    }

    /** A first login, then the price lists with the catalogue downloaded. */
    static MachinePriceListActivity syncedPriceLists() throws Exception {
        AppTestSupport.firstLogin("mrossi", "secret");
        return syncFrom(Robolectric.buildActivity(MachinePriceListActivity.class).setup().visible().get());
    }

    @Test
    public void syncCheckAsksThenDownloadsTheCatalogueAndReopensThePriceLists() throws Exception {
        AppTestSupport.firstLogin("mrossi", "secret");
        MachinePriceListActivity priceLists = Robolectric.buildActivity(MachinePriceListActivity.class).setup().visible().get();
        AlertDialog question = question();
        assertEquals(priceLists.getString(R.string.confirm_sync), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, priceLists.findViewById(R.id.synchro_progressbar).getVisibility());

        // Dropping the recorded dialogs means that lastAlert afterwards sees only dialogs from the
        // reopened screen, so null shows that no question was asked.
        ShadowDialog.reset();
        reopened(priceLists);
        assertTrue(priceLists.isFinishing());
        assertEquals("no second question: the catalogue is current", null, lastAlert());
        DatabaseManager db = ListiniMacchinaApplication.getRepository();
        // These counts are what the stub catalogue holds: 3 divisions, 4 series and 6 machines.
        assertEquals(3, db.loadDivisions().size());
        assertEquals(4, db.loadSeries().size());
        assertEquals(6, db.loadMachines().size());
        assertTrue(db.loadUser().getLastSynchronyDate().after(new Date(0)));
        // the reopened screen's check applied the server's exchange rate to the dollar list
        ListType dollars = db.loadListTypes().stream().filter(t -> t.getCurrency().equals("USD")).findFirst().get();
        // The check on the reopened screen stores the server's rate of 1.08 as the USD list type's
        // increment value.
        assertEquals(new BigDecimal("1.08"), dollars.getIncrementValue());
    }

    @Test
    public void aCatalogueWithoutItsLastSectionIsAnError() throws Exception {
        AppTestSupport.firstLogin("mrossi", "secret");
        Robolectric.buildActivity(MachinePriceListActivity.class).setup().visible();
        AlertDialog question = question();
        String reply = "{\"status\":\"OK\",\"DIVISIONS\":[],\"SERIES\":[],\"MACHINES\":[],\"LISTTYPES\":[],\"PRICELIST\":[],\"ITEMSDESCRIPTIONS\":[]}";
        // The reply is placed under the service name in the stub server's nextAnswers just before
        // yes is pressed, so the question came from the normal check and only the download gets
        // this reply.
        AppTestSupport.server().nextAnswers.put("smile_oc_lmdet_online", reply);
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the catalogue error", () -> lastAlert() != question);
        // The error alert is a different dialog from the question, and its message ends with a
        // newline and the server's reply in upper case.
        assertTrue(shadowOf(lastAlert()).getMessage().toString().endsWith("\n" + reply.toUpperCase()));
        // A sync date still at the epoch shows that nothing from the failed download was recorded
        // as a sync.
        assertEquals(new Date(0), ListiniMacchinaApplication.getRepository().loadUser().getLastSynchronyDate());
    }

    @Test
    public void errorAnswersShowTheServerMessage() throws Exception {
        AppTestSupport.firstLogin("mrossi", "secret");
        MachinePriceListActivity priceLists = Robolectric.buildActivity(MachinePriceListActivity.class).setup().visible().get();
        AlertDialog question = question();
        // the password is changed on the server between the check and the download
        ListiniMacchinaApplication.getLoggedUser().setPassword("stale");
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the catalogue error", () -> lastAlert() != question);
        assertTrue(shadowOf(lastAlert()).getMessage().toString().endsWith("\nWRONG USERNAME OR PASSWORD"));

        AlertDialog catalogueError = lastAlert();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The main menu's own check meets the same rejection and shows its own message. Pressing
        // OK on that message sends the user back to the login screen.
        AppTestSupport.waitUntil("the check's error", () -> lastAlert() != catalogueError);
        AlertDialog message = lastAlert();
        assertEquals("Your password has changed: log in again", shadowOf(message).getMessage().toString());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AppTestSupport.next(main, LoginActivity.class);
    }
}
