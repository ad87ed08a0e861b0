/*
 * Dialog button handler that dismisses the dialog whatever button index arrives, and keeps the
 * company details fragment it was built with.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class DismissWindowListener implements DialogInterface.OnClickListener {

    final CompanyDetailsFragment fragment;

    DismissWindowListener(final CompanyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
