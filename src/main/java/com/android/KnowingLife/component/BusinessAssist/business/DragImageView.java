/*
 * Moves and zooms a picture by touch, keeping gesture state in fields between events. A first
 * finger down records the raw position for dragging; a second finger records the finger distance
 * and the current scale, and later moves scale by the ratio of distances, held to 1..4. One-finger
 * moves shift the translation, limited by bound. Lifting one of two fingers ends the zoom and
 * moves the drag point to the finger that stays.
 */
package com.android.KnowingLife.component.BusinessAssist.business;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture that can be dragged with one finger and zoomed with two (1 to 4 times). Dragging is
 * kept within the screen size set by the screen.
 */
public class DragImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private int screen_W;
	private int screen_H;
	private Activity mActivity;
	private float mLastX;
	private float mLastY;
	private float mStartDistance;
	private float mStartScale = 1f;
	private boolean mZooming;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getRawX();
			mLastY = event.getRawY();
			mZooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDistance = distance(event);
			mStartScale = getScaleX();
			// A zero distance would divide by zero in ACTION_MOVE, so zooming only starts when the
			// two fingers are apart.
			mZooming = mStartDistance > 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mZooming && event.getPointerCount() >= 2) {
				// Starting at scale 1 with fingers 100 px apart, spreading them to 300 px gives 3;
				// spreading to 500 px gives 5, which the next line cuts to 4.
				float scale = mStartScale * distance(event) / mStartDistance;
				scale = Math.max(1f, Math.min(MAX_SCALE, scale));
				setScaleX(scale);
				setScaleY(scale);
			} else if (!mZooming) {
				setTranslationX(bound(getTranslationX() + event.getRawX() - mLastX, getWidth(), screen_W));
				setTranslationY(bound(getTranslationY() + event.getRawY() - mLastY, getHeight(), screen_H));
				mLastX = event.getRawX();
				mLastY = event.getRawY();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mZooming = false;
			// Uses the raw position of pointer 0 plus the kept finger's offset from it, scaled
			// into screen pixels, so the next one-finger move carries on from the remaining finger
			// without a jump.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getRawX() + (event.getX(keep) - event.getX(0)) * getScaleX();
			mLastY = event.getRawY() + (event.getY(keep) - event.getY(0)) * getScaleY();
			break;
		}
		return true;
	}

	/** Keeps the scaled picture from leaving more than its overflow past the screen edge. */
	private float bound(float translation, int size, int screen) {
		// Overflow is half of how far the scaled picture exceeds the screen, or 0 if it fits:
		// width 400 at scale 2 on a 480 screen gives (800-480)/2 = 160, so translation stays in
		// -160..160. When screen is 0 the view's own size is used, so at scale 1 no drag is
		// allowed. getScaleX serves both axes because both scales are always set together.
		float overflow = Math.max(0, (size * getScaleX() - (screen > 0 ? screen : size)) / 2);
		return Math.max(-overflow, Math.min(overflow, translation));
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
