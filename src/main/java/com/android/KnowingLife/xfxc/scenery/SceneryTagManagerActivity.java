/*
 * Lets the user choose scenery tags from two grids: a paged list of hot tags and the user's own
 * custom tags. It also lets the user add custom tags through a small dialog. onCreate sets up the
 * views and empty adapters, then fetches hot tags; the first hot-tag result chains a fetch of the
 * custom tags. Both fetches share one task handle, so only one runs at a time, and types tells
 * onSuccess which list a result fills. A successful add or the tag broadcast reloads the custom
 * tags; if a fetch is busy, isMyReloadPending defers that reload.
 */
package com.android.KnowingLife.xfxc.scenery;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.adapter.SceneryTagGVAdapter;
import com.android.KnowingLife.xfxc.bean.MciHvTag;
import com.android.KnowingLife.xfxc.task.GetHvSceneryTagsTask;
import com.android.KnowingLife.xfxc.task.PostHvAddSceneryTagTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 类阐述：标签管理label
 */
public class SceneryTagManagerActivity extends BaseActivity implements OnClickListener, TaskCallBack {
	/** 退出 **/
	private ImageView scenery_select_back;
	/** 换一换 **/
	private TextView scenery_select_text_change;
	/** 添加自定义 **/
	private LinearLayout scenery_select_add;
	/** 确定 **/
	private Button scenery_select_ensure;
	/** 热门标签 **/
	private GridView SysTagGV;
	/** 自定义标签 **/
	private GridView MyTagGV;

	/**
	 * Created only while isFirstGet is true, and set back to null whenever it is dismissed, so
	 * later fetches run without it.
	 */
	private ProgressDialog progressDialog;					// 进度条

	SceneryTagGVAdapter Sysadapter;
	/**
	 * onSuccess clears and refills this same list object rather than replacing it, then calls
	 * notifyDataSetChanged on Sysadapter.
	 */
	List<MciHvTag> SysTagList;

	SceneryTagGVAdapter Myadapter;
	/**
	 * Its size also caps tag creation: the add dialog opens only while it holds fewer than 6
	 * entries.
	 */
	List<MciHvTag> MyTagList;

	/**
	 * One handle for both the hot-tag and the custom-tag fetch; while non-null, both fetch methods
	 * do nothing. onSuccess, onFail and onNoWeb clear it.
	 */
	private GetHvSceneryTagsTask task;
	/**
	 * Non-null while an add request is in flight; further add requests are dropped until it is
	 * cleared.
	 */
	private PostHvAddSceneryTagTask maddSceneryTagTask;
	private boolean isMyReloadPending = false;		// 添加成功时任务忙，稍后重新获取我的标签

	/**
	 * Set when a fetch starts and read by onSuccess to route the result, since both fetches report
	 * the same task id.
	 */
	private int types = 0;							// 1获取我的标签，0获取热门标签
	private int pageSize = 8;
	/**
	 * The change button advances it, and it goes back to 1 while isRefresh is true or when a page
	 * past 1 comes back empty.
	 */
	private int page = 1;
	private boolean isRefresh = true;				// 是否刷新数据
	public boolean isFirstGet = true;				// 是否第一次获取数据
	private boolean isHasData = true;				// 判断是否有数据标志

	/**
	 * Never advanced in this class, so custom-tag requests always ask for page 1.
	 */
	private int Mypage = 1;
	private boolean MyisRefresh = true;				// 是否刷新数据
	public boolean MyisFirstGet = true;				// 是否第一次获取数据
	private boolean MyisHasData = true;				// 判断是否有数据标志

	//选择到的标签
	public static List<MciHvTag> selTagList = new ArrayList<MciHvTag>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scenery_select_tags);
		// Views must exist before initData attaches the adapters, and the lists must exist before
		// the first fetch delivers into them.
		initView();
		initData();
		getHvSceneryTagsToSys(0);

		// Pairs with the unregister in onDestroy; the receiver reloads the custom tags.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tag.action.broadcast");
		registerReceiver(this.mTagRefreshBroadcastReceiver, filter);
	}

	private void initData() {
		SysTagList = new ArrayList<MciHvTag>();
		Sysadapter = new SceneryTagGVAdapter(this, SysTagList, true);
		SysTagGV.setAdapter(Sysadapter);

		MyTagList = new ArrayList<MciHvTag>();
		Myadapter = new SceneryTagGVAdapter(this, MyTagList, false);
		MyTagGV.setAdapter(Myadapter);
	}

	private void initView() {
		scenery_select_back = (ImageView) findViewById(R.id.scenery_select_back);
		scenery_select_back.setOnClickListener(this);
		scenery_select_text_change = (TextView) findViewById(R.id.scenery_select_text_change);
		scenery_select_text_change.setOnClickListener(this);
		scenery_select_add = (LinearLayout) findViewById(R.id.scenery_select_add);
		scenery_select_add.setOnClickListener(this);
		scenery_select_ensure = (Button) findViewById(R.id.scenery_select_ensure);
		scenery_select_ensure.setOnClickListener(this);

		SysTagGV = (GridView) findViewById(R.id.SysTagGV);
		MyTagGV = (GridView) findViewById(R.id.MyTagGV);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scenery_select_back:
				// Back clears the static selection, so it is shared across instances; the ensure
				// button finishes without clearing, leaving the chosen tags in selTagList.
				selTagList.clear();
				finish();
				break;

			case R.id.scenery_select_text_change:
				// Requests the next hot-tag page, e.g. page 2 becomes 3 with 8 tags per page. If
				// that page is empty, onSuccess wraps back to page 1.
				page++;
				getHvSceneryTagsToSys(0);
				ToastUtil.show(this, "换一换");
				break;

			case R.id.scenery_select_add:
				// With 5 custom tags the dialog still opens; with 6 only the limit toast shows.
				if (MyTagList.size() < 6) {
					showFilterDialog();
				} else {
					ToastUtil.show(this, "自定义标签最多6个");
				}
				break;

			case R.id.scenery_select_ensure:
				finish();
				break;
			default:
				break;
		}
	}


	/**
	 * 调用接口获取热门标签
	 */
	private void getHvSceneryTagsToSys(int type) {
		// Does nothing while any fetch is in flight, since task is shared with the custom-tag
		// fetch.
		if (task == null) {
			types = type;
			if (isFirstGet) {
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
					progressDialog.setCanceledOnTouchOutside(true);
				}
			}
			// isRefresh starts true, so the first call asks for page 1. onSuccess then clears it,
			// letting later calls keep the page set by the change button.
			if (isRefresh) {
				page = 1;
			}
			WebHttpPost.initWebData(this);
			// Arguments are type, page and page size in that order, e.g. [0, 1, 8] for the first
			// hot-tag request.
			List<Object> objList = new ArrayList<Object>();
			objList.add(type);
			objList.add(page);
			objList.add(pageSize);
			task = (GetHvSceneryTagsTask) GetWebResult.getWebResultByCallBack(SceneryTagManagerActivity.this,
					GetWebResult.TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK, objList, this);
		}
	}

	/**
	 * 调用接口获取我的标签
	 */
	private void getHvSceneryTagsToMy(int type) {
		// Same guard as the hot-tag fetch. A call made while task is busy is lost, which is why a
		// successful add may need isMyReloadPending.
		if (task == null) {
			types = type;
			if (MyisRefresh) {
				Mypage = 1;
			}
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			// e.g. [1, 1, 8] for the custom tags.
			objList.add(type);
			objList.add(Mypage);
			objList.add(pageSize);
			task = (GetHvSceneryTagsTask) GetWebResult.getWebResultByCallBack(SceneryTagManagerActivity.this,
					GetWebResult.TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK, objList, this);
		}
	}

	/**
	 * 调用接口添加自定义标签
	 */
	private void postHvAddSceneryTags(String s) {
		// A second submit while an add is pending is ignored.
		if (maddSceneryTagTask == null) {
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(s);
			maddSceneryTagTask = (PostHvAddSceneryTagTask) GetWebResult.getWebResultByCallBack(SceneryTagManagerActivity.this,
					GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddSceneryTag_TASK, objList, this);
		}
	}


	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// A null message shows no toast, but the handles below are still cleared.
		if (errMsg != null) {
			Toast.makeText(SceneryTagManagerActivity.this, errMsg, Toast.LENGTH_LONG).show();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Only the handle of the task that failed is cleared, so its null check does not block the
		// next request.
		if (task_id == TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK && task != null) {
			task.cancel(true);
			task = null;
		}
		if (task_id == TASK_ID_LIST.METHOD_POST_HvAddSceneryTag_TASK && maddSceneryTagTask != null) {
			maddSceneryTagTask.cancel(true);
			maddSceneryTagTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// A lost connection closes the dialog, so a failed first load does not leave it spinning.
		Toast.makeText(SceneryTagManagerActivity.this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Both handles are cleared, so a lost connection does not leave later fetches blocked.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if (maddSceneryTagTask != null) {
			maddSceneryTagTask.cancel(true);
			maddSceneryTagTask = null;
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
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (task_id == TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Cleared before the follow-up fetches below; otherwise their null guard would drop
			// them.
			if (task != null) {
				task.cancel(true);
				task = null;
			}
			// A null result is treated like an empty one in both branches.
			List<MciHvTag> mlInfos = (List<MciHvTag>) retObject;
			if (types == 0) {
				// A non-empty page replaces the hot tags. An empty page past 1, e.g. page 5 after
				// the change button runs past the end, resets page to 1 and fetches again. An
				// empty page 1 leaves the old tags shown.
				if (mlInfos != null && mlInfos.size() > 0) {
					SysTagList.clear();
					SysTagList.addAll(mlInfos);
					Sysadapter.notifyDataSetChanged();
				} else if (page > 1) {
					page = 1;
					getHvSceneryTagsToSys(0);
				}
				// The first hot-tag result starts the first custom-tag fetch, so the two loads run
				// one after the other instead of competing for task.
				if (isFirstGet) {
					getHvSceneryTagsToMy(1);
				}
				isFirstGet = false;
				isRefresh = false;
			} else if (types == 1) {
				// Unlike hot tags, an empty or null result clears the custom list, so a user with
				// no tags sees an empty grid.
				if (mlInfos != null && mlInfos.size() > 0) {
					MyTagList.clear();
					MyTagList.addAll(mlInfos);
					Myadapter.notifyDataSetChanged();
				} else {
					MyTagList.clear();
					Myadapter.notifyDataSetChanged();
				}
				MyisFirstGet = false;
				MyisRefresh = false;
			}
			// Repeats a custom-tag reload that an add requested while this fetch was busy. If a
			// fetch was just started above, task is non-null and the flag waits for that fetch's
			// result.
			if (isMyReloadPending && task == null) {
				isMyReloadPending = false;
				getHvSceneryTagsToMy(1);
			}
		}

		if (task_id == TASK_ID_LIST.METHOD_POST_HvAddSceneryTag_TASK) {
			if (maddSceneryTagTask != null) {
				maddSceneryTagTask.cancel(true);
				maddSceneryTagTask = null;
			}
			if (retObject != null) {
				// The result is unboxed from Boolean; false or null gives no toast and no reload.
				if ((Boolean) retObject == true) {
					ToastUtil.show(this, "添加成功");
					// If a fetch is running, the call below is dropped by its guard, so the flag
					// makes the next fetch result repeat it.
					isMyReloadPending = task != null;
					getHvSceneryTagsToMy(1);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the registration in onCreate; Android throws when unregistering a receiver that
		// is not registered.
		unregisterReceiver(this.mTagRefreshBroadcastReceiver);
	}

	private void showFilterDialog() {
		// A new dialog is built each time: pButton cancels, nButton checks the text and submits
		// it.
		final Dialog filterDialog = new Dialog(this, R.style.MyDialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.scenery_tag_add_layout, null);
		final EditText addScenery_tagName = (EditText) view.findViewById(R.id.addScenery_tagName);
		Button pButton = (Button) view.findViewById(R.id.mycustomdialog_previous);
		Button nButton = (Button) view.findViewById(R.id.mycustomdialog_next);
		final TextView tis = (TextView) view.findViewById(R.id.addScenery_tis);

		pButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before dismiss, while the field is still attached and has
				// a window token.
				hideIMM(addScenery_tagName);
				filterDialog.dismiss();
			}
		});
		nButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = addScenery_tagName.getText().toString();
				// The text must not be blank, and its raw length, spaces included, must be 2 to 4
				// characters. So "ab" is sent, while "a" or "abcde" only turns the hint red and
				// keeps the dialog open.
				if (!s.trim().isEmpty() && 2 <= s.length() && 4 >= s.length()) { //不能为空，长度2~4
					postHvAddSceneryTags(s);
					hideIMM(addScenery_tagName);
					filterDialog.dismiss();
				} else {
					tis.setTextColor(Color.RED);
				}
			}
		});

		filterDialog.setContentView(view);
		filterDialog.show();
	}

	private void hideIMM(View v) {
		//关闭软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private BroadcastReceiver mTagRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the tag-refresh action reloads, and like any custom-tag fetch it is dropped
			// while task is busy.
			String action = intent.getAction();
			if (action.equals("com.tag.action.broadcast")) {
				getHvSceneryTagsToMy(1);
			}
		}
	};
}
