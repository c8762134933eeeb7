/*
 * Adapts two parallel lists, site groups and their child site items, to a swipe-menu
 * pull-to-refresh expandable list, building one row view per group and per child. Child rows take
 * one of three shapes: a placeholder layout when a group holds only one item with an empty or null
 * FSCode, a full site row with icon, code, status badge and actions, or a reduced row for group 2.
 * Taps on the icon open SiteDetailActivity with the tapped item, while bind, ignore and join taps
 * go to the SiteWidgetClick callback set through setClick. Swiping is allowed only for real site
 * rows outside groups 1 and 2.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.ui.widget.pulltorefresh.BaseSwipeMenuExpandableListAdapter;
import com.android.KnowingLife.ui.widget.pulltorefresh.ContentViewWrapper;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.xfxc.R;

import java.util.List;

public class SiteExpandableAdapter extends BaseSwipeMenuExpandableListAdapter {
	/**
	 * The activity is used to inflate layouts, read colours, create the image loader and start the
	 * detail activity.
	 */
	private Activity context;
	private PullToRefreshExpandableListView listView;
	private List<SiteGroup> group;
	/**
	 * Parallel to group: child.get(i) holds the items shown under group.get(i), so it needs at
	 * least as many entries as group has, or the count and view methods fail when they index it.
	 */
	private List<List<SiteListItem>> child;
	/**
	 * One loader per adapter, bound to the activity, fills every child icon.
	 */
	private AsyncImageLoader ImageLoader;
	
	/**
	 * Receives row taps; it must be set before any bind, ignore or join tap, because the listeners
	 * call it without a null check.
	 */
	private SiteWidgetClick click;
	public SiteExpandableAdapter(Activity context,List<SiteGroup> group,List<List<SiteListItem>> child,
			PullToRefreshExpandableListView listView){
		this.context = context;
		this.group=group;
		this.child=child;
		this.listView = listView;
		ImageLoader=new AsyncImageLoader(this.context);
	}
	
	/**
	 * @return the click
	 */
	public SiteWidgetClick getClick() {
		return click;
	}

	/**
	 * @param click the click to set
	 */
	public void setClick(SiteWidgetClick click) {
		this.click = click;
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
		// Returns the item's FSCode string rather than the SiteListItem, so callers of getChild
		// get a code, which may be "" for a placeholder row.
		return child.get(groupPosition).get(childPosition).getFSCode();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false below: they change
		// whenever the lists are reordered.
		return groupPosition;
	}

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
	public boolean isGroupSwipable(int groupPosition) {
		return false;
	}

	@Override
	public boolean isChildSwipable(int groupPosition, int childPosition) {
		// A group whose only child has FSCode "" is a placeholder and cannot be swiped, except in
		// group 2; e.g. group 0 with one "" item gives false, group 0 with real sites gives true.
		// A null FSCode is not caught here, only "".
		if(child.get(groupPosition).size()==1&&"".equals(child.get(groupPosition).get(childPosition).getFSCode())&&groupPosition!=2){
			return false;
		}else if(groupPosition==1||groupPosition==2){
			return false;
		}
		return true;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Only one child type and one group type are declared, so the recycler treats all rows
		// alike even though three child layouts exist.
		return 0;
	}

	@Override
	public int getChildTypeCount() {
		return 1;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return 0;
	}

	@Override
	public int getGroupTypeCount() {
		return 1;
	}

	@Override
	public ContentViewWrapper getGroupViewAndReUsable(int groupPosition,
			boolean isExpanded, View convertView, ViewGroup parent) {
		// Group rows are reported as not reusable, yet a non-null convertView is still rebound
		// here.
		boolean reUseable = false;
		View view=convertView;
		ImageView iv;
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.site_expandable_group, null);
		}
		iv=(ImageView) view.findViewById(R.id.group_indicator);
		// The indicator image flips between open and fold to match the group's expansion state
		// each time the row is bound.
		if(isExpanded){
			iv.setImageResource(R.drawable.icon_list_open);
		}else{
			iv.setImageResource(R.drawable.icon_list_fold);
		}
		TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
		tvTitle.setText(group.get(groupPosition).getName());
		return new ContentViewWrapper(view,reUseable);
	}
	/**
	 * Caches the child row's subviews in the view tag so that they are looked up once per
	 * inflation.
	 */
	public class Hold {
		TextView tvName, tvCode, tvDes,tvFsCodeName,tvIgnore,tvJion;
		ImageView ivIcon,ivGroupSite,ivRightMore,ivSiteStatus,ivVLine;
	}
	
	/**
	 * Callback for row actions: onBindingCZ comes from the add-code placeholder, onIgnore gets the
	 * item's FSCode, and onJoinSite gets the row's positions.
	 */
	public interface SiteWidgetClick {
		public void onBindingCZ();

		public void onShowDetail(int groupPosition, int childPosition);

		public void onIgnore(String FSCode);

		public void onJoinSite(int groupPosition, int childPosition);

		public void onSearchMember(int groupPosition);

	}
	
	
	@Override
	public ContentViewWrapper getChildViewAndReUsable(int groupPosition,
			int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		boolean reUseable = true;
		// child views are always inflated anew, the convert view is not reused
		View view=null;
		Hold hold = null;
		// Placeholder case: the group's single item has no code, and group 2 is excluded so its
		// items fall through to the full-row branch.
		if(child.get(groupPosition).size()==1 
				&&("".equals(child.get(groupPosition).get(childPosition).getFSCode())||child.get(groupPosition).get(childPosition).getFSCode()==null)&&groupPosition!=2){
			SiteListItem item=child.get(groupPosition).get(childPosition);
			// Group 1 shows an empty layout with no actions; a placeholder in any other group
			// except 0 leaves view null.
			if(groupPosition==1){//关联组织机构
				if(view==null){
					view=LayoutInflater.from(context).inflate(R.layout.site_expandable_child_empty, null);
					reUseable=false;
				}
			}
			// Group 0 shows a layout whose add area calls onBindingCZ.
			if(groupPosition==0){//组织与身份码
				if(view==null){
					view=LayoutInflater.from(context).inflate(R.layout.site_expandable_child_xcempty, null);
					reUseable=false;
					LinearLayout add=(LinearLayout)view.findViewById(R.id.xfxc_addfsecod);
					add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						click.onBindingCZ();
					}
				});	
				}
			}	
		}else{
			// Since view starts null, this branch always inflates and builds a fresh Hold, so hold
			// is set for the code below.
			if(view==null||view.getTag()==null){
				view=LayoutInflater.from(context).inflate(R.layout.site_expandable_child, null);
				reUseable=false;
				hold = new Hold();
				
				hold.tvName=(TextView) view.findViewById(R.id.site_main_list_name_tv);
				hold.tvDes=(TextView) view.findViewById(R.id.site_main_list_memo_tv);
				hold.tvCode=(TextView) view.findViewById(R.id.site_main_list_item_fscode_tv);
				hold.tvIgnore = (TextView) view.findViewById(R.id.site_main_list_item_ignore_tv);
				hold.tvJion = (TextView) view.findViewById(R.id.site_main_list_item_join_tv);
				hold.ivIcon = (ImageView) view.findViewById(R.id.site_main_list_item_image_iv);
				hold.ivGroupSite = (ImageView) view.findViewById(R.id.site_main_list_item_group_site_iv);
				hold.ivSiteStatus = (ImageView) view.findViewById(R.id.site_main_list_item_status_iv);
				hold.ivVLine = (ImageView) view.findViewById(R.id.site_main_list_item_vertical_line_tv);
				hold.ivRightMore=(ImageView) view.findViewById(R.id.site_main_list_item_more_iv);
				hold.tvFsCodeName=(TextView) view.findViewById(R.id.site_main_list_item_fscodename_tv);
				view.setTag(hold);
			}
			SiteListItem item=child.get(groupPosition).get(childPosition);//自己的FSCode:""
			// Normalizes a null code to "" on the shared item itself, so later checks and
			// isChildSwipable see "".
			if(item.getFSCode()==null){
				item.setFSCode("");
			}
			if(item.getFName()!=null){			
				hold.tvName.setText(item.getFName());
			}
			// The memo line is hidden only when the memo is non-null and blank; a null memo keeps
			// the line visible with null text.
			if(item!=null&&item.getFMemo()!=null&&item.getFMemo().trim().isEmpty()){
				hold.tvDes.setVisibility(View.GONE);
			}else{
				hold.tvDes.setVisibility(View.VISIBLE);
				hold.tvDes.setText(item.getFMemo());
			}
			if(item!=null&&item.getFSCode()!=null&&!item.getFSCode().equals("")){
				hold.tvCode.setVisibility(View.VISIBLE);
				hold.tvFsCodeName.setVisibility(View.VISIBLE);
				hold.tvCode.setText(item.getFSCode());
				// Icon is loaded at 80 by 80 with the group-avatar drawable as fallback.
				ImageLoader.LoadImage(hold.ivIcon, item.getFHeadURL(), R.drawable.icon_group_avatar_defulat, 80, 80, 6.0F);
				// The item rides on the icon's tag so the click listener reads the current item
				// from the clicked view.
				hold.ivIcon.setTag(item);
				hold.ivIcon.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent toDetail=new Intent(context,SiteDetailActivity.class);
						
						Bundle bdl = new Bundle();
						SiteListItem item=(SiteListItem) arg0.getTag();
						// Status codes 0, 1 and 2 mark the item joined unless IType is 2; any
						// other status marks it not joined. E.g. status 1 with IType 2 gives
						// false, status 1 with IType 1 gives true, status -1 gives false.
						if(item.getFStatusCode()==2||item.getFStatusCode()==0||item.getFStatusCode()==1){
							if(item.getIType()==2){
								item.setFIsJoined(false);
							}else{
								item.setFIsJoined(true);
							}
						}else{
							item.setFIsJoined(false);
						}
						bdl.putSerializable("site_detail_activity_show", item);
						toDetail.putExtras(bdl);
						context.startActivity(toDetail);
					}
				});
				
				if(item.getFIsGroupSite()){
					hold.ivGroupSite.setVisibility(View.VISIBLE);
				}else{
					hold.ivGroupSite.setVisibility(View.GONE);
				}
				// Bind state is styled first: bound and pending gives the red pending badge, bound
				// and confirmed with real audit gives the certified badge.
				if(item.isFIsUserBind()&&item.getFUserBindState()==0){
					hold.ivSiteStatus.setImageResource(R.drawable.lable_group_daishen);
					hold.ivSiteStatus.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
					hold.tvFsCodeName.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
					hold.tvCode.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
				}
				else if(item.isFIsUserBind()&&item.getFUserBindState()==1&&item.getFIsRealAudit()){
					hold.ivSiteStatus.setImageResource(R.drawable.lable_group_renzheng);
					hold.ivSiteStatus.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_black));
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvFsCodeName.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvCode.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
				}
				// The status-code block runs after the bind block and can override it: an item
				// bound with state 1 and real audit but status 0 ends up with the red pending
				// badge. When no branch in either block matches, the badge and colours set here
				// are left unchanged.
				if(item.getFStatusCode()==0){
					hold.ivSiteStatus.setImageResource(R.drawable.lable_group_daishen);
					hold.ivSiteStatus.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
					hold.tvFsCodeName.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
					hold.tvCode.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
				}else if(item.getFStatusCode()==2&&item.getFIsRealAudit()){
					hold.ivSiteStatus.setImageResource(R.drawable.lable_group_renzheng);
					hold.ivSiteStatus.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_black));
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvFsCodeName.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvCode.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
				}else if(item.getIType()!=2&&item.getFStatusCode()==1){
					hold.ivSiteStatus.setImageResource(R.drawable.lable_group_overdue);
					hold.ivSiteStatus.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_black));
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvFsCodeName.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvCode.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
				}else if(item.getIType()!=2&&item.getFStatusCode()==-1){
					hold.ivSiteStatus.setImageResource(R.drawable.lable_group_yichang);
					hold.ivSiteStatus.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_black));
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvFsCodeName.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvCode.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
				}
				// Items of IType 2 not in status 0 show Ignore and Join actions in place of the
				// more arrow; the listeners capture this item and these positions.
				if(item.getIType()==2&&item.getFStatusCode()!=0){
					hold.tvIgnore.setVisibility(View.VISIBLE);
					hold.tvJion.setVisibility(View.VISIBLE);
					hold.ivVLine.setVisibility(View.VISIBLE);
					hold.ivRightMore.setVisibility(View.GONE);				
					hold.tvIgnore.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							click.onIgnore(item.getFSCode());
						}
					});
					hold.tvJion.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							click.onJoinSite(groupPosition, childPosition);
						}
					});
					
				}else{
					hold.tvIgnore.setVisibility(View.GONE);
					hold.tvJion.setVisibility(View.GONE);
					hold.ivVLine.setVisibility(View.GONE);
					hold.ivRightMore.setVisibility(View.VISIBLE);	
				}
			}else{
				// A code-less item in a group with several children, or any code-less item in
				// group 2, lands here.
				if(groupPosition==0){
					// Group 0 discards the site row and shows the add-code placeholder instead.
					view=LayoutInflater.from(context).inflate(R.layout.site_expandable_child_xcempty, null);
					reUseable=false;
					LinearLayout add=(LinearLayout)view.findViewById(R.id.xfxc_addfsecod);
					add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						click.onBindingCZ();
					}
				});	
				}				
				// Group 2 rows hide code, badges and actions, and use the interest avatar as icon
				// fallback.
				if(groupPosition==2){
					hold.tvCode.setVisibility(View.GONE);
					hold.tvFsCodeName.setVisibility(View.GONE);
					ImageLoader.LoadImage(hold.ivIcon, item.getFHeadURL(), R.drawable.icon_group_avatar_interest, 80, 80, 6.0F);
					hold.ivGroupSite.setVisibility(View.GONE);
					hold.ivSiteStatus.setVisibility(View.GONE);
					hold.tvIgnore.setVisibility(View.GONE);
					hold.tvJion.setVisibility(View.GONE);
					hold.ivVLine.setVisibility(View.GONE);
					hold.ivRightMore.setVisibility(View.VISIBLE);	
				}
			}
		}

		return new ContentViewWrapper(view,reUseable);
	}
	
	/**
	 * Clears every text and image in a Hold so a row can be rebound without stale content.
	 */
	protected void resetHold(Hold hold) {
		hold.tvName.setText(null);
		hold.tvCode.setText(null);
		hold.tvDes.setText(null);
		hold.tvFsCodeName.setText(null);
		hold.tvIgnore.setText(null);
		hold.tvJion.setText(null);
		hold.ivIcon.setImageDrawable(null);
		hold.ivGroupSite.setImageDrawable(null);
		hold.ivRightMore.setImageDrawable(null);
		hold.ivSiteStatus.setImageDrawable(null);
		hold.ivVLine.setImageDrawable(null);
	}
	

}
