/*
 * Shows the attachments of one visit in a list, lets the user delete one or open its image in a
 * viewer app, and starts a camera-then-crop flow to add new ones. newInstance stores the visit id
 * in the arguments. onCreateView builds the adapter, and onViewCreated reads the id back, looks up
 * the visit and fills the list, so reloadAttachments needs both to have run. Request codes 1 and 2
 * chain the camera result into CropActivity and then into a reload of the list.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.syreren.android.listinimacchina.adapter.AttachmentDto;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Attachment;
import it.syreren.android.listinimacchina.models.Visit;

import app.database.DatabaseManager;
import app.ui.adapter.DtoListAdapter;

import java.io.File;
import java.io.FileOutputStream;

public class AttachmentsFragment extends Fragment {
    protected static final String TAG = "c";

    private DtoListAdapter<Attachment, AttachmentDto> attachmentAdapter;

    /**
     * Stays 0 until onViewCreated reads the argument, and is then passed on to CropActivity.
     */
    private int visitId = 0;
    /**
     * Null when no visit matches the id; then the scan button gets no listener and the list stays
     * empty.
     */
    private Visit visit = null;

    public static AttachmentsFragment newInstance(int visitId) {
        AttachmentsFragment fragment = new AttachmentsFragment();

        Bundle args = new Bundle();
        // The id goes in under Constants.customerKey and onViewCreated reads it with getInt under
        // the same key, so both places must keep using one key.
        args.putSerializable(Constants.customerKey, visitId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Touches only the adapter and the empty-state text; the caller removes the attachment from
     * the database and from the visit first.
     */
    private void removeAttachment(Attachment attachment) {
        attachmentAdapter.removeById(attachment.getId());
        attachmentAdapter.notifyDataSetChanged();
        // The "no attachments" text is hidden while items remain and shown once the adapter is
        // empty, for example after the last one is deleted.
        if (!attachmentAdapter.isEmpty())
            (getActivity().findViewById(R.id.no_attachments_textview)).setVisibility(View.GONE);
        else
            (getActivity().findViewById(R.id.no_attachments_textview)).setVisibility(View.VISIBLE);
    }

    public void reloadAttachments() {
        // Rebuilds the list from the visit's in-memory attachments, not from the database, so the
        // visit's list must be current before this is called.
        attachmentAdapter.clear();

        Log.d(TAG, "Visit: " + visit);

        // A null visit or a null attachment list leaves the adapter empty, which makes the
        // empty-state text visible below.
        if (visit != null && visit.getAttachments() != null) {
            for (Attachment attachment : visit.getAttachments()) {
                attachmentAdapter.add(new AttachmentDto(attachment));
            }
        }
        attachmentAdapter.notifyDataSetChanged();

        if (!attachmentAdapter.isEmpty())
            (getActivity().findViewById(R.id.no_attachments_textview)).setVisibility(View.GONE);
        else
            (getActivity().findViewById(R.id.no_attachments_textview)).setVisibility(View.VISIBLE);
    }

    public void onAttachmentMenuItem(int menuItemId, Attachment attachment) {
        DatabaseManager db = ListiniMacchinaApplication.getRepository();

        switch (menuItemId) {
            case R.id.attachment_dto_submenu_delete:
                // The visit's list and the adapter change only when deleteAttachment returns true,
                // so a failed delete leaves the screen as it was.
                if (db.deleteAttachment(attachment)) {
                    visit.getAttachments().remove(attachment);
                    removeAttachment(attachment);
                }
                break;
            case R.id.attachment_dto_submenu_view:
                // Check for external storage
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    return;
                // Reached only when external storage is mounted; the image bytes are copied into
                // the public Pictures folder.
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                try {
                    // Every view writes the same file name, so each opened image replaces the one
                    // written before.
                    File tempFile = new File(pictures, "CRMPicture" + ".jpg");
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    try {
                        // The finally block closes the stream even if the write throws.
                        fos.write(attachment.getImageBytes(), 0, attachment.getImageBytes().length);
                    } finally {
                        fos.close();
                    }
                    Uri uri;

                    // The file is shared through a FileProvider whose authority is the package
                    // name plus ".provider", and the read flag lets the viewer app open the
                    // content URI.
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", tempFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Any exception while writing, sharing or starting the viewer, such as no app
                    // handling ACTION_VIEW, is caught, and nothing is shown to the user.
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the camera capture started by PictureCaptureClickListener; on RESULT_OK it
        // opens CropActivity for this visit under code 2. When code 2 returns, the list is
        // reloaded whatever the result code.
        switch(requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getActivity(), CropActivity.class);
                    intent.putExtra(Constants.customerKey, visitId);
                    startActivityForResult(intent, 2);
                }
                break;
            }
            case 2: {
                reloadAttachments();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_attachment_layout, null);

        final ListView listView = view.findViewById(R.id.attachment_listview);
        // Created here, before onViewCreated calls reloadAttachments, which needs the adapter to
        // exist.
        attachmentAdapter = new DtoListAdapter<>(getActivity());
        listView.setAdapter(attachmentAdapter);
        attachmentAdapter.setItemClickListener(new AttachmentClickListener(this));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reads back the id stored by newInstance, then looks the visit up through
        // ListiniMacchinaApplication.
        visitId = getArguments().getInt(Constants.customerKey);
        visit = ListiniMacchinaApplication.findVisitById(visitId);

        if (visit != null) {
            // The scan button gets a listener only when the visit exists, so no picture can be
            // taken for an unknown id.
            view.findViewById(R.id.attachment_scan_button).setOnClickListener(new PictureCaptureClickListener(this));
        }

        reloadAttachments();

    }
}
