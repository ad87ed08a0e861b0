/*
 * Tests of browsing the catalogue after a full download from the stub server, which
 * CatalogSyncTest.syncedPriceLists performs after a first login on a reset application. The first
 * test taps down from the divisions grid to series and then to machines. At each level it checks
 * the action bar tab that becomes selected and how the search field narrows the rows. The second
 * test opens the price-list settings, ticks one more list language and confirms the change. It
 * then syncs again and checks that machine 100's price list has a description in that language,
 * and that back closes the reopened screen. The helpers tap and texts read rows the same way in
 * both tests.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Machine;

/** Job 2: divisions, series and machines with their search fields; job 4: the list languages from the price lists. */
@RunWith(RobolectricTestRunner.class)
public class CatalogBrowseTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
    }

    /** Taps a row of a list or grid and lets its slide-out animation end. */
    static void tap(Activity activity, int listId, int position) {
        // performItemClick calls the list's item click listener as a real tap would.
        shadowOf((AbsListView) activity.findViewById(listId)).performItemClick(position);
        // Advancing the main looper by one second runs the tasks posted with a delay as well, so
        // the slide-out has finished and the next fragment is showing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The texts a list shows in the given view of each row. */
    static List<String> texts(Activity activity, int listId, int textId) {
        AbsListView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void search(Activity activity, int searchId, String text) {
        ((SearchView) activity.findViewById(searchId)).setQuery(text, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void divisionsThenSeriesThenMachinesEachFilteredBySearch() throws Exception {
        MachinePriceListActivity priceLists = CatalogSyncTest.syncedPriceLists();
        assertEquals(List.of("PET bottles", "Shrink wrappers", "Conveyors and spares"),
                texts(priceLists, R.id.divisionsfragment_menu_gridview, R.id.row_activity_machine_text));

        // The second division, index 1, leads to the series tab, which is action bar index 1.
        tap(priceLists, R.id.divisionsfragment_menu_gridview, 1);
        assertEquals(1, priceLists.getActionBar().getSelectedNavigationIndex());
        assertEquals(List.of("LSK", "CSK"), texts(priceLists, R.id.fragment_series_listView, R.id.row_series_textView1));
        search(priceLists, R.id.fragment_series_searchView, "CSK SHR");
        assertEquals(List.of("CSK"), texts(priceLists, R.id.fragment_series_listView, R.id.row_series_textView1));
        // Clearing the query before tapping makes position 0 the unfiltered first series, LSK.
        search(priceLists, R.id.fragment_series_searchView, "");

        tap(priceLists, R.id.fragment_series_listView, 0);
        assertEquals(2, priceLists.getActionBar().getSelectedNavigationIndex());
        assertEquals(List.of("LSK 30F", "LSK 40F"), texts(priceLists, R.id.fragment_machines_listView, R.id.row_machines_textView1));
        search(priceLists, R.id.fragment_machines_searchView, "40 F SHRINK");
        assertEquals(List.of("LSK 40F"), texts(priceLists, R.id.fragment_machines_listView, R.id.row_machines_textView1));
        search(priceLists, R.id.fragment_machines_searchView, "CSK");
        // The machine list holds only the tapped series' machines, so a search for the other
        // series finds nothing.
        assertEquals("only the tapped series", List.of(), texts(priceLists, R.id.fragment_machines_listView, R.id.row_machines_textView1));
    }

    @Test
    public void listLanguagesFromThePriceListsDownloadTheCatalogueInThemAndBackCloses() throws Exception {
        MachinePriceListActivity priceLists = CatalogSyncTest.syncedPriceLists();
        shadowOf(priceLists).clickMenuItem(R.id.menu_pricelist_settings);
        Intent intent = shadowOf(priceLists).getNextStartedActivity();
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().visible().get();
        ListView languages = settings.findViewById(R.id.fragment_preferences_listView);
        ListAdapter adapter = languages.getAdapter();
        // There is one row for each ListLanguage value. Since E's ordinal is used as the row
        // position, the test relies on the rows being in enum order.
        assertEquals(Constants.ListLanguage.values().length, adapter.getCount());
        int spanish = Constants.ListLanguage.E.ordinal();
        ((CheckBox) adapter.getView(spanish, null, languages).findViewById(R.id.row_preferences_language_checkbox)).setChecked(true);

        // Leaving with a changed set of languages asks for confirmation, and accepting it finishes
        // the settings screen.
        shadowOf(settings).clickMenuItem(R.id.menu_back);
        assertEquals(settings.getString(R.string.message_list_languages_changed), shadowOf(CatalogSyncTest.lastAlert()).getMessage().toString());
        CatalogSyncTest.lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isFinishing());

        // A canceled result is handed back to the price lists. The sync question that follows is
        // answered by syncFrom, which downloads the catalogue again with the new language.
        shadowOf(priceLists).receiveResult(intent, Activity.RESULT_CANCELED, null);
        MachinePriceListActivity reopened = CatalogSyncTest.syncFrom(priceLists);
        Machine machine = ListiniMacchinaApplication.findMachineById(100);
        assertEquals("Máquina base",
                ListiniMacchinaApplication.getRepository().loadPriceList(machine).get(0).getDescription(Constants.ListLanguage.E));

        shadowOf(reopened).clickMenuItem(R.id.menu_pricelist_menu_back);
        assertTrue(reopened.isFinishing());
    }
}
