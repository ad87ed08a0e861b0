package it.syreren.android.listinimacchina.ui;

import android.view.View;

import app.ui.adapter.DtoListAdapter;
import it.app3.android.libs.ui.dto.AbstractDto;
import it.syreren.android.listinimacchina.adapter.AttachmentDto;

/**
 * Callback che fa da tramite tra il listener del click su una riga e la callback del fragment.
 * */
class AttachmentClickListener implements DtoListAdapter.ItemClickListener {

  final AttachmentsFragment fragment;
  
  AttachmentClickListener(AttachmentsFragment fragment) {
    
    this.fragment = fragment;
    
  }    
            
  @Override
  public void onItemClick(AbstractDto<?> dto, DtoListAdapter<?, ?> adapter, View v) {
    
    // The cast requires the adapter to hold only AttachmentDto items. The clicked view's id tells
    // the fragment which menu action was chosen.
    fragment.onAttachmentMenuItem(v.getId(), ((AttachmentDto) dto).getItem());
    
  }

}
