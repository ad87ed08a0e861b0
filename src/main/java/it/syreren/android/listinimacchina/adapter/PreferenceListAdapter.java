/*
 * Shows either languages (mode 1) or areas (mode 2) as checkbox rows; any other mode yields no
 * rows. Ticking or unticking a box updates the application-wide list of selected languages or
 * selected area ids and saves it through the repository. Language changes also reset the logged
 * user's last sync date to the epoch and save the user. Each language or area gets one listener
 * object, stored in languageListeners or areaListeners; on a change the listener finds its own
 * item by a reverse lookup in that map. A section title is shown only on the row whose item is the
 * first enum language or the first regionNames key.
 */
package it.syreren.android.listinimacchina.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.ui.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * List adapter to show the available languages and areas
 * 
 */
public class PreferenceListAdapter extends BaseAdapter {
	private class LanguageCheckListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Reverse lookup by listener instance. Every listener is created and stored under a single
		 * language in bindLanguageCheckBox, so the match is that language. An unregistered
		 * listener yields null.
		 */
		private Constants.ListLanguage findLanguage(LanguageCheckListener listener){
			for(Entry<Constants.ListLanguage, LanguageCheckListener> entry : languageListeners.entrySet()){
				if(entry.getValue().equals(listener)){
					return entry.getKey();
				}
			}
			
			return null;
		}
		
		/**
		 * Sets the user's last synchronization date to the epoch (Date(0)) and saves the user.
		 */
		private void resetSyncDate(){
			ListiniMacchinaApplication.getLoggedUser().setLastSynchronyDate(new Date(0));
			ListiniMacchinaApplication.getRepository().saveUser(ListiniMacchinaApplication.getLoggedUser());
		}
		@Override
		public void onCheckedChanged(CompoundButton button, boolean value) {
			Constants.ListLanguage lang = this.findLanguage(this);
			
			// After the loop, index is the position of the match and found is 1. The later
			// remove(index) takes an int, so it removes by position.
			int found = 0, index = 0;
			for(index = 0; index < ListiniMacchinaApplication.getListLanguages().size(); index++){
				if(ListiniMacchinaApplication.getListLanguages().get(index).equals(lang)){
					found = 1;
					break;
				}
			}
				
			
			// Only a real change acts: checking a language already in the list, or unchecking one
			// that is absent, changes nothing. Binding attaches the listener before setChecked, so
			// a recycled box that flips state fires this with a value that already matches the
			// list.
			if(found == 0 && value){
				this.resetSyncDate();
				ListiniMacchinaApplication.getListLanguages().add(lang);
			} else if(found != 0 && !value){
				this.resetSyncDate();
				ListiniMacchinaApplication.getListLanguages().remove(index);
			}
			// Saves on every callback, even when the list did not change.
			ListiniMacchinaApplication.getRepository().saveLanguagesSelected(ListiniMacchinaApplication.getListLanguages());
		}
	}
	
	private class AreaCheckListener implements CompoundButton.OnCheckedChangeListener {
		private Integer findArea(AreaCheckListener listener){
			for(Entry<Integer, AreaCheckListener> entry : areaListeners.entrySet()){
				if(entry.getValue().equals(listener)){
					return entry.getKey();
				}
			}
			
			return null;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton button, boolean value) {
			Integer areaId = this.findArea(this);
			
			// The same search pattern as for languages. The int index makes remove use the
			// List.remove(int) overload, so the area is removed by position and not as an Integer
			// value.
			int found = 0, index = 0;
			for(index = 0; index < ListiniMacchinaApplication.getSelectedAreaIds().size(); index++){
				if(ListiniMacchinaApplication.getSelectedAreaIds().get(index).equals(areaId)){
					found = 1;
					break;
				}
			}
				
			
			if(found == 0 && value){
				ListiniMacchinaApplication.getSelectedAreaIds().add(areaId);
			} else if(found != 0 && !value){
				ListiniMacchinaApplication.getSelectedAreaIds().remove(index);
			}
			
			// Areas are saved with replaceAreasSelected and, unlike languages, leave the sync date
			// untouched.
			ListiniMacchinaApplication.getRepository().replaceAreasSelected(ListiniMacchinaApplication.getSelectedAreaIds());
		}
	}

	private final List<Constants.ListLanguage> languages = new ArrayList<Constants.ListLanguage>();
	private final List<Integer> areas = new ArrayList<Integer>();
	protected Context context;
	/**
	 * 1 means languages and 2 means areas. getCount returns 0 for any other value.
	 */
	protected int mode;
	/**
	 * One listener per item, created on the item's first bind and reused when recycled views show
	 * it again.
	 */
	protected Map<Constants.ListLanguage, LanguageCheckListener> languageListeners = new HashMap<Constants.ListLanguage, LanguageCheckListener>();
	@SuppressLint("UseSparseArrays")
	protected Map<Integer, AreaCheckListener> areaListeners = new HashMap<Integer, AreaCheckListener>();
	
	public PreferenceListAdapter(Context context, int mode){
		this.context = context;
		this.mode = mode;
	}
	
	private void bindLanguageCheckBox(Constants.ListLanguage language, CheckBox check){
			// The listener is attached before the state is set, so setChecked may fire it (see
			// onCheckedChanged); the value then agrees with the saved selection.
			if(this.languageListeners.get(language) == null){
				this.languageListeners.put(language, new LanguageCheckListener());
			}
			
			check.setOnCheckedChangeListener(this.languageListeners.get(language));
			
			boolean checked = false;
			for(Constants.ListLanguage lang : ListiniMacchinaApplication.getListLanguages()){
				if(lang.equals(language)){
					checked = true;
					check.setChecked(true);
					break;
				}
			}
			
			if(!checked){
				check.setChecked(false);
			}
	}
	
	private void bindAreaCheckBox(Integer areaId, CheckBox check){
		if(this.areaListeners.get(areaId) == null){
			this.areaListeners.put(areaId, new AreaCheckListener());
		}
		
		check.setOnCheckedChangeListener(this.areaListeners.get(areaId));
		
		boolean checked = false;
		for(Integer area : ListiniMacchinaApplication.getSelectedAreaIds()){
			// == matches when both are null. equals compares values, which == alone would not do
			// for Integer objects outside the small cached range.
			if(area == areaId || (area != null && area.equals(areaId))){
				checked = true;
				check.setChecked(true);
				break;
			}
		}
		
		if(!checked){
			check.setChecked(false);
		}
	}
	
	public void addLanguage(Constants.ListLanguage language){
		languages.add(language);
	}
	
	public void addArea(Integer areaId){
		areas.add(areaId);
	}
	
	/**
	 * True only for the first enum constant. If the adapter does not contain that language, no row
	 * shows the title.
	 */
	public boolean isFirstLanguage(Constants.ListLanguage item){
		Constants.ListLanguage[] items = Constants.ListLanguage.values();
		
		return items.length > 0 && items[0].equals(item);
	}
	
	/**
	 * Compares against the first key in Constants.regionNames' iteration order; an empty map gives
	 * false.
	 */
	public boolean isFirstArea(Integer item){
		Iterator<?> regionNames = Constants.regionNames.entrySet().iterator();
		
		if(regionNames.hasNext()){
			Object key = ((Entry<?, ?>) regionNames.next()).getKey();
			return key == item || (key != null && key.equals(item));
		}
		
		return false;
	}
	
	@Override
	public int getCount() {
		switch(this.mode){
			case 1:
				return this.languages.size();
			case 2:
				return this.areas.size();
			default:
				return 0;
		}
		
	}

	@Override
	public Object getItem(int location) {
		// Any mode other than 1 reads from areas, even modes for which getCount reports 0 rows.
		return (this.mode == 1) ? this.languages.get(location) : this.areas.get(location);
	}

	@Override
	public long getItemId(int location) {
		return 0;
	}

	@Override
	public View getView(int position, View existingView, ViewGroup parent) {
		View view = existingView;
		
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.row_preference, null);
		}
		
		TextView name = view.findViewById(R.id.row_preferences_language_textview);
		
		if(this.mode == 1){
			name.setText(Constants.languageName(this.languages.get(position)));
		} else if(this.mode == 2){
			name.setText(Constants.regionName(this.areas.get(position)));
		}
		
		TextView title = view.findViewById(R.id.row_preferences_language_title_textview);
		// Reset to visible on each bind because a recycled view may have been set to GONE for
		// another row.
		title.setVisibility(View.VISIBLE);
		if(this.mode == 1){
			title.setText(R.string.language_title);
			if(!this.isFirstLanguage(this.languages.get(position))){
				title.setVisibility(View.GONE);
			}
		} else if(this.mode == 2) {
			title.setText(R.string.areas_title);
			if(!this.isFirstArea(this.areas.get(position))){
				title.setVisibility(View.GONE);
			}
		}
		
		CheckBox check = view.findViewById(R.id.row_preferences_language_checkbox);
		if(this.mode == 1){
			this.bindLanguageCheckBox(this.languages.get(position), check);
		} else if(this.mode == 2){
			this.bindAreaCheckBox(this.areas.get(position), check);
		}
		
		return view;
	}

}
