package com.android.KnowingLife.xfxc.antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies the item views of an AbstractWheel: each item is inflated from the item layout (a
 * plain centred TextView when none is set) and its text view, the item text resource or the
 * layout's root, shows getItemText(index).
 */
public abstract class AbstractWheelTextAdapter {

	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** The view of item index, or null outside 0..getItemsCount()-1. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setPadding(0, 12, 0, 12);
				convertView = text;
			} else {
				convertView = inflater.inflate(itemResourceId, parent, false);
			}
		}
		TextView textView = null;
		if (itemTextResourceId != 0) {
			textView = (TextView) convertView.findViewById(itemTextResourceId);
		} else if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		}
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}
}
