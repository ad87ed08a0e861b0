package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button i was pressed.
 */
class ProductDialogDismissListener implements DialogInterface.OnClickListener {
    final CompanyDetailsFragment host;

    ProductDialogDismissListener(CompanyDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
