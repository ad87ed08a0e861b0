/*
 * Starts the camera app to take a picture for AttachmentsFragment and asks it to write the image
 * to a fixed file in external storage, named by R.string.picture_file. The result comes back to
 * the fragment's onActivityResult under request code 1, which then opens the crop step.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import app.permission.PermissionUtils;
import app.ui.Dialogs;

import java.io.File;

class PictureCaptureClickListener implements View.OnClickListener {
    final AttachmentsFragment fragment;

    PictureCaptureClickListener(AttachmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), fragment.getString(R.string.picture_file));
        Uri outputUri = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            outputUri = Uri.fromFile(file);
        } else {
            outputUri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getApplicationContext().getPackageName() + ".provider", file);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                outputUri);
        try {
            // Without camera permission an alert with msg_needs_read_camera is shown instead; if
            // no camera app exists, only a stack trace is printed and the user sees nothing.
            if (PermissionUtils.hasCameraPermission(fragment.getActivity())) {
                fragment.startActivityForResult(cameraIntent, 1);
            } else {
                Dialogs.showAlert(fragment.getActivity(), fragment.getString(R.string.msg_needs_read_camera), null);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
