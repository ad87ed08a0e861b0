package it.syreren.android.listinimacchina.adapter;

import android.view.View;

import app.ui.adapter.DtoListAdapter;

/**
 * The Class visitRowClickListener.
 */
class VisitRowClickListener implements View.OnClickListener {

	final VisitDto visit;
	final DtoListAdapter adapter;

	/**
	 * Instantiates a new visit row click listener.
	 * 
	 * @param visit
	 *            the visit
	 * @param visitListAdapter
	 *            the adapter
	 */
	VisitRowClickListener(final VisitDto visit, DtoListAdapter visitListAdapter) {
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
		// Forwards the click without changing which visit is selected.
		adapter.notifyItemClick(visit, v);
	}

}
