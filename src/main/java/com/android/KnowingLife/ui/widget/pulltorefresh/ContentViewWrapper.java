package com.android.KnowingLife.ui.widget.pulltorefresh;

import android.view.View;

/**
 * A row view handed back by a BaseSwipeMenuExpandableListAdapter, with whether it may be reused
 * for another row.
 */
public class ContentViewWrapper {
	private View view;
	private boolean reUsable;

	public ContentViewWrapper(View view, boolean reUsable) {
		this.view = view;
		this.reUsable = reUsable;
	}

	public View getView() {
		return view;
	}

	public boolean isReUsable() {
		return reUsable;
	}
}
