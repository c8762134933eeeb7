/*
 * Lets the shared pick-list rows show scenery tags by reading each entry as an MciHvTag for its
 * name and isSelect state. This replaces the base class's HvCustomTags cast.
 */
package com.android.KnowingLife.xfxc.scenery;

import android.content.Context;

import com.android.KnowingLife.xfxc.bean.MciHvTag;
import com.android.KnowingLife.xfxc.commodity.adapter.PopupwindowListViewAdapter;

import java.util.List;

/**
 * The tag pick list of PopupwindowListViewAdapter over scenery tags.
 */
public class ScenerypopListAdapter extends PopupwindowListViewAdapter {

	public ScenerypopListAdapter(Context context, List<MciHvTag> list) {
		super(context, list);
	}

	@Override
	protected String getName(Object item) {
		return ((MciHvTag) item).getFName();
	}

	@Override
	protected boolean isSelected(Object item) {
		return ((MciHvTag) item).isSelect();
	}
}
