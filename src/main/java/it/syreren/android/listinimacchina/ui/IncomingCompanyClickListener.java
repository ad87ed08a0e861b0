package it.syreren.android.listinimacchina.ui;

import android.view.View;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

class IncomingCompanyClickListener implements View.OnClickListener {

    final CompanyDetailsFragment owner;

    IncomingCompanyClickListener(final CompanyDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the turnover range dialog. The int incoming value is concatenated into a String
        // and passed as the preselected value.
        owner.showSingleChoiceDialog(owner.getActivity(),
            owner.getString(R.string.company_in),
            Constants.turnoverRanges(ListiniMacchinaApplication.getLanguage2()), owner.visit.getIncoming() + "",
            R.id.button_incoming_company_details, new IndexSelectListener(this));
    }
}
