package it.syreren.android.listinimacchina.ui;

import android.view.View;

class DealersClickListener implements View.OnClickListener {

    final CompanyDetailsFragment owner;

    DealersClickListener(final CompanyDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        owner.showDealersDialog(owner.getActivity(), owner.getString(R.string.company_dealers),
            owner.dealers, new NoOpMultiChoiceListener(this));
    }
}
