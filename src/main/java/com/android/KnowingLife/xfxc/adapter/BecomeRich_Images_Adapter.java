package com.android.KnowingLife.xfxc.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.KnowingLife.xfxc.bean.MciRichTopImg;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;

import java.util.List;

/**
 * The become-rich banner: one pager page per ad picture view.
 */
public class BecomeRich_Images_Adapter extends CommodityPagerAdapter {

	public BecomeRich_Images_Adapter(Context context, List<ImageView> views, List<MciRichTopImg> ads) {
		super(views);
	}
}
