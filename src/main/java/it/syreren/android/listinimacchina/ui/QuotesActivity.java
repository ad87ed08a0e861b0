/*
 * Lists quotes in two action-bar tabs, each backed by a QuotesFragment built with a status code
 * ("O" for the first, "C" for the second) and the visit id from the starting intent. The tab
 * position indexes tabFragments, and selecting a tab puts that fragment into the single container.
 * Picking a quote or adding a new one starts QuoteDataActivity for a result; when it comes back
 * with result code tabThree, both fragments are rebuilt and the selected tab is shown again. The
 * selected tab index is saved and restored across recreation.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import app.ui.ActivityUtils;
import app.ui.SyncLauncher;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.models.Quote;

import java.util.ArrayList;
import java.util.List;

public class QuotesActivity extends FragmentActivity implements TabListener, QuotesFragment.OnQuoteSelectedListener {
	
	// === attributes ===
	
	/** The visit id received with the starting intent, passed to the quote lists. */
	private int visitId;
	
	/**
	 * Holds two fragments after reloadTabs, in tab order: position 0 is the first tab and 1 the
	 * second.
	 */
	private List<Fragment> tabFragments = new ArrayList<Fragment>();

	// === services ===
	
	// === private methods ===
	private void showTabFragment(int position, Bundle arguments) {
		
		// The check only guards a null entry; a position outside the two entries would throw on
		// get.
		if (tabFragments.get(position) != null) {

			// Create the fragment body for the container
			Fragment body = tabFragments.get(position);
			// Every caller in this class passes an empty bundle here.
			body.setArguments(arguments);
			
			// Qui si va a cambiare il fragment del corpo dell'activity.
			// Con l'istruzione seguente il fragment verra' caricato nel suo vero ciclo di
			// vita, quindi verranno lanciate tutte le chiamate onCreat* ed on*
			android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.quotes_container, body);
			transaction.commit();

		}
	}
		
	/** Open a blank quote. */
	private void openNewQuote() {
		// No quote id is given, so the started activity opens without one; it shares the request
		// code with onQuoteSelected.
		startActivityForResult(
				new Intent(this, QuoteDataActivity.class),
				Constants.tabThree);
		
		
	}
	
	private void reloadTabs() {
		
		// Clearing first keeps the list at two entries; otherwise positions 0 and 1 would keep
		// pointing at the old fragments.
		tabFragments.clear();
		
		tabFragments.add(QuotesFragment.newInstance("O", visitId));
		((QuotesFragment)tabFragments.get(0)).addOnQuoteSelectedListener(this);
		
		tabFragments.add(QuotesFragment.newInstance("C", visitId));
		((QuotesFragment)tabFragments.get(1)).addOnQuoteSelectedListener(this);
	}
	
	private void synchronize() {
		SyncLauncher.syncQuotes(this);
	}
	
	// === UI handlers ===
	// Opens the selected quote.
	@Override
	public void onQuoteSelected(Quote quote) {
		// The selected quote is passed by its id under quoteKey, with the same request code as a
		// new quote, so both returns go through onActivityResult.
		Intent intent = new Intent(this, QuoteDataActivity.class);
		intent.putExtra(Constants.quoteKey, quote.getId());
		startActivityForResult(intent, Constants.tabThree);
	}	
	
    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Both the request code and the result code must be tabThree; any other return leaves the
    	// lists as they are.
    	if (requestCode == Constants.tabThree &&
    			resultCode == Constants.tabThree) {
        	
    		reloadTabs();
    		// The fresh fragment of the currently selected tab replaces the old one, so its list
    		// is rebuilt.
    		showTabFragment(getActionBar().getSelectedTab().getPosition(), new Bundle());   		
    		
    	}
    }	
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_quotes);
		
	    // The value stored under customerKey is kept as visitId and passed to both lists. Without
	    // it, the value stays 0.
	    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(Constants.customerKey)) {
	    	// Without the extra, visitId stays 0.
	    	visitId = getIntent().getExtras().getInt(Constants.customerKey);
	    }
	    
	    // Must run before the tabs are added: in tab mode, the first tab added becomes selected
	    // and calls onTabSelected, which reads tabFragments.
	    reloadTabs();
		
		ImageView androidHome = findViewById(android.R.id.home);		
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setSubtitle(R.string.subtitle_quotes);
		
		if (androidHome != null)
			androidHome.setPadding(0, 0, 20, 0);

	    Tab tab = actionBar.newTab()
	            .setText(R.string.quotes_title_section1)
	            .setTabListener(this);
	    actionBar.addTab(tab);

	    tab = actionBar.newTab()
	            .setText(R.string.quotes_title_section2)
	            .setTabListener(this);
	    actionBar.addTab(tab);
	    
		ActivityUtils.setFooterVersion(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_quotes_menu, menu);
		return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == R.id.quotes_menu_back) {
			// The back item finishes directly without setting a result.
			finish();
		} else if (item.getItemId() == R.id.quotes_syncronize) {
			synchronize();
		} else if (item.getItemId() == R.id.quotes_addnew) {
			openNewQuote();
		}

		return false;		
	}	
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // Restores the index saved in onSaveInstanceState; selecting a different tab shows its
	    // fragment through onTabSelected.
	    if (savedInstanceState.containsKey("selected_navigation_item")) {
	        getActionBar().setSelectedNavigationItem(
	                savedInstanceState.getInt("selected_navigation_item"));
	    }
    }

	/** {@inheritDoc} */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putInt("selected_navigation_item", 
	            getActionBar().getSelectedNavigationIndex());
	}
	
	/** {@inheritDoc} */
    @Override
    public void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction) {
    	// Not needed for this case.
	}

    /** {@inheritDoc} */
    @Override
    public void onTabSelected(Tab tab, FragmentTransaction fragmentTransaction) {
        // The tab position maps straight to the entry in tabFragments.
        showTabFragment(tab.getPosition(), new Bundle());
    }

    /** {@inheritDoc} */
	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction fragmentTransaction) {
		// Not needed for this case.
	}
}
