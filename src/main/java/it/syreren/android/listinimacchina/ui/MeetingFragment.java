/*
 * Edits one visit in a form. It loads the visit by the id in the arguments, fills the form and
 * contact rows from it, and wires listeners that act on it. onViewCreated fixes the order:
 * restoreSelections rebuilds the product and interest choices from the stored keys, then
 * showVisitData fills the fields, then populateContacts ties each contact row to a stored contact.
 * setupListeners runs last, so the setText calls that fill the form reach no text watcher. The
 * multi-choice dialogs share the selected key lists, and the country picker filters a searchable
 * list before storing the chosen code and name on the visit.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import app.database.DatabaseManager;
import app.ui.DateUtils;
import app.ui.Dialogs;
import it.syreren.android.listinimacchina.adapter.IsoAdapter;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Visit;
import it.syreren.android.listinimacchina.models.VisitContact;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MeetingFragment extends Fragment {

    /**
     * Log tag used by the warning in populateContacts.
     */
    protected static final String TAG = "Ea";
    /**
     * Set to today's date in setupListeners, before the date listener is attached.
     */
    int year,month,day;
    /**
     * Row preselected by the last single-choice dialog. It is the row whose key equals the given
     * value, or 0 when no key matches.
     */
    protected int choiceIndex;

    private int visitId = 0;
    /**
     * Loaded in onViewCreated. Every method below reads this one object without a null check, and
     * the country picker writes to it directly.
     */
    Visit visit = null;
    int pendingIndex = 0;


    /**
     * The id is kept in the arguments bundle under the key onViewCreated reads, because arguments
     * outlive fragment recreation and fields do not.
     */
    public static MeetingFragment newInstance(int id) {
        MeetingFragment  fragment = new MeetingFragment ();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Extra_IdVisit_Int", id );
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meeting_container , null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        visitId = bundle.getInt("Extra_IdVisit_Int");
        // The id must match a loaded visit, since each following step dereferences visit.
        visit = ListiniMacchinaApplication.findVisitById(visitId);
        restoreSelections();
        showVisitData();
        populateContacts(view);
        setupListeners(view);
    }

    /**
     * Builds parallel choices and keys arrays in the map's iteration order, so dialog row i shows
     * the label whose key is keys[i]. Example: keys A, B, C with value B preselect row 1; a null
     * or unknown value preselects row 0. The keys array and code go to the Done button's listener,
     * and the row click goes to the passed click listener.
     */
    final void showSingleChoiceDialog(Context context, String title, Map<String, String> dictionary, String value, final int code, DialogInterface.OnClickListener click){
        AlertDialog.Builder  builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        String [] choices = new String[dictionary.size()];
        final String [] keys = new String[dictionary.size()];
        int item = 0;
        // Reset on each call, so an index left over from an earlier dialog is not reused when
        // value matches no key.
        choiceIndex = 0;
        for (Map.Entry<String, String> entry : dictionary.entrySet()){
            choices[item] = entry.getValue();
            keys[item] = entry.getKey();
            // compareTo returning 0 means the strings are equal, compared case-sensitively.
            if (value != null && keys[item].compareTo(value) == 0) choiceIndex = item;
            item += 1;
        }
        builder.setSingleChoiceItems(choices, choiceIndex, click );
        builder.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));
        builder.setPositiveButton(getString(R.string.done), new MeetingTargetClickListener(this, code, keys));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Some views are found through the fragment's view and others through the activity. The
     * fragment must therefore be attached, with its layout inside the activity's hierarchy, when
     * this runs.
     */
    private void setupListeners(View view) {
        // One Calendar seeds year, month and day and is handed to the date listener.
        // Calendar.MONTH is zero-based, so January is 0.
        final  Calendar today = Calendar.getInstance();
        year  = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day   = today.get(Calendar.DAY_OF_MONTH);
        view.findViewById(R.id.textview_date_meeting).setOnClickListener(new DatePickerClickListener(this, today));
        EditText objects = getActivity().findViewById(R.id.edittext_objects_meeting);
        objects.addTextChangedListener(new ObjectsTextWatcher(this));
        EditText name = getActivity().findViewById(R.id.edittext_name_meeting);
        name.addTextChangedListener(new NameTextWatcher(this));
        view.findViewById(R.id.button_sector_meeting).setOnClickListener(new SectorClickListener(this));
        EditText address = getActivity().findViewById(R.id.edittext_address_company_details);
        address.addTextChangedListener(new AddressTextWatcher(this));
        EditText city = getActivity().findViewById(R.id.edittext_city_company_details);
        city.addTextChangedListener(new CityTextWatcher(this));
        EditText zipcode = getActivity().findViewById(R.id.edittext_zipcode_company_details);
        zipcode.addTextChangedListener(new ZipcodeTextWatcher(this));
        EditText province = getActivity().findViewById(R.id.edittext_state_company_details);
        province.addTextChangedListener(new StateTextWatcher(this));
        // A CountryPickerListener creates its Dialog when it is constructed, so the activity must
        // exist at this point.
        view.findViewById(R.id.button_country_meeting).setOnClickListener(new CountryPickerListener());
        EditText notes = getActivity().findViewById(R.id.edittext_note_meeting);
        notes.addTextChangedListener(new NoteTextWatcher(this));
        view.findViewById(R.id.button_interested_meeting).setOnClickListener(new VisitInterestClickListener (this));
        view.findViewById(R.id.button_product_meeting).setOnClickListener(new VisitProductClickListener (this));

        // A child of the contact box counts as a contact row only if it is a LinearLayout with
        // children, holding role, name, phone and email views at positions 0 to 3. Other children
        // are skipped. The walk uses the same indexing as populateContacts.
        LinearLayout linearContacts = getActivity().findViewById(R.id.linearlayout_contact_box);
        final int n = linearContacts.getChildCount();

        for(int i=0; i<n; ++i) {
            if(linearContacts.getChildAt(i) instanceof LinearLayout) {
                LinearLayout contactRow = (LinearLayout) linearContacts.getChildAt(i);
                if(contactRow.getChildCount() > 0) {
                    TextView roleView = (TextView) contactRow.getChildAt(0);
                    roleView.addTextChangedListener(new ContactRoleWatcher(this, roleView));
                    TextView nameView = (TextView) contactRow.getChildAt(1);
                    nameView.addTextChangedListener(new ContactNameWatcher(this, nameView));
                    TextView phoneView = (TextView) contactRow.getChildAt(2);
                    phoneView.addTextChangedListener(new ContactPhoneWatcher(this, nameView));
                    TextView emailView = (TextView) contactRow.getChildAt(3);
                    emailView.addTextChangedListener(new ContactEmailWatcher(this, nameView));
                }
            }
        }
    }

    /**
     * Copies each non-null visit field into its view and leaves the views of null fields as they
     * are. Sector and country are stored as codes and shown as names in the app language. The
     * method always ends by marking the visit updated, so a plain refresh, such as the one after a
     * country pick, marks it too.
     */
    final void showVisitData() {
        if (visit.getDate() != null) {
            TextView tv = getActivity().findViewById(R.id.textview_date_meeting);
            tv.setText(DateUtils.dateToIsoString(visit.getDate()));
        }

        if (visit.getName() != null) {
            TextView tv = getActivity().findViewById(R.id.edittext_name_meeting);
            tv.setText(visit.getName());
        }

        if (visit.getSubject() != null) {
            TextView tv = getActivity().findViewById(R.id.edittext_objects_meeting);
            tv.setText(visit.getSubject());
        }

        if (visit.getSettore() != null) {
            Button button = getActivity().findViewById(R.id.button_sector_meeting);
            button.setText(Constants.sectorName(visit.getSettore(), ListiniMacchinaApplication.getLanguage()));
        }

        if (visit.getAddress() != null) {
            TextView tv = getActivity().findViewById(R.id.edittext_address_company_details);
            tv.setText(visit.getAddress());
        }

        if (visit.getLocality() != null) {
            TextView tv = getActivity().findViewById(R.id.edittext_city_company_details);
            tv.setText(visit.getLocality());
        }

        if (visit.getCap() != null) {
            TextView tv = getActivity().findViewById(R.id.edittext_zipcode_company_details);
            tv.setText(visit.getCap());
        }

        if (visit.getProvince() != null) {
            TextView tv = getActivity().findViewById(R.id.edittext_state_company_details);
            tv.setText(visit.getProvince());
        }

        if (visit.getCountryCode() != null) {
            Button button = getActivity().findViewById(R.id.button_country_meeting);
            button.setText(Constants.countryName(visit.getCountryCode(), ListiniMacchinaApplication.getLanguage()));
        }

        if (visit.getNotes() != null) {
            TextView tv = getActivity().findViewById(R.id.edittext_note_meeting);
            tv.setText(visit.getNotes());
        }

        visit.markUpdated();
    }
    /**
     * Pairs the row at box position i with the visit's i-th contact. Non-row children still count
     * toward i. An existing contact fills the four views, and each view is tagged with the
     * contact's id. For a row past the end of the list, a blank contact is created and saved, and
     * its id becomes the tag. Example: a box of three rows and one stored contact fills row 0 and
     * creates contacts for rows 1 and 2. createContact appends to the same list that the size
     * check reads.
     */
    private void populateContacts(View view) {
        // Logs the whole contact list at warning level each time the view is created.
        Log.w(TAG, "Stringome **************" +visit.getVisitContacts().toString());
        LinearLayout linearContacts = getActivity().findViewById(R.id.linearlayout_contact_box);
        final int n = linearContacts.getChildCount();

        for(int i=0; i<n; ++i){
            if(linearContacts.getChildAt(i) instanceof  LinearLayout) {
                LinearLayout contactRow = (LinearLayout) linearContacts.getChildAt(i);
                if (contactRow.getChildCount() > 0) {
                    TextView roleView = (TextView) contactRow.getChildAt(0);
                    TextView nameView = (TextView) contactRow.getChildAt(1);
                    TextView phoneView = (TextView) contactRow.getChildAt(2);
                    TextView emailView = (TextView) contactRow.getChildAt(3);
                    if(visit.getVisitContacts().size() > i ) { //se esistono persistono
                        roleView.setTag(visit.getVisitContacts().get(i).getId());
                        roleView.setText(visit.getVisitContacts().get(i).getRole());
                        nameView.setTag(visit.getVisitContacts().get(i).getId());
                        nameView.setText(visit.getVisitContacts().get(i).getName());
                        phoneView.setTag(visit.getVisitContacts().get(i).getId());
                        phoneView.setText(visit.getVisitContacts().get(i).getPhone());
                        emailView.setTag(visit.getVisitContacts().get(i).getId());
                        emailView.setText(visit.getVisitContacts().get(i).getEmail());
                    }else{ //se no creo e salvo
                        // By this point createContact has already appended the contact to the
                        // visit and saved the visit. The contact then gets the device visit id, is
                        // marked updated and is saved on its own.
                        VisitContact contactToPersist = createContact(visit);
                        contactToPersist.setIdVisitDevice(visitId);
                        contactToPersist.markUpdated();
                        saveContact(contactToPersist);
                        // The tags are set after saveContact, so they hold the id as it stands
                        // after the save. They are set whatever saveContact returned.
                        roleView.setTag(contactToPersist.getId());
                        nameView.setTag(contactToPersist.getId());
                        phoneView.setTag(contactToPersist.getId());
                        emailView.setTag(contactToPersist.getId());
                    }
                }
            }
        }
    }

    /**
     * resetForVisit gets the fragment's visit field, while the append and save use the parameter.
     * populateContacts passes that same field, so both refer to one visit. The whole visit is
     * saved before the new contact is returned.
     */
    protected VisitContact createContact(Visit visit) {
        DatabaseManager repository = ListiniMacchinaApplication.getRepository();
        VisitContact contact = new VisitContact();
        contact.resetForVisit(getActivity(), this.visit);
        visit.getVisitContacts().add(contact);
        repository.saveVisit(visit);
        return contact;
    }

    /**
     * Returns the repository's result of saving the contact under the current visit's id.
     */
    protected boolean saveContact(VisitContact contact) {
        DatabaseManager repo = ListiniMacchinaApplication.getRepository();
        if (repo.saveVisitContact(contact, visit.getId())) {
            return true;
        }
        return false;
    }

    protected List<Integer> selectedIds = new ArrayList<Integer>();
    protected List<String> selectedNames = new ArrayList<String>();
    /**
     * Keys chosen in the interest and product dialogs. restoreSelections seeds them from the
     * visit, and the dialogs read them to decide which rows start checked.
     */
    protected ArrayList<String> selectedInterests = new ArrayList<String>();
    /**
     * Key-to-label maps in the app language. They are built when the fragment instance is
     * constructed, so this instance keeps the labels of the language in effect then.
     */
    Map<String, String> interestMap = Constants.contactPurposes(ListiniMacchinaApplication.getLanguage());
    protected ArrayList<String> selectedProducts = new ArrayList<String>();
    Map<String, String> productMap = Constants.packagingTypes(ListiniMacchinaApplication.getLanguage());

    /**
     * Handles products first, then interests. For each, it splits the stored comma-separated keys
     * and keeps every map key that equals one of them, ignoring case, in the map's iteration
     * order. Matched keys join the selected list and their labels join the button text. Example:
     * stored "b,a" with a map iterating a→Alpha then b→Beta gives selected [a, b] and text "Alpha
     * ,Beta ". A key stored twice is added twice. A button keeps its layout text when nothing
     * matches.
     */
    protected void restoreSelections() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        if(visit.getProduct() != "" && visit.getProduct() != null) {
            String storedKeys[] = visit.getProduct().split(",");
            for (Map.Entry<String, String> product : productMap.entrySet()) {
                for (String storedKey : storedKeys) {
                    if (storedKey.equalsIgnoreCase(product.getKey())) {
                        if (sb.length() > 0) sb.append(",");
                        selectedProducts.add(product.getKey());
                        sb.append(product.getValue() + " ");
                    }
                }
            }
        }
        if (sb.length() > 0) {
            Button product = getActivity().findViewById(R.id.button_product_meeting);
            product.setText(sb);
        }

        // The builder is emptied so the interest text does not start with the product labels.
        sb.delete(0, sb.length());
        if(visit.getInterested() != "" && visit.getInterested() != null) {
            String storedKeys[] = visit.getInterested().split(",");
            for (Map.Entry<String, String> purpose : interestMap.entrySet()) {
                for (String storedKey : storedKeys) {
                    if (storedKey.equalsIgnoreCase(purpose.getKey())) {
                        if (sb.length() > 0) sb.append(",");
                        selectedInterests.add(purpose.getKey());
                        sb.append(purpose.getValue() + " ");
                    }
                }
            }
        }
        if (sb.length() > 0) {
            Button interest = getActivity().findViewById(R.id.button_interested_meeting);
            interest.setText(sb);
        }

    }

    /**
     * The checked flags come from selectedInterests by key. Choices, keys and flags share one
     * index, and the same arrays go to InterestCheckedItemsListener so its toggles stay aligned with the
     * dialog rows.
     */
    protected void showInterestDialog(Context context, String title, Map<String, String> dictionary, DialogInterface.OnMultiChoiceClickListener click) {
        boolean[] interestSelected= new boolean[dictionary.size()];
        String [] choices = new String[dictionary.size()];
        final String [] keys = new String[dictionary.size()];
        int item = 0;
        for (Map.Entry<String, String> entry : dictionary.entrySet()){
            choices[item] = entry.getValue();
            keys[item] = entry.getKey();
            item += 1;
        }
        int count = choices.length;
        for(int i = 0; i < count; i++) {
            // Example: selectedInterests [b] with keys a, b, c checks only the middle row.
            interestSelected[i] = selectedInterests.contains(keys[i]);
        }
        InterestCheckedItemsListener checkListener = new InterestCheckedItemsListener(this, keys, interestSelected, choices);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMultiChoiceItems(choices, interestSelected, checkListener);
        builder.setNegativeButton(getString(R.string.cancel), new CloseDialogListener(this));
        builder.setPositiveButton(getString(R.string.done), new NoOpDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sets the interest button's text to the labels whose flag is set, joined by
     * Dialogs.joinCheckedItems. Labels and flags are read by the same index.
     */
    public void updateInterestButton(String[] interestLabels, boolean[] interestSelected) {
        StringBuilder sb = Dialogs.joinCheckedItems(interestLabels, interestSelected);
        Button button = getActivity().findViewById(R.id.button_interested_meeting);
        button.setText(sb);
    }

    /**
     * Same as showInterestDialog, but for selectedProducts and ProductCheckedItemsListener.
     */
    protected void showProductDialog(Context context, String title, Map<String, String> dictionary, DialogInterface.OnMultiChoiceClickListener click){
        boolean [] productSelected = new boolean[dictionary.size()];
        String [] choices = new String[dictionary.size()];
        final String [] keys = new String[dictionary.size()];
        int item = 0;
        for (Map.Entry<String, String> entry : dictionary.entrySet()){
            choices[item] = entry.getValue();
            keys[item] = entry.getKey();
            item += 1;
        }
        int count = choices.length;
        for(int i = 0; i < count; i++) {
            // A key stays checked only if it is still in the current map, so stored keys missing
            // from productMap never show as rows.
            productSelected[i] = selectedProducts.contains(keys[i]);
        }
        ProductCheckedItemsListener checkListener = new ProductCheckedItemsListener(this, keys, productSelected, choices);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMultiChoiceItems(choices,productSelected, checkListener );
        builder.setNegativeButton(getString(R.string.cancel), new HideDialogListener(this));
        builder.setPositiveButton(getString(R.string.done), new EmptyDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Product counterpart of updateInterestButton. It rewrites only the product button's text.
     */
    public void updateProductButton(String[] productLabels, boolean[] productSelected){
        StringBuilder sb = Dialogs.joinCheckedItems(productLabels, productSelected);
        Button button = getActivity().findViewById(R.id.button_product_meeting);
        button.setText(sb);
    }

    /**
     * Inner class, so it reaches the fragment's activity and visit. Each tap loads the layout into
     * the same Dialog and builds a fresh adapter over every country name in the app language.
     */
    class CountryPickerListener implements View.OnClickListener {
        private final Dialog dialog = new Dialog(getActivity());
        IsoAdapter adapter;

        private CountryPickerListener() {}

        @Override public void onClick(final View v) {
            dialog.setContentView(R.layout.dialog_searchdialog  );
            dialog.setTitle(R.string.msg_select_iso);

            SearchView searchView = dialog.findViewById(R.id.search_dialog_searchView);
            ListView listView  = dialog.findViewById(R.id.search_dialog_listView);
            // A new adapter on each tap keeps filterCountries and the row clicks working on the
            // list currently shown.
            adapter = new IsoAdapter(Constants.countryNames(ListiniMacchinaApplication.getLanguage()));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new CountryItemClickListener());
            searchView.setOnQueryTextListener(new CountryQueryListener ());

            // A null query fills the list with every country whose name is non-empty.
            filterCountries(null);
            dialog.show();

        }

        /**
         * Empties the adapter, then refills it. With a null or empty query it adds every country
         * with a non-null, non-empty name. Otherwise it adds every country whose name contains the
         * query, both lowercased with the default locale. Example: the query "ITA" matches
         * "Italia".
         */
        public void filterCountries(String query) {
            Locale locale = Locale.getDefault();
            adapter.clear();
            if (Constants.countryNames(ListiniMacchinaApplication.getLanguage()).size()  > 0) {
                for (Map.Entry<String, String> entry : Constants.countryNames(ListiniMacchinaApplication.getLanguage()).entrySet()) {
                    if (query == null || query.equals("")) {
                        if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                            adapter.put(entry.getKey(), entry.getValue());
                        }
                    } else if (entry.getValue().toLowerCase(locale).contains(query.toLowerCase(locale))) {
                            adapter.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            // runOnUiThread runs the redraw at once when called on the UI thread and posts it
            // otherwise.
            getActivity().runOnUiThread(new AdapterNotifier(this));
        }

        private class CountryQueryListener implements SearchView.OnQueryTextListener {
            @Override
            public boolean onQueryTextSubmit(String query) { return false; }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter only on empty input or more than two characters
                if (newText == null || newText.isEmpty() || newText.length() > 2)
                    filterCountries(newText);
                return false;
            }
        }

        private class CountryItemClickListener implements AdapterView.OnItemClickListener {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current filtered adapter, so the key and label come
                // from the row as shown. showVisitData then puts the new country name on the
                // button.
                visit.setCountryCode(adapter.getKeyAt(position));
                visit.setCountry(adapter.getItem(position).toString());
                if (dialog.isShowing()) dialog.dismiss();
                showVisitData();
            }
        }
    }
}
