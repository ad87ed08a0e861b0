/*
 * Supplies square grid cells for a list of divisions. add and clear edit the backing list
 * directly. getView reuses or inflates a cell, sizes it, fills the icon and description from the
 * division at that position and tags the cell with that division. add and clear do not notify the
 * attached view, so the caller must call notifyDataSetChanged after using them.
 */
package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Division;
import it.syreren.android.listinimacchina.ui.R;

import java.util.ArrayList;
import java.util.List;

public class DivisionAdapter extends BaseAdapter
{
    private Context context; 
    /**
     * List order is display order; getCount and getItem read it by position.
     */
    private List<Division> divisions = new ArrayList<Division>();

    
    public DivisionAdapter(Context context) 
    { 
        super(); 
        this.context = context; 
    }


	private void bindView(View view, int position) 
	{
		ImageView icon = view.findViewById(R.id.row_activity_machine_image);
		TextView description = view.findViewById(R.id.row_activity_machine_text);
		
		// The icon comes from the division code and the description from the application's current
		// language.
		icon.setImageResource(Division.getDrawableResId(divisions.get(position).getCode()));
		description.setText(divisions.get(position).getDescriptionExtended(ListiniMacchinaApplication.getLanguage()));
	}
    
    public void clear()
    {
    	divisions.clear();
    }
    
    public void add(Division division)
    {
    	divisions.add(division);
    }
    
    @Override 
    public int getCount() 
    {    
    	return divisions.size();
    }
    
    @Override 
    public Object getItem(int position) 
    {    	
    	return divisions.get(position); 
    } 
    
    
    @Override 
    public long getItemId(int position) 
    { 
    	return 0;
    } 
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {  	

		View v = convertView;

		if (convertView == null)
		{
			// A cell inflated without a parent gets its list layout params just below.
			v = LayoutInflater.from(context).inflate(R.layout.row_division, null);
		}
		// Both sides take the column width, so a width of 240 gives a 240x240 cell; recycled cells
		// are resized too.
		v.setLayoutParams(new AbsListView.LayoutParams(ListiniMacchinaApplication.getColumnWidth(), ListiniMacchinaApplication.getColumnWidth()));

		bindView(v, position);
		// The Division at this position is kept as the cell's tag.
		v.setTag(divisions.get(position));
        
		return v;
    }
}
