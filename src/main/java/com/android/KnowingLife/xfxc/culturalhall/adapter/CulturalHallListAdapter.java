/*
 * Binds CulturalHallInfo items to list rows showing an image, counts, a trimmed time range, region
 * plus a blue site name, a title and an activity-state label. A null item gets a blank row with no
 * click handling. The title is shown plain when the adapter is built with isfromManager; otherwise
 * it is shown with CulturalHallMainActivity.queryName marked in red. Tapping a row opens manager
 * details when CulturalHallMainActivity.isManager is set and the stored bind code equals the row's
 * code, and opens the public details screen otherwise.
 */
package com.android.KnowingLife.xfxc.culturalhall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.ImageManager2;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallDetailsActivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallMainActivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallManagerDetailsctivity;

import java.util.List;

/**文化堂列表适配器。
 */
public class CulturalHallListAdapter extends BaseAdapter implements OnClickListener{
	private Context context;
	private List<CulturalHallInfo> mList;
	private boolean isManager;
	/**
	 * Chooses plain titles (true) or query-highlighted titles (false) in getView.
	 */
	private boolean isfromManager;

	public CulturalHallListAdapter(Context context,List<CulturalHallInfo> mList,boolean isfromManager){
		this.context = context;
		this.mList = mList;
		this.isfromManager = isfromManager;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Inflates once and caches the child views in a Holder tag, the same way the draft list
		// adapter does.
		if(convertView == null){
			mHolder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.culturalhall_list_item, null);
			mHolder.rl = (RelativeLayout) convertView.findViewById(R.id.culturalhall_list_item_rl);
			// Row height is half the screen width, taken from getHight.
			mHolder.rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, getHight()));
			
			mHolder.img = (ImageView) convertView.findViewById(R.id.culturalhall_list_item_img);
			mHolder.attention = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_attention);
			mHolder.comment = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_comment);
			mHolder.title = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_title);
			mHolder.time  = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_time);
			mHolder.address = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_address);
			mHolder.status = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_status);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
		CulturalHallInfo info = mList.get(position);
		ImageManager2 iManager2 = ImageManager2.from(context);
		// A null item falls to the else branch, which blanks every field and removes the click
		// listener, so onClick never runs for that row.
		if(info!=null){
		  iManager2.displayImage(mHolder.img, info.getFTitleImgUrl(), R.drawable.business_main_img);
		}else{
			mHolder.img.setBackground(context.getResources().getDrawable(R.drawable.business_main_img));
			mHolder.attention.setText("");
			mHolder.comment.setText("");
			mHolder.title.setText("");
			mHolder.time.setText("");
			mHolder.address.setText("");
			mHolder.status.setText("");
			convertView.setOnClickListener(null);
			return convertView;
		}
		
		// Id, user id, site name and code are cached in the holder for onClick.
		mHolder.id = info.getId();
		mHolder.uId = info.getFUID();
		mHolder.attention.setText(info.getFAttentionCount()+"");
		mHolder.comment.setText(info.getFRemarkCount()+"");
		
		// Drops the part after the last colon, so "10:30:00" becomes "10:30".
		String startTime = info.getFStartTime();
		if(startTime!=null){
			int mst = startTime.lastIndexOf(":");
			startTime=startTime.substring(0,mst);
		}
		String endTime = info.getFEndTime();
		if(endTime!=null){
			int med = endTime.lastIndexOf(":");
			endTime = endTime.substring(0,med);
		}
		mHolder.time.setText(startTime+" 至 "+endTime);
		
		String rName = info.getReRName();
		// Keeps only the text after the first dot when the dot is not at index 0.
		int firstSpot = rName.indexOf(".");
		if(firstSpot>0){
			rName = rName.substring(firstSpot+1, rName.length());
		}
		String sname = info.getFSName();
		// A null name becomes a single space, so the replace target below is never null.
		if(sname==null){
			 sname=" ";
		}
		mHolder.sName = sname;
		String address = rName+" "+sname;
		mHolder.address.setText(Html.fromHtml(address.replace(sname, "<font color='#0c80e8'>"+sname+"</font>")));
		
		String title =info.getFTitle();
		// A null title becomes empty, so replace and setText below work on a non-null string.
		if (title==null){
			    title="";
		}
		if(isfromManager){
			mHolder.title.setText(title);
		}else{
		// 高亮搜索关键字（按字面匹配）
		mHolder.title.setText(Html.fromHtml(title.replace(CulturalHallMainActivity.queryName, "<font color='#FF0000'>"+CulturalHallMainActivity.queryName+"</font>")));
		}
		
		mHolder.scode = info.getFSCode();
		// Active state 0, 1 or 2 maps to a label; any other value gives an empty string, which
		// also clears the label left on a recycled view.
		String state = "";
		if(info.getFActiveState()==0){
			state="预告";
		}else if(info.getFActiveState()==1){
			state="进行中";
		}else if(info.getFActiveState()==2){
			state="历史";
		}
		mHolder.status.setText(state);
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		Holder mHolder = (Holder) v.getTag();
		Intent intent = new Intent();
		intent.putExtra("id", mHolder.id);
		intent.putExtra("sname", mHolder.sName);
		// Reads the stored bind code, with "" as the default. Because uscode is never null, equals
		// simply returns false when the row's code is null.
		String uscode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind", "");
		if(CulturalHallMainActivity.isManager && uscode.equals(mHolder.scode)){
			intent.setClass(context,CulturalHallManagerDetailsctivity.class);
		}else{
		  intent.setClass(context,CulturalHallDetailsActivity.class);
		}
		context.startActivity(intent);
	}
	
	class Holder{
		RelativeLayout rl;
		ImageView img;
		TextView attention;
		TextView comment;
		TextView title;
		TextView time;
		TextView address;
		TextView status;
		String sName;
		String id;
		int uId;
		String scode;
	}

	private int getHight(){
		// Casts context to Activity and halves the display width with integer division.
		int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		int h;
		h=w*1/2;
		return h;
	}
}
