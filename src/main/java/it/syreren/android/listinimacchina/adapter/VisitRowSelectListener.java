package it.syreren.android.listinimacchina.adapter;

import android.view.View;

import app.ui.adapter.DtoListAdapter;

import java.util.ArrayList;

/**
 * The Class visitRowSelectListener.
 */
class VisitRowSelectListener implements View.OnClickListener {

	final VisitDto visit;
	final DtoListAdapter adapter;

	/**
	 * Instantiates a new visit row select listener.
	 * 
	 * @param visit
	 *            the visit
	 * @param visitListAdapter
	 *            the adapter
	 */
	VisitRowSelectListener(final VisitDto visit, DtoListAdapter visitListAdapter) {
		this.visit = visit;
		this.adapter = visitListAdapter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		// Clearing every item first keeps at most one visit selected.
		for (VisitDto item : (ArrayList<VisitDto>) adapter.getItems()) {
			item.setSelected(false);
		}
		visit.setSelected(true);
		/* and notify */
		adapter.notifyDataSetChanged();
		adapter.notifyItemClick(visit, v);
	}

}
