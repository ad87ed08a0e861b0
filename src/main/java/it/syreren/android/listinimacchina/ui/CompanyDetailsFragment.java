/*
 * Lets the user view and edit the company details of one visit. newInstance puts the visit id in
 * the arguments; onViewCreated reads it, loads the Visit, rebuilds the competitor and dealer
 * selections from the visit's comma-separated keys, writes the stored group, employee, turnover
 * and own-product values onto the widgets, and only then attaches the click and text listeners.
 * The builders below create a single-choice dialog whose done button gets the keys to map a
 * position back to a key, and two multi-choice dialogs whose checks start from the selection
 * lists.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.Dialogs;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Visit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompanyDetailsFragment extends Fragment {
    /**
     * Zero until onViewCreated copies the id out of the arguments.
     */
    private int visitId = 0;
    /**
     * Null until onViewCreated looks it up; restoreSelections, showVisitDetails and
     * CompetitorChoiceListener dereference it, so none of them may run earlier.
     */
    Visit visit = null;
    /**
     * Reset to 0 by each showSingleChoiceDialog call, then set to the position whose key equals
     * the preselected value, so it stays 0 when nothing matches.
     */
    protected int selectedIndex;
    // Selected competitors
    protected ArrayList<String> selectedCompetitors = new ArrayList<String>();
    /**
     * Built once, with the language current when the fragment is constructed. Keys are what the
     * visit stores; values are the labels shown in the dialog and kept in selectedCompetitors.
     */
    Map<String, String> competitors = Constants.machineBrands(ListiniMacchinaApplication.getLanguage());

    // Selected dealers
    protected ArrayList<String> selectedDealers = new ArrayList<String>();
    /**
     * Dealer keys to labels, used the same way as competitors, with selectedDealers holding the
     * chosen labels.
     */
    Map<String, String> dealers = Constants.placeholders(ListiniMacchinaApplication.getLanguage());

    protected List<Integer> selectedIndexes = new ArrayList<Integer>();
    protected List<String> selectedItems = new ArrayList<String>();

    /**
     * The id is stored as a boxed Integer under Extra_IdVisit_Int, the key onViewCreated reads
     * back with getInt.
     */
    public static CompanyDetailsFragment newInstance(int visitId) {
        CompanyDetailsFragment fragment = new CompanyDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("Extra_IdVisit_Int", visitId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Generic method showing a dialogue and implements a single selection list.
     *
     * @param currentContext The current context where the dialog will be shown.
     * @param windowTitle    The title to be shown.
     * @param items          The map of keys to the labels shown in the list.
     * @param selectedValue  The key of the item to be checked initially.
     * @param viewId         The id of the button that should receive the selected value.
     * @param listener       The listener to be triggered when a value is selected.
     */
    final void showSingleChoiceDialog(Context currentContext,
                                      String windowTitle,
                                      Map<String, String> items,
                                      String selectedValue,
                                      int viewId,
                                      DialogInterface.OnClickListener listener) {
        // Both stay 0 when selectedValue is null or no key matches, so the first item starts
        // checked.
        int checkedIndex = 0, i = 0;
        // Create the dialog builder with the selected context
        AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setTitle(windowTitle);

        // Parallel arrays in the map's iteration order: list position i shows labels[i] and stands
        // for keys[i].
        String[] labels = new String[items.size()];
        String[] keys = new String[items.size()];

        // Initialize the value to be checked.
        selectedIndex = 0;
        for (Map.Entry<String, String> entry : items.entrySet()) {
            labels[i] = entry.getValue();
            keys[i] = entry.getKey();
            // Exact, case-sensitive match. With entries A to Alpha and B to Beta in that order and
            // selectedValue B, the loop ends with selectedIndex and checkedIndex both 1.
            if (selectedValue != null && keys[i].compareTo(selectedValue) == 0) {
                selectedIndex = i;
                checkedIndex = i;
            }

            i++;
        }

        // The listener gets the clicked position, an index into labels and keys.
        builder.setSingleChoiceItems(labels, checkedIndex, listener);

        String button = getString(R.string.cancel);
        builder.setNegativeButton(button, new DismissWindowListener(this));
        button = getString(R.string.done);

        // The done listener receives the target view id and the keys array, which lets it turn a
        // position back into the stored key.
        builder.setPositiveButton(button, new CompanyDetailsChoiceListener(this, viewId, keys));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Called last in onViewCreated, after showVisitDetails has set the own-product text, so that
     * setText does not reach OwnProductWatcher.
     */
    private void bindListeners(View view) {
        EditText ownDetailsEditText = getActivity().findViewById(R.id.edittext_own_company_details);
        ownDetailsEditText.addTextChangedListener(new OwnProductWatcher(this));

        view.findViewById(R.id.button_group_company_details).setOnClickListener(new GroupCompanyClickListener(this));
        view.findViewById(R.id.button_incoming_company_details).setOnClickListener(new IncomingCompanyClickListener(this));
        view.findViewById(R.id.button_emp_company_details).setOnClickListener(new EmployeeCompanyClickListener(this));
        view.findViewById(R.id.button_dealers_company_details).setOnClickListener(new DealersClickListener(this));
        view.findViewById(R.id.button_competitors_company_details).setOnClickListener(new CompetitorClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_meeting_company_details, null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each field is written only when set: a null group or own product, or a zero employee count
     * or turnover, leaves the layout's own text. Numbers become strings with "" + before Constants
     * maps them to a range label, for example 50 becomes "50".
     */
    final void showVisitDetails() {
        if (visit.getGrouppo() != null) {
            Button button = getActivity().findViewById(R.id.button_group_company_details);
            button.setText(Constants.brandName(visit.getGrouppo(), ListiniMacchinaApplication.getLanguage()));
        }

        if (visit.getEmp() != 0) {
            Button button = getActivity().findViewById(R.id.button_emp_company_details);
            button.setText(Constants.employeeRange("" + visit.getEmp(), ListiniMacchinaApplication.getLanguage()));
        }

        if (visit.getIncoming() != 0) {
            Button button = getActivity().findViewById(R.id.button_incoming_company_details);
            button.setText(Constants.turnoverRange("" + visit.getIncoming(), ListiniMacchinaApplication.getLanguage()));
        }

        if (visit.getOwnproduct() != null) {
            TextView ownDetailsView = getActivity().findViewById(R.id.edittext_own_company_details);
            ownDetailsView.setText(visit.getOwnproduct());
        }

        // Runs on every call, whether or not any field above was shown.
        visit.markUpdated();
    }

    /**
     * Every stored key equal to a map key, ignoring case, adds that key's label to the selection
     * list and the button text. Text follows map order, not stored order: with map order a to A, b
     * to B and stored "b,a" the button reads "A,B". A key stored twice adds its label twice.
     */
    protected void restoreSelections() {
        StringBuilder joinedItems = new StringBuilder();
        joinedItems.append("");
        if (visit.getCompetitors() != "" && visit.getCompetitors() != null) {
            // Parts with spaces around them, such as " a", match no key.
            String[] companies = visit.getCompetitors().split(",");
            for (Map.Entry<String, String> entry : competitors.entrySet()) {
                for (String item : companies) {
                    if (item.equalsIgnoreCase(entry.getKey())) {
                        if (joinedItems.length() > 0) {
                            joinedItems.append(",");
                        }
                        selectedCompetitors.add(entry.getValue());
                        joinedItems.append(entry.getValue());
                    }
                }
            }
        }

        // With no match the button keeps its layout text.
        if (joinedItems.length() > 0) {
            Button button = getActivity().findViewById(R.id.button_competitors_company_details);
            button.setText(joinedItems);
        }

        // Empties the buffer so the dealer text does not start with the competitor labels.
        joinedItems.delete(0, joinedItems.length());
        if (visit.getDealers() != "" && visit.getDealers() != null) {
            String[] companies = visit.getDealers().split(",");
            for (Map.Entry<String, String> entry : dealers.entrySet()) {
                for (String item : companies) {
                    if (item.equalsIgnoreCase(entry.getKey())) {
                        if (joinedItems.length() > 0) {
                            joinedItems.append(",");
                        }
                        selectedDealers.add(entry.getValue());
                        // Each dealer label is followed by a space, so dealers X and Y read "X ,Y
                        // ".
                        joinedItems.append(entry.getValue() + " ");
                    }
                }
            }
        }

        if (joinedItems.length() > 0) {
            Button button = getActivity().findViewById(R.id.button_dealers_company_details);
            button.setText(joinedItems);
        }

    }

    /**
     * The checked array starts from selectedCompetitors and goes to CompetitorChoiceListener with
     * labels and keys; the dialog updates this same array as boxes are toggled, so the listener
     * sees the current flags.
     */
    protected void showCompetitorsDialog
            (Context currentContext,
             String windowTitle,
             Map<String, String> items,
             DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {

        boolean[] checkedItems = new boolean[items.size()];
        int checkedItemsSize = items.size();
        String[] labels = new String[items.size()];
        String[] keys = new String[items.size()];
        int i = 0;

        for (Map.Entry<String, String> entry : items.entrySet()) {
            labels[i] = entry.getValue();
            keys[i] = entry.getKey();

            i++;
        }

        // Restore the checked values from selectedCompetitors list
        for (i = 0; i < checkedItemsSize; ++i) {
            // Matching is by label, so two keys sharing a label are both checked when either was
            // selected.
            checkedItems[i] = selectedCompetitors.contains(labels[i]);
        }

        // Prepare the on click listener for each checkbox
        DialogInterface.OnMultiChoiceClickListener choiceListener = new CompetitorChoiceListener(this, labels, keys, checkedItems);

        // Create the dialog builder with the selected context
        AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setTitle(windowTitle);
        builder.setMultiChoiceItems(labels, checkedItems, choiceListener);
        String button = getString(R.string.cancel);
        // Set the cancel button string.
        builder.setNegativeButton(button, new CompanyDialogDismissListener(this));
        // Set the positive button string.
        button = getString(R.string.done);
        // CompetitorChoiceListener has already written each toggle to the visit before either
        // button is pressed.
        builder.setPositiveButton(button, new CompanyDialogNoopListener(this));
        // Build and show the alert dialog.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the checked items on the competitors button.
     */
    public void updateCompetitorsButton(String[] selectedItems,
                                        boolean[] selectedBool) {
        // Passes the labels with their checked flags to Dialogs.joinCheckedItems and shows the
        // result; CompetitorChoiceListener calls this after each toggle.
        Button button = getActivity().findViewById(R.id.button_competitors_company_details);
        StringBuilder joinedItems = Dialogs.joinCheckedItems(selectedItems, selectedBool);
        button.setText(joinedItems);
    }

    /**
     * Same steps as showCompetitorsDialog, but the initial checks come from selectedDealers and
     * toggles go to DealerChoiceListener.
     */
    protected void showDealersDialog
            (Context currentContext,
             String windowTitle,
             Map<String, String> items,
             DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {

        boolean[] checkedItems = new boolean[items.size()];
        int checkedItemsSize = items.size();
        String[] labels = new String[items.size()];
        String[] keys = new String[items.size()];

        // Prepare the items for using in Dialogs.
        int i = 0;
        for (Map.Entry<String, String> entry : items.entrySet()) {
            labels[i] = entry.getValue();
            keys[i] = entry.getKey();
            i++;
        }

        // Restore the checked values from selectedDealers list
        for (i = 0; i < checkedItemsSize; ++i) {
            checkedItems[i] = selectedDealers.contains(labels[i]);
        }

        // Prepare the on click listener for each checkbox
        DialogInterface.OnMultiChoiceClickListener choiceListener = new DealerChoiceListener(this, labels, keys, checkedItems);

        // Create the dialog builder with the selected context
        AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setTitle(windowTitle);
        builder.setMultiChoiceItems(labels, checkedItems, choiceListener);
        String button = getString(R.string.cancel);
        builder.setNegativeButton(button, new DealersDialogDismissListener(this));
        button = getString(R.string.done);
        builder.setPositiveButton(button, new CompanyConfirmNoopListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the checked items on the dealers button.
     */
    public void updateDealersButton(String[] selectedItems, boolean[] selectedBool) {
        Button button = getActivity().findViewById(R.id.button_dealers_company_details);
        StringBuilder joinedItems = Dialogs.joinCheckedItems(selectedItems, selectedBool);
        button.setText(joinedItems);
    }

    /**
     * Order matters: the visit must be loaded before restoreSelections and showVisitDetails read
     * it, and listeners are bound last so dialogs opened from them start from the restored
     * selection lists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // Needs the arguments set by newInstance; without them getArguments returns null.
        visitId = this.getArguments().getInt("Extra_IdVisit_Int");
        visit = ListiniMacchinaApplication.findVisitById(visitId);
        restoreSelections();
        showVisitDetails();
        bindListeners(view);
    }
}
