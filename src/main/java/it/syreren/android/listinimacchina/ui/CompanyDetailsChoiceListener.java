/*
 * Confirm handler for the company-details single-choice dialogs. It writes the chosen entry into
 * the visit field that matches the button id, marks the visit modified, and redraws the details.
 * The chosen row is read from fragment.selectedIndex, which the per-dialog index listeners set as
 * the user taps rows.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class CompanyDetailsChoiceListener implements DialogInterface.OnClickListener {

    final CompanyDetailsFragment fragment;

    /**
     * Button id that picks which visit field is written. An id outside the three cases writes
     * nothing, but the visit is still marked modified and redrawn.
     */
    final int id;

    final String[] items;

    CompanyDetailsChoiceListener(final CompanyDetailsFragment fragment, final int id, final String[] items) {
        this.fragment = fragment;
        this.id = id;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // save the new value in the model

        switch (id) {
            // Company group
            case R.id.button_group_company_details:
                // The index comes from fragment.selectedIndex, set by the index listeners, rather
                // than from which.
                fragment.visit.setGrouppo(items[fragment.selectedIndex]);
                break;
            // incoming
            case R.id.button_incoming_company_details:
                // The selected entry must parse as an integer, or Integer.parseInt throws
                // NumberFormatException before the visit is marked.
                fragment.visit.setIncoming(Integer.parseInt(items[fragment.selectedIndex]));
                break;
            // employees
            case R.id.button_emp_company_details:
                fragment.visit.setEmp(Integer.parseInt(items[fragment.selectedIndex]));
                break;
        }

        fragment.visit.markModified();
        fragment.showVisitDetails();
    }
}
