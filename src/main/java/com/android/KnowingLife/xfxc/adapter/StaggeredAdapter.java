/*
 * Binds scenery posts to list rows that show a title image loaded through ImageLoader, attention
 * and comment counts, an image-count badge, the content text and up to three tag labels. When the
 * adapter is built for the main screen, each occurrence of SceneryMainActivity.queryName in the
 * content is wrapped in a red font tag. Each row stores the post's id, user id, title, publish
 * time and attention flag in its holder. The adapter itself is the row click listener and reads
 * those fields back to open SceneryDetailsActivity. Tapping a tag label saves the tag's id and
 * name to shared preferences and opens ScenerySpecialActivity.
 */
package com.android.KnowingLife.xfxc.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.PLA.view.ImageFetcher;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciHvSceneryList;
import com.android.KnowingLife.xfxc.bean.MciHvTag;
import com.android.KnowingLife.xfxc.scenery.SceneryDetailsActivity;
import com.android.KnowingLife.xfxc.scenery.SceneryMainActivity;
import com.android.KnowingLife.xfxc.scenery.ScenerySpecialActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StaggeredAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private List<MciHvSceneryList> mInfos;
	private boolean isfromMain;
	private ImageFetcher mImageFetcher;

	public StaggeredAdapter(Context context,List<MciHvSceneryList> infos,boolean isfromMain) {
		mImageFetcher = new ImageFetcher(context, 240);
		mContext = context;
		mInfos=infos;
		this.isfromMain = isfromMain;
	} 

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MciHvSceneryList duitangInfo = mInfos.get(position);
		ViewHolder holder;
		if(convertView==null){
			
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
			
			holder=new ViewHolder();
			holder.imageView=(ImageView) convertView.findViewById(R.id.news_pic);
			holder.contentView=(TextView) convertView.findViewById(R.id.news_title);
			holder.attention=(TextView) convertView.findViewById(R.id.news_attention);
			holder.comment=(TextView) convertView.findViewById(R.id.news_comment);
			holder.num=(TextView) convertView.findViewById(R.id.news_num);
			holder.lable_ll=(LinearLayout) convertView.findViewById(R.id.news_ll_lable);
			holder.lable1=(TextView) convertView.findViewById(R.id.news_lable1);
			holder.lable2=(TextView) convertView.findViewById(R.id.news_lable2);
			holder.lable3=(TextView) convertView.findViewById(R.id.news_lable3);
			holder.lable4=(TextView) convertView.findViewById(R.id.news_lable4);
			convertView.setTag(holder);
		}
		
		// The holder is read back from the tag in both cases, so fresh and recycled rows are
		// handled the same way from here on.
		holder=(ViewHolder) convertView.getTag();
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageLoader.getInstance().displayImage(duitangInfo.getFTitleImg(), holder.imageView);
		// Concatenating with an empty string turns each count into text for setText.
		holder.attention.setText(duitangInfo.getFAttentionCount()+"");
		holder.comment.setText(duitangInfo.getFRemarkCount()+"");
		// The badge appears only for more than one image: 3 images show 共3张, and a single image
		// hides it.
		if(duitangInfo.getFImgCount()>1){
			holder.num.setVisibility(View.VISIBLE);
			holder.num.setText("共"+duitangInfo.getFImgCount()+"张");
		}else{
			holder.num.setVisibility(View.GONE);
		}
		// Only the main-screen adapter parses the content as HTML with the query marked red;
		// otherwise the raw content is shown as plain text.
		if(isfromMain){
			// highlight the search text literally, not as a regex
			holder.contentView.setText(Html.fromHtml(duitangInfo.getFContent().replace(SceneryMainActivity.queryName, "<font color='#FF0000'>"+SceneryMainActivity.queryName+"</font>")));
		}else{
			holder.contentView.setText(duitangInfo.getFContent());
		}
		// These fields carry the post's data to onClick, which finds them through the row view's
		// tag.
		holder.id=duitangInfo.getId();
		holder.uid=duitangInfo.getFUID();
		holder.Ftitle=duitangInfo.getFTitle();
		holder.pubTime=duitangInfo.getFPubTime();
		holder.isAttention=duitangInfo.getIsAttented();
		
		List<MciHvTag> tags = duitangInfo.getFTags();
		if(tags != null){
			// The second to fourth labels are hidden first so a recycled row does not keep labels
			// from the post it showed before.
			holder.lable2.setVisibility(View.GONE);
			holder.lable3.setVisibility(View.GONE);
			holder.lable4.setVisibility(View.GONE);
			if(tags.size()==0){
				holder.lable_ll.setVisibility(View.GONE);
			}
			if(tags.size() > 0){
				holder.lable_ll.setVisibility(View.VISIBLE);
				// A null first tag hides the label container instead of filling the first label.
				final MciHvTag tag = tags.get(0);
				if(tag != null){
					holder.lable1.setText(tag.getFName());
					holder.lable1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							toSpecial(tag.getFTID(),tag.getFName());
						}
					});
				} else {
					holder.lable_ll.setVisibility(View.GONE);
				}
			}
			if(tags.size() > 1){
				holder.lable2.setVisibility(View.VISIBLE);
				final MciHvTag tag = tags.get(1);
				if(tag != null){
					holder.lable2.setText(tag.getFName());
					holder.lable2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							toSpecial(tag.getFTID(),tag.getFName());
						}
					});
				}
			}
			if(tags.size() > 2){
				// a third tag that would make the row too long goes to the second line
				int num = nameLength(tags.get(0))+nameLength(tags.get(1))+nameLength(tags.get(2));
				if(num<=10){
					holder.lable3.setVisibility(View.VISIBLE);
					final MciHvTag tag = tags.get(2);
					if(tag != null){
						holder.lable3.setText(tag.getFName());
						holder.lable3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								toSpecial(tag.getFTID(),tag.getFName());
							}
						});
					}
				}else{
					holder.lable3.setVisibility(View.GONE);
					holder.lable4.setVisibility(View.VISIBLE);
					final MciHvTag tag = tags.get(2);
					if(tag != null){
						holder.lable4.setText(tag.getFName());
						holder.lable4.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								toSpecial(tag.getFTID(),tag.getFName());
							}
						});
					}
				}
			}
		}else{
			// A null tag list hides the whole label row.
			holder.lable_ll.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(this);
		
		return convertView;
	}
	
	/**
	 * Returns 0 for a null tag so the length sum can be taken before the per-tag null checks.
	 */
	private int nameLength(MciHvTag tag){
		return tag == null ? 0 : tag.getFName().length();
	}

	/**
	 * The tag reaches the special page through shared preferences under sceneryTagId and
	 * sceneryTagName, not through intent extras, together with the isSpecialgetdate flag.
	 */
	private void toSpecial(String tagId,String tagName){
		Intent intent = new Intent(mContext, ScenerySpecialActivity.class);
		SharedPreferencesUtil.setStringValueByKey("sceneryTagId", tagId);
		SharedPreferencesUtil.setStringValueByKey("sceneryTagName", tagName);
		SharedPreferencesUtil.setBooleanValueByKey("isSpecialgetdate", true);
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is a row given this listener in getView, so its tag is that row's
		// ViewHolder.
		ViewHolder holder = (ViewHolder) v.getTag();
		Intent intent = new Intent();  
		intent.putExtra("id", holder.id);
		intent.putExtra("pubTime", holder.pubTime);
		intent.putExtra("title", holder.Ftitle);
		intent.putExtra("isAttention", holder.isAttention);
		intent.putExtra("uid", holder.uid);
		intent.setClass(mContext, SceneryDetailsActivity.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * Holds the row's views plus the post fields onClick needs; the label texts and their
	 * listeners are rebound for each post shown.
	 */
	class ViewHolder{
		ImageView imageView;
		TextView attention;
		TextView comment;
		TextView num;
		TextView contentView,timeView;
		String id;
		int uid;
		String pubTime;
		String Ftitle;
		int isAttention;
		LinearLayout lable_ll;
		TextView lable1,lable2,lable3,lable4;
	}
}
