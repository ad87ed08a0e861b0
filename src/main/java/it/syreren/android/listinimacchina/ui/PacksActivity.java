/*
 * Shows the packs of one machine in a quote as two fragments side by side: a machine fragment in
 * the first container and an expense fragment in the second. onCreate resolves the quote and the
 * machine from the quote and quote-machine ids in the starting intent, and every later step works
 * on that shared machine object. Selecting a pack swaps in an expense fragment for that pack, with
 * this activity as its change listener. A removal it reports edits the machine's pack list,
 * deletes the stored pack and rebuilds both fragments, and leaving through back writes the whole
 * pack list to the repository.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import app.database.DatabaseManager;
import app.ui.ActivityUtils;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Pack;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteMachine;

import java.util.ArrayList;
import java.util.List;

public class PacksActivity extends FragmentActivity implements QuoteMachineFragment.PackSelectionCallback, ExpenseFragment.OnMachineChangeListener {

	// === constants ===
	
	// === static data ===
	
	// === attributes ===
	
	/** The current quote being edited. */
	private Quote quote;
	
	/** The current machine in the quote being edited. */
	private QuoteMachine quoteMachine;
	
	// === services ===
	
	// === private methods ===
	/** Adds the default packs to the current machine and reloads the fragments. */
	private void addDefaultPacks() {
		// The machine fills in its own default packs; both fragments are then rebuilt so the first
		// one lists them.
		quoteMachine.addDefaultPacks();
		loadFragments();
	}
	
	/** Loads the two fragments. */
	private void loadFragments() {
		
		// The machine fragment receives this activity's own extras, so it sees the same quote and
		// machine ids, and it reports a selection back through onPackSelected.
		QuoteMachineFragment machineFragment = QuoteMachineFragment.newInstance();
		
		machineFragment.setArguments(getIntent().getExtras());
		machineFragment.addCallback(this);
	    
		FragmentTransaction ft;
		ft = getSupportFragmentManager().beginTransaction();
	    ft.replace(R.id.activity_packs_fragment_1, machineFragment);
	    ft.commit();  
	    
	    // Until a pack is selected, the second container holds an expense fragment with no
	    // arguments and no listener.
	    ExpenseFragment packFragment = ExpenseFragment.newInstance();
	    ft = getSupportFragmentManager().beginTransaction();
	    ft.replace(R.id.activity_packs_fragment_2, packFragment);
	    ft.commit();   
	}
		
	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	public void onChanged(QuoteMachine machine, int packId) {
		// With a null pack list, nothing is removed, the stored pack is not deleted and the fragments
		// are not reloaded.
		if (machine.getQuoteMachineDefPacks() != null) {
			// Matches are collected first and removed afterwards, because removing from the list
			// inside the for-each loop over it would break the iteration. Every entry with the
			// given pack id is removed, not just the first.
			List<Pack> toRemove = new ArrayList<Pack>();
			for (Pack pack : machine.getQuoteMachineDefPacks())
				if (pack.getPackId() == packId)
					toRemove.add(pack);
			machine.getQuoteMachineDefPacks().removeAll(toRemove);
			ListiniMacchinaApplication.deleteQuotePack(machine.getId(), packId);
			loadFragments();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onPackSelected(Pack selected) {
	    ExpenseFragment packFragment = ExpenseFragment.newInstance();
	    Bundle packData = new Bundle();
	    // The quote and machine ids are copied from the starting intent, and the pack id comes
	    // from the selection.
	    packData.putInt(Constants.quoteKey, getIntent().getExtras().getInt(Constants.quoteKey));
	    packData.putInt(Constants.quoteMachineKey, getIntent().getExtras().getInt(Constants.quoteMachineKey));
	    packData.putInt(Constants.quoteMachineIdPackKey, selected.getPackId());
	    packFragment.setArguments(packData);
	    // Registering this activity is what routes a confirmed removal back to onChanged.
	    packFragment.addListener(this);
	    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    ft.replace(R.id.activity_packs_fragment_2, packFragment);
	    ft.commit();   
	}
	
	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		// The pack list is written here; the back menu item passes through this method too.
		DatabaseManager dm = ListiniMacchinaApplication.getRepository();
		dm.replaceQuotePacks(quoteMachine, quoteMachine.getQuoteMachineDefPacks());
		super.onBackPressed();
	}

	// === UI handlers ===
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.activity_packs);
	    
	    // Both ids are read as ints from the extras; the quote found for the first id supplies the
	    // machine for the second.
	    int quoteId = getIntent().getExtras().getInt(Constants.quoteKey);
	    int machineId = getIntent().getExtras().getInt(Constants.quoteMachineKey);
		quote = ListiniMacchinaApplication.findQuoteById(quoteId);
		quoteMachine = quote.findMachineById(machineId);
		
		ImageView androidHome = findViewById(android.R.id.home);		
		ActionBar actionBar = getActionBar();
		
		// Example: quote id 42 is padded to "00042" and placed into the quote-number pattern, and
		// then " - " and the packs caption are appended.
		String subtitle = String.format(getString(R.string.subtitle_quote_number), String.format("%05d", quote.getId()));
		
		subtitle = subtitle.concat(" - ".concat(getString(R.string.subtitle_quote_packs)));
		
		ActivityUtils.applySubtitle(androidHome, actionBar, subtitle);
		
		ActivityUtils.setFooterVersion(this);		
		
		loadFragments();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.activity_packs_menu, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == R.id.pack_menu_back) {
			onBackPressed();
		} else if (item.getItemId() == R.id.pack_menu_addnew) {
			addDefaultPacks();
		}

		// Returning false in every case leaves the item open to any further handling by the
		// framework.
		return false;		
	}
}
