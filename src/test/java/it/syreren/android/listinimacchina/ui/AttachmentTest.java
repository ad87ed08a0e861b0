/*
 * Robolectric tests of the meeting screen's attachments tab: a camera photo that is rotated,
 * cropped, confirmed and saved; a stored picture viewed through the file provider and then
 * deleted; and a stored attachment whose bytes are not a picture. Every test first resets the
 * application and logs in through the stub server, then grants camera and storage permissions.
 * Pictures are real JPEG bytes made with ImageIO. The test writes them either where the capture
 * intent points or straight into the repository through attachmentsTab. Robolectric never launches
 * the requested activities or passes results back, so the test builds each activity from its
 * intent and hands results to the caller itself, idling the main looper after each action.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Attachment;
import it.syreren.android.listinimacchina.models.Visit;

@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    /**
     * The reset must come before the login, so that the login writes into the fresh database and
     * caches rather than into state left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApplication();
        AppTestSupport.firstLogin("mrossi", "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the storage root it first saw in a static cache; each test has a new root.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the tasks already queued on the main looper. Clicks, results and touches post UI
     * updates and dialogs there, and those must have run before anything is asserted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one event with down time, event time and meta state all zero, then idles so that the
     * view's reaction has been applied.
     */
    static void touch(View v, int action, int x, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    /** Stores an attachment with these bytes for the visit, then opens its meeting screen's attachments tab. */
    static MeetingActivity attachmentsTab(Visit visit, byte[] picture) {
        Attachment attachment = new Attachment();
        attachment.setIdVisit(visit.getId());
        attachment.setCreationDate(new Date());
        ListiniMacchinaApplication.getRepository().saveAttachment(attachment, picture);
        // A quote for this customer, whose edit button opens the meeting screen.
        Intent quote = new Intent().putExtra(Constants.customerKey, visit.getId());
        QuoteDataActivity qda = Robolectric.buildActivity(QuoteDataActivity.class, quote).setup().visible().get();
        qda.findViewById(R.id.activity_quote_edit_customer_imagebutton).performClick();
        MeetingActivity meeting = AppTestSupport.next(qda, MeetingActivity.class);
        // Index 2 is the third action bar tab, the attachments tab that these tests check. Idling
        // afterwards lets the tab's list load the stored attachment.
        meeting.getActionBar().setSelectedNavigationItem(2);
        idle();
        return meeting;
    }

    @Test
    public void photoIsCroppedSavedAndListedWithThumbnail() throws Exception {
        QuoteDataActivity qda = Robolectric.buildActivity(QuoteDataActivity.class).setup().visible().get();
        MeetingActivity meeting = MeetingTest.openNewCustomer(qda).get();
        meeting.getActionBar().setSelectedNavigationItem(2);
        idle();
        meeting.findViewById(R.id.attachment_scan_button).performClick();

        // The camera writes its picture where the capture intent says, then answers OK.
        IntentForResult camera = shadowOf(meeting).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // content://<app>.provider/external/picture.jpg: the provider's external-path is the storage root.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()));
        // Passing back the same intent that the meeting started lets Robolectric match its request
        // code. The data is null because the camera's output is the file named in EXTRA_OUTPUT.
        shadowOf(meeting).receiveResult(camera.intent, Activity.RESULT_OK, null);

        IntentForResult cropRequest = shadowOf(meeting).getNextStartedActivityForResult();
        // The meeting then asks for the crop screen for a result, and the test builds that
        // CropActivity from the request's own intent.
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, cropRequest.intent).setup().visible();
        idle();
        CropActivity crop = controller.get();
        ImageView picture = crop.findViewById(R.id.crop_picture_imageview);
        crop.findViewById(R.id.crop_rotation_button).performClick();
        idle();
        // Rotating the 400×300 picture by a quarter turn swaps its sides, so the shown bitmap
        // becomes 300 wide.
        assertEquals(300, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        View box = crop.findViewById(R.id.crop_crop_layout);
        int left = box.getLeft(), top = box.getTop();
        // The box moves by the pointer's offset from its DOWN point, (10 − (left+10), 20 −
        // (top+10)), which puts it at left 0, top 10. The grip's move from 1000,1000 to 950,960
        // then takes 50 off the width and 40 off the height of the 250-square box, giving 200 by
        // 210.
        touch(box, MotionEvent.ACTION_DOWN, left + 10, top + 10);
        touch(box, MotionEvent.ACTION_MOVE, 10, 20);
        touch(box, MotionEvent.ACTION_UP, 10, 20);
        View grip = crop.findViewById(R.id.crop_grip_imageview);
        touch(grip, MotionEvent.ACTION_DOWN, 1000, 1000);
        touch(grip, MotionEvent.ACTION_MOVE, 950, 960);
        touch(grip, MotionEvent.ACTION_UP, 950, 960);
        assertEquals("0 10 200 210", box.getLeft() + " " + box.getTop() + " " + box.getWidth() + " " + box.getHeight());
        crop.findViewById(R.id.crop_confirm_button).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(meeting).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), null);
        idle();

        ListView list = meeting.findViewById(R.id.attachment_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(((ImageView) row.findViewById(R.id.attachment_dto_picture_imageview)).getDrawable());
        assertEquals(View.GONE, meeting.findViewById(R.id.no_attachments_textview).getVisibility());
        // The visit id is read back from the meeting's own intent extra, because this meeting was
        // opened for a new customer and the test never held the visit.
        List<Attachment> saved = ListiniMacchinaApplication.getRepository().loadAttachments(meeting.getIntent().getIntExtra("Extra_IdVisit_Int", 0));
        byte[] jpeg = ListiniMacchinaApplication.getRepository().loadAttachmentPicture(saved.get(0).getId());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The stored JPEG is 200×210, the size of the crop box rather than of the 300×400 rotated
        // photo.
        assertEquals("200x210", image.getWidth() + "x" + image.getHeight());
    }

    @Test
    public void rowMenuViewsThePictureThroughTheProviderAndDeletes() throws Exception {
        Visit visit = MeetingTest.storedVisit();
        // A 200×150 JPEG whose exact bytes are compared later with the file the viewer is given.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Storage as on a device: mounted, with the public Pictures folder under its root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Pointing the public directories at the storage root puts Pictures under the provider's
        // external path, which is why the URI below contains /external/Pictures/.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MeetingActivity meeting = attachmentsTab(visit, jpeg.toByteArray());
        ListView list = meeting.findViewById(R.id.attachment_listview);
        // Tapping a row opens its submenu, with view and delete entries, inside that same row.
        list.getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.attachment_dto_submenu_layout).getVisibility());
        list.getChildAt(0).findViewById(R.id.attachment_dto_submenu_view).performClick();

        Intent view = shadowOf(meeting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://it.syreren.android.listinimacchina.ui.provider/external/Pictures/CRMPicture.jpg",
                view.getData().toString());
        // The viewer can read the content URI only if the intent carries the read-grant flag, so
        // the test checks that bit on its own.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File shown = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CRMPicture.jpg");
        // The file behind the URI holds the stored bytes unchanged.
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(shown.toPath()));

        list.getChildAt(0).findViewById(R.id.attachment_dto_submenu_delete).performClick();
        idle();
        // Deleting empties the adapter, shows the empty-list text and removes the row from the
        // repository.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.no_attachments_textview).getVisibility());
        assertEquals(0, ListiniMacchinaApplication.getRepository().loadAttachments(visit.getId()).size());
    }

    @Test
    public void attachmentWhosePictureCannotBeReadIsListedWithoutThumbnail() throws Exception {
        // as on a device, bytes that are no picture decode to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        MeetingActivity meeting = attachmentsTab(MeetingTest.storedVisit(), "not a picture".getBytes());
        ListView list = meeting.findViewById(R.id.attachment_listview);
        assertEquals(1, list.getAdapter().getCount());
        // The row still counts in the adapter, but its picture area is gone, since decoding the
        // bytes gave null.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.attachment_dto_linearlayout).getVisibility());
    }
}
