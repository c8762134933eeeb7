package com.android.KnowingLife.xfxc.commodity.adapter;

import android.content.Context;

import com.android.KnowingLife.xfxc.commodity.bean.AreaInfo;

import java.util.List;

/**
 * The pick list of the region filter dialog: region names, the selected one marked.
 */
public class DialogListViewAdapter extends PopupwindowListViewAdapter {

	public DialogListViewAdapter(Context context, List<AreaInfo> list) {
		super(context, list);
	}

	@Override
	protected String getName(Object item) {
		return ((AreaInfo) item).getFName();
	}

	@Override
	protected boolean isSelected(Object item) {
		return ((AreaInfo) item).isSelect();
	}
}
