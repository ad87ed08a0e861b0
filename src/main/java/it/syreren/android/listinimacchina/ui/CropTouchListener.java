/*
 * Drags the crop frame and toggles its size on double tap. An ACTION_DOWN within 250 ms of the
 * previous one switches between the full image and a centred 250-pixel square, as
 * activity.enlarged directs. Every ACTION_DOWN stores the finger's offset from the frame's
 * margins. ACTION_MOVE turns that offset into new margins, clamped so the frame stays inside the
 * image view. After each event, the frame's laid-out bounds are copied into the activity's crop
 * fields.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class CropTouchListener implements View.OnTouchListener
{
	final CropActivity activity;
	/**
	 * Time of the last tap that didn't complete a double tap; -1 means none.
	 */
	private long lastTapTime;
	
	CropTouchListener( CropActivity activity )
	{
		this.activity = activity;
		this.lastTapTime = -1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		FrameLayout.LayoutParams fl;
		ImageView imageView;
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        int w;
        int h;
        
        // The frame's current size, used to keep its right and bottom edges inside the image while
        // it moves.
        w = v.getWidth();
        h = v.getHeight();
        
        switch (event.getAction() & MotionEvent.ACTION_MASK) 
        {
            case MotionEvent.ACTION_DOWN:
            {
            	fl = (FrameLayout.LayoutParams) v.getLayoutParams();
	            imageView = (ImageView) activity.findViewById( R.id.crop_picture_imageview);
            	
            	long thisTime = System.currentTimeMillis();
            	
            	// Example: downs at 1000 and 1180 ms differ by 180 < 250, so the size toggles.
            	// With lastTapTime -1, the difference is the whole clock value, so the first tap
            	// never toggles.
            	if( thisTime - lastTapTime < 250 )
            	{
	            	if( activity.enlarged )
	            	{
	            		fl.width = imageView.getWidth();
	            		fl.height = imageView.getHeight();
	            		fl.setMargins( 0, 0, 0, 0 );
	            		activity.enlarged = false;
	            	}
	            	else
	            	{
	            		fl.width = 250;
	            		fl.height = 250;
	            		fl.leftMargin = imageView.getWidth() / 2 - fl.width / 2;
	            		fl.topMargin = imageView.getHeight() / 2 - fl.height / 2;
	            		activity.enlarged = true;
	            	}
	            	
	            	v.setLayoutParams(fl);
	                // Resetting means a third quick tap starts a new pair instead of toggling
	                // again.
	                lastTapTime = -1;
            	}
            	else
            		lastTapTime = thisTime;
            	
                // The offset uses the margins just set by a toggle. Example: leftMargin 415 with a
                // down at X=500 gives offsetX 85, so a move to X=600 sets leftMargin 515.
                activity.offsetX = X - fl.leftMargin;
                activity.offsetY = Y - fl.topMargin;
            }
            
            break;
            case MotionEvent.ACTION_MOVE:
            {
            	// aggiornare il margine sinistro e superiore proporzionalmente al movimento del dito e nei limiti dell'immagine
                fl = (FrameLayout.LayoutParams) v.getLayoutParams();
                imageView = (ImageView) activity.findViewById(R.id.crop_picture_imageview);
                
                // calcolo il margine sinistro con controllo larghezza immagine
                if( X - activity.offsetX < 0 )
                	fl.leftMargin = 0;
                else if( X - activity.offsetX + w > imageView.getWidth() )
                	fl.leftMargin = imageView.getWidth() - w;
                else
                	fl.leftMargin = X - activity.offsetX;
                
                // calcolo il margine superiore con controllo altezza immagine
                if( Y - activity.offsetY < 0 )
                	fl.topMargin = 0;
                else if( Y - activity.offsetY + h > imageView.getHeight() )
                	fl.topMargin = imageView.getHeight() - h;
                else
                	fl.topMargin = Y - activity.offsetY;
                
                v.setLayoutParams(fl);
                v.requestLayout();
            }
            break;
        }
		
        // MEMORIZZO LA POSIZIONE E LE DIMENSIONI DEL RITAGLIO ATTUALI
        activity.cropLeft = v.getLeft();
        activity.cropTop = v.getTop();
        activity.cropWidth = v.getWidth();
        activity.cropHeight = v.getHeight();
        
		return true;
	}
}
