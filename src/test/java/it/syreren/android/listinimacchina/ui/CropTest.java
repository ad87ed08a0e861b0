/*
 * Tests of the crop screen's rectangle on a 400×300 JPEG written as picture.jpg at the storage
 * root, which CropActivity loads when it is built with no intent extras. The first test drags the
 * box far past the picture, tries to grow it with the grip, double-taps it, and checks the
 * rectangle each time through the activity's cropLeft, cropTop, cropWidth and cropHeight fields.
 * It then checks that the confirm dialog shows a bitmap of the full picture. The second test
 * recreates the activity while the confirm dialog is up and expects the dialog to be gone. Touches
 * go through AttachmentTest.touch, which idles after each event.
 */
package it.syreren.android.listinimacchina.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The crop screen's rectangle: kept inside the picture, and a double tap takes the whole of it. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * The controller is kept so that the second test can recreate the same activity.
     */
    private ActivityController<CropActivity> controller;
    private CropActivity crop;
    private View box;

    @Before
    public void setUp() throws Exception {
        // The picture the camera left where the app asked for it.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(Environment.getExternalStorageDirectory(), "picture.jpg"));
        controller = Robolectric.buildActivity(CropActivity.class).setup().visible();
        crop = controller.get();
        AttachmentTest.idle();
        box = crop.findViewById(R.id.crop_crop_layout);
    }

    private String rectangle() {
        // The rectangle is read from the activity's fields rather than from the layout, so the
        // values are those that cropping would use.
        return crop.cropLeft + " " + crop.cropTop + " " + crop.cropWidth + " " + crop.cropHeight;
    }

    @Test
    public void boxStaysInsideThePictureAndDoubleTapTakesAllOfIt() {
        ImageView picture = crop.findViewById(R.id.crop_picture_imageview);
        int w = picture.getWidth(), h = picture.getHeight();
        AttachmentTest.touch(box, MotionEvent.ACTION_DOWN, box.getLeft(), box.getTop());
        AttachmentTest.touch(box, MotionEvent.ACTION_MOVE, 5000, 5000);
        AttachmentTest.touch(box, MotionEvent.ACTION_UP, 5000, 5000);
        // The box keeps its 250 by 250 size and is stopped at the far corner: with a picture view
        // of w by h, that is left w − 250 and top h − 250.
        assertEquals((w - 250) + " " + (h - 250) + " 250 250", rectangle());

        View grip = crop.findViewById(R.id.crop_grip_imageview);
        AttachmentTest.touch(grip, MotionEvent.ACTION_DOWN, 0, 0);
        AttachmentTest.touch(grip, MotionEvent.ACTION_MOVE, 100, 100);
        AttachmentTest.touch(grip, MotionEvent.ACTION_UP, 100, 100);
        // The box already touches the right and bottom edges, so growing it by 100 is refused and
        // the rectangle stays the same.
        assertEquals((w - 250) + " " + (h - 250) + " 250 250", rectangle());

        // Two DOWN events in a row followed by one UP make the double tap that selects the whole
        // picture, 0 0 w h.
        for (int tap = 0; tap < 2; tap++) {
            AttachmentTest.touch(box, MotionEvent.ACTION_DOWN, 10, 10);
        }
        AttachmentTest.touch(box, MotionEvent.ACTION_UP, 10, 10);
        assertEquals("0 0 " + w + " " + h, rectangle());

        crop.findViewById(R.id.crop_confirm_button).performClick();
        AttachmentTest.idle();
        ImageView shown = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_crop_imageview);
        // The bitmap in the confirm dialog has the size of the selected rectangle, which here is
        // the whole picture view, w by h.
        assertEquals(w + "x" + h, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() + "x"
                + ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void confirmDialogWhosePictureWasLostWithTheProcessCloses() {
        crop.findViewById(R.id.crop_confirm_button).performClick();
        AttachmentTest.idle();
        // the process is killed with the dialog up: the picture it held is gone
        CropConfirmDialogFragment.newInstance(null, 0);
        // recreate destroys the activity and builds it again from its saved state, which brings
        // back the fragments that were showing. The tag "dialog" then finds nothing, because the
        // dialog has closed itself.
        CropActivity restarted = controller.recreate().get();
        AttachmentTest.idle();
        assertNull(restarted.getFragmentManager().findFragmentByTag("dialog"));
    }
}
