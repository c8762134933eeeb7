/*
 * Passes every change of vertical scroll offset to an optional listener. It then reports top at
 * offset zero, or bottom once the viewport's lower edge reaches the content's height. A stop is
 * reported when a touch ends or is cancelled, so a fling still moving after the lift keeps sending
 * onScroll.
 */
package com.android.KnowingLife.xfxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offset while it moves, when it reaches its top or bottom,
 * and when the finger lifts.
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		public void onScroll(int scrollY);

		public void onScrollStop();

		public void onTop();

		public void onBottom();
	}

	private OnScrollListener mOnScrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/** The scrolled content. */
	public View getView() {
		// Null while the view has no child.
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(t);
			// Top is checked first. Example: content 1500 tall in a 600-tall view gives onBottom
			// for any offset of 900 or more. Content no taller than the view only ever reports
			// onTop.
			if (t == 0) {
				mOnScrollListener.onTop();
			} else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
				mOnScrollListener.onBottom();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mOnScrollListener != null) {
			mOnScrollListener.onScrollStop();
		}
		return super.onTouchEvent(ev);
	}
}
