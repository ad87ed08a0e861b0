/*
 * Dialog click handler holding a CompanyDetailsFragment whose onClick is empty, so pressing the
 * button runs no code of its own.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class CompanyDialogNoopListener implements DialogInterface.OnClickListener {
    final CompanyDetailsFragment host;

    CompanyDialogNoopListener(CompanyDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
