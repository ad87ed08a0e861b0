/*
 * Runs once, after the rotated image has been laid out. It removes itself, resets the crop frame
 * to a 250-pixel square centred on the image view, and records that rectangle and enlarged=true on
 * the activity. After this, confirm cuts the centred square and the next double tap expands the
 * frame.
 */
package it.syreren.android.listinimacchina.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

class CropRotationCenterListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final CropRotateListener rotateListener;
	final ImageView imageView;
	
	CropRotationCenterListener( CropRotateListener rotateListener, ImageView imageView )
	{
		this.rotateListener = rotateListener;
		this.imageView = imageView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() 
	{
		FrameLayout.LayoutParams fl;
		
		// The replacement method exists only from API 16; older systems use the deprecated name.
		// Removing the listener first stops it from running again on later layouts, including the
		// one requested below.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        	imageView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
        else
        	imageView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
        
        fl = (FrameLayout.LayoutParams) rotateListener.activity.findViewById( R.id.crop_crop_layout ).getLayoutParams();
        fl.width = 250;
        fl.height = 250;
        // Example: an image view 1080 wide gives leftMargin 540 - 125 = 415.
        fl.leftMargin = imageView.getWidth() / 2 - fl.width / 2;
        fl.topMargin = imageView.getHeight() / 2 - fl.height / 2;
        
        rotateListener.activity.findViewById( R.id.crop_crop_layout ).setLayoutParams( fl );
        rotateListener.activity.findViewById( R.id.crop_crop_layout ).requestLayout();
        
        // MEMORIZZO LA POSIZIONE E LE DIMENSIONI DEL RITAGLIO ATTUALI
        rotateListener.activity.cropLeft = fl.leftMargin;
        rotateListener.activity.cropTop = fl.topMargin;
        rotateListener.activity.cropWidth = fl.width;
        rotateListener.activity.cropHeight = fl.height;
        
        rotateListener.activity.enlarged = true;
	}

}
