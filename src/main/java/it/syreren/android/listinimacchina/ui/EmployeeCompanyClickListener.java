package it.syreren.android.listinimacchina.ui;

import android.view.View;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

class EmployeeCompanyClickListener implements View.OnClickListener {

    final CompanyDetailsFragment owner;

    EmployeeCompanyClickListener(final CompanyDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the employee range dialog. The int employee count is concatenated into a String
        // and passed as the preselected value.
        owner.showSingleChoiceDialog(owner.getActivity(),
            owner.getString(R.string.company_emp),
            Constants.employeeRanges(ListiniMacchinaApplication.getLanguage2()), owner.visit.getEmp() + "",
            R.id.button_emp_company_details, new EmployeeIndexSelectListener(this));
    }
}
