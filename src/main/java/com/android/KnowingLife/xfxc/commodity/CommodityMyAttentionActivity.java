/*
 * Shows the user's followed commodities as a paged list, ten items per request, fetched by a web
 * task whose reply either replaces the list (refresh) or appends to it (load more). Pull gestures
 * and a "commodity.refresh" broadcast post a delayed runnable that sets isRefresh and page and
 * then calls getListData, which starts a task only when none is in flight. The task answers
 * through the TaskCallBack methods, which dismiss the dialog, drop the task reference so the next
 * request can start, and stop the list's pull indicators. The isHasData flag, set from the size of
 * the returned page, tells the footer whether more pages exist.
 */
package com.android.KnowingLife.xfxc.commodity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityListAdapter;
import com.android.KnowingLife.xfxc.commodity.bean.CommodityInfo;
import com.android.KnowingLife.xfxc.commodity.task.GetCommodityMyListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品我的关注界面
 */
public class CommodityMyAttentionActivity extends BaseActivity implements
            TaskCallBack,View.OnClickListener,XListView.IXListViewListener
{
	private ImageView back;
	private ProgressDialog progressDialog;
	/**
	 * In-flight request; while it is non-null getListData starts nothing, and each success,
	 * failure and no-network path sets it back to null.
	 */
	private GetCommodityMyListTask task;
	
	private XListView listView;
	
	
	private CommodityListAdapter listAdapter;
	private List<CommodityInfo> commodityInfos;
	/**
	 * 1-based page sent to the service: refresh resets it to 1, load more increments it before the
	 * request, and a failed load more rolls it back.
	 */
	private int page = 1;
	private int pageSize = 10;
	
	private ImageView emptyImage;
	/**
	 * True when the next reply should replace the list, false when it should be appended.
	 */
	private boolean isRefresh = true;
	public boolean isFirstGet = true;
	/**
	 * Cleared when a page comes back short or empty, then passed to stopLoadMore to say whether
	 * more pages exist.
	 */
	private boolean isHasData = true;
	
	
	/**
	 * Runs the delayed refresh and load-more runnables on the main thread; onDestroy empties its
	 * queue so none run after the activity ends.
	 */
	private Handler mHandler = new Handler()
	{};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_my_attention);
		initView();
		getListData();

		IntentFilter myProjectRefreshIntentFilter = new IntentFilter();
		myProjectRefreshIntentFilter.addAction("commodity.refresh");
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(mMyProjectRefreshBroadcastReceiver,
				myProjectRefreshIntentFilter);
	}
	
	private void initView()
	{
		commodityInfos = new ArrayList<CommodityInfo>();
		// onSuccess changes commodityInfos in place and then notifies this adapter.
		listAdapter = new CommodityListAdapter(this, commodityInfos,true,false);
		back = (ImageView) findViewById(R.id.provisional_myattention_back);
		back.setOnClickListener(this);
		
		emptyImage = (ImageView) findViewById(R.id.provisional_myattention_empty);
		listView = (XListView) findViewById(R.id.provisional_myattention_listview);
		listView.setEmptyView(emptyImage);
		listView.setAdapter(listAdapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}
	
	@Override
	protected void onDestroy()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		unregisterReceiver(mMyProjectRefreshBroadcastReceiver);
		mHandler.removeCallbacksAndMessages(null);
		
		super.onDestroy();
	}
	
	/**
	 * 获取列表数据
	 */
	private void getListData()
	{
		if (task == null)
		{
			// Only the first load shows a blocking dialog; later loads use the list's own pull
			// indicators.
			if(isFirstGet)
			{
				// 显示进度加载框
				progressDialog = ProgressDialog.show(this, null,
						"正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			
			if(isRefresh)
				page = 1;
			
			WebHttpPost.initWebData(this);
			
			List<Object> objList = new ArrayList<Object>();
			// The request arguments are positional: page number first, then page size.
			objList.add(page);
			objList.add(pageSize);

			task = (GetCommodityMyListTask)GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_COMMODITYMYLIST_TASK,
					objList, this);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.provisional_myattention_back :
				finish();
				break;
		}
	}
	
	@Override
	public void onTaskStart(TASK_ID_LIST task_id)
	{
	}
	
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg)
	{
		if (errMsg != null)
		{
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		
		if (task != null)
		{
			task.cancel(true);
			task = null;
		}
		
		// Undoes the load-more increment, so a failed request for page 3 returns page to 2 and the
		// next pull asks for page 3 again.
		if (!isRefresh)
			page--;
		
		listView.stopRefresh();
		listView.stopLoadMore(isHasData);
	}
	
	@Override
	public void onNoWeb(TASK_ID_LIST task_id)
	{
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		
		if (!isRefresh)
			page--;
		
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		
		if (task != null)
		{
			task.cancel(true);
			task = null;
		}
		
		listView.stopRefresh();
		listView.stopLoadMore(isHasData);
	}
	
	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg)
	{}
	
	@Override
	public void onTaskEnd(TASK_ID_LIST task_id)
	{
	}
	
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject)
	{
		List<CommodityInfo> mlInfos = null;
		
		if (task_id == TASK_ID_LIST.METHOD_GET_COMMODITYMYLIST_TASK)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			
			if (task != null)
			{
				task.cancel(true);
				task = null;
			}
			
			mlInfos = (List<CommodityInfo>) retObject;
			
			if(isRefresh)
			{
				// With pageSize 10, a refresh returning 7 items fills the list and marks that no
				// later page exists; returning 10 leaves load more enabled.
				if(mlInfos != null && mlInfos.size() > 0)
				{
					commodityInfos.clear();
					commodityInfos.addAll(mlInfos);
					
					listAdapter.notifyDataSetChanged();
					if(mlInfos.size() < pageSize)
						isHasData = false;
				}
				else
				{
					commodityInfos.clear();
					listAdapter.notifyDataSetChanged();
					
					isHasData = false;
				}
			}
			else
			{
				// Appended pages turn load more off only when a page comes back empty, not when it
				// is short.
				if(mlInfos != null && mlInfos.size() > 0)
				{
					commodityInfos.addAll(mlInfos);
					listAdapter.notifyDataSetChanged();
				}
				else
				{
					isHasData = false;
					Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
				}
			}
			// After the first successful reply no later load shows the dialog.
			isFirstGet = false;
			onLoad();
		}
	}
	
	@Override
	public void onRefresh() {
		// After 2000 ms the runnable resets paging to a refresh and re-enables load more, since a
		// fresh first page may have more after it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				isHasData = true;
				listView.setPullLoadEnable(true);
				listView.stopLoadMore(isHasData);
				getListData();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips load more while a request runs, so page is not incremented for a request
				// that would never be sent.
				if (task != null)
					return;
				isRefresh = false;
				page++;
				getListData();
			}
		}, 2000);
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore(isHasData);
		listView.setRefreshTime(new Date().toLocaleString());
	}
	
	private BroadcastReceiver mMyProjectRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("commodity.refresh"))
			{
				// The broadcast goes through the same delayed refresh as a pull gesture.
				onRefresh();
			}
		}

	};
}
