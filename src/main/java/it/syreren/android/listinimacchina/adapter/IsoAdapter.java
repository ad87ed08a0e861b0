/*
 * Lists the values of a string map in the order ValueComparator gives them, with a letter header
 * over the first value of each initial. The constructor copies the source map and sorts the copy
 * into a LinkedHashMap. That map's iteration order then defines every position used by getItem,
 * getKeyAt and getView. isFirstWithInitial decides the headers against the country-name map for
 * the current language and remembers in firstLetterItems each initial whose header it granted.
 */
package it.syreren.android.listinimacchina.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.ui.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IsoAdapter extends BaseAdapter {
	
	/**
	 * The caller's map is kept as passed; put and clear change only sorted.
	 */
	private Map<String,String> source = new HashMap<String,String>();
	private Map<String, String> sorted = new HashMap<String, String>();
	private boolean selectable = false;
	private boolean dirty = false;
	
    /**
     * Maps a one-character initial to the value that was given its header.
     */
    private Map<String, String> firstLetterItems = new HashMap<String, String>();
    
    public IsoAdapter (Map<String,String> source)
    {
    	this.source = source;
    	
    	// Source.entrySet() restituisce set grezzo di elementi chiave-valore memorizzati in Map.
		for (Map.Entry<String, String> entry : this.source.entrySet())
		{
			sorted.put(entry.getKey(), entry.getValue());
		}
		
		// From here on, position order follows the sorted LinkedHashMap. put appends new keys at
		// the end and leaves existing keys in place, with no re-sort.
		sorted = sortEntries(this.sorted);
		
    }
    
    
	/**
	 * Sorts the provided Map<Key,Value> by Value. 
	 **/
	private static Map<String, String> sortEntries(Map<String, String> unsortedMap) {

		// Convertiamo i nostri elementi della mappa in una lista.
		List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(
				unsortedMap.entrySet());

		// Ordinamento della lista usando Collections.sort(), 
		// forniamo un Comparator per confrontare i valori 
		// degli elementi dell' Map.
		Collections.sort(list, new ValueComparator());

		// Conservare l'ordinamento in una struttura dati LinkedHashMap
		Map<String, String> sortedMap = new LinkedHashMap<String, String>();
		// The LinkedHashMap keeps the sorted order as its insertion order; the keys are already
		// unique, so no entry is dropped.
		for (Map.Entry<String, String> entry : list) {
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}

	/**
	 * Builds a key array on each call, so the cost grows with size; a position outside 0 to
	 * getCount minus 1 throws ArrayIndexOutOfBoundsException.
	 */
	public String getKeyAt (int position)
	{
		String [] keys = sorted.keySet().toArray(new String[sorted.size()]);
		return keys[position];
	}
	
	public void clear()
	{
		// Empties only the displayed entries; the caller must then call notifyDataSetChanged.
		sorted.clear();
	}
	
	
	public void put(String key, String value)
	{
		sorted.put(key, value);
	}
	
	/**
	 * description must be non-null and non-empty, because its first character is read before any
	 * check. A cached initial answers at once. Otherwise the first value in items' iteration order
	 * that shares the initial, ignoring case, settles the answer, and only a true answer is
	 * cached. Example: with Italia before Irlanda, Irlanda gets false and nothing is cached, so
	 * the next call scans again.
	 */
	public boolean isFirstWithInitial(String description, Map<String, String> items) {
		if (firstLetterItems.get(description.substring(0, 1)) != null && firstLetterItems.get(description.substring(0, 1)).equals(description))
			return true;
		else if (firstLetterItems.get(description.substring(0, 1)) != null)
			return false;
		else
		{
			int posKeys = 0;
			String [] values = new String [items.size()];
			String keys[] = new String [items.size()];
			for (Map.Entry<String, String> entry : items.entrySet())
			{
				values[posKeys] = entry.getValue();
				keys[posKeys] = entry.getKey();			

				if (values[posKeys] != null && !values[posKeys].isEmpty() && description != null && !description.isEmpty() && values[posKeys].substring(0, 1).equalsIgnoreCase(description.substring(0, 1)))
				{
					if (values[posKeys] == description)
					{
						firstLetterItems.put(values[posKeys].substring(0, 1), values[posKeys]);
						return true;
					}
					else
						return false;
				}
				++posKeys;
			}
		}
		// No value shares the initial, so there is no header.
		return false;
	}
	
	@Override
	public int getCount() {
		
		return sorted.size();
	}

	@Override
	public Object getItem(int position) {

		String [] keys = sorted.keySet().toArray(new String[sorted.size()]);
		return sorted.get(keys[position]);
	}

	@Override
	public long getItemId(int position) {
		
		// Row ids are positions, so clearing and re-adding entries can give the same id to a
		// different value.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String currentIso = getItem(position).toString();
		
		if (convertView == null) 
		{
			// Inflating with the parent and attachToRoot false gives the row the list's layout
			// params without adding it to the list.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_iso, parent, false);
		}
		
		TextView rowTitle = convertView.findViewById(R.id.iso_title_textview);
		LinearLayout rowTitleLayout = convertView.findViewById(R.id.iso_title_LinearLayout);
		TextView name = convertView.findViewById(R.id.iso_name_textview);
		
		Locale locale = Locale.getDefault();
		// The header shows the first character upper-cased with the default locale, or nothing for
		// an empty value.
		rowTitle.setText((currentIso != null && !currentIso.isEmpty()) ? currentIso.substring(0, 1).toUpperCase(locale) : "" );
		if (!isFirstWithInitial(currentIso, Constants.countryNames(ListiniMacchinaApplication.getLanguage())))
		{
			rowTitleLayout.setVisibility(View.GONE);
		}
		else
			rowTitleLayout.setVisibility(View.VISIBLE);
		
		name.setText(currentIso);
			
		return convertView;
	}
}
