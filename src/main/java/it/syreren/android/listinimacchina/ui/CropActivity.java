/*
 * Shows a picture from external storage with a movable crop frame and a resize grip, then hands
 * the chosen area to a confirmation dialog. The fields below are state shared with the listener
 * classes. CropTouchListener drags the frame and toggles its size on double tap,
 * CropGripTouchListener resizes it, CropRotateListener turns the image, and CropConfirmListener
 * cuts the recorded rectangle. onCreate wires these listeners. onResume decodes the picture at
 * screen size and registers a layout listener on the frame layout.
 */
package it.syreren.android.listinimacchina.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import it.syreren.android.listinimacchina.application.Constants;

import java.io.File;

@SuppressLint("CutPasteId")
public class CropActivity  extends Activity
{
	/**
	 * Customer id taken from the intent extras, or 0 when absent; it is passed to the confirm
	 * dialog.
	 */
	int 		extraId;
	/**
	 * The finger's offset from the frame, set on ACTION_DOWN by the touch listeners, so that later
	 * moves keep that same distance.
	 */
	int     	offsetX;
	int     	offsetY;
	/**
	 * When true, the next double tap expands the frame to the whole image; when false, it shrinks
	 * the frame back to a centred square.
	 */
	boolean 	enlarged;
	/**
	 * Last recorded crop rectangle in image-view pixels; CropConfirmListener cuts exactly this
	 * area.
	 */
	int 		cropLeft;
	int			cropTop;
	int			cropWidth;
	int 		cropHeight;
	boolean 	cropReady;
	
    /**
     * Example: a 4000x3000 image with a 1000x1000 request gives ratios 4 and 3, so the result is 3
     * (about 1333x1000). An image already within bounds gives 1. BitmapFactory may lower a value
     * that is not a power of two.
     */
    public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight )
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if( height > reqHeight || width > reqWidth )
        {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }
	
    /**
     * Decodes in two passes: the first reads only the size, the second decodes at the reduced
     * scale. It returns null if the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap( File pictureFile, int reqWidth, int reqHeight )
    {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, this call returns no bitmap and fills only outWidth and
	    // outHeight.
	    BitmapFactory.decodeFile( pictureFile.getAbsolutePath(), options);
	
	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile( pictureFile.getAbsolutePath(), options);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
		
        if( extras != null && extras.containsKey( Constants.customerKey ) )
	        extraId = extras.getInt( Constants.customerKey );
        
        setContentView( R.layout.activity_crop );
        
        // The crop frame layout takes drags and double taps, while the grip image resizes the
        // frame from its corner.
        this.findViewById( R.id.crop_crop_layout ).setOnTouchListener( new CropTouchListener( this ) );
        
        this.findViewById( R.id.crop_grip_imageview ).setOnTouchListener( new CropGripTouchListener( this ) );
        
        this.findViewById( R.id.crop_confirm_button ).setOnClickListener( new CropConfirmListener( this ) );
        this.findViewById( R.id.crop_rotation_button ).setOnClickListener( new CropRotateListener( this ) );
	}
	
	/**
	 * The picture is decoded again on every resume. This replaces whatever bitmap the view held,
	 * including a rotated one.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
        ImageView imageView = findViewById( R.id.crop_picture_imageview );
        // The file name comes from a string resource, resolved under the external storage root.
        File pictureFile = new File( Environment.getExternalStorageDirectory(), CropActivity.this.getString( R.string.picture_file) );
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( metrics );
		
		// The screen's pixel size is the requested size, so the decoded bitmap is no more than
		// needed to fill the display.
		imageView.setImageBitmap( CropActivity.decodeSampledBitmap( pictureFile, metrics.widthPixels, metrics.heightPixels ) );
		imageView.requestLayout();
		
		FrameLayout frameLayout = this.findViewById( R.id.crop_frame_layout );
		
		// Registered after the bitmap is set, so it runs once the views have measured sizes.
		frameLayout.getViewTreeObserver().addOnGlobalLayoutListener( new CropCenterListener( this, frameLayout, imageView ) );
	}
	
	/**
	 * Click handler for the invalid-image alert shown by CropConfirmListener; clicking it finishes
	 * this activity.
	 */
	class RestartListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick( DialogInterface dialog, int which )
		{
    		Intent intent = new Intent( CropActivity.this, CropActivity.class );
   			intent.putExtras( getIntent() );
			CropActivity.this.finish();
		}
	}
}
