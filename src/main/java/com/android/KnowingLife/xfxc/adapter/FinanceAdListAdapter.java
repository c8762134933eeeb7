package com.android.KnowingLife.xfxc.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.KnowingLife.xfxc.bean.MciHvFinancialAdList;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;

import java.util.List;

/**
 * The finance banner: one pager page per ad picture view.
 */
public class FinanceAdListAdapter extends CommodityPagerAdapter {

	public FinanceAdListAdapter(Context context, List<ImageView> views, List<MciHvFinancialAdList> ads) {
		super(views);
	}
}
