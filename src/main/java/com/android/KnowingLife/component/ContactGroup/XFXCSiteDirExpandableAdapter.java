/*
 * Adapts a site level's directory to an expandable list. The groups are SiteGroup items and their
 * children sit in a parallel list of lists. group and child must have the same length and order,
 * since the child methods index child by group position. Each group's flag decides how its
 * children are cast and drawn. Group headers are inflated from their own layout with an open or
 * folded icon, while child rows reuse ListRow views.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;
import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.ui.widget.adapter.ListRow;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.xfxc.R;

import java.util.List;

/**
 * The member directory of a site level: group i of group holds the rows child.get(i), whose kind
 * the group's flag gives (0 members, 1 directories, 2 child sites). Tapping a member's picture
 * hands its large picture address to the OnWidgetClickListener.
 */
public class XFXCSiteDirExpandableAdapter extends BaseExpandableListAdapter {

	public interface OnWidgetClickListener {
		public void onImageHeadClick(String FHeadBigURL);
	}

	private Context context;
	private List<SiteGroup> group;
	/**
	 * Untyped because each group holds a different element class, SiteMemberDetail,
	 * SiteDirListItem or SiteListItem, chosen by the group's flag.
	 */
	private List<List<?>> child;
	private OnWidgetClickListener onWidgetClickListener;

	public XFXCSiteDirExpandableAdapter(Context context, List<SiteGroup> group, List<List<?>> child,
			PullToRefreshExpandableListView listView) {
		this.context = context;
		this.group = group;
		this.child = child;
	}

	public void setOnWidgetClickListener(OnWidgetClickListener listener) {
		onWidgetClickListener = listener;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions and hasStableIds returns false, so the list does not rely on ids
	 * across data changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A header is inflated only when no recycled view is offered; the icon and title are set
		// on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.site_expandable_group, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.group_indicator))
				.setImageResource(isExpanded ? R.drawable.icon_list_open : R.drawable.icon_list_fold);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(group.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ListRow row = ListRow.of(convertView, parent);
		Object item = child.get(groupPosition).get(childPosition);
		// The flag picks the cast: 0 gives SiteMemberDetail, 1 gives SiteDirListItem and any other
		// value gives SiteListItem. A child of another class in that group throws
		// ClassCastException.
		switch (group.get(groupPosition).getFlag()) {
		case 0:
			// final so the click handler below can read this member's large picture address.
			final SiteMemberDetail member = (SiteMemberDetail) item;
			row.showImage(member.getFHeadURL(), R.drawable.icon_user_h);
			row.title.setText(member.getFName());
			row.text.setText(member.getFJob());
			// The handler is replaced on each bind, so a recycled head reports the member it now
			// shows.
			row.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onWidgetClickListener != null) {
						onWidgetClickListener.onImageHeadClick(member.getFHeadBigURL());
					}
				}
			});
			break;
		case 1:
			// Directory rows have no picture or second line, so the head is hidden and the text
			// cleared.
			row.head.setVisibility(View.GONE);
			row.title.setText(((SiteDirListItem) item).getFName());
			row.text.setText("");
			break;
		// Every flag other than 0 and 1, including 2, is drawn as a child site with its memo as
		// the second line.
		default:
			SiteListItem site = (SiteListItem) item;
			row.showImage(site.getFHeadURL(), R.drawable.icon_group_avatar_defulat);
			row.title.setText(site.getFName());
			row.text.setText(site.getFMemo());
			break;
		}
		return row.view;
	}
}
