package com.android.KnowingLife.xfxc.commodity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages that are the given views themselves, in list order; getData hands the views back so the
 * screen can reach into each page.
 */
public class CommodityPagerAdapter extends PagerAdapter {

	private List<? extends View> data;

	public CommodityPagerAdapter(List<? extends View> data) {
		this.data = data;
	}

	public List<? extends View> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = data.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
