/*
 * On confirm, renders the image view into a bitmap of the view's size and cuts out the crop
 * rectangle stored on the activity. It then shows that image with the customer id in a dialog
 * without a title. If the rectangle has zero size or reaches past the bitmap, createBitmap throws
 * IllegalArgumentException, and an alert that finishes the activity is shown instead.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import app.ui.Dialogs;

class CropConfirmListener implements View.OnClickListener
{
	final CropActivity activity;
	
	CropConfirmListener( CropActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		ImageView imageView = (ImageView) activity.findViewById( R.id.crop_picture_imageview );
		// The view is drawn, not its source bitmap, so the crop coordinates, which are view
		// pixels, line up with what the user saw.
		Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas( bitmap );
		imageView.draw(canvas);
		
		
		try
		{
			// Example: cropLeft 900 and cropWidth 250 on a view 1080 wide reaches 1150 > 1080,
			// which throws and goes to the alert.
			Bitmap image = Bitmap.createBitmap(bitmap, activity.cropLeft, activity.cropTop, activity.cropWidth, activity.cropHeight);
			DialogFragment dialog = CropConfirmDialogFragment.newInstance( image, activity.extraId );
			dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
			dialog.show( activity.getFragmentManager(), "dialog");
		}
		catch( IllegalArgumentException ex )
		{
			Dialogs.showAlert( activity, activity.getString( R.string.no_valid_image ), activity.new RestartListener() );
		}
	}
}
