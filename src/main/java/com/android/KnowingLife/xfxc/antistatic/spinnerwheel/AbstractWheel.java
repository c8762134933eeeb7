/*
 * Draws a three-row picker: rebuild asks the adapter for views of the items before, at and after
 * mCurrentItem and stacks them vertically. Touch handling turns vertical drags into whole-row
 * steps and short taps on the outer rows into single steps. Both go through setCurrentItem, which
 * clamps the index, rebuilds the rows and notifies the listeners.
 */
package com.android.KnowingLife.xfxc.antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.KnowingLife.xfxc.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel showing the current item between its neighbours. Dragging up or down by one row
 * moves to the next or previous item; tapping the upper or lower row does the same.
 */
public class AbstractWheel extends LinearLayout {

	/**
	 * Called with the old and new index after each change made by setCurrentItem. setViewAdapter
	 * resets the index to 0 without calling it.
	 */
	public interface OnWheelChangedListener {
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue);
	}

	private AbstractWheelTextAdapter mAdapter;
	private int mCurrentItem = 0;
	/**
	 * A listener added twice is called twice for each change.
	 */
	private List<OnWheelChangedListener> mChangedListeners = new ArrayList<OnWheelChangedListener>();
	private float mLastY;
	private float mDownY;
	/**
	 * Drag distance not yet turned into row steps; a positive value means the finger moved down.
	 */
	private float mDragged;

	public AbstractWheel(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		rebuild();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return mAdapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangedListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into 0..count-1, so stepping past either end stays at that end. With 5 items, 7
		// becomes 4 and -1 becomes 0.
		index = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, index));
		// An unchanged index, including one clamped back to the current item, rebuilds nothing and
		// notifies no one.
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		rebuild();
		for (OnWheelChangedListener listener : mChangedListeners) {
			listener.onChanged(this, old, index);
		}
	}

	/** Shows the rows for the items before, at and after the current one. */
	private void rebuild() {
		removeAllViews();
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		for (int i = mCurrentItem - 1; i <= mCurrentItem + 1; i++) {
			boolean inside = i >= 0 && i < mAdapter.getItemsCount();
			// A slot outside the range still gets a view, built for the current item and then
			// hidden, so the current row stays in the middle slot. At item 0, the first slot is an
			// invisible copy of item 0.
			View row = mAdapter.getItem(inside ? i : mCurrentItem, null, this);
			if (!inside) {
				row.setVisibility(View.INVISIBLE);
			} else if (i != mCurrentItem) {
				// Neighbour rows are dimmed so the current item stands out.
				row.setAlpha(0.4f);
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes every touch from the child rows so they never consume a drag.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each row is a third of the view's height. The minimum of 1 keeps the while loops below
		// finite: a height of 0 still gives a rowHeight of 1.
		int rowHeight = Math.max(1, getHeight() / 3);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = event.getY();
			mDragged = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement accumulates between events, so small moves add up. With rowHeight 60, a
			// 150-pixel downward drag steps back twice and carries 30 over.
			mDragged += event.getY() - mLastY;
			mLastY = event.getY();
			while (mDragged >= rowHeight) {
				mDragged -= rowHeight;
				setCurrentItem(mCurrentItem - 1);
			}
			while (mDragged <= -rowHeight) {
				mDragged += rowHeight;
				setCurrentItem(mCurrentItem + 1);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap is a press and release less than a quarter row apart; with rowHeight 60 that
			// is under 15 pixels. A tap in the top third steps back, in the bottom third steps
			// forward, and in the middle does nothing.
			if (Math.abs(event.getY() - mDownY) < rowHeight / 4) {
				if (event.getY() < rowHeight) {
					setCurrentItem(mCurrentItem - 1);
				} else if (event.getY() > 2 * rowHeight) {
					setCurrentItem(mCurrentItem + 1);
				}
			}
			break;
		}
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}
}
