/*
 * Shows packs one per row, in the order they were added. Each row displays the pack's display
 * value, or the msg_click_here string when that value is null or empty. clear and add only change
 * the backing list and do not refresh the view.
 */
package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.syreren.android.listinimacchina.models.Pack;
import it.syreren.android.listinimacchina.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for showing packs to add to a quote into a list
 * 
 */
public class PackAdapter extends BaseAdapter {
	private final List<Pack> packs = new ArrayList<Pack>();
	protected Context context;
	
	public PackAdapter(Context context){
		this.context = context;
	}
	
	public void clear(){
		packs.clear();
	}
	
	public void add(Pack pack){
		packs.add(pack);
	}
	
	@Override
	public int getCount() {
		return packs.size();
	}

	@Override
	public Object getItem(int location) {
		return packs.get(location);
	}

	@Override
	public long getItemId(int location) {
		return 0;
	}

	@Override
	public View getView(int position, View existingView, ViewGroup parent) {
		View view = existingView;
		
		if(view == null){
			// Inflated only when no recycled view is given. The text is set on every bind, so a
			// recycled row never keeps the previous pack's value.
			view = LayoutInflater.from(context).inflate(R.layout.row_pack, null);
		}
		
		((TextView) view.findViewById(R.id.row_pack_textView1)).setText(
			(this.packs.get(position).getDisplayValue() == null || this.packs.get(position).getDisplayValue().isEmpty()) 
				? context.getString(R.string.msg_click_here)
				: packs.get(position).getDisplayValue()
		);
		
		return view;
	}

}
