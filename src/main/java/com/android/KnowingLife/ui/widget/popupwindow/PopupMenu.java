package com.android.KnowingLife.ui.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;

import java.util.List;

/**
 * A drop-down menu: the given layout with its list filled from the entries (MenuAdapter rows).
 * Picking a row calls the listener, then closes the menu; a touch outside closes it too.
 */
public class PopupMenu extends PopupWindow {

	public PopupMenu(Context context, int layoutId, List<ContentIcon> items,
			final AdapterView.OnItemClickListener listener) {
		super(context);
		View root = LayoutInflater.from(context).inflate(layoutId, null);
		ListView list = findList(root);
		if (list == null) {
			list = new ListView(context);
			((ViewGroup) root).addView(list);
		}
		list.setAdapter(new MenuAdapter(context, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position, id);
				dismiss();
			}
		});
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** The layout's list: the root itself or the first ListView inside it. */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView list = findList(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
