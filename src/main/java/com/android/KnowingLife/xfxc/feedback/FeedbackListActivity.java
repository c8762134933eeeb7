/*
 * Shows the feedback list page by page with pull-to-refresh and pull-to-load-more, plus the total
 * count. getlistData sends page and pageSize, and onSuccess replaces the rows on a refresh or
 * appends them on a load more; onLoad then stops the list's indicators. infos is shared with the
 * adapter, so changing it and calling notifyDataSetChanged redraws the rows. The task field is
 * non-null only while a request is pending and gates new requests, and the failure callbacks roll
 * back a load-more page number.
 */
package com.android.KnowingLife.xfxc.feedback;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciWsOnlineFeedback;
import com.android.KnowingLife.xfxc.task.GetFeedbackListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackListActivity extends BaseActivity implements
		View.OnClickListener, TaskCallBack, XListView.IXListViewListener {
	private GetFeedbackListTask task;
	private ProgressDialog progressDialog;
	private ImageView back,
			empty; // 空布局
	private XListView listView; // 列表
	private FeedbackListAdapter adapter;
	private List<MciWsOnlineFeedback> infos;
	private TextView count;// 反馈的条数

	/**
	 * 1-based page number sent with each request; reset to 1 on every refresh.
	 */
	private int page = 1;
	private int pageSize = 10;
	private boolean isRefresh = true; // 判断是刷新还是加载更多

	/**
	 * Only the first load shows a blocking progress dialog; later pulls rely on the list's own
	 * indicators.
	 */
	public boolean isFirstGet = true;
	/**
	 * Set false when a page comes back shorter than pageSize or empty; passed to stopLoadMore.
	 */
	private boolean isHasData = true;// 是否还有数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_list_layout);
		initView();
		getlistData();
	}

	/**
	 * @Description:初始化
	 */
	private void initView() {
		infos = new ArrayList<MciWsOnlineFeedback>();
		adapter = new FeedbackListAdapter(this, infos);

		back = (ImageView) findViewById(R.id.feedback_back);
		back.setOnClickListener(this);
		count = (TextView) findViewById(R.id.feedback_tv_num);// 有多少条反馈
		empty = (ImageView) findViewById(R.id.feedback_empty);
		listView = (XListView) findViewById(R.id.feedback_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setEmptyView(empty);
	}

	/**
	 * @Description:获取反馈列表
	 */
	private void getlistData() {

		// Ignored while a request is pending, so a second pull cannot overlap the first.
		if (task == null) {
			if (isFirstGet) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			if (isRefresh) {
				page = 1;
			}
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();

			objList.add(page);
			objList.add(pageSize);

			task = (GetFeedbackListTask) GetWebResult.getWebResultByCallBack(
					this, TASK_ID_LIST.METHOD_GET_FEEDBACK_LIST_TASK, objList,
					this);
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// 获取反馈列表
		if (task_id == TASK_ID_LIST.METHOD_GET_FEEDBACK_LIST_TASK) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (task != null) {
				task.cancel(true);
				task = null;
			}
			MciResult result = (MciResult) retObject;
			// The result's message holds the total count, and its content holds this page's rows.
			String num = result.getMsg();
			String text = "已有 " + num + " 条反馈";
			count.setText(Html.fromHtml(
					text.replaceAll(num, "<font color='#0c80e8'>" + num
							+ "</font>")));// 给反馈条数添加颜色
			List<MciWsOnlineFeedback> mlInfos = (List<MciWsOnlineFeedback>) result
					.getContent();

			Log.i("mlInfos", JsonUtil.toJson(mlInfos));

			// A refresh replaces the rows, and a short page, e.g. 7 rows with pageSize 10, marks
			// that no more pages exist. An empty refresh clears the list so the empty view set in
			// initView shows.
			if (isRefresh) {
				if (mlInfos != null && mlInfos.size() > 0) {
					infos.clear();
					infos.addAll(mlInfos);
					adapter.notifyDataSetChanged();
					if (mlInfos.size() < pageSize) {
						isHasData = false;
					}

				} else {// 没有数据了
					infos.clear();
					adapter.notifyDataSetChanged();
					isHasData = false;
				}
			} else {
				// A load more appends; an empty page ends paging and tells the user.
				if (mlInfos != null && mlInfos.size() > 0) {
					infos.addAll(mlInfos);
					adapter.notifyDataSetChanged();
					if (mlInfos.size() < pageSize) {
						isHasData = false;
					}
				} else {
					isHasData = false;
					Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
				}

			}
			isFirstGet = false;
			onLoad();
		}
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// A failed load more steps page back, e.g. from 3 to 2, so the next pull asks for page 3
		// again. A refresh needs no rollback because it always restarts at 1.
		if (!isRefresh && page > 1) {
			page--;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		onLoad();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		if (!isRefresh && page > 1) {
			page--;
		}
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		onLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Runs after 2 seconds on mHandler. It resets isHasData and re-enables load more before
		// fetching page 1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				isHasData = true;
				listView.setPullLoadEnable(true);
				listView.stopLoadMore(isHasData);
				getlistData();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = false;
				// Advances the page only when no request is pending. Otherwise getlistData ignores
				// the call, and page stays equal to the page last requested.
				if (task == null) {
					page++;
				}
				getlistData();
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// Removes delayed runnables posted by onRefresh and onLoadMore, then cancels any pending
		// request.
		mHandler.removeCallbacksAndMessages(null);
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		super.onDestroy();
	}

	private void onLoad() {
		// Called after every response, success or failure, to stop both pull indicators;
		// stopLoadMore receives isHasData.
		listView.stopRefresh();
		listView.stopLoadMore(isHasData);
		listView.setRefreshTime(new Date().toLocaleString());
	}

	private Handler mHandler = new Handler() {

	};
}
