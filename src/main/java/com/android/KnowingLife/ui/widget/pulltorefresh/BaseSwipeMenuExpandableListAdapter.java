package com.android.KnowingLife.ui.widget.pulltorefresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.android.KnowingLife.ui.widget.entity.SlideView;

/**
 * An expandable-list adapter whose swipable rows get a swipe menu. Subclasses build the row
 * content; when the list is a PinnedHeaderExpandableListView with a menu creator, a swipable row
 * is wrapped in a swipe row holding the menu the creator fills.
 */
public abstract class BaseSwipeMenuExpandableListAdapter extends BaseExpandableListAdapter {

	public abstract boolean isGroupSwipable(int groupPosition);

	public abstract boolean isChildSwipable(int groupPosition, int childPosition);

	public abstract ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent);

	public abstract ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent);

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ContentViewWrapper wrapper = getGroupViewAndReUsable(groupPosition, isExpanded,
				convertView instanceof SlideView ? null : convertView, parent);
		return wrap(wrapper.getView(), isGroupSwipable(groupPosition), parent, groupPosition, -1);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ContentViewWrapper wrapper = getChildViewAndReUsable(groupPosition, childPosition, isLastChild,
				convertView instanceof SlideView ? null : convertView, parent);
		return wrap(wrapper.getView(), isChildSwipable(groupPosition, childPosition), parent, groupPosition,
				childPosition);
	}

	/** childPosition -1 means a group row. */
	private View wrap(View content, boolean swipable, ViewGroup parent, int groupPosition, int childPosition) {
		if (!swipable || !(parent instanceof PinnedHeaderExpandableListView)) {
			return content;
		}
		PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) parent;
		SwipeMenuExpandableCreator creator = list.getMenuCreator();
		if (creator == null) {
			return content;
		}
		SwipeMenu menu = new SwipeMenu(parent.getContext());
		if (childPosition < 0) {
			creator.createGroup(menu);
		} else {
			creator.createChild(menu);
		}
		return list.createSwipeRow(content, menu, groupPosition, childPosition);
	}
}
