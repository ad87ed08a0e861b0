package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class EmployeeIndexSelectListener implements DialogInterface.OnClickListener {

    final EmployeeCompanyClickListener clickListener;

    EmployeeIndexSelectListener(final EmployeeCompanyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the tapped row. CompanyDetailsChoiceListener later reads it as selectedIndex for
        // employees.
        clickListener.fragment.selectedIndex = which;
    }
}
