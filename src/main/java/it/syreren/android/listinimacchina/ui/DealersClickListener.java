/*
 * Click handler that opens the dealers multi-choice dialog for the fragment's dealer list. Ticks
 * go to NoOpMultiChoiceListener, which does nothing with them.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

class DealersClickListener implements View.OnClickListener {

    final CompanyDetailsFragment fragment;

    DealersClickListener(final CompanyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.showDealersDialog(fragment.getActivity(), fragment.getString(R.string.company_dealers),
            fragment.dealers, new NoOpMultiChoiceListener(this));
    }
}
