/*
 * Shows the user's scenery entries in three swipeable tabs, each a pull-to-refresh waterfall list
 * with its own backing list, adapter, page counter and flags. Tab changes, pull gestures and a
 * "scenery.refresh" broadcast lead to getyData, getxData or getpData. Each of these starts the one
 * shared GetHvSceneryListTask only when none is running, and records the tab in loadingType. The
 * task reports back through the TaskCallBack methods, which use loadingType to pick the tab whose
 * list is replaced or extended and whose pull view is stopped. Pull gestures and broadcasts are
 * delayed by two seconds through mHandler, whose pending posts are removed in onDestroy.
 */
package com.android.KnowingLife.xfxc.scenery;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.listview.PullWallFallList;
import com.android.KnowingLife.ui.widget.listview.PullWallFallList.IXListViewListener;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.adapter.StaggeredAdapter;
import com.android.KnowingLife.xfxc.bean.MciHvSceneryList;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;
import com.android.KnowingLife.xfxc.task.GetHvSceneryListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements TaskCallBack to receive the list task's results and IXListViewListener for pull
 * gestures from all three lists. The pull callbacks do not say which list fired, so they act on
 * the selected tab held in type.
 */
public class SceneryMyActivity extends BaseActivity implements OnClickListener, OnPageChangeListener, TaskCallBack, IXListViewListener{
	private ImageView back, publish;
	private ViewPager viewPager;
	private TextView yc, xh,pl;
	private CommodityPagerAdapter pagerAdapter;
	/**
	 * Pull views for pages 0, 1 and 2 in that order; the y, x and p prefixes on the lists,
	 * adapters, page numbers and flags below follow the same page mapping.
	 */
	private PullWallFallList yPullView, xPullView, pPullView;
	private StaggeredAdapter xListAdapter, pListAdapter, yListAdapter;
	private List<MciHvSceneryList> xList, yList,pList;
	/**
	 * The single request in flight, shared by all tabs; while it is non-null every get...Data call
	 * does nothing, until a callback sets it back to null.
	 */
	private GetHvSceneryListTask tasks;
	private ProgressDialog progressDialog;
	// index of the currently selected tab page
	private int type=0;
	// index of the tab whose page the request in flight fetches
	private int loadingType;
	/**
	 * Items asked for per request; a page shorter than this marks the tab as out of data, e.g. a
	 * reply of 9 items with pageSize 15 sets that tab's HasData flag false.
	 */
	private int pageSize = 15;
	/**
	 * 1-based page number for tab 0; onLoadMore raises it before the request, a refresh resets it
	 * to 1, and a failed load-more lowers it again so the same page is asked for next time.
	 */
	private int yPage = 1;
	/**
	 * True when the next tab-0 reply replaces the list, false when it is appended to it.
	 */
	private boolean isyRefresh = true;
	/**
	 * Cleared once a short or empty page arrives; while false the list's load-more is closed and
	 * disabled, and only onRefresh sets it back to true.
	 */
	private boolean isyHasData = true;
	/**
	 * True until the first successful tab-0 load; it decides whether the progress dialog is shown
	 * and whether selecting the tab fetches data.
	 */
	public boolean isyFirstGet=true;
	private int xPage = 1;
	private boolean isxRefresh = true;
	private boolean isxHasData = true;
	public boolean isxFirstGet=true;
	private int pPage = 1;
	private boolean ispRefresh = true;
	private boolean ispHasData = true;
	public boolean ispFirstGet=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenery_my_layout);
		initView();
		// Page 0 is shown first, so its data is loaded here; the other tabs load on their first
		// selection in onPageSelected.
		getyData();
		
		// Any broadcast with this action refreshes the currently selected tab; the receiver is
		// unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("scenery.refresh");
		registerReceiver(mMyProjectRefreshBroadcastReceiver, intentFilter);
	}		
	private void initView(){
		// The adapters keep these list objects, so later loads change the lists in place and call
		// notifyDataSetChanged instead of replacing them.
		yList=new ArrayList<MciHvSceneryList>();
		yListAdapter=new StaggeredAdapter(this, yList,false);
		xList=new ArrayList<MciHvSceneryList>();
		xListAdapter=new StaggeredAdapter(this, xList,false);
		pList=new ArrayList<MciHvSceneryList>();
		pListAdapter=new StaggeredAdapter(this, pList,false);
		
		back=(ImageView) findViewById(R.id.scenery_main_back);
		back.setOnClickListener(this);
		publish=(ImageView) findViewById(R.id.scenery_main_publish);
		publish.setOnClickListener(this);
		yc = (TextView) findViewById(R.id.scenery_my_yuanchuang);
		yc.setOnClickListener(this);
		xh = (TextView) findViewById(R.id.scenery_my_xihuan);
		xh.setOnClickListener(this);
		pl=(TextView)findViewById(R.id.scenery_my_pl);
		pl.setOnClickListener(this);
		
		// Must run before the lookups below, which read the pages from pagerAdapter.
		initViewpager();	
		
		// All three pages come from the same layout and so share the same ids; searching inside
		// each page's own layout ties each pull view and empty image to its page.
		LinearLayout mediaLayout1 = (LinearLayout) pagerAdapter.getData().get(0);
		yPullView = (PullWallFallList) mediaLayout1.findViewById(R.id.scenery_my_list);
		ImageView emptyImageView1 = (ImageView) mediaLayout1.findViewById(R.id.scenery_my_empty);
		yPullView.setPullLoadEnable(true);
		yPullView.setPullRefreshEnable(true);
		yPullView.setEmptyView(emptyImageView1);
		yPullView.setXListViewListener(this);
		yPullView.setAdapter(yListAdapter);

		LinearLayout mediaLayout2 = (LinearLayout) pagerAdapter.getData().get(1);
		xPullView = (PullWallFallList) mediaLayout2.findViewById(R.id.scenery_my_list);
		ImageView emptyImageView2 = (ImageView) mediaLayout2.findViewById(R.id.scenery_my_empty);
		xPullView.setPullLoadEnable(true);
		xPullView.setPullRefreshEnable(true);
		xPullView.setEmptyView(emptyImageView2);
		xPullView.setXListViewListener(this);
		xPullView.setAdapter(xListAdapter);
		
		LinearLayout mediaLayout3 = (LinearLayout) pagerAdapter.getData().get(2);
		pPullView = (PullWallFallList) mediaLayout3.findViewById(R.id.scenery_my_list);
		ImageView emptyImageView3 = (ImageView) mediaLayout3.findViewById(R.id.scenery_my_empty);
		pPullView.setPullLoadEnable(true);
		pPullView.setPullRefreshEnable(true);
		pPullView.setEmptyView(emptyImageView3);
		pPullView.setXListViewListener(this);
		pPullView.setAdapter(pListAdapter);
		
	}

	private void initViewpager() {
		viewPager = (ViewPager) findViewById(R.id.scenery_my_viewPager);
		List<View> data = new ArrayList<View>();
		
		// Positions 0, 1 and 2 in this list are the page indices used by type and loadingType.
		data.add(getLayoutInflater().inflate(R.layout.scenery_list, null));
		data.add(getLayoutInflater().inflate(R.layout.scenery_list, null));
		data.add(getLayoutInflater().inflate(R.layout.scenery_list, null));
	
		pagerAdapter = new CommodityPagerAdapter(data);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// Removing pending posts keeps a delayed refresh or load-more from running after the
		// activity is gone; the running task is also cancelled and dropped.
		unregisterReceiver(mMyProjectRefreshBroadcastReceiver);
		mHandler.removeCallbacksAndMessages(null);
		if(tasks!=null){
			tasks.cancel(true);
			tasks=null;
		}
		super.onDestroy();
	}
	
	private void getyData() {
		if(tasks==null){
			// The dialog appears only for the tab's first load and only when progressDialog is
			// null; a touch outside dismisses it.
			if(isyFirstGet &&progressDialog==null){
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);		
			}		
			// A refresh always restarts at page 1; for a load-more, yPage was already advanced by
			// onLoadMore.
			if(isyRefresh){
				yPage=1;
			}
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			// Set before the request so the callbacks know which tab the reply belongs to, even if
			// the user switches tabs in the meantime.
			loadingType=0;
			// The entries are positional: a per-tab code, a null, the page number and the page
			// size.
			objList.add(1);
			objList.add(null);
			objList.add(yPage);
			objList.add(pageSize);
			tasks=(GetHvSceneryListTask)GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK, objList, this);
		}		
	}
	/**
	 * Same steps as getyData for page 1, sending code 2 with the x-prefixed page and flags.
	 */
	private void getxData() {
		if(tasks==null){
			if(isxFirstGet &&progressDialog==null){
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);		
			}		
			if(isxRefresh){
				xPage=1;
			}
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			loadingType=1;
			objList.add(2);
			objList.add(null);
			objList.add(xPage);
			objList.add(pageSize);
			tasks=(GetHvSceneryListTask)GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK, objList, this);
		}		
	}
	/**
	 * Same steps as getyData for page 2, sending code 3 with the p-prefixed page and flags.
	 */
	private void getpData() {
		if(tasks==null){
			if(ispFirstGet &&progressDialog==null){
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);		
			}		
			if(ispRefresh){
				pPage=1;
			}
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			loadingType=2;
			objList.add(3);
			objList.add(null);
			objList.add(pPage);
			objList.add(pageSize);
			tasks=(GetHvSceneryListTask)GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK, objList, this);
		}		
	}
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}
	/**
	 * Shows the server message only when non-null, drops the task so new requests can start, then
	 * stops the loading tab's indicators as onLoad does, without updating its refresh time.
	 */
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		if(errMsg!=null){
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(task_id==TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK && tasks!=null){
			tasks.cancel(true);
			tasks=null;
		}
		if(loadingType==0){
			// Undoes the increment from onLoadMore so the next load-more asks for the same page;
			// e.g. a failed request for page 3 leaves yPage at 2.
			if(!isyRefresh){
				yPage--;
			}
			// If the tab had already run out of data, load-more stays closed and disabled;
			// otherwise the footer is reset.
			yPullView.stopRefresh(isyHasData);
	        if (!isyHasData) {
	        	yPullView.closeLoadMore();
	        	yPullView.setPullLoadEnable(false);
	        }else {
	        	yPullView.stopLoadMore(isyHasData);
	        }		
		}else if(loadingType==1){
			if(!isxRefresh){
				xPage--;
			}
			xPullView.stopRefresh(isxHasData);
	        if (!isxHasData) {
	        	xPullView.closeLoadMore();
	        	xPullView.setPullLoadEnable(false);
	        }else {
	        	xPullView.stopLoadMore(isxHasData);
	        }		
		}else if(loadingType==2){
			if(!ispRefresh){
				pPage--;
			}
			pPullView.stopRefresh(ispHasData);
	        if (!ispHasData) {
	        	pPullView.closeLoadMore();
	        	pPullView.setPullLoadEnable(false);
	        }else {
	        	pPullView.stopLoadMore(ispHasData);
	        }		
		}
		
	}
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog=null;
		}
		if(task_id==TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK && tasks!=null){
			tasks.cancel(true);
			tasks=null;
		}
		if(loadingType==0){
			if(!isyRefresh){
				yPage--;
			}
			yPullView.stopRefresh(isyHasData);
	        if (!isyHasData) {
	        	yPullView.closeLoadMore();
	        	yPullView.setPullLoadEnable(false);
	        }else {
	        	yPullView.stopLoadMore(isyHasData);
	        }		
		}else if(loadingType==1){
			if(!isxRefresh){
				xPage--;
			}
			xPullView.stopRefresh(isxHasData);
	        if (!isxHasData) {
	        	xPullView.closeLoadMore();
	        	xPullView.setPullLoadEnable(false);
	        }else {
	        	xPullView.stopLoadMore(isxHasData);
	        }		
		}else if(loadingType==2){
			if(!ispRefresh){
				pPage--;
			}
			pPullView.stopRefresh(ispHasData);
	        if (!ispHasData) {
	        	pPullView.closeLoadMore();
	        	pPullView.setPullLoadEnable(false);
	        }else {
	        	pPullView.stopLoadMore(ispHasData);
	        }		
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
		// Other task ids are ignored; tasks is cleared first so the next request can start.
		if(task_id==TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK){
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(tasks!=null){
				tasks.cancel(true);
				tasks=null;
			}
			if(loadingType==0){
				// The result's content is cast to a list of MciHvSceneryList; a null or empty list
				// counts as no data.
				MciResult result=(MciResult)retObject;
				List<MciHvSceneryList> mList=(List<MciHvSceneryList>)result.getContent();
				// A refresh replaces the list, so an empty reply clears the tab and ends further
				// loading.
				if(isyRefresh){
					if(mList!=null && mList.size()>0){
						yList.clear();
						yList.addAll(mList);
						yListAdapter.notifyDataSetChanged();
						if (mList.size() < pageSize) {
							isyHasData = false;
						}
					}else{
						yList.clear();
						yListAdapter.notifyDataSetChanged();
						isyHasData=false;
					}
				}else{
					if(mList!=null && mList.size()>0){
						yList.addAll(mList);
						yListAdapter.notifyDataSetChanged();
						if (mList.size() < pageSize) {
							isyHasData = false;
						}
					}else{
						isyHasData=false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();					
					}
				}
				// Set only on success, so a tab whose first load failed fetches again the next
				// time it is selected.
				isyFirstGet=false;
			}else if(loadingType==1){
				MciResult result=(MciResult)retObject;
				List<MciHvSceneryList> mList=(List<MciHvSceneryList>)result.getContent();
				if(isxRefresh){
					if(mList!=null && mList.size()>0){
						xList.clear();
						xList.addAll(mList);
						xListAdapter.notifyDataSetChanged();
						if (mList.size() < pageSize) {
							isxHasData = false;
						}
					}else{
						xList.clear();
						xListAdapter.notifyDataSetChanged();
						isxHasData=false;
					}
				}else{
					if(mList!=null && mList.size()>0){
						xList.addAll(mList);
						xListAdapter.notifyDataSetChanged();
						if (mList.size() < pageSize) {
							isxHasData = false;
						}
					}else{
						isxHasData=false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();					
					}
				}
				isxFirstGet=false;
			}else if(loadingType==2){
				MciResult result=(MciResult)retObject;
				List<MciHvSceneryList> mList=(List<MciHvSceneryList>)result.getContent();
				if(ispRefresh){
					if(mList!=null && mList.size()>0){
						pList.clear();
						pList.addAll(mList);
						pListAdapter.notifyDataSetChanged();
						if (mList.size() < pageSize) {
							ispHasData = false;
						}
					}else{
						pList.clear();
						pListAdapter.notifyDataSetChanged();
						ispHasData=false;
					}
				}else{
					if(mList!=null && mList.size()>0){
						pList.addAll(mList);
						pListAdapter.notifyDataSetChanged();
						if (mList.size() < pageSize) {
							ispHasData = false;
						}
					}else{
						ispHasData=false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();					
					}
				}
				ispFirstGet=false;
			}
			// Stops the pull indicators of the tab in loadingType and stamps its refresh time.
			onLoad();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scenery_main_back:
			finish();
			break;
		case R.id.scenery_main_publish:
			Intent intenttopublish=new Intent(this,SceneryPublishActivity.class);
			startActivity(intenttopublish);
			break;
		case R.id.scenery_my_yuanchuang:
			viewPager.setCurrentItem(0);
			break;
		case R.id.scenery_my_xihuan:
			viewPager.setCurrentItem(1);
			break;
		case R.id.scenery_my_pl:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * Highlights the chosen label and clears the other two (background resource 0 removes the
	 * background). It records the tab in type and fetches data only on the tab's first visit;
	 * after that, data changes only through pull gestures or the broadcast.
	 */
	@Override
	public void onPageSelected(int position) {
		if(position==0){
			yc.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			yc.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			xh.setBackgroundResource(0);
			xh.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			pl.setBackgroundResource(0);
			pl.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			type=0;
			if(isyFirstGet){
				getyData();
			}							
		}else if(position==1){
			xh.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			xh.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			yc.setBackgroundResource(0);
			yc.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			pl.setBackgroundResource(0);
			pl.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			type=1;		
			if(isxFirstGet){
				getxData();
			}				
		}else if(position==2){
			pl.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			pl.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			xh.setBackgroundResource(0);
			xh.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			yc.setBackgroundResource(0);
			yc.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			type=2;		
			if(ispFirstGet){
				getpData();
			}				
		}
		
	}
	

	/**
	 * Has no message handling of its own; it is used only to delay pull callbacks by 2000 ms.
	 */
	private Handler mHandler = new Handler() {
	};

	/**
	 * Runs for the selected tab, not necessarily the list that was pulled. It resets paging and
	 * re-enables load-more before fetching; if another request is still running, the get...Data
	 * call does nothing.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(type==0){
					isyRefresh = true;
					isyHasData = true;
					yPullView.setPullLoadEnable(true);
					getyData();					
				}else if(type==1){
					isxRefresh = true;
					isxHasData = true;
					xPullView.setPullLoadEnable(true);
					getxData();					
				}else if(type==2){
					ispRefresh = true;
					ispHasData = true;
					pPullView.setPullLoadEnable(true);
					getpData();					
				}
			
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A load-more that arrives while a request runs is dropped before the page counter
				// changes, so no page number is advanced without a request.
				if(tasks!=null){
					return;
				}
				if(type==0){
					isyRefresh = false;
					yPage++;
					getyData();					
				}else if(type==1){
					isxRefresh = false;
					xPage++;
					getxData();					
				}else if(type==2){
					ispRefresh = false;
					pPage++;
					getpData();					
				}
			
			}
		}, 2000);
	}

	/**
	 * Called only after a successful load. When the tab has no more data, load-more is closed and
	 * disabled; otherwise the footer is reset for the next pull. The refresh time uses the device
	 * locale's date format.
	 */
	private void onLoad() {
		if(loadingType==0){
			yPullView.stopRefresh(isyHasData);
	        if (!isyHasData) {
	        	yPullView.closeLoadMore();
	        	yPullView.setPullLoadEnable(false);
	        }else {
	        	yPullView.stopLoadMore(isyHasData);
	        }
	        yPullView.setRefreshTime(new Date().toLocaleString());	
		}else if(loadingType==1){
			xPullView.stopRefresh(isxHasData);
	        if (!isxHasData) {
	        	xPullView.closeLoadMore();
	        	xPullView.setPullLoadEnable(false);
	        }else {
	        	xPullView.stopLoadMore(isxHasData);
	        }
	        xPullView.setRefreshTime(new Date().toLocaleString());	
		}else if(loadingType==2){
			pPullView.stopRefresh(ispHasData);
	        if (!ispHasData) {
	        	pPullView.closeLoadMore();
	        	pPullView.setPullLoadEnable(false);
	        }else {
	        	pPullView.stopLoadMore(ispHasData);
	        }
	        pPullView.setRefreshTime(new Date().toLocaleString());	
		}
		
	}
	/**
	 * Calls onRefresh, so a broadcast refresh has the same two-second delay and applies to
	 * whichever tab is selected.
	 */
	private BroadcastReceiver mMyProjectRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("scenery.refresh")) {
				onRefresh();
			}
		}
	};
	
}
