package com.android.KnowingLife.xfxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list of swipe rows: each touch on the list is also handed to the SlideView row under it, so
 * the row can be dragged open.
 */
public class ListViewCompat extends ListView {

	private com.android.KnowingLife.ui.widget.entity.SlideView mFocusedItem;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mFocusedItem = com.android.KnowingLife.ui.widget.entity.SlideView.dispatchToRow(this, mFocusedItem, ev);
		return super.onTouchEvent(ev);
	}
}
