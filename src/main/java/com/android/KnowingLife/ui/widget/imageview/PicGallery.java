package com.android.KnowingLife.ui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The picture viewer's Gallery; its touches also go to the gesture detector set by the screen.
 */
@SuppressWarnings("deprecation")
public class PicGallery extends Gallery {

	private GestureDetector mDetector;

	public PicGallery(Context context) {
		super(context);
	}

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDetector(GestureDetector detector) {
		mDetector = detector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDetector != null) {
			mDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
