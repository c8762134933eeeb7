/*
 * Draws a pick list where each row shows an entry's name, in blue with a check mark when the entry
 * is selected and in black without one otherwise. The base class reads entries as HvCustomTags.
 * Subclasses override getName and isSelected for their own entry types, and getView calls both for
 * every row, so the inflating and styling stay shared. An empty list gives zero rows.
 */
package com.android.KnowingLife.xfxc.commodity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.bean.HvCustomTags;

import java.util.List;

/**
 * Rows of a pick list: each entry's name, the selected entry marked and drawn in blue. This list
 * holds tags (HvCustomTags); subclasses say how their own entries give name and selection.
 */
public class PopupwindowListViewAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * Kept by reference, so selection flags the caller flips on these entries show on the next
	 * redraw.
	 */
	protected List<?> list;

	public PopupwindowListViewAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Casts to HvCustomTags. A list of any other type needs a subclass overriding both this and
	 * isSelected, or drawing a row throws ClassCastException.
	 */
	protected String getName(Object item) {
		return ((HvCustomTags) item).getFName();
	}

	protected boolean isSelected(Object item) {
		return ((HvCustomTags) item).isSelect();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. The colour and the check visibility are set on every call so a reused
		// row never keeps the previous entry's selected look.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_select_item, parent, false);
		}
		Object item = list.get(position);
		boolean selected = isSelected(item);
		TextView name = (TextView) convertView.findViewById(R.id.wg_select_name);
		name.setText(getName(item));
		name.setTextColor(context.getResources().getColor(
				selected ? R.color.activity_font_color_blue : R.color.activity_font_color_black));
		convertView.findViewById(R.id.wg_select_check).setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
