/*
 * Shows scenery entries for one selected tag in a staggered pull-to-refresh list, with a dropdown
 * popup for switching tags. On creation it requests the tag list, which fills the popup, and it
 * registers a receiver for "scenery.refresh". In onResume a one-shot preference flag supplies the
 * tag id and name, falling back to intent extras, and starts a refresh. onRefresh and onLoadMore
 * post delayed runnables that set isRefresh and page and then call getData, which starts at most
 * one list request at a time. Results return through the TaskCallBack methods, which replace or
 * append rList, update isHasData and stop the list's refresh and load-more states.
 */
package com.android.KnowingLife.xfxc.scenery;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.listview.PullWallFallList;
import com.android.KnowingLife.ui.widget.listview.PullWallFallList.IXListViewListener;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.PLA.view.ImageFetcher;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.adapter.StaggeredAdapter;
import com.android.KnowingLife.xfxc.bean.MciHvSceneryList;
import com.android.KnowingLife.xfxc.bean.MciHvTag;
import com.android.KnowingLife.xfxc.task.GetHvSpecialSceneryListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScenerySpecialActivity extends BaseActivity implements
		OnClickListener, TaskCallBack, IXListViewListener, OnItemClickListener {
	/**
	 * True when the next list response should replace rList starting from page 1; false when it
	 * should be appended as the next page.
	 */
	private boolean isRefresh = true;
	/**
	 * The progress dialog is shown only while this is true; it turns false after the first
	 * successful list response, so failures keep it true.
	 */
	private boolean isFirstGet = true;
	/**
	 * Turns false once a page returns fewer than size items or none at all, which closes the
	 * load-more footer; onRefresh sets it back to true.
	 */
	private boolean isHasData = true;
	private int page = 1;
	/**
	 * Page size sent with each request, and also the threshold that decides whether more pages may
	 * exist.
	 */
	private int size = 15;
	private List<MciHvTag> popList;
	private ListView popListView;
	private PopupWindow popupWindow;
	private TextView title;
	private int popupWindowSelect = 0;
	/**
	 * Non-null while a list request is in flight; getData does nothing while it is set, and every
	 * list callback clears it.
	 */
	private GetHvSpecialSceneryListTask task;
	private ProgressDialog progressDialog;
	private List<MciHvSceneryList> rList;
	/**
	 * Current tag id, sent as the first request argument; it may be null.
	 */
	private String id;
	private String name = "";
	private ImageView publish;
	private TextView tagText;
	private ImageView back;
	private PullWallFallList mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	private NormalTextDialog dialog;
	/**
	 * Used only to delay refresh and load-more runnables; it is created with the activity, so
	 * those runnables run on the UI thread.
	 */
	private Handler mHandler = new Handler() {

	};
	private ImageView attentionView;
	private TextView num;
	private ScenerypopListAdapter popAdapter;
	private ImageView emptyImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenery_special_layout);
		ExitApplication.getInstance().addOtherActivity(this);
		initView();
		getHvSceneryTagsToSys();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("scenery.refresh");
		// Must stay paired with the unregister call in onDestroy.
		registerReceiver(mMyProjectRefreshBroadcastReceiver, intentFilter);
	}

	private void initView() {
		rList = new ArrayList<MciHvSceneryList>();
		popList = new ArrayList<MciHvTag>();
		popAdapter = new ScenerypopListAdapter(this, popList);
		publish = (ImageView) findViewById(R.id.scenery_special_publish);
		publish.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.scenery_special_back);
		back.setOnClickListener(this);
		attentionView = (ImageView) findViewById(R.id.scenery_special_iv_attention);
		attentionView.setOnClickListener(this);
		title = (TextView) findViewById(R.id.scenery_special_title);
		// Has to run after popAdapter is created, because the popup's list is bound to that
		// adapter.
		showPopupWindow();
		title.setOnClickListener(this);
		tagText = (TextView) findViewById(R.id.scenery_special_tv_bq);

		num = (TextView) findViewById(R.id.scenery_special_tv_num);
		emptyImageView = (ImageView) findViewById(R.id.scenery_special_empty);

		mAdapterView = (PullWallFallList) findViewById(R.id.scenery_special_list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		// The adapter shares rList, so later clear or addAll calls on rList followed by
		// notifyDataSetChanged update the grid; it is attached in onResume.
		mAdapter = new StaggeredAdapter(this, rList, false);
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mAdapterView.setEmptyView(emptyImageView);
	}

	private void showPopupWindow() {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.commodity_site_select_popupwindow, null);
		popupWindow = new PopupWindow(view);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Popup width is a third of the screen, for example 1080 px gives 360 px.
		popupWindow.setWidth(width / 3);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popListView = (ListView) view.findViewById(R.id.popupwindow_lv);
		popListView.setAdapter(popAdapter);
		popListView.setOnItemClickListener(this);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_window_site_select_column_background));
		popupWindow.setOutsideTouchable(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popAdapter.notifyDataSetChanged();// 刷新适配器.
		String TagsName = popList.get(position).getFName();
		String tagsID = popList.get(position).getFTID();
		title.setText(TagsName);
		tagText.setText(TagsName);
		// Only a change of tag id triggers a reload.
		if (tagsID == null ? this.id != null : !tagsID.equals(this.id)) {
			onRefresh();
		}
		this.id = tagsID;
		popupWindowSelect = position;
		popupWindow.dismiss();
	}

	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		// The adapter is set again on every resume.
		mAdapterView.setAdapter(mAdapter);

		// One-shot flag: it and the stored tag id and name are cleared at once, so a later resume
		// does not reload. When the flag is false, no list request starts here.
		boolean isGetData = SharedPreferencesUtil.getBooleanValueByKey(
				"isSpecialgetdate", false);
		if (isGetData) {
			SharedPreferencesUtil.setBooleanValueByKey(
					"isSpecialgetdate", false);
			id = SharedPreferencesUtil.getStringValueByKey(
					"sceneryTagId", null);
			name = SharedPreferencesUtil.getStringValueByKey(
					"sceneryTagName", null);
			SharedPreferencesUtil.setStringValueByKey(
					"sceneryTagId", null);
			SharedPreferencesUtil.setStringValueByKey(
					"sceneryTagName", null);
			// Without a stored tag id, the "id" and "name" extras of the launching intent are
			// used.
			if (id == null) {
				Intent intent = getIntent();
				id = intent.getStringExtra("id");
				name = intent.getStringExtra("name");
			}
			title.setText(name);
			tagText.setText(name);
			onRefresh();

		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMyProjectRefreshBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver mMyProjectRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Refreshes go through onRefresh, so they also wait two seconds and are skipped while
			// a request is in flight.
			if (action.equals("scenery.refresh")) {
				onRefresh();
			}
		}
	};

	private void getHvSceneryTagsToSys() {
		// Shares progressDialog with getData; it is dismissed only by a list response or by a
		// failure callback.
		if (isFirstGet && progressDialog == null) { // 如果首次加载则显示ProgressDialog
			progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
		}
		if (isRefresh) {
			page = 1;
		}
		WebHttpPost.initWebData(ScenerySpecialActivity.this);
		List<Object> objList = new ArrayList<Object>();
		objList.add(0);
		objList.add(1);
		objList.add(8);
		GetWebResult.getWebResultByCallBack(ScenerySpecialActivity.this,
				GetWebResult.TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK,
				objList, ScenerySpecialActivity.this);
	}

	/**
	 * Starts one list request for the current id, page and size, unless one is already running.
	 */
	private void getData() {
		if (task == null) {
			if (isFirstGet && progressDialog == null) { // 如果首次加载则显示ProgressDialog
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			if (isRefresh) {
				page = 1;
			}
			WebHttpPost.initWebData(ScenerySpecialActivity.this);
			List<Object> objList = new ArrayList<Object>();
			// Arguments are sent in the order tag id, page number, page size.
			objList.add(id);
			objList.add(page);
			objList.add(size);
			task = (GetHvSpecialSceneryListTask) GetWebResult
					.getWebResultByCallBack(
							ScenerySpecialActivity.this,
							GetWebResult.TASK_ID_LIST.METHOD_GET_HVSPECIALSCENERY_LIST_TASK,
							objList, ScenerySpecialActivity.this);
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		// Undoes the increment made by onLoadMore, so the next pull asks for the same page again;
		// for example, a failed page 2 drops back to 1 and the next pull asks for 2 again.
		if (task_id == TASK_ID_LIST.METHOD_GET_HVSPECIALSCENERY_LIST_TASK
				&& !isRefresh && page > 1) {
			page--;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Clearing task allows getData to start a new request.
		if (task_id == TASK_ID_LIST.METHOD_GET_HVSPECIALSCENERY_LIST_TASK
				&& task != null) {
			task.cancel(true);
			task = null;
		}
		// Also runs when the tag request fails, resetting the list indicators either way.
		mAdapterView.stopRefresh(isHasData);
		mAdapterView.stopLoadMore(isHasData);
		if (!isHasData) {
			mAdapterView.closeLoadMore();
			mAdapterView.setPullLoadEnable(false);
		}

	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		// Same recovery as onFail, with a fixed no-network message.
		if (task_id == TASK_ID_LIST.METHOD_GET_HVSPECIALSCENERY_LIST_TASK
				&& !isRefresh && page > 1) {
			page--;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (task_id == TASK_ID_LIST.METHOD_GET_HVSPECIALSCENERY_LIST_TASK
				&& task != null) {
			task.cancel(true);
			task = null;
		}
		mAdapterView.stopRefresh(isHasData);
		mAdapterView.stopLoadMore(isHasData);
		if (!isHasData) {
			mAdapterView.closeLoadMore();
			mAdapterView.setPullLoadEnable(false);
		}

	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object resultObj) {
		if (task_id == TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK) {
			List<MciHvTag> mlInfos = (List<MciHvTag>) resultObj;
			if (mlInfos != null && mlInfos.size() > 0) {
				// Tags are appended, not replaced, so each successful tag response adds to the
				// popup.
				popList.addAll(mlInfos);
				popAdapter.notifyDataSetChanged();
			}

		}
		if (task_id == TASK_ID_LIST.METHOD_GET_HVSPECIALSCENERY_LIST_TASK) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (task != null) {
				task.cancel(true);
				task = null;
			}
			MciResult result = (MciResult) resultObj;
			String n = result.getMsg();
			// The count shown is the message text of the result, followed by a fixed suffix.
			num.setText(n + "个风景");
			List<MciHvSceneryList> mList = (List<MciHvSceneryList>) result
					.getContent();
			// Refresh replaces the list: with size 15, a full page of 15 keeps isHasData true,
			// while 9 items set it false and onLoad closes load-more.
			if (isRefresh) {
				if (mList != null && mList.size() > 0) {
					rList.clear();
					rList.addAll(mList);
					mAdapter.notifyDataSetChanged();
					if (mList.size() < size) {
						isHasData = false;
					}
				} else {
					rList.clear();
					mAdapter.notifyDataSetChanged();
					isHasData = false;

				}
			} else {
				if (mList != null && mList.size() > 0) {
					rList.addAll(mList);
					mAdapter.notifyDataSetChanged();
					if (mList.size() < size) {
						isHasData = false;
					}
				} else {
					// An empty load-more page leaves page incremented and stops further loading.
					isHasData = false;
					Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
				}
			}
			// Later requests run without the progress dialog.
			isFirstGet = false;
			onLoad();
		}
	}

	@Override
	public void onRefresh() {
		// Flags are set inside the delayed runnable, so getData sees them; resetting isHasData
		// enables load-more again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				isHasData = true;
				mAdapterView.setPullLoadEnable(true);
				getData();
			}
		}, 2000L);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = false;
				// page advances only when no request is in flight, so repeated pulls during a
				// request do not skip pages; getData then returns without starting a request.
				if (task == null) {
					page++;
				}
				getData();
			}
		}, 2000L);

	}

	private void onLoad() {
		mAdapterView.stopRefresh(isHasData);
		// With no more data the footer is closed and load-more disabled instead of only stopping
		// the load-more animation.
		if (!isHasData) {
			mAdapterView.closeLoadMore();
			mAdapterView.setPullLoadEnable(false);
		} else {
			mAdapterView.stopLoadMore(isHasData);
		}
		mAdapterView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scenery_special_back:
			finish();
			break;
		case R.id.scenery_special_title:
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();// 获取设备屏幕的宽度
			// Skips the highlight when the tag list is still empty (size 0 gives -1 >= 0, false)
			// and marks only the saved index as selected.
			if (popList.size() - 1 >= popupWindowSelect) {
				for (MciHvTag tag : popList) {
					tag.setSelect(false);
				}
				popList.get(popupWindowSelect).setSelect(true);
				popAdapter.notifyDataSetChanged();// 刷新适配器.
			}
			// The left shift is a twenty-fourth of the screen width, for example -45 px on a 1080
			// px screen.
			popupWindow.showAsDropDown(title, -width / 24, 0);// 使popupwindow出现在title左下角
			break;
		case R.id.scenery_special_publish:

			// Publishing requires a logged-in user; otherwise a dialog offers the login screen.
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
				Intent intenttopublish = new Intent(this,
						SceneryPublishActivity.class);
				startActivity(intenttopublish);
			}
			break;
		case R.id.scenery_special_iv_attention:
			Intent intent = new Intent(this, SceneryMyActivity.class);
			startActivity(intent);

			break;
		}
	}

	private void showIsLoginDialog() {
		// The dialog is kept in a field so the negative callback can dismiss it.
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				getString(R.string.unlogin_toast), "登录", "取消",
				new DialogListener() {

					@Override
					public void onPositive() {
						Intent i = new Intent(ScenerySpecialActivity.this,
								LoginActivity.class);
						startActivity(i);
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
