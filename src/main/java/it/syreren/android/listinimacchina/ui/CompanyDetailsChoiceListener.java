package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class CompanyDetailsChoiceListener implements DialogInterface.OnClickListener {

    final CompanyDetailsFragment owner;

    final int id;

    final String[] items;

    CompanyDetailsChoiceListener(final CompanyDetailsFragment owner, final int id, final String[] items) {
        this.owner = owner;
        this.id = id;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // save the new value in the model

        switch (id) {
            // Company group
            case R.id.button_group_company_details:
                // The index comes from owner.selectedIndex, set by the index listeners, rather
                // than from which.
                owner.visit.setGrouppo(items[owner.selectedIndex]);
                break;
            // incoming
            case R.id.button_incoming_company_details:
                // Turnover and employee items must be numeric strings, or parseInt throws
                // NumberFormatException.
                owner.visit.setIncoming(Integer.parseInt(items[owner.selectedIndex]));
                break;
            // employees
            case R.id.button_emp_company_details:
                owner.visit.setEmp(Integer.parseInt(items[owner.selectedIndex]));
                break;
        }

        // Any other id still marks the visit modified and redraws the details.
        owner.visit.markModified();
        owner.showVisitDetails();
    }
}
