/*
 * Renders one attachment as a list row. createView inflates the layout, and bindView fills it with
 * a cropped thumbnail, a name built from the visit id and creation date, and upload icons, then
 * styles the row by mSelected. Each bind installs fresh listeners. AttachmentSelectListener marks
 * the tapped dto as selected, clears the others and has the adapter redraw, so bindView runs again
 * with the new state. Submenu taps go through AttachmentMenuListener to the adapter.
 */
package it.syreren.android.listinimacchina.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.adapter.DtoListAdapter;
import app.ui.DateUtils;
import it.app3.android.libs.ui.dto.AbstractDto;
import it.syreren.android.listinimacchina.models.Attachment;
import it.syreren.android.listinimacchina.ui.R;

public class AttachmentDto extends
		AbstractDto<Attachment> 
{
	private static final long serialVersionUID = 5177398460016823186L;
	/**
	 * Read only by bindView; after a row tap, the tapped row is the only one holding true.
	 */
	@SuppressWarnings("unused")
	private boolean mSelected = false;

	public AttachmentDto(Attachment item) {
		super(item);
	}

	protected static final String TAG = AttachmentDto.class.getSimpleName();
	
	/**
	 * Returns null when there are no image bytes, they cannot be decoded or the crop fails;
	 * otherwise returns a strip 60 pixels tall cut from the top of the image.
	 */
	private Bitmap createThumbnail(Attachment item)
	{
		Bitmap pictureBitmap = null;
		byte [] values = item.getImageBytes();
		if (values == null)
			return pictureBitmap;
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass only reads the image size into opts, without allocating pixels, so the
		// width is known before the real decode.
		opts.inJustDecodeBounds = true;
		opts.inSampleSize = 2;
		
		BitmapFactory.decodeByteArray(values, 0, values.length, opts);
		int imageWidth = opts.outWidth;
		Log.d(TAG, "Width: " + imageWidth);
		
		// The second pass decodes pixels with inSampleSize 2, about half of each side: a 400x300
		// image yields roughly 200x150.
		opts.inJustDecodeBounds = false; 
		try {
			pictureBitmap = BitmapFactory.decodeByteArray(values, 0, values.length, opts);
			// createBitmap throws IllegalArgumentException when the 60-row strip falls outside the
			// decoded bitmap, for example one only 50 pixels tall; the catch turns that into null.
			if (pictureBitmap != null)
				pictureBitmap = Bitmap.createBitmap (pictureBitmap, 0, 0, imageWidth, 60);
		} catch (IllegalArgumentException ex) {
			pictureBitmap = null;
		}

		return pictureBitmap;
	}
	
	@Override
	public int getViewType() {
		return item.getId();
	}

	@Override
	public int getId() {
		return item.getId();
	}

	@Override
	public View createView(Context context,
			DtoListAdapter<Attachment, AbstractDto<Attachment>> adapter) {
		
		// With a null parent, the layout_ attributes on the XML root are not applied.
		return LayoutInflater.from(context).inflate(R.layout.attachment_dto, null);
	}

	@Override
	public void bindView(Context context, View view,
			DtoListAdapter<Attachment, AbstractDto<Attachment>> adapter) {
		
		Attachment attachment = getItem();
		
		ImageView pictureImageView = view.findViewById(R.id.attachment_dto_picture_imageview);
		Bitmap pictureBitmap = createThumbnail(attachment);
		// On null the image view is left as it was; linearLayout is hidden just below.
		if (pictureBitmap!=null)
			pictureImageView.setImageBitmap(pictureBitmap);
		
		ImageView checkImageView = view.findViewById(R.id.attachment_dto_check_imageview);
		TextView statusTextView = view.findViewById(R.id.attachment_dto_submenu_status);;
		TextView nameTextView = view.findViewById(R.id.attachment_dto_name_textview);
		LinearLayout linearLayout = view.findViewById(R.id.attachment_dto_linearlayout);
		if (pictureBitmap==null)
			linearLayout.setVisibility(View.GONE);
		else
			linearLayout.setVisibility(View.VISIBLE);
		LinearLayout subMenuLayout = view.findViewById(R.id.attachment_dto_submenu_layout);
		// Fresh params on every bind; each branch sets their margins before applying them to
		// linearLayout.
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		
		// The string resource is a pattern taking the visit id and then the long-formatted
		// creation date.
		nameTextView.setText(String.format(context.getString(R.string.attachment_dto_name), attachment.getIdVisit(), DateUtils.formatDateLong(attachment.getCreationDate())));
		// Selected: white text, picture and check icon padded 30 pixels, selected background,
		// submenu shown, and linearLayout without margins.
		if(mSelected == true)
		{	
			nameTextView.setTextColor(context.getResources().getColor(R.color.white));
			pictureImageView.setPadding(30,  0 ,0  , 0);
			linearLayout.setBackgroundResource(R.drawable.listview_background_sel);
			subMenuLayout.setVisibility(View.VISIBLE);
			params.setMargins(0, 0, 0, 0);
			linearLayout.setLayoutParams(params);
			checkImageView.setPadding(0, 0, 30, 0);
			// The upload flag picks both the row's check icon and the drawable shown above the
			// status text.
			if (attachment.isUploaded())
			{
				checkImageView.setImageResource(R.drawable.ic_check_white);
		 		statusTextView.setCompoundDrawablesWithIntrinsicBounds (0, R.drawable.ic_check_black, 0, 0);
			}
			else
			{
				checkImageView.setImageResource(R.drawable.ic_not_check_white);
		 		statusTextView.setCompoundDrawablesWithIntrinsicBounds (0, R.drawable.ic_not_check_white, 0, 0);
			}
		}
		else
		{
			nameTextView.setTextColor(context.getResources().getColor(R.color.black));
			// The cast assumes the image view's parent gives it margin-aware layout params. The
			// selected branch changes padding instead and leaves these margins untouched; its
			// padding is cleared here.
			ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) pictureImageView.getLayoutParams();
			ml.setMargins(10, 10, 10, 10);
			pictureImageView.setLayoutParams(ml);
			pictureImageView.setPadding(0, 0, 0, 0);
			linearLayout.setBackgroundResource(R.drawable.listview_background_nor);
			subMenuLayout.setVisibility(View.GONE);
			// Unselected rows are inset 30 pixels on the left and right.
			params.setMargins(30, 0, 30, 0);
			linearLayout.setLayoutParams(params);
			checkImageView.setPadding(0, 0, 0, 0);
			if (attachment.isUploaded())
				checkImageView.setImageResource(R.drawable.ic_check_black);
			else
				checkImageView.setImageResource(R.drawable.ic_not_check_black);
		}
		
		// Listeners are created on every bind and replace those of a recycled view, so taps always
		// reach this dto.
		view.setOnClickListener(new AttachmentSelectListener(this, adapter));
		
		// One listener serves both submenu buttons; the adapter receives the tapped view along
		// with the dto.
		AttachmentMenuListener attachmentMenuListener = new AttachmentMenuListener(this, adapter);
		View menuViewButton = view.findViewById(R.id.attachment_dto_submenu_view);
	 	View menuDeleteButton = view.findViewById(R.id.attachment_dto_submenu_delete);
	 	menuViewButton.setOnClickListener(attachmentMenuListener);
	 	menuDeleteButton.setOnClickListener(attachmentMenuListener);
	}
	
	/**
	 * Only changes the flag; the row restyles on its next bindView.
	 */
	public void setSelected(boolean selected)
	{
		mSelected  = selected;
	}
}
