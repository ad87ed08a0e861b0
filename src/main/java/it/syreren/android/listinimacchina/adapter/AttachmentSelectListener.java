/*
 * Makes the tapped attachment row the only selected one, then has the adapter redraw so that each
 * row's bindView restyles.
 */
package it.syreren.android.listinimacchina.adapter;

import android.view.View;

import java.util.ArrayList;

import app.ui.adapter.DtoListAdapter;

class AttachmentSelectListener implements View.OnClickListener {

	final AttachmentDto dto;
	final DtoListAdapter adapter;
	
	AttachmentSelectListener(AttachmentDto dto, DtoListAdapter adapter)
	{
		this.dto = dto;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The cast requires every adapter item to be an AttachmentDto.
		for (AttachmentDto nextAttachmentDto : (ArrayList<AttachmentDto>)adapter.getItems())
		{
			nextAttachmentDto.setSelected(false);
		}
		
		dto.setSelected(true);
		adapter.notifyDataSetChanged();
	}	
}
