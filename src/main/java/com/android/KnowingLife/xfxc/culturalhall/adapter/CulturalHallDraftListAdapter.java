/*
 * Binds CulturalHallInfo items to rows showing an image, title, trimmed time range, region plus a
 * blue site name, counts, and an action button whose icon follows the item's state. Tapping a row
 * opens the publish screen for state 1, or the manager details screen for any other state. Tapping
 * the button asks for confirmation in state 1 and otherwise sends a state-change request at once.
 * changeState runs one web task at a time, with this adapter as callback. The row's state is
 * copied into the shared state field when its button is pressed, and onSuccess later reads that
 * field to choose the toast and the handler message 1, 2 or 3.
 */
package com.android.KnowingLife.xfxc.culturalhall.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import android.widget.Toast;

import com.android.KnowingLife.component.Media.ImageManager2;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallManagerDetailsctivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallPublishOne;
import com.android.KnowingLife.xfxc.task.PostHvChangeStateTask;

import java.util.ArrayList;
import java.util.List;

/**文化堂、草稿箱，列表适配器。
 */
public class CulturalHallDraftListAdapter extends BaseAdapter implements OnClickListener,TaskCallBack{
	/**
	 * Must be an Activity, because getHight casts it to read the display width. It is also the
	 * owner of the dialogs and toasts.
	 */
	private Context context;
	/**
	 * Kept by reference, so rows read whatever the list holds when getView runs.
	 */
	private List<CulturalHallInfo> mList;
	/**
	 * Receives empty message 1, 2 or 3 only after a successful state change.
	 */
	private Handler mHandler;
	/**
	 * Shown by changeState and dismissed by whichever callback ends the request.
	 */
	private ProgressDialog progressDialog;
	private NormalTextDialog dialog;
	/**
	 * Stays non-null while a request is in flight. changeState does nothing until a callback
	 * cancels it and sets it back to null.
	 */
	private PostHvChangeStateTask csTask;
	/**
	 * Row state shared by the whole adapter. The row button reloads it from its own row, and getView
	 * leaves it alone. changeState and onSuccess read it to pick the
	 * request code, the toast and the handler message.
	 */
	private int state;

	public CulturalHallDraftListAdapter(Context context,List<CulturalHallInfo> mList,Handler mHandler){
		this.context = context;
		this.mList = mList;
		this.mHandler = mHandler;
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
		// The row id is just its position, not the item's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// The layout is inflated once per recycled view and its child views are cached in a Holder
		// stored as the tag, so reused rows skip the lookups.
		if(convertView == null){
			mHolder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.culturalhall_manager_list_item, null);
			mHolder.rl = (RelativeLayout) convertView.findViewById(R.id.culturalhall_list_item_rl);
			// Row height is half the screen width; for example, a 720 px wide display gives 360 px
			// rows.
			mHolder.rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, getHight()));
			
			mHolder.img = (ImageView) convertView.findViewById(R.id.culturalhall_list_item_img);
			mHolder.title = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_title);
			mHolder.time  = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_time);
			mHolder.address = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_address);
			mHolder.ll = (LinearLayout) convertView.findViewById(R.id.culturalhall_list_item_ll);
			mHolder.attention = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_attention);
			mHolder.comment = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_comment);
			mHolder.fanwei = (TextView) convertView.findViewById(R.id.culturalhall_list_item_tv_fanwei);
			mHolder.del = (ImageView) convertView.findViewById(R.id.culturalhall_list_item_tv_del);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
		
		// Declared final because the button listener below captures it.
		final CulturalHallInfo info = mList.get(position);
		ImageManager2 iManager2 = ImageManager2.from(context);
		if(info!=null){
			// A null image URL is passed as an empty string, so the placeholder drawable is shown.
			if(info.getFTitleImgUrl()!=null){
				iManager2.displayImage(mHolder.img, info.getFTitleImgUrl(), R.drawable.business_main_img);
			}else{
				iManager2.displayImage(mHolder.img, "", R.drawable.business_main_img);
			}
		}
		// Id and state are stored in the holder so the row tap in onClick can route without
		// reaching back to the list.
		mHolder.id = info.getId();
		mHolder.state = info.getFState();
		mHolder.attention.setText(info.getFAttentionCount()+"");
		mHolder.comment.setText(info.getFRemarkCount()+"");
		
		// Drops everything from the last colon onward; for example, "10:30:00" becomes "10:30".
		String start = info.getFStartTime();
		if(start!=null){
			int mst = start.lastIndexOf(":");
			start=start.substring(0,mst);
		}
		String end = info.getFEndTime();
		if(end!=null){
			int med = end.lastIndexOf(":");
			end = end.substring(0,med);
		}
		 mHolder.sName = info.getFSName();
		// Keeps only the text after the first dot when the dot is not the first character; for
		// example, "A.B" becomes "B".
		String rName = info.getReRName();
		int firstSpot = rName.indexOf(".");
		if(firstSpot>0){
			rName = rName.substring(firstSpot+1, rName.length());
		}
		String address = rName+" "+info.getFSName();
		// The site name is matched as plain text, and each match is wrapped in blue.
		mHolder.address.setText(Html.fromHtml(address.replace(info.getFSName(), "<font color='#0c80e8'>"+info.getFSName()+"</font>")));
		mHolder.time.setText(start+" 至 "+end);
		mHolder.title.setText(info.getFTitle());
		// In state 1 the scope label is shown and the ll block is hidden; every other state does
		// the reverse.
		int rowState = info.getFState();
		if(rowState ==1){
			mHolder.fanwei.setVisibility(View.VISIBLE);
			mHolder.ll.setVisibility(View.GONE);
		}else{
			mHolder.ll.setVisibility(View.VISIBLE);
			mHolder.fanwei.setVisibility(View.GONE);
		}
		// Button icon by state: 1 uses the delete drawable, 2 uses suspend, and anything else uses
		// write.
		if(rowState ==1){
			mHolder.del.setBackgroundResource(R.drawable.btn_smartinfo_delete);
		}else if(rowState==2){
			mHolder.del.setBackgroundResource(R.drawable.btn_smartinfo_suspend);
		}else{
			mHolder.del.setBackgroundResource(R.drawable.btn_smartinfo_write);
		}
		// A new listener is set on every bind, capturing this row's info, so a recycled view
		// always acts on its current item.
		mHolder.del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads this row's state into the shared field, because another row's button
				// may have set it.
				state =info.getFState();
				if(state ==1){
					showDialog(info.getId());
				}else{
					changeState(info.getId());
				}
				
			}
		});
		// Makes the scope label visible for every row, whatever the state branch above chose.
		mHolder.fanwei.setVisibility(View.VISIBLE);
		if(info.getFShowType()==0){
			mHolder.fanwei.setText("公开");
		}else if(info.getFShowType()==1){
			mHolder.fanwei.setText("本村");
		}
		// Row taps go to the adapter's own onClick, which reads the Holder from the view's tag.
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// v is the row view set up in getView, so its tag is always a Holder.
		Holder mHolder = (Holder) v.getTag();
		Intent intent = new Intent();
		intent.putExtra("id", mHolder.id);
		intent.putExtra("sname", mHolder.sName);
		// State 1 sets the "isFromActivityManager" preference before opening the publish screen.
		if(mHolder.state ==1){
			SharedPreferencesUtil.setBooleanValueByKey("isFromActivityManager", true);
			intent.setClass(context,CulturalHallPublishOne.class);
		}else{
		    intent.setClass(context,CulturalHallManagerDetailsctivity.class);
		}
		context.startActivity(intent);
	}
	
	class Holder{
		RelativeLayout rl;
		ImageView img;
		TextView title;
		TextView time;
		TextView address;
		TextView attention;
		TextView comment;
		TextView fanwei;
		ImageView del;
		String id;
		int state;
		String sName;
		LinearLayout ll;
	}

	/**
	 * The width comes from the default display and is halved with integer division.
	 */
	private int getHight(){
		int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		return w*1/2;
	}
	/**
	 * The positive button runs changeState with the captured id, and the negative button only
	 * dismisses.
	 */
	private void showDialog(final String id){
		dialog = new NormalTextDialog(context,"提示",R.style.MyDialog,"确定删除？","确定","取消",new DialogListener() {
			@Override
			public void onPositive() {
				changeState(id);
			}
			@Override
			public void onNegative() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	/**修改状态。
	 * @param id
	 */
	private void changeState(String id) {
		// Only one request is allowed at a time; a call made while csTask is set is ignored
		// without any notice.
		if(csTask == null){
			progressDialog = ProgressDialog.show(context, null,"操作进行中...");
			// Touching outside dismisses only the progress dialog, not the task, so csTask stays
			// set until a callback clears it.
			progressDialog.setCanceledOnTouchOutside(true);
			WebHttpPost.initWebData(context);
			List<Object> objList = new ArrayList<Object>();
			// Request parameters are the id, then a code taken from the shared state: state 1
			// sends 4, state 2 sends 3, and any other state sends 2.
			objList.add(id);
			if(state ==1){
				objList.add(4);
			}else if(state ==2){
				objList.add(3);
			}else{
				objList.add(2);
			}
			// The cast assumes GetWebResult returns a PostHvChangeStateTask for this task id.
			csTask = (PostHvChangeStateTask)
					GetWebResult.getWebResultByCallBack(context, GetWebResult.TASK_ID_LIST.METHOD_POST_HVCHANGESTATE_TASK,
							objList, this);
		}
	}
	
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// A null message shows no toast. The progress dialog and task are still cleared, so a
		// later changeState can start a new request.
		if(errMsg != null){
			Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
		}
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(csTask != null){
			csTask.cancel(true);
			csTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// Shows a fixed no-network message, then clears the dialog and task the same way onFail
		// does.
		Toast.makeText(context, context.getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(csTask != null){
			csTask.cancel(true);
			csTask = null;
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if(task_id == TASK_ID_LIST.METHOD_POST_HVCHANGESTATE_TASK){
			// Assumes the result for this task id is a Boolean and unboxes it.
			boolean isSuccess = (Boolean) retObject;
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(isSuccess){
				// state is the value the last pressed button copied in; for example, state 2 shows
				// "暂停成功" and sends message 2.
				if(state ==1){
					ToastUtil.show(context, "删除成功");
					mHandler.sendEmptyMessage(1);
				}else if(state==2){
					ToastUtil.show(context, "暂停成功");
					mHandler.sendEmptyMessage(2);
				}else{
					ToastUtil.show(context, "发布成功");
					mHandler.sendEmptyMessage(3);
				}
			}else{
				// An unsuccessful result shows the failed text for the same state.
				if(state ==1){
					ToastUtil.show(context, "删除失败");
				}else if(state==2){
					ToastUtil.show(context, "暂停失败");
				}else{
					ToastUtil.show(context, "发布失败");
				}
			}
			// Clearing csTask lets the next changeState call start a new request.
			if(csTask != null){
				csTask.cancel(true);
				csTask = null;
			}
		}
	}
}
