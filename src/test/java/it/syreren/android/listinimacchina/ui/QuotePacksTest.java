/*
 * Tests the packs screen of a quote machine, reached from the editor after adding EBS 4. The
 * screen lists the packs and, for the tapped pack, shows a layout of alternating label and field
 * views. The test fills choice, numeric and text fields, adds packs, and deletes one after a
 * confirmation. It then saves through the menu's back item and reads the packs from the
 * repository. A last test sorts packs with the comparator alone.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Pack;
import it.syreren.android.listinimacchina.models.QuoteItemComparator;

/** Job 4: the packs editor of a quote's machine: default packs, choice/text/numeric fields, add, delete, back saves. */
@RunWith(RobolectricTestRunner.class)
public class QuotePacksTest {

    private QuoteDataActivity editor;
    private PacksActivity packs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
        editor = QuoteEditorTest.completeQuote(QuoteEditorTest.syncedQuotes(), "alpina");
        editor.findViewById(R.id.activity_quote_data_add_machine_button).performClick();
        QuoteEditorTest.searchAndTap("EBS 4");
        ListView machines = editor.findViewById(R.id.activity_quote_data_listView);
        // The machine row appears asynchronously, so the test waits for it before selecting row 0
        // and clicking the packs button on a freshly built view.
        AppTestSupport.waitUntil("the machine", () -> machines.getAdapter().getCount() == 1);
        machines.getAdapter().getView(0, null, machines).performClick();
        machines.getAdapter().getView(0, null, machines).findViewById(R.id.row_quotemachine_dto_submenu_packs).performClick();
        packs = AppTestSupport.next(editor, PacksActivity.class);
    }

    private List<String> rows() {
        ListView list = packs.findViewById(R.id.fragment_pack1_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is a plain text view showing the pack's container type, or the placeholder
            // until a type is chosen.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private LinearLayout tap(int row) {
        ListView list = packs.findViewById(R.id.fragment_pack1_listview);
        // A pack is opened by an item click, and idling the looper lets its field layout be built
        // before it is returned.
        shadowOf(list).performItemClick(row);
        ShadowLooper.idleMainLooper();
        return packs.findViewById(R.id.fragment_pack2_linearlayout);
    }

    private static List<String> labels(LinearLayout fields) {
        List<String> labels = new ArrayList<>();
        // Children alternate label and field, so even indices are labels and the field for label k
        // sits at 2k + 1. For example, Capacity is label 2 and child 5, and Neck finish is label 9
        // and child 19.
        for (int i = 0; i < fields.getChildCount(); i += 2) {
            labels.add(((TextView) fields.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    private void trash(int button) {
        packs.findViewById(R.id.fragment_pack2_trash_imagebutton).performClick();
        assertEquals("Do you really want to delete this pack?", QuoteEditorTest.alert());
        QuoteEditorTest.answer(button);
    }

    @Test
    public void defaultPacksAreEditedAddedDeletedAndSavedOnTheMenusBack() throws Exception {
        assertEquals(List.of("Click here"), rows());
        LinearLayout fields = tap(0);
        assertEquals(List.of("Container type", "Material", "Capacity", "Unit of measure", "Liquid", "Diameter (mm)", "Width (mm)",
                "Height (mm)", "Container weight (g)", "Neck finish", "Output (pcs/h)"), labels(fields));

        fields.getChildAt(1).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The choice dialog offers exactly the English options of the container type field.
        assertEquals(Constants.packFieldOptions("packs_containertype", Constants.Language.EN).size(), choice.getListView().getAdapter().getCount());
        // Item 3 is shown as Tins and stored as B, as the saved values below confirm.
        shadowOf(choice).clickOnItem(3);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Tins", ((TextView) fields.getChildAt(1)).getText().toString());
        EditText capacity = (EditText) fields.getChildAt(5);
        assertEquals(InputType.TYPE_CLASS_NUMBER, capacity.getInputType());
        capacity.setText("1500");
        EditText neck = (EditText) fields.getChildAt(19);
        assertEquals("a text field", InputType.TYPE_CLASS_TEXT, neck.getInputType() & InputType.TYPE_MASK_CLASS);
        neck.setText("PCO 1881");

        // Two new packs are added, and the first pack is now listed by its chosen type.
        shadowOf(packs).clickMenuItem(R.id.pack_menu_addnew);
        shadowOf(packs).clickMenuItem(R.id.pack_menu_addnew);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Tins", "Click here", "Click here"), rows());
        // The third pack gets option 0, which the list later shows as Bottles.
        tap(2).getChildAt(1).performClick();
        choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The second, untouched pack is selected for deletion; declining first leaves all three
        // rows.
        tap(1);
        trash(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, rows().size());
        trash(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Tins", "Bottles"), rows());

        shadowOf(packs).clickMenuItem(R.id.pack_menu_back);
        List<Pack> stored = ListiniMacchinaApplication.getRepository().loadQuotePacks(editor.quote.getQuoteMachines().get(0).getId());
        // Each of the two remaining packs stores all 11 fields, giving 22 rows, with null values
        // for fields left empty. The kept packs keep ids 1 and 3; the ids are not renumbered after
        // pack 2 is deleted.
        assertEquals(22, stored.size());
        List<String> values = new ArrayList<>();
        for (Pack pack : stored) {
            if (pack.getValue() != null) {
                values.add(pack.getPackId() + " " + pack.getDescriptionEn() + " " + pack.getValue());
            }
        }
        assertEquals(List.of("1 Container type B", "1 Capacity 1500", "1 Neck finish PCO 1881", "3 Container type O"), values);
    }

    @Test
    public void packsOfTheSameGroupAndFieldSort() {
        List<Pack> list = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            Pack pack = new Pack();
            pack.setPackId(1 + i % 2);
            list.add(pack);
        }
        Collections.sort(list, new QuoteItemComparator());
        // With packIds alternating 1 and 2 over 32 elements, TimSort's merging path runs, and
        // equal ids must end up grouped: 16 ones, then 16 twos.
        assertEquals(1, list.get(15).getPackId());
        assertEquals(2, list.get(16).getPackId());
    }
}
