/*
 * Resizes the crop frame while the grip is dragged, keeping the frame's left and top edges fixed.
 * ACTION_DOWN records how far the finger is from the frame's current size. ACTION_MOVE sets a new
 * width and height from that offset, capped to the image view, and applies them to the frame's
 * layout params. After every event, the frame's laid-out bounds are copied into the activity's
 * crop fields.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class CropGripTouchListener implements View.OnTouchListener
{
	final CropActivity activity;
	
	CropGripTouchListener( CropActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		FrameLayout.LayoutParams fl;
		ImageView imageView;
		// Raw screen coordinates are used; only their differences matter, so the frame's own
		// position doesn't affect the size.
		final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        int left;
        int top;
        
        fl = (FrameLayout.LayoutParams) activity.findViewById(R.id.crop_crop_layout ).getLayoutParams();
        
        switch (event.getAction() & MotionEvent.ACTION_MASK) 
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Storing the position minus the size means that on a move, X - offsetX is the old
                // width plus the finger's travel. Example: width 250, down at X=600 gives offsetX
                // 350; a move to 700 gives width 350.
                activity.offsetX = X - fl.width;
                activity.offsetY = Y - fl.height;
            }break;
            
            case MotionEvent.ACTION_MOVE:
            {
            	// aggiornare il margine sinistro e superiore proporzionalmente al movimento del dito e nei limiti dell'immagine
                fl = (FrameLayout.LayoutParams) activity.findViewById(R.id.crop_crop_layout ).getLayoutParams();
                imageView = (ImageView) activity.findViewById(R.id.crop_picture_imageview);
                
                // The frame's current position in its parent; used for the cap only, never changed
                // here.
                left = activity.findViewById(R.id.crop_crop_layout ).getLeft();
                top = activity.findViewById(R.id.crop_crop_layout ).getTop();
                
                // Width and height are capped so the frame's right and bottom edges, measured from
                // its current left and top, stay inside the image, and never go below 0.
                if( left + X - activity.offsetX > imageView.getWidth() )
                	fl.width = imageView.getWidth() - left;
                else
                	fl.width = Math.max(0, X - activity.offsetX);
                
                // Example: top 200 in an image 800 high, with Y - offsetY = 700: 900 > 800, so the
                // height becomes 600.
                if( top + Y - activity.offsetY > imageView.getHeight() )
                	fl.height = imageView.getHeight() - top;
                else
                	fl.height = Math.max(0, Y - activity.offsetY);
                
                // The new size takes effect only after the layout pass that requestLayout
                // schedules.
                activity.findViewById(R.id.crop_crop_layout).setLayoutParams(fl);
                activity.findViewById(R.id.crop_crop_layout).requestLayout();
            	
            }break;
        }
        
        // MEMORIZZO LA POSIZIONE E LE DIMENSIONI DEL RITAGLIO ATTUALI
        activity.cropLeft = activity.findViewById(R.id.crop_crop_layout ).getLeft();
        // These are read from the view's last completed layout, so they can trail the size set in
        // this same event by one pass.
        activity.cropTop = activity.findViewById(R.id.crop_crop_layout ).getTop();
        activity.cropWidth = activity.findViewById(R.id.crop_crop_layout ).getWidth();
        activity.cropHeight = activity.findViewById(R.id.crop_crop_layout ).getHeight();
        
        // After a resize, the next double tap in CropTouchListener expands the frame to the full
        // image.
        activity.enlarged = true;
        
		// Returning true also for ACTION_DOWN is what makes the view receive the rest of the
		// gesture.
		return true;
	}

}
