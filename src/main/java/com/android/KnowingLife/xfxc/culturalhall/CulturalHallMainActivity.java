/*
 * Shows cultural hall activities in three swipeable lists (yugao, my village, all). All three come
 * from one paged web request, filtered by the search text in queryName and by the region id rID
 * picked in a four-level area dialog. Only one list request runs at a time through the shared task
 * field: spage records which list that request serves so onSuccess knows where results go, while
 * type tracks the visible page and drives the pull indicators. On start the yugao list loads
 * first, and each first success starts the next list's first load. A role check sets the static
 * isManager, which adds a manager entry to the popup menu.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.ContactGroup.XFXCSiteFindingSiteActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.ui.widget.listview.XListView.IXListViewListener;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.MenuUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.commodity.AreaData;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;
import com.android.KnowingLife.xfxc.commodity.adapter.DialogListViewAdapter;
import com.android.KnowingLife.xfxc.commodity.bean.AreaInfo;
import com.android.KnowingLife.xfxc.culturalhall.adapter.CulturalHallListAdapter;
import com.android.KnowingLife.xfxc.task.GetHvActiveListTask;
import com.android.KnowingLife.xfxc.task.GetHvCheckRoleTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for clicks, pager changes, popup menu items, web task callbacks and
 * pull-to-refresh on all three list views, so each callback tells the lists apart by the type or
 * spage field rather than by which view fired.
 */
public class CulturalHallMainActivity extends BaseActivity implements OnClickListener,OnPageChangeListener,OnItemClickListener,TaskCallBack, IXListViewListener{

	private ImageView back;
	private ImageView menu;
	private EditText edit;
	private ImageView myAttention;
	
	private TextView yugao;
	private TextView myVillage;
	private TextView all;
	// selected index for each area level in the filter dialog
	private int []select = new int[4];
	// current area level shown in the filter dialog
	private int areaLevel = 0;
	/**
	 * Backing list of dAdapter. The filter dialog swaps each level's entries in and out of this
	 * one list, so it must stay the object the adapter holds, and every swap needs
	 * notifyDataSetChanged.
	 */
	private List<AreaInfo> list = new ArrayList<AreaInfo>();
	private PopupMenu popupWindowMenuMore;
	
	private ViewPager viewPager;
	private CommodityPagerAdapter pagerAdapter;
	
	private XListView yListView;
	private CulturalHallListAdapter yListAdapter;
	private List<CulturalHallInfo> yList;
	
	private XListView mListView;
	private CulturalHallListAdapter mListAdapter;
	private List<CulturalHallInfo> mList;
	
	private XListView allListView;
	private CulturalHallListAdapter allListAdapter;
	private List<CulturalHallInfo> allList;
	
	/**
	 * Built at field initialisation around list, so the adapter always shows whatever the filter
	 * dialog last copied into list.
	 */
	private DialogListViewAdapter dAdapter = new DialogListViewAdapter(CulturalHallMainActivity.this, list);
	private ProgressDialog progressDialog;
	private NormalTextDialog dialog;
	
	/**
	 * Cached entry lists for the four area levels. A level's list is reloaded only when a
	 * different entry, or entry 0, is picked one level up, so stepping back and forth reuses them.
	 */
	List<AreaInfo> prAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> ciAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> coAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> toAreaInfos = new ArrayList<AreaInfo>();
	
	private GetHvCheckRoleTask checkRoleTask;
	private GetHvActiveListTask task;
	/**
	 * Region id sent as the third argument of every list request. Null means no region filter, and
	 * only the filter dialog changes it.
	 */
	private String rID = null;
	/**
	 * Set from the role check answer and passed to CulturalHallMyActivity; being static, it keeps
	 * its last value across instances of this activity.
	 */
	public static boolean isManager = false;
	public boolean isBind;
	/**
	 * Makes the login or bind prompt appear only the first time the my-village page is selected.
	 */
	public boolean isShow = true;
	/**
	 * Set in onDestroy before the search box is cleared, so the text watcher does not start a
	 * request while the activity is going away.
	 */
	private boolean isExit = false;
	/**
	 * Items requested per page. A page shorter than this marks its list as having no more data;
	 * for example, 7 items returned with PageSize 10 sets that list's HasData flag false.
	 */
	private int PageSize = 10;
	/**
	 * Trimmed search text sent as the fourth request argument. Because it is static it is cleared
	 * in onDestroy, when the filter dialog finishes, and when the page changes while text is
	 * present.
	 */
	public static String queryName = "";
	private String scode = null;
	
	/**
	 * Index of the visible page (0 yugao, 1 my village, 2 all); refresh, load-more, search and the
	 * pull-indicator updates act on this page.
	 */
	private int type = 0;
	// page whose list the running task loads: 0 = yugao, 1 = my village, 2 = all
	private int spage = 0;
	/**
	 * Paging state kept per list: the page number to request, whether the next result replaces the
	 * list (Refresh) or appends to it, whether more pages may exist, and whether the list has
	 * never been loaded.
	 */
	private int yPage = 1;
	private boolean isyRefresh = true;
	private boolean isyHasData = true;
	public boolean isyFirstGet = true;
	private int mPage = 1;
	private boolean ismRefresh = true;
	private boolean ismHasData = true;
	public boolean ismFirstGet = true;
	private int allPage = 1;
	private boolean isallRefresh = true;
	private boolean isallHasData = true;
	public boolean isallFirstGet = true;
	
	/**
	 * Main-thread handler used to queue refresh and load-more work.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.culturalhall_main_layout);
		
		// initView must run first because it reads scode and isBind from preferences, and
		// checkRole and the list requests send them.
		initView();
		checkRole();
		// Starts the first-load chain: the yugao success starts my village, whose success starts
		// the all list.
		getyListData();
		
		// Other screens can ask for the visible list to reload by sending this action; the
		// receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
        filter.addAction("culturalhall.refresh");
        
        registerReceiver(mMyProjectRefreshBroadcastReceiver, filter);
	}

	private void initView(){
		// scode defaults to an empty string when the preference is missing; my-village requests
		// are sent only when isBind is true.
		scode= SharedPreferencesUtil.getStringValueByKey("getCheckUserBind", "");
		isBind = SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind", false);
		// Each list gets its own data list and adapter. onSuccess edits these lists in place and
		// notifies the adapter, so the list objects must not be replaced.
		yList = new ArrayList<CulturalHallInfo>();
		yListAdapter = new CulturalHallListAdapter(CulturalHallMainActivity.this, yList, false);
		mList = new ArrayList<CulturalHallInfo>();
		mListAdapter = new CulturalHallListAdapter(CulturalHallMainActivity.this, mList, false);
		allList = new ArrayList<CulturalHallInfo>();
		allListAdapter = new CulturalHallListAdapter(CulturalHallMainActivity.this, allList, false);
		
		back = (ImageView)findViewById(R.id.culturalHall_main_back);
		back.setOnClickListener(this);
		menu = (ImageView)findViewById(R.id.culturalHall_main_menu);
		menu.setOnClickListener(this);
		myAttention = (ImageView)findViewById(R.id.culturalHall_main_iv_attention);
		myAttention.setOnClickListener(this);
		edit = (EditText)findViewById(R.id.culturalHall_main_search);
		edit.addTextChangedListener(textWatcher);
		
		yugao = (TextView)findViewById(R.id.culturalHall_main_yugao);
		yugao.setOnClickListener(this);
		myVillage = (TextView)findViewById(R.id.culturalHall_main_myVillage);
		myVillage.setOnClickListener(this);
		all = (TextView)findViewById(R.id.culturalHall_main_all);
		all.setOnClickListener(this);
		
		initViewpager();
		
		// The three pages share one layout, so each list view and its empty image are looked up
		// inside their own page view; indexes 0, 1 and 2 match the tab order and the type values.
		LinearLayout layout0 = (LinearLayout)pagerAdapter.getData().get(0);
		yListView = (XListView)layout0.findViewById(R.id.culturalhall_main_listview);
		ImageView emptry = (ImageView)layout0.findViewById(R.id.culturalhall_main_empty);
		yListView.setPullLoadEnable(true);
		yListView.setPullRefreshEnable(true);
		yListView.setEmptyView(emptry);
		yListView.setXListViewListener(this);
		yListView.setAdapter(yListAdapter);
		LinearLayout layout1 = (LinearLayout)pagerAdapter.getData().get(1);
		mListView = (XListView)layout1.findViewById(R.id.culturalhall_main_listview);
		ImageView emptry1 = (ImageView)layout1.findViewById(R.id.culturalhall_main_empty);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setEmptyView(emptry1);
		mListView.setXListViewListener(this);
		mListView.setAdapter(mListAdapter);
		LinearLayout layout2 = (LinearLayout)pagerAdapter.getData().get(2);
		allListView = (XListView)layout2.findViewById(R.id.culturalhall_main_listview);
		ImageView allEmptry = (ImageView)layout2.findViewById(R.id.culturalhall_main_empty);
		allListView.setPullLoadEnable(true);
		allListView.setPullRefreshEnable(true);
		allListView.setEmptyView(allEmptry);
		allListView.setXListViewListener(this);
		allListView.setAdapter(allListAdapter);
	}

	private void initViewpager() {

		viewPager = (ViewPager)findViewById(R.id.culturalHall_main_viewPager);
		
		List<View> data = new ArrayList<View>();
		// Each page inflates the same culturalhall_list layout with no parent; the order in which
		// they are added fixes page indexes 0 to 2.
		View view1 = getLayoutInflater().inflate(R.layout.culturalhall_list, null);
		View view2 = getLayoutInflater().inflate(R.layout.culturalhall_list, null);
		View view3 = getLayoutInflater().inflate(R.layout.culturalhall_list, null);

		data.add(view1);
		data.add(view2);
		data.add(view3);
		
		pagerAdapter = new CommodityPagerAdapter(data);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		
		// Dismissed here so the dialog does not outlive the activity's window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// Records when the user left this screen, formatted as year-month-day
		// hours:minutes:seconds, under the hvCulturalHallLastTime key.
		SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastTime = dateformat1.format(new Date()); 
		SharedPreferencesUtil.setStringValueByKey("hvCulturalHallLastTime", lastTime);
        
		// isExit goes true before setText so the text watcher ignores the clearing; queryName is
		// static and would otherwise carry into the next opening.
		isExit = true;
		edit.setText("");
		queryName = "";
		
		unregisterReceiver(mMyProjectRefreshBroadcastReceiver);
		
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Popup entries carry a MenuAdapter.MenuItems tag. mID 37 opens CulturalHallMnagerActivity
		// and 38 opens the region filter dialog; the popup is closed in both cases.
		MenuAdapter.MenuItems pwItem = (MenuAdapter.MenuItems)arg1.getTag();
		switch(pwItem.mID){
			case 37:
				Intent intent = new Intent(CulturalHallMainActivity.this,CulturalHallMnagerActivity.class);
				startActivity(intent);
				popupWindowMenuMore.dismiss();
				break;
			case 38:
				showFilterDialog();
				popupWindowMenuMore.dismiss();
				break;
		}
	}
	
	private void showSettingPopupWindow()
	{
		// Entry 37 is offered only when the user is bound and the role check marked them a
		// manager; entry 38 is always shown. A new PopupMenu is built on every tap, so it reflects
		// the current isManager.
		if (isBind && isManager) {
			popupWindowMenuMore = new PopupMenu(this, R.layout.menu_select,
					MenuUtil.getPopWindowItems(new int[]{38, 37}), CulturalHallMainActivity.this);
		}
		else {
			popupWindowMenuMore = new PopupMenu(this, R.layout.menu_select,
					MenuUtil.getPopWindowItems(new int[]{38}), CulturalHallMainActivity.this);
		}
		popupWindowMenuMore.showAsDropDown(menu, 0, 5);
	}
	
	/**
	 * Requests one page of the yugao list, but does nothing while any list request is running. The
	 * first argument is 1 and no scode is sent; rID, queryName, the page and PageSize follow. The
	 * progress dialog shows only on the first load.
	 */
	public void getyListData() {
		if (task == null) {
			
			if(isyFirstGet){
				progressDialog = ProgressDialog.show(this,null,
						"正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			
			// A refresh always restarts at page 1; for load-more, onLoadMore has already raised
			// yPage.
			if(isyRefresh){
				yPage = 1;
			}
			
			WebHttpPost.initWebData(CulturalHallMainActivity.this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(1);
			objList.add(null);
			objList.add(rID);
			objList.add(queryName);
			objList.add(yPage);
			objList.add(PageSize);
			
			task = (GetHvActiveListTask) GetWebResult.getWebResultByCallBack(CulturalHallMainActivity.this,
					TASK_ID_LIST.METHOD_GET_HVACTIVE_LIST_TASK, objList,
					CulturalHallMainActivity.this);
			// spage records which list this request serves, since all three lists share the one
			// task field.
			spage = 0;
		}
	}
	
	public void getmListData() {
		// Same request for the my-village list, with first argument 2 and the user's scode.
		// Nothing is sent when the user is not bound, which also stops the first-load chain before
		// the all list.
		if (isBind) {
			if (task == null) {
				
				if(ismRefresh){
					mPage = 1;
				}
				
				WebHttpPost.initWebData(CulturalHallMainActivity.this);
				List<Object> objList = new ArrayList<Object>();
				objList.add(2);
				objList.add(scode);
				objList.add(rID);
				objList.add(queryName);
				objList.add(mPage);
				objList.add(PageSize);
				
				task = (GetHvActiveListTask) GetWebResult.getWebResultByCallBack(CulturalHallMainActivity.this,
						TASK_ID_LIST.METHOD_GET_HVACTIVE_LIST_TASK, objList,
						CulturalHallMainActivity.this);
				spage = 1;
			}
		}
	}
	
	/**
	 * Same request for the all list, with first argument 0 and no scode. It runs from the
	 * first-load chain, when page 2 is first selected, and on refresh, search and load-more.
	 */
	public void getallListData(){
		if (task == null) {
			
			if(isallRefresh){
				allPage = 1;
			}
			
			WebHttpPost.initWebData(CulturalHallMainActivity.this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(0);
			objList.add(null);
			objList.add(rID);
			objList.add(queryName);
			objList.add(allPage);
			objList.add(PageSize);
			
			task = (GetHvActiveListTask) GetWebResult.getWebResultByCallBack(CulturalHallMainActivity.this,
					TASK_ID_LIST.METHOD_GET_HVACTIVE_LIST_TASK, objList,
					CulturalHallMainActivity.this);
			spage = 2;
		}
	}

	/**
	 * Sends scode with argument 1 to the role check, at most one at a time; the answer arrives in
	 * onSuccess and sets isManager.
	 */
	private void checkRole(){
		if(checkRoleTask == null){
			WebHttpPost.initWebData(CulturalHallMainActivity.this);
			List<Object> objList = new ArrayList<Object>();
			Log.i("scode", scode);
			objList.add(scode);
			objList.add(1);
			checkRoleTask = (GetHvCheckRoleTask) GetWebResult.getWebResultByCallBack(CulturalHallMainActivity.this, 
					TASK_ID_LIST.METHOD_GET_HVCHECKROLE, objList, CulturalHallMainActivity.this);
		}
	}
	
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Dismisses the progress dialog, drops the failed task so later requests can start, and
		// stops the pull indicators. For a list request, rollbackPage first lowers the page that
		// load-more raised; it reads spage and the refresh flags of the task's list.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if(task_id == TASK_ID_LIST.METHOD_GET_HVACTIVE_LIST_TASK){
			if (task != null) {
				rollbackPage();
				task.cancel(true);
				task = null;
			}
		}
		
		if(task_id ==TASK_ID_LIST.METHOD_GET_HVCHECKROLE){
			if (checkRoleTask != null) {
				checkRoleTask.cancel(true);
				checkRoleTask = null;
			}
		}
		
		// The indicators are stopped for the visible page (type), which may differ from the page
		// the failed task served (spage).
		if(type == 0){
			yListView.stopRefresh();
			yListView.stopLoadMore(isyHasData);
		}else if(type == 1){
			mListView.stopRefresh();
			mListView.stopLoadMore(ismHasData);
		}else if(type == 2){
			allListView.stopRefresh();
			allListView.stopLoadMore(isallHasData);
		}
	}

	
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		
		// Same cleanup as onFail, preceded by a long toast with the task_no_web_tip text.
		Toast.makeText(CulturalHallMainActivity.this,
				getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if(task_id == TASK_ID_LIST.METHOD_GET_HVACTIVE_LIST_TASK){
			if (task != null) {
				rollbackPage();
				task.cancel(true);
				task = null;
			}
		}
		
		if(task_id ==TASK_ID_LIST.METHOD_GET_HVCHECKROLE){
			if (checkRoleTask != null) {
				checkRoleTask.cancel(true);
				checkRoleTask = null;
			}
		}
		
		if(type == 0){
			yListView.stopRefresh();
			yListView.stopLoadMore(isyHasData);
		}else if(type == 1){
			mListView.stopRefresh();
			mListView.stopLoadMore(ismHasData);
		}else if(type == 2){
			allListView.stopRefresh();
			allListView.stopLoadMore(isallHasData);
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
		// The role answer is parsed as an integer string: 1 makes the user a manager and any other
		// number clears it. A non-numeric answer makes parseInt throw.
		if(task_id == TASK_ID_LIST.METHOD_GET_HVCHECKROLE){
			int res = Integer.parseInt((String)retObject);
			Log.i("ismanager", JsonUtil.toJson(retObject));
			if(res == 1){
				isManager = true;
			}else{
				isManager = false;
			}
			
			if (checkRoleTask != null) {
				checkRoleTask.cancel(true);
				checkRoleTask = null;
			}
		}
		
		if(task_id == TASK_ID_LIST.METHOD_GET_HVACTIVE_LIST_TASK){
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// The task is cleared before the results are handled so that the chained getmListData
			// or getallListData call below can start a new request.
			if (task != null) {
				task.cancel(true);
				task = null;
			}
			
			List<CulturalHallInfo> mlInfos;
			
			// spage, not type, picks the target list, because the user may have switched page
			// while the request ran.
			if(spage == 0){
				mlInfos = (List<CulturalHallInfo>)retObject;
				// A refresh replaces the list, and a null or empty refresh result empties it and
				// ends paging. Example: 10 items with PageSize 10 keep isyHasData true, while 4
				// items set it false.
				if(isyRefresh){
					if(mlInfos != null && mlInfos.size() > 0){
						yList.clear();
						yList.addAll(mlInfos);
						yListAdapter.notifyDataSetChanged();
						if(mlInfos.size() < PageSize){
							isyHasData = false;
						}
					}else{
						yList.clear();
						yListAdapter.notifyDataSetChanged();
						isyHasData = false;
					}
				}else{
					// A load-more appends. An empty result keeps the items already shown, marks
					// the end and shows a toast.
					if(mlInfos != null && mlInfos.size() > 0){
						yList.addAll(mlInfos);
						yListAdapter.notifyDataSetChanged();
						if(mlInfos.size() < PageSize){
							isyHasData = false;
						}
					}else{
						isyHasData = false;
						Toast.makeText(CulturalHallMainActivity.this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				
				// onLoad stops the indicators of the visible page; then, on the first load only,
				// the my-village list is requested next.
				isyFirstGet = false;
				onLoad();
				
				if(ismFirstGet){
					getmListData();
				}
			}
			
			else if(spage == 1){
				mlInfos = (List<CulturalHallInfo>)retObject;
				if(ismRefresh){
					if(mlInfos != null && mlInfos.size() > 0){
						mList.clear();
						mList.addAll(mlInfos);
						mListAdapter.notifyDataSetChanged();
						if(mlInfos.size() < PageSize){
							ismHasData = false;
						}
					}else{
						mList.clear();
						mListAdapter.notifyDataSetChanged();
						ismHasData = false;
					}
				}else{
					if(mlInfos != null && mlInfos.size() > 0){
						mList.addAll(mlInfos);
						mListAdapter.notifyDataSetChanged();
						if(mlInfos.size() < PageSize){
							ismHasData = false;
						}
						
					}else{
						ismHasData = false;
						Toast.makeText(CulturalHallMainActivity.this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				
				// Same handling as the yugao branch; the first my-village success goes on to load
				// the all list.
				ismFirstGet = false;
				onLoad();
				
				if(isallFirstGet){
					getallListData();
				}
			}
			
			else if(spage == 2){
				mlInfos = (List<CulturalHallInfo>)retObject;
				if(isallRefresh){
					if(mlInfos != null && mlInfos.size() > 0){
						allList.clear();
						allList.addAll(mlInfos);
						allListAdapter.notifyDataSetChanged();
						if(mlInfos.size() < PageSize){
							isallHasData = false;
						}
					}else{
						allList.clear();
						allListAdapter.notifyDataSetChanged();
						isallHasData = false;
					}
				}else{
					if(mlInfos != null && mlInfos.size() > 0){
						allList.addAll(mlInfos);
						allListAdapter.notifyDataSetChanged();
						if(mlInfos.size() < PageSize){
							isallHasData = false;
						}
					}else{
						isallHasData = false;
						Toast.makeText(CulturalHallMainActivity.this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				
				// Same handling for the all list, which ends the first-load chain.
				isallFirstGet = false;
				onLoad();
			}
		}
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.culturalHall_main_back:
			// The soft keyboard is hidden before finishing, using the clicked view's window token.
			View views = getWindow().peekDecorView();
			if (views != null){
				InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			    inputmanger.hideSoftInputFromWindow(arg0.getWindowToken(), 0); 
			}
			finish();
			break;
	
		case R.id.culturalHall_main_menu:
			showSettingPopupWindow();
			break;
			
		// The tab labels only move the pager; onPageSelected does the styling and loading.
		case R.id.culturalHall_main_yugao:
			viewPager.setCurrentItem(0);
			break;
		case R.id.culturalHall_main_myVillage:
			viewPager.setCurrentItem(1);
			break;
		case R.id.culturalHall_main_all:
			viewPager.setCurrentItem(2);
			break;
			
		case R.id.culturalHall_main_iv_attention:
			// Opening CulturalHallMyActivity needs a logged-in user, otherwise a login prompt is
			// shown; isManager travels as an extra.
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
				return;
			}
			Intent intent = new Intent(CulturalHallMainActivity.this, CulturalHallMyActivity.class);
			intent.putExtra("isManager", isManager);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Highlights the selected tab and greys the other two. Setting type makes this page the target
	 * of refresh, search and load-more, and the page is loaded if it has never been loaded.
	 */
	@Override
	public void onPageSelected(int arg0) {
		
		if(arg0 == 0){
			
			yugao.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			yugao.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			myVillage.setBackgroundResource(0);
			myVillage.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			all.setBackgroundResource(0);
			all.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			
			// When the page changes while search text is present, the text and queryName are
			// cleared and a refresh is asked for, all before type is updated.
			if(arg0 != type && !TextUtils.isEmpty(edit.getText().toString())){
				edit.setText("");
				queryName = "";
				refreshData();
				yListAdapter.notifyDataSetChanged();
			}
			
			type = 0;
			
			// The get methods send nothing while any list request runs, so the first load here
			// happens only when task is free.
			if(isyFirstGet){
				getyListData();	
			}
			
		}else if(arg0 == 1){
			
			myVillage.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			myVillage.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			yugao.setBackgroundResource(0);
			yugao.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			all.setBackgroundResource(0);
			all.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			
			if(arg0 != type && !TextUtils.isEmpty(edit.getText().toString())){
				edit.setText("");
				queryName = "";
				refreshData();
				mListAdapter.notifyDataSetChanged();
			}
			type = 1;
			
			if(ismFirstGet){
				getmListData();				
			}
			
			// The prompt appears once per activity. Login is asked first, and the bind prompt only
			// goes to a logged-in, unbound user.
			if(isShow){
				if (!UserUtil.isUserLogin()) {
					showIsLoginDialog();
				} else if (!isBind) {
					showIsBindDialog();
				}
				isShow = false;
			}

		}else if(arg0 == 2){
			
			all.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			all.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			yugao.setBackgroundResource(0);
			yugao.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			myVillage.setBackgroundResource(0);
			myVillage.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			
			if(arg0 != type && !TextUtils.isEmpty(edit.getText().toString())){
				edit.setText("");
				queryName = "";
				refreshData();
				allListAdapter.notifyDataSetChanged();
			}
			type = 2;
			
			if(isallFirstGet){
				getallListData();	
			}
			
		}
	}
	
	/**
	 * Each text change cancels any running list request, rolling back its load-more page, then
	 * reloads page 1 of the visible list with the new trimmed text. Cancelling first is needed
	 * because the get methods send nothing while task is set.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Ignores the clearing done in onDestroy.
			if (!isExit) {
				if (s.length() > 0) {
					queryName = s.toString().trim();
				} else {
					queryName = "";
				}
				
				if (task != null) {
					rollbackPage();
					task.cancel(true);
					task = null;
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				
				if(type == 0){
					isyRefresh = true;
					isyHasData = true;
					getyListData();
				}else if(type == 1){
					ismRefresh = true;
					ismHasData = true;
					getmListData();
				}else if(type == 2){
					isallRefresh = true;
					isallHasData = true;
					getallListData();
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Posting with zero delay runs the reset on the main thread after the list view's callback
	 * returns. A pull-down marks the visible list as refreshing with more data possible,
	 * re-enables the footer and requests page 1.
	 */
	@Override
	public void onRefresh() {
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(type == 0){
					isyHasData = true;
					isyRefresh = true;
					yListView.setPullLoadEnable(true);
					yListView.stopLoadMore(isyHasData);
					getyListData();
				}else if(type == 1){
					ismHasData = true;
					ismRefresh = true;
					mListView.setPullLoadEnable(true);
					mListView.stopLoadMore(ismHasData);
					getmListData();
				}else if(type == 2){
					isallHasData = true;
					isallRefresh = true;
					allListView.setPullLoadEnable(true);
					allListView.stopLoadMore(isallHasData);
					getallListData();
				}
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		
		// Posted like onRefresh, so the page change happens after the list view's callback
		// returns.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The page number is raised before the request and lowered again if the load-more
				// fails. Nothing is sent while another list request is running.
				if (task != null) {
					return;
				}
				// The refresh flag goes false so onSuccess appends. Example: yPage 2 becomes 3
				// here and returns to 2 if that request fails or is cancelled.
				if(type == 0){
					isyRefresh = false;
					yPage ++;
					getyListData();
				}else if(type == 1){
					ismRefresh = false;
					mPage ++;
					getmListData();
				}else if(type == 2){
					isallRefresh = false;
					allPage ++;
					getallListData();
				}
			}
		}, 0);
	}
	
	/**
	 * Undoes the onLoadMore increment for the list the task served (spage). Refreshes are left
	 * alone because they always request page 1, and page 1 is never lowered. Example: mPage 3
	 * after a failed load-more becomes 2.
	 */
	private void rollbackPage() {
		if(spage == 0 && !isyRefresh && yPage > 1){
			yPage--;
		}else if(spage == 1 && !ismRefresh && mPage > 1){
			mPage--;
		}else if(spage == 2 && !isallRefresh && allPage > 1){
			allPage--;
		}
	}
	
	/**
	 * Stops the pull indicators of the visible page and passes its HasData flag so the footer
	 * knows whether more can load. It also stamps the refresh time in the default locale format.
	 */
	private void onLoad() {
		if(type == 0){
			yListView.stopRefresh();
			yListView.stopLoadMore(isyHasData);
			yListView.setRefreshTime(new Date().toLocaleString());
		}else if(type == 1){
			mListView.stopRefresh();
			mListView.stopLoadMore(ismHasData);
			mListView.setRefreshTime(new Date().toLocaleString());
		}else if(type == 2){
			allListView.stopRefresh();
			allListView.stopLoadMore(isallHasData);
			allListView.setRefreshTime(new Date().toLocaleString());
		}
	}
	
	/**
	 * Walks the user down four area levels in one dialog, starting from the province list of
	 * AreaData.loadProvice. Entry 0 at each level stands for the whole parent area: picking it
	 * sets rID to the parent's id, or null at the top, and closes the dialog. The chosen rID takes
	 * effect through refreshData, with the search text cleared.
	 */
	private void showFilterDialog(){
		final Dialog filterDialog = new Dialog(CulturalHallMainActivity.this, R.style.MyDialog);
		filterDialog.setTitle("请选择");
		LayoutInflater in = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = in.inflate(R.layout.commodity_mycustomdialog_layout, null);
		
		// The select array outlives the dialog, so reopening it marks the previous province
		// choice; the province list itself is reloaded each time.
		list.clear();
		areaLevel=0;
		prAreaInfos = AreaData.loadProvice("");
		prAreaInfos.get(select[0]).setSelect(true);
		list.addAll(prAreaInfos);
		
		ListView listView = (ListView)view.findViewById(R.id.mycustomdialog_lv);
		listView.setAdapter(dAdapter);
		listView.setFocusable(true);
		
		final Button pButton = (Button)view.findViewById(R.id.mycustomdialog_previous);
		final Button nButton = (Button)view.findViewById(R.id.mycustomdialog_next);
		ImageView dBack = (ImageView)view.findViewById(R.id.mycustomdialog_back);
		
		// The previous button is hidden at the top level, and the next button shows the finishing
		// label when province entry 0 is chosen.
		pButton.setVisibility(View.GONE);
		if(select[0] == 0){
			nButton.setText("完成");
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(areaLevel == 0){
					
					// Choosing a different entry, or entry 0, resets the next level's choice to 0,
					// which makes the child list reload below. Tapping the same nonzero entry
					// again keeps the cached child list and its choice; for example, with
					// select[0] at 3, tapping 3 keeps select[1] and reuses ciAreaInfos.
					if(position == 0 || select[areaLevel]!=position){
						select[areaLevel+1] = 0;
					}
					// The old and new entries' select marks are swapped so the adapter highlights
					// only the current choice.
					prAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel] = position;
					prAreaInfos.get(select[areaLevel]).setSelect(true);
					
					
					// At the top level, entry 0 clears the region filter; any other entry sets rID
					// to that province's id.
					if(position > 0){
						rID = list.get(position).getFRID();
					}else{
						rID = null;
					}
					list.clear();
					if(select[areaLevel+1] == 0){
						// A freshly loaded child list has its entry 0 marked, matching a select[1]
						// of 0.
						ciAreaInfos = AreaData.loadCity(prAreaInfos.get(position).getFRID(), "");
						ciAreaInfos.get(0).setSelect(true);
					}
					list.addAll(ciAreaInfos);

					areaLevel++;
					pButton.setVisibility(View.VISIBLE);
					
				}else if(areaLevel == 1){
					
					if(position == 0 || select[areaLevel] != position){
						select[areaLevel + 1] = 0;
					}
					
					ciAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel] = position;
					ciAreaInfos.get(select[areaLevel]).setSelect(true);
					
					if(position > 0){
						rID = list.get(position).getFRID();
					}else{
						// Entry 0 of the city list selects the whole chosen province.
						rID = prAreaInfos.get(select[0]).getFRID();
					}
					
					list.clear();
					if(select[areaLevel+1] == 0){
						coAreaInfos = AreaData.loadCounty(ciAreaInfos.get(position).getFRID(), "");
						coAreaInfos.get(0).setSelect(true);
						
					}
					list.addAll(coAreaInfos);
					
					areaLevel++;
					
				}else if(areaLevel == 2){
					
					if(position == 0 || select[areaLevel] != position){
						select[areaLevel + 1] = 0;
					}
					
					coAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel] = position;
					coAreaInfos.get(select[areaLevel]).setSelect(true);
					
					if(position > 0){
						rID = list.get(position).getFRID();
					}else{
						rID = ciAreaInfos.get(select[1]).getFRID();
					}
					
					list.clear();
					
					if(select[areaLevel + 1] == 0){
						// The fourth level is loaded with AreaData.loadCounty from the chosen
						// third-level entry.
						toAreaInfos = AreaData.loadCounty(coAreaInfos.get(position).getFRID(), "");
						toAreaInfos.get(0).setSelect(true);
					}
						
					list.addAll(toAreaInfos);
					areaLevel++;
					
				}else if(areaLevel == 3){
					
					// The last level has no children, so any tap sets rID, closes the dialog and
					// reloads the visible list.
					toAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel] = position;
					toAreaInfos.get(select[areaLevel]).setSelect(true);
					
					if(position > 0){
						rID = list.get(position).getFRID();
					}else{
						rID = coAreaInfos.get(select[2]).getFRID();
					}
					
					filterDialog.dismiss();
					edit.setText("");
					queryName = "";
					refreshData();
					return;
					
				}
				
				// areaLevel has already moved down, so this checks the new level: next shows the
				// finishing label when that level's choice is entry 0 or it is the last level.
				if(select[areaLevel] == 0 || areaLevel ==(select.length - 1)){
					nButton.setText("完成");
				}
				
				// Tapping entry 0 at levels 0 to 2 ends the filter right away, after the child
				// list was prepared.
				if(position == 0){
					filterDialog.dismiss();
					edit.setText("");
					queryName = "";
					refreshData();
				}
				
				// The shared list now holds the child entries, so the adapter is told and the view
				// scrolls to the top.
				dAdapter.notifyDataSetChanged();
				listView.setSelection(0);
			}
		});
		
		pButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Steps back one level by showing the cached parent list; rID keeps whatever the
				// deeper taps set.
				if(areaLevel == 3){
					list.clear();
					list.addAll(coAreaInfos);
					nButton.setText("下一步");
					areaLevel--;
				}else if(areaLevel == 2){
					list.clear();
					list.addAll(ciAreaInfos);
					areaLevel--;
					nButton.setText("下一步");
				}else if(areaLevel == 1){
					list.clear();
					list.addAll(prAreaInfos);
					areaLevel--;
					pButton.setVisibility(View.GONE);
					nButton.setText("下一步");
				}
				
				// The finishing label returns when the level now shown has entry 0 chosen.
				if(select[areaLevel] == 0){
					nButton.setText("完成");
				}
				dAdapter.notifyDataSetChanged();
			}
		});
		
		nButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With entry 0 chosen at the shown level, next finishes with the current rID.
				// Otherwise it shows the child list loaded by the earlier tap and sets rID to the
				// chosen entry's id; at level 3 it finishes instead.
				if (select[areaLevel] == 0) {
					filterDialog.dismiss();
					edit.setText("");
					queryName = "";
					refreshData();
				}else{
					
					if(areaLevel == 0 && select[areaLevel]>=0){
						list.clear();
						list.addAll(ciAreaInfos);
						rID = prAreaInfos.get(select[areaLevel]).getFRID();
						areaLevel++;
						pButton.setVisibility(View.VISIBLE);
					}else if(areaLevel == 1 && select[areaLevel]>=0){
						list.clear();
						list.addAll(coAreaInfos);
						rID = ciAreaInfos.get(select[areaLevel]).getFRID();
						areaLevel++;
					}else if(areaLevel == 2 && select[areaLevel]>=0){
						list.clear();
						list.addAll(toAreaInfos);
						rID = coAreaInfos.get(select[areaLevel]).getFRID();
						nButton.setText("完成");
						areaLevel++;
					}else if( areaLevel == 3 && select[areaLevel] >= 0){
						filterDialog.dismiss();
						rID = toAreaInfos.get(select[areaLevel]).getFRID();
						edit.setText("");
						queryName = "";
						refreshData();
					}
					
					// areaLevel has already moved down here, so this checks the child level's
					// choice.
					if(areaLevel <= 3 && select[areaLevel] == 0){
						nButton.setText("完成");
					}
					
					dAdapter.notifyDataSetChanged();
				}
			}
		});
		

		// Closing with the back image keeps any rID the taps have set so far but sends no request.
		dBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				filterDialog.dismiss();
			}
		});

		filterDialog.setContentView(view);
		filterDialog.show();
	}
	
	/**
	 * Reloads page 1 of the visible list with paging reset. It sends nothing while another list
	 * request runs, and nothing for my village when the user is unbound.
	 */
	private void refreshData(){
		if(type == 0){
			isyRefresh = true;
			isyHasData = true;
			getyListData();
		}else if(type == 1){
			ismHasData = true;
			ismRefresh = true;
			getmListData();
		}else if(type == 2){
			isallHasData = true;
			isallRefresh = true;
			getallListData();
		}
	}
	
	/**
	 * Offers to open LoginActivity; the negative button only dismisses the dialog stored in the
	 * dialog field.
	 */
	private void showIsLoginDialog() {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog, getString(R.string.unlogin_toast), "登录", "取消", new DialogListener() {

			@Override
			public void onPositive() {
				Intent i = new Intent(CulturalHallMainActivity.this, LoginActivity.class);
				startActivity(i);
			}

			@Override
			public void onNegative() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Offers to open XFXCSiteFindingSiteActivity for binding; from the page change it is shown
	 * only to a logged-in, unbound user on their first visit to page 1.
	 */
	private void showIsBindDialog() {
		dialog = new NormalTextDialog(this, "温馨提示", R.style.MyDialog, getString(R.string.unbind_toast), "立即绑定", "稍后绑定", new DialogListener() {

			@Override
			public void onPositive() {
				Intent i = new Intent(CulturalHallMainActivity.this, XFXCSiteFindingSiteActivity.class);
				startActivity(i);
			}

			@Override
			public void onNegative() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Reloads the visible list through refreshData when the culturalhall.refresh broadcast
	 * arrives; other actions are ignored.
	 */
	private BroadcastReceiver mMyProjectRefreshBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("culturalhall.refresh")) {
				refreshData();
	        }
		}
	};
}
