package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView of the picture viewer that can be zoomed between getMiniZoom and getMaxZoom.
 */
public class MyImageView extends ImageView {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 3f;

	private float mScale = MIN_ZOOM;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getScale() {
		return mScale;
	}

	public float getMiniZoom() {
		return MIN_ZOOM;
	}

	public float getMaxZoom() {
		return MAX_ZOOM;
	}

	public void zoomTo(float scale) {
		mScale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
		setScaleX(mScale);
		setScaleY(mScale);
	}
}
