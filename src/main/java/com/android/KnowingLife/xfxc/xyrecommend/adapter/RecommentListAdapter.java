/*
 * Renders recommendation entries as rows whose height is half the screen width, each showing an
 * image, tag, counts, title, merchant name and distance. Rows are recycled through a Holder stored
 * as the view's tag. The same Holder carries the entry id, which onClick reads to open the details
 * screen with an "id" extra. When isfromMain is true, the search text held by
 * RecommentMainActivity is highlighted in each title.
 */
package com.android.KnowingLife.xfxc.xyrecommend.adapter;

import android.annotation.SuppressLint;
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
import com.android.KnowingLife.xfxc.xyrecommend.RecommentDetailsActivity;
import com.android.KnowingLife.xfxc.xyrecommend.RecommentMainActivity;
import com.android.KnowingLife.xfxc.xyrecommend.bean.MciHvTourList;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 云推荐界面的每个栏目所展示的数据列表的listviewadapter
 */
public class RecommentListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Held by reference, not copied: the owning activity changes it and then calls
	 * notifyDataSetChanged.
	 */
	private List<MciHvTourList>	mList;
	private Context						context;
	private boolean isfromMain=false;
	public RecommentListAdapter(Context context, List<MciHvTourList> mList,boolean isfromMain) {
		this.context = context;
		this.mList = mList;
		this.isfromMain = isfromMain;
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
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hd;
		if (convertView == null) {
			hd = new Holder();
			// Views are looked up only when a row is first inflated; recycled rows reuse the
			// Holder from the tag.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recomment_adapter_item, null);
			hd.rll = (RelativeLayout) convertView.findViewById(R.id.privisional_list_item_rl);
			// -1 is MATCH_PARENT for the width; the height comes from getHight, e.g. 360 px on a
			// 720 px wide display.
			hd.rll.setLayoutParams(new LinearLayout.LayoutParams(-1, getHight()));
			hd.rl = (ImageView) convertView.findViewById(R.id.privisional_list_item_rl1);
			hd.tags = (TextView) convertView.findViewById(R.id.recomment_tags);
			hd.attention = (TextView) convertView.findViewById(R.id.privisional_list_item_tv_attention);
			hd.comment = (TextView) convertView.findViewById(R.id.privisional_list_item_tv_comment);
			hd.title = (TextView) convertView.findViewById(R.id.privisional_list_item_tv_title);
			hd.rername = (TextView) convertView.findViewById(R.id.recomment_rername);
			hd.sance = (TextView) convertView.findViewById(R.id.recomment_stance);
			convertView.setTag(hd);
		} else {
			hd = (Holder) convertView.getTag();
		}
		MciHvTourList vo = mList.get(position);
		ImageManager2 iManager2 = ImageManager2.from(context);
		// A null entry blanks every field and removes the click listener, so a recycled row shows
		// no stale data and opens nothing.
		if(vo != null){
			iManager2.displayImage(hd.rl, vo.getFTitleImg(), R.drawable.business_main_img);	
		}else{
			hd.rl.setBackground(context.getResources().getDrawable(R.drawable.business_main_img));
			hd.tags.setText("");
			hd.attention.setText("");
			hd.comment.setText("");
			hd.title.setText("");
			hd.rername.setText("");
			hd.sance.setText("");
			convertView.setOnClickListener(null);
			return convertView;
		}
		 
		hd.tags.setText(vo.getFTagName());
		// Stored on the Holder so onClick can find the id through the view's tag.
		hd.id = vo.getId();
		int i = vo.getFAttentionCount();
		hd.attention.setText(i+"");
		hd.comment.setText(vo.getFRemarkCount() + "");
		if(isfromMain){
			// 标题中的搜索词按字面匹配并标红
			hd.title.setText(Html.fromHtml(
					vo.getFTitle().replaceAll(Pattern.quote(RecommentMainActivity.queryName),
							Matcher.quoteReplacement("<font color='#FF0000'>"+RecommentMainActivity.queryName+"</font>"))));
			
		}else{
			hd.title.setText(vo.getFTitle());
		}
		hd.rername.setText(vo.getReRName());
		// Takes the whole-kilometre part before the first dot: "3.72" gives 3 and shows "3Km",
		// while "0.45" gives 0 and shows "小于1Km".
		int pos = vo.getFDistance().indexOf(".");
		int posnum = Integer.parseInt(vo.getFDistance().substring(0,pos));
		if(posnum<1){
			hd.sance.setText("小于1Km");
		}else{
			hd.sance.setText(posnum+"Km");
		}
		// The adapter itself is the listener and finds the entry id through the view's tag.
		convertView.setOnClickListener(this);
		return convertView;
	}

	class Holder {
		public RelativeLayout	rll;
		public TextView			title;
		public TextView			attention;
		public TextView			comment;
		public TextView			tags;		
		public ImageView		rl;
		public TextView rername;
		public TextView sance;
		public String	id;
	}

	@Override
	public void onClick(View v) {
		// Relies on the view having been built by getView, whose tag is always a Holder.
		Holder hd = (Holder) v.getTag();
		Intent intent = new Intent();
		intent.putExtra("id", hd.id);
		intent.setClass(context, RecommentDetailsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Needs the context to be an Activity because it casts to read the display width; integer
	 * division rounds down, so 1081 px gives 540.
	 */
	private int getHight() {
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		return width * 1 / 2;
	}

}
