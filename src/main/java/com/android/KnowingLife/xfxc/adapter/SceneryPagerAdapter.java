/*
 * Shows up to eight prebuilt ImageViews as pager pages. Tapping a page sets the isSpecialgetdate
 * preference flag and opens ScenerySpecialActivity with the id and name of the recommended scenery
 * at the same index in the second list, so the two lists are matched by position.
 */
package com.android.KnowingLife.xfxc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.bean.MciHvRecommendedSceneryList;
import com.android.KnowingLife.xfxc.scenery.ScenerySpecialActivity;

import java.util.List;

public class SceneryPagerAdapter extends PagerAdapter {
	private Context context = null;
	private List<ImageView> list = null;
	private List<MciHvRecommendedSceneryList> adList = null;

	public SceneryPagerAdapter(Context context, List<ImageView> list, List<MciHvRecommendedSceneryList> adList) {
		this.context = context;
		this.list = list;
		this.adList = adList;
	}

	@Override
	public int getCount() {
		// Caps the page count at eight: 12 images show only pages 0 to 7, while 5 images show all
		// 5.
		return list.size() <= 8 ? list.size() : 8;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This holds because instantiateItem returns the ImageView itself as the page key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		list.get(position).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The click does nothing when the scenery list is empty; otherwise the page's
				// position must also be a valid index into that list.
				if (adList.size() > 0) {
					Intent intent = new Intent(context, ScenerySpecialActivity.class);
					intent.putExtra("id", adList.get(position).getFTID());
					intent.putExtra("name", adList.get(position).getReTName());
					SharedPreferencesUtil.setBooleanValueByKey("isSpecialgetdate", true);
					context.startActivity(intent);
				}
			}
		});
		container.addView(list.get(position), 0);
		return list.get(position);
	}
}
