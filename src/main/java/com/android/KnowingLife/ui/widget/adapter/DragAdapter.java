package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;

import com.android.KnowingLife.data.bean.webbean.MciDataDict;

import java.util.List;

/**
 * The grid of the user's own interest tags, blank entries padding its end. A tag is added before
 * the padding; a removal is marked with setRemove and done by remove.
 */
public class DragAdapter extends OtherAdapter {

	private int removePosition = -1;

	public DragAdapter(Context context, List<MciDataDict> list) {
		super(context, list);
	}

	public void addItem(MciDataDict item) {
		int index = 0;
		while (index < list.size() && !"".equals(list.get(index).getFName())) {
			index++;
		}
		list.add(index, item);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		removePosition = position;
	}

	public void remove() {
		if (removePosition >= 0 && removePosition < list.size()) {
			list.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}
}
