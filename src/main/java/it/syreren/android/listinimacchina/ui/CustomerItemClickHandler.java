/*
 * Passes a tap on a visit row to the customer activity's visit menu, with the tapped view's id and
 * the row's item. The cast requires the adapter to hold VisitDto entries.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

import app.ui.adapter.DtoListAdapter;
import it.app3.android.libs.ui.dto.AbstractDto;
import it.syreren.android.listinimacchina.adapter.VisitDto;

class CustomerItemClickHandler implements DtoListAdapter.ItemClickListener {

    final CustomerActivity activity;

    CustomerItemClickHandler(CustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AbstractDto<?> dto, final DtoListAdapter<?, ?> adapter, final View view) {
        activity.handleVisitMenu(view.getId(), ((VisitDto)dto).getItem());
    }

}
