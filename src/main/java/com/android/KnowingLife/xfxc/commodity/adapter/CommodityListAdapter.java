/*
 * Fills a list with one row per CommodityInfo entry and opens the details screen when a row is
 * tapped. getView reuses row views through a Holder kept as each view's tag. It binds the image,
 * attention and comment counts, title and optional distance, and stores the item's id in that
 * Holder. onClick later reads the id back from the same tag, so the tag must be set before any
 * click. The two flags given to the constructor choose a plain or highlighted title and whether
 * distance is shown.
 */
package com.android.KnowingLife.xfxc.commodity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.ImageManager2;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.CommodityDetailsActivity;
import com.android.KnowingLife.xfxc.commodity.CommodityMainActivity;
import com.android.KnowingLife.xfxc.commodity.bean.CommodityInfo;

import java.util.List;

public class CommodityListAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * Kept as passed, so later changes the caller makes to this list are what getCount and getView
	 * see.
	 */
	private List<CommodityInfo> mList;
	private Context context;
	/**
	 * When true, titles are shown as given; when false, CommodityMainActivity.queryName is
	 * highlighted inside each title.
	 */
	private boolean isfromMa;
	/**
	 * When true, each row shows a whole-kilometre distance parsed from the item's FDistance text;
	 * otherwise the distance view is hidden.
	 */
	private boolean isfromNearby;
	
	public CommodityListAdapter(Context context, List<CommodityInfo> mList,boolean isfromMa, boolean isfromNearby){
		this.context = context;
		this.mList = mList;
		this.isfromMa = isfromMa;
		this.isfromNearby = isfromNearby;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids follow list order rather than the item's
		// own Id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;  
		View v;
		// Only a newly inflated row looks up its child views; recycled rows get them back from the
		// tag, so findViewById runs once per row view.
		if(null == convertView){
			holder = new Holder();
			v = LayoutInflater.from(context).inflate(R.layout.commodity_list_item, null);
			holder.rll =(RelativeLayout)v.findViewById(R.id.privisional_list_item_rl);
			// Row height is half the screen width from getHight, e.g. a 1080 px wide display gives
			// 540 px rows.
			holder.rll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,getHight()));
			holder.rl = (ImageView)v.findViewById(R.id.privisional_list_item_rl1);
			holder.attention = (TextView)v.findViewById(R.id.privisional_list_item_tv_attention);
			holder.comment = (TextView)v.findViewById(R.id.privisional_list_item_tv_comment);
			holder.title = (TextView)v.findViewById(R.id.privisional_list_item_tv_title);
			holder.distance = (TextView)v.findViewById(R.id.privisional_list_item_tv_distance);
			
			v.setTag(holder);
		}else{
			v = convertView;
			holder = (Holder)v.getTag();
		}
		
		CommodityInfo info = mList.get(position);
		ImageManager2 iManager2 = ImageManager2.from(context);
		// Only non-null entries get their title image URL passed to ImageManager2, with
		// business_main_img given as the default drawable.
		if(info != null)
			iManager2.displayImage(holder.rl, info.getFTitleImgUrl(), R.drawable.business_main_img);
		else{
			// A recycled row may still show an earlier item, so a null entry resets every field,
			// clears the id and removes the click listener, making the row inert.
			holder.rl.setBackground(context.getResources().getDrawable(R.drawable.business_main_img));
			holder.id = null;
			holder.attention.setText("");
			holder.comment.setText("");
			holder.title.setText("");
			holder.distance.setVisibility(View.GONE);
			v.setOnClickListener(null);
			return v;
		}
		
		holder.id = info.getId();
		// Counts are turned into strings before setText, because TextView.setText(int) would read
		// the number as a resource id.
		int i = info.getFAttentionCount();
		holder.attention.setText(i+"");
		holder.comment.setText(info.getFRemarkCount()+"");
		
		// String.replace marks every exact, case-sensitive match, e.g. query "ab" in "ab-AB"
		// colours only the first; the result goes through Html.fromHtml, so markup in a title is
		// also interpreted.
		if(isfromMa){
			holder.title.setText(info.getFTitle());
		}else{
			// highlight the search text literally in the title
			holder.title.setText(Html.fromHtml(info.getFTitle().replace(CommodityMainActivity.queryName,
					"<font color='#FF0000'>"+CommodityMainActivity.queryName+"</font>")));
		}
		
		if(isfromNearby){
			// Only the digits before the first "." are parsed, e.g. "3.72" gives 3 and shows
			// "3Km", while "0.45" gives 0 and shows "小于1Km".
			int iLoc = info.getFDistance().indexOf(".");
			int distance = Integer.parseInt(info.getFDistance().substring(0,iLoc));
			holder.distance.setVisibility(View.VISIBLE);
			if(distance < 1){
				holder.distance.setText("小于1Km");
			}else{
				holder.distance.setText(distance+"Km");
			}
		}else{
			holder.distance.setVisibility(View.GONE);
		}
		
		
		// Re-attached on every bind because the null-entry branch removes it from rows that may be
		// recycled.
		v.setOnClickListener(this);
		
		return v;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is the row itself, so its tag is the Holder and its id is the one last
		// bound to that row.
		Holder holder = (Holder)v.getTag();
		
		Intent intent = new Intent();
		intent.putExtra("id", holder.id);
		intent.setClass(context, CommodityDetailsActivity.class);
		context.startActivity(intent);
		
	}
	
	@SuppressWarnings("deprecation")
	private int getHight(){
		// Requires the adapter's context to be an Activity, or the cast throws ClassCastException;
		// the width is halved by integer arithmetic, e.g. 721 gives 360.
		return	((Activity)context).getWindowManager().getDefaultDisplay().getWidth()*1/2;
	}
	
	/**
	 * Caches one row's child views plus the id of the item bound to it, so onClick can find the
	 * item without a position.
	 */
	class Holder{
		RelativeLayout rll;
		ImageView rl;
		TextView attention;
		TextView comment;
		TextView title;
		TextView distance;
		String id;
		
	}
}
