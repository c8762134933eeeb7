package com.android.KnowingLife.component.BusinessAssist.ProjectMatching;

import android.view.View;

import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;

import java.util.List;

/**
 * The view pager adapter of CommodityPagerAdapter under the name these screens use.
 */
public class ProjectMatchingPagerAdapter extends CommodityPagerAdapter {

	public ProjectMatchingPagerAdapter(List<? extends View> data) {
		super(data);
	}
}
