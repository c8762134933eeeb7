/*
 * Shows one page of a paged function grid, each cell an icon image and a label taken from a
 * ContentIcon. The page number fixes a window of PAGE_SIZE entries in the shared list. getCount,
 * getItem and getItemId all turn a cell's position into a list index by adding page * PAGE_SIZE.
 * getView reuses recycled cells through their AppItem tag.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.xfxc.R;

import java.util.List;

/**
 * One page of the account tab's function grid: the icons PAGE_SIZE * page up to the next page.
 * Each cell's tag is its AppItem.
 */
public class AppCenterFunctionAdapter extends BaseAdapter {

	/**
	 * Cells per page; the page offset and the cap in getCount both depend on it.
	 */
	private static final int PAGE_SIZE = 8;

	public static class AppItem {
		public ImageView mAppIcon;
		public TextView mAppName;
	}

	private Context context;
	private int page;
	private List<ContentIcon> list;

	public AppCenterFunctionAdapter(Context context, int page, List<ContentIcon> list) {
		this.context = context;
		this.page = page;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The entries left from this page's start, capped at a full page and never below zero.
		// With 19 icons, page 0 gives min(8, 19) = 8, page 2 gives 19 - 16 = 3, and page 3 gives
		// max(0, -5) = 0.
		return Math.max(0, Math.min(PAGE_SIZE, list.size() - page * PAGE_SIZE));
	}

	@Override
	public Object getItem(int position) {
		// position counts from the page start, so page 1, position 2 reads list index 10.
		return list.get(page * PAGE_SIZE + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index in the whole list, so cells on different pages never share an id.
		return page * PAGE_SIZE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItem item;
		// A new cell looks up its views once and stores them as its tag. A recycled cell reads
		// them back, which assumes it was inflated by this adapter.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_app_item, parent, false);
			item = new AppItem();
			item.mAppIcon = (ImageView) convertView.findViewById(R.id.wg_app_icon);
			item.mAppName = (TextView) convertView.findViewById(R.id.wg_app_name);
			convertView.setTag(item);
		} else {
			item = (AppItem) convertView.getTag();
		}
		// Goes through getItem so the page offset is applied.
		ContentIcon icon = (ContentIcon) getItem(position);
		item.mAppIcon.setImageResource(icon.getSourceID());
		item.mAppName.setText(icon.getStringID());
		return convertView;
	}
}
