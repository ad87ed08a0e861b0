/*
 * Rotates the shown bitmap by 90 degrees into a new bitmap and puts it in the image view. It then
 * registers CropRotationCenterListener to reset the crop frame once the view has its new size.
 */
package it.syreren.android.listinimacchina.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class CropRotateListener implements View.OnClickListener
{
	final CropActivity activity;

	CropRotateListener( CropActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ImageView imageView = (ImageView) activity.findViewById(R.id.crop_picture_imageview);
		// Requires the view's drawable to be a BitmapDrawable, as setImageBitmap in CropActivity
		// provides.
		Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
		
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		
		// The full bitmap is rotated with filtering, so width and height swap, and each tap
		// allocates a new bitmap.
		imageView.setImageBitmap( Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true) );
		imageView.requestLayout();
		
		// The reset must wait for layout, because the view's new width and height aren't known
		// until then.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener( new CropRotationCenterListener( this, imageView ) );
	}
}
