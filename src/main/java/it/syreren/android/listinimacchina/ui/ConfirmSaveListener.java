package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class ConfirmSaveListener implements DialogInterface.OnClickListener {
    final CropConfirmDialogFragment dialog;

    ConfirmSaveListener(CropConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    //save attachment
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The attachment is written before the hosting activity is finished.
        this.dialog.saveAttachment();

        this.dialog.getActivity().finish();
    }
}
