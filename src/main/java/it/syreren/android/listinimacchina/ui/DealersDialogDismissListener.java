package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button i was pressed.
 */
class DealersDialogDismissListener implements DialogInterface.OnClickListener {
    final CompanyDetailsFragment host;

    DealersDialogDismissListener(CompanyDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
