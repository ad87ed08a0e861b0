/*
 * Enforces single selection: a click clears the selected flag on every DTO the adapter holds and
 * sets it on this one. It then refreshes the list and reports the click to the adapter.
 */
package it.syreren.android.listinimacchina.adapter;

import android.view.View;

import app.ui.adapter.DtoListAdapter;

import java.util.ArrayList;

class QuoteMachineSelectClickListener implements View.OnClickListener {
	final QuoteMachineDto dto;
	final DtoListAdapter adapter;
	
	QuoteMachineSelectClickListener(QuoteMachineDto dto, DtoListAdapter adapter){
		this.dto = dto;
		this.adapter = adapter;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View row) {
		for(QuoteMachineDto item : (ArrayList<QuoteMachineDto>) adapter.getItems()){
			item.setSelected(false);
		}
		
		this.dto.setSelected(true);
		
		// The refresh runs before the click notification, so the list already shows the new
		// selection when the click is reported.
		this.adapter.notifyDataSetChanged();
		
		this.adapter.notifyItemClick(dto, row);
	}
}
