/*
 * Robolectric tests of the customer (meeting) form, reached from the quote editor. One test fills
 * a new customer across both action-bar tabs through text fields, multi-choice dialogs, a date
 * picker, a country search and the contact row. It hands the result back to the editor and then
 * checks the stored codes. Another opens a stored visit for editing and checks that saved codes
 * come up as labels and stay ticked. A third checks the order of permission requests.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import app.ui.DateUtils;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Visit;
import it.syreren.android.listinimacchina.models.VisitContact;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
        AppTestSupport.firstLogin("mrossi", "secret");
    }

    private static void type(MeetingActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Ticks the rows of the latest choice dialog, then taps done. */
    private static void choose(MeetingActivity a, int button, int... rows) {
        // Opens the choice dialog that the button shows. Each performItemClick toggles a row, the
        // positive button accepts, and idling runs the posted handling so the screen and the visit
        // are updated before the caller asserts.
        a.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int row : rows) {
            shadowOf(dialog.getListView()).performItemClick(row);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a new quote and taps its new-customer button; returns the meeting screen it starts. */
    static ActivityController<MeetingActivity> openNewCustomer(QuoteDataActivity qda) {
        // The new-customer button starts MeetingActivity. Its intent is taken and used to build
        // the activity, so the meeting screen gets whatever extras the editor put in.
        qda.findViewById(R.id.activity_quote_add_customer_imagebutton).performClick();
        Intent request = shadowOf(qda).getNextStartedActivity();
        return Robolectric.buildActivity(MeetingActivity.class, request).setup().visible();
    }

    /** A customer already on the device, as the customer list would have it. */
    static Visit storedVisit() {
        // resetForNew fills in defaults for a new visit. The visit is saved and also added to the
        // in-memory list, so screens that read getVisits see it without a reload.
        Visit visit = new Visit();
        visit.resetForNew(RuntimeEnvironment.getApplication());
        ListiniMacchinaApplication.getRepository().saveVisit(visit);
        ListiniMacchinaApplication.getVisits().add(visit);
        return visit;
    }

    @Test
    public void newCustomerFromQuoteEditorIsSavedAndShown() throws Exception {
        QuoteDataActivity qda = Robolectric.buildActivity(QuoteDataActivity.class).setup().visible().get();
        ActivityController<MeetingActivity> controller = openNewCustomer(qda);
        MeetingActivity meeting = controller.get();

        meeting.findViewById(R.id.textview_date_meeting).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so (2024, 2, 5) is 5 March 2024, stored as
        // "2024-03-05".
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(meeting, R.id.edittext_objects_meeting, "Line upgrade");
        type(meeting, R.id.edittext_name_meeting, "Acqua Alta Srl");
        type(meeting, R.id.edittext_address_company_details, "Via Roma 1");
        type(meeting, R.id.edittext_city_company_details, "Bergamo");
        type(meeting, R.id.edittext_zipcode_company_details, "24100");
        type(meeting, R.id.edittext_state_company_details, "BG");
        type(meeting, R.id.edittext_note_meeting, "Call back in May");
        // Choice rows are saved as codes: sector row 1 becomes "B", interested rows 0 and 2 become
        // "1,5", and product row 1 becomes "SA", as asserted below.
        choose(meeting, R.id.button_sector_meeting, 1);
        choose(meeting, R.id.button_interested_meeting, 0, 2);
        choose(meeting, R.id.button_product_meeting, 1);

        meeting.findViewById(R.id.button_country_meeting).performClick();
        Dialog countries = ShadowDialog.getLatestDialog();
        ((SearchView) countries.findViewById(R.id.search_dialog_searchView)).setQuery("ital", false);
        shadowOf((ListView) countries.findViewById(R.id.search_dialog_listView)).performItemClick(0);

        // The first child of the contact box is one contact row, whose first four children are
        // role, name, phone and email.
        LinearLayout row = (LinearLayout) ((LinearLayout) meeting.findViewById(R.id.linearlayout_contact_box)).getChildAt(0);
        String[] contact = {"Buyer", "Anna Verdi", "035 123", "anna@acqua.it"};
        for (int i = 0; i < 4; i++) {
            ((TextView) row.getChildAt(i)).setText(contact[i]);
        }

        // The company details are on the second tab.
        meeting.getActionBar().setSelectedNavigationItem(1);
        // Group row 2 saves "AMCOR", incoming row 1 saves 113, employees row 3 saves 108, and
        // competitor rows 0 and 4 save "82,86".
        choose(meeting, R.id.button_group_company_details, 2);
        choose(meeting, R.id.button_incoming_company_details, 1);
        choose(meeting, R.id.button_emp_company_details, 3);
        choose(meeting, R.id.button_competitors_company_details, 0, 4);
        choose(meeting, R.id.button_dealers_company_details, 0);
        type(meeting, R.id.edittext_own_company_details, "Old wrapper");

        // Back saves the visit and sets the result.
        meeting.onBackPressed();
        // The meeting screen is destroyed, and its result is then fed to the editor by hand
        // through receiveResult, with the looper idled so the editor shows the new customer.
        controller.pause().stop().destroy();
        shadowOf(qda).receiveResult(controller.getIntent(),
                shadowOf(meeting).getResultCode(), shadowOf(meeting).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Acqua Alta Srl", ((TextView) qda.findViewById(R.id.activity_quote_customer_textview)).getText().toString());
        Visit saved = null;
        // The saved visit is found in the repository by name, and its fields are then compared one
        // by one.
        for (Visit v : ListiniMacchinaApplication.getRepository().loadVisits()) {
            if (v.getName() != null && v.getName().equals("Acqua Alta Srl")) saved = v;
        }
        assertEquals("2024-03-05", DateUtils.dateToIsoString(saved.getDate()));
        assertEquals("Line upgrade|Via Roma 1|Bergamo|24100|BG|Call back in May|IT",
                String.join("|", saved.getSubject(), saved.getAddress(), saved.getLocality(), saved.getCap(),
                        saved.getProvince(), saved.getNotes(), saved.getCountryCode()));
        assertEquals("B|1,5|SA", String.join("|", saved.getSettore(), saved.getInterested(), saved.getProduct()));
        // Contacts are stored apart from the visit and loaded by the visit's id.
        VisitContact anna = ListiniMacchinaApplication.getRepository().loadVisitContacts(saved.getId()).get(0);
        assertEquals("Buyer|Anna Verdi|035 123|anna@acqua.it",
                String.join("|", anna.getRole(), anna.getName(), anna.getPhone(), anna.getEmail()));
        assertEquals("AMCOR|113|108|82,86||Old wrapper", String.join("|", saved.getGrouppo(), "" + saved.getIncoming(),
                "" + saved.getEmp(), saved.getCompetitors(), saved.getDealers(), saved.getOwnproduct()));
    }

    @Test
    public void editCustomerShowsTheStoredVisitAndKeepsItsChoices() throws Exception {
        Visit visit = storedVisit();
        visit.setName("Acqua Alta Srl");
        visit.setSettore("B");
        visit.setCountryCode("IT");
        visit.setInterested("1,5");
        visit.setGrouppo("AMCOR");
        visit.setCompetitors("82,86");
        ListiniMacchinaApplication.getRepository().saveVisit(visit);
        // The quote editor is opened for this customer by passing its id under customerKey.
        Intent quote = new Intent().putExtra(Constants.customerKey, visit.getId());
        QuoteDataActivity qda = Robolectric.buildActivity(QuoteDataActivity.class, quote).setup().visible().get();
        qda.findViewById(R.id.activity_quote_edit_customer_imagebutton).performClick();
        MeetingActivity meeting = AppTestSupport.next(qda, MeetingActivity.class);

        // Stored codes come back as labels: "B" as BEER, "IT" as Italy, "1,5" as two labels joined
        // with " ,", and "82,86" as two competitor names.
        assertEquals("Acqua Alta Srl|BEER|Italy|Receiving an offer ,Request of information |AMCOR|SIDEL,KRONES AG",
                String.join("|", text(meeting, R.id.edittext_name_meeting), text(meeting, R.id.button_sector_meeting),
                        text(meeting, R.id.button_country_meeting), text(meeting, R.id.button_interested_meeting),
                        text(meeting, R.id.button_group_company_details), text(meeting, R.id.button_competitors_company_details)));
        // The stored competitors come up ticked, and ticking one more keeps them.
        meeting.getActionBar().setSelectedNavigationItem(1);
        // The stored competitors come up ticked, so ticking row 6 adds 88 to them, giving
        // "82,86,88". The assertion reads the same Visit object that storedVisit added, so the
        // screen edits that object in memory.
        choose(meeting, R.id.button_competitors_company_details, 6);
        assertEquals("82,86,88", visit.getCompetitors());
        choose(meeting, R.id.button_interested_meeting, 3);
        // Interested row 3 adds code 6 to the stored "1,5".
        assertEquals("1,5,6", visit.getInterested());
    }

    @Test
    public void meetingAsksForTheCameraThenForStorage() {
        QuoteDataActivity qda = Robolectric.buildActivity(QuoteDataActivity.class).setup().visible().get();
        MeetingActivity meeting = openNewCustomer(qda).get();
        // Opening the meeting screen first asks for the camera permission, with request code 129.
        IntentForResult camera = shadowOf(meeting).getNextStartedActivityForResult();
        assertEquals(Manifest.permission.CAMERA + " 129",
                camera.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0] + " " + camera.requestCode);
        Intent granted = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED});
        // A granted result for the camera is delivered to the screen, and only then comes the
        // storage request, with code 127.
        shadowOf(meeting).receiveResult(camera.intent, Activity.RESULT_OK, granted);
        IntentForResult storage = shadowOf(meeting).getNextStartedActivityForResult();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE + " 127",
                storage.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0] + " " + storage.requestCode);
    }

    private static String text(MeetingActivity a, int id) {
        // Shown text of a TextView or button, used to build the joined strings in the assertions.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
