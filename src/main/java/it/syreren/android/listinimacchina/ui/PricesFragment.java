package it.syreren.android.listinimacchina.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import app.ui.DateUtils;
import it.syreren.android.listinimacchina.adapter.PriceListAdapter;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ListType;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.MachinePriceListRow;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteMachine;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * PricesFragment contiene la lista dei prezzi della macchina selezionata (o di una listamacchina
 * di un preventivo), con il nome della macchina e il totale di listino.
 * 
 * E' costituita da un campo di ricerca e un'area contenente la lista.
 *  
 * Il totale viene ridisegnato ogni volta che l'adapter notifica la modifica di una riga.
 * 
 * @see Fragment
 * @see PriceListAdapter
 * */
public class PricesFragment extends Fragment implements PriceListAdapter.RowUpdateListener {
	
	/**
	 * Any row change recomputes the whole total.
	 */
	@Override
	public void onRowChanged(MachinePriceListRow row) {
		
		updateTotal();
		
	}
		
	/** La macchina di cui visualizzare la lista. */
	private Machine machine;
	
	/** La listamacchina di cui visualizzare la lista. */
	private QuoteMachine quoteMachine;
	
	/** Il tipo di listino da applicare. */
	private ListType listType;
	
	/** L'adapter per la renderizzazione della lista. */
	PriceListAdapter adapter;	
	
	/** L'area della vista destinata alla visualizzazione del totale. */
	TextView totalView;
		
	/**
	 * Restituisce il totale della macchina o della listamacchina, calcolato 
	 * sul tipo di listino del fragment.
	 * 
	 * @param listType Non usato: si applica sempre il tipo di listino del fragment.
	 * @return Il totale di listino.
	 */
	private BigDecimal priceFor(ListType listType) {
	  
	  // The machine wins when both sources are set; with neither, the total is zero.
	  if (machine != null) {
	    
	    return machine.getTotalPrice(this.listType);
	    
	  } else if (quoteMachine != null) {
	    
	    return quoteMachine.calculateTotal(this.listType);
	    
	  } else {
	    
	    return BigDecimal.ZERO;
	    
	  }
	  
	}
	
	/**
	 * Restituisce la lista di righe di listino da popolare. Le righe possono provenire da una macchina
	 * o da una listamacchina, in base alle chiavi contenute nel fragment args.
	 * 
	 * @return La lista di righe.
	 */
	private List<MachinePriceListRow> getRows() {
	  
	  if (machine != null) {
	    
	    return machine.getMachinePriceList();
	    
	  } else if (quoteMachine != null) {
	    
	    return quoteMachine.getQuotePriceList();
	    
	  } else {
	    
	    // filterRows iterates this result directly, so machine or quoteMachine must be set before
	    // the view is created.
	    return null;
	    
	  }
	  
	}
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view;
		
		if (ListiniMacchinaApplication.isTablet()) {
			
      view = inflater.inflate(R.layout.fragment_prices, container, false);
      
		} else {
			
			view = inflater.inflate(R.layout.fragment_prices_phone, container, false);
			
		}
		
		/// riferimento alla ListView della pagina		
		TextView titleTextView = view.findViewById(R.id.fragment_prices_machine_name_textView);
		ListView listView = view.findViewById(R.id.fragment_prices_listView);		
		// The host must be a PricesActivity or this cast fails.
		titleTextView.setText(((PricesActivity)getActivity()).getItemName());
		
		// Built from listType, machine and quoteMachine as they are at this point, so they must
		// already be set.
		adapter = new PriceListAdapter(getActivity(), listType, machine, quoteMachine);
		adapter.addRowListener(this);
		listView.setAdapter(adapter);
				
		totalView = view.findViewById(R.id.fragment_prices_total);
		
		// ricerca per descrizione
		SearchView searchView = view.findViewById(R.id.fragment_prices_searchView);
		searchView.setOnQueryTextListener(new SearchQueryListener());
		
		// renderizzazione iniziale lista + prezzo
    filterRows(null);
    updateTotal();
		
		return view;
		
	}				
	
	/**
	 * Aggiorna il totale del listino. 
	 * Effettua un update del campo del fragment di visualizzazione del totale   
	 * di listino.
	 */
	public void updateTotal() {
		
		// Rendered as currency, one space, formatted amount. listType must not be null.
		String price = DateUtils.formatCurrency(priceFor(listType));
    totalView.setText(listType.getCurrency() + " " + price);
    
	}
	
	/**
	 * Filtra la lista delle righe visualizzate in base alla descrizione del pezzo (righe).
	 * 
	 * @param query La stringa contenente la query.
	 */
	public void filterRows(String query) {
	  
    // Case-insensitive match with the default locale on both sides; e.g. query "Pom" matches
    // "pompa". Once any query is set, even "", rows with no description in the user's language are
    // hidden.
    Locale locale = Locale.getDefault();
	  
    // otteniamo la lista da visualizzare
    adapter.clear();      
    List<MachinePriceListRow> rows = getRows();
        
    // il ciclo controlla quali righe, filtrate per query, aggiungere alla 
    // lista visualizzata
    for (MachinePriceListRow row : rows) {
      
      if (query == null || ((row.getDescription(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage()) != null) 
           && row.getDescription(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage()).toLowerCase(locale).contains(
          query.toLowerCase(locale)))) {
        
        adapter.add(row);
        
      }
      
    }
    
    // The change notification runs on the UI thread, wherever this is called from.
    getActivity().runOnUiThread(new PricesRefreshRunnable(this));	  
    
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		
		// The machine key takes priority. The quote branch needs both the quote and quoteMachine
		// keys. With neither, machine, quoteMachine and listType stay null.
		if (bundle.containsKey(Constants.machineKey)) {

      int machineId = bundle.getInt(Constants.machineKey);
			machine = ListiniMacchinaApplication.findMachineById(machineId);
			listType = ListiniMacchinaApplication.findListTypeById(ListiniMacchinaApplication.getLoggedUser().getIdFavouriteListType());
			// Resetta il tipo listino se la macchina non lo contiene
			if (!ListiniMacchinaApplication.containsListType(machine, listType)) {
				listType = null;
			}
			
			// Se non c'e' un tipo listino si usa quello di default della macchina
			if (listType == null) {
				listType = ListiniMacchinaApplication.findDefaultListType(machine);
			}
			
			if (machine.getMachinePriceList() != null) {
  			// Runs on every creation: mandatory rows are selected and optional ones cleared, so
  			// earlier selections on this machine are reset.
  			for (MachinePriceListRow row : machine.getMachinePriceList()) {          
  			  row.setSelected(!row.isOptional());
  			}
			}
			
		} else if (bundle.containsKey(Constants.quoteMachineKey) 
		              && bundle.containsKey(Constants.quoteKey)) {
      
      int quoteId = bundle.getInt(Constants.quoteKey);
      
      Quote quote = ListiniMacchinaApplication.findQuoteById(quoteId);
      quoteMachine = quote.findMachineById(bundle.getInt(Constants.quoteMachineKey));
      // For a quote, the list type comes from the quote itself, not from the user's preference.
      listType = quote.toListType();
      
    }
		
		((PricesActivity)getActivity()).updateSubtitle();		
		
	}
	
	private class SearchQueryListener implements SearchView.OnQueryTextListener {

		@Override
		public boolean onQueryTextChange(String query) {
			filterRows(query);
			// Filtering follows every keystroke. Returning false keeps the SearchView's default
			// handling.
			return false;
		}
		
		@Override
		public boolean onQueryTextSubmit(String query) {
			// Submit adds nothing, since the rows are already filtered.
			return false;
		}
		
	}
	
}
