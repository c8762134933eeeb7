/*
 * Shows the user's addresses from a web service in a list where a tap on a row sets that address
 * as the default and sliding a row reveals a delete control. onResume starts the list request, and
 * onSuccess turns the returned MciHvAddress list into MessageItem rows for SlideAdapter. A
 * successful set-default or delete posts message 0 to the handler, which reloads the list without
 * a progress dialog. Each of the three task fields stays non-null while its request is running,
 * which blocks a second request of that kind until a callback clears the field. Leaving by the
 * back arrow or the back key first runs back(), which copies the default address into shared
 * preferences.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciHvAddress;
import com.android.KnowingLife.xfxc.task.GetHvActiveAddressListTask;
import com.android.KnowingLife.xfxc.task.PostHvDeleteActiveAddressTask;
import com.android.KnowingLife.xfxc.task.PostHvSetDefaultAddressTask;
import com.android.KnowingLife.xfxc.view.ListViewCompat;
import com.android.KnowingLife.xfxc.view.MessageItem;
import com.android.KnowingLife.xfxc.view.SlideView;
import com.android.KnowingLife.xfxc.view.SlideView.OnSlideListener;

import java.util.ArrayList;
import java.util.List;

public class CulturalHallAddressActivity extends BaseActivity implements
		OnClickListener, TaskCallBack, OnSlideListener, OnItemClickListener {
	/**
	 * Each task field is checked before a request starts and is cancelled and nulled in the
	 * callbacks, so a request of the same kind is only sent once the previous one has finished.
	 */
	private GetHvActiveAddressListTask mgetHvActiveAddressListTask;
	private PostHvSetDefaultAddressTask mhvSetDefaultAddressTask;
	private PostHvDeleteActiveAddressTask mhvdeleteActiveAddressTask;
	private ProgressDialog progressDialog;
	private ImageView privisional_main_empty;
	private ImageView culturalHall_address_back;
	private TextView main_add;
	/**
	 * Read from the preference key "getCheckUserBind" with "" as the fallback. It is sent with the
	 * list and set-default requests, but the delete request does not send it.
	 */
	private String scode = null;
	private ListViewCompat mListView;
	private List<MessageItem> mMessageItems;
	private List<MciHvAddress> mMciHvAddressList;
	private float mTouchStartX;
	private float mTouchStartY;
	/**
	 * Set by the row touch listener to 0 on down, 1 on up and 2 on move.
	 */
	int state;
	/**
	 * Holds the row that last reported slide status 2 in onSlide, so it can be shrunk when a
	 * different row slides.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private float StartX;
	private float StartY;
	private float x;
	private float y;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.culturalhall_addressmanager);
		initView();
		initData();

		// Registered here and unregistered in onDestroy. Any broadcast with this action closes the
		// screen.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("culturalhalladdress.finish");
		registerReceiver(mMyProjectRefreshBroadcastReceiver, intentFilter);
	}

	private BroadcastReceiver mMyProjectRefreshBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("culturalhalladdress.finish")) {
				finish();
			}
		}
	};

	private void initView() {
		scode = SharedPreferencesUtil.getStringValueByKey(
				"getCheckUserBind", "");
		culturalHall_address_back = (ImageView) findViewById(R.id.culturalHall_address_back);
		culturalHall_address_back.setOnClickListener(this);

		main_add = (TextView) findViewById(R.id.main_add);
		main_add.setOnClickListener(this);

		privisional_main_empty = (ImageView) findViewById(R.id.address_iv);
		mListView = (ListViewCompat) findViewById(R.id.address_listview);
	}

	private void initData() {
		mMciHvAddressList = new ArrayList<MciHvAddress>();
		mMessageItems = new ArrayList<MessageItem>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen becomes visible, including on return from the add-address
		// screen, so the list is always re-fetched with a progress dialog.
		getActiveAddressList(0, true);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMyProjectRefreshBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.culturalHall_address_back:
			// back() must run before finish() so the preferences and the result are set before the
			// screen closes.
			back();
			finish();
			break;
		case R.id.main_add:
			intent = new Intent(CulturalHallAddressActivity.this,
					CulturaHallAddAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.address_holder:
			// The tag is the MessageItem that getView attached to this row's delete holder.
			MessageItem mItem = (MessageItem) v.getTag();
			postDeleteAddress(mItem.getFAID());
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The default address is saved to preferences on a hardware back press too, and then
			// the normal key handling runs.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The handler is created with the activity, so the reload runs on the main thread after the
	 * current onSuccess call returns. It passes false so no new dialog appears.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				getActiveAddressList(0, false);
			}
		}
	};

	/**
	 * The old rows are cleared and the adapter notified before the request, so stale addresses
	 * disappear at once. If a list request is already running, the list is still emptied but no
	 * second request is sent. The parameters go in the order Fat, then scode, and every caller
	 * passes 0 for Fat.
	 */
	private void getActiveAddressList(int Fat, boolean bl) {

		mMessageItems.clear();
		mMciHvAddressList.clear();
		if (mListView.getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
		}
		if (bl) {
			// Any dialog that is still showing is dismissed before a new one opens, so only one is
			// on screen. A touch outside closes the dialog but does not stop the request.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
		}

		if (mgetHvActiveAddressListTask == null) {
			WebHttpPost.initWebData(this);

			List<Object> objList = new ArrayList<Object>();
			objList.add(Fat);
			objList.add(scode);

			mgetHvActiveAddressListTask = (GetHvActiveAddressListTask) GetWebResult
					.getWebResultByCallBack(
							this,
							TASK_ID_LIST.METHOD_GET_HvActiveAddress_LIST_TASK,
							objList, this);
		}
	}

	/**
	 * Sends scode first, then the address id. The dialog shows no text.
	 */
	private void postSetDefaultAddress(String FAId) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(this, null, "");
		progressDialog.setCanceledOnTouchOutside(true);

		if (mhvSetDefaultAddressTask == null) {
			WebHttpPost.initWebData(this);

			List<Object> objList = new ArrayList<Object>();
			objList.add(scode);
			objList.add(FAId);

			mhvSetDefaultAddressTask = (PostHvSetDefaultAddressTask) GetWebResult
					.getWebResultByCallBack(
							this,
							TASK_ID_LIST.METHOD_POST_HvSetDefaultAddress_TASK,
							objList, this);
		}
	}

	/**
	 * Sends only the address id.
	 */
	private void postDeleteAddress(String FAId) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(this, null, "");
		progressDialog.setCanceledOnTouchOutside(true);

		if (mhvdeleteActiveAddressTask == null) {
			WebHttpPost.initWebData(this);

			List<Object> objList = new ArrayList<Object>();
			objList.add(FAId);
			mhvdeleteActiveAddressTask = (PostHvDeleteActiveAddressTask) GetWebResult
					.getWebResultByCallBack(this,
							TASK_ID_LIST.METHOD_POST_HvDeleteAddress_TASK,
							objList, this);
		}
	}

	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// A failed delete leaves the list visible. Any other failure shows the empty-state image.
		if (task_id != TASK_ID_LIST.METHOD_POST_HvDeleteAddress_TASK) {
			privisional_main_empty.setVisibility(View.VISIBLE);
		}

		// All three tasks are cancelled and cleared no matter which one failed, so the next call
		// of any kind starts a fresh request.
		if (mgetHvActiveAddressListTask != null) {
			mgetHvActiveAddressListTask.cancel(true);
			mgetHvActiveAddressListTask = null;
		}
		if (mhvSetDefaultAddressTask != null) {
			mhvSetDefaultAddressTask.cancel(true);
			mhvSetDefaultAddressTask = null;
		}
		if (mhvdeleteActiveAddressTask != null) {
			mhvdeleteActiveAddressTask.cancel(true);
			mhvdeleteActiveAddressTask = null;
		}
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// Unlike onFail, this shows the empty image for every task and clears only the task that
		// reported the missing network.
		privisional_main_empty.setVisibility(View.VISIBLE);
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();

		if (task_id == TASK_ID_LIST.METHOD_GET_HvActiveAddress_LIST_TASK
				&& mgetHvActiveAddressListTask != null) {
			mgetHvActiveAddressListTask.cancel(true);
			mgetHvActiveAddressListTask = null;
		}
		if (task_id == TASK_ID_LIST.METHOD_POST_HvSetDefaultAddress_TASK
				&& mhvSetDefaultAddressTask != null) {
			mhvSetDefaultAddressTask.cancel(true);
			mhvSetDefaultAddressTask = null;
		}
		if (task_id == TASK_ID_LIST.METHOD_POST_HvDeleteAddress_TASK
				&& mhvdeleteActiveAddressTask != null) {
			mhvdeleteActiveAddressTask.cancel(true);
			mhvdeleteActiveAddressTask = null;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	public void onTaskEnd(TASK_ID_LIST task_id) {
	}

	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {

		// Each branch clears its own task field first so that the reload posted below can start a
		// new request.
		if (task_id == TASK_ID_LIST.METHOD_GET_HvActiveAddress_LIST_TASK) {
			if (mgetHvActiveAddressListTask != null) {
				mgetHvActiveAddressListTask.cancel(true);
				mgetHvActiveAddressListTask = null;
			}
			if (retObject != null) {
				privisional_main_empty.setVisibility(View.GONE);
				// Replaces the list object with the service result, and the rows are rebuilt from
				// it. A new adapter and item-click listener are set on every successful load.
				mMciHvAddressList = (List<MciHvAddress>) retObject;
				Log.i("mMciHvAddressList", JsonUtil.toJson(mMciHvAddressList));
				
				for (MciHvAddress item : mMciHvAddressList) {
					MessageItem mItem = new MessageItem(
							item.getFAID(),
							item.getFRID(),
							item.getFAddress(),
							item.isFIsDefault(),
							item.getReRName());
					mMessageItems.add(mItem);
				}
				mListView.setAdapter(new SlideAdapter());
				mListView.setOnItemClickListener(this);
			}
		}

		if (task_id == TASK_ID_LIST.METHOD_POST_HvSetDefaultAddress_TASK) {
			if (mhvSetDefaultAddressTask != null) {
				mhvSetDefaultAddressTask.cancel(true);
				mhvSetDefaultAddressTask = null;
			}
			if ((boolean) retObject) {
				ToastUtil.show(this, "已设为默认地址");
				handler.sendEmptyMessage(0);
			} else {
				ToastUtil.show(this, "设为默认地址失败");
			}
		}

		if (task_id == TASK_ID_LIST.METHOD_POST_HvDeleteAddress_TASK) {
			if (mhvdeleteActiveAddressTask != null) {
				mhvdeleteActiveAddressTask.cancel(true);
				mhvdeleteActiveAddressTask = null;
			}
			if ((boolean) retObject) {
				ToastUtil.show(this, "已成功删除");
				handler.sendEmptyMessage(0);
			} else {
				ToastUtil.show(this, "删除失败");
			}
		}
		// The dialog is closed after any successful task, whichever branch ran.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mMessageItems directly, the same list the adapter reads.
		final MessageItem messageItem = mMessageItems.get(position);
		// The first tap sets the default too. The touch listener attached here returns true, so
		// the row consumes every later event itself, and all further taps and slides on it go
		// through this listener.
		postSetDefaultAddress(messageItem.getFAID());
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The 25 offset is subtracted from both StartY and Y, so it cancels out when the
				// two are compared.
				final int Y = (int) event.getRawY() - 25;
				final int X = (int) event.getRawX();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下
					state = 0;
					StartX = X;
					StartY = Y;
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					break;
				case MotionEvent.ACTION_UP: // 抬起
					state = 1;
					// a tap without movement sets the default address
					if (Math.abs(X - StartX) < 1.5 && Math.abs(Y - StartY) < 1.5) {
						// v is the SlideView row whose tag is its ViewHolder, and the holder's
						// delete area carries the row's MessageItem.
						postSetDefaultAddress(((MessageItem) ((ViewHolder) v.getTag()).deleteHolder.getTag()).getFAID());
					}
					mTouchStartY = mTouchStartX = 0;
					break;
				case MotionEvent.ACTION_MOVE: // 移动
					state = 2;
					break;
				}
				// Every event is forwarded to the row's slide view so it can open or close the
				// delete area. Returning true keeps the row consuming the whole gesture.
				if (messageItem.slideView != null) {
					messageItem.slideView.onRequireTouchEvent(event);
				}
				return true;
			}
		});
	}

	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Reads mMessageItems live, and the item id is just the position.
	 */
	private class SlideAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		SlideAdapter() {
			super();
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as a SlideView. A new row wraps the inflated item layout,
			// and the ViewHolder finds its children through the SlideView.
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.address_list_item,
						null);
				slideView = new SlideView(CulturalHallAddressActivity.this);
				slideView.setContentView(itemView);
				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(CulturalHallAddressActivity.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			final MessageItem item = mMessageItems.get(position);
			// The item is pointed at the view now showing it, so onItemClick forwards touches to
			// the right row. The row is then shrunk so a recycled view never appears already open.
			item.slideView = slideView;
			item.slideView.shrink();
			holder.title.setText(item.getReRName());
			holder.msg.setText(item.getFAddress());
			// The icon shows whether this address is the default.
			holder.icon.setImageResource(item.getFIsDefault() ? R.drawable.icon_smartinfo_checked
					: R.drawable.icon_location_unselect);
			holder.deleteHolder.setOnClickListener(CulturalHallAddressActivity.this);
			holder.deleteHolder.setTag(item);
			return slideView;
		}
	}

	/**
	 * Caches the four child views of a row so they are looked up only once, when the row is
	 * created.
	 */
	private static class ViewHolder {
		public TextView title;
		public TextView msg;
		public ImageView icon;
		public RelativeLayout deleteHolder;

		ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.address_title);
			msg = (TextView) view.findViewById(R.id.address_msg);
			icon = (ImageView) view.findViewById(R.id.address_icon);
			deleteHolder = (RelativeLayout) view.findViewById(R.id.address_holder);
		}
	}
	
	/**
	 * If several items are marked default, the last one in the list is the one saved. With no
	 * default, the ids are cleared and placeholder text is stored instead. The result is
	 * RESULT_CANCELED with an empty intent, so the chosen address is passed only through
	 * preferences.
	 */
	public void back() {
		MessageItem mDefaultMessageItem = null;
		for (MessageItem messageItem : mMessageItems) {
			if (messageItem.getFIsDefault()) {
				mDefaultMessageItem = messageItem;
			}
		}
		Intent intent = new Intent();
		if (mDefaultMessageItem != null) {
			Log.i("messageItem", "---back---" + mDefaultMessageItem.getFAID());
			SharedPreferencesUtil.setStringValueByKey("chFAID", mDefaultMessageItem.getFAID());
			SharedPreferencesUtil.setStringValueByKey("chFRID", mDefaultMessageItem.getFRID());
			SharedPreferencesUtil.setStringValueByKey("chFAddress", mDefaultMessageItem.getFAddress());
			SharedPreferencesUtil.setStringValueByKey("chReRName", mDefaultMessageItem.getReRName());
		} else {
			Log.i("messageItem", "---back---null");
			SharedPreferencesUtil.setStringValueByKey("chFAID", "");
			SharedPreferencesUtil.setStringValueByKey("chFRID", "");
			SharedPreferencesUtil.setStringValueByKey("chFAddress", "请设置默认地址");
			SharedPreferencesUtil.setStringValueByKey("chReRName", "默认地址为空");
		}
		setResult(RESULT_CANCELED, intent);
	}
}
