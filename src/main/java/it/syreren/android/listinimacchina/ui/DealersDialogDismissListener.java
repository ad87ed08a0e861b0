/*
 * Only dismisses the dialog and never touches the fragment, because DealerChoiceListener has
 * already written each dealer tick to the visit.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button was pressed.
 */
class DealersDialogDismissListener implements DialogInterface.OnClickListener {
    final CompanyDetailsFragment host;

    DealersDialogDismissListener(CompanyDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
