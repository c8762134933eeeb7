/*
 * Shows one text cell per MciDataDict, holding its name. Entries whose name is blank give empty
 * cells. The list is shared with subclasses: DragAdapter inserts into it and removes from it, then
 * refreshes.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.xfxc.R;

import java.util.List;

/**
 * Cells of an interest-tag grid, one tag name (text_item) each; blank entries show empty cells.
 */
public class OtherAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * Protected so DragAdapter can change it in place. Every count and bind reads this same list.
	 */
	protected List<MciDataDict> list;

	public OtherAdapter(Context context, List<MciDataDict> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns MciDataDict, so callers need no cast.
	 */
	@Override
	public MciDataDict getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when nothing is recycled. The text view is looked up again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_interest_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text_item)).setText(list.get(position).getFName());
		return convertView;
	}
}
