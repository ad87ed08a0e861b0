/*
 * Click handler for the employees button. It opens a single-choice dialog of employee ranges in
 * the app's current language, with the visit's current count as the preset value. Row taps go to
 * EmployeeIndexSelectListener.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

class EmployeeCompanyClickListener implements View.OnClickListener {

    final CompanyDetailsFragment fragment;

    EmployeeCompanyClickListener(final CompanyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button id passed here matches the employees case in CompanyDetailsChoiceListener.
        // getEmp() + "" turns the int count into a String.
        fragment.showSingleChoiceDialog(fragment.getActivity(),
            fragment.getString(R.string.company_emp),
            Constants.employeeRanges(ListiniMacchinaApplication.getLanguage()), fragment.visit.getEmp() + "",
            R.id.button_emp_company_details, new EmployeeIndexSelectListener(this));
    }
}
