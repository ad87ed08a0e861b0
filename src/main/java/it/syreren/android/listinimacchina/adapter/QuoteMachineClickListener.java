/*
 * Forwards a row click to the adapter's item-click notification, passing the DTO given when the
 * listener was built.
 */
package it.syreren.android.listinimacchina.adapter;

import android.view.View;

import app.ui.adapter.DtoListAdapter;

class QuoteMachineClickListener implements View.OnClickListener {
	final QuoteMachineDto dto;
	final DtoListAdapter adapter;
	
	QuoteMachineClickListener(QuoteMachineDto dto, DtoListAdapter adapter){
		this.dto = dto;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View row) {
		this.adapter.notifyItemClick(dto, row);
	}
}
