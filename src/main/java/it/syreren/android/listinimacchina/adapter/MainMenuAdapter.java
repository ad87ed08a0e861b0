/*
 * Builds the main menu rows from Constants.menuIconIds, which maps a string resource id to an icon
 * resource id, and opens an activity when a row is tapped. getItem walks the map's entries up to
 * the position. bindView sets the icon and text and records which key each row view shows in
 * viewIds. The click listener reads that key and starts the activity class that
 * Constants.menuActivities gives for it. Row order follows the map's iteration order.
 */
package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.ui.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class MainMenuAdapter extends BaseAdapter {
	private Context context;
	private Map<Integer, Integer> items = Constants.menuIconIds;
	private class RowClickListener implements View.OnClickListener {
		@Override
		public void onClick(View row) {
			// A row missing from viewIds yields null, which fails this check, so the tap is
			// ignored. A key with no activity mapped is ignored as well.
			if(viewIds.get(row) instanceof Integer){
				Class<?> clazz = Constants.menuActivities.get(viewIds.get(row));
				if(clazz != null){
					context.startActivity(new Intent(context, clazz));
				}
			}
		}
	}
	
	/**
	 * Keyed by view instance. A recycled view is overwritten in bindView, so a click always
	 * resolves to the entry the view shows now.
	 */
	private Map<View, Integer> viewIds = new HashMap<View, Integer>();
	
	public MainMenuAdapter(Context context){
		this.context = context;
	}
	
	private void bindView(View row, int position){
		ImageView icon = row.findViewById(R.id.row_main_image);
		TextView name = row.findViewById(R.id.row_main_text);
		
		@SuppressWarnings("unchecked")
		Entry<Integer, Integer> item = (Entry<Integer, Integer>) this.getItem(position);
		
		icon.setImageResource(item.getValue());
		
		name.setText(context.getString(item.getKey()));
		
		this.viewIds.put(row, item.getKey());
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Walks the entry set, which costs time proportional to position. Returns null when the
		// position is past the end.
		int i = 0;
		for(Entry<Integer, Integer> entry: items.entrySet()){
			if(i == position){
				return entry;
			}
			i++;
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if(row == null){
			row = LayoutInflater.from(context).inflate(R.layout.row_main, null);
		}
		
		this.bindView(row, position);
		// A new listener is attached on every bind and replaces the one the recycled view had.
		row.setOnClickListener(new RowClickListener());
		
		return row;
	}
}
