/*
 * Small DialogInterface listener built with a CompanyDetailsFragment; its handler acts only on the
 * dialog passed in, never on the fragment.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button was pressed.
 */
class CompanyDialogDismissListener implements DialogInterface.OnClickListener {
    final CompanyDetailsFragment host;

    CompanyDialogDismissListener(CompanyDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
