package it.syreren.android.listinimacchina.adapter;

import android.view.View;

import app.ui.adapter.DtoListAdapter;

/**
 * Only reports the click; selection flags are left untouched.
 */
class QuoteMachineClickListener implements View.OnClickListener {
	final QuoteMachineDto dto;
	final DtoListAdapter selector;
	
	QuoteMachineClickListener(QuoteMachineDto dto, DtoListAdapter selector){
		this.dto = dto;
		this.selector = selector;
	}
	
	@Override
	public void onClick(View row) {
		this.selector.notifyItemClick(dto, row);
	}
}
