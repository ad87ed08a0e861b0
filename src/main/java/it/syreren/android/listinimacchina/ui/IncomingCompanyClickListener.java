/*
 * Click handler for the incoming button. It opens a single-choice dialog of turnover ranges in the
 * current language, with the visit's incoming value as the preset value. Row taps go to
 * IndexSelectListener.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

class IncomingCompanyClickListener implements View.OnClickListener {

    final CompanyDetailsFragment fragment;

    IncomingCompanyClickListener(final CompanyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button id passed here matches the incoming case in CompanyDetailsChoiceListener.
        // getIncoming() + "" turns the int into a String.
        fragment.showSingleChoiceDialog(fragment.getActivity(),
            fragment.getString(R.string.company_in),
            Constants.turnoverRanges(ListiniMacchinaApplication.getLanguage()), fragment.visit.getIncoming() + "",
            R.id.button_incoming_company_details, new IndexSelectListener(this));
    }
}
