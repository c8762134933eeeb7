/*
 * Shows busy-season help posts in a three-page ViewPager whose first two pages hold
 * pull-to-refresh lists, loaded page by page from a web task. Tab selection, pull refresh,
 * load-more and onResume each set Type, a page counter and the isRefresh, isHasData and first-get
 * flags, then call GetCcBusinessHelpList, which starts at most one request at a time. The task
 * callbacks onSuccess, onFail and onNoWeb clear task, fill or append to the list of currentTab,
 * and stop that list's indicators. Both lists share these flags and the single task, so a page
 * change cancels any running request before the new tab is loaded.
 */
package com.android.KnowingLife.xfxc.BusySeason.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.BusinessAssist.ProjectMatching.ProjectMatchingPagerAdapter;
import com.android.KnowingLife.component.ContactGroup.XFXCSiteFindingSiteActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.ui.widget.listview.XListView.IXListViewListener;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.BusySeason.Adapter.MyBusySeason_Main_HelpList_Adapter;
import com.android.KnowingLife.xfxc.BusySeason.Task.GetCcBusySeasonHelpTask;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualList;
import com.android.KnowingLife.xfxc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows two paged lists of busy-season help posts: latest (type 3) and hottest (type 4). currentTab
 * says which tab later callbacks act on.
 */
public class MyBusySeasonActivity extends BaseActivity implements
		OnClickListener, IXListViewListener, OnPageChangeListener,TaskCallBack{

	ImageView back;
	TextView news,hot;
	TextView titmsg;
	private ImageView addhelp;
	private ViewPager viewPager;
	private XListView newlist;//最新
	public static int isor=0;//判断是最新还是最热
	private LinearLayout newlistempty;
	private XListView hotlist;//最热
	private LinearLayout hotlistempty;
	/**
     * 判断是否刷新的标志
     */
	private boolean isRefresh = true;
	/**
     * 判断是否已经不是第一次获取list
     */
	private boolean isFirstGet = true;
	/**
	 * Same role as isFirstGet for the hottest list: true until that list has a successful load.
	 * While true, selecting the tab fetches page 1 and the progress dialog is shown.
	 */
	private boolean isFirstGet2 = true;
	/**
     * 判断是否还有更多list数据
     */
	private boolean isHasData = true;
	/**
	 * 类型
	 */
	private int Type = 3;
	/**
	 * 每页获取数量
	 */
	private int pagesize = 10;
	/**
	 * 判断是哪个标题 最新还是最热的标志
	 */
	private int currentTab = 0;
	
	/**
	 * 最新页数
	 */
	private int newpage = 1;
	/**
	 * 最热页数
	 */
	private int hotpage = 1;
	
	//列表适配器
	MyBusySeason_Main_HelpList_Adapter adapter, newAdapter, hotAdapter;
	//存储集合数据
	private List<MciHvBusyMutualList> data;
	//存储最热数据
	private List<MciHvBusyMutualList> hotdata;
	// 网络获取任务
	private GetCcBusySeasonHelpTask task;
	//ViewPager的页面适配器
	ProjectMatchingPagerAdapter machingAdapter;
	/**
     * 服务器获取对话框
     */
    private ProgressDialog progressDialog = null;
    private boolean jkl =false;
    
	/**
	 * 主结点
	 */
	private  String scode ="";
	/**
	 * Holds the stored bind flag, checked after login before the add screen opens.
	 */
	public boolean isBind;
	
	/**
	 * Runs the delayed refresh and load-more on the thread that created it in initView; onDestroy
	 * clears it.
	 */
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybusyseason);
		initView();
		// currentTab is 0 and Type 3 here, and isFirstGet starts true, so the first request
		// fetches page 1 of the latest list behind the progress dialog.
		GetCcBusinessHelpList(1);
	}
	private NormalTextDialog dialog;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes a visible progress dialog first; only a second back, with no dialog showing,
		// finishes the activity.
		if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {

			if (progressDialog != null && progressDialog.isShowing()) {

				progressDialog.dismiss();
				progressDialog = null;
			} else {
				finish();
			}
		}
		// Returns false for every key, so no key event is reported as handled here.
		return false;
	}
	private void initView(){
		
		// Read again in onResume, so a bind made on another screen reaches the add button.
		isBind = SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind", false);
		jkl=true;
		EmoticonUtil.initEmoji();
        mHandler = new Handler();
		data = new ArrayList<MciHvBusyMutualList>();
		hotdata =new ArrayList<MciHvBusyMutualList>();
			addhelp = (ImageView)findViewById(R.id.business_mainlist_item_layout_add);
			addhelp.setOnClickListener(this);
			titmsg = (TextView)findViewById(R.id.business_mainlist_item_titlemsg);
			news = (TextView)findViewById(R.id.business_mainlist_item_text_news);
			news.setOnClickListener(this);
			hot =(TextView)findViewById(R.id.business_mainlist_item_text_hot);
			hot.setOnClickListener(this);
			back = (ImageView)findViewById(R.id.business_mainlist_item_layout_back);
			back.setOnClickListener(this);
			/* 设置滑动页面 */
			initViewpager();
			// Indexes 0 and 1 follow the order in which initViewpager adds the pages, so
			// initViewpager must run first and keep that order.
			LinearLayout newlayout  = (LinearLayout)machingAdapter.getData().get(0);
			newlist = (XListView)newlayout.findViewById(R.id.business_mainlist_item_newlist);
			newlistempty = (LinearLayout)newlayout.findViewById(R.id.ll_newlist_nodata_or_err_my);
			LinearLayout hotlayout  = (LinearLayout)machingAdapter.getData().get(1);
			hotlist = (XListView)hotlayout.findViewById(R.id.business_mainlist_item_hotlist);
			hotlistempty = (LinearLayout)hotlayout.findViewById(R.id.ll_hotlist_nodata_or_err_my);
			LinearLayout layout  = (LinearLayout)machingAdapter.getData().get(2);
			newlist.setPullLoadEnable(true);
			newlist.setXListViewListener(this);
			hotlist.setXListViewListener(this);
			hotlist.setPullLoadEnable(true);
			newlist.setOnItemClickListener(listener);
			hotlist.setOnItemClickListener(listener2);
		
			
	}
	@Override
	protected void onResume() {
		// Both page counters go back to 1 because any reload below fetches page 1.
		newpage  = 1;
		hotpage = 1;
		isBind = SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind", false);
		super.onResume();
		// isFirstGet turns false only after the latest list has had a successful load. So the
		// first onResume after onCreate, while that first request is pending, sends nothing. This
		// same check is used for both tabs.
		if (!isFirstGet) {
			if (currentTab==0) {
				isRefresh = true;
				// Setting the first-get flag back to true makes GetCcBusinessHelpList show the
				// progress dialog again.
				isFirstGet = true;
				isHasData = true;
			    currentTab = 0;
			    Type =3;
				scode = "";
				GetCcBusinessHelpList(1);
			}else if (currentTab==1) {
				isRefresh = true;
				isFirstGet2 = true;
				isHasData = true;
			    currentTab = 1;
			    Type =4;
				scode = "";
				GetCcBusinessHelpList(1);
			}
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		  // Result code 40 moves the pager to the third page. onPageSelected then cancels any
		  // running request but leaves currentTab as it was.
		  if(40==resultCode)
	        {
	        	//2表示我的帮忙
	        	viewPager.setCurrentItem(2);
	        }
	}
	private void GetCcBusinessHelpList(int page){
		/**   调用接口
		 * 获取商机列表
		 */
		if (currentTab==0) {
			// The progressDialog null check keeps a second dialog from opening while one is
			// already showing.
			if (isFirstGet && progressDialog == null) {
				// 如果是第一次则显示对话框
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}	
		}
		if (currentTab==1) {
			if (isFirstGet2 && progressDialog == null) {
				// 如果是第一次则显示对话框
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}	
		}
	// Only one request runs at a time. A call made while task is still set does nothing; every
	// callback clears task.
	if (task == null) {

		WebHttpPost.initWebData(this);

		// Parameter order is type, scode, page and page size; for example, the second page of the
		// latest list sends 3, scode, 2, 10.
		final List<Object> objList = new ArrayList<Object>();
		objList.add(Type);//类型
		objList.add(scode);//主节点
		objList.add(page);//页数
		objList.add(pagesize);//行数

		// task stays set until a callback clears it. That blocks later calls and lets
		// onColumnSelected cancel it.
		task = (GetCcBusySeasonHelpTask)GetWebResult.getWebResultByCallBack(
				this,
				GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeasonHelp_LIST_TASK,
				objList,
				this);
	}
}
	/**
	 * 初始化ViewPager
	 */
	private void initViewpager() {
		// initalize viewPager
		viewPager = (ViewPager) findViewById(R.id.business_mainlist_item_viewPager);
		// Page order here fixes the indexes used elsewhere: 0 latest, 1 hottest, 2 the third page.
		List<View> data = new ArrayList<View>();
		LayoutInflater inflate = getLayoutInflater();
		data.add(inflate.inflate(R.layout.business_new_page, null));
		data.add(inflate.inflate(R.layout.business_hot_page, null));
		data.add(inflate.inflate(R.layout.business_me_page, null));
		machingAdapter = new ProjectMatchingPagerAdapter(data);
		viewPager.setAdapter(machingAdapter);
		viewPager.setOnPageChangeListener(this);
	}
	@SuppressLint("NewApi") 
	private void onColumnSelected(int position) {
		peekDeco();
		// A request still running for the previous tab is cancelled, so its result cannot fill
		// the newly selected tab.
		if (task != null) {
			task.cancel(true);
			task = null;
			// A cancelled load-more had already raised its tab's page counter. For example,
			// newpage 3 drops back to 2, so the next load-more asks for page 3 again.
			if (!isRefresh) { if (currentTab==0) newpage--; else hotpage--; }
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// onLoad runs before currentTab changes, so it stops the indicators of the tab being
			// left.
			onLoad(isHasData);
		}
		if (position == 0) {// 切换到第一页
			news.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);

			news.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			hot.setBackgroundResource(R.drawable.bgfffffff);

			hot.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			currentTab =0;
			// The tab is fetched only if it has never loaded successfully or a refresh reset its
			// flag; otherwise its earlier rows stay on screen.
			if (isFirstGet) {
				isHasData= true;
				isRefresh=true;
				Type = 3;
				scode = "";
				GetCcBusinessHelpList(1);
			}
		} else if (position == 1) {

			news.setBackgroundResource(R.drawable.bgfffffff);

			news.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			hot.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);

			hot.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			currentTab =1;
			// Same rule as the latest tab, using isFirstGet2 and Type 4.
			if (isFirstGet2) {
				isHasData= true;
				isRefresh=true;
				Type = 4;
				scode = "";
				GetCcBusinessHelpList(1);
			}
		} 
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Cleared first so the next GetCcBusinessHelpList call can start a request.
		task = null;
		// A failed load-more gives its page number back, so the next load-more asks for it again.
		if (!isRefresh) { if (currentTab==0) newpage--; else hotpage--; }
		// When errMsg is null, only task and the page counter change; the dialog and list
		// indicators stay as they are.
		if (null != errMsg) {
            Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
            // 关闭对话框
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (currentTab==0) {
            	newlist.stopRefresh();
 				newlist.stopLoadMore(isHasData);
			}
            if (currentTab ==1) {
            	hotlist.stopRefresh();
    			hotlist.stopLoadMore(isHasData);
			}

        }
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		task = null;
		if (!isRefresh) { if (currentTab==0) newpage--; else hotpage--; }
		// The current tab's list is hidden and its empty view shown in its place.
		switch (currentTab) {
		case 0:
			newlist.setVisibility(View.GONE);
			newlistempty.setVisibility(View.VISIBLE);
			break;
		case 1:
			hotlist.setVisibility(View.GONE);
			hotlistempty.setVisibility(View.VISIBLE);
		default:
			break;
		}
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
		if (currentTab==0) {
        	newlist.stopRefresh();
				newlist.stopLoadMore(isHasData);
		}
        if (currentTab ==1) {
        	hotlist.stopRefresh();
			hotlist.stopLoadMore(isHasData);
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
		/** 视图更新 */
		if (retObject != null) {
			// Only the help-list task is handled; for other ids, task and the dialog are left as
			// they are.
			if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeasonHelp_LIST_TASK) { 
				if (progressDialog != null && progressDialog.isShowing()) {
	                progressDialog.dismiss();
	                progressDialog = null;
	            }
				// The finished task is dropped so GetCcBusinessHelpList can start the next
				// request.
				if (task != null) {
					task.cancel(true);
					task = null;
				}
				// 处理获取的数据
				MciResult result = (MciResult) retObject;
				List<MciHvBusyMutualList> mBusinessList = (List<MciHvBusyMutualList>) result
						.getContent();
				// A refresh replaces the tab's list and builds a new adapter. A load-more appends
				// to the list and notifies the adapter from that tab's last refresh.
				if (isRefresh) {
					if (mBusinessList != null && mBusinessList.size() > 0) {
						switch (currentTab) {
						case 0:
							newlist.setVisibility(View.VISIBLE);
							newlistempty.setVisibility(View.GONE);
							data.clear();
							data.addAll(mBusinessList);
							// adapter and the tab's own adapter field point to the same new
							// adapter, so a later load-more can notify it. The last argument is 0
							// for the latest list and 1 for the hottest.
							adapter = newAdapter = new MyBusySeason_Main_HelpList_Adapter(this, data,android.R.layout.simple_list_item_1,0);
							newlist.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						case 1:
							hotlist.setVisibility(View.VISIBLE);
							hotlistempty.setVisibility(View.GONE);
							hotdata.clear();
							hotdata.addAll(mBusinessList);
							adapter = hotAdapter = new MyBusySeason_Main_HelpList_Adapter(this, hotdata,android.R.layout.simple_list_item_1,1);
							hotlist.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						default:
							break;
						}
						// 判断是否还有更多数据
						if (mBusinessList.size() < pagesize) {
							isHasData = false;
						} 
					}else{
						// An empty refresh hides the list behind its empty view, keeping the rows
						// held in data or hotdata.
						switch (currentTab) {
						case 0:
							newlist.setVisibility(View.GONE);
							newlistempty.setVisibility(View.VISIBLE);
							break;
						case 1:
							hotlist.setVisibility(View.GONE);
							hotlistempty.setVisibility(View.VISIBLE);
						default:
							break;	
						}
					}
				} else {
					// Appended pages are not checked against pagesize; only an empty page sets
					// isHasData false.
					if (mBusinessList != null && mBusinessList.size() > 0) {
						if (currentTab ==0) {
							data.addAll(mBusinessList);
							adapter = newAdapter;
						}
						if (currentTab ==1) {
							hotdata.addAll(mBusinessList);
							adapter = hotAdapter;
						}
						adapter.notifyDataSetChanged();
					} else {
						isHasData = false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				// After a success the tab counts as loaded. Selecting it no longer refetches,
				// later loads skip the progress dialog, and for the latest tab onResume starts
				// reloading on return.
				if (currentTab==0) {
					isFirstGet = false;
					
				}
				if (currentTab==1) {
					isFirstGet2 = false;
					
				}
				onLoad(isHasData);
				}
			   }
		else{
			// A null result clears task and the dialog, then stops the current list's indicators
			// with false for more data.
			task = null;
			if (progressDialog != null && progressDialog.isShowing()) {
	                progressDialog.dismiss();
	                progressDialog = null;
	            }
			onLoad(false);
			ToastUtil.show(this, "无网络信号");
		}
	}
// 停止刷新，恢复初始状态
	private void onLoad(boolean isha) {
		// Acts only on the list of currentTab, so callers must call it before changing currentTab
		// if they mean the old tab.
		if (currentTab==0) {
			newlist.stopRefresh();
			newlist.stopLoadMore(isha);
			newlist.setRefreshTime(new Date().toLocaleString());
			
		}
		
		if (currentTab ==1) {
			hotlist.stopRefresh();
			hotlist.stopLoadMore(isha);
			hotlist.setRefreshTime(new Date().toLocaleString());
		}
	
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Reached by swipes and also by setCurrentItem calls from the tab labels and
		// onActivityResult when the page changes.
		onColumnSelected(position);  
	}

	@Override
	public void onRefresh() {
		// Pull load is enabled again on both lists, because a finished list may have had it turned
		// off.
		newlist.setPullLoadEnable(true);
		hotlist.setPullLoadEnable(true);
		isRefresh = true;
		// Resetting the tab's first-get flag makes the coming request show the progress dialog.
		if (currentTab==0) isFirstGet = true; else isFirstGet2 = true;
		isHasData = true;
		peekDeco();
		// The run reads currentTab 2000 ms later, so if the tab changes meanwhile, the refresh
		// loads the newly selected tab. If a request is running then, GetCcBusinessHelpList sends
		// no new one.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (currentTab==0) {
					newpage =1 ;
					currentTab = 0;
					scode = "";
					Type = 3;	
				}
				if (currentTab==1) {	
					hotpage = 1;
					currentTab = 1;
					scode="";
					Type = 4;
				}
				GetCcBusinessHelpList(1);
			}
		}, 2000);
	}
	// 上拉加载
	@Override
	public void onLoadMore() {
		peekDeco();
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {			
				// If a request is still running, this load-more is skipped entirely and no page
				// counter moves.
				if (task != null) return;
				isRefresh = false;
				isHasData = true;
				if (currentTab==0) {
					currentTab =0;
					Type =3;
					scode="";
					// The counter is raised before the call, so newpage 1 becomes 2 and page 2 is
					// requested; the failure callbacks lower it again.
					GetCcBusinessHelpList(++newpage);
				}
				if (currentTab==1) {
					currentTab=1;
					Type =4;
					scode="";
					GetCcBusinessHelpList(++hotpage);
				}
			}
		}, 2000);
	}
	@Override
	protected void onDestroy() {
		// Drops every pending delayed refresh or load-more run so none fire after the activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_mainlist_item_layout_back:
			finish();
			break;
		case R.id.business_mainlist_item_text_news:
			viewPager.setCurrentItem(0);
			break;
		case R.id.business_mainlist_item_text_hot:
			viewPager.setCurrentItem(1);
			break;
		case R.id.business_mainlist_item_layout_add:
				// Adding a post needs a logged-in user first and then a bound one; each missing
				// step opens its own dialog.
				if(!UserUtil.isUserLogin()){
					showIsLoginDialog();
				}else if(!isBind){
					showIsBindDialog();
				}else{
				Intent intent2 = new Intent();
				intent2.setClass(this, BusySeasonAddActivity.class);
				// On return, onResume reloads page 1 of the current tab if that tab has loaded
				// before.
				startActivityForResult(intent2, 0);
			}
			break;
		default:
			break;
		}
	}
	
	private void showIsBindDialog(){
		 // isBind is read again in onResume, so a bind made from this dialog's screen counts once
		 // the user comes back.
		 dialog = new NormalTextDialog(this, "提示", R.style.MyDialog, getString(R.string.unbind_toast), "立即绑定", "稍后绑定", new DialogListener() {
	            @Override
	            public void onPositive() {
	                Intent i = new Intent(MyBusySeasonActivity.this, XFXCSiteFindingSiteActivity.class);
	                MyBusySeasonActivity.this.startActivity(i);
	            }

	            @Override
	            public void onNegative() {
	                dialog.dismiss();
	            }
	        });
	        dialog.show();
	}
	
	public void peekDeco() {
		// peekDecorView gives null before the window's decor view exists, and then nothing is
		// done.
		View view = getWindow().peekDecorView();
		if (view != null) {
		    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	private void showIsLoginDialog(){
		 dialog = new NormalTextDialog(this, "提示", R.style.MyDialog, getString(R.string.unlogin_toast), "登录", "取消", new DialogListener() {
	            @Override
	            public void onPositive() {
	                Intent i = new Intent(MyBusySeasonActivity.this, LoginActivity.class);
	                MyBusySeasonActivity.this.startActivity(i);
	            }

	            @Override
	            public void onNegative() {
	                dialog.dismiss();
	            }
	        });
	        dialog.show();
	}
	
	//动态列表监听
	OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			peekDeco();
			// The static isor records which list the tap came from, 0 for latest. currentTab is
			// set so the reload in onResume targets this list on return.
			isor =0;
			currentTab = 0;
			Intent intent = new Intent(MyBusySeasonActivity.this,BusySeasonMainActivity_Details.class );
			Bundle mBundle = new Bundle();
			// pos is shifted down by one before indexing, so position 1 gives the first element of
			// data.
			mBundle.putSerializable("data",(Serializable) data.get(pos-1));
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
		}
	};
	OnItemClickListener listener2 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			peekDeco();
			// Same as the latest list, with isor and currentTab set to 1 for the hottest list.
			isor =1;
			currentTab =1;
			Intent intent2 = new Intent(MyBusySeasonActivity.this,BusySeasonMainActivity_Details.class );
			Bundle mBundle = new Bundle();
			// Indexes hotdata with the same one-position shift as the latest list.
			mBundle.putSerializable("data",(Serializable) hotdata.get(pos-1));
			intent2.putExtras(mBundle);
			startActivityForResult(intent2, 0);		
		}
	};
}
