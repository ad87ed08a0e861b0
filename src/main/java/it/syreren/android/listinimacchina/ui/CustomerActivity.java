/*
 * Lists customer visits in a searchable list and opens quote screens for a chosen visit. onCreate
 * binds the list adapter, sends item clicks to CustomerItemClickHandler and search text to
 * CustomerQueryListener, then loads every visit. loadCustomers shows a progress dialog that can't
 * be cancelled and runs VisitFilterTask on a new thread with the filter and that dialog.
 * handleVisitMenu sends submenu commands to the quote creation or quote list screens, and the
 * options menu syncs, opens settings or closes.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import app.ui.ActivityUtils;
import app.ui.Dialogs;
import app.ui.SyncLauncher;
import it.syreren.android.listinimacchina.adapter.VisitDto;
import it.syreren.android.listinimacchina.adapter.VisitIndexAdapter;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.Visit;

public class CustomerActivity extends Activity {

	VisitIndexAdapter<Visit,VisitDto> visitAdapter;
	private SearchView searchView;
	
	private void openSettings()
	{
		Intent intent = new Intent(this, PreferencesActivity.class );
		intent.putExtra( Constants.preferenceType, 2 );
		startActivity( intent );	
	}
	
	/**
	 * Both quote screens receive the visit id under the customer key.
	 */
	private void openQuoteData(Visit visit) {
		Intent intent = new Intent( this, QuoteDataActivity.class );
		intent.putExtra( Constants.customerKey, visit.getId() );
		startActivity( intent );
	}
	private void openQuotes(Visit visit) {
		Intent intent = new Intent( this, QuotesActivity.class );
		intent.putExtra( Constants.customerKey, visit.getId() );
		startActivity( intent );
	}
	
	/**
	 * Commands other than the two shown are ignored.
	 */
	public void handleVisitMenu( int command, Visit visit )
	{
		switch(command)
		{
			case R.id.visit_dto_submenu_offer_creation:
				openQuoteData(visit);
				break;
			case R.id.visit_dto_submenu_offer_list:
			
				boolean found=false;
				// The quote list opens only when a cached quote belongs to this visit. A null
				// cache counts the same as an empty one, and both show the no-quotes dialog with
				// an OK button and an empty second label.
				if(ListiniMacchinaApplication.getQuotes()!=null)
					for(Quote quote: ListiniMacchinaApplication.getQuotes())
					{
						if(quote.getIdVisit()==visit.getId())
						{
							openQuotes(visit);
							found=true;
							break;
						}
					}
				if(!found)
					Dialogs.showConfirmDialog(this, getString(R.string.msg_no_quotes_for_customer),getString(R.string.ok), "",new CustomerDialogListener(this));
			break;
		}
	}
	
	public void loadCustomers( String filter )
	{
		// Because runOnUiThread runs at once when already on the UI thread, the dialog shows
		// before the work starts.
		ProgressDialog progressDialog = new ProgressDialog( this );
		progressDialog.setMessage( this.getString( R.string.please_wait ) );
		progressDialog.setCancelable( false );
		
		this.runOnUiThread( new DialogShowRunnable( this, progressDialog ) );

		// The filter and the dialog are handed to VisitFilterTask, which runs on its own new
		// thread, off the UI thread.
		Thread thread = new Thread( new VisitFilterTask( this, filter, progressDialog ) );
		thread.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.activity_customer );
		
		ListView	visitList = findViewById( R.id.customer_activity_listView );

		visitAdapter = new VisitIndexAdapter<Visit, VisitDto>( this );
		visitList.setAdapter( this.visitAdapter );
		visitList.setFastScrollEnabled( true );

		visitAdapter.setItemClickListener( new CustomerItemClickHandler( this ) );

		searchView = this.findViewById( R.id.customer_activity_searchView );
		searchView.setOnQueryTextListener( new CustomerQueryListener() );
		
		// The first load passes a null filter; clearing the search box later sends an empty string
		// instead.
		this.loadCustomers( null );
		
		ActivityUtils.setFooterVersion( this );
		// The home icon view may not be found, so its right padding is set only when it exists.
		ImageView icon = findViewById(android.R.id.home);
		getActionBar().setSubtitle(R.string.subtitle_customers);
		if (icon != null)
			icon.setPadding(0,0,20,0);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate( R.menu.activity_customers_menu, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch( item.getItemId() )
		{
			case R.id.menu_customers_synchronize:
				SyncLauncher.syncCustomers( this );
				return true;
			
			case R.id.menu_customers_settings:
				this.openSettings();
				return true;
			
			case R.id.menu_customers_back:
				this.finish();
				return true;
		}
		
		// Returning false marks the item as not handled here.
		return false;
	}
	
	private class CustomerQueryListener implements SearchView.OnQueryTextListener
	{

		@Override
		public boolean onQueryTextChange(String newText) 
		{
			//caso vuoto (ripulito il campo) o nessuno numero minimo di caratteri inserito per effettuare una ricerca
			if(newText==null || newText.isEmpty() || newText.length() > 2)
				loadCustomers( newText );
			// Returning false lets the SearchView also run its default handling.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			// Submitting does nothing extra, since filtering already happens as the text changes.
			return false;
		}
		
	}
}
