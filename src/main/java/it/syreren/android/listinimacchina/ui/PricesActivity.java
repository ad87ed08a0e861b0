/*
 * Shows prices for one machine, chosen either directly by a machine id or through a quote and a
 * machine inside it, both given in the starting intent. onCreate resolves those objects, sets the
 * subtitle and places a prices fragment that receives the same extras. The options menu adds one
 * item per list type and per language at runtime and keeps maps from each item to its value, so a
 * tap becomes a confirmation dialog whose listener applies the change. Back returns the quote and
 * machine ids to the caller when a quote machine is open.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import app.ui.Dialogs;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.Constants.ListLanguage;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ListType;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteMachine;

import java.util.HashMap;
import java.util.Map;

/**
 * Prices container activity
 */
public class PricesActivity extends FragmentActivity {

	/** The machine subject of the quotation. */
	protected Machine machine;
	
	/** The quote for which the order is created. */
	protected Quote quote;
	
	/** The machine in the quote. */
	protected QuoteMachine quoteMachine;
	
	/* The map of the list type menu items. */
	private Map<MenuItem, ListType> typeMenuItems = new HashMap<MenuItem, ListType>();

	/* The map of the list language menu items. */
	private Map<MenuItem, ListLanguage> languageMenuItems = new HashMap<MenuItem, ListLanguage>();

	/**
	 * The machine id wins when present; only without it are both quote ids copied, and with
	 * neither key nothing is added.
	 */
	void copyIdentifiersTo(Intent intent) {
		if (getIntent().getExtras().containsKey(Constants.machineKey)) {
			intent.putExtra(Constants.machineKey, getIntent().getExtras().getInt(Constants.machineKey));
		} else if (getIntent().getExtras().containsKey(Constants.quoteMachineKey) &&
				getIntent().getExtras().containsKey(Constants.quoteKey)) {
			intent.putExtra(Constants.quoteKey, getIntent().getExtras().getInt(Constants.quoteKey));
			intent.putExtra(Constants.quoteMachineKey, getIntent().getExtras().getInt(Constants.quoteMachineKey));
		}
	}
	
	/**
	 * The dialog shows the language's display name; the change itself happens in
	 * LanguageChoiceListener if it is confirmed.
	 */
	private void confirmLanguageChange(final ListLanguage language) {
		Dialogs.showConfirmDialog(
				this, 
				String.format(getString(R.string.message_change_language_to), Constants.languageNames().get(language)), 
				getString(R.string.ok), 
				getString(R.string.cancel), 
				new LanguageChoiceListener(this, language)
		);
	}
	
	/**
	 * The message shows the currency followed by the increment description of the chosen list
	 * type.
	 */
	private void confirmCurrencyChange(final ListType listType) {
		Dialogs.showConfirmDialog(
				this, 
				String.format(getString(R.string.message_change_currency), listType.getCurrency() + " " + listType.getIncrementDescription()), 
				getString(R.string.ok), 
				getString(R.string.cancel), 
				new ListTypeChoiceListener(this, listType)
		);
	}
	
	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		// Set only when a quote was resolved in onCreate; in the direct-machine case, or when the
		// quote lookup failed, the activity just finishes.
		if (quoteMachine != null) {
		    Bundle data = new Bundle();
		    data.putInt(Constants.quoteKey, quote.getId());
		    data.putInt(Constants.quoteMachineKey, quoteMachine.getId());
		    Intent intent = new Intent();
		    intent.putExtras(data);
		    // Result code tabTwo carries the quote id and the machine id back to the caller.
		    setResult(Constants.tabTwo,intent);	
			super.onBackPressed();
		} else finish();
	}		
	
	/**
	 * Returns the machine code, or an empty string when neither a machine nor a quote was
	 * resolved.
	 */
	public String getItemName() {
		String machineName;
		if (machine != null) {
			machineName = machine.getMachineCode();
		} else if (quote != null) {
			// The machine code is looked up again through the quote, using the machine id from the
			// extras.
			machineName = quote.findMachineById(getIntent().getExtras().getInt(Constants.quoteMachineKey)).getMachineCode();
		} else machineName = "";		
		return machineName;
	}
	
	/** Update the subtitle according to the status of the Activity.*/
	public void updateSubtitle() {
		String exchangeDate = ListiniMacchinaApplication.getFavouriteListTypeExchangeDate();
		String subtitle;
		
		String currentMachine = getItemName();
		
		// The exchange date is shown, and also toasted, only for a plain machine view; with a
		// quote, only the currency follows the name.
		if (exchangeDate != null && !exchangeDate.isEmpty() && quote == null) {
			subtitle = currentMachine + " - (" + ListiniMacchinaApplication.getLoggedUser().getCurrency().concat(" ").concat(exchangeDate).concat(")");
			Toast message = Toast.makeText(this, getString(R.string.message_exchange_date).concat(" ").concat(exchangeDate), Toast.LENGTH_LONG);
			message.show();
		} else {
			subtitle = currentMachine + " - " + ListiniMacchinaApplication.getLoggedUser().getCurrency();
		}
		if (quote != null) {
			// Example: machine code "M1", currency "EUR" and quote 7 give "M1 - EUR - " followed
			// by the quote-number pattern filled with "00007".
			subtitle = subtitle + " - " + String.format(getString(R.string.subtitle_quote_number), String.format("%05d", quote.getId()));
		}
		// A nonzero selected increment appends " *" followed by its description.
		if (ListiniMacchinaApplication.getSelectedIncrement() != 0) {
			subtitle = subtitle + " *" + ListiniMacchinaApplication.getListTypeDescription(
					ListiniMacchinaApplication.getLoggedUser().getCurrency(),
					ListiniMacchinaApplication.getSelectedIncrement());
		}
		
		getActionBar().setSubtitle(subtitle);
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_prices);
		
		// The machine key takes precedence here, as in copyIdentifiersTo. With neither key set,
		// machine and quote stay null and the fragment still gets the extras.
		if (getIntent().getExtras().containsKey(Constants.machineKey)) {
			machine = ListiniMacchinaApplication.findMachineById(getIntent().getExtras().getInt(Constants.machineKey));
		} else if (getIntent().getExtras().containsKey(Constants.quoteMachineKey) && getIntent().getExtras().containsKey(Constants.quoteKey))
		{
			// A missing quote leaves before anything else is built; quoteMachine is still null
			// here, so onBackPressed simply finishes.
			if (ListiniMacchinaApplication.findQuoteById(getIntent().getExtras().getInt(Constants.quoteKey)) == null) {
				onBackPressed();
				return;
			}
			quote = ListiniMacchinaApplication.findQuoteById(getIntent().getExtras().getInt(Constants.quoteKey));
			quoteMachine = quote.findMachineById(getIntent().getExtras().getInt(Constants.quoteMachineKey));
		} 
		
		PricesFragment priceFragment = new PricesFragment();
		priceFragment.setArguments(getIntent().getExtras());
		
		ImageView androidHome = findViewById(android.R.id.home);
		if (androidHome != null)
			androidHome.setPadding(0, 0, 20, 0);
		
		updateSubtitle();
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.prices_container, priceFragment);
		transaction.commit();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_price_menu, menu);
				
		// Ids are assigned from 0 upward across both loops, so the added items get distinct ids.
		// With 2 list types and 3 languages, the types get 0 and 1 and the languages get 2, 3 and
		// 4.
		int id = 0;
		
		if (machine != null) {
			for (ListType listType : ListiniMacchinaApplication.getListTypesFor(machine)) {
				// For a machine whose series code is "SB", only list types with increment 0 are
				// offered; other series list every type.
				if (!(ListiniMacchinaApplication.findSerieById(machine.getSerieId()).getSerieCode().equals("SB") && listType.getIncrement() != 0)) {
					MenuItem item = menu.add(
							Menu.NONE, 
							id, 
							Menu.NONE, 
							getResources().getString(R.string.menu_change_to) + " "
									+ listType.getCurrency() + " " + listType.getIncrementDescription()
					);
					typeMenuItems.put(item, listType);
					id++;
				}
			}
		}
		
		for (ListLanguage listLanguage : ListiniMacchinaApplication.getListLanguages()) {
			MenuItem item = menu.add(
					Menu.NONE, 
					id, 
					Menu.NONE, 
					getResources().getString(R.string.menu_change_to) + " " 
							+ Constants.languageNames().get(listLanguage)
			);
			languageMenuItems.put(item, listLanguage);
			id++;
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_price_back) {
			onBackPressed();
		} else {
			// The lookup uses the MenuItem object stored when the menu was built, not its id.
			if (typeMenuItems.containsKey(item)) {
				confirmCurrencyChange(typeMenuItems.get(item));
			} else if (languageMenuItems.containsKey(item)) {
				confirmLanguageChange(languageMenuItems.get(item));
			}
		}
		return false;
	}
}
