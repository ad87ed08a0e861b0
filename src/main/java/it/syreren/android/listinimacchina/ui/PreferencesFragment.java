/*
 * Shows a list of preferences, either list languages (mode 1) or regions (mode 2), with an
 * optional start button that notifies every registered StartListener. onCreate reads the mode and
 * the button flag from the fragment arguments. onCreateView then picks the button label and fills
 * the adapter according to that mode, so the arguments must be set before the view is created.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import it.syreren.android.listinimacchina.adapter.PreferenceListAdapter;
import it.syreren.android.listinimacchina.application.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreferencesFragment extends Fragment {

  protected List<StartListener> startListeners;
  protected boolean showStartButton;
  protected int mode;
  protected PreferenceListAdapter adapter;

	public PreferencesFragment() {
		
		showStartButton = false;
		startListeners = new ArrayList<StartListener>();
		
	}
	
	@Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
    View view = inflater.inflate(R.layout.fragment_preferences, container, false);
    ListView listView = view.findViewById(R.id.fragment_preferences_listView);    
    TextView button = view.findViewById(R.id.fragment_preferences_start_button);
        
    if (!this.showStartButton) {
    	
    	// INVISIBLE hides the button but still keeps its space in the layout, unlike GONE.
    	button.setVisibility(View.INVISIBLE);
    	
    } else {
    	
    	// modalita 1: scelta della lingua
    	button.setText((this.mode == 1) ?
    			                    getActivity().getString(R.string.button_continue) : getActivity().getString(R.string.button_start));
    
    	button.setOnClickListener(new StartClickListener());
    	
    }

    adapter = new PreferenceListAdapter(getActivity(), this.mode);
    listView.setAdapter(adapter);

    // Any mode other than 1 or 2 leaves the adapter empty.
    if (this.mode == 1) {
    	
    	Constants.ListLanguage[] languages = Constants.ListLanguage.values();
    	
      for (Constants.ListLanguage language: languages) {
    	
        adapter.addLanguage(language);    	
      	
      }
      
    } else if (this.mode == 2) {
    	
    	// Only the map's integer keys are passed to the adapter, and the region names are not read
    	// here.
    	Iterator<Map.Entry<Integer, String>> iterator = Constants.regionNames.entrySet().iterator();
    	
    	while (iterator.hasNext()) {
    		
    		Map.Entry<Integer, String> entry = iterator.next();
    		adapter.addArea(entry.getKey());
    		
    	}
    	
    }
    
    return view;
    
  }
	
	public void addStartListener(StartListener listener) {
		
		this.startListeners.add(listener);
		
	}
	
	@Override
  public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		
		try {
		  // Without arguments the bundle is null, and the NullPointerException falls back to
		  // hiding the button.
		  this.showStartButton = bundle.getBoolean(Constants.startFromLoginKey);
		} catch (NullPointerException e) {
		  this.showStartButton = false;
		}
		
		try {		
	    // A missing key reads as 0, which becomes mode 1, the same as a null bundle. For example,
	    // mode 3 is kept and leads to an empty list.
	    this.mode = bundle.getInt(Constants.preferenceType);
	    if (this.mode == 0) { this.mode = 1; }	    
		} catch (NullPointerException e) {
      this.mode = 1;
		}
	  
	}
	
	private class StartClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      
      // Listeners are called in the order they were added.
      for (StartListener listener: startListeners) {
        
        listener.onPreferencesDone();
        
      }
      
    }
		
	}

	public static interface StartListener {
		
		public void onPreferencesDone();
		
	}
		
}
