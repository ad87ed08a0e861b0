/*
 * Forwards a tap on either attachment submenu button to the adapter's notifyItemClick, passing the
 * row's dto and the tapped view.
 */
package it.syreren.android.listinimacchina.adapter;

import android.view.View;

import app.ui.adapter.DtoListAdapter;

class AttachmentMenuListener implements View.OnClickListener {
	
	final AttachmentDto dto;
	final DtoListAdapter adapter;
	
	AttachmentMenuListener(AttachmentDto dto, DtoListAdapter adapter)
	{
		this.dto = dto;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) 
	{
		adapter.notifyItemClick(dto, view);		
	}
	
}
