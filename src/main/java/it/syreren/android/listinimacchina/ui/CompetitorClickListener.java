package it.syreren.android.listinimacchina.ui;

import android.view.View;

class CompetitorClickListener implements View.OnClickListener {

    final CompanyDetailsFragment owner;

    CompetitorClickListener(final CompanyDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // Opens the competitors dialog with the owner's list. Ticks are ignored by
        // NoOpCompetitorMultiChoiceListener.
        owner.showCompetitorsDialog(owner.getActivity(), owner.getString(R.string.company_competitor),
            owner.competitors, new NoOpCompetitorMultiChoiceListener(this));
    }
}
