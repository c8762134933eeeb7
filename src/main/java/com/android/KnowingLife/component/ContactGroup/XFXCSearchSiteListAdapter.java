/*
 * Adapts a list of site search results to reusable ListRow views, one per site in list order.
 * getView fills in the picture, name, code and, when present, the region. It then labels the
 * button from the joined flag and binds a handler that reports the row's position to the listener
 * given to setJoinSiteClick. The listener is read only when the button is pressed, so it can be
 * set after the adapter is attached.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.ui.widget.adapter.ListRow;
import com.android.KnowingLife.xfxc.R;

import java.util.List;

/**
 * Rows of the site search results: picture, name, site code and region, and a join button that
 * hands the row's position to the JoinSiteClick.
 */
public class XFXCSearchSiteListAdapter extends BaseAdapter {

	public interface JoinSiteClick {
		public void onJoinSite(int position);
	}

	/**
	 * Held by reference, so changes made by the caller show after notifyDataSetChanged.
	 */
	private List<MciSiteInfoSearch> list;
	private JoinSiteClick joinSiteClick;

	public XFXCSearchSiteListAdapter(Context context, List<MciSiteInfoSearch> list) {
		this.list = list;
	}

	public void setJoinSiteClick(JoinSiteClick joinSiteClick) {
		this.joinSiteClick = joinSiteClick;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// ListRow.of receives the recycled view, so the title, code and button are set again for
		// each position.
		ListRow row = ListRow.of(convertView, parent);
		MciSiteInfoSearch site = list.get(position);
		row.showImage(site.getFHeadURL(), R.drawable.icon_group_avatar_defulat);
		row.title.setText(site.getFName());
		row.text.setText("编号：" + site.getFSCode());
		if (site.getFRegionName() != null) {
			row.showInfo(site.getFRegionName());
		}
		row.button.setVisibility(View.VISIBLE);
		// The label follows the joined flag, but a click is reported either way; the listener
		// decides what to do with an already joined site.
		row.button.setText(site.isFIsJoined() ? "已加入" : "加入");
		row.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (joinSiteClick != null) {
					// position is final and captured, so each button reports the row it was last
					// bound to.
					joinSiteClick.onJoinSite(position);
				}
			}
		});
		return row.view;
	}
}
