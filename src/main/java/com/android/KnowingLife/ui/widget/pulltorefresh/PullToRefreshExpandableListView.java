/*
 * Gives PullToRefreshBase a PinnedHeaderExpandableListView as the refreshable child. A pull may
 * start when the list has no children, or when its first item is position 0 with its top at or
 * below the list's top padding.
 */
package com.android.KnowingLife.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PinnedHeaderExpandableListView under a pull-to-refresh header.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<PinnedHeaderExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PinnedHeaderExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		return new PinnedHeaderExpandableListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		PinnedHeaderExpandableListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}
}
