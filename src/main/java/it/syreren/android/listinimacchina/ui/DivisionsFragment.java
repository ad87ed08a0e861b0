package it.syreren.android.listinimacchina.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import it.syreren.android.listinimacchina.adapter.DivisionAdapter;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Division;

import java.util.ArrayList;
import java.util.List;

/**
 * Questa pagina contiene la lista delle divisioni, mostrata in una GridView.
 * 
 * La selezione di una divisione viene gestita attraverso il listener della GridView.
 * 
 * @see Fragment
 * */
public class DivisionsFragment extends Fragment {

	/**
	 * Implemented by clients that want to receive the selected division.
	 */
	public static interface DivisionListener {

		public void onDivisionSelected(Division division);
		
	}
	
	/** L'adapter dei dati: rende disponibile e renderizza la lista di divisioni.
	 * 	* @see DivisionAdapter
	 * */
	DivisionAdapter adapter;

	/** La lista di callback client per il listener dell'evento "selezione divisione".
	 * 	* @see DivisionListener
	 * */
	List<DivisionListener> listeners;
	
	public DivisionsFragment() {
		
		listeners = new ArrayList<DivisionListener>();

	}
	
	/**
	 * Tablet and phone layouts differ, but both must contain the same GridView id.
	 */
	private View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LinearLayout layout = (LinearLayout) inflater
				.inflate(ListiniMacchinaApplication.isTablet() ? R.layout.fragment_divisions : R.layout.fragment_divisions_phone, 
						 container, false);
		
		// retrieve DATI e renderizzazione lista
		GridView gridView = layout.findViewById(R.id.divisionsfragment_menu_gridview);
		adapter = new DivisionAdapter(getActivity());
		gridView.setAdapter(adapter);
		// The adapter must be assigned before loadDivisions, which clears it and fills it.
		loadDivisions();
		
		// gestione click su una divisione
		gridView.setOnItemClickListener(new ItemSlideListener(this));
		return layout;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if (ListiniMacchinaApplication.isTablet()) {
			
		  return createView(inflater, container, savedInstanceState);
			
		} else {
				
		  return createView(inflater, container, savedInstanceState);
			
		}
		
	}
	
	/**
	 * Listeners accumulate, so the same listener added twice is kept twice.
	 */
	public void addDivisionListener(DivisionListener listener) {
		
		this.listeners.add(listener);
		
	}
	
	/**
	 * Replaces the adapter contents with the application's current divisions. The change
	 * notification is posted to the UI thread. Requires the view to be created already, since the
	 * adapter is used directly.
	 */
	public void loadDivisions() {
		
		adapter.clear();
		
		List<Division> divisions = ListiniMacchinaApplication.getDivisions();
		for (Division division: divisions) {
			
			adapter.add(division);
			
		}
		
		getActivity().runOnUiThread(new DivisionsRefreshRunnable(this));
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// args
		Bundle bundle = getArguments();
		
	}
	
}
