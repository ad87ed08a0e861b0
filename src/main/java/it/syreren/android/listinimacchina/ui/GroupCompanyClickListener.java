/*
 * Click handler for the company group button. It opens a single-choice dialog of brand names in
 * the current language, with the visit's current group as the preset value. Row taps go to
 * GroupIndexSelectListener.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

class GroupCompanyClickListener implements View.OnClickListener {

    final CompanyDetailsFragment fragment;

    GroupCompanyClickListener(final CompanyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button id passed here matches the group case in CompanyDetailsChoiceListener, which
        // later stores the chosen brand name.
        fragment.showSingleChoiceDialog(fragment.getActivity(),
            fragment.getString(R.string.company_group),
            Constants.brandNames(ListiniMacchinaApplication.getLanguage()),
            fragment.visit.getGrouppo(), R.id.button_group_company_details, new GroupIndexSelectListener(this));
    }
}
