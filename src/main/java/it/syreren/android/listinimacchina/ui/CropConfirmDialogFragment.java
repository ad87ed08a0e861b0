package it.syreren.android.listinimacchina.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Attachment;
import it.syreren.android.listinimacchina.models.Visit;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * Confirms a cropped image and stores it as an attachment of a visit.
 */
public class CropConfirmDialogFragment extends DialogFragment{

    protected final static String LOG_TAG = "z";
    /**
     * Static, so every instance shares the last bitmap and visit given to newInstance.
     */
    private static Bitmap bitmap;
    private static Visit visit;

    /**
     * The values go into static fields, not into arguments, so a fragment recreated after the
     * process restarts finds them empty.
     */
    public static DialogFragment newInstance(Bitmap toConfirm, int visitId) {
        DialogFragment fragment = new CropConfirmDialogFragment();
        bitmap = toConfirm;
        visit = ListiniMacchinaApplication.findVisitById(visitId);
        return fragment;
    }

    /**
     * A failure of either repository call is only logged. An attachment that could not be stored
     * is not added to the visit, and the visit is not saved.
     */
    final void saveAttachment() {

        Attachment attachment = new Attachment();
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        attachment.setCreationDate(new Date());
        attachment.setIdVisit(visit.getId());
        attachment.setUploaded(false);

        // JPEG quality is on a 0–100 scale, so 90 keeps most detail at a moderate size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayBitmapStream);

        if (!ListiniMacchinaApplication.getRepository().saveAttachment(attachment, byteArrayBitmapStream.toByteArray())) {
            Log.d(LOG_TAG, "Error creating attachment");
            return;
        }

        visit.getAttachments().add(attachment);
        visit.markUpdated();

        if (!ListiniMacchinaApplication.getRepository().saveVisit(visit)) {
            Log.d(LOG_TAG, "Error saving the Visit");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        if(bitmap!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_crop_confirm_dialog, null);
            ((ImageView)view.findViewById(R.id.confirm_crop_imageview)).setImageBitmap(bitmap);
            builder.setView(view);
            builder.setPositiveButton(R.string.ok, new ConfirmSaveListener(this));
            builder.setNegativeButton(R.string.cancel, new CancelListener(this));
            // Create the AlertDialog object and return it
            return builder.create();
        }
        // Without a bitmap (the process was restarted) there is nothing to confirm: the fragment
        // is dismissed, and a plain dialog stands in until it goes.
        dismiss();
        return super.onCreateDialog(savedInstanceState);
    }
}
