package com.android.KnowingLife.ui.widget.pulltorefresh;

/**
 * Fills the swipe menu of a group row or of a child row.
 */
public interface SwipeMenuExpandableCreator {
	public void createGroup(SwipeMenu menu);

	public void createChild(SwipeMenu menu);
}
