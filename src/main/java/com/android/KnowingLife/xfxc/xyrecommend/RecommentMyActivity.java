/*
 * Shows a paged list of recommendations fetched from a web service, with pull-to-refresh and
 * load-more on an XListView. onCreate builds the views, binds an adapter to the pCommodityInfos
 * list, then sends the first request. Later requests come from the list's refresh and load-more
 * callbacks after a two-second delay. The task field acts as a guard so only one request runs at a
 * time: getpListData sets it, and onSuccess, onFail and onNoWeb clear it. ispRefresh decides
 * whether a reply replaces the list or is appended to it, and ispHasData is passed to the list's
 * load-more footer through onLoad.
 */
package com.android.KnowingLife.xfxc.xyrecommend;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.xyrecommend.adapter.RecommentListAdapter;
import com.android.KnowingLife.xfxc.xyrecommend.bean.MciHvTourList;
import com.android.KnowingLife.xfxc.xyrecommend.task.GetRecommentListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的推荐列表界面
 */
public class RecommentMyActivity extends BaseActivity implements View.OnClickListener, TaskCallBack, XListView.IXListViewListener {
	private ImageView		back;

	private XListView		nListView;

	private RecommentListAdapter	pListAdapter;
	/**
	 * Backing list handed to the adapter by reference, so replies are copied into it in place and
	 * appear after notifyDataSetChanged.
	 */
	private List<MciHvTourList>		pCommodityInfos;

	/**
	 * 1-based page number sent with each request; reset to 1 on refresh, raised by one per
	 * load-more, and lowered again if that request fails.
	 */
	private int						pPage			= 1;							// 获取列表的页数
	private int						pPageSize		= 10;							// 获取列表的数量
	private boolean					ispRefresh		= true;						// 判断现在是下啦刷新还是加载更多的标示

	/**
	 * Becomes false once a page comes back empty or shorter than pPageSize; onLoad passes it to
	 * stopLoadMore.
	 */
	private boolean					ispHasData		= true;						// 是否有数据
	/**
	 * Stays true until the first successful reply, so the progress dialog is shown again on
	 * retries after failures.
	 */
	public boolean					ispFirstGet		= true;

	private ProgressDialog	progressDialog;
	private GetRecommentListTask	task;
	/**
	 * Position read from preferences in initView (0 when nothing is stored) and sent as "x,y" in
	 * every request.
	 */
	private float posX;
	private float posY;
	private int range =0;
	/**
	 * Runs the delayed refresh and load-more runnables; onDestroy empties its queue so none of
	 * them run after the activity is gone.
	 */
	private Handler					mHandler		= new Handler() {

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_my_layout);
		initView();
		initData();
		getpListData();

	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
		posX = SharedPreferencesUtil.getfloatValueByKey("posiX", 0); 
		posY = SharedPreferencesUtil.getfloatValueByKey("posiY", 0);
		back = (ImageView) findViewById(R.id.provisional_main_back);
		back.setOnClickListener(this);
		nListView = (XListView) findViewById(R.id.privisional_main_listview);
	}

	public void getpListData() {
		// At most one request at a time: task is set below and cleared when the reply comes, so
		// calls before then do nothing.
		if (task != null) {
			return;
		}
		if (ispFirstGet) {
			// Dismissing this dialog by touch does not clear task, so the request still completes
			// through the callbacks.
			progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
		}
		if (ispRefresh)
			pPage = 1;
		WebHttpPost.initWebData(this);
		// Request arguments in positional order, with page and size last; for example, the second
		// load-more sends page 3 with size 10.
		List<Object> objList = new ArrayList<Object>();
		objList.add(2);
		objList.add("");
		objList.add("");
		objList.add(posX+","+posY);
		objList.add(range);
		objList.add(pPage);
		objList.add(pPageSize);
		// The returned task is kept as the in-flight guard, and the reply arrives through this
		// activity's TaskCallBack methods.
		task = (GetRecommentListTask) GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_RECOMMENTLIST_TASK, objList, this);
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (task != null)
					return;
				ispRefresh = true;
				getpListData();
			}

		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Checked before pPage is raised, so a skipped load-more does not advance the
				// page.
				if (task != null)
					return;
				ispRefresh = false;
				pPage = pPage + 1;
				getpListData();
			}

		}, 2000);
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		if (errMsg != null)
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		task = null;
		// Undoes the load-more increment so the same page is asked for again; a failed request for
		// page 3 leaves pPage at 2.
		if (!ispRefresh)
			pPage = pPage - 1;
		onLoad();

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		// Same cleanup as onFail, but with a fixed no-network message.
		task = null;
		if (!ispRefresh)
			pPage = pPage - 1;
		onLoad();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
	}

	private void initData() {
		pCommodityInfos = new ArrayList<MciHvTourList>();
		pListAdapter = new RecommentListAdapter(this, pCommodityInfos,false);
		nListView.setAdapter(pListAdapter);
		nListView.setPullLoadEnable(true);
		nListView.setPullRefreshEnable(true);
		nListView.setXListViewListener(this);
	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		switch (task_id) {
			case METHOD_GET_RECOMMENTLIST_TASK:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Clearing task here lets getpListData accept the next request.
				if (task != null) {
					task.cancel(true);
					task = null;
				}
				List<MciHvTourList> mlInfos = (List<MciHvTourList>) retObject;

				// A refresh replaces the whole list; a reply of 10 items keeps ispHasData true,
				// while 7 items (fewer than pPageSize) marks the last page.
				if (ispRefresh) {
					if (mlInfos != null && mlInfos.size() > 0) {
						pCommodityInfos.clear();
						pCommodityInfos.addAll(mlInfos);
						pListAdapter.notifyDataSetChanged();
						ispHasData = true;
						if (mlInfos.size() < pPageSize) {
							ispHasData = false;
						}
					} else {
						pCommodityInfos.clear();
						pListAdapter.notifyDataSetChanged();
						ispHasData = false;
					}
				} else {
					// Load-more appends; a null or empty reply ends paging and shows a toast
					// instead.
					if (mlInfos != null && mlInfos.size() > 0) {
						pCommodityInfos.addAll(mlInfos);
						pListAdapter.notifyDataSetChanged();
						if (mlInfos.size() < pPageSize) {
							ispHasData = false;
						}
					} else {
						ispHasData = false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				// From now on, requests run without the progress dialog.
				ispFirstGet = false;
				onLoad();
				break;
			default:
				break;
		}
	}

	/**
	 * Called after every reply, success or failure, to close both pull indicators and stamp the
	 * refresh time.
	 */
	private void onLoad() {
		nListView.stopRefresh();
		nListView.stopLoadMore(ispHasData);
		nListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.provisional_main_back:
				finish();
				break;
		}
	}
}
