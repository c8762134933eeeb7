/*
 * Fills a drop-down menu with one row per ContentIcon, showing its image and text. Each row keeps
 * its views in a MenuItems tag, and each bind writes the entry's type into that tag's mID. A click
 * handler that holds only the row view can read the entry's type from it.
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
 * Rows of a drop-down menu: icon and text of each ContentIcon. Each row's tag is its MenuItems,
 * whose mID is the entry's type.
 */
public class MenuAdapter extends BaseAdapter {

	/**
	 * The views of one row plus the type of the entry the row shows now.
	 */
	public static class MenuItems {
		public ImageView mIcon;
		public TextView mName;
		/**
		 * Rewritten on every bind, because a recycled row still carries the type of the entry it
		 * showed before.
		 */
		public int mID;
	}

	private Context context;
	private List<ContentIcon> list;

	public MenuAdapter(Context context, List<ContentIcon> list) {
		this.context = context;
		this.list = list;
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
		MenuItems item;
		// A new row is inflated and tagged once. A recycled row reuses its tag, which assumes it
		// came from this adapter.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_menu_item, parent, false);
			item = new MenuItems();
			item.mIcon = (ImageView) convertView.findViewById(R.id.wg_menu_icon);
			item.mName = (TextView) convertView.findViewById(R.id.wg_menu_name);
			convertView.setTag(item);
		} else {
			item = (MenuItems) convertView.getTag();
		}
		ContentIcon icon = list.get(position);
		item.mIcon.setImageResource(icon.getSourceID());
		item.mName.setText(icon.getStringID());
		// Must stay in step with the icon and text; leaving it out would give a recycled row the
		// wrong type.
		item.mID = icon.getType();
		return convertView;
	}
}
