/*
 * Positive-button listener for the crop confirmation: saves the image as a visit attachment, then
 * finishes the hosting activity even when saving failed.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class ConfirmSaveListener implements DialogInterface.OnClickListener {
    final CropConfirmDialogFragment fragment;

    ConfirmSaveListener(CropConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    //save attachment
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.saveAttachment();

        fragment.getActivity().finish();
    }
}
