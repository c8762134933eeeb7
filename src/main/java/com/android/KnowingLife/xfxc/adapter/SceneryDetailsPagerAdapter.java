package com.android.KnowingLife.xfxc.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;

import java.util.List;

/**
 * The pictures of a scenery post as pager pages.
 */
public class SceneryDetailsPagerAdapter extends CommodityPagerAdapter {

	public SceneryDetailsPagerAdapter(Context context, List<ImageView> views) {
		super(views);
	}
}
