/*
 * Runs a two-tab recommendation screen: a ViewPager holds a popular list (page 0) and a nearby
 * list (page 1), with a tag popup behind the title and a search box above them. Every fetch goes
 * through getpListData or getnListData. These send the search text, tag ID, stored position, range
 * and paging values, keep the running request in the single shared task field, and record in spage
 * which list it serves. onSuccess and onFail read spage to update the right list and clear task,
 * so only one list request runs at a time. The first popular response also starts the first nearby
 * fetch.
 */
package com.android.KnowingLife.xfxc.xyrecommend;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;
import com.android.KnowingLife.xfxc.commodity.adapter.PopupwindowListViewAdapter;
import com.android.KnowingLife.xfxc.commodity.bean.HvCustomTags;
import com.android.KnowingLife.xfxc.xyrecommend.adapter.RecommentListAdapter;
import com.android.KnowingLife.xfxc.xyrecommend.bean.MciHvTourList;
import com.android.KnowingLife.xfxc.xyrecommend.task.GetRecommentListTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 推荐主页面
 */
public class RecommentMainActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, TaskCallBack,XListView.IXListViewListener,AdapterView.OnItemClickListener{
	//控件
	private TextView title,popularity,nearby;
	/**
	 * Only the popular and nearby tab labels, the back and attention images, and the title drive
	 * onClick; the search box feeds textWatcher instead.
	 */
	private ImageView back,myAttention;
	private EditText editText;
	private ViewPager viewPager; 
	/** popupwindow*/
	private ListView popListView;
	/**
	 * Built once in showPopupWindow and reused for every title click; its list shows popList
	 * through popAdapter.
	 */
	private PopupWindow popupWindow;
	private List<HvCustomTags> popList;
	private PopupwindowListViewAdapter popAdapter;
	/**
	 * Index into popList of the chosen tag; onItemClick clears the old entry's flag before setting
	 * the new one.
	 */
	private int popupWindowSelect = 0;
	/** listView*/
	private CommodityPagerAdapter pagerAdapter;
	/**
	 * The two XListViews live inside the pager pages and are found through pagerAdapter's views,
	 * since both pages use the same layout IDs.
	 */
	private XListView pListView,nListView;
	private ProgressDialog progressDialog;
	/** 获取数据所需要的参数*/
	private int type = 0; //0表示获取第一个列表数据，1表示获取第二个列表数据,在初始的时候，设定0
	private String rID = "";
	public static String queryName = ""; //传ＥｄｉｔＴｅｘｔ值
	private int range = 0; //范围，初始为0
	private String tagsID = ""; //标签列表中选中的标签ID
	//数据的集合
	private List<MciHvTourList> pCommodityInfos,nCommodityInfos;
	private RecommentListAdapter pListAdapter,nListAdapter;
	/**
	 * Non-null while a list request is running; both getters start nothing until a success,
	 * failure, offline callback or new search text sets it back to null.
	 */
	private GetRecommentListTask task; //获取数据的表示
	/**
	 * Set in onDestroy before the search box is cleared, so textWatcher ignores that change and
	 * starts no request on a closing screen.
	 */
	private boolean isExit = false;
	//获取更多的所用参数
	//第一个list集合所用参数
	private int spage = 0; //0表示获取热门列表，1表示获取附近列表
	/**
	 * Page sent for the popular list; reset to 1 on refresh and raised by onLoadMore.
	 */
	private int pPage = 1; // 当期展示的页码
	private int pPageSize = 10; // 每页展示的记录数
	/**
	 * True means the next popular response replaces the list, false means it is appended.
	 */
	private boolean ispRefresh = true;
	/**
	 * Passed to stopLoadMore; false once a popular response brings fewer rows than pPageSize or
	 * none.
	 */
	private boolean ispHasData = true;
	/**
	 * Stays true until the first popular response arrives; while true, getpListData shows the
	 * progress dialog and selecting page 0 fetches again.
	 */
	public boolean ispFirstGet = true;
	public boolean ispData = false;
	//第二个list集合数据
	private int nPage = 1;
	private int nPageSize = 10;
	/**
	 * Same role as ispRefresh, for the nearby list.
	 */
	private boolean isRefresh = true;
	public boolean isFirstGet = true; 
	private boolean isHasData = true;
	public boolean isnData = false;
	
	/**
	 * Used only to post the refresh and load-more work back onto the main thread with no delay.
	 */
	private Handler mHandler = new Handler(){
	};
	private float posX,posY; //位置信息
	private NormalTextDialog dialog;
	
	/**
	 * The list views must exist before initData attaches adapters, so initView runs first; the tag
	 * request and the first popular-list request then go out together.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_main_layout);
		ExitApplication.getInstance().addOtherActivity(this);
		initView();
		initData();
		getTagsData();
		getpListData();
	}
	
	/**
	 * Reads the stored position (0 when absent), builds the tag popup, then the pager; the list
	 * views can only be looked up once initViewpager has created the pager adapter's views.
	 */
	@SuppressWarnings("deprecation")
	private void initView(){
		//得到位置信息
		posX = SharedPreferencesUtil.getfloatValueByKey("posiX", 0);
		posY = SharedPreferencesUtil.getfloatValueByKey("posiY", 0);
		//设置POPupwindow的数据
		popList = new ArrayList<>();
		// The adapter has to exist before showPopupWindow, which hands it to the popup's ListView.
		popAdapter = new PopupwindowListViewAdapter(this, popList);
		title = (TextView) findViewById(R.id.main_title);
		showPopupWindow();
		title.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.provisional_main_back);
		back.setOnClickListener(this);
		popularity = (TextView) findViewById(R.id.provisional_text_popularity);
		popularity.setOnClickListener(this);
		nearby = (TextView) findViewById(R.id.provisional_text_nearby);
		nearby.setOnClickListener(this);
		myAttention = (ImageView) findViewById(R.id.provisional_main_iv_attention);
		myAttention.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.provisional_search);
		editText.addTextChangedListener(textWatcher);
		initViewpager();
		// 设置热门
		LinearLayout view = (LinearLayout) pagerAdapter.getData().get(0);
		// Page 0 is the popular list; an empty list shows the page's placeholder image.
		pListView = (XListView) view.findViewById(R.id.privisional_main_listview);
		ImageView pEmpty = (ImageView) view.findViewById(R.id.privisional_main_empty);
		pListView.setEmptyView(pEmpty);
		// 设置附近的
		view = (LinearLayout) pagerAdapter.getData().get(1);
		nListView = (XListView) view.findViewById(R.id.privisional_main_listview);
		ImageView nEmpty = (ImageView) view.findViewById(R.id.privisional_main_empty);
		nListView.setEmptyView(nEmpty);
	}
	
	/**
	 * Both pages inflate the same list layout, so the two lists differ only by their position in
	 * the adapter.
	 */
	private void initViewpager() {
		viewPager = (ViewPager) findViewById(R.id.provisional_viewPager);
		List<View> views = new ArrayList<View>();
		views.add(getLayoutInflater().inflate(R.layout.commodity_list, null));
		views.add(getLayoutInflater().inflate(R.layout.commodity_list, null));
		pagerAdapter = new CommodityPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}
	/**
	 * Reloads whichever tab is showing each time the user returns to this screen.
	 */
	@Override
	protected void onRestart() {
		onRefresh();
		super.onRestart();
	}
	
	/**
	 * Each list gets its own backing list and adapter; both lists share this activity as pull
	 * listener, so onRefresh and onLoadMore tell them apart through type.
	 */
	private void initData() {
		//第一个list集合所用参数
		//热门
		pCommodityInfos = new ArrayList<MciHvTourList>();
		pListAdapter = new RecommentListAdapter(this, pCommodityInfos,true);
		pListView.setAdapter(pListAdapter);
		pListView.setPullLoadEnable(true);
		pListView.setPullRefreshEnable(true);
		pListView.setXListViewListener(this);
		//附近, 默认先加载热门
		nCommodityInfos = new ArrayList<MciHvTourList>();
		nListAdapter = new RecommentListAdapter(this, nCommodityInfos,true);
		nListView.setAdapter(nListAdapter);
		nListView.setPullLoadEnable(true);
		nListView.setPullRefreshEnable(true);
		nListView.setXListViewListener(this);
	}
	
	/**
	 * 标题栏标签选择界面
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow(){
		// The popup is one third of the screen width and as tall as its tag rows; focus and
		// outside touch let a tap elsewhere close it.
		LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.commodity_site_select_popupwindow,null);
		popupWindow = new PopupWindow(contentView);
		WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int w = manager.getDefaultDisplay().getWidth();
		popupWindow.setWidth(w/3);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popListView = (ListView) contentView.findViewById(R.id.popupwindow_lv);
		popListView.setAdapter(popAdapter);
		popListView.setOnItemClickListener(this);
		/**设置PopupWindow可获得焦点*/
		popupWindow.setFocusable(true);
		/**设置PopupWindow的背景*/
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_window_site_select_column_background));
		/**点击PopupWindow以外部分时关闭*/
		popupWindow.setOutsideTouchable(true);
	}
	/**
	 * Saves the time of leaving as a formatted string under the key hvCommodityLastTime, then
	 * resets the static queryName so a later visit starts with no search.
	 */
	@Override
	protected void onDestroy() {
		if(progressDialog != null&& progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		System.currentTimeMillis();
		SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastTime=dateformat1.format(new Date());
		Log.i("lastTime", lastTime);
		SharedPreferencesUtil.setStringValueByKey("hvCommodityLastTime",lastTime);
		isExit = true;
		editText.setText("");
		queryName = "";
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * A title tap opens the tag popup; the attention icon opens the user's own list only after a
	 * login check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.provisional_main_back:
			finish();
			break;
		case R.id.main_title:
			WindowManager m = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			int w = m.getDefaultDisplay().getWidth();
			//将当前选中项标记为选中
			if(popList.size()-1 >= popupWindowSelect){
				popList.get(popupWindowSelect).setSelect(true);
				popAdapter.notifyDataSetChanged();
			}
			// Shifts the popup left by one 24th of the screen, e.g. 45 px on a 1080 px wide
			// screen, where the popup is 360 px wide.
			popupWindow.showAsDropDown(title,-w/24, 0);
			break;
		case R.id.provisional_text_popularity:
			viewPager.setCurrentItem(0);
			break;
		case R.id.provisional_text_nearby:
			viewPager.setCurrentItem(1);
			break;
		case R.id.provisional_main_iv_attention:
			//判断用户是否登录，
			if(!UserUtil.isUserLogin()){
				showIsLoginDialog();
				return;
			}else{
				Intent intent = new Intent(RecommentMainActivity.this,RecommentMyActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
	public void onPageScrollStateChanged(int state) {
		
	}
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	/**
	 * Restyles the two tab labels, then loads the chosen list if it has never been fetched.
	 */
	public void onPageSelected(int position) {
		if(position == 0){
			popularity.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			popularity.setTextColor(this.getResources().getColor(R.color.activity_font_color_blue));
			nearby.setBackgroundResource(R.drawable.bgfffffff);
			nearby.setTextColor(this.getResources().getColor(R.color.media_radioGroup_text_color_black));
			//设置输入名字为空，并刷新数据
			if(position != type&& !TextUtils.isEmpty(editText.getText().toString())){
				editText.setText("");
				queryName = "";
				refreshData();
				pListAdapter.notifyDataSetChanged();
			}
			// type is updated only after the check above, which compares against the previous tab.
			type = 0;
			//首次时获取服务器数据
			if(ispFirstGet){
				getpListData();
			}
		}else if(position == 1){
			nearby.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			nearby.setTextColor(this.getResources().getColor(R.color.activity_font_color_blue));
			popularity.setBackgroundResource(R.drawable.bgfffffff);
			popularity.setTextColor(this.getResources().getColor(R.color.media_radioGroup_text_color_black));
			//设置输入名字为空，并刷新数据
			if(position != type&& !TextUtils.isEmpty(editText.getText().toString())){
				editText.setText("");
				queryName = "";
				refreshData();
				nListAdapter.notifyDataSetChanged();
			}
			type = 1;
			//首次时获取服务器数据
			if(isFirstGet){
				getnListData();
			}
		}
	}
	//获取标签数据
	private void getTagsData(){
		// The answer arrives in onSuccess under METHOD_GET_RECOMMENT_TASK and fills the tag popup.
		WebHttpPost.initWebData(this);
		GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_RECOMMENT_TASK,
				new ArrayList<Object>(), this);
	}
	//获取list数据
	public void getpListData(){
		// Does nothing while any request, for either list, is still held in task.
		if(task == null){
			if(ispFirstGet){
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			//初始化第一个list的参数
			if(ispRefresh){
				// A refresh always restarts at page 1; load-more keeps the page onLoadMore already
				// raised.
				pPage = 1;
			}
			WebHttpPost.initWebData(this);
			List<Object> params = new ArrayList<Object>();
			// The first value is 1 for the popular list; getnListData sends 0 with the same
			// remaining fields.
			params.add(1);
			params.add(queryName); //名字
			params.add(tagsID); //标签ＩＤ
			params.add(posX+","+posY); //位置信息
			params.add(range); //范围
			params.add(pPage); //第几页 
			params.add(pPageSize); //每页显示多少条数据
			task = (GetRecommentListTask) GetWebResult.getWebResultByCallBack(this,
					TASK_ID_LIST.METHOD_GET_RECOMMENTLIST_TASK, params, this);
			// Tells onSuccess, onLoad and rollbackPage that the pending response belongs to the
			// popular list.
			spage = 0;
		}
	}
	//获取附近list数据
	private void getnListData(){
		//初始化第二个list的参数
		if(task == null){
			// Unlike the popular getter, no progress dialog is shown here.
			if(isRefresh){
				nPage = 1;
			}
			WebHttpPost.initWebData(this);
			List<Object> params = new ArrayList<Object>();
			params.add(0);
			params.add(queryName); //名字
			params.add(tagsID); //标签ＩＤ
			params.add(posX+","+posY); //位置信息
			params.add(range); //范围
			params.add(nPage); //第几页 
			params.add(nPageSize); //每页显示多少条数据
			task = (GetRecommentListTask) GetWebResult.getWebResultByCallBack(this,
					TASK_ID_LIST.METHOD_GET_RECOMMENTLIST_TASK, params, this);
			// Marks the pending response as belonging to the nearby list.
			spage = 1;
		}
	}
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// The toast is skipped when no message is given, but the dialog and list indicators are
		// still reset.
		if(errMsg != null){
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if(progressDialog != null&&progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		// A failed list request is cancelled and cleared so the next refresh or load-more can
		// start; a failed load-more's page is rolled back.
		if(task_id == TASK_ID_LIST.METHOD_GET_RECOMMENTLIST_TASK && task != null){
			rollbackPage();
			task.cancel(true);
			task = null;
		}
		// Stops the refresh and load-more indicators of the list the failed request served.
		onLoad();
	}
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if(progressDialog != null&&progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Here the indicators are chosen by the visible tab (type), not by spage as in onLoad.
		if(type == 0){
			pListView.stopRefresh();
			pListView.stopLoadMore(ispHasData);
		}else if(type == 1){
			nListView.stopRefresh();
			nListView.stopLoadMore(isHasData);
		}
		if(task_id == TASK_ID_LIST.METHOD_GET_RECOMMENTLIST_TASK && task != null){
			rollbackPage();
			task.cancel(true);
			task = null;
		}
		
	}
	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		
	}
	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		
	}
	/**
	 * Tag responses fill the popup; list responses first release task, then apply to the list
	 * named by spage.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if(task_id == TASK_ID_LIST.METHOD_GET_RECOMMENT_TASK){
			List<HvCustomTags> ptTags = (List<HvCustomTags>) retObject;
			// Entry with an empty tag ID, placed first so choosing it sends no tag filter.
			HvCustomTags alltag = new HvCustomTags();
			alltag.setFTID("");
			alltag.setFName("乡游推荐");
			if(ptTags != null && ptTags.size() > 0){
				popList.clear();
				popList.add(alltag);
				popList.addAll(ptTags);
				popAdapter.notifyDataSetChanged();
			}else{
				// With no tags returned, only the default entry is added and the adapter is not
				// notified.
				popList.add(alltag);
			}
		}else if(task_id == TASK_ID_LIST.METHOD_GET_RECOMMENTLIST_TASK){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// Clearing task here is what lets the next refresh, load-more or chained nearby fetch
			// start.
			if(task != null){
				task.cancel(true);
				task = null;
			}
			List<MciHvTourList> mlInfos;
			if(spage == 0){
				mlInfos = (List<MciHvTourList>) retObject;
				if(ispRefresh){
					if(mlInfos != null && mlInfos.size()>0){
						pCommodityInfos.clear();
						pCommodityInfos.addAll(mlInfos);
						pListAdapter.notifyDataSetChanged();
						ispHasData = true;
						// A short page marks the end, e.g. 7 rows with a page size of 10 disables
						// further loading.
						if(mlInfos.size()<pPageSize){
							ispHasData = false;
						}
					}else{
						pCommodityInfos.clear();
						pListAdapter.notifyDataSetChanged();
						ispHasData = false;
					}
				}else{
					if(mlInfos != null && mlInfos.size()>0){
						pCommodityInfos.addAll(mlInfos);
						pListAdapter.notifyDataSetChanged();
						if(mlInfos.size()<pPageSize){
							ispHasData = false;
						}
					}else{
						// An empty load-more answer also ends paging and tells the user there is
						// no more.
						ispHasData = false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				ispFirstGet = false;
				onLoad();
				//方便一次获取其他列表数据
				if(isFirstGet){
					// The first popular answer starts the first nearby fetch, which works only
					// because task was cleared above.
					getnListData();
				}
			}
			//附近
			else if(spage == 1){
				// The nearby branch repeats the popular logic with the n-prefixed fields.
				mlInfos = (List<MciHvTourList>) retObject;
				if(isRefresh){
					if(mlInfos != null && mlInfos.size()>0){
						nCommodityInfos.clear();
						nCommodityInfos.addAll(mlInfos);
						nListAdapter.notifyDataSetChanged();
						isHasData = true;
						if(mlInfos.size()<nPageSize){
							isHasData = false;
						}
					}else{
						nCommodityInfos.clear();
						nListAdapter.notifyDataSetChanged();
						isHasData = false;
					}
				}else{
					if(mlInfos != null && mlInfos.size()>0){
						nCommodityInfos.addAll(mlInfos);
						nListAdapter.notifyDataSetChanged();
						if(mlInfos.size()<nPageSize){
							isHasData = false;
						}
					}else{
						isHasData = false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				isFirstGet = false;
				onLoad();
			}
		}
	}
	/**
	 * The fetch is posted to run after the current event; it is skipped while a request runs, and
	 * the list is picked by the visible tab.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(task != null) return;
				if(type == 0){
					ispRefresh = true;
					getpListData();
				}else if(type == 1){
					isRefresh = true;
					getnListData();
				}
			}
		}, 0);
	}
	/**
	 * Runs the same way as onRefresh but appends the next page instead of replacing the list.
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(task != null) return;
				if(type == 0){
					ispRefresh = false;
					// The page is advanced before fetching and rolled back if the request fails.
					pPage++;
					getpListData();
				}else if(type == 1){
					isRefresh = false;
					nPage++;
					getnListData();
				}
			}
		}, 0);
	}
	/**
	 * Undoes the page increment of a failed load-more, e.g. pPage 4 back to 3. Refreshes are left
	 * alone since they already reset to page 1, and the page never goes below 1.
	 */
	private void rollbackPage() {
		if(spage == 0 && !ispRefresh && pPage > 1){
			pPage--;
		}else if(spage == 1 && !isRefresh && nPage > 1){
			nPage--;
		}
	}
	/**
	 * stopLoadMore receives the list's has-data flag so the footer stops offering more once the
	 * end is reached.
	 */
	private void onLoad() {
		if(spage == 0){
			pListView.stopRefresh();
			pListView.stopLoadMore(ispHasData);
			//刷新时间
			pListView.setRefreshTime(new Date().toLocaleString());
		}else if(spage == 1){
			nListView.stopRefresh();
			nListView.stopLoadMore(isHasData);
			//刷新时间
			nListView.setRefreshTime(new Date().toLocaleString());
		}
	}
	/**
	 * Switches the tag filter: moves the selection mark, shows the tag name as title, clears the
	 * search and reloads the visible tab.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popList.get(popupWindowSelect).setSelect(false);
		popList.get(position).setSelect(true);
		popupWindowSelect = position;
		popAdapter.notifyDataSetChanged();
		title.setText(popList.get(position).getFName());
		// The empty ID of the default entry removes the tag filter from later requests.
		tagsID = popList.get(position).getFTID();
		editText.setText("");
		queryName = "";
		refreshData();
		popupWindow.dismiss();
	}
	//判断登录
	private void showIsLoginDialog(){
		// Confirming opens the login screen; cancelling closes the dialog.
		dialog = new NormalTextDialog(this, "提示",
				R.style.MyDialog, getString(R.string.unlogin_toast), "登录", "取消", new DialogListener(){

					@Override
					public void onPositive() {
						Intent i = new Intent(RecommentMainActivity.this,LoginActivity.class);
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
	 * Every text change cancels a running request (rolling back a load-more page) and reloads the
	 * visible tab from page 1 with the new query.
	 */
	private TextWatcher textWatcher =new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!isExit){
				if(s.length() > 0){
					// Surrounding spaces are trimmed, so text of only spaces is sent as an empty
					// query.
					queryName = s.toString().trim();
				}else{
					queryName = "";
				}
				// A running request is cancelled so the new query is sent.
				if(task != null){
					rollbackPage();
					task.cancel(true);
					task = null;
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
				if(type == 0){
					ispRefresh = true;
					// Has-data is reset so the footer can offer more rows for the new query's
					// results.
					ispHasData = true;
					getpListData();
				}else if(type == 1){
					isRefresh = true;
					isHasData = true;
					getnListData();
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
	//刷新数据
	private void refreshData(){
		// Reloads the visible tab from page 1; like the getters, it starts nothing while a request
		// is still running.
		if(type == 0){
			ispRefresh = true;
			getpListData();
		}else if(type == 1){
			isRefresh = true;
			getnListData();
		}
	}
}
