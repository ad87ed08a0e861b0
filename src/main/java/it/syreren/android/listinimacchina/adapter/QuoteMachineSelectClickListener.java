package it.syreren.android.listinimacchina.adapter;

import android.view.View;

import app.ui.adapter.DtoListAdapter;

import java.util.ArrayList;

class QuoteMachineSelectClickListener implements View.OnClickListener {
	final QuoteMachineDto dto;
	final DtoListAdapter selector;
	
	QuoteMachineSelectClickListener(QuoteMachineDto dto, DtoListAdapter selector){
		this.dto = dto;
		this.selector = selector;
	}
	
	/**
	 * Single selection: clears every flag, sets this one, refreshes, then reports. Assumes the
	 * adapter holds an ArrayList of QuoteMachineDto.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View row) {
		for(QuoteMachineDto item : (ArrayList<QuoteMachineDto>) selector.getItems()){
			item.setSelected(false);
		}
		
		this.dto.setSelected(true);
		
		this.selector.notifyDataSetChanged();
		
		this.selector.notifyItemClick(dto, row);
	}
}
