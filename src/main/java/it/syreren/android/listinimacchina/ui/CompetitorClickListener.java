package it.syreren.android.listinimacchina.ui;

import android.view.View;

class CompetitorClickListener implements View.OnClickListener {

    final CompanyDetailsFragment fragment;

    CompetitorClickListener(final CompanyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Opens the competitors dialog with the fragment's list. Ticks are ignored by
        // NoOpCompetitorMultiChoiceListener.
        fragment.showCompetitorsDialog(fragment.getActivity(), fragment.getString(R.string.company_competitor),
            fragment.competitors, new NoOpCompetitorMultiChoiceListener(this));
    }
}
