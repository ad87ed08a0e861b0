/*
 * Centers the crop frame inside the layout once a layout pass has measured it. It then copies the
 * frame's margins and size onto the activity and sets cropReady, so the activity has a valid
 * rectangle to read.
 */
package it.syreren.android.listinimacchina.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

class CropCenterListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CropActivity activity;
    final FrameLayout layout;
    final ImageView cropView;

    CropCenterListener(CropActivity activity, FrameLayout layout, ImageView cropView) {
        this.activity = activity;
        this.layout = layout;
        this.cropView = cropView;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the centering runs only once. The JELLY_BEAN check
        // picks the removal method that exists on the running API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.crop_crop_layout).getLayoutParams();
        // Example: a 1080-wide layout with a 600-wide frame gives a leftMargin of 1080/2 - 600/2 =
        // 240. Odd sizes round down through integer division.
        params.leftMargin = layout.getMeasuredWidth()/2 - params.width/2;
        params.topMargin =  layout.getMeasuredHeight()/2 - params.height/2;
        activity.findViewById(R.id.crop_crop_layout).setLayoutParams(params);
        cropView.requestLayout();
        activity.cropLeft = params.leftMargin;
        activity.cropTop = params.topMargin;
        activity.cropWidth = params.width;
        activity.cropHeight = params.height;
        activity.cropReady = true;
    }
}
