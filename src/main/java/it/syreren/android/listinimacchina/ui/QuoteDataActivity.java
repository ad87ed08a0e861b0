/*
 * Shows and edits one quote: its customer visit and contact, its price list type, its send flag,
 * its two notes and its ordered list of machines, and it shares or previews the quote as a PDF.
 * onCreate loads or creates the quote, binds the views and attaches the listener classes. Most
 * listeners change the shared quote field and then call saveQuote, which redraws every view
 * through refreshViews before saving through the application repository. isQuoteComplete must pass
 * before machines can be added or edited, the send flag set or a PDF made. Results from
 * MeetingActivity and PricesActivity come back through onActivityResult, keyed by Constants tab
 * codes.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import app.database.DatabaseManager;
import app.pdf.QuotePdfBuilder;
import app.ui.ActivityUtils;
import app.ui.DateUtils;
import app.ui.Dialogs;
import app.ui.KeyboardUtils;
import app.ui.ViewUtils;
import app.ui.adapter.DtoListAdapter;

import it.app3.android.libs.ui.dto.AbstractDto;
import it.syreren.android.listinimacchina.adapter.MachineListAdapter;
import it.syreren.android.listinimacchina.adapter.QuoteMachineDto;
import it.syreren.android.listinimacchina.adapter.VisitDto;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ListType;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteMachine;
import it.syreren.android.listinimacchina.models.QuoteMachineComparator;
import it.syreren.android.listinimacchina.models.Visit;
import it.syreren.android.listinimacchina.models.VisitComparator;
import it.syreren.android.listinimacchina.models.VisitContact;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One screen per quote: the quote is chosen by the id in the launching intent's extras, and the
 * result sent back on back press is always Constants.tabThree.
 */
public class QuoteDataActivity extends Activity {
	
	/**
	 * The quote being edited, set once in onCreate and shared by every inner listener; the same
	 * object lives in the application's quote list, so changes here are seen there before any
	 * save.
	 */
	protected Quote quote;

	protected TextView customerTextView;
	protected TextView customerContactTextView;
	protected CheckBox sendToSmileCheckBox;
	protected TextView pricelistTypeTextView;
	protected TextView priceTextView;
	protected TextView notesTextView;
	protected TextView notesToBePrintedTextView;
	/**
	 * Written by showChoiceDialog with the index of the preselected entry, or 0 when nothing
	 * matches; it is the one piece of dialog state kept on the activity.
	 */
	protected int selectedPricelistIndex;


	/**
	 * Maps each language item added in onCreateOptionsMenu to its language, so
	 * onOptionsItemSelected can tell those dynamic items apart from the inflated ones by lookup.
	 */
	private Map<MenuItem, Constants.ListLanguage> languageMenuItems = new HashMap<MenuItem, Constants.ListLanguage>();
	/**
	 * Row adapter for the quote's machines; it is emptied and refilled from the quote on each
	 * refreshMachineList call, so any row selection has to be set again after a refresh.
	 */
	DtoListAdapter<QuoteMachine, QuoteMachineDto> adapter;

	public static final String TAG = "QuoteDataActivity";

	/**
	 * Returns the stored quote whose id is in the extras; an id that is absent, 0 or unknown
	 * creates a new quote instead, so the screen always has a quote to edit.
	 */
	private Quote loadQuote(Bundle extras) {

		int idQuote = 0;
		if (extras != null && extras.containsKey(Constants.quoteKey))
			idQuote = extras.getInt(Constants.quoteKey);
		
		Quote quote;
		// The lookup runs twice, once to test and once to fetch; both go to the application's
		// in-memory list.
		if (ListiniMacchinaApplication.findQuoteById(idQuote) != null) {
			
			quote = ListiniMacchinaApplication.findQuoteById(idQuote);
			
		} else {
			// A new quote gets the logged user's name, the current date and the default list type
			// found for no machine, and is added to the application list before it is saved.
			quote = Quote.create(ListiniMacchinaApplication.getLoggedUser().getUsername(), new Date(), 
					ListiniMacchinaApplication.findDefaultListType((Machine)null));
			ListiniMacchinaApplication.getQuotes().add(quote);
			// A customer id in the extras links the new quote to that visit right away; it is set
			// before the first save so the stored record already carries it.
			if (extras != null && extras.containsKey(Constants.customerKey))
				quote.setIdVisit(extras.getInt(Constants.customerKey));
			ListiniMacchinaApplication.getRepository().saveQuote(quote, true);

		}
			

		return quote;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_data);

		// Must come before the subtitle and the listeners, which all read the quote;
		// setContentView must run before any findViewById.
		quote = loadQuote(getIntent().getExtras());

		// The subtitle shows the quote id padded to five digits: id 42 becomes 00042.
		ActivityUtils.applySubtitle((ImageView) findViewById(android.R.id.home), getActionBar(),
				String.format(getString(R.string.subtitle_quote_number),
						String.format("%05d", Integer.valueOf(quote.getId()))));
		ActivityUtils.setFooterVersion(this);

		customerTextView = findViewById(R.id.activity_quote_customer_textview);
		customerContactTextView = findViewById(R.id.activity_quote_customer_contact_textview);
		
		ImageButton addCustomerImageButton = findViewById(R.id.activity_quote_add_customer_imagebutton);
		ImageButton searchCustomerImageButton = findViewById(R.id.activity_quote_edit_customer_imagebutton);
		ImageButton addCustomerContactImageButton = findViewById(R.id.activity_quote_add_customer_contact_imagebutton);
		sendToSmileCheckBox = findViewById(R.id.activity_quote_send_to_smile_checkbox);
		pricelistTypeTextView = findViewById(R.id.activity_quote_pricelist_type_textview);
		Button addMachineButton = findViewById(R.id.activity_quote_data_add_machine_button);
		ListView quoteListView = findViewById(R.id.activity_quote_data_listView);
		priceTextView = findViewById(R.id.activity_quote_data_price_textView);
		notesTextView = findViewById(R.id.activity_quote_notes);
		notesToBePrintedTextView = findViewById(R.id.activity_quote_notes_to_be_printed);
		
		customerTextView.setOnClickListener(new VisitSearchClickListener());
		customerContactTextView.setOnClickListener(new CustomerContactClickListener());
		addCustomerImageButton.setOnClickListener(new NewVisitClickListener());
		searchCustomerImageButton.setOnClickListener(new MeetingClickListener());
		addCustomerContactImageButton.setOnClickListener(new NewContactClickListener());
		sendToSmileCheckBox.setOnClickListener(new SendToSmileClickListener());
		addMachineButton.setOnClickListener(new MachineSearchClickListener());
		pricelistTypeTextView.setOnClickListener(new PriceListClickListener());

		adapter = new DtoListAdapter<QuoteMachine, QuoteMachineDto>(this);
		quoteListView.setAdapter(adapter);
		adapter.setItemClickListener(new MachineListActionListener());
		
		// The watchers are attached before refreshNotes, so the setText calls there fire them,
		// which writes the same notes back into the quote and saves it.
		notesTextView.addTextChangedListener(new NotesWatcher());
		notesToBePrintedTextView.addTextChangedListener(new NotesToBePrintedWatcher());

		// Fills every view from the quote, including the notes, which refreshViews alone does not
		// set.
		refreshNotes();
		
		// A synchronized quote is shown read-only by disabling the whole layout tree;
		// onMachineSubmenuAction also refuses row actions for it.
		if (quote.isSynchronized()) {
			ViewUtils.disableTree((LinearLayout) findViewById(R.id.activity_quote_data_linearlayout));
		}

	}

	/**
	 * Opens PricesActivity for one machine row; the request code tabTwo routes its result to the
	 * price list branch of onActivityResult.
	 */
	private void callCurrencyActivity(QuoteMachine qm) {
		Intent intent = new Intent(this, PricesActivity.class);
		intent.putExtra(Constants.quoteKey, quote.getId());
		intent.putExtra(Constants.quoteMachineKey, qm.getId());
		startActivityForResult(intent, Constants.tabTwo);
	}

	/**
	 * Opens PacksActivity with startActivity, so no result comes back and the row is not
	 * reselected afterwards.
	 */
	private void callPacksActivity(QuoteMachine qm) {
		Intent intent = new Intent(this, PacksActivity.class);
		intent.putExtra(Constants.quoteKey, quote.getId());
		intent.putExtra(Constants.quoteMachineKey, qm.getId());
		startActivity(intent);
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Listener Dispatching
	// ///////////////////////////////////////////////////////////////////////////////////

	class PriceListClickListener implements View.OnClickListener {
		final QuoteDataActivity activity = QuoteDataActivity.this;
		@Override
		public void onClick(View v) {
			// Keys are list type ids as strings. The quote's own type is preselected; with none
			// matching, the first entry is.
			Map<String, String> priceLists = new LinkedHashMap<String, String>();
			String selectedKey = null;

			for (ListType listType : ListiniMacchinaApplication.getListTypes()) {
				priceLists.put(Integer.toString(listType.getId()),
						listType.getCurrencyLabel());
				if (quote != null && listType.equals(quote.toListType()))
					selectedKey = Integer.toString(listType.getId());
			}
			// The Done button is wired with the ids in dialog order, so the checked position can
			// be mapped back to a list type id.
			showChoiceDialog(QuoteDataActivity.this,
					getString(R.string.msg_select_pricelist_type),
					priceLists, selectedKey, R.id.activity_quote_pricelist_type_textview,
					new SelectionDialogListener(this));
		}
	}

	/**
	 * Toggles whether the quote is marked to be sent; the mark can only be set on a complete
	 * quote.
	 */
	class SendToSmileClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String smileMessage;

			CheckBox checkBox = (CheckBox) v;
			// When the quote is not complete, isQuoteComplete has already shown its message, and
			// the else branch undoes the tick without saving.
			if (isQuoteComplete()) {
				if (checkBox.isChecked()) {
					smileMessage = getString(R.string.msg_synchronize_next_time);
					Dialogs.showConfirmDialog(QuoteDataActivity.this,
							smileMessage, getString(R.string.ok), "",
							new NoOpClickListener(this));
					// The confirm dialog is shown first, but the flag is set right away without
					// waiting for the button.
					quote.setToBeSended(true);
				} else
					quote.setToBeSended(false);
				saveQuote();
			} else {
				// The quote is not saved in this branch, so the flag reset stays in memory until
				// the next save.
				checkBox.setChecked(false);
				quote.setToBeSended(false);
			}
		}
	}

	class VisitSearchClickListener implements View.OnClickListener {

		/**
		 * One dialog per listener, created with it and reused; onClick sets its content again each
		 * time it opens.
		 */
		private final Dialog dialog = new Dialog(QuoteDataActivity.this);
		DtoListAdapter<Visit, VisitDto> visitAdapter;

		/**
		 * Rebuilds the visit list from the application's visits, which are sorted in place with
		 * VisitComparator, so the shared list changes order too.
		 */
		public void filterVisits(final String query) {
			final Locale locale = Locale.getDefault();

			visitAdapter.clear();

			if (ListiniMacchinaApplication.getVisits() != null) {
				Collections.sort(ListiniMacchinaApplication.getVisits(),
						new VisitComparator());
				for (Visit visit : ListiniMacchinaApplication.getVisits()) {
					VisitDto dto;
					if (query != null && !query.equals("")) {
						// a search text filters on the visit name
						if (!visit.getName().toLowerCase(locale)
								.contains(query.toLowerCase(locale)))
							continue;
						dto = new VisitDto(visit, true);
					} else {
						// without a search text only visits with a customer are listed
						if (visit.getName() == null || visit.getName().isEmpty())
							continue;
						dto = new VisitDto(visit, true);
					}
					visitAdapter.add(dto);
				}
			}

			// The adapter is told to redraw through a runnable posted to the UI thread.
			runOnUiThread(new VisitSearchRefreshRunnable(this));
		}

		private class VisitItemClickListener implements
				AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {

				// Links the quote to the tapped visit by the visit's id.
				getOriginator().quote.setIdVisit(((VisitDto) visitAdapter
						.getItem(position)).getItem().getId());

				// The old contact belongs to the previous visit, so it is cleared and the user
				// must pick a contact again before the quote is complete.
				quote.setIdVisitContact(0);

				// Saving also calls refreshViews, so the customer and contact fields update before
				// the dialog closes.
				saveQuote();
				if (dialog.isShowing())
					dialog.dismiss();
			}
		}

		private class VisitQueryListener implements
				SearchView.OnQueryTextListener {

			@Override
			public boolean onQueryTextSubmit(final String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(final String query) {
				// Refilters only for an empty query or one longer than two characters: typing "ab"
				// leaves the list as the previous filter left it, while "abc" filters again.
				// Returning false lets the SearchView do its own handling.
				if (query == null || query.isEmpty() || query.length() > 2)
					filterVisits(query);
				return false;
			}
		}

		@Override
		public void onClick(final View v) {
			// A fresh adapter is made on every opening, so the item listener always reads the list
			// now on screen.
			dialog.setContentView(R.layout.dialog_searchdialog);
			dialog.setTitle(R.string.msg_select_customer);

			SearchView searchView = dialog
					.findViewById(R.id.search_dialog_searchView);
			ListView listView = dialog
					.findViewById(R.id.search_dialog_listView);
			visitAdapter = new DtoListAdapter<Visit, VisitDto>(
					QuoteDataActivity.this);
			listView.setAdapter(visitAdapter);
			listView.setOnItemClickListener(new VisitItemClickListener());

			searchView
					.setOnQueryTextListener(new VisitQueryListener());

			filterVisits(null);

			dialog.show();
		}

		public QuoteDataActivity getOriginator() {
			return QuoteDataActivity.this;
		}
	}

	class MachineSearchClickListener implements View.OnClickListener {
		final QuoteDataActivity activity = QuoteDataActivity.this;

		MachineListAdapter machineAdapter;
		final Dialog dialog = new Dialog(QuoteDataActivity.this);

		public void filterMachines(final String queryString) {
			Locale locale = Locale.getDefault();

			machineAdapter.clear();

			for (Machine machine : ListiniMacchinaApplication.getMachines()) {
				// A null query lists every machine; otherwise a case-insensitive match on the
				// description in the app language or on the machine code keeps it. An empty string
				// matches everything, since every string contains it.
				if (queryString == null
						|| machine.getDescription(
								ListiniMacchinaApplication.getLanguage())
								.toLowerCase(locale)
								.contains(queryString.toLowerCase(locale))
						|| machine.getMachineCode().toLowerCase(locale)
								.contains(queryString.toLowerCase(locale)))
					machineAdapter.add(machine);
			}
			runOnUiThread(new NotifyAdapterRunnable(this));
		}

		private class MachineQueryListener implements
				SearchView.OnQueryTextListener {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				filterMachines(newText);
				return false;
			}
		}

		class MachineItemClickListener implements
				AdapterView.OnItemClickListener {
			final MachineSearchClickListener searchListener = MachineSearchClickListener.this;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				final Machine machine = (Machine) machineAdapter
						.getItem(position);

				Calendar today = Calendar.getInstance();
				// A price list whose end date is before the current moment is refused with a
				// message; the comparison uses the full time, so an end date earlier today already
				// counts as expired.
				if (machine.getEndListDate() != null
						&& today.getTime().after(machine.getEndListDate())) {
					Dialogs.showConfirmDialog(QuoteDataActivity.this,
							getString(R.string.message_price_list_too_old),
							getString(R.string.ok), null, null);
				} else {
					// The search dialog is closed and a blocking progress dialog shown before the
					// background work starts.
					runOnUiThread(new DismissContactDialogRunnable(this));

					ProgressDialog progressDialog = new ProgressDialog(QuoteDataActivity.this);
					progressDialog
							.setMessage(getString(R.string.please_wait));
					progressDialog.setCancelable(false);

					runOnUiThread(new ShowProgressRunnable(this, progressDialog));

					// The machine is handed to QuoteSaveRunnable on a new thread along with the
					// progress dialog.
					new Thread(new QuoteSaveRunnable(this, machine, progressDialog)).start();
				}
			}
		}

		@Override
		public void onClick(View v) {
			// The search dialog opens only for a complete quote; otherwise isQuoteComplete has
			// shown why.
			if (isQuoteComplete()) {
				dialog.setContentView(R.layout.dialog_searchdialog);
				dialog.setTitle(R.string.msg_select_machine);

				SearchView searchView = dialog
						.findViewById(R.id.search_dialog_searchView);
				ListView listView = dialog
						.findViewById(R.id.search_dialog_listView);
				machineAdapter = new MachineListAdapter(QuoteDataActivity.this);
				listView.setAdapter(machineAdapter);
				listView.setOnItemClickListener(new MachineItemClickListener());

				searchView
						.setOnQueryTextListener(new MachineQueryListener());

				filterMachines(null);

				dialog.show();
			}
		}
	}
		
	private class MeetingClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Ids 0 and -1 are both treated as no visit, so nothing opens for a quote without a
			// customer.
			if (quote.getIdVisit() != 0 && quote.getIdVisit() != -1) {
				Intent intent = new Intent(QuoteDataActivity.this, MeetingActivity.class);
				intent.putExtra("Extra_IdVisit_Int",
						quote.getIdVisit());
				startActivityForResult(intent, Constants.tabOne);
			}
		}
	}

	private class NewVisitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DatabaseManager databaseManager = ListiniMacchinaApplication.getRepository();

			Visit visit = new Visit();
			visit.resetForNew(QuoteDataActivity.this);
			// A new visit is created with three empty contacts, each reset against that visit
			// before it is added.
			for (int i = 0; i < 3; i++) {
				VisitContact contact = new VisitContact();
				contact.resetForVisit(QuoteDataActivity.this, visit);
				visit.addContact(contact);
			}
			// The visit is saved and added to the application list before MeetingActivity opens,
			// so it can be found by id there; the result under tabOne links it to the quote.
			databaseManager.saveVisit(visit);
			ListiniMacchinaApplication.getVisits().add(visit);
			Intent intent = new Intent(QuoteDataActivity.this,
					MeetingActivity.class);
			intent.putExtra("Extra_IdVisit_Int", visit.getId());
			startActivityForResult(intent, Constants.tabOne);
		}
	}

	class NewContactClickListener implements View.OnClickListener {
		final QuoteDataActivity activity = QuoteDataActivity.this;
		/**
		 * The dialog and the four text fields are fields of this listener, and the listener itself
		 * is passed to both button handlers.
		 */
		final Dialog dialog = new Dialog(QuoteDataActivity.this);
		EditText roleEditText;
		EditText nameEditText;
		EditText phoneEditText;
		EditText emailEditText;

		@Override
		public void onClick(final View view) {
			Visit visit = ListiniMacchinaApplication.findVisitById(quote.getIdVisit());
			// A new contact needs a visit to belong to, so the dialog does not open while the
			// quote has no known visit.
			if (visit != null) {
				dialog.setContentView(R.layout.dialog_new_contact);
				dialog.setTitle(R.string.msg_new_contact);

				roleEditText = dialog
						.findViewById(R.id.dialog_new_contact_role);
				nameEditText = dialog
						.findViewById(R.id.dialog_new_contact_name_surname);
				phoneEditText = dialog
						.findViewById(R.id.dialog_new_contact_phone);
				emailEditText = dialog
						.findViewById(R.id.dialog_new_contact_email);

				TextView negativeButton = dialog
						.findViewById(R.id.dialog_new_contact_negativeButton);

				TextView positiveButton = dialog
						.findViewById(R.id.dialog_new_contact_positiveButton);

				negativeButton.setOnClickListener(new ContactDialogDismissListener(this));
				positiveButton
						.setOnClickListener(new SaveVisitContactClickListener(this, visit));

				dialog.show();
			}
		}
	}

	class CustomerContactClickListener implements View.OnClickListener {
		final QuoteDataActivity activity = QuoteDataActivity.this;

		@Override
		public void onClick(View v) {
			Map<String, String> contacts = new LinkedHashMap<String, String>();

			// Contacts are keyed by their id as text, in the visit's own order, and the quote's
			// contact id is the preselected key; contact id 0 matches no key, so the first entry
			// is checked.
			if (ListiniMacchinaApplication.findVisitById(quote.getIdVisit()) != null) {
				for (VisitContact contact : ListiniMacchinaApplication
						.findVisitById(quote.getIdVisit()).getVisitContacts()) {
					contacts.put(Integer.toString(contact.getId()),
							contact.getName());
				}
				if (quote.getIdVisitContact() == 0)
					selectedPricelistIndex = 0;
				showChoiceDialog(QuoteDataActivity.this,
						getString(R.string.msg_select_customer_contact),
						contacts, Integer.toString(quote.getIdVisitContact()), 
						R.id.activity_quote_customer_contact_textview,
						new SelectionListener(this));
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Listeners
	// ///////////////////////////////////////////////////////////////////////////////////

	private class MachineListActionListener implements DtoListAdapter.ItemClickListener {
		@Override
		public void onItemClick(AbstractDto<?> dto, DtoListAdapter<?, ?> adapter,
				View view) {
			// Row actions from the machine list run only for a complete quote; the tapped view's
			// id picks the action.
			if (isQuoteComplete()) {
				onMachineSubmenuAction(view.getId(),
						((QuoteMachineDto) dto).getItem());
			}
		}
	}

	private void confirmChangeLanguage(final Constants.ListLanguage language) {
		Dialogs.showConfirmDialog(this,
				String.format(getString(R.string.message_change_language_to),
						Constants.languageNames().get(language)), getString(R.string.ok),
				getString(R.string.cancel), new QuoteLanguageListener(this, language));
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Notes Watchers
	// ///////////////////////////////////////////////////////////////////////////////////

	private class NotesWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both branches store the text as typed; every keystroke saves the quote and redraws
			// all views.
			if (s.toString().isEmpty())
				quote.setNotes("");
			else
				quote.setNotes(s.toString());
			saveQuote();
		}

	}

	private class NotesToBePrintedWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().isEmpty())
				quote.setNotesToBePrinted("");
			else
				quote.setNotesToBePrinted(s.toString());
			saveQuote();
		}

	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Listener Impl
	// ///////////////////////////////////////////////////////////////////////////////////

	public void onMachineSubmenuAction(int itemId, QuoteMachine machine) {
		// Actions are ignored on a synchronized quote, and unknown view ids fall through to the
		// default and do nothing.
		if (!quote.isSynchronized()) {
			switch (itemId) {
			case R.id.row_quotemachine_dto_submenu_down:
				moveMachineDown(quote, machine);
				break;
			case R.id.row_quotemachine_dto_submenu_packs:
				callPacksActivity(machine);
				break;
			case R.id.row_quotemachine_dto_submenu_pricelist:
				callCurrencyActivity(machine);
				break;
			case R.id.row_quotemachine_dto_submenu_trash:
				confirmDeleteMachine(machine);
				break;
			case R.id.row_quotemachine_dto_submenu_up:
				moveMachineUp(quote, machine);
				break;
			default:
				break;
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Methods
	// ///////////////////////////////////////////////////////////////////////////////////

	private boolean isQuoteComplete() {
		Boolean quoteOK = true;

		// Checks run in order and stop at the first failure, so at most one message is shown:
		// first the visit must exist, then its name, address, locality, province, cap and settore
		// must all be non-empty.
		if (quote == null || quote.getIdVisit()<= 0
				|| ListiniMacchinaApplication.findVisitById(quote.getIdVisit()) == null) {
			showMandatoryInterviewMessage();
			quoteOK = false;
		} else {
			Visit visit = ListiniMacchinaApplication.findVisitById(quote.getIdVisit());
			if (visit.getName() == null
					|| visit.getName().isEmpty()
					|| visit.getAddress() == null
					|| visit.getAddress().isEmpty()
					|| visit.getLocality() == null
					|| visit.getLocality().isEmpty()
					|| visit.getProvince() == null 
					|| visit.getProvince().isEmpty()
					|| visit.getCap() == null
					|| visit.getCap().isEmpty()
					|| visit.getSettore() == null
					|| visit.getSettore().isEmpty()) {
				showMandatoryInterviewMessage();
				quoteOK = false;
			} else if (quote.getIdVisitContact() == 0
					|| visit.findContactById(quote.getIdVisitContact()) == null
					|| visit.findContactById(quote.getIdVisitContact()).getName().isEmpty()) {
				// Last, the quote must name a contact of that visit whose name is not empty.
				showMandatoryContactMessage();
				quoteOK = false;
			}
		}
		return quoteOK;
	}

	private void hideSoftKeyboard() {
		KeyboardUtils.hideSoftKeyboard(this);
	}

	private void showMandatoryInterviewMessage() {
		Dialogs.showConfirmDialog(this,
				getString(R.string.msg_mandatory_interview),
				getString(R.string.ok), "", new QuoteDismissListener(this));
	}

	private void showMandatoryContactMessage() {
		Dialogs.showConfirmDialog(this,
				getString(R.string.msg_mandatory_contact),
				getString(R.string.ok), "", new QuoteNoopClickListener(this));
	}

	private void confirmDeleteMachine(QuoteMachine qm) {
		Dialogs.showConfirmDialog(
				this,
				String.format(
						Locale.getDefault(),
						getString(R.string.msg_confirm_delete),
						qm.getMachineCode()),
				getString(R.string.ok), getString(R.string.cancel),
				new QuoteMachineDeleteListener(this, qm));
	}

	/**
	 * Moves a row one place up and saves the machine list. Callers pass this.quote, so the moved
	 * and saved quote are the same object.
	 */
	private void moveMachineUp(Quote quote, QuoteMachine qm) {
		this.quote.moveMachineUp(qm);
		ListiniMacchinaApplication.getRepository().saveQuoteMachines(quote, true);
		refreshViews();
		// refreshViews rebuilds every row, so the moved machine is selected again only after the
		// rebuild; selecting earlier would be lost.
		selectMachineRow(qm);
	}

	private void moveMachineDown(Quote quote, QuoteMachine qm) {
		this.quote.moveMachineDown(qm);
		ListiniMacchinaApplication.getRepository().saveQuoteMachines(quote, true);
		refreshViews();
		selectMachineRow(qm);
	}

	final void selectMachineRow(QuoteMachine qm) {
		for (QuoteMachineDto dto : adapter.getItems())
			if (dto.getItem().equals(qm)) {
				dto.setSelected(true);
				break;
			}
	}

	/**
	 * Redraws before saving, so the screen already shows any change, then saves with the flag
	 * true; saveQuoteDraft does the same with false.
	 */
	final void saveQuote() {
		if (quote != null) {
			refreshViews();
			ListiniMacchinaApplication.getRepository().saveQuote(quote, true);
		}
	}
	 
	private void saveQuoteDraft() {
		if (quote != null) {
			refreshViews();
			ListiniMacchinaApplication.getRepository().saveQuote(quote, false);
		}
	}

	private void showChoiceDialog(Context context, String title, Map<String, String> items,
			String selectedKey, int viewId, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);

		// The map is split into two parallel arrays in its iteration order; callers pass
		// LinkedHashMaps, so dialog order matches insertion order.
		String[] labels = new String[items.size()];
		String[] keys = new String[items.size()];
		int checkedItem = 0;
		// Reset on every call, so a stale index from an earlier dialog never carries over.
		selectedPricelistIndex = 0;
		int index = 0;
		for (Map.Entry<String, String> entry : items.entrySet()) {
			labels[index] = entry.getValue();
			keys[index] = entry.getKey();
			// With keys "3", "7", "9" and selected key "7", the checked item and
			// selectedPricelistIndex become 1; with no match both stay 0.
			if (selectedKey != null && keys[index].compareTo(selectedKey) == 0) {
				selectedPricelistIndex = index;
				checkedItem = index;
			}
			index++;
		}

		// The same listener gets each tap on an item, while Done gets the keys array through
		// QuoteChoiceClickListener.
		builder.setSingleChoiceItems(labels, checkedItem, listener);
		builder.setNegativeButton(getString(R.string.cancel), new QuoteCancelListener(this));
		builder.setPositiveButton(getString(R.string.done), new QuoteChoiceClickListener(this, viewId, keys));
		builder.create().show();
	}

	/**
	 * Used once in onCreate; the note views are set here and not in refreshViews, which runs on
	 * every save and would otherwise overwrite text as it is typed.
	 */
	final void refreshNotes() {
		if (quote != null) {
			refreshViews();
			notesTextView.setText(quote.getNotes());
			notesToBePrintedTextView.setText(quote.getNotesToBePrinted());
		}
	}

	/**
	 * Every view is filled from the quote, with a prompt string wherever the visit, the contact or
	 * the currency is not set.
	 */
	final void refreshViews() {
		if (quote != null) {
			if (quote.getIdVisit() != 0
					&& ListiniMacchinaApplication.findVisitById(quote.getIdVisit()) != null)
				customerTextView.setText(ListiniMacchinaApplication.findVisitById(quote.getIdVisit()).getName());
			else
				customerTextView.setText(getString(R.string.msg_select_customer));

			// The contact name is shown only when the visit is known and holds that contact; a
			// contact id left from another visit shows the prompt.
			if (quote.getIdVisitContact() != 0
					&& ListiniMacchinaApplication.findVisitById(quote.getIdVisit()) != null
					&& ListiniMacchinaApplication.findVisitById(quote.getIdVisit())
							.findContactById(quote.getIdVisitContact()) != null)
				customerContactTextView.setText(ListiniMacchinaApplication.findVisitById(quote.getIdVisit())
						.findContactById(quote.getIdVisitContact()).getName());
			else
				customerContactTextView.setText(getString(R.string.msg_select_customer_contact));

			sendToSmileCheckBox.setChecked(quote.isToBeSended());

			if (!quote.getCurrencyDisplay().isEmpty())
				pricelistTypeTextView.setText(quote.getCurrencyDisplay());
			else
				pricelistTypeTextView.setText(getString(R.string.msg_select_pricelist_type));

			// The total is the quote's own sum, formatted as currency after a label.
			priceTextView.setText(getString(R.string.prices_machine_total) + " "
					+ DateUtils.formatCurrency(quote.getTotal()));
			refreshMachineList();
		}
	}

	private void refreshMachineList() {
		adapter.clear();
		if (quote.getQuoteMachines() != null) {
			// The quote's machine list is sorted in place with QuoteMachineComparator, so rows
			// follow that order.
			Collections.sort(quote.getQuoteMachines(), new QuoteMachineComparator());
			for (QuoteMachine qm : quote.getQuoteMachines()) {
				// Each row is built with the quote's list type, so rows show prices for the
				// quote's selected list.
				QuoteMachineDto dto = new QuoteMachineDto(qm, quote.toListType());
				adapter.add(dto);
			}
		}
		// The redraw of the list view is posted to the UI thread.
		runOnUiThread(new QuoteRefreshRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// From MeetingActivity, only a result code of tabOne carries a visit id to link; any other
		// result leaves the quote as it was.
		if (requestCode == Constants.tabOne) {
			if (resultCode == Constants.tabOne) {
				Bundle bundle = data.getExtras();
				quote.setIdVisit(bundle.getInt("Extra_IdVisit_Int"));
				saveQuote();
			}
		} else if (requestCode == Constants.tabTwo) {
			// From PricesActivity, the returned machine id picks the row whose price list is
			// saved; the row is then selected again after the redraw.
			if (data.getExtras() != null) {
				Bundle bundle = data.getExtras();
				ListiniMacchinaApplication.getRepository().saveQuotePriceList(
						quote.findMachineById(bundle.getInt(Constants.quoteMachineKey)));
				refreshViews();
				selectMachineRow(quote.findMachineById(bundle.getInt(Constants.quoteMachineKey)));
			}
		} else {
			// Any other request, such as the share chooser under tabFour, ends with a save using
			// the false flag.
			saveQuoteDraft();
		}
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// The result is set before super.onBackPressed finishes the activity, so the caller sees
		// tabThree.
		setResult(Constants.tabThree, data);
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_quote_data_menu, menu);
		// Language items get ids counting up from 0, one per language, in the order
		// getListLanguages returns.
		int i = 0;
		for (Constants.ListLanguage language : ListiniMacchinaApplication.getListLanguages()) {
			MenuItem item = menu
					.add(Menu.NONE, i, Menu.NONE, getResources()
							.getString(R.string.menu_change_to)
							+ " "
							+ Constants.languageNames().get(language));
			languageMenuItems.put(item, language);
			i++;
		}
		return true;
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Methods for / from SuperClass
	// ///////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.menu_generate_pdf) {
			// Handle item selection
			if (isQuoteComplete())
				shareQuotePdf(quote);
		} else if (item.getItemId() == R.id.menu_preview_pdf) {
			if (isQuoteComplete())
				previewPdf(quote);

		} else if (item.getItemId() == R.id.menu_back) {
			onBackPressed();
		} else if (languageMenuItems.containsKey(item)) {
			confirmChangeLanguage(languageMenuItems.get(item));
		}

		// Returns false in every case, including the items handled here.
		return false;
	}

	private void previewPdf(Quote quote) {
		hideSoftKeyboard();
		// Uses the quote field rather than the argument; callers pass that same field.
		QuotePdfBuilder.generatePdf(this, this.quote, true);
	}

	private void shareQuotePdf(Quote quote) {
		hideSoftKeyboard();
		// The PDF is written first, and its returned path becomes the file attached to the share
		// intent.
		String path = QuotePdfBuilder.generatePdf(this,
				this.quote, false);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		// add customer email
		if (ListiniMacchinaApplication.findVisitById(quote.getIdVisit()) != null) {
			// The contact's email becomes the recipient only when the visit and contact are both
			// found and the address is not empty.
			if (ListiniMacchinaApplication.findVisitById(quote.getIdVisit())
					.findContactById(quote.getIdVisitContact()) != null) {
				String customerEmail = ListiniMacchinaApplication
						.findVisitById(quote.getIdVisit())
						.findContactById(quote.getIdVisitContact()).getEmail();
				if (customerEmail != null && !customerEmail.equals(""))
					intent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { customerEmail });
			}
		}

		intent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.msg_insert_subject_mail));
		intent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.msg_insert_body_mail));
		// The attachment is passed as a file URI built from the path.
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://" + path));

		// The chooser is started under tabFour, so its return goes to the save-draft branch of
		// onActivityResult.
		startActivityForResult(
				Intent.createChooser(intent,
						getString(R.string.msg_send_mail)),
				Constants.tabFour);

	}

	@Override
	protected void onDestroy() {
		// Both PDF files that getPdfPath names for this quote, for second argument false and true,
		// are deleted if present before the activity is destroyed.
		File file = new File(
				QuotePdfBuilder.getPdfPath(quote, false, false));
		if (file.exists())
			file.delete();

		file = new File(QuotePdfBuilder.getPdfPath(quote,
				true, false));
		if (file.exists())
			file.delete();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// An empty grantResults array counts as a denial and shows the alert, as does any first
		// result other than granted.
		case 127: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.d(TAG, "Permission WRITE_EXTERNAL_STORAGE granted");
			} else {
				Log.d(TAG, "Permission WRITE_EXTERNAL_STORAGE NOT granted!");
				Dialogs.showAlert(QuoteDataActivity.this,
						getString(R.string.msg_needs_write_external_storage_grant),
						new QuoteDialogDismissListener(this));
			}
		}
			break;

		}
	}

}
