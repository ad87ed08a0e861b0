package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class EmployeeIndexSelectListener implements DialogInterface.OnClickListener {

    final EmployeeCompanyClickListener owner;

    EmployeeIndexSelectListener(final EmployeeCompanyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the tapped row. CompanyDetailsChoiceListener later reads it as selectedIndex for
        // employees.
        owner.owner.selectedIndex = which;
    }
}
