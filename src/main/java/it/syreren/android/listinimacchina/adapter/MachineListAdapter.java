/*
 * Feeds an Android list with machine rows, each showing the machine code, its description in the
 * application language, its series icon and a series header. Callers fill the adapter with clear
 * and add. getView then binds the machine at a position and shows the header only when
 * isFirstOfSeries says that machine opens its series group. Hidden headers are collapsed to height
 * 0, so the header's layout height is captured once in titleHeight and restored on every bind.
 */
package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.Serie;
import it.syreren.android.listinimacchina.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter to show machines in a machine list
 * 
 */
public class MachineListAdapter extends BaseAdapter {
	/**
	 * Rows show in insertion order, and isFirstOfSeries uses that order to find the first
	 * machine of each series. clear and add do not refresh the list.
	 */
	private final List<Machine> machines = new ArrayList<Machine>();
	/**
	 * Taken from the header of the first row ever bound, while it still has its layout height. 0
	 * means it has not been captured yet.
	 */
	private int titleHeight = 0;
	protected Context context;
	
	public MachineListAdapter(Context context) {
		this.context = context;
	}

	public void clear(){
		machines.clear();
	}
	
	public void add(Machine machine){
		machines.add(machine);
	}
	
	/**
	 * Looks up the machine's series by id through the application, then sets the icon resource
	 * that Serie maps from that series code.
	 */
	private void loadSeriesImage(Machine machine, ImageView image){	
		image.setImageResource(
				Serie.getIconResource(
					ListiniMacchinaApplication.findSerieById(machine.getSerieId()).getSerieCode()
				)
			);
	}
	
	/**
	 * Tells whether the machine is the first one of its series in the list
	 * 
	 * @param machine Machine to check
	 * @return true if the machine opens its series group
	 */
	public boolean isFirstOfSeries(Machine machine){
		// Scans in list order, and the first machine with the same series id decides. Example:
		// with A(series 1, id 5) then B(series 1, id 6), A gives true and B gives false because A
		// is met first. A series that is not in the list gives false.
		for(Machine test : machines){
			if(test.getSerieId() == machine.getSerieId() && test.getMachineId() == machine.getMachineId()){
				return true;
			} else if(test.getSerieId() == machine.getSerieId()){
				return false;
			}
		}
		
		return false;
	}
	
	@Override
	public int getCount() {
		return this.machines.size();
	}


	@Override
	public Object getItem(int location) {
		return this.machines.get(location);
	}


	@Override
	public long getItemId(int location) {
		return 0;
	}


	@Override
	public View getView(int position, View existingView, ViewGroup parent) {
		View view = existingView;
		
		if(view == null){
			// Reuses the recycled view when one is passed; otherwise inflates the tablet or the
			// phone row layout.
			view = LayoutInflater.from(this.context).inflate((ListiniMacchinaApplication.isTablet()) ? R.layout.row_machine : R.layout.row_machine_phone, null);
		}
		
		((TextView) view.findViewById(R.id.row_machines_textView1)).setText(this.machines.get(position).getMachineCode());
		((TextView) view.findViewById(R.id.row_machines_textView2)).setText(this.machines.get(position).getDescription(ListiniMacchinaApplication.getLanguage()));
		ImageView icon = view.findViewById(R.id.row_machines_icon);
		this.loadSeriesImage(this.machines.get(position), icon);
		((TextView) view.findViewById(R.id.row_machines_title_textView1)).setText(ListiniMacchinaApplication.findSerieById(this.machines.get(position).getSerieId()).getSerieCode());
		((TextView) view.findViewById(R.id.row_machines_title_textView2)).setText(ListiniMacchinaApplication.findSerieById(this.machines.get(position).getSerieId()).getDescription(ListiniMacchinaApplication.getLanguage()));
		
		
		LinearLayout header = view.findViewById(R.id.row_machines_title);
		// A recycled view may come from a row whose header was collapsed to 0. Capturing only
		// while the value is 0 keeps the full height from the first bind.
		if(this.titleHeight == 0){
			this.titleHeight = header.getLayoutParams().height;
		}
		// Restores the visible, full-height header first, because a recycled view may still carry
		// the collapsed state of its previous row.
		header.setVisibility(View.VISIBLE);
		header.getLayoutParams().height = this.titleHeight;
		
		// INVISIBLE alone would keep the header's space, so the height is also set to 0 to remove
		// the gap.
		if(!isFirstOfSeries(this.machines.get(position))){
			header.setVisibility(View.INVISIBLE);
			header.getLayoutParams().height = 0;
		}
		
		return view;
	}

}
