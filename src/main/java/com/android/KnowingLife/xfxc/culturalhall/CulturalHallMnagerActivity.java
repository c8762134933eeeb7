/*
 * Shows a management screen with three swipeable tabs of cultural hall entries (drafts, previews
 * and all), each backed by its own paged XListView, list and adapter. A tab's first visit, a
 * pull-to-refresh or a load-more issues a GetHvActiveManageListTask, and the task field allows
 * only one request in flight across all tabs. The visible tab is held in type, while spage records
 * which list the pending request belongs to. The success, failure and no-network callbacks use
 * spage to update the right list, page counter and indicators. A "culturalhall.refresh" broadcast
 * and messages 1 to 3 on the handler shared with the adapters both lead back to onRefresh.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;
import com.android.KnowingLife.xfxc.culturalhall.adapter.CulturalHallDraftListAdapter;
import com.android.KnowingLife.xfxc.task.GetHvActiveManageListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文化礼堂管理界面
 * 
 */
public class CulturalHallMnagerActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, TaskCallBack,
		XListView.IXListViewListener {
	private ImageView back, add;
	private TextView draft, yugao, all;
	/**
	 * queryName is sent as the third request parameter and is never reassigned in this class;
	 * scode is read from preferences in setData and sent as the second.
	 */
	private String queryName = "", scode = "";

	private ViewPager viewPager;
	private CommodityPagerAdapter pagerAdapter;

	// 草稿箱
	private XListView dListView;
	/**
	 * Backing list for the drafts page; the adapter holds this same instance, so it is cleared and
	 * appended in place, never replaced.
	 */
	private List<CulturalHallInfo> dList;
	// 草稿列表适配器
	private CulturalHallDraftListAdapter dListAdapter;
	/**
	 * Page number sent with the next drafts request, starting at 1; a refresh resets it to 1 and a
	 * load-more advances it before the request.
	 */
	private int dPage = 1;
	/**
	 * True means the next response replaces the drafts list, false means it is appended.
	 */
	private boolean isdRefresh = true;// 判断是否刷新
	/**
	 * Passed to stopLoadMore; becomes false once a page comes back shorter than pageSize or empty.
	 */
	private boolean isdHasData = true;// 判断是否有数据
	/**
	 * While true, selecting the drafts page triggers a fetch and the fetch shows a progress
	 * dialog; the first successful response clears it.
	 */
	public boolean isdFirstGet = true;

	// 预告列表
	private XListView yListView;
	private List<CulturalHallInfo> yList;
	// 预告适配器
	private CulturalHallDraftListAdapter yListAdapter;
	private int yPage = 1;
	private boolean isyRefresh = true;// 判断是否刷新
	private boolean isyHasData = true;// 判断是否有数据
	public boolean isyFirstGet = true;

	// 所有列表
	private XListView allListView;
	private List<CulturalHallInfo> allList;
	// 全部适配器
	private CulturalHallDraftListAdapter allListAdapter;
	private int allPage = 1;
	private boolean isallRefresh = true;// 判断是否刷新
	private boolean isallHasData = true;// 判断是否有数据
	public boolean isallFirstGet = true;

	private ProgressDialog progressDialog;
	/**
	 * Non-null while a request is pending; every fetch method does nothing unless it is null, and
	 * each callback clears it.
	 */
	private GetHvActiveManageListTask task;
	/**
	 * Rows requested per page; a response smaller than this marks the list as exhausted.
	 */
	private int pageSize = 10;

	// type=0为草稿 1为预告 2为全部
	private int type = 0, spage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.culturalhall_manager_main_layout);
		// initView must run before setData, because setData attaches adapters to the list views
		// that initView looks up.
		initView();
		setData();
		// Only the drafts page is fetched at startup; the other two load on their first selection.
		getdListData();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("culturalhall.refresh");
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mMyProjectRefreshBroadcastReceiver, intentFilter);
	}

	private void setData() {
		scode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind",
				"");
		dList = new ArrayList<CulturalHallInfo>();
		dListAdapter = new CulturalHallDraftListAdapter(this, dList, mHandler);
		
		yList = new ArrayList<CulturalHallInfo>();
		yListAdapter = new CulturalHallDraftListAdapter(this, yList, mHandler);
		
		allList = new ArrayList<CulturalHallInfo>();
		allListAdapter = new CulturalHallDraftListAdapter(this, allList, mHandler);
		// Each list view gets its own adapter, and all three adapters share mHandler.
		dListView.setAdapter(dListAdapter);
		yListView.setAdapter(yListAdapter);
		allListView.setAdapter(allListAdapter);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.culturalHall_manager_main_back);
		back.setOnClickListener(this);
		add = (ImageView) findViewById(R.id.culturalHall_manager_main_add);
		add.setOnClickListener(this);

		draft = (TextView) findViewById(R.id.culturalHall_manager_main_caogao);
		draft.setOnClickListener(this);
		yugao = (TextView) findViewById(R.id.culturalHall_manager_main_yugao);
		yugao.setOnClickListener(this);
		all = (TextView) findViewById(R.id.culturalHall_manager_main_all);
		all.setOnClickListener(this);

		initViewpager();

		// Pages 0, 1 and 2 of the pager become drafts, previews and all; all three inflate the
		// same layout, so each list and empty view is looked up inside its own page.
		LinearLayout view0 = (LinearLayout) pagerAdapter.getData().get(0);
		dListView = (XListView) view0.findViewById(R.id.culturalhall_main_listview);
		ImageView dempty = (ImageView) view0.findViewById(R.id.culturalhall_main_empty);
		dListView.setPullLoadEnable(true);
		dListView.setPullRefreshEnable(true);
		// The image is shown instead of the list while the adapter has no rows.
		dListView.setEmptyView(dempty);
		dListView.setXListViewListener(this);

		LinearLayout view1 = (LinearLayout) pagerAdapter.getData().get(1);
		yListView = (XListView) view1.findViewById(R.id.culturalhall_main_listview);
		ImageView yempty = (ImageView) view1.findViewById(R.id.culturalhall_main_empty);
		yListView.setPullLoadEnable(true);
		yListView.setPullRefreshEnable(true);
		yListView.setEmptyView(yempty);
		yListView.setXListViewListener(this);

		LinearLayout view2 = (LinearLayout) pagerAdapter.getData().get(2);
		allListView = (XListView) view2.findViewById(R.id.culturalhall_main_listview);
		ImageView allempty = (ImageView) view2.findViewById(R.id.culturalhall_main_empty);
		allListView.setPullLoadEnable(true);
		allListView.setPullRefreshEnable(true);
		allListView.setEmptyView(allempty);
		allListView.setXListViewListener(this);
	}

	private void initViewpager() {
		viewPager = (ViewPager) findViewById(R.id.culturalHall_manager_main_viewPager);
		List<View> mList = new ArrayList<View>();
		mList.add(getLayoutInflater().inflate(R.layout.culturalhall_list, null));
		mList.add(getLayoutInflater().inflate(R.layout.culturalhall_list, null));
		mList.add(getLayoutInflater().inflate(R.layout.culturalhall_list, null));
		pagerAdapter = new CommodityPagerAdapter(mList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed here as well, since the activity can end while a request is
		// still showing it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		unregisterReceiver(mMyProjectRefreshBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 获取草稿列表
	 */
	public void getdListData() {
		if (task == null) {
			// The progress dialog appears only for a page's first load; later refreshes rely on
			// the list's own indicator.
			if (isdFirstGet) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			// A refresh always restarts at page 1; a load-more keeps the page already advanced by
			// onLoadMore.
			if (isdRefresh) {
				dPage = 1;
			}
			WebHttpPost.initWebData(this);
			List<Object> object_list = new ArrayList<Object>();
			// The first parameter selects the list: 2 here for drafts, 1 for previews and 0 for
			// all, matching the three fetch methods.
			object_list.add(2);
			object_list.add(scode);
			object_list.add(queryName);
			object_list.add(dPage);
			object_list.add(pageSize);
			task = (GetHvActiveManageListTask) GetWebResult
					.getWebResultByCallBack(
							this,
							GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVEMANAGELIST,
							object_list, this);
			// Recorded so that the asynchronous callbacks know this response belongs to the drafts
			// list.
			spage = 0;
		}
	}
	
	/**
	 * 获取预告列表
	 */
	public void getyListData() {
		if (task == null) {
			if (isyFirstGet) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			if (isyRefresh) {
				yPage = 1;
			}
			WebHttpPost.initWebData(this);
			List<Object> object_list = new ArrayList<Object>();
			object_list.add(1);
			object_list.add(scode);
			object_list.add(queryName);
			object_list.add(yPage);
			object_list.add(pageSize);
			task = (GetHvActiveManageListTask) GetWebResult
					.getWebResultByCallBack(
							this,
							GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVEMANAGELIST,
							object_list, this);
			spage = 1;
		}
	}
	
	/**
	 * 获取全部列表
	 */
	public void getallListData() {
		if (task == null) {
			if (isallFirstGet) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			if (isallRefresh) {
				allPage = 1;
			}
			WebHttpPost.initWebData(this);
			List<Object> object_list = new ArrayList<Object>();
			object_list.add(0);
			object_list.add(scode);
			object_list.add(queryName);
			object_list.add(allPage);
			object_list.add(pageSize);
			task = (GetHvActiveManageListTask) GetWebResult
					.getWebResultByCallBack(
							this,
							GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVEMANAGELIST,
							object_list, this);
			spage = 2;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.culturalHall_manager_main_back:
			finish();
			break;
		case R.id.culturalHall_manager_main_add:
			// The preference flag is set to false before opening the publish screen.
			SharedPreferencesUtil.setBooleanValueByKey("isFromActivityManager",
					false);
			Intent intent = new Intent(CulturalHallMnagerActivity.this,
					CulturalHallPublishOne.class);
			startActivity(intent);

			break;
		case R.id.culturalHall_manager_main_caogao:
			viewPager.setCurrentItem(0);
			break;
		case R.id.culturalHall_manager_main_yugao:
			viewPager.setCurrentItem(1);
			break;
		case R.id.culturalHall_manager_main_all:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The selected tab label gets the indicator background and blue text while the other two
		// are reset, then type follows the page.
		if (arg0 == 0) {
			draft.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			draft.setTextColor(getResources().getColor(
					R.color.activity_font_color_blue));
			yugao.setBackgroundResource(0);
			yugao.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			all.setBackgroundResource(0);
			all.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			type = 0;
			// Fetch only on the first visit, or after a refresh broadcast has reset the flag;
			// otherwise the list keeps its earlier data.
			if (isdFirstGet) {
				getdListData();
			}
		} else if (arg0 == 1) {
			yugao.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			yugao.setTextColor(getResources().getColor(
					R.color.activity_font_color_blue));
			draft.setBackgroundResource(0);
			draft.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			all.setBackgroundResource(0);
			all.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			type = 1;
			if (isyFirstGet) {
				getyListData();
			}
		} else if (arg0 == 2) {
			all.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			all.setTextColor(getResources().getColor(
					R.color.activity_font_color_blue));
			yugao.setBackgroundResource(0);
			yugao.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			draft.setBackgroundResource(0);
			draft.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			type = 2;
			if (isallFirstGet) {
				getallListData();
			}
		}
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Clearing task lets the next refresh or load-more start a new request.
		if (task != null) {
			task.cancel(true);
			task = null;
		}

		// Failures are routed by spage, the list that made the request, so they release that
		// list's indicator and take back a page step that was not fetched.
		if (spage == 0) {
			// Only a load-more advanced the page, so only it steps back: a failed load of page 3
			// returns dPage to 2, and a failed refresh leaves it at 1.
			if (!isdRefresh) {
				dPage--;
			}
			dListView.stopRefresh();
			dListView.stopLoadMore(isdHasData);
		} else if (spage == 1) {
			if (!isyRefresh) {
				yPage--;
			}
			yListView.stopRefresh();
			yListView.stopLoadMore(isyHasData);
		} else if (spage == 2) {
			if (!isallRefresh) {
				allPage--;
			}
			allListView.stopRefresh();
			allListView.stopLoadMore(isallHasData);
		}
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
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

		// Same per-list rollback as a failed request, applied when there is no network.
		if (spage == 0) {
			if (!isdRefresh) {
				dPage--;
			}
			dListView.stopRefresh();
			dListView.stopLoadMore(isdHasData);
		} else if (spage == 1) {
			if (!isyRefresh) {
				yPage--;
			}
			yListView.stopRefresh();
			yListView.stopLoadMore(isyHasData);
		} else if (spage == 2) {
			if (!isallRefresh) {
				allPage--;
			}
			allListView.stopRefresh();
			allListView.stopLoadMore(isallHasData);
		}
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_HVACTIVEMANAGELIST) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Dropping the task reference here is what allows the next fetch; the dialog is only
			// dismissed, so its field stays set.
			if (task != null) {
				task.cancel(true);
				task = null;
			}
			if (spage == 0) {
				List<CulturalHallInfo> newsInfos = (List<CulturalHallInfo>) retObject;
				// Refresh replaces the list: with 7 rows returned and pageSize 10, 7 < 10 so
				// isdHasData turns false and load-more reports no more data.
				if (isdRefresh) {
					if (newsInfos != null && newsInfos.size() > 0) {
						dList.clear();
						dList.addAll(newsInfos);
						dListAdapter.notifyDataSetChanged();
						if (newsInfos.size() < pageSize) {
							isdHasData = false;
						}
					} else {
						dList.clear();
						dListAdapter.notifyDataSetChanged();
						isdHasData = false;
					}
				} else {
					// Load-more appends; an empty or null page leaves the list as is, marks it
					// exhausted and shows a "no more" toast, with dPage kept at the page that
					// returned nothing.
					if (newsInfos != null && newsInfos.size() > 0) {
						dList.addAll(newsInfos);
						dListAdapter.notifyDataSetChanged();
					} else {
						isdHasData = false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				// Once a drafts response has arrived, later selections of this tab no longer
				// fetch.
				isdFirstGet = false;
			}
			
			if (spage == 1) {
				List<CulturalHallInfo> newsInfos = (List<CulturalHallInfo>) retObject;
				if (isyRefresh) {
					if (newsInfos != null && newsInfos.size() > 0) {
						yList.clear();
						yList.addAll(newsInfos);
						yListAdapter.notifyDataSetChanged();
						if (newsInfos.size() < pageSize) {
							isyHasData = false;
						}
					} else {
						yList.clear();
						yListAdapter.notifyDataSetChanged();
						isyHasData = false;
					}
				} else {
					if (newsInfos != null && newsInfos.size() > 0) {
						yList.addAll(newsInfos);
						yListAdapter.notifyDataSetChanged();
					} else {
						isyHasData = false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				isyFirstGet = false;
			}
			
			if (spage == 2) {
				List<CulturalHallInfo> newsInfos = (List<CulturalHallInfo>) retObject;
				if (isallRefresh) {
					if (newsInfos != null && newsInfos.size() > 0) {
						allList.clear();
						allList.addAll(newsInfos);
						allListAdapter.notifyDataSetChanged();
						if (newsInfos.size() < pageSize) {
							isallHasData = false;
						}
					} else {
						allList.clear();
						allListAdapter.notifyDataSetChanged();
						isallHasData = false;
					}
				} else {
					if (newsInfos != null && newsInfos.size() > 0) {
						allList.addAll(newsInfos);
						allListAdapter.notifyDataSetChanged();
					} else {
						isallHasData = false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				isallFirstGet = false;
			}
			// Stops the refresh and load-more indicators on all three lists and stamps their
			// refresh time, whichever list made the request.
			onLoad();
		}
	}

	@Override
	public void onRefresh() {
		// Posted with zero delay, so the work runs on the main thread after the current callback
		// returns.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A request is already pending, so this refresh is dropped and only the visible
				// list's pull indicator is stopped.
				if (task != null) {
					(type == 0 ? dListView : type == 1 ? yListView : allListView).stopRefresh();
					return;
				}
				if (type == 0) {
					isdRefresh = true;
					// A refresh resets has-data and re-enables pull-to-load, so a list marked
					// exhausted can page again.
					isdHasData = true;
					dListView.setPullLoadEnable(true);
					dListView.stopLoadMore(isdHasData);
					getdListData();
				} else if (type == 1) {
					isyRefresh = true;
					isyHasData = true;
					yListView.setPullLoadEnable(true);
					yListView.stopLoadMore(isyHasData);
					getyListData();
				} else if (type == 2) {
					isallRefresh = true;
					isallHasData = true;
					allListView.setPullLoadEnable(true);
					allListView.stopLoadMore(isallHasData);
					getallListData();
				}
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// While a request is pending, the load-more indicator is released with the visible
				// list's current has-data state and nothing is fetched.
				if (task != null) {
					(type == 0 ? dListView : type == 1 ? yListView : allListView)
							.stopLoadMore(type == 0 ? isdHasData : type == 1 ? isyHasData : isallHasData);
					return;
				}
				if (type == 0) {
					isdRefresh = false;
					// The page is advanced before the request: after page 1, the load asks for
					// page 2, and a failure steps it back.
					dPage++;
					getdListData();
				} else if (type == 1) {
					isyRefresh = false;
					yPage++;
					getyListData();
				} else if (type == 2) {
					isallRefresh = false;
					allPage++;
					getallListData();
				}
			}
		}, 0);
	}

	private void onLoad() {
		dListView.stopRefresh();
		dListView.stopLoadMore(isdHasData);
		// setRefreshTime receives the current time formatted by Date.toLocaleString.
		dListView.setRefreshTime(new Date().toLocaleString());
		
		yListView.stopRefresh();
		yListView.stopLoadMore(isyHasData);
		yListView.setRefreshTime(new Date().toLocaleString());
		
		allListView.stopRefresh();
		allListView.stopLoadMore(isallHasData);
		allListView.setRefreshTime(new Date().toLocaleString());
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 1, 2 and 3 all refresh the currently visible tab; other values are ignored.
			switch (msg.what) {
			case 1:
				onRefresh();
				break;
			case 2:
				onRefresh();
				break;
			case 3:
				onRefresh();
				break;
			}
		};
	};
	
	// 接收刷新广播
	private BroadcastReceiver mMyProjectRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every first-get flag is reset so that the visible tab reloads with a progress dialog
			// now and the others reload on their next selection.
			if (intent.getAction().equals("culturalhall.refresh")) {
				isdFirstGet = true;
				isyFirstGet = true;
				isallFirstGet = true;
				onRefresh();
			}
		}
	};
}
